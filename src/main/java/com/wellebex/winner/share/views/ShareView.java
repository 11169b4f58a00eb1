package com.wellebex.winner.share.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/** A view whose drawing is shared as a picture. */
public class ShareView extends FrameLayout {

    public ShareView(Context context) {
        super(context);
    }

    /** This view drawn into a bitmap of its current size (null before layout). */
    public Bitmap toBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
