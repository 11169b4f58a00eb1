/*
 * Declares one public static array of sixteen field identifier strings.
 */
package com.drateto.core.parser;

public class FieldIds
{
    public final static String fieldIds[] =
        { "1", "2", "5", "6", "7", "11", "16", "17", "19", "33", "34", "35", "36", "400", "401", "402" };
}
