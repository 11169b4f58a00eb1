/*
 * Carries one code's OHLC history with begin, end and total counts, and the code's ex-rights
 * events as FQItem entries.
 */
package com.drateto.core.response;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

import com.drateto.core.parser.FQItem;

public class OHLCResponse extends com.drateto.core.response.Response {
    public int begin;
    public String code;
    public int end;
    public java.util.concurrent.CopyOnWriteArrayList<FQItem> fq;
    public CopyOnWriteArrayList<OHLCItem> historyItems;
    public int total;
}
