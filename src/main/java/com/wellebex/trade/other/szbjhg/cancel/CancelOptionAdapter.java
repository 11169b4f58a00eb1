/*
 * Returns the row's option label: a row whose occur_balance reads exactly "0.00" or "0" gets null
 * and so no option, while every other row, even with an empty amount, gets "撤单".
 */
package com.wellebex.trade.other.szbjhg.cancel;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.winner.trade.adapter.TradeOptionAdapter;

public class CancelOptionAdapter extends TradeOptionAdapter {
	
	

	public CancelOptionAdapter(Context context) {
		super(context);
	}

	/**
     * 获取撤单文案
     */
    @Override
    protected CharSequence getOptionText(int position) {
    	// The shared dataSet is moved to this row first, so the next read returns this row's
    	// amount.
    	dataSet.setIndex(position);
    	String occurbalance = dataSet.getString("occur_balance");//发生金额
    	if(!TextUtils.isEmpty(occurbalance)){
	    	if("0.00".equals(occurbalance)||"0".equals(occurbalance)){
	    		return null;
	    	}
    	}
        return "撤单";
    }
}
