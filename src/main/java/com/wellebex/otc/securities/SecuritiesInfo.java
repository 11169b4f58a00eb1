/*
 * Builds the product information list request. When the trade_otc_aisle preference equals "ifs" it
 * sends a bare ProdInfoRequest. Otherwise it sends a ProdInfoQuery with an empty status filter
 * and, under one config condition, a subsystem number.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.ProdInfoRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class SecuritiesInfo extends BaseTradeComponent implements ITradeList {

	
	public SecuritiesInfo(AbstractTradePage component) {
		super(component);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		if(ConfigManager2.getInstance().getPreferences()
				.getString("trade_otc_aisle").equals("ifs")){
			ProdInfoRequest prodInfoRequest = new ProdInfoRequest();
			return prodInfoRequest;
		}else {
			ProdInfoQuery prodInfoQuery = new ProdInfoQuery();
			// The status filter is set to an empty string rather than left unset.
			prodInfoQuery.setEnProdStatus("");
			
			// setSubSystemNo(5003) is applied only when CommonUtils.isConfigValueEmptyD() returns
			// true; otherwise the subsystem number is left untouched.
			boolean configLoadProdcode = CommonUtils.isConfigValueEmptyD();
			if(configLoadProdcode){
				prodInfoQuery.setSubSystemNo(5003);
			}
			return prodInfoQuery;
		}
		
	}

	
	/**
	 * No replies beyond the list data itself are handled.
	 */
	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

}
