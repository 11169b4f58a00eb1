/*
 * Plain holder pairing a Label with its text, both public and mutable.
 */
package com.wellebex.winner.trade.model;

public class LabelText {
    public LabelText(Label label, String text) {
        this.label = label;
        this.text = text;
    }

    public Label label;
    public String text;
}
