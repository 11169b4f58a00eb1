/*
 * Server response whose result is a list of DealDataBean entries, next to the AhQuote fields.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class DealDataResult extends AhQuote {
    private List<DealDataBean> result;
    public List<DealDataBean> getResult() { return result; }
}
