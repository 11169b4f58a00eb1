/*
 * Base for home-screen header bars. Each constructor runs createContent and then sizes the first
 * child as a 44 dp bar, taller by the status bar height on KitKat and later. The height lookup
 * casts getContext() to AbstractBaseActivity, so the view must be hosted in one. The skin callback
 * is only stored, for subclasses to use.
 */
package com.wellebex.common.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.common.utils.CommonUtils;

public abstract class HomeHeadBaseView extends LinearLayout {

    protected OnSkinChangedCallBack skinChangedCallBack;
    protected Context context;

    public HomeHeadBaseView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public HomeHeadBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public HomeHeadBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    /**
     * Runs from every constructor, so a subclass's createContent executes before that subclass's
     * own field initialisers.
     */
    protected void initialize() {
        createContent();
        adjustTitleHeight();
    }

    protected void adjustTitleHeight() {
        // With no child, nothing is resized; only the first child ever is.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            boolean needImmersive = CommonUtils.isKitKatOrLater();
            int defaultHeaderHeight = CommonUtils.dpToPx(44.0F);
            if (needImmersive) {
                int height = ((AbstractBaseActivity) getContext()).getBaseLayout()
                        .getStatusBarHeight();
                if (height > 0) {
                    defaultHeaderHeight += height;
                    child.setPadding(0, height, 0, 0);
                }
            }
            // The child has layout params because it was added to this LinearLayout, which assigns
            // them.
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = defaultHeaderHeight;
            child.setLayoutParams(layoutParams);
        }
    }

    protected abstract void createContent();

    public interface OnSkinChangedCallBack {

        void onSkinChanged();
    }

    public void setSkinChangedCallBack(OnSkinChangedCallBack callBack) {
        this.skinChangedCallBack = callBack;
    }

    @SuppressWarnings("unused")
	public void refresh() {

    }
}
