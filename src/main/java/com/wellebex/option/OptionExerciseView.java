/*
 * Lays out the exercise form and hands its widgets to TradeEntrustMainView by Label. The contract
 * spinner starts with an empty adapter and disabled. OptionExercise later swaps in matching
 * contracts, and this view empties and disables the spinner again whenever the code drops below
 * six characters. On init it also fires QUERY_AVAILABLE_FUNDS, and isPriceEditorShown checks code,
 * selected contract and amount before an order may go ahead.
 */
package com.wellebex.option;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

/**
 *
 * 期权行权view
 *
 */
public class OptionExerciseView extends TradeEntrustMainView {
	// 代码框
	private EditText codeEdit;

	// 合约编号
	private Spinner contractSpinner;

	// 合约名称
	private TextView nameView;

	// 可用资金
	private TextView availableFundsView;

	// 可用备兑
	private TextView availableBuyAmountView;

	// 备兑个数
	private EditText amountEdit;

	public OptionExerciseView(Context context) {
		super(context);
	}

	public OptionExerciseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.trade_option_exercise_view;
	}

	@Override
	protected void initExtra() {
		// 代码框
		codeEdit = (EditText) findViewById(R.id.trade_code);

		// 合约编号
		contractSpinner = (Spinner) findViewById(R.id.trade_contract);

		// 合约名称
		nameView = (TextView) findViewById(R.id.trade_name);

		// 可用资金
		availableFundsView = (TextView) findViewById(R.id.trade_available_funds);

		// 可用备兑
		availableBuyAmountView = (TextView) findViewById(R.id.trade_available_buy_amount);

		// 备兑个数
		amountEdit = (EditText) findViewById(R.id.trade_amount);

		// Starts empty and disabled, so nothing can be chosen until OptionExercise installs
		// contracts for a queried code.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		contractSpinner.setAdapter(adapter);
		contractSpinner.setEnabled(false);

		// Only code and amount are bound as editors; the contract is a spinner.
		bindEditText(codeEdit, 3);

		bindEditText(amountEdit, 4);
	}

	@Override
	public TextView findLabelView(Label labelType) {
		TextView textView = null;
		switch (labelType) {
			case code: {
				textView = (TextView) findViewById(R.id.trade_code_label);
				break;
			}

			case contract: {
				textView = (TextView) findViewById(R.id.trade_contract_label);
				break;
			}

			case name: {
				textView = (TextView) findViewById(R.id.trade_name_label);
				break;
			}

			case available_funds: {
				textView = (TextView) findViewById(R.id.trade_available_funds_label);
				break;
			}

			case available_buy_amount: {
				textView = (TextView) findViewById(R.id.trade_available_buy_amount_label);
				break;
			}

			case amount: {
				textView = (TextView) findViewById(R.id.trade_amount_label);
				break;
			}
		}
		return textView;
	}

	@Override
	public TextView findTextView(Label labelType) {
		TextView textView = null;
		switch (labelType) {
			case code: {
				textView = codeEdit;
				break;
			}
			
			case name: {
				textView = nameView;
				break;
			}

			case available_buy_amount: {
				textView = availableBuyAmountView;
				break;
			}

			case available_funds: {
				textView = availableFundsView;
				break;
			}

			case amount: {
				textView = amountEdit;
				break;
			}
		}
		return textView;
	}

	@Override
	public Spinner findSpinner(Label labelType) {
		if (Label.contract == labelType) {
			return contractSpinner;
		} else {
			return super.findSpinner(labelType);
		}
	}

	@Override
	protected void onCodeCleared() {
		// 股票名称
		nameView.setText("");
		
		// 可用备兑数量
		availableBuyAmountView.setText("");

		amountEdit.setText("");
	}

	@Override
	public void updateEditorState() {
		codeEdit.setText("");
		contractSpinner.setSelection(0);
		nameView.setText("");
		availableBuyAmountView.setText("");
		amountEdit.setText("");
	}

	@Override
	protected void onCodeTextChanged(EditText editText, CharSequence s) {
		int viewId = editText.getId();

		if (R.id.trade_code == viewId) {
			// Reads the field itself rather than s. Every change that leaves six or more
			// characters fires QUERY_CODE, with no check for an unchanged code.
			String code = codeEdit.getText().toString();
			if (code.length() >= 6) {
				fireAction(Action.QUERY_CODE);
			} else {
				// Below six characters the spinner gets a fresh empty adapter and is disabled,
				// which drops the contracts listed for the old code.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_mktbuy);
		        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				contractSpinner.setAdapter(adapter);
				contractSpinner.setEnabled(false);

        		nameView.setText("");		
        		availableBuyAmountView.setText("");
        		amountEdit.setText("");
			}
		}
	}

	@Override
	protected void notifyViewInit() {
		super.notifyViewInit();

		// 从服务端获取可用资金
		fireAction(Action.QUERY_AVAILABLE_FUNDS);
	}

	@Override
	public boolean isPriceEditorShown() {
		if (TextUtils.isEmpty(getValue(Label.code))) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_top_biao_stock_not_null));
			return false;
		} else if (findSpinner(Label.contract).getSelectedItem() == null) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_top_heyue_code_not_null));
			return false;
		} else if (TextUtils.isEmpty(findSpinner(Label.contract).getSelectedItem().toString())) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_top_heyue_code_not_null));
			return false;
		} else if (TextUtils.isEmpty(getValue(Label.amount))) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_top_hangquan_num_not_null));
			return false;
		} else {
			int alertId = InputValidator.validateAmount(getValue(Label.amount));
			if (alertId != 0) {
				ToastUtil.showToastById(alertId);
				return false;
			}
		}
		return true;
	}
}
