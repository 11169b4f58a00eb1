// Stand-in for the barteksc pdf-viewer PDFView (not served): opens a file or bytes with pdfbox (android.graphics.pdf
// needs a renderer the host lacks), draws the pages one under another at the view's width, and scrolls them by dragging.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDFView extends View {
    private PDDocument document;
    private Bitmap[] pages = new Bitmap[0];
    private float scrollY;
    private float lastY;
    private ScrollHandle scrollHandle;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(null, bytes);
    }

    public int getPageCount() {
        return pages.length;
    }

    public int getCurrentPage() {
        float top = 0;
        for (int i = 0; i < pages.length; i++) {
            top += pageHeight(i);
            if (top > scrollY) return i;
        }
        return Math.max(0, pages.length - 1);
    }

    public void recycle() {
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
        }
        document = null;
        pages = new Bitmap[0];
    }

    private void open(File file) throws IOException {
        recycle();
        document = Loader.loadPDF(file);
        pages = new Bitmap[document.getNumberOfPages()];
        scrollY = 0;
        invalidate();
    }

    private float pageHeight(int i) {
        if (document == null || getWidth() == 0) return 0;
        PDRectangle box = document.getPage(i).getCropBox();
        return box.getHeight() * getWidth() / box.getWidth();
    }

    private Bitmap page(int i) {
        if (pages[i] == null && getWidth() > 0) {
            try {
                pages[i] = bitmap(new PDFRenderer(document).renderImage(i, getWidth() / document.getPage(i).getCropBox().getWidth()));
            } catch (IOException e) {
                pages[i] = Bitmap.createBitmap(getWidth(), Math.max(1, Math.round(pageHeight(i))), Bitmap.Config.ARGB_8888);
                pages[i].eraseColor(Color.WHITE);
            }
        }
        return pages[i];
    }

    /** The rendered page as an android bitmap. */
    static Bitmap bitmap(java.awt.image.BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (document == null) return;
        float top = -scrollY;
        for (int i = 0; i < pages.length && top < getHeight(); i++) {
            float h = pageHeight(i);
            if (top + h > 0) canvas.drawBitmap(page(i), 0, top, null);
            top += h;
        }
        if (scrollHandle != null) scrollHandle.draw(canvas, getWidth(), getHeight(), getCurrentPage(), pages.length);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float total = 0;
            for (int i = 0; i < pages.length; i++) total += pageHeight(i);
            scrollY = Math.max(0, Math.min(Math.max(0, total - getHeight()), scrollY + lastY - e.getY()));
            lastY = e.getY();
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final File file;
        private final byte[] bytes;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private ScrollHandle handle;

        Configurator(File file, byte[] bytes) {
            this.file = file;
            this.bytes = bytes;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle h) {
            handle = h;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener l) {
            onLoad = l;
            return this;
        }

        public Configurator onError(OnErrorListener l) {
            onError = l;
            return this;
        }

        public void load() {
            try {
                File f = file;
                if (f == null) {
                    f = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
                    f.deleteOnExit();
                    FileOutputStream out = new FileOutputStream(f);
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                }
                open(f);
                scrollHandle = handle;
                if (onLoad != null) onLoad.loadComplete(pages.length);
            } catch (IOException | RuntimeException e) {
                recycle();
                if (onError != null) onError.onError(e);
            }
        }
    }
}
