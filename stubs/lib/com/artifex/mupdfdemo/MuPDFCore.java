// Stand-in for the mupdf viewer's MuPDFCore (not served; the members keep the names its caller uses): a document
// opened with android.graphics.pdf.PdfRenderer. a() is the page count, b() starts (nothing to start), c() closes.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MuPDFCore {
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public MuPDFCore(Context context, String path) throws Exception {
        open(new File(path));
    }

    public MuPDFCore(Context context, byte[] buffer, String magic) throws Exception {
        File f = File.createTempFile("mupdf", ".pdf", context.getCacheDir());
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(buffer);
        } finally {
            out.close();
        }
        open(f);
    }

    private void open(File f) throws IOException {
        descriptor = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            descriptor.close();
            throw e;
        }
    }

    /** Number of pages; 0 once closed. */
    public synchronized int a() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /** Start of the viewer's life: the renderer needs nothing started. */
    public void b() {
    }

    /** Closes the document. */
    public synchronized void c() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (IOException ignored) {
        }
        renderer = null;
        descriptor = null;
    }

    /** Draws page index at the given width, keeping the page's aspect. */
    public synchronized Bitmap drawPage(int index, int width) {
        if (renderer == null || width <= 0) return null;
        PdfRenderer.Page page = renderer.openPage(index);
        int height = Math.max(1, Math.round(page.getHeight() * (float) width / page.getWidth()));
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        page.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return b;
    }
}
