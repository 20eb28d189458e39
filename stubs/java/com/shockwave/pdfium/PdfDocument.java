// Stand-in for the pdfium part of the served pdf viewer (com.shockwave.pdfium), whose native
// library cannot load on the JVM: an open document, held as a PDFBox document and its renderer,
// with the file descriptor it was read from (null when it was read from bytes).
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.util.List;

public class PdfDocument {

    final PDDocument document;
    final PDFRenderer renderer;
    final ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument(PDDocument document, ParcelFileDescriptor parcelFileDescriptor) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    /**
     * The document information dictionary; a missing entry is null.
     */
    public static class Meta {
        public final String title;
        public final String author;
        public final String subject;
        public final String keywords;
        public final String creator;
        public final String producer;
        public final String creationDate;
        public final String modDate;

        Meta(String title, String author, String subject, String keywords, String creator,
             String producer, String creationDate, String modDate) {
            this.title = title;
            this.author = author;
            this.subject = subject;
            this.keywords = keywords;
            this.creator = creator;
            this.producer = producer;
            this.creationDate = creationDate;
            this.modDate = modDate;
        }
    }

    /**
     * One outline entry: its title, the index of the page it points to (-1 when none) and its
     * sub-entries.
     */
    public static class Bookmark {
        public final String title;
        public final long pageIdx;
        public final List<Bookmark> children;

        Bookmark(String title, long pageIdx, List<Bookmark> children) {
            this.title = title;
            this.pageIdx = pageIdx;
            this.children = children;
        }
    }

    /**
     * A link area on a page, in page coordinates (PDF points, top above bottom), with the page it
     * jumps to or the URI it opens.
     */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
