/*
 * Pairs an EditText with an insertion index; both are read-only after construction.
 */
package com.wellebex.quote.widget.keyboard;

import android.widget.EditText;

public class InputFieldInfo {
    public InputFieldInfo(EditText editText, int insertPosition, int selectPositionOffset) {
        this.editText = editText;
        this.index = insertPosition;
    }

    private EditText editText;
    private int index;

    public EditText getEditText() {
        return editText;
    }

    public int getIndex() {
        return index;
    }

}
