/*
 * Builds the request for the holdings and amount list. When the trade_otc_aisle preference equals
 * "ifs" it uses EnableAmountRequest, and for any other value a CurrentHoldingQuery. Neither packet
 * gets any parameters set, and no extra replies are handled.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class SecuritiesMoney extends BaseTradeComponent implements ITradeList {

	

	public SecuritiesMoney(AbstractTradePage component) {
		super(component);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		if(ConfigManager2.getInstance().getPreferences()
				.getString("trade_otc_aisle").equals("ifs")){
			// Both branches return a packet with no fields set.
			EnableAmountRequest enableAmountRequest = new EnableAmountRequest();
			return enableAmountRequest;
		}else {
			CurrentHoldingQuery holdingQuery = new CurrentHoldingQuery();
			return holdingQuery;
		}
	
	}

	/**
	 * Replies other than the list data are not handled.
	 */
	@Override
	public void handleOtherEvent(INetworkEvent event) {
		
	}

}
