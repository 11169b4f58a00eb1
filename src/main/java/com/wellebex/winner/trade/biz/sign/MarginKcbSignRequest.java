/*
 * Same request as KcbSignRequest, built with system number 112 instead.
 */
package com.wellebex.winner.trade.biz.sign;

public class MarginKcbSignRequest extends KcbSignRequest {
    public MarginKcbSignRequest() {
        super(112, 28966);
    }
}
