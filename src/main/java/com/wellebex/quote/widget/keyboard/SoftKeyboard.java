package com.wellebex.quote.widget.keyboard;

import android.content.Context;

/**
 * The app's soft keyboard for entry fields (SoftKeyboardManager).
 */
public class SoftKeyboard extends SoftKeyboardManager {
    public SoftKeyboard(Context context) {
        super(context);
    }
}
