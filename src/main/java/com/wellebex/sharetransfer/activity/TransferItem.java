/*
 * Extends TransferRecord with per-row UI state: a selection flag, a note and a state text, plus
 * one-key IPO fields for enable amount, low and high price and business type. Several accessors
 * are aliases: isChecked and setChecked share the selected flag, getPrice and getTransferPrice
 * both return note, and getAmount and getTransferAmount both return stateText. Calling setNote or
 * setStateText therefore changes every getter that reads that field.
 */
package com.wellebex.sharetransfer.activity;

import com.wellebex.sharetransfer.TransferRecord;

public class TransferItem extends TransferRecord {
    private String note;
    private boolean selected;
    private String stateText;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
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

    // One-key IPO rows: the entered price is kept in note and the amount in stateText (OnKeyViewHolder).
    private String enableAmount;
    private String lowPrice;
    private String highPrice;
    private String businessType;

    /**
     * Alias of isSelected; checking a row and selecting it are the same state.
     */
    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    public String getPrice() {
        return note;
    }

    public String getAmount() {
        return stateText;
    }

    /**
     * Same value as getPrice; there is no separate setter, so it is written through setNote.
     */
    public String getTransferPrice() {
        return note;
    }

    public String getTransferAmount() {
        return stateText;
    }

    public String getEnableAmount() {
        return enableAmount;
    }

    public void setEnableAmount(String enableAmount) {
        this.enableAmount = enableAmount;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    /** "F" for a purchase (申购) row, other values for an inquiry (询价) row. */
    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
