/*
 * Builds the entrust query as a TradeBusiness packet with ids 103 and 7724, query_kind "1" and an
 * empty en_entrust_prop; KcbWithdrawBusiness uses it as its query step.
 */
package com.wellebex.winner.kcb.business;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;

public class KcbQueryBusiness extends TradeGeneralQuery {

	@Override
	public BizDataPacket getPacket() {
		TradeBusiness b = new TradeBusiness(103, 7724);
		b.insertString("query_kind", "1");
		b.insertString("en_entrust_prop", "");
		return b;
	}

}
