/*
 * Turns adequacy check results into display text and opens the popup for an adequacy alert.
 * showWarning picks one of four popups by the alert type string, hands each the caller's intent
 * and listener, and shows it; the popups then report back through that listener.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Intent;
import android.widget.PopupWindow;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.base.AbstractTradeActivity;

public class AdequacyHelper {

	/**
	 * 比较结果值转化为字符示意值
	 */
	public static String getMatchResultText(String str){
		// Only the exact string "1" counts as a match; null or any other value gives the mismatch
		// text.
		if("1".equals(str)){
			return "匹配";
		}else{
			return "不匹配";
		}
	} 
	
	/**
	 * 评估结果描述信息
	 */
	public static String getMatchDescription(String str){
		if("1".equals(str)){
			return "该产品或服务的风险等级、投资期限和品种与您的风险承受能力评估结果相匹配。";
		}else{
			return "该产品或服务的风险等级、投资期限和品种与您的风险承受能力评估结果不完全匹配。";
		}
	}
	
	/**
	 * 判断是否匹配
	 */
	public static boolean isMatched(String str){
		// Compares with the text form "匹配" rather than "1", so it accepts what getMatchResultText
		// returns; null gives false.
		if("匹配".equals(str)){
			return true;
		}
		return false;
	}
	
	/**
	 * 展示适当性警示信息
	 */
	public static void showWarning(String alertTypeStr, Intent intent,
			AbstractTradeActivity activity, final STAdequacyHelperListener sTAdequacyHelperListener) {
		// alertTypeStr must not be null; a value matching none of the four codes shows nothing and
		// never calls the listener.
		if(alertTypeStr.equals("1-21-4-27-4")){
			RiskNotifyDialog riskDialog = new RiskNotifyDialog(activity,intent);
			riskDialog.setListener(sTAdequacyHelperListener);
			riskDialog.showPopup();
		}else if(alertTypeStr.equals("1-21-4-27-5")){
			AdequacyInformPopup scrollPopup = new AdequacyInformPopup(activity, intent);
			scrollPopup.setListener(sTAdequacyHelperListener);
			scrollPopup.showPopup();
			// Set after showPopup; on dismiss the listener gets onSucceed only when
			// CommonUtils.isConfigValueEmpty() is true and the listener is not null.
			scrollPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){

				@Override
				public void onDismiss() {
					if (CommonUtils.isConfigValueEmpty()) {
						if(sTAdequacyHelperListener !=null){
							sTAdequacyHelperListener.onSucceed();
							}
					}
				}
			});
		}else if(alertTypeStr.equals("1-21-4-27-6")){
			AdequacyForbidPopup scrollPopup = new AdequacyForbidPopup(activity, intent);
			scrollPopup.setListener(sTAdequacyHelperListener);
			scrollPopup.showPopup();
		}else if(alertTypeStr.equals("1-21-4-27-7")){
			AdequacyWarnDialog adequacyWarnDialog = new AdequacyWarnDialog(activity, intent);
			adequacyWarnDialog.setListener(sTAdequacyHelperListener);
			adequacyWarnDialog.showPopup();
		}
		
	}

}
