/*
 * Contract the withdraw page uses to query rows, look up a row's stock code and dialog fields,
 * send a withdraw and map replies to results.
 */
package com.wellebex.winner.trade.biz.query.withdraw;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.model.TypeName;

public interface TradeWithdrawBusiness extends TradeQueryBusiness {
	
	public ColumnIndexBusiness getQueryPacket();

	public String getStockCode(int index);
	
	/**
	 * The page opens its confirm dialog only when this returns exactly eight fields, ordered as
	 * showWithdrawDialog's parameters.
	 */
	public String[] getDialogFields(int index);
	
	public void withdraw(final Context context, final int index, Handler callBack);
	public TypeName handleEvent(final INetworkEvent message);
}
