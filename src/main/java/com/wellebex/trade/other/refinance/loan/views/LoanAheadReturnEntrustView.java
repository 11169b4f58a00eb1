/*
 * Builds the early-repayment order form: a code field, a date field filled with today's date, and
 * a reason spinner, all plugged into the TradeEntrustMainView framework. initExtra binds the
 * widgets from the layout that getLayoutId names, and findTextView and findSpinner hand them to
 * the shared trade logic by Label. isPriceEditorShown is the validation gate and updateEditorState
 * resets the form. When the code field loses focus it fires Action.CODE_LOST_FOCUS so the
 * framework can react to a finished entry.
 */
package com.wellebex.trade.other.refinance.loan.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.util.Calendar;

/**
 * 
 * 提前还款下单视图
 * 
 */
public class LoanAheadReturnEntrustView extends TradeEntrustMainView {

	private EditText codeEdit;

	private EditText dateEdit;

	private Spinner reasonSpinner;

	public LoanAheadReturnEntrustView(Context context) {
		super(context);
	}

	public LoanAheadReturnEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initExtra() {
		super.initExtra();

		codeEdit = (EditText) findViewById(R.id.trade_code);
		dateEdit = (EditText) findViewById(R.id.trade_date);
		reasonSpinner = (Spinner) findViewById(R.id.trade_reason);

		addTypedEditText(codeEdit, 0);

		// TYPE_NULL keeps the soft keyboard from opening for this field; its value comes from
		// updateEditorState instead of typing.
		dateEdit.setInputType(InputType.TYPE_NULL);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy, new String[] { "司法冻结", "要约收购", "召开股东大会", "其它原因" });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reasonSpinner.setAdapter(adapter);

		// CODE_LOST_FOCUS fires only when the code field loses focus.
		codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					fireAction(Action.CODE_LOST_FOCUS);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.loan_return_entrust_view;
	}

	@Override
	public TextView findTextView(Label label) {
		TextView textView = null;

		// Labels other than code and date fall through and yield null, so callers must cope with a
		// missing widget; a null label makes the enum switch throw NullPointerException.
		switch (label) {
		case code:
			textView = codeEdit;
			break;
		case date:
			textView = dateEdit;
			break;
		}
		return textView;
	}

	@Override
	public Spinner findSpinner(Label label) {
		Spinner spinner = null;
		switch (label) {
		case reason:
			spinner = reasonSpinner;
			break;
		}

		return spinner;
	}

	@Override
	public boolean isPriceEditorShown() {
		boolean ret = true;
		String spellStockCode = codeEdit.getText().toString();
		// Only emptiness of the code is checked: a blank value shows a toast and returns false,
		// and any non-blank value returns true with no further validation.
		if (CommonUtils.isBlank(spellStockCode)) {
			ret = false;
			ToastUtil.showToastById(R.string.hs_tother_heyue_num_not_null);
		}

		return ret;
	}

	@Override
	public void updateEditorState() {
		super.updateEditorState();

		codeEdit.setText("");
		// Each reset puts today's date from the device clock in the field, replacing whatever was
		// there.
		dateEdit.setText(AccountUtils.toDateString(Calendar.getInstance()));
	}

}
