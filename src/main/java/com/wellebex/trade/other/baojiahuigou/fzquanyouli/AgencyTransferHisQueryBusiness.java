/*
 * Builds the history query for a trade history page: a date-range request packet from the begin
 * and end strings the page passes in, plus the column key "init_date" returned by getGroup.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.h.transfer.FundDateRangeInfo;
import com.wellebex.winner.trade.inter.ITradeHistroy;
import com.wellebex.winner.trade.tradepage.AbstractTradePage;
import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

/**
 * 转托管历史查询
 */
public class AgencyTransferHisQueryBusiness extends BaseTradeComponent implements ITradeHistroy{

	public AgencyTransferHisQueryBusiness(AbstractTradePage container) {
		super(container);
	}


	@Override
	public BizDataPacket loadHistroy(String start,String end) {
		// The start and end strings go into the packet unchanged, with no format or order check,
		// so an empty or reversed range reaches the request as given.
		FundDateRangeInfo mFundDateRangeInfo=new FundDateRangeInfo();
		mFundDateRangeInfo.setBeginDate(start);
		mFundDateRangeInfo.setEndDate(end);
		return mFundDateRangeInfo;
	}


	@Override
	public String getGroup() {
		return "init_date";
	}

}
