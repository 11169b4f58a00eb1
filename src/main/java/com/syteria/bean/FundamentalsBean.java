/*
 * Server response holding a list of FundamentalsInfo entries as its result.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class FundamentalsBean extends AhQuote {
    private List<FundamentalsInfo> result;
    public List<FundamentalsInfo> getResult() { return result; }
}
