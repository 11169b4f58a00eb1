/*
 * An entry form with a code field, an amount field, and date and type spinners, which the
 * TradeEntrustMainView base reaches by Label. initExtra finds the widgets after super.initExtra
 * and gives the type spinner two fixed entries. isPriceEditorShown checks the amount, and
 * updateEditorState empties both edit fields.
 */
package com.wellebex.trade.other.refinance.convention.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class ConventionExchangeEntrustView extends TradeEntrustMainView{
	private EditText amountEdit;
	private EditText codeEdit;
	private Spinner typeSpinner;
	private Spinner dateSpinner;

	public ConventionExchangeEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public ConventionExchangeEntrustView(Context context) {
		super(context);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.convention_exchange_entrust_view;		 
	}
	
	@Override
	protected void initExtra() {
		super.initExtra();
		
		codeEdit = (EditText) findViewById(R.id.trade_code);
		dateSpinner = (Spinner) findViewById(R.id.trade_date);
		typeSpinner = (Spinner) findViewById(R.id.trade_type);
		amountEdit = (EditText) findViewById(R.id.trade_amount);	
		
		bindEditText(codeEdit, 3);
		bindEditText(amountEdit, 1);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, new String[] {"共用头寸变订单头寸", "订单头寸变共用头寸"});
		
		// The open dropdown uses the platform's simple item layout, while the closed spinner uses
		// spinner_item_mktbuy.
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);	
	}
	
	
	@Override
	public TextView findTextView(Label label){
		TextView result=null;
		// Labels other than code and amount return null, so callers must handle a missing widget.
		switch (label){
		case code:
			result=codeEdit;
			break;
		case amount:
			result=amountEdit;
			break;
		}
		return result;
	}

	
	

	@Override
	public Spinner findSpinner(Label label) {
		Spinner result=null;
		switch(label){
		case date:
			result=dateSpinner;
			break;
		case type:
			result=typeSpinner;
			break;
		}
		return result;
	}
	
	

	@Override
	public boolean isPriceEditorShown() {
		boolean valid = false;
		// Only the amount field is checked here. On failure a toast is shown and false is
		// returned; otherwise the result is true.
		valid = isValidNumber(amountEdit);
		if (!valid) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_input_true_num));
			return valid;
		}
		return valid;
	}
	
	
	@Override
	public void updateEditorState() {
		super.updateEditorState();
		// The fields are cleared after super, so the form ends up blank whatever the base did.
		codeEdit.setText("");
		amountEdit.setText("");
		
	}
}
