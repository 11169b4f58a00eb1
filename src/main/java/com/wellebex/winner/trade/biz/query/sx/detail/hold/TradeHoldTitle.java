package com.wellebex.winner.trade.biz.query.sx.detail.hold;

import com.wellebex.winner.trade.biz.query.sx.detail.model.StockTitleInfo;

/** The holding detail page's title bar (stock name, code, price). */
public interface TradeHoldTitle {
	void setTitleView(StockTitleInfo titleInfo);
}
