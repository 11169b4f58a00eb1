/*
 * Fixes subsystem number 14 for both ways of building a request: with a function id it passes 14
 * and the id to the TradeBusiness constructor, and from a byte buffer it sets 14 after parsing.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

public class SubSystemRequest extends TradeBusiness {
    public SubSystemRequest(byte[] buf) {
        super(buf);
        setSubSystemNo(14);
    }

    public SubSystemRequest(int funcNo) {
        super(14, funcNo);
    }
}
