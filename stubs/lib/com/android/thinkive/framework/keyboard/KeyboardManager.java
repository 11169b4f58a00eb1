// Stand-in for the thinkive framework's own secure keyboard manager (not served): this stand-in has no keyboard
// of its own (pages use the system one), so it never shows one.
package com.android.thinkive.framework.keyboard;

public class KeyboardManager {
    private static final KeyboardManager INSTANCE = new KeyboardManager();
    private boolean showing;

    public static KeyboardManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }
}
