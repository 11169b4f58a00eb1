/*
 * Trade list component that builds a covered-position query from the current session. The query
 * carries both fund accounts and query type "2". It also carries the index-0 holder account and
 * its holder value for type "1". It ignores every other network event.
 */
package com.wellebex.option;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.option.OptionAvailableQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.winner.trade.inter.ITradeList;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class OptionCoveredHold extends BaseTradeComponent implements ITradeList{

	public OptionCoveredHold(AbstractTradePage page) {
		super(page);
	}

	@Override
	public BizDataPacket onCreatePacket() {
		ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
		String fundaccount=session.getInfo().get("fund_account_comm");
		String fundaccount_opt=session.getInfo().get("fund_account_opt");
		
		OptionAvailableQuery query=new OptionAvailableQuery();
		query.setFundAccount(fundaccount);
		query.setOptionFundAccount(fundaccount_opt);
		// The stock account is blanked here and overwritten below with the looked-up holder
		// account, so only the later value is sent.
		query.setStockAccount("");
		query.setQueryType("2");
		String zqzh=session.getHolderAccount("1", 0);
		String holder=session.getHolderValue("1",zqzh);
		query.setHolder(holder);
		query.setStockAccount(zqzh);
		return query;
	}

	@Override
	public void handleOtherEvent(INetworkEvent event) {
		
		
	}

}
