/*
 * Pairs a string value with a long sequence number. They read null and 0 until set.
 */
package com.wellebex.common.model;

public class SequencedValue {
    private long sequence;
    private String value;

    public long getSequence() { return sequence; }
    public void setSequence(long sequence) { this.sequence = sequence; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
