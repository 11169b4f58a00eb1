/*
 * Builds the request packet for the general query page: a fresh GeneralQueryPacket, with its query
 * flag set to "1" only when CommonUtils.isConfigValueEmptyE() returns true.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.GeneralQueryPacket;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;

/**
 * 通用查询业务
 */
public class BankGeneralQuery extends TradeGeneralQuery {

    @Override
    public BizDataPacket getPacket() {
        GeneralQueryPacket packet = new GeneralQueryPacket();
        if (CommonUtils.isConfigValueEmptyE()) {
            packet.setQueryFlag("1");
        }
        return packet;
    }
}
