/*
 * Picks the trade business object for a screen from its menu id. Each method chooses its own rule:
 * some ignore the id, some return null, and one matches a single exact id.
 */
package com.wellebex.winner.trade.factory;

import android.text.TextUtils;

import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.TradeQueryListBusiness;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawBusiness;
import com.wellebex.winner.trade.biz.stock.page.TradeStockMainBusiness;
import com.wellebex.winner.trade.biz.stock.page.TradeStockQueryBusiness;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;
import com.wellebex.winner.trade.inter.TradeMainBusiness;

public class TradeBusinessFactory {

    /**
     * A null menuid yields null; any other value, even empty, gets a TradeStockQueryBusiness.
     */
    public static TradeQueryListBusiness createQueryListBusiness(String menuid) {
        if (menuid != null)
            return new TradeStockQueryBusiness(menuid);
        return null;
    }

    /**
     * menuid is not read; every call returns a new TradeStockMainBusiness.
     */
    public static TradeMainBusiness createMainBusiness(String menuid) {
        return new TradeStockMainBusiness();
    }

    public static TradeQueryBusiness createQueryBusiness(String menuid) {
        // Null or empty ids use the no-argument constructor, so the id is passed on only when it
        // has text.
        if (TextUtils.isEmpty(menuid)) {
            return new TradeGeneralQuery();
        } else {
            return new TradeGeneralQuery(menuid);
        }
    }

    public static TradeWithdrawBusiness createWithdrawBusiness(String menuid) {
        // menuid must be non-null because equals is called on it; only "1-21-4-5" yields a
        // business, every other id yields null.
        if (menuid.equals("1-21-4-5")) {
            return new StockWithdrawBusiness();
        }
        else {
            return null;
        }
    }
}
