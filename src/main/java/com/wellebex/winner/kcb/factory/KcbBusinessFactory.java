/*
 * Static factory for this module's business objects; each call returns a new instance. The
 * activityId and flag arguments are not used to choose anything, except that a null flag makes
 * createQueryListBusiness return null.
 */
package com.wellebex.winner.kcb.factory;

import com.wellebex.winner.kcb.business.KcbMainBusiness;
import com.wellebex.winner.kcb.business.KcbQueryBusiness;
import com.wellebex.winner.kcb.business.KcbWithdrawBusiness;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.TradeQueryListBusiness;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawBusiness;
import com.wellebex.winner.trade.biz.stock.page.TradeStockQueryBusiness;
import com.wellebex.winner.trade.inter.TradeMainBusiness;

/**
 * 科创板业务工厂
 * 
 */
public class KcbBusinessFactory {

	public static TradeQueryListBusiness createQueryListBusiness(String flag) {
		if (flag != null) {
			return new TradeStockQueryBusiness(flag);
		}

		return null ;
	}

	public static TradeMainBusiness createMainBusiness(String activityId) {
		return new KcbMainBusiness();
	}

	public static TradeWithdrawBusiness createWithdrawBusiness(
			String activityId) {
		return new KcbWithdrawBusiness();
	}

	public static TradeQueryBusiness createQueryBusiness(String activityId) {
		return new KcbQueryBusiness();
	}

}
