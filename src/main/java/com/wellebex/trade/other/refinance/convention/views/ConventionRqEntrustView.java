/*
 * An entry form with a code, a name display, an amount, stock account, date and type spinners, a
 * start and end date pair, and enable and rate rows. The type spinner controls the date pair: its
 * third entry enables both date fields, while any other entry fires CONVENTION_TYPE_CHANGE and
 * disables them. A date spinner change fires CONVENTION_DATE_CHANGE. The base reads and writes the
 * widgets through findTextView, findSpinner and findTableRow by Label.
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
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class ConventionRqEntrustView extends TradeEntrustMainView{

	private EditText startDateEdit;
	private EditText endDateEdit;
	private Spinner dateSpinner;
	private EditText amountEdit;
	private Spinner typeSpinner;
	private TextView nameView;
	private TextView enableBalanceView;
	private TextView rateView;
	private EditText codeEdit;
	private TableRow enableRow;
	private TableRow rateRow;
	private Spinner stockAccountSpinner;

	public ConventionRqEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConventionRqEntrustView(Context context) {
		super(context);
	}
	
	
	@Override
	protected void initExtra() {
		super.initExtra();
		// The layout is inflated into this view before any findViewById, since the lookups below
		// need its children to exist.
		inflate(getContext(), R.layout.convention_rq_entrust_view, this);
		 codeEdit=(EditText)findViewById(R.id.trade_code);
		 nameView=(TextView)findViewById(R.id.trade_name);
		 dateSpinner=(Spinner)findViewById(R.id.trade_date);
		 typeSpinner=(Spinner)findViewById(R.id.trade_type);
		 amountEdit=(EditText)findViewById(R.id.trade_amount);
		 stockAccountSpinner = (Spinner) findViewById(R.id.trade_stockaccount);
		 startDateEdit = (EditText) findViewById(R.id.trade_startdate);
		 endDateEdit = (EditText) findViewById(R.id.trade_enddate);
		 enableBalanceView = (TextView) findViewById(R.id.trade_enable_amount);
		 rateView = (TextView) findViewById(R.id.trade_rate);
		 enableRow = (TableRow) findViewById(R.id.trade_enable_amount_row);
		 rateRow = (TableRow) findViewById(R.id.trade_rate_row);
		 
		bindEditText(codeEdit, 3);
		bindEditText(amountEdit, 1);

		// The stock account choices come from TradeAccountUtils rather than from a fixed list.
		ArrayAdapter<CharSequence> stockAccountAdapter=TradeAccountUtils.createSpinnerAdapter(getContext());		
		stockAccountSpinner.setAdapter(stockAccountAdapter);		
	
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, new String[] {"T+0约定", "T+1约定", "混合模式"});		
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		bindSpinnerListener(typeSpinner);
		bindSpinnerListener(dateSpinner);
		
		// TYPE_NULL stops the keyboard from typing into the date fields; onSpinnerItemSelected
		// only toggles whether they are enabled.
		startDateEdit.setInputType(InputType.TYPE_NULL);
		endDateEdit.setInputType(InputType.TYPE_NULL);
		
	}
	
	@Override
	protected void onSpinnerItemSelected(AdapterView<?> parent, int position) {
		super.onSpinnerItemSelected(parent, position);
		// Spinners are told apart by view id; type and date come from different resource ids.
		if(parent.getId()==typeSpinner.getId()){
			// Position 2 is the third type entry: it enables the date fields and fires no action.
			// Positions 0 and 1 fire the action first and disable the fields afterwards, so
			// handlers still see the previous enabled state.
			if (2 == position) {
				startDateEdit.setEnabled(true);
				endDateEdit.setEnabled(true);
			} else {
				fireAction(Action.CONVENTION_TYPE_CHANGE);
				startDateEdit.setEnabled(false);
				endDateEdit.setEnabled(false);
			}
		}else if(parent.getId()==dateSpinner.getId()){
			fireAction(Action.CONVENTION_DATE_CHANGE);
		}
	}

	@Override
	public TextView findTextView(Label label) {
		TextView result = null;
		// Labels without a case here, such as date or type, return null.
		switch (label) {
		
		case code:
			result = codeEdit;
			break;
		case name:
			result = nameView;
			break;
		case amount:
			result = amountEdit;
			break;
		case start_date:
			result = startDateEdit;
			break;
		case end_date:
			result = endDateEdit;
			break;
		case enable_balance:
			result = enableBalanceView;
			break;
		case rate:
			result = rateView;
			break;
		}
		return result;
	}
	
	@Override
	public TableRow findTableRow(Label label) {
		// Only the enable and rate rows are exposed; any other label gives null.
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
	public Spinner findSpinner(Label label){
		Spinner result=null;
		switch(label){
		case date:
			result=dateSpinner;
			break;
		case stockaccount:
			result=stockAccountSpinner;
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
		// Only the amount is validated; a failure shows a toast and returns false.
		valid = isValidNumber(amountEdit);
		if (!valid) {
			ToastUtil.showToastById(R.string.hs_tother_input_true_num);
			return valid;
		}
		return valid;
	}
	
	@Override
	protected void onCodeCleared() {
		// Clearing the code also empties the name and the amount, so nothing from the old code
		// stays on screen.
		super.onCodeCleared();
		nameView.setText("");
		amountEdit.setText("");
	}
	
	@Override
	public void updateEditorState() {
		super.updateEditorState();
		codeEdit.setText("");
		nameView.setText("");
		amountEdit.setText("");
	}
}
