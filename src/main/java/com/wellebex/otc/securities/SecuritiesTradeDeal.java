/*
 * Supplies the list query for a deal list page, picking the packet type from the trade_otc_aisle
 * preference. It returns FundAccountRequest when that preference equals "ifs" and
 * FundAccountOnlyQuery otherwise. Other events are ignored.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.FundAccountOnlyQuery;
import com.wellebex.armo.sdk.common.busi.entrust.FundAccountRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class SecuritiesTradeDeal extends BaseTradeComponent implements
		ITradeList {

	public SecuritiesTradeDeal(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

	@Override
	public BizDataPacket onCreatePacket() {
		// The preference is read on each call, so a changed value takes effect the next time a
		// packet is built.
		if (ConfigManager2.getInstance().getPreferences()
				.getString("trade_otc_aisle").equals("ifs")) {
			return new FundAccountRequest();
		} else {
			return new FundAccountOnlyQuery();
		}
	}

}
