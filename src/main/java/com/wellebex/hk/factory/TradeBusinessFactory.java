/*
 * Maps menu function ids to the objects that run a trade screen: its query list, its withdraw
 * action and its main page. Each method compares the id against fixed strings and falls back to a
 * general implementation, so an unknown id still gets a working object. The query and withdraw
 * methods share the same four ids, so a screen gets a matching pair.
 */
package com.wellebex.hk.factory;

import android.text.TextUtils;

import com.wellebex.hk.hugangtong.HKGeneralQuery;
import com.wellebex.hk.hugangtong.HKStockWithdrawBusiness;
import com.wellebex.hk.hugangtong.HKTradeMainBusiness;
import com.wellebex.hk.shengangtong.SHStockFastWithdrawBusiness;
import com.wellebex.hk.shengangtong.SHStockWithdrawBusiness;
import com.wellebex.hk.shengangtong.SHStockWithdrawQuery;
import com.wellebex.hk.shengangtong.SHTradeMainBusiness;
import com.wellebex.hk.shengangtong.ShengangtongAccountQuery;
import com.wellebex.hk.shengangtong.ShengangtongEntrustQuery;
import com.wellebex.hk.shengangtong.ShengangtongWithdrawBiz;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawBusiness;
import com.wellebex.winner.trade.biz.stock.page.TradeStockMainBusiness;
import com.wellebex.winner.trade.biz.stock.withdraw.StockWithdrawBusiness;
import com.wellebex.winner.trade.inter.TradeMainBusiness;

public class TradeBusinessFactory {

    public static TradeQueryBusiness createQueryBusiness(String functionId) {
        // A null or empty id gives a general query built without an id. Any other unmatched id is
        // passed to the general query's constructor, e.g. "1-21-99" gives new
        // TradeGeneralQuery("1-21-99").
        if (TextUtils.isEmpty(functionId)) {
            return new TradeGeneralQuery();
        }
        if (functionId.equals("1-21-39-3")) {
            return new HKGeneralQuery();
        } else if (functionId.equals("1-21-58-3")) {
            return new ShengangtongAccountQuery();
        } else if (functionId.equals("1-21-58-31")) {
            return new ShengangtongEntrustQuery();
        } else if (functionId.equals("1-21-58-32")) {
            return new SHStockWithdrawQuery();
        } else {
            return new TradeGeneralQuery(functionId);
        }
    }

    public static TradeWithdrawBusiness createWithdrawBusiness(String functionId){
        // Unlike createQueryBusiness, there is no empty check here, so a null functionId throws on
        // equals.
        if (functionId.equals("1-21-39-3")) {
            return new HKStockWithdrawBusiness();
        } else if (functionId.equals("1-21-58-3")) {
            return new SHStockFastWithdrawBusiness();
        } else if (functionId.equals("1-21-58-31")) {
            return new ShengangtongWithdrawBiz();
        } else if (functionId.equals("1-21-58-32")) {
            return new SHStockWithdrawBusiness();
        } else {
            return new StockWithdrawBusiness();
        }
    }

    public static TradeMainBusiness createMainBusiness(String functionId) {
        // Matches parent ids without the last segment, e.g. "1-21-39" rather than "1-21-39-3"; a
        // null id throws.
        if (functionId.equals("1-21-39")) {
            return new HKTradeMainBusiness();
        } else if (functionId.equals("1-21-58")) {
            return new SHTradeMainBusiness();
        } else {
            return new TradeStockMainBusiness();
        }
    }
}
