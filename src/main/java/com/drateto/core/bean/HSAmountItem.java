/*
 * Plain holder of initial and remaining quota strings for sh and sz.
 */
package com.drateto.core.bean;

public class HSAmountItem {
    public String shInitialQuota;
    public String shRemainQuota;
    public String szInitialQuota;
    public String szRemainQuota;
}
