/*
 * Basic quote model that shows the realtime labels as its second row.
 */
package com.wellebex.quote.integration.quotation.model;

public class DefaultColumnsModel extends BasicQuoteModel {
	
	@Override
	public String[] getSecondLabels() {
	    return QuoteLabels.realtimeLabels;
	}
	
}
