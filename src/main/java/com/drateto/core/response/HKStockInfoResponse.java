/*
 * Carries one HKOthersInfo in its info field.
 */
package com.drateto.core.response;

import com.drateto.core.HKOthersInfo;

public class HKStockInfoResponse extends com.drateto.core.response.Response {
    public HKOthersInfo info;
}
