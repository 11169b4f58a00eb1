package com.wellebex.common.widget;

/**
 * A button of the page header (WinnerHeaderView.setButtons): its id, which the header passes to
 * onHeaderClick and uses as the button's tag, and either a text (with an optional size in px) or
 * an icon. Known ids without text or icon ("head_btn_refresh", "ke_fu" ...) get their standard icon.
 */
public class HeaderTypeName {
    final String id;
    final String text;
    final int textSize;
    final int iconRes;

    public HeaderTypeName(String id, String text) {
        this(id, text, 0, 0);
    }

    public HeaderTypeName(String id, String text, int textSizePx) {
        this(id, text, textSizePx, 0);
    }

    public HeaderTypeName(String id, int iconRes) {
        this(id, null, 0, iconRes);
    }

    private HeaderTypeName(String id, String text, int textSize, int iconRes) {
        this.id = id;
        this.text = text;
        this.textSize = textSize;
        this.iconRes = iconRes;
    }
}
