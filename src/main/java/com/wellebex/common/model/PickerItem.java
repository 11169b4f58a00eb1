/*
 * Supplies picker rows through IPickerViewData, returning text as the visible label, together with
 * a key, a code, an optional subtitle and a selected flag.
 */
package com.wellebex.common.model;

import com.wellebex.widget.pickerview.IPickerViewData;

public class PickerItem implements IPickerViewData{

    private String code;
    private String subtitle;
    private String key;
    private String text;
    private boolean selected;

    public PickerItem(String code, String key, String text, boolean selected) {
        this.code = code;
        this.key = key;
        this.selected = selected;
        this.text = text;
    }

    /**
     * Leaves code null and selected false. The subtitle is only ever set through setSubtitle.
     */
    public PickerItem(String key, String text) {
        this.key = key;
        this.text = text;
    }

    /**
     * The picker shows text, not key or code, so two items can share a label while keeping
     * distinct keys.
     */
    @Override
    public String getPickerViewText() {
        return text;
    }

    public String getCode() {
        return code;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
