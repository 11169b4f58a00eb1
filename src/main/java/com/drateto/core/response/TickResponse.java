/*
 * Ticks of one code: the code, header parameter text and a list of TickItem entries.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class TickResponse extends com.drateto.core.response.Response {
    public String code;
    public String headerParams;
    public ArrayList<com.drateto.core.bean.TickItem> tickItems;
}
