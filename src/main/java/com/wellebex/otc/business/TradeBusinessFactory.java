/*
 * Maps a function id string to the bank query or withdraw business object. Only "1-21-21-3-9" is
 * recognised, and any other id yields null.
 */
package com.wellebex.otc.business;

import com.wellebex.otc.bank.BankGeneralQuery;
import com.wellebex.otc.bank.BankWithdraw;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawBusiness;

/**
 * 三方银行交易查询类型工场
 */
public class TradeBusinessFactory {

    public static TradeQueryBusiness createQueryBusiness(String functionId){
        // functionId must be non-null because equals is called on it.
        if(functionId.equals("1-21-21-3-9")){
            return new BankGeneralQuery();
        }
        return null;
    }

    public static TradeWithdrawBusiness createWithdrawBusiness(String functionId){
        // BankPRWithdrawPage passes this exact id to get a BankWithdraw.
        if(functionId.equals("1-21-21-3-9")){
            return new BankWithdraw();
        }
        return null;
    }
}
