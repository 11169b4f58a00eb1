/*
 * Turns a short period code into a period name; codes it does not list get the same name as 16.
 */
package com.wellebex.quote.shcloud;

public class KlinePeriods {

    /**
     * 49 yields an empty string. Both 16 and the default return "dayk " with its trailing space,
     * so exact comparisons must include it.
     */
    public static String periodName(short code) {
        switch (code) {
            case 48:
                return "m5";
            case 64:
                return "m15";
            case 80:
                return "m30";
            case 96:
                return "m60";
            case 112:
                return "m120";
            case 128:
                return "weekk";
            case 144:
                return "monthk";
            case 146:
                return "yeark";
            case 192:
                return "m1";
            case 16:
                return "dayk ";
            case 49:
                return "";
            default:
                return "dayk ";
        }
    }

}
