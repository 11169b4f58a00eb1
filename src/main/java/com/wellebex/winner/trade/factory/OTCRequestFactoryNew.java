package com.wellebex.winner.trade.factory;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.product.ProductAccountQuery;

/**
 * Requests of the bank wealth-product subscribe page (new OTC screens), sent through TradeRequests.
 */
public class OTCRequestFactoryNew {

	/** Available money (405) of a money type. */
	public static int requestFundBalanceQuery(String moneyType, Handler handler) {
		return TradeRequests.queryFunds(moneyType, handler);
	}

	/** Bank product list by code. */
	public static void requestProductSearch(String prodCode, Handler handler, boolean autoPush) {
		TradeRequests.openCodeRequest(prodCode, handler, autoPush);
	}

	/** Detail of one bank product. */
	public static void requestProductSearchInfo(String prodCode, Handler handler) {
		TradeRequests.sendFinancingInfoQuery(prodCode, handler);
	}

	/** The product account query (10350) the caller filled. */
	public static void requestProductSearchInfo(ProductAccountQuery query, Handler handler) {
		TradeRequests.sendDefault(query, handler);
	}

	/** Subscribes an amount of a bank product. */
	public static void requestProductEntrustment(String prodCode, String prodtaNo, String balance, Handler handler) {
		TradeRequests.sendFinancingEntrust(prodCode, prodtaNo, balance, handler);
	}
}
