package com.wellebex.quote.inter;

import android.widget.EditText;

/**
 * Told by NumberRangeWatcher when a parameter field holds a valid value: isRepeat reports whether
 * the value is already used by another field, saveData stores it.
 */
public interface AverageTextListener {
    boolean isRepeat(EditText et, String text);

    void saveData(EditText et, String text);
}
