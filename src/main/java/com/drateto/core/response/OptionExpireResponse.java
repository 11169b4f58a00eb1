package com.drateto.core.response;

import com.drateto.core.QuoteItem;

public class OptionExpireResponse extends com.drateto.core.response.Response {
    public java.util.ArrayList<QuoteItem> list;
}
