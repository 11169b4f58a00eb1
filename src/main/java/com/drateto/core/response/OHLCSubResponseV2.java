package com.drateto.core.response;

public class OHLCSubResponseV2 extends com.drateto.core.response.Response {
    public java.util.ArrayList fq;
}
