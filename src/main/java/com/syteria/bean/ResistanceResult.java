/*
 * Server response carrying a single ResistanceBean as its result.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

public class ResistanceResult extends AhQuote {
    private ResistanceBean result;
    public ResistanceBean getResult() { return result; }
}
