package com.drateto.core;

import com.drateto.core.util.SseSerializable;

/**
 * Codes are lowercase, but TradeQuoteItem matches HK with equalsIgnoreCase, so incoming market
 * strings may differ in case.
 */
public interface MarketType extends SseSerializable{
    //full market name
    String HK = "hk";//HK:HONG KONG
    String SH = "sh";//SH:SHANGHAI
    String SHFE = "shfe";//SHFE:SHANGHAI FUTURE
    String DCE = "dce";//DCE:DALIAN
    String CZCE = "czce";//CZCE:ZHENGZHOU
    String INE = "ine";//INE:INE
    String CFF = "cff";
    String SZ = "sz";//SZ:SHENZHEN
    String BJ = "bj";//BJ:BEIJING
    String FE = "fe";//FE:FOREIGN EXCHANGE
    String GB = "gb"; //GB: GUDING BOND (固收)
    String BK = "bk" ;//板块
    String GI = "gi" ;//index
    String NONE = "none";
    String UK ="uk";
}
