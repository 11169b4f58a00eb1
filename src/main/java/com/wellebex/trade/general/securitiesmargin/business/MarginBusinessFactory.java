/*
 * Chooses the query and withdraw business objects for a function key. The key "1-21-9-4-3" gets
 * the margin-specific classes, and any other key gets the general ones.
 */
package com.wellebex.trade.general.securitiesmargin.business;

import android.text.TextUtils;

import com.wellebex.trade.general.securitiesmargin.MarginDateQuery;
import com.wellebex.trade.general.securitiesmargin.MarginWithdrawQuery;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawBusiness;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;

public class MarginBusinessFactory {

	public static TradeQueryBusiness createQueryBusiness(String functionKey) {
		// A null or empty key gives a general query built without a key.
		if(TextUtils.isEmpty(functionKey)){
			return new TradeGeneralQuery();
		}else if(functionKey.equals("1-21-9-4-3")){
			return new MarginDateQuery();
		}else {
			return new TradeGeneralQuery(functionKey);
		}
	}
	
	public static TradeWithdrawBusiness createWithdrawBusiness(String functionKey) {
		// Here the key must not be null, since equals is called on it directly.
		if(functionKey.equals("1-21-9-4-3")){
			return new MarginWithdrawQuery();
		}else {
			return new StockWithdrawBusiness();
		}
	}

}
