package com.wellebex.otc.utils;

import com.wellebex.winner.trade.inter.ITradeEntrust;

import java.util.Map;

/**
 * An OTC entrust business (so an ITradeEntrust of the entrust page) that hands its product
 * parameters to the contract manager.
 */
public interface OtcHelperInterface extends ITradeEntrust {
    /** The current product's parameters (code, TA number, risk level, contract flag ...). */
    Map<String, String> parameter();
}
