/*
 * Response whose fq field holds a thread-safe CopyOnWriteArrayList of FQItem entries.
 */
package com.drateto.core.response;

import com.drateto.core.parser.FQItem;

public class OHLCSubResponseV2 extends com.drateto.core.response.Response {
    public java.util.concurrent.CopyOnWriteArrayList<FQItem> fq;
}
