package com.wellebex.quote.widget.guideview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the pages of a guide one after another over the activity's window, each time a dimmed
 * layer with holes at the highlighted views; the guide is shown once per label.
 */
public class GuideController {
    private static final String PREFS = "hs_guide";
    private final GuideBuilder builder;
    private FrameLayout guideLayout;
    private int current = -1;

    GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    public View getGuideLayout() {
        return guideLayout;
    }

    void show() {
        SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (builder.pages.isEmpty() || sp.getBoolean(builder.label, false)) {
            return;
        }
        sp.edit().putBoolean(builder.label, true).apply();
        showPage(0);
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage(int index) {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        if (guideLayout != null) {
            decor.removeView(guideLayout);
        }
        current = index;
        final GuidePage page = builder.pages.get(index);
        guideLayout = new PageLayout(builder.activity, page);
        LayoutInflater inflater = LayoutInflater.from(builder.activity);
        for (int i = 0; i < page.layouts.size(); i++) {
            View v = inflater.inflate(page.layouts.get(i)[0], guideLayout, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;   // PageLayout.onLayout moves a layout with a laid-out anchor next to it
            guideLayout.addView(v, lp);
        }
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current + 1 < builder.pages.size()) {
                    showPage(current + 1);
                } else {
                    remove();
                }
            }
        };
        View nextView = page.nextId == 0 ? null : guideLayout.findViewById(page.nextId);
        if (nextView != null) {
            nextView.setOnClickListener(next);
        }
        if (page.cancelable || nextView == null) {
            guideLayout.setOnClickListener(next);
        } else {
            guideLayout.setClickable(true);
        }
        decor.addView(guideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (guideLayout != null) {
            ((ViewGroup) builder.activity.getWindow().getDecorView()).removeView(guideLayout);
            guideLayout = null;
            if (builder.listener != null) {
                builder.listener.onRemoved(this);
            }
        }
    }

    /**
     * Dimmed layer with transparent holes at the page's highlights. A layout with an anchor is placed next to it when
     * the page is laid out (the anchors have their places then): below an anchor in the upper half, above one in the
     * lower half, at the anchor's left edge, or at its right edge for an anchor in the right half; a further layout of
     * the same anchor goes beside the one before it, toward the middle of the screen.
     */
    private static class PageLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        PageLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] own = new int[2];
            getLocationInWindow(own);
            Map<View, Rect> placed = new HashMap<View, Rect>();   // anchor -> its layout placed last
            for (int i = 0; i < getChildCount() && i < page.layouts.size(); i++) {
                HSGuideHighLight anchor = page.anchors.get(i);
                RectF r = anchor == null || page.layouts.get(i)[1] == 6 ? null : anchor.rect();
                if (r == null) {
                    continue;
                }
                r.offset(-own[0], -own[1]);
                View child = getChildAt(i);
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                Rect before = placed.get(anchor.view);
                int x, y;
                if (before != null) {   // beside the one before, toward the middle of the screen
                    x = before.left > getWidth() - before.right ? before.left - w : before.right;
                    y = before.centerY() - h / 2;
                } else {
                    x = r.centerX() < getWidth() / 2f ? (int) r.left : (int) r.right - w;
                    y = r.centerY() < getHeight() / 2f ? (int) r.bottom + anchor.offset : (int) r.top - anchor.offset - h;
                }
                x = Math.max(0, Math.min(x, getWidth() - w));
                child.layout(x, y, x + w, y + h);
                placed.put(anchor.view, new Rect(x, y, x + w, y + h));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(0xb2, 0, 0, 0));
            int[] own = new int[2];
            getLocationInWindow(own);
            for (HSGuideHighLight h : page.highLights) {
                RectF r = h.rect();
                if (r == null) {
                    continue;
                }
                r.offset(-own[0], -own[1]);
                switch (h.shape) {
                    case CIRCLE:
                        canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                        break;
                    case OVAL:
                        canvas.drawOval(r, clear);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, clear);
                        break;
                    default:
                        canvas.drawRect(r, clear);
                }
            }
        }
    }
}
