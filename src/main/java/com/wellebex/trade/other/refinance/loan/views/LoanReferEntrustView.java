/*
 * Builds the refer order form with code, amount and oppno text fields plus a flag checkbox, hooked
 * into TradeEntrustMainView. initExtra binds the widgets, and findTextView and findCheckBox hand
 * them to the framework by Label. isPriceEditorShown validates the three text fields in a fixed
 * order and stops at the first failure with a toast. updateEditorState clears every field and
 * unchecks the flag. A focus listener on the code field fires Action.CODE_LOST_FOCUS when it loses
 * focus.
 */
package com.wellebex.trade.other.refinance.loan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

public class LoanReferEntrustView extends TradeEntrustMainView {

	private EditText codeEdit;

	private EditText amountEdit;

	private EditText oppnoEdit;

	private CheckBox flagCheckBox;

	public LoanReferEntrustView(Context context) {
		super(context);
	}

	public LoanReferEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initExtra() {
		super.initExtra();

		codeEdit = (EditText) findViewById(R.id.trade_code);
		amountEdit = (EditText) findViewById(R.id.trade_amount);
		oppnoEdit = (EditText) findViewById(R.id.trade_oppno);
		flagCheckBox = (CheckBox) findViewById(R.id.trade_flag);

		addTypedEditText(codeEdit, 0);
		addTypedEditText(amountEdit, 0);
		addTypedEditText(oppnoEdit, 0);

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
		return R.layout.loan_refer_entrust_view;
	}

	@Override
	public TextView findTextView(Label label) {
		TextView textView = null;

		switch (label) {
		case code:
			textView = codeEdit;
			break;
		case amount:
			textView = amountEdit;
			break;
		case oppno:
			textView = oppnoEdit;
			break;
		}
		return textView;
	}

	@Override
	public CheckBox findCheckBox(Label label) {
		CheckBox chkBox = null;

		// Only Label.flag maps to a widget; any other label returns null.
		switch (label) {
		case flag:
			chkBox = flagCheckBox;
			break;
		}

		return chkBox;
	}

	@Override
	public boolean isPriceEditorShown() {
		boolean ret = true;
		String spellStockCode = codeEdit.getText().toString();
		if (CommonUtils.isBlank(spellStockCode)) {
			ret = false;
			ToastUtil.showToastById(R.string.hs_tother_heyue_num_not_null);
			return ret;
		}

		// What counts as a valid amount is decided by the inherited isValidNumber; this view adds
		// no range check of its own.
		ret = isValidNumber(amountEdit);
		if (!ret) {
			ToastUtil.showToastById(R.string.hs_tother_input_true_num);
			return ret;
		}

		ret = !CommonUtils.isBlank(oppnoEdit.getText().toString());
		if (!ret) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_tother_fangzhengjin_num_not_null));
			return ret;
		}

		return ret;
	}

	@Override
	public void updateEditorState() {
		super.updateEditorState();
		
		// These clears run after the base reset, so the blanks here are what remain whatever
		// super.updateEditorState wrote to these widgets.
		codeEdit.setText("");
		amountEdit.setText("");
		oppnoEdit.setText("");
		flagCheckBox.setChecked(false);
	}
}
