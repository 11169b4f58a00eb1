package com.wellebex.quote.view;

/**
 * One entry of R.raw.bottom_menu_text_only: menu key, display type (0 text, 1 icon, 2 icon and
 * text), text with its colour resource name and skin name, icon drawable name and skin name.
 */
public class BottomMenu {
    public String id;
    public int type;
    public String text;
    public String textColor;
    public String textSkinName;
    public String resId;
    public String resSkinName;
}
