/*
 * Fixed label, text color and icon for one button in a row's expandable menu. createMenuButton
 * shows the icon above the label and passes the color to setTextColor.
 */
package com.wellebex.winner.trade.biz.query.view;

import android.graphics.drawable.Drawable;

public class MenuItem2 {

    private int color = -1;

    private String label;
    
    private Drawable icon;
    
    public MenuItem2(String text, int color, Drawable icon) {
        this.label = text;
        this.color = color;
        this.icon = icon;
    }
    
    public int getColor() {
        return color;
    }
    
    public String getLabel() {
        return label;
    }
    
    public Drawable getIcon() {
        return icon;
    }
}
