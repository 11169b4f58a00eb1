package com.wellebex.quote.widget.keyboard;

/**
 * Kinds of the keyboard's function key (the values of SoftKeyboardManager).
 */
public final class KeyboardType {
    private KeyboardType() {
    }

    public static final int KEY_TYPE_NEXT = 0;
    public static final int KEY_TYPE_DISMISS = 1;
}
