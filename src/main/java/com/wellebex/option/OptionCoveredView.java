/*
 * Form view for covered lock and unlock entries. It holds a lock-type spinner, code and amount
 * inputs, and text fields for the name and available amount. initExtra looks up the widgets from
 * the layout and binds the two inputs to the base view's editing. The find methods map each Label
 * to its widget, so the business class can read and write values by label. updateEditorState and
 * onCodeCleared reset the fields, and isPriceEditorShown validates the input before deferring to
 * the base check.
 */
package com.wellebex.option;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class OptionCoveredView extends TradeEntrustMainView{
    private Spinner coveredSpinner;
    private EditText codeEdit;
    private TextView nameText;
    private TextView availableBuyAmountText;
    private EditText amountEdit;

	public OptionCoveredView(Context context) {
		super(context);
	}

	public OptionCoveredView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    protected int getLayoutId() {
        return R.layout.trade_option_covered_view;
    }

    @Override
	protected void initExtra() {
    	coveredSpinner=(Spinner)findViewById(R.id.trade_covered_type);
    	codeEdit=(EditText)findViewById(R.id.trade_code);
    	nameText=(TextView)findViewById(R.id.trade_name);
    	availableBuyAmountText=(TextView)findViewById(R.id.trade_available_buy_amount);
    	amountEdit=(EditText)findViewById(R.id.trade_amount);
    	bindEditText(codeEdit, 3);
    	bindEditText(amountEdit, 4);
	}

	@Override
	public void updateEditorState() {
		// Resets the spinner to its first entry, which the business class fills as lock.
		coveredSpinner.setSelection(0);
		codeEdit.setText("");
		nameText.setText("");
		availableBuyAmountText.setText("");
		amountEdit.setText("");
	}
    
    @Override
    public boolean isPriceEditorShown(){
    	// Checks run in order and stop at the first failure: missing code, then missing amount,
    	// then an amount that parses to 0 or less; each failure shows a tip and returns false.
    	if(TextUtils.isEmpty(getValue(Label.code))){
            DialogHelper.showTipDialog(getContext(), getContext().getString(R.string.hs_top_stock_code_not_null));
            return false;
        }
        if(TextUtils.isEmpty(getValue(Label.amount))){
            DialogHelper.showTipDialog(getContext(), getContext().getString(R.string.hs_top_commend_num_not_null));
            return false;
        }
        if(ParseUtils.parseLong(getValue(Label.amount), 0)<=0){
        	DialogHelper.showTipDialog(getContext(), getContext().getString(R.string.hs_top_commend_num_must_more_zero));
            return false;
        }
    	return super.isPriceEditorShown();
    }

	@Override
	public TextView findLabelView(Label label) {
		switch (label) {	
	        // Labels without a case here fall through to null.
	        case covered:
	        	return (TextView)findViewById(R.id.trade_covered_type_label);
	        case code:
	        	return (TextView)findViewById(R.id.trade_code_label);
	        case name:
	        	return (TextView)findViewById(R.id.trade_name_label);
	        case available_buy_amount:
	        	return (TextView)findViewById(R.id.trade_available_buy_amount_label);
	        case amount:
	        	return (TextView)findViewById(R.id.trade_amount_label);
        }
        return null;
	}

	@Override
	public TextView findTextView(Label label) {
		// covered has no text view; its spinner is reached through findSpinner instead.
		switch (label) {	
    		case code:
    			return codeEdit;
    		case name:
    			return nameText;
    		case available_buy_amount:
    			return availableBuyAmountText;
    		case amount:
    			return amountEdit;
		}
		return null;
	}
	
	@Override
	public Spinner findSpinner(Label label) {
		if(Label.covered==label){
			return coveredSpinner;
		}else{
			return super.findSpinner(label);
		}
	}

	@Override
	protected void onCodeCleared() {
		// Clearing the code leaves the spinner selection and the code field itself untouched.
		nameText.setText("");
		availableBuyAmountText.setText("");
		amountEdit.setText("");
		
	}

	@Override
	protected int adjustInputType(int inputType) {
		// Ignores the requested input type and always returns 6.
		return 6;
	}
}
