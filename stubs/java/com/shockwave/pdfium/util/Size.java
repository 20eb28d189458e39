// Stand-in for the pdfium part of the served pdf viewer (com.shockwave.pdfium), whose native
// library cannot load on the JVM: a page size in pixels, as PdfiumCore.getPageSize gives it.
package com.shockwave.pdfium.util;

public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
