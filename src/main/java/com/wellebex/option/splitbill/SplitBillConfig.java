/*
 * Holds the largest and smallest child quantity for normal and primary modes. Each value is parsed
 * from a string through Float and truncated, so "10.9" becomes 10.
 */
package com.wellebex.option.splitbill;

public class SplitBillConfig {
    public boolean valid;
    public int normalMax;
    public int normalMin;

    public int primaryMax;
    public int primaryMin;

    public SplitBillConfig(String xNormalMax,
                           String xNormalMin,
                           String xPrimaryMax,
                           String xPrimaryMin) {
        try {
            normalMax = Float.valueOf(xNormalMax).intValue();
            normalMin = Float.valueOf(xNormalMin).intValue();
            primaryMax = Float.valueOf(xPrimaryMax).intValue();
            primaryMin = Float.valueOf(xPrimaryMin).intValue();
            // Valid only when max > min > 0 for both pairs. A parse failure, including a null
            // string, also leaves it invalid.
            if (!((normalMax > normalMin && normalMin > 0) && primaryMax > primaryMin && primaryMin > 0)) {
                valid = false;
            }else{
                valid = true;
            }
        } catch (Exception e) {
            valid = false;
        }
    }
}
