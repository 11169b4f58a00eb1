// Stand-in for the mupdf viewer's MuPDFCore (not served): a document opened with pdfbox (android.graphics.pdf needs
// a renderer the host lacks). countPages() is the page count, startAlerts() starts (nothing to start),
// onDestroy() closes.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {
    private PDDocument document;

    public MuPDFCore(Context context, String path) throws Exception {
        document = Loader.loadPDF(new File(path));
    }

    public MuPDFCore(Context context, byte[] buffer, String magic) throws Exception {
        document = Loader.loadPDF(buffer);
    }

    /** Number of pages; 0 once closed. */
    public synchronized int countPages() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    /** Start of the viewer's life: the pdfbox renderer has no alerts to start. */
    public void startAlerts() {
    }

    /** Closes the document. */
    public synchronized void onDestroy() {
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
        }
        document = null;
    }

    /** Draws page index at the given width, keeping the page's aspect. */
    public synchronized Bitmap drawPage(int index, int width) {
        if (document == null || width <= 0) return null;
        try {
            java.awt.image.BufferedImage image = new PDFRenderer(document).renderImage(index, width / document.getPage(index).getCropBox().getWidth());
            int w = image.getWidth(), h = image.getHeight();
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
            return b;
        } catch (IOException e) {
            return null;
        }
    }
}
