/*
 * Carries a Bankuaisorting list, with the total count and page count as strings.
 */
package com.drateto.core.response;

import com.drateto.core.QuoteItem;

public class BankuaisortingResponse extends com.drateto.core.response.Response {
    public java.util.List<Bankuaisorting> list;
    public String totalNumber;
    public String totalPage;
}
