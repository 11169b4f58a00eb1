package com.wellebex.quote.widget.keyboard;

import android.content.Context;

/**
 * The wrapper of SoftKeyboardManager under its own name.
 */
public class NewSoftKeyboardWrapper extends SoftKeyboardManager.NewSoftKeyboardWrapper {
    public NewSoftKeyboardWrapper(Context context) {
        super(context);
    }
}
