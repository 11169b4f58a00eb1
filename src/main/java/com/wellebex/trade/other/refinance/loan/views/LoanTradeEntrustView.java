/*
 * Builds the loan trade order form: a code field, read-only name, rate and available-amount
 * labels, date and type spinners, an entrust-number field and an amount field. initExtra binds
 * them and installs a two-entry type spinner. When that selection changes, onSpinnerItemSelected
 * enables the entrust-number field only for the second entry. isPriceEditorShown checks the
 * entrust number when that entry is chosen, then the amount, then defers to the base checks.
 * onCodeCleared and updateEditorState both blank the dependent fields, and updateEditorState also
 * clears the code.
 */
package com.wellebex.trade.other.refinance.loan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class LoanTradeEntrustView extends TradeEntrustMainView {

	private EditText codeEdit;
	private TextView nameText;
	private TextView rateText;
	private Spinner dateSpinner;
	private Spinner typeSpinner;
	private EditText entrustNoEdit;
	private TextView enableAmountText;
	private EditText amountEdit;

	public LoanTradeEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoanTradeEntrustView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trade_loan_entrust_view;
	}

	@Override
	protected void initExtra() {
		super.initExtra();

		codeEdit = (EditText) findViewById(R.id.trade_code);
		nameText = (TextView) findViewById(R.id.trade_name);
		dateSpinner = (Spinner) findViewById(R.id.trade_date);
		rateText = (TextView) findViewById(R.id.trade_rate);
		typeSpinner = (Spinner) findViewById(R.id.trade_type);
		entrustNoEdit = (EditText) findViewById(R.id.trade_no);
		enableAmountText = (TextView) findViewById(R.id.trade_available);
		amountEdit = (EditText) findViewById(R.id.trade_amount);

		addTypedEditText(codeEdit, 6);
		addTypedEditText(entrustNoEdit, 0);
		addTypedEditText(amountEdit, 0);

		bindSpinnerListener(typeSpinner);

		// Position 0 is the first entry and position 1 the second. onSpinnerItemSelected and
		// isPriceEditorShown test those positions, so reordering this array changes which entry
		// needs an entrust number.
		final ArrayAdapter<String> entrustPropAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, new String[] { "意向委托", "确定委托" });
		entrustPropAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(entrustPropAdapter);
	}

	@Override
	public TextView findTextView(Label label) {

		TextView targetView = null;

		// Date and type have no case here because findSpinner returns them; any unmatched label
		// gives null.
		switch (label) {
		case code:
			targetView = codeEdit;
			break;
		case name:
			targetView = nameText;
			break;
		case amount:
			targetView = amountEdit;
			break;
		case rate:
			targetView = rateText;
			break;
		case enableamount:
			targetView = enableAmountText;
			break;
		case entrustno:
			targetView = entrustNoEdit;
			break;
		}

		return targetView;
	}

	@Override
	public Spinner findSpinner(Label label) {
		Spinner targetSpinner = null;

		switch (label) {
		case date:
			targetSpinner = dateSpinner;
			break;
		case type:
			targetSpinner = typeSpinner;
			break;
		}

		return targetSpinner;
	}

	@Override
	protected void onSpinnerItemSelected(AdapterView<?> parent, int position) {
		super.onSpinnerItemSelected(parent, position);

		// Comparing view ids means only events from the type spinner change the entrust-number
		// field; other spinners get just the base handling.
		if (parent.getId() == this.findSpinner(Label.type).getId()) {
			if (position == 0) {
				entrustNoEdit.setEnabled(false);
			} else if (1 == position) {
				entrustNoEdit.setEnabled(true);
			}
		}
	}

	@Override
	public boolean isPriceEditorShown() {
		boolean ret = true;
		int checkedId = typeSpinner.getSelectedItemPosition();
		// Position 1 requires a non-blank entrust number; at position 0 the check is skipped,
		// matching the field being disabled there.
		if (1 == checkedId) {
			String orderNo = entrustNoEdit.getText().toString();
			if (CommonUtils.isBlank(orderNo)) {
				ret = false;
				ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_arrange_id_not_null));
				return ret;
			}
		}

		String amount = amountEdit.getText().toString();
		if (CommonUtils.isBlank(amount)) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_commend_num_not_null));
			return false;
		}

		// Reaching this point means both local checks passed, so the result is whatever the base
		// validation decides.
		return super.isPriceEditorShown();
	}

	@Override
	protected void onCodeCleared() {
		super.onCodeCleared();

		nameText.setText("");
		rateText.setText("");

		entrustNoEdit.setText("");
		enableAmountText.setText("");
		amountEdit.setText("");
	}

	@Override
	public void updateEditorState() {
		super.updateEditorState();

		codeEdit.setText("");
		nameText.setText("");
		rateText.setText("");

		entrustNoEdit.setText("");
		enableAmountText.setText("");
		amountEdit.setText("");

	}
}
