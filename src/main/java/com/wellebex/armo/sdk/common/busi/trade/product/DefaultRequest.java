/*
 * Builds an outgoing request with function id 8901; it adds no fields of its own.
 */
package com.wellebex.armo.sdk.common.busi.trade.product;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;

/**
 * 功能号 8901 的业务请求 
 */
public class DefaultRequest extends TradeBusiness {

	/**
	 * 用于发送请求
	 */
    public DefaultRequest() {
        super(8901);
    }

}
