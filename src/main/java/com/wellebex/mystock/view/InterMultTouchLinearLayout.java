/*
 * LinearLayout that drops each extra finger's down before its children see it, so they only handle
 * single-finger gestures.
 */
package com.wellebex.mystock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterMultTouchLinearLayout extends LinearLayout {


    public InterMultTouchLinearLayout(Context context) {
        super(context);
    }
    public InterMultTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterMultTouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action removes the pointer-index bits, so any additional finger matches
        // ACTION_POINTER_DOWN whatever its index.
        int actionCode = ev.getActionMasked();

        if(actionCode == MotionEvent.ACTION_POINTER_DOWN){//如果是多指
            // 当不需要多指来完成某项功能时只需在这里return true，就可以防止多手指操作影响UI了。
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }
}
