/*
 * Supplies the request packet for this general trade query: each call builds a new query-kind
 * request with kind "1" and exchange type "G", replacing the inherited packet.
 */
package com.wellebex.hk.hugangtong;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.request2.QueryKindRequest;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;

public class HKGeneralQuery extends TradeGeneralQuery {

	@Override
	public BizDataPacket getPacket() {
		QueryKindRequest request=new QueryKindRequest();
		request.setQueryKind("1");
		request.setExchangeType("G");
		return request;
	}

}
