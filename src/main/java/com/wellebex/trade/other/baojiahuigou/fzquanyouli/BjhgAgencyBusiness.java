/*
 * Base component for the agency page. It keeps the BjhgAgencyPage it was built with for subclasses
 * and provides a title field and a sendPacket hook that does nothing until overridden.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import com.wellebex.winner.trade.tradepage.BaseTradeComponent;

public class BjhgAgencyBusiness extends BaseTradeComponent {
	
	private BjhgAgencyPage entrustPage;
	protected String title;
	
	public BjhgAgencyBusiness(BjhgAgencyPage container) {
		super(container);
		this.entrustPage = container;
	}
	
	protected BjhgAgencyPage getEntrustPage() {
		return entrustPage;
	}
	protected void sendPacket() {
		
	}
	
}
