/*
 * Serializable item of a ranking module with two construction modes. One is a numbered entry with
 * a sequence id and an up/down type byte. The other is a watching-focus entry with a type string
 * and a value string. Fields the chosen constructor does not set keep Java defaults (0 or null)
 * until a setter is called.
 */
package com.wellebex.quote.market.tabpages.model;

import java.io.Serializable;

/**
 * description：排行模块的排行项模型
 */

public class RankListModel implements Serializable {
    private int sequenceId;
    private String text;
    private byte upDownType;
    private String watchingFocusType;//看盘关注
    private String watchingFocusValue;//看盘关注


    /**
     * Leaves both watching-focus fields null.
     */
    public RankListModel(String text, int sequenceId, byte upDownType) {
        this.text = text;
        this.sequenceId = sequenceId;
        this.upDownType=upDownType;
    }


    /**
     * Leaves sequenceId and upDownType at 0, so sequenceId alone cannot tell a focus entry from an
     * entry numbered 0.
     */
    public RankListModel(String text, String watchingFocusType, String watchingFocusValue) {
        this.text = text;
        this.watchingFocusType = watchingFocusType;
        this.watchingFocusValue = watchingFocusValue;
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public int getSequenceId() {
        return sequenceId;
    }
    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public byte getUpDownType() {
        return upDownType;
    }
    public void setUpDownType(byte upDownType) {
        this.upDownType = upDownType;
    }

    public String getWatchingFocusType() {
        return watchingFocusType;
    }

    public String getWatchingFocusValue() {
        return watchingFocusValue;
    }

    public void setWatchingFocusType(String watchingFocusType) {
        this.watchingFocusType = watchingFocusType;
    }

    public void setWatchingFocusValue(String watchingFocusValue) {
        this.watchingFocusValue = watchingFocusValue;
    }
}
