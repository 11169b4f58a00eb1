/*
 * Order form with a chosen date. Besides the code, amount and balance views, it has a hope-date
 * field that opens a DatePickerDialog. The picked date is stored in calendar and shown as
 * yyyyMMdd. The base TradeEntrustMainView finds the views by Label through findLabelView and
 * findTextView. notifyViewInit and updateEditorState start a QUERY_AVAILABLE_FUNDS request.
 * isPriceEditorShown blocks the order until the amount is a valid number and a date has been
 * picked.
 */
package com.wellebex.otc.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.inter.StockEligPrincipleInterface;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FundOTCSubEntrustView extends TradeEntrustMainView implements
		StockEligPrincipleInterface {

	private Context context;

	private TextView codeLabel;
	private TextView nameLabel;
	private TextView dateLabel;
	private TextView yieldLabel;
	private TextView availableLabel;// 可用金额
	private TextView amountLabel;
	private TextView hopeDateLabel;

	private EditText codeInput;
	private TextView nameText;
	private TextView dateText;
	private TextView yieldText;
	private TextView availableText;// 可用金额
	private EditText amountInput;
	private TextView hopeDateText;

	/**
	 * Holds the last picked date. It starts at the current time, so the first dialog opens on
	 * today and later dialogs open on the previous pick.
	 */
	private Calendar calendar = Calendar.getInstance();

	public FundOTCSubEntrustView(Context context) {
		super(context);
		this.context = context;
	}

	public FundOTCSubEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void initExtra() {
		// 在这里完成界面的绘制，
		inflate(getContext(), R.layout.trade_fund_otc_sub_entrust_view, this);

		codeLabel = (TextView) findViewById(R.id.trade_code_label);
		nameLabel = (TextView) findViewById(R.id.trade_name_label);
		dateLabel = (TextView) findViewById(R.id.trade_date_label);
		yieldLabel = (TextView) findViewById(R.id.trade_yield_label);
		availableLabel = (TextView) findViewById(R.id.trade_available_label);
		amountLabel = (TextView) findViewById(R.id.trade_amount_label);
		hopeDateLabel = (TextView) findViewById(R.id.trade_hope_date_label);

		codeInput = (EditText) findViewById(R.id.trade_code);
		nameText = (TextView) findViewById(R.id.trade_name);
		dateText = (TextView) findViewById(R.id.trade_date);
		yieldText = (TextView) findViewById(R.id.trade_yield);
		availableText = (TextView) findViewById(R.id.trade_available);
		amountInput = (EditText) findViewById(R.id.trade_amount);
		hopeDateText = (TextView) findViewById(R.id.trade_hope_date);

		hopeDateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calendar.MONTH is zero-based, the same as the month DatePickerDialog expects, so
				// no offset is applied.
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						context, dateSetListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();

			}
		});
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

		bindEditText(codeInput, 3);
		addEditText(amountInput);
	}
	
	/**
	 * Only Label.amount has an effect, and type goes straight to setInputType; any other label is
	 * ignored.
	 */
	public void setAmountInputType(Label label, int type) {
		switch (label) {
		case amount:
			amountInput.setInputType(type);
			break;
		default:
			break;
		}
		
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker's monthOfYear is zero-based like Calendar.MONTH, so it is stored
			// unchanged.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			inflateLayout();
		}
	};

	/**
	 * Writes eight digits: the year, a two-digit month and a two-digit day. For example, month
	 * index 2 from the picker prints as 03.
	 */
	private void inflateLayout() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		hopeDateText.setText(format.format(calendar.getTime()));
	}

	@Override
	protected void notifyViewInit() {
		fireAction(Action.QUERY_AVAILABLE_FUNDS);// 这个动作相当于是去请求数据
	}

	@Override
	public TextView findLabelView(Label label) {
		TextView view = null;
		switch (label) {
		case amount:// 金额
			view = amountLabel;
			break;
		case code:// 基金代码
			view = codeLabel;
			break;
		case name:// 基金名称
			view = nameLabel;
			break;
		case date:// 净值日期
			view = dateLabel;
			break;
		case yield:// 净值
			view = yieldLabel;
			break;
		// available_shares and available_funds share one caption here and one value view in
		// findTextView.
		case available_shares:// 可用份额
		case available_funds:// 可用余额
			view = availableLabel;
			break;
		case hope_date:
			view = hopeDateLabel;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public TextView findTextView(Label label) {
		TextView view = null;
		switch (label) {
		case amount:// 金额
			view = amountInput;
			break;
		case code:// 基金代码
			view = codeInput;
			break;
		case name:// 基金名称
			view = nameText;
			break;
		case date:// 净值日期
			view = dateText;
			break;
		case yield:// 净值
			view = yieldText;
			break;
		case available_shares:// 可用份额
		case available_funds:// 可用余额
			view = availableText;
			break;
		case hope_date:
			view = hopeDateText;
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Puts the placeholder text back in the date field, which isPriceEditorShown treats as no date
	 * chosen.
	 */
	@Override
	protected void onCodeCleared() {
		nameText.setText("");
		dateText.setText("");
		yieldText.setText("");
		amountInput.setText("");
		hopeDateText.setText("点击选择日期");
	}

	@Override
	public void updateEditorState() {
		codeInput.setText("");
		nameText.setText("");
		dateText.setText("");
		yieldText.setText("");
		availableText.setText("");
		amountInput.setText("");
		hopeDateText.setText("点击选择日期");
		// Makes the date field clickable again as part of the reset.
		hopeDateText.setEnabled(true);
		fireAction(Action.QUERY_AVAILABLE_FUNDS);
	}

	@Override
	public boolean isPriceEditorShown() {
		// The amount is checked first. The date counts as missing while it still shows the
		// placeholder or contains "--". Each failure shows a toast built from the matching
		// caption.
		if (!isValidNumber(amountInput)) {
			ToastUtil.showShortToast(String.format(
					context.getString(R.string.hs_otc_input_true_content),
					amountLabel.getText()));
			return false;
		} else if ("点击选择日期".equals(hopeDateText.getText().toString())
				|| hopeDateText.getText().toString().contains("--")) {
			ToastUtil.showShortToast(String.format(
					context.getString(R.string.hs_otc_please_select),
					hopeDateLabel.getText()));
			return false;
		}
		return true;
	}
}
