/*
 * Lays out the financial-product entrust form and maps each Label to its caption or input view, so
 * the shared entrust page can read and write fields by label. Both date fields start at today and
 * open the entrust page's date dialog on focus instead of a keyboard. Before submission,
 * isPriceEditorShown checks price and amount. When the amount is a whole multiple of the price, at
 * least as large as the required month count, it rewrites the dates to today and to today plus
 * that multiple in months.
 */
package com.wellebex.otc.service;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.model.Action;
import com.wellebex.winner.trade.model.Label;
import com.wellebex.winner.trade.tradepage.EntrustBusiness;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.entrustview.TradeEntrustMainView;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 理财业务-委托页面布局
 */
public class OTCServiceEntrustView extends TradeEntrustMainView {

	/**
	 * Set only by the (context, business) constructor; the date fields' focus listeners reach the
	 * entrust page through it.
	 */
	private EntrustBusiness entrustBusiness;
	private TextView priceText;
	private TextView nameText;
	private TextView availableText;
	private TextView tipText;
	private EditText codeEdit;
	private EditText amountEdit;
	private EditText beginDateEdit;
	private EditText endDateEdit;
	private TextView codeLabel;
	private TextView priceLabel;
	private TextView nameLabel;
	private TextView availableLabel;
	private TextView amountLabel;
	private TextView beginDateLabel;
	private TextView endDateLabel;

	public OTCServiceEntrustView(Context context, EntrustBusiness entrustBusiness) {
		super(context);
		this.entrustBusiness = entrustBusiness;
	}

	public OTCServiceEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initExtra() {
		// Inflates into this view itself, so every findViewById below resolves within that layout.
		this.inflate(getContext(), R.layout.trade_service_otc_entrust_view,
				this);

		codeLabel = (TextView) this.findViewById(R.id.trade_code_label);
		nameLabel = (TextView) this.findViewById(R.id.trade_name_label);
		priceLabel = (TextView) this.findViewById(R.id.trade_price_label);
		availableLabel = (TextView) this
				.findViewById(R.id.trade_available_label);
		amountLabel = (TextView) this.findViewById(R.id.trade_amount_label);
		beginDateLabel = (TextView) this
				.findViewById(R.id.trade_start_date_label);
		endDateLabel = (TextView) this.findViewById(R.id.trade_end_date_label);

		codeEdit = (EditText) this.findViewById(R.id.trade_code);
		nameText = (TextView) this.findViewById(R.id.trade_name);
		priceText = (TextView) this.findViewById(R.id.trade_price);
		beginDateEdit = (EditText) this.findViewById(R.id.startdateET);
		endDateEdit = (EditText) this.findViewById(R.id.enddateET);
		 availableText =
		 (TextView)this.findViewById(R.id.trade_available);
		amountEdit = (EditText) this.findViewById(R.id.trade_amount);
		tipText = (TextView)this.findViewById(R.id.tip);

		bindEditText(this.codeEdit, 3);
		addEditText(amountEdit);

		// 日期只通过日期对话框选择，不弹出键盘
		beginDateEdit.setInputType(InputType.TYPE_NULL);
		 endDateEdit.setInputType(InputType.TYPE_NULL);

		// Both dates default to today as formatted by AccountUtils; validation later overwrites
		// them.
		final String date = AccountUtils.formatDate(Calendar.getInstance());
		this.setValue(Label.begindate, date);
		 this.setValue(Label.enddate, date);

		findTextView(Label.begindate).setOnFocusChangeListener(
				new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Acts only on gaining focus: it hides the keyboard first, then opens the
						// date dialog bound to the begin-date label.
						if (hasFocus) {

							entrustBusiness.getEntrustPage()
									.closeMySoftKeyBoard();
							entrustBusiness.getEntrustPage().showDateDialog(
									Label.begindate);
						}
					}
				});

		findTextView(Label.enddate).setOnFocusChangeListener(
				new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							entrustBusiness.getEntrustPage()
									.closeMySoftKeyBoard();
							entrustBusiness.getEntrustPage().showDateDialog(
									Label.enddate);
						}
					}
				});

	}

	@Override
	protected void notifyViewInit() {
		// VIEW_INIT is fired before QUERY_AVAILABLE_FUNDS, so initial setup comes before the funds
		// lookup is requested.
		this.fireAction(Action.VIEW_INIT);
		this.fireAction(Action.QUERY_AVAILABLE_FUNDS);
	}

	@Override
	public TextView findLabelView(Label label) {
		TextView view = null;
		// Labels without a case yield null. Available funds and available shares share one caption
		// view, and tip returns the tip text itself since it has no separate caption.
		switch (label) {
		case code:
			view = codeLabel;
			break;
		case name:
			view = nameLabel;
			break;
		case price:
			view = priceLabel;
			break;
		case begindate:
			view = beginDateLabel;
			break;
		case enddate:
			view = endDateLabel;
			break;
		case available_funds:
		case available_shares:
			view = availableLabel;
			break;
		case amount:
			view = amountLabel;
			break;
		case tip:
			view = tipText;
		default:
			break;
		}
		return view;
	}

	@Override
	public TextView findTextView(Label label) {
		TextView view = null;
		// Mirrors findLabelView: funds and shares share one value view, and tip resolves to the
		// same view in both lookups.
		switch (label) {
		case code:
			view = codeEdit;
			break;
		case name:
			view = nameText;
			break;
		case price:
			view = priceText;
			break;
		case begindate:
			view = beginDateEdit;
			break;
		case enddate:
			view = endDateEdit;
			break;
		case available_funds:
		case available_shares:
			view = availableText;
			break;
		case amount:
			view = amountEdit;
			break;
		case tip:
			view = tipText;

		default:
			break;
		}
		return view;
	}

	@Override
	protected void onCodeCleared() {
		// Keeps the typed code but empties everything derived from the previous product, including
		// both dates, which stay blank until validation refills them.
		nameText.setText("");
		priceText.setText("");
		 beginDateEdit.setText("");
		 endDateEdit.setText("");
		 amountEdit.setText("");
		
		tipText.setText("");
	}

	@Override
	public void updateEditorState() {
		// Unlike onCodeCleared, this also empties the code field and makes it focusable again for
		// the next entry.
		codeEdit.setText("");
		nameText.setText("");
		priceText.setText("");
		 beginDateEdit.setText("");
		 endDateEdit.setText("");
		 amountEdit.setText("");
		
		tipText.setText("");
		codeEdit.setFocusable(true);
	}

	@Override
	public boolean isPriceEditorShown() {

		// Validates the form and returns false after a toast on the first failing check; otherwise
		// it sets the dates and returns true. The price text must parse as a float.
		boolean isRightPrice = false;
		 CharSequence baseValue = priceText.getText();
		 if (baseValue != null) {
			 isRightPrice = CommonUtils.isFloatString(baseValue.toString());
		 }

		if (!isRightPrice) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_otc_input_true_price)
					+ priceLabel.getText());			
			return isRightPrice;
		}

		boolean isRightAmount = isValidNumber(amountEdit);
		if (!isRightAmount) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_otc_input_true_price)
					+ amountLabel.getText());
			return isRightAmount;
		}

		
		Double amount = Double.parseDouble(amountEdit.getText().toString());
		Double price = Double.parseDouble(baseValue.toString());
		// The minimum month count defaults to 1 and comes from the buytime value when that is
		// numeric; the int cast truncates, so "2.5" becomes 2.
		int interval = 1;
		String buyTimeString = getValue(Label.buytime);
		if (CommonUtils.isFloatString(buyTimeString) ){
			interval = (int) Double.parseDouble(buyTimeString);
		}
		int multiple = 0;

		// 金额须为单价的整数倍，倍数即购买月数
		if (price.doubleValue() != 0
				&& BigDecimal.valueOf(amount).remainder(BigDecimal.valueOf(price)).signum() == 0) {
			// Example: price 1000, amount 3000 and buytime 2 give remainder 0 and multiple 3, so
			// the end date becomes today plus three months. Amount 1000 gives multiple 1, below 2,
			// and fails. BigDecimal.valueOf uses each double's shortest decimal form, so amount
			// 0.3 over price 0.1 divides exactly.
			multiple = BigDecimal.valueOf(amount).divideToIntegralValue(BigDecimal.valueOf(price)).intValue();
			if (interval > multiple) {
				ToastUtil.showShortToast(String.format(getContext().getString(R.string.hs_otc_input_zheng_money),interval,interval));
				
				return false;
			}
			// The dates are reset from the current clock at validation time, replacing whatever
			// was picked in the date dialogs.
			this.setValue(Label.begindate,
					AccountUtils.formatDate(Calendar.getInstance()));
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, multiple);
			this.setValue(Label.enddate,
					AccountUtils.formatDate(calendar));
		} else {
			// Reached for a zero price or any remainder, for example amount 2500 at price 1000;
			// the message is formatted with the month count twice.
			ToastUtil.showShortToast(String.format(getContext().getString(R.string.hs_otc_input_zheng_money),interval,interval));
			return false;
		}
		return true;
	}
}
