/*
 * Contract for a custom keyboard that is set up on a FrameLayout or ScrollView through init and
 * tracks fields added with addEditViewListener. It reports text and touches through
 * SoftKeyBoardListener, and show, exit and refresh events through SoftKeyBoardHandlerListener.
 * onDestroy ends its use.
 */
package com.wellebex.common.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public interface ISoftKeyboard {
    void setSoftKeyBoardListener(SoftKeyBoardListener listener);

    void setSoftKeyBoardHandlerListener(SoftKeyBoardHandlerListener listener);

    void changeKeyBoard(int key);

    void onDestroy();

    void init(FrameLayout stockRLayout);

    void init(ScrollView stockSrcollView);

    void addEditViewListener(EditText edit);

    void setLocationView(View view);

    void displayMySofKeyBoard();

    void dismiss();

    boolean isShowing();

    interface SoftKeyBoardListener {
        boolean onInputTextListener(String editStr);

        void onTouchListener(View v, MotionEvent event);
    }

    interface SoftKeyBoardHandlerListener {
        boolean isExecute();

        void refreshMyStock();

        void onShowSoftKeyboard();

        void onExitSoftBoard();
    }
}
