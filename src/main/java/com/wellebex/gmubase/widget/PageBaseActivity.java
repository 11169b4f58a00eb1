package com.wellebex.gmubase.widget;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Base of every page of the hybrid framework. onCreate builds the page layout (status bar filler,
 * header, content), lets the subclass fill the content in onSetContentView, then calls onInitPage
 * and pageIn. finish calls pageOut after the activity is finished.
 */
public abstract class PageBaseActivity extends AppCompatActivity {

    protected PageLayout mLayout;

    private boolean cached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new PageLayout(this);
        setContentView(mLayout);
        onSetContentView(this, mLayout.getContent());
        onInitPage();
        pageIn();
    }

    /** Fills the page content; the container is the content area of the page layout. */
    protected void onSetContentView(android.content.Context context, ViewGroup container) {
    }

    protected abstract void onInitPage();

    /** Called once the page is set up (enter animation, page stack). */
    public void pageIn() {
    }

    /** Called after finish (exit animation). */
    public void pageOut() {
    }

    @Override
    public void finish() {
        super.finish();
        pageOut();
    }

    public android.app.Activity getActivity() {
        return this;
    }

    /** Marks the page as one the app keeps (not rebuilt) while it is in the page stack. */
    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public PageLayout getBaseLayout() {
        return mLayout;
    }

    public ViewGroup getHeader() {
        return mLayout.getHeader();
    }

    /** Lays the window under a translucent status bar (KitKat and later). */
    public void setImmersiveMode(boolean needImmersive) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (needImmersive) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /** Shows or hides the view that fills the status bar area above the header. */
    public void setSystemBarTint(boolean tint) {
        mLayout.getfillEmptyPostionView().setVisibility(tint ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setStausBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
        mLayout.getfillEmptyPostionView().setBackgroundColor(color);
    }
}
