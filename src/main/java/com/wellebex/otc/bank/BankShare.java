/*
 * Supplies the request packet for the available-shares query: each call to onCreatePacket returns
 * a new AvailableSharesPacket, and no fields are set on it here.
 */
package com.wellebex.otc.bank;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.finance.AvailableSharesPacket;
import com.wellebex.winner.trade.inter.ITradeMoney;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 可取份额
 */
public class BankShare extends BaseTradeComponent implements ITradeMoney {

    public BankShare(AbstractTradePage page) {
        super(page);
    }

    @Override
    public BizDataPacket onCreatePacket() {
        return new AvailableSharesPacket();
    }

}
