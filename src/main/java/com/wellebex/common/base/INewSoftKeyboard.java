/*
 * Contract for a custom on-screen keyboard that is bound to EditText fields and scrolls a
 * ScrollView or FrameLayout container. It reports key presses, confirmation, text changes,
 * visibility and touches through KeyBoardActionListener. Implementations register fields with
 * addEditText or attach, show the keyboard for one field with showKeyboard, and close it with
 * dismiss.
 */
package com.wellebex.common.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 软键盘接口类
 */
public interface INewSoftKeyboard {

    void setActionListener(KeyBoardActionListener keyboardActionListener);

    void setScrollView(ScrollView sview);

    void setScrollView(FrameLayout sview);

    boolean isShowing();

    void dismiss();

    /**
     * KeyboardActionListener
     */
    public interface KeyBoardActionListener {

        /**
         * 监听点击
         */
        void onSpecialKeyClick(int i);

        /**
         * 监听确定
         */
        void onOkClick(boolean isOk);

        /**
         * 监听文本变化
         */
        boolean onInputTextListener(String str);

        /**
         * 监听键盘是否隐藏
         */
        void onKeyboardVisibleChange(boolean visable);

        /**
         * Passes on touch events together with the view they occurred on.
         */
        void onTouchListener(View v, MotionEvent event);
    }

    void setTradeIsClickable(boolean isCanClick);

    void showKeyboard(EditText editText);

    void addEditText(EditText et, int enabled);

    void removeEditText(EditText edit);

    void clearEdits();

    void setFunctionKeyType(int type);

    void attach(EditText mStockCodeEdit);
}
