package com.drateto.core.response;

/** Expiry months (yyMM) of an underlying's options. */
public class OptionExpireResponse extends com.drateto.core.response.Response {
    public String[] list;
}
