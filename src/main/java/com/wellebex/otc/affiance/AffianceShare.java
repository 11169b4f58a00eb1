package com.wellebex.otc.affiance;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.product.FundAccountRequest;
import com.wellebex.winner.trade.inter.ITradeMoney;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/** 结盟份额 */
public class AffianceShare extends BaseTradeComponent implements ITradeMoney {

	public AffianceShare(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		return new FundAccountRequest();
	}

}
