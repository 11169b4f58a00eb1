/*
 * A popup that shows a product mismatch warning and, once the user agrees, records the
 * confirmation with the server. initData fills the views from the STAdequacyData and product type
 * in the intent. The agree button then runs onClose to build and send the record, tells the
 * listener and closes. onClose reads the fields set by initData, so initData must have run first.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

import android.content.Intent;
import android.view.View;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 不适当警示
 *
 */
public class AdequacyWarnDialog  extends BaseAdequacyPopup{
	private STAdequacyData adequacyData;
	private int productType;
	private View.OnClickListener clickListener;
	public AdequacyWarnDialog(AbstractTradeActivity mActivity, Intent data) {
		super(mActivity,data);
	}

	@Override
	protected int getLayoutId(){
		return R.layout.adequacy_warn_activity;
	}
	@Override
	protected void initViews(){
		super.initViews();
		clickListener= new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// Cancel only dismisses; every other registered view, here the agree button, sends the
			// record, reports onSucceed and then dismisses.
			if(view.getId()==R.id.cancel_btn){
				AdequacyWarnDialog.this.dismiss();
			}else{
				onClose();
				if(listener!=null){
					listener.onSucceed();
				}
				AdequacyWarnDialog.this.dismiss();
			}
		}};
		findView(R.id.cancel_btn).setOnClickListener(clickListener);
		findView(R.id.agree_btn).setOnClickListener(clickListener);
	}

	@Override
	protected void initData() {
		adequacyData = (STAdequacyData) getIntentData().getSerializableExtra("stadequacy_data");
		setTextById(R.id.user_name_tv, adequacyData.getUserName());
		setTextById(R.id.account_tv, adequacyData.getAccount());
		setTextById(R.id.product_name_tv, adequacyData.getProductName());
		// Defaults to TYPE_FUND when the extra is absent; for TYPE_TIANTIAN the code row is hidden
		// instead of filled.
		productType =getIntentData().getIntExtra("sta_product_type", STAHelperData.TYPE_FUND);
		if(productType==STAHelperData.TYPE_TIANTIAN){
			findView(R.id.product_code_layout).setVisibility(View.GONE);
		}else{
			setTextById(R.id.product_code_tv,adequacyData.getCode());
		}
		
	}

	@Override
	protected void onClose() {
		StringBuffer stringBuffer = new StringBuffer();
		// A blank product code picks a prefix by product type, and a type not listed adds no
		// prefix; any non-blank code uses the [301] prefix.
		if(CommonUtils.isBlank(adequacyData.getCode())){
			if(productType==STAHelperData.TYPE_TIANTIAN){
				stringBuffer.append("[302]产品或服务不适当警示确认书");
			}else if(productType== STAHelperData.TYPE_XIANJINBAO) {
				stringBuffer.append("[303]产品或服务不适当警示确认书");	
			}else if(productType== STAHelperData.TYPE_XINJINBAO) {
				stringBuffer.append("[304]产品或服务不适当警示确认书");	
			}else if(productType== STAHelperData.TYPE_XIANJINBAO_FUNDCOMPANY_SIGN) {	
				stringBuffer.append("[305]产品或服务不适当警示确认书");	
			} 
		}else{
			stringBuffer.append("[301]产品或服务不适当警示确认书");
		}
		
		
		
		stringBuffer.append("，不匹配（");
		// The result fields must hold the text form, since isMatched compares with "匹配". All
		// mismatches are named, in the order level, term, kind.
		if(!AdequacyHelper.isMatched(adequacyData.getLevelResult())){
			stringBuffer.append("风险等级、");
		}
		if(!AdequacyHelper.isMatched(adequacyData.getTimeLimitResult())){
			stringBuffer.append("投资期限、");
		}
		if(!AdequacyHelper.isMatched(adequacyData.getKindResult())){
			stringBuffer.append("投资品种、");
		}
		// Drops the trailing separator left by the last named mismatch, e.g. level and kind
		// mismatched give "不匹配（风险等级、投资品种）".
		stringBuffer.delete(stringBuffer.length()-1, stringBuffer.length());
		stringBuffer.append("）");
		
		// Client and product levels, terms and kinds follow in a fixed order.
		stringBuffer.append(":客户等级:");
		stringBuffer.append(adequacyData.getUserLevel());
		stringBuffer.append("，产品等级:");
		stringBuffer.append(adequacyData.getProductLevel());

		stringBuffer.append("，产品期限:");
		stringBuffer.append(adequacyData.getProductTimeLimit());

		stringBuffer.append("，客户投资期限:");
		stringBuffer.append(adequacyData.getUserTimeLimit());    

		stringBuffer.append("，客户投资品种:");
		stringBuffer.append(adequacyData.getUserKind());

		stringBuffer.append("，产品类型:");
		stringBuffer.append(adequacyData.getProductKind());
		
		// Without a code the record goes through sendRiskRemind; with one, sendRiskRemindExchange
		// also carries the "fund_company" extra and the code. Both report to networkListener.
		if(CommonUtils.isBlank(adequacyData.getCode())){
			TradeRequests.sendRiskRemind(stringBuffer.toString(),networkListener);
		}else{
			TradeRequests.sendRiskRemindExchange(stringBuffer.toString(), getIntentData().getStringExtra("fund_company"), adequacyData.getCode(), networkListener);
		}
	}

	@Override
	public CharSequence getTitle() {
		return "不适当警示";
	}

}
