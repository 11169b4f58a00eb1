/*
 * Trade component tied to an entrust page, keeping a typed reference to the page it also passes to
 * its superclass.
 */
package com.wellebex.winner.trade.tradepage;

public class EntrustBusiness extends BaseTradeComponent {

	private WinnerTradeEntrustPage entrustPage;
	/**
	 * @param context 主界面对象
	 */
	protected EntrustBusiness(WinnerTradeEntrustPage context) {
		super(context);
		this.entrustPage = context;
	}
	
	public WinnerTradeEntrustPage getEntrustPage() {
		return entrustPage;
	}
}
