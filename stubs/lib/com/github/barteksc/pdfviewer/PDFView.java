// Stand-in for the barteksc pdf-viewer PDFView (not served): opens a file or bytes with android.graphics.pdf.PdfRenderer,
// draws the pages one under another at the view's width, and scrolls them by dragging.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFView extends View {
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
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
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (IOException ignored) {
        }
        renderer = null;
        descriptor = null;
        pages = new Bitmap[0];
    }

    private void open(File file) throws IOException {
        recycle();
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(descriptor);
        pages = new Bitmap[renderer.getPageCount()];
        scrollY = 0;
        invalidate();
    }

    private float pageHeight(int i) {
        if (renderer == null || getWidth() == 0) return 0;
        PdfRenderer.Page p = renderer.openPage(i);
        float h = p.getHeight() * (float) getWidth() / p.getWidth();
        p.close();
        return h;
    }

    private Bitmap page(int i) {
        if (pages[i] == null && getWidth() > 0) {
            PdfRenderer.Page p = renderer.openPage(i);
            int h = Math.max(1, Math.round(p.getHeight() * (float) getWidth() / p.getWidth()));
            Bitmap b = Bitmap.createBitmap(getWidth(), h, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            p.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            p.close();
            pages[i] = b;
        }
        return pages[i];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null) return;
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
