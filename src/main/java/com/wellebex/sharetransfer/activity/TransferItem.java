package com.wellebex.sharetransfer.activity;

import com.wellebex.sharetransfer.TransferRecord;

public class TransferItem extends TransferRecord {
    private String note;
    private boolean selected;
    private String stateText;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected2(boolean selected) {
        this.selected = selected;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
