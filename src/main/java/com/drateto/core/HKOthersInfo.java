/*
 * Two groups of public strings, cas and vcm, each with a timestamp and reference, upper and lower
 * prices, and nothing is parsed.
 */
package com.drateto.core;

public class HKOthersInfo {
    public String casDataTimestamp;
    public String casLowerPrice;
    public String casOrdImbDirection;
    public String casOrdImbQty;
    public String casReffPrice;
    public String casUpperPrice;
    public String vcmDataTimestamp;
    public String vcmEndTime;
    public String vcmLowerPrice;
    public String vcmReffPrice;
    public String vcmStartTime;
    public String vcmUpperPrice;
}
