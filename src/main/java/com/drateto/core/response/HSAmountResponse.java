/*
 * Carries one HSAmountItem in mHSAmountItem.
 */
package com.drateto.core.response;

import com.drateto.core.bean.HSAmountItem;

public class HSAmountResponse extends com.drateto.core.response.Response {
    public HSAmountItem mHSAmountItem;
}
