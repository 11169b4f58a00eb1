/*
 * Intent query screen whose row tap opens IntentQuoteDetailActivity with the tapped row serialized
 * as IntentQuoteData, instead of the base class's detail dialog.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.query;

import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;

/**
 * 意向查询页面
 */
public class IntentQuoteQueryActivity extends QuotationTransferQueryActivity {

	@Override
	public void onItemClick(ColumnIndexBusiness columnPacket, int index) {
		if (null == columnPacket || columnPacket.getRowCount() <= index)
			return;
		// Positions the packet on the tapped row before IntentQuoteData reads it.
		columnPacket.setIndex(index);

		IntentQuoteData intentQuoteData = new IntentQuoteData(columnPacket);
		Intent intent = new Intent(this, IntentQuoteDetailActivity.class);
		intent.putExtra(IntentQuoteData.TAG, intentQuoteData);
		startActivity(intent);
	}

}
