/*
 * Chooses which eligibility-check process to build for a caller. It tests a chain of CommonUtils
 * config predicates in a fixed order and returns the first match. Every branch passes the same
 * context and continue-order callback to its constructor.
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.content.Context;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.elig.EligPresenter;

public class StockEligPrincipleProcessFactory {

	/**
	 * 根据不同的公司创建不同流程的评测步骤
	 */
	public static StockEligPrincipleProcessSerevice create(Context context, ContinueEntruest entruestCallback){
		//添加新的公司判断及流程的时候直接在这里添加后返回对应处理流程Service的实例即可
		if (CommonUtils.isConfigValueEmptyB()) {
			return new EligibilityChecker(context, entruestCallback);
		} else if (CommonUtils.isConfigValueEmptyL()) {
			return new EligPresenter(context, entruestCallback);	
		} else if (CommonUtils.isConfigValueEmptyM()){
			return new HxzqStockEligPrincipleProcess(context, entruestCallback);
		} else if (CommonUtils.isConfigValueEmptyC()){
			return new EligibilityCheck(context, entruestCallback);
		} else if (CommonUtils.isConfigValueEmptyE()){
			return new AdequacyChecker(context, entruestCallback);
		} else if (CommonUtils.isConfigValueEmptyF()){
			return new EligibilitySignCheck(context, entruestCallback);
		} else if (CommonUtils.isConfigValueEmpty()){
			return new AppropriatenessMatchProcess(context, entruestCallback);
		} else {
			return new StockEligPrincipleProcessImpl(context, entruestCallback);
		}
	}
}
