/*
 * Carries a raw, untyped list, so readers cast each element.
 */
package com.drateto.core.response;

import java.util.ArrayList;

public class MarketingResponse extends com.drateto.core.response.Response {
    public ArrayList list;
}
