// Stand-in for the pdfium part of the served pdf viewer (com.shockwave.pdfium), whose native
// library cannot load on the JVM: a scaled page size, as the viewer computes it.
package com.shockwave.pdfium.util;

public class SizeF {

    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
