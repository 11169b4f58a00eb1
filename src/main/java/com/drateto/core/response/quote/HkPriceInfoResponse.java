package com.drateto.core.response.quote;

public class HkPriceInfoResponse extends com.drateto.core.response.Response {
    public java.util.HashMap hkPriceInfo;
}
