/*
 * Server response whose result is a list of matching StockInfoBean code and name pairs.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;
import java.util.List;

public class SearchStockInfoResult extends AhQuote {
    private List<StockInfoBean> result;
    public List<StockInfoBean> getResult() { return result; }
}
