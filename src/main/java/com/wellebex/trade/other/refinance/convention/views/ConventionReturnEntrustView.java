/*
 * An entry form with only a code field and an amount field, exposed to the TradeEntrustMainView
 * base through findTextView. isPriceEditorShown validates both fields, and updateEditorState
 * empties them.
 */
package com.wellebex.trade.other.refinance.convention.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class ConventionReturnEntrustView extends TradeEntrustMainView {
	private EditText amountEdit;
	private EditText codeEdit;
	
	public ConventionReturnEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConventionReturnEntrustView(Context context) {
		super(context);
	}
	
	@Override
	protected void initExtra() {
		super.initExtra();
		codeEdit = (EditText) findViewById(R.id.trade_code);
		amountEdit = (EditText) findViewById(R.id.trade_amount);
		
		bindEditText(codeEdit, 1);
		
		bindEditText(amountEdit, 1);
		
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.convention_return_entrust_view;		 
	}
	
	@Override
	public TextView findTextView(Label label){
		TextView result=null;
		// Labels other than code and amount return null.
		switch (label){
		case code:
			result=codeEdit;
			break;
		case amount:
			result=amountEdit;
		}
		return result;
	}

	
	

	@Override
	public boolean isPriceEditorShown() {		
		boolean valid = false;
		// The amount goes first and each failure returns immediately, so a bad amount together
		// with an empty code shows only the amount message.
		valid = isValidNumber(amountEdit);
		if (!valid) {
			ToastUtil.showToastById(R.string.hs_tother_input_true_num);
			return valid;
		}
		// Reached only once the amount is valid; the code must not be blank.
		valid = !CommonUtils.isBlank(codeEdit.getText().toString());
		if (!valid) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_heyue_num_not_null));
			return valid;
		}
		return valid;
	}
	
	
	@Override
	public void updateEditorState() {
		super.updateEditorState();
		// Done after super.updateEditorState so the fields are empty afterwards.
		codeEdit.setText("");
		amountEdit.setText("");
		
	}
}
