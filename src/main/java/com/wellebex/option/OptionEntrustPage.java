/*
 * Option entrust page that prefills its form from the launching intent. After base initialisation,
 * and only when the main view is an OptionEntrustView, non-empty option_code and code extras fill
 * the contract and code fields. option_code is also passed to the OptionEntrust business. A
 * non-empty opthold_type sets the checkbox. On resume the business is asked to refresh its enable
 * amount, and on destroy it is torn down before the base teardown.
 */
package com.wellebex.option;

import android.content.Intent;

import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.WinnerTradeEntrustPage;

public class OptionEntrustPage extends WinnerTradeEntrustPage {

    @Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		Intent intent=this.getIntent();
		String mcode = intent.getStringExtra("code");
		String option_code = intent.getStringExtra("option_code");
		String type=intent.getStringExtra("opthold_type");
		if(entrustMainView instanceof OptionEntrustView){
			if(option_code!=null&&!option_code.equals("")){
				setValue(Label.contract, option_code);
			}
			if(mcode!=null&&!mcode.equals("")){
				setValue(Label.code, mcode);
			}
			// Unlike the contract field, an empty option_code is still passed on here; only null
			// is skipped.
			if(option_code!=null){
				((OptionEntrust)this.tradeEntrust).setOptionCode(option_code);
			}
			if(type!=null&&!type.equals("")){
				((OptionEntrustView)entrustMainView).setCheckBox(type);
			}
		}
	}
    

	@Override
    protected int getLayoutId() {
        return R.layout.option_trade_entrust_activity;
    }
    
    @Override
    protected void onDestroy() {
    	((OptionEntrust)tradeEntrust).destroy();
    	super.onDestroy();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	if(this.tradeEntrust!=null){
    		if(this.tradeEntrust instanceof OptionEntrust){
        		((OptionEntrust)tradeEntrust).updateEnableAmount();
    		}
    	}
    }
}
