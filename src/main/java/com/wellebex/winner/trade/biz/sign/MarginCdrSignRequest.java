/*
 * Same request as CdrSignRequest, built with system number 112 instead.
 */
package com.wellebex.winner.trade.biz.sign;

public class MarginCdrSignRequest extends CdrSignRequest {
    public MarginCdrSignRequest() {
        super(112, 28943);
    }
}
