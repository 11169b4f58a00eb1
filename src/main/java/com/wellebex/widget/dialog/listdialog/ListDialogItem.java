package com.wellebex.widget.dialog.listdialog;

/**
 * One row of a ListDialog: a left text (label) and a right text (value). A text colour of -1 and
 * a text size of 0 keep the row's default look.
 */
public class ListDialogItem {

    private final String leftText;
    private final String rightText;
    private int textColor = -1;
    private float textSize;

    public ListDialogItem(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
