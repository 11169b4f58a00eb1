/*
 * An entry form with no code field: an amount, a one-entry money type spinner, date and type
 * spinners, a start and end date pair, and enable and rate rows. A type change toggles the date
 * pair and then fires CONVENTION_TYPE_CHANGE for every position. A date change fires
 * CONVENTION_DATE_CHANGE. Widgets reach the TradeEntrustMainView base through findTextView,
 * findSpinner and findTableRow by Label.
 */
package com.wellebex.trade.other.refinance.convention.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class ConventionRzEntrustView extends TradeEntrustMainView{

	private EditText startDateEdit;
	private EditText endDateEdit;
	private Spinner dateSpinner;
	private EditText amountEdit;
	private Spinner typeSpinner;
	private TextView enableMoneyView;
	private TextView rateView;
	private TableRow enableRow;
	private TableRow rateRow;
	private Spinner moneyTypeSpinner;


	
	
	public ConventionRzEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public ConventionRzEntrustView(Context context) {
		super(context);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.convention_rz_entrust_view;		 
	}
	
	@Override
	protected void initExtra() {
		super.initExtra();
		 moneyTypeSpinner=(Spinner)findViewById(R.id.trade_money_type);
		 dateSpinner=(Spinner)findViewById(R.id.trade_date);
		 typeSpinner=(Spinner)findViewById(R.id.trade_type);
		 amountEdit=(EditText)findViewById(R.id.trade_amount);
		 startDateEdit = (EditText) findViewById(R.id.trade_startdate);
		 endDateEdit = (EditText) findViewById(R.id.trade_enddate);
		 enableMoneyView = (TextView) findViewById(R.id.trade_enable_money);
		 rateView = (TextView) findViewById(R.id.trade_rate);
		 enableRow = (TableRow) findViewById(R.id.trade_enable_money_row);
		 rateRow = (TableRow) findViewById(R.id.trade_rate_row);
		 
		// Only the amount field is bound with bindEditText, as the form has no code field.
		bindEditText(amountEdit, 1);

		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, new String[] {"T+0约定", "T+1约定", "混合模式"});		
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		
		// The money type list has one entry, so its spinner can only sit at position 0.
		ArrayAdapter<String> moneyTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, new String[] {"人民币"});		
		moneyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		moneyTypeSpinner.setAdapter(moneyTypeAdapter);
		
		bindSpinnerListener(typeSpinner);
		bindSpinnerListener(dateSpinner);
		
		// TYPE_NULL keeps the keyboard from typing into the date fields; only their enabled state
		// changes here.
		startDateEdit.setInputType(InputType.TYPE_NULL);
		endDateEdit.setInputType(InputType.TYPE_NULL);
		
	}
	
	@Override
	protected void onSpinnerItemSelected(AdapterView<?> parent, int position) {
		super.onSpinnerItemSelected(parent, position);
		
		if(parent.getId()==typeSpinner.getId()){
			// The third type entry enables the date pair and the others disable it. The action
			// fires afterwards in every case, so its handlers see the updated enabled state.
			if (2 == position) {
				startDateEdit.setEnabled(true);
				endDateEdit.setEnabled(true);
			} else {
				startDateEdit.setEnabled(false);
				endDateEdit.setEnabled(false);
			}
			fireAction(Action.CONVENTION_TYPE_CHANGE);
		}else if(parent.getId()==dateSpinner.getId()){
			fireAction(Action.CONVENTION_DATE_CHANGE);
		}
	}
	
	@Override
	public TextView findTextView(Label label){
		TextView result=null;
		// code and name have no case here and return null.
		switch (label){
		case amount:
			result=amountEdit;
			break;
		case start_date:
			result = startDateEdit;
			break;
		case end_date:
			result = endDateEdit;
			break;
		// The enable_balance label is answered with enableMoneyView.
		case enable_balance:
			result = enableMoneyView;
			break;
		case rate:
			result = rateView;
			break;
		}
		return result;
	}
	
	@Override
	public TableRow findTableRow(Label label) {
		// Only the enable and rate rows are exposed; other labels give null.
		TableRow result = null;
		switch (label) {
		case enable_row:
			result = enableRow;
			break;
		case rate_row:
			result = rateRow;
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
		case moneytype:
			result=moneyTypeSpinner;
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
		// Only the amount is checked, and a failure shows the money error toast.
		valid = isValidNumber(amountEdit);
		if (!valid) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_input_true_money));
			return valid;
		}
		return valid;
	}
	
	
	@Override
	public void updateEditorState() {
		super.updateEditorState();
		// Only the amount needs clearing, since this form has no code or name field.
		amountEdit.setText("");
		
	}
	
	@Override
	protected void onCodeCleared() {
		super.onCodeCleared();
		// Although there is no code field here, a cleared code still empties the amount.
		amountEdit.setText("");
	}
}
