package com.wellebex.winner.skin_module.attr;

/** View attributes a skin tag ("skin:&lt;resource&gt;:&lt;type&gt;") can set. */
public enum SkinAttrType {
    BACKGROUND("background"),
    TEXT_COLOR("textColor"),
    SRC("src");

    private final String attrType;

    SkinAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getAttrType() {
        return attrType;
    }
}
