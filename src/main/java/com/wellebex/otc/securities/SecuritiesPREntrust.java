/*
 * Supplies the request packet for the reservation entrust list, chosen by the configured
 * trade_otc_aisle channel. The page sends the packet this method returns, and other events are
 * ignored.
 */
package com.wellebex.otc.securities;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.entrust.QueryModeRequest;
import com.wellebex.armo.sdk.common.busi.trade3.EntrustQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 预约委托查询实现类
 */
public class SecuritiesPREntrust extends BaseTradeComponent implements ITradeList {

	public SecuritiesPREntrust(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		// 分渠道：ifs与其他。

		String otcAisle = ConfigManager2.getInstance().getPreferences().getString("trade_otc_aisle");

		// The "ifs" channel gets a bare QueryModeRequest. Any other value gets an EntrustQuery
		// with sort_direction "1".
		if (otcAisle.equals("ifs")) {
			QueryModeRequest queryModeRequest = new QueryModeRequest();
			return queryModeRequest;

		} else {
			EntrustQuery keRequest = new EntrustQuery();
			keRequest.insertString("sort_direction", "1");
			return keRequest;
		}

	}

	/**
	 * 接收其他消息
	 */
	@Override
	public void handleOtherEvent(INetworkEvent event) {

	}

}
