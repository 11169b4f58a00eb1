/*
 * Counts of rising, falling and unchanged securities, kept as strings.
 */
package com.drateto.core.bean;

public class UpdownsItem {
    public String downCount;
    public String sameCount;
    public String upCount;
}
