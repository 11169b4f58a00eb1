/*
 * Describes one labelled time point. The main constructor turns a minute count into "HH:mm" text
 * and stores a label, a description, and a start and an end index. enabled is set separately after
 * construction.
 */
package com.wellebex.quote.model;

import java.text.DecimalFormat;

/**
 * 交易时间
 */

public class TradeTime {
    private boolean enabled;
    private int minuteOffset = 0;

    private String timeText;
    private String label;
    private String description;
    /**
     * Both stay -1 unless the five-argument constructor sets them.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    /**
     * 交易时间构造函数
     *
     * @param minuteOffset 分钟偏移
     * @param label        标签
     * @param description  描述
     */
    public TradeTime(int minuteOffset, String label, String description, int startIndex, int endIndex) {
        setFromMinutes(minuteOffset);
        setLabel(label);
        setDescription(description);
        setStartIndex(startIndex);
        setEndIndex(endIndex);
    }

    /**
     * Copies only timeText, label and description, so the copy has indices of -1 and enabled
     * false, whatever the template holds.
     */
    public TradeTime(TradeTime _template) {
        this.timeText = _template.timeText;
        this.label = _template.label;
        this.description = _template.description;
    }

    private void setFromMinutes(int minutes) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        decimalFormat.setMaximumIntegerDigits(2);

        // For example, 570 minutes gives hour 9 and minute 30, shown as "09:30".
        // setMaximumIntegerDigits(2) keeps only the last two digits, so 6030 minutes, which is
        // hour 100, shows as "00:30".
        short hour = (short) (minutes / 60);
        short min = (short) (minutes % 60);

        this.timeText = decimalFormat.format(hour) + ":" + decimalFormat.format(min);
    }

    public String getTimeText() {
        return timeText;
    }

    private void setLabel(String mLabel) {
        label = mLabel;
    }

    public String getLabel() {
        return label;
    }

    private void setDescription(String mDescription) {
        description = mDescription;
    }

    public String getDescription() {
        return description;
    }

    private void setStartIndex(int mStartIndex) {
        startIndex = mStartIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    private void setEndIndex(int mEndIndex) {
        endIndex = mEndIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
