/*
 * Carries one DRLinkQuoteitem in drLinkQuoteitem.
 */
package com.drateto.core.response;

import com.drateto.core.bean.DRLinkQuoteitem;

public class DRLinkQuoteResponse extends com.drateto.core.response.Response {
    public DRLinkQuoteitem drLinkQuoteitem;
}
