/*
 * Sell form that adds contact name and phone inputs to ThridMarketSaleEntrustView. getLayoutId
 * supplies its own layout, and initExtra runs the parent setup before finding the two inputs.
 * findTextView resolves relationName and relationTel itself and passes every other label to the
 * parent. updateEditorState clears the inputs after the parent reset, and isPriceEditorShown
 * requires both inputs before the parent checks run.
 */
package com.wellebex.otc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.DialogHelper;

public class OtcSecuSellEntrustView extends ThridMarketSaleEntrustView {

	private EditText relationNameInput;
	private EditText relationTelInput;

	public OtcSecuSellEntrustView(Context context) {
		super(context);
	}

	public OtcSecuSellEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.otc_secu_intent_sell_entrust_view;
	}

	@Override
	protected void initExtra() {
		// The parent's setup runs before the two extra inputs are looked up.
		super.initExtra();
		relationNameInput = (EditText) findViewById(R.id.relation_name);
		relationTelInput = (EditText) findViewById(R.id.relation_tel);
	}
	
	@Override
	public TextView findTextView(Label label) {
		if (label == Label.relationName) {
			return relationNameInput;
		} else if (label == Label.relationTel) {
			return relationTelInput;
		}
		return super.findTextView(label);
	}

	@Override
	public void updateEditorState() {
		// The parent reset runs first, then the two contact inputs are emptied.
		super.updateEditorState();
		relationNameInput.setText("");
		relationTelInput.setText("");
	}

	@Override
	public boolean isPriceEditorShown() {
		// The name is checked before the phone, and each is reported in its own dialog. Only when
		// both are filled does the parent validation decide the result.
		if (CommonUtils.isBlank((relationNameInput.getText().toString()))) {
			DialogHelper.showMessage(getContext(),
					getContext().getString(R.string.hs_otc_lianxiren_not_null));
			return false;
		} else if (CommonUtils.isBlank((relationTelInput.getText().toString()))) {
			DialogHelper.showMessage(
					getContext(),
					getContext().getString(
							R.string.hs_otc_lianxifangshi_not_null));
			return false;
		}
		return super.isPriceEditorShown();
	}
}
