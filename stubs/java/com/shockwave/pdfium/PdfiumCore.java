// Stand-in for the pdfium part of the served pdf viewer (com.shockwave.pdfium), whose native
// library cannot load on the JVM. It does the same work with PDFBox: it opens documents, gives page
// counts, sizes, links, outline and metadata, and renders pages into Android bitmaps. Only the
// members that the viewer (PDFView and its helpers) calls.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {

    private static final String TAG = "PdfiumCore";
    private static final float POINTS_PER_INCH = 72f;

    // One PDFBox document must not be used by two threads at once: the viewer decodes, renders
    // and looks up links on different threads.
    private static final Object lock = new Object();

    private final int currentDpi;

    public PdfiumCore(Context context) {
        currentDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Reads the whole document. The descriptor then belongs to the document and is closed with it,
     * by closeDocument.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        synchronized (lock) {
            InputStream inputStream = new FileInputStream(fd.getFileDescriptor());
            return new PdfDocument(PDDocument.load(inputStream, password == null ? "" : password), fd);
        }
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        synchronized (lock) {
            return new PdfDocument(PDDocument.load(data, password == null ? "" : password), null);
        }
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (lock) {
            return doc.document.getNumberOfPages();
        }
    }

    /**
     * Checks that the page exists (an unknown index throws) and returns its index as its handle.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            doc.document.getPage(pageIndex);
            return pageIndex;
        }
    }

    /**
     * The page as displayed (crop box, turned by its /Rotate), in pixels at the screen density.
     */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (lock) {
            PDPage page = doc.document.getPage(index);
            return new Size((int) (getDisplayedPageWidth(page) * currentDpi / POINTS_PER_INCH),
                    (int) (getDisplayedPageHeight(page) * currentDpi / POINTS_PER_INCH));
        }
    }

    /**
     * Draws the whole page, on white, into the rectangle (startX, startY, drawSizeX, drawSizeY) of
     * the bitmap's coordinates; the parts of that rectangle outside the bitmap are cut off.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        synchronized (lock) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            BufferedImage image = new BufferedImage(bitmapWidth, bitmapHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            try {
                PDPage page = doc.document.getPage(pageIndex);
                // PDFBox clears the page area with the background colour before it draws.
                graphics.setBackground(Color.WHITE);
                graphics.translate(startX, startY);
                doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                doc.renderer.renderPageToGraphics(pageIndex, graphics,
                        drawSizeX / getDisplayedPageWidth(page), drawSizeY / getDisplayedPageHeight(page));
            } catch (IOException e) {
                Log.e(TAG, "Page " + pageIndex + " could not be rendered: " + e.getMessage());
            } finally {
                graphics.dispose();
            }
            int[] pixels = image.getRGB(0, 0, bitmapWidth, bitmapHeight, null, 0, bitmapWidth);
            bitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        }
    }

    /**
     * Maps a rectangle in page coordinates (PDF points) to the device rectangle where the page is
     * drawn at (startX, startY) with size (sizeX, sizeY), turned by a further rotate quarter turns.
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                 int sizeY, int rotate, RectF coords) {
        synchronized (lock) {
            PDPage page = doc.document.getPage(pageIndex);
            PDRectangle cropBox = page.getCropBox();
            int rotation = ((page.getRotation() + rotate * 90) % 360 + 360) % 360;
            boolean isQuarterTurned = rotation == 90 || rotation == 270;
            float pageWidth = isQuarterTurned ? cropBox.getHeight() : cropBox.getWidth();
            float pageHeight = isQuarterTurned ? cropBox.getWidth() : cropBox.getHeight();

            // The same steps PDFBox takes when it draws a page: scale, turn, flip y, crop.
            AffineTransform pageToDevice = new AffineTransform();
            pageToDevice.translate(startX, startY);
            pageToDevice.scale(sizeX / pageWidth, sizeY / pageHeight);
            if (rotation == 90) {
                pageToDevice.translate(cropBox.getHeight(), 0);
            } else if (rotation == 180) {
                pageToDevice.translate(cropBox.getWidth(), cropBox.getHeight());
            } else if (rotation == 270) {
                pageToDevice.translate(0, cropBox.getWidth());
            }
            pageToDevice.rotate(Math.toRadians(rotation));
            pageToDevice.translate(0, cropBox.getHeight());
            pageToDevice.scale(1, -1);
            pageToDevice.translate(-cropBox.getLowerLeftX(), -cropBox.getLowerLeftY());

            Point2D first = pageToDevice.transform(new Point2D.Float(coords.left, coords.top), null);
            Point2D second = pageToDevice.transform(new Point2D.Float(coords.right, coords.bottom), null);
            return new RectF((float) Math.min(first.getX(), second.getX()), (float) Math.min(first.getY(), second.getY()),
                    (float) Math.max(first.getX(), second.getX()), (float) Math.max(first.getY(), second.getY()));
        }
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            List<PdfDocument.Link> links = new ArrayList<>();
            try {
                for (PDAnnotation annotation : doc.document.getPage(pageIndex).getAnnotations()) {
                    if (!(annotation instanceof PDAnnotationLink)) {
                        continue;
                    }
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    PDRectangle rectangle = link.getRectangle();
                    PDAction action = link.getAction();
                    PDDestination destination = link.getDestination();
                    if (destination == null && action instanceof PDActionGoTo) {
                        destination = ((PDActionGoTo) action).getDestination();
                    }
                    int destinationPageIndex = findDestinationPageIndex(doc.document, destination);
                    String uri = action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
                    links.add(new PdfDocument.Link(
                            new RectF(rectangle.getLowerLeftX(), rectangle.getUpperRightY(), rectangle.getUpperRightX(), rectangle.getLowerLeftY()),
                            destinationPageIndex >= 0 ? destinationPageIndex : null, uri));
                }
            } catch (IOException e) {
                Log.e(TAG, "Links of page " + pageIndex + " could not be read: " + e.getMessage());
            }
            return links;
        }
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        synchronized (lock) {
            PDDocumentOutline outline = doc.document.getDocumentCatalog().getDocumentOutline();
            return outline == null ? new ArrayList<>() : getBookmarks(doc.document, outline);
        }
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        synchronized (lock) {
            PDDocumentInformation information = doc.document.getDocumentInformation();
            return new PdfDocument.Meta(information.getCustomMetadataValue("Title"),
                    information.getCustomMetadataValue("Author"),
                    information.getCustomMetadataValue("Subject"),
                    information.getCustomMetadataValue("Keywords"),
                    information.getCustomMetadataValue("Creator"),
                    information.getCustomMetadataValue("Producer"),
                    information.getCustomMetadataValue("CreationDate"),
                    information.getCustomMetadataValue("ModDate"));
        }
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            try {
                doc.document.close();
                if (doc.parcelFileDescriptor != null) {
                    doc.parcelFileDescriptor.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Document could not be closed: " + e.getMessage());
            }
        }
    }

    private static float getDisplayedPageWidth(PDPage page) {
        return page.getRotation() % 180 == 0 ? page.getCropBox().getWidth() : page.getCropBox().getHeight();
    }

    private static float getDisplayedPageHeight(PDPage page) {
        return page.getRotation() % 180 == 0 ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
    }

    private static List<PdfDocument.Bookmark> getBookmarks(PDDocument document, PDOutlineNode node) {
        List<PdfDocument.Bookmark> bookmarks = new ArrayList<>();
        for (PDOutlineItem item : node.children()) {
            int pageIndex = -1;
            try {
                PDPage page = item.findDestinationPage(document);
                pageIndex = page == null ? -1 : document.getPages().indexOf(page);
            } catch (IOException e) {
                Log.e(TAG, "Outline entry " + item.getTitle() + " has no readable page: " + e.getMessage());
            }
            bookmarks.add(new PdfDocument.Bookmark(item.getTitle(), pageIndex, getBookmarks(document, item)));
        }
        return bookmarks;
    }

    /**
     * The index of the page a destination points to, or -1 when there is none.
     */
    private static int findDestinationPageIndex(PDDocument document, PDDestination destination) throws IOException {
        PDPageDestination pageDestination = null;
        if (destination instanceof PDNamedDestination) {
            pageDestination = document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
        } else if (destination instanceof PDPageDestination) {
            pageDestination = (PDPageDestination) destination;
        }
        return pageDestination == null ? -1 : pageDestination.retrievePageNumber();
    }
}
