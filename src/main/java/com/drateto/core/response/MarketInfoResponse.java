/*
 * Carries only the raw reply; MarketInfoRequest parses it into MarketInfo before sending this.
 */
package com.drateto.core.response;

import com.drateto.core.network.HttpData;

public class MarketInfoResponse extends com.drateto.core.response.Response {
    public com.drateto.core.network.HttpData httpData;
}
