/*
 * Extends ITradeEntrust with two getters: labelled parameters, and the integers backing the
 * entrust-mode radio form.
 */
package com.wellebex.trade.other.baojiahuigou.fzquanyouli;

import com.wellebex.winner.trade.inter.ITradeEntrust;
import com.wellebex.winner.trade.model.LabelText;

import java.util.ArrayList;

public interface IBjhgAgency extends ITradeEntrust{
	
	public ArrayList<LabelText> getListParams();

	/**
	 * 获取委托方式选择表单
	 */
	public ArrayList<Integer> getRadioQuery();
}
