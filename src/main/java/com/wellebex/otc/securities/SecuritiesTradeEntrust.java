/*
 * Supplies the list query for an entrust list page. The choice depends on the trade_otc_aisle
 * preference: FundAccountQueryRequest when it equals "ifs", FundAccountQuery for any other value.
 * Events other than the list reply are ignored.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.entrust.FundAccountQueryRequest;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade3.FundAccountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class SecuritiesTradeEntrust extends BaseTradeComponent implements ITradeList {

	public SecuritiesTradeEntrust(AbstractTradePage tradePage) {
		super(tradePage);
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

	@Override
	public BizDataPacket onCreatePacket() {
		// The preference is read on each call, so a changed setting applies to the next query the
		// page builds.
		if (ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle").equals("ifs")) {
			return new FundAccountQueryRequest();
		} else {
			return new FundAccountQuery();
		}
	}

}
