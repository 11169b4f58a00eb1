/*
 * Shrinks the activity's root content view while the soft keyboard covers part of the window, and
 * gives it back its first measured height once the keyboard goes away. The constructor reads the
 * status bar height, registers a global-layout listener on the first child of the content frame
 * and keeps that child's layout params. Each layout pass then compares the window's visible frame
 * with the root view height and rewrites the child's height. assist has to be called after the
 * content view is set, because the constructor casts and reads child 0 of android.R.id.content.
 */
package com.wellebex.user.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    /**
     * No reference is returned; the instance stays reachable through the layout listener it
     * registers.
     */
    public static void assist(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(Activity activity) {
        //获取状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimension by name; the value is added back to the shrunken height
        // on API 19 and above.
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);


        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout pass stores the unshrunk height, which is used later to restore
                // the view when the keyboard hides.
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustContentHeight();
            }
        });
        // Read after the listener is registered, but no layout callback can run before the
        // constructor returns, so contentParams is set by the time adjustContentHeight uses it.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private boolean firstLayout = true;
    private int previousVisibleHeight;
    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int statusBarHeight;
    private int fullHeight;


    /**
     * 让内容高度实时适配软键盘的高度
     */
    private void adjustContentHeight() {
        //获取可用高度
        int visibleHeight = getVisibleHeight();
        //只有在可用高度发生变化时才调整内容高度
        if (visibleHeight != previousVisibleHeight) {
            //获取屏幕高度
            int displayHeight = contentView.getRootView().getHeight();
            //这个高度进行那是为了识别键盘是否弹起
            int gap = displayHeight - visibleHeight;
            // The keyboard counts as shown when more than a quarter of the root height is hidden.
            // With root 1920 and visible 1000, the gap is 920 > 480, so the height becomes 1000,
            // plus the status bar height on API 19+. A gap of 300 restores fullHeight instead.
            if (gap > (displayHeight / 4)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    contentParams.height = displayHeight - gap + statusBarHeight;
                } else {
                    contentParams.height = displayHeight - gap;
                }
            } else {
                contentParams.height = fullHeight;
            }
            contentView.requestLayout();
            // Stored so that later layout passes with the same visible height skip the resize and
            // the extra requestLayout.
            previousVisibleHeight = visibleHeight;
        }
    }

    /**
     * 获取可用高度
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Height of the visible window frame, which gets smaller when the keyboard overlaps the
        // window.
        return rect.bottom - rect.top;
    }
}
