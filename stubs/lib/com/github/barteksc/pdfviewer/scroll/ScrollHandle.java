// Stand-in for the barteksc pdf-viewer ScrollHandle (not served): shows where the reader is in the document.
package com.github.barteksc.pdfviewer.scroll;

import android.graphics.Canvas;

public interface ScrollHandle {
    void draw(Canvas canvas, int width, int height, int page, int pageCount);
}
