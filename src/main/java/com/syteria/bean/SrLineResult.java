/*
 * Server response carrying one SrLineBean as its result.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

public class SrLineResult extends AhQuote {
    private SrLineBean result;
    public SrLineBean getResult() { return result; }
}
