/*
 * Holds one cell's text with an optional color, size and background resource. A value of -1 means
 * unset and makes the adapter's bindCell leave that style on the view as it is.
 */
package com.wellebex.winner.trade.biz.query.view;

public class CellStyle {

    private String text;
    /**
     * The second constructor argument is stored here and passed to TextView.setTextColor when it
     * is not -1.
     */
    private int textColor = -1;
    /**
     * bindCell treats this as sp, and the adapter's formatCell overwrites it.
     */
    private int textSize = -1;
    /**
     * No setter exists, so it stays -1 and bindCell never applies a background from it.
     */
    private int backgroundRes = -1;

    public CellStyle() {

    }

    public CellStyle(String text) {
        this.text = text;
    }

    public CellStyle(String text, int textColorRes) {
        this.text = text;
        this.textColor = textColorRes;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
