/*
 * Provides an order-entry form that keeps one loaded Stock as shared state, lets the user type a
 * code, price, protection price and amount, and reports changes to a status listener. A code is
 * queried through networkHandler, and replies are re-posted to dispatchEvent. A matching row
 * becomes the Stock through applyStock, which then loads accounts and entrust properties, sends a
 * stock-info query and moves focus. The visibility of priceRow alone selects between limit-price
 * mode and entrust-property mode, and the getters, validation, submit readiness and confirm text
 * all branch on it. doClearData drops the Stock and resets every field, with updatingPrice set so
 * that the resulting text changes raise no price callbacks.
 */
package com.wellebex.winner.trade.views.entrustview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.StockInfoDetailRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.HsEntrusViewAction;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.model.TypedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.utils.OrderQuantityHelper;
import com.wellebex.winner.trade.utils.QuantityAdjuster;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HsNewTradeNormalEntrustView extends FrameLayout implements
		HsEntrusViewAction {

	/**
	 * Receives the form's status callbacks through setStatusChangedListener; most call sites skip
	 * the callback while it is null.
	 */
	protected HsTradeNormalEntrustView.IStatusChanged statusChangedListener;

	private QuantityAdjuster amountKbHelper;
	private OrderQuantityHelper quantityButtons;

	private LinearLayout searchContainer;
	private HsTradeCodeSearchLayout codeSearchLayout;
	private INewSoftKeyboard keyboard;

	protected LinearLayout priceProtectRow;
	protected EditText priceProtectEdit;
	private NewStockAccount stockType;

	protected String passStockAccount;
	protected Spinner entrustPropSpinner;

	private View priceRow;
	private LinearLayout realUsedDayLayout;

	private TextView realUsedDayView;
	private TextView codeLabel;
	private TextView nameLabel;
	private TextView enableAmountLabel;

	private TextView priceUpLabel;
	private TextView priceUpView;
	private TextView priceLowLabel;
	private TextView priceLowView;

	/**
	 * Becomes true once the account request issued by loadAccounts completes, so later calls with
	 * no adapter do not request again.
	 */
	private boolean accountLoaded = false;
	/**
	 * Label text last given to setEnableAmountLabel; setEnableAmount uses it to decide whether the
	 * enable amount is rounded.
	 */
	private String enableAmountText = "";

	protected LimitedInputWatcher priceProtectWatcher = new LimitedInputWatcher(
			4, 100);

	/**
	 * Submit-button text captured lazily the first time it is needed, so a computed balance can be
	 * appended to it and removed again without piling up.
	 */
	protected String submitBalanceBase = "";

	private LimitedInputWatcher pricePrecisionWatcher = new LimitedInputWatcher(
			10, 100);

	private LimitedInputWatcher priceWatcher = new LimitedInputWatcher(4, 100);

	/**
	 * Indexed by the `which` argument in dialogClickListener to pick the account text to select.
	 */
	private String dialogItems[];
	private ExchangeStockQuery responseMessage;
	private String codeType;
	private String exchangeType;

	private int keyboardType = 6;

	/**
	 * Re-entrance guard: while true, onPriceChanged does nothing. doClearData also holds it during
	 * its reset.
	 */
	private boolean updatingPrice;

	protected Stock stock;

	protected EditText priceEdit;
	private EditText codeEdit;
	protected Button submitButton;
	protected Spinner accountSpinner;

	private ImageView clearCodeImage;

	protected TextView priceSubView;
	protected TextView priceAddView;
	protected TextView newPriceView;
	protected TextView exchangeView;
	private TextView stockNameView;
	protected TextView enableAmountView;

	protected EditText amountEdit;

	/**
	 * Last price text forwarded from priceEdit, so the same text is not reported twice;
	 * doClearData empties it so the next price is always reported.
	 */
	private String lastPriceText = "";
	/**
	 * Exchange type received through setTag; handleSearchResult uses it as the last way to choose
	 * among several rows.
	 */
	protected String stockExchangeTypeValue;

	/**
	 * Same dedupe role as lastPriceText, for the protection-price field.
	 */
	private String lastProtectText = "";
	private AlertDialog confirmDialog;

	/**
	 * Steps the price up or down by one tick from getSpread and writes it back formatted for the
	 * stock's precision.
	 */
	private View.OnClickListener spreadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (stock == null) {
				return;
			}

			String priceString = priceEdit.getText().toString();
			if (priceString.contains("")) {
				return;
			}

			double spread = getSpread();
			double price = 0;
			try {
				price = CommonUtils.parseDoubleSafe(priceString);
			} catch (Exception e) {
			}
			if (v.getId() == R.id.price_add) {
				price += spread;
			} else if (v.getId() == R.id.price_sub) {
				price -= spread;
			}

			// Stepping below zero is clamped to 0 rather than giving a negative price.
			if (price < 0) {
				price = 0;
			}
			String value = null;
			// Two-decimal code types always show two places (10.5 plus 0.01 shows "10.51"); other
			// types use the quote tool's format for the stock.
			if (stock != null && CommonUtils.isTwoDecimalCodeType(stock.getCodeType())) {
				DecimalFormat df = new DecimalFormat("0.00");
				value = df.format(price);
			} else {
				value = QuoteManager.getTool()
						.getDecimalFormat(stock).format(price);
			}

			priceEdit.setText(value);
			// Puts the caret after the new text so further typing appends to it.
			priceEdit.setSelection(value.length());
		}
	};

	/**
	 * Single click handler shared by several views; it branches on the clicked view's id.
	 */
	private View.OnClickListener priceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the exchange view flips the form's mode by swapping which of priceRow and
			// entrustPropRow is visible, since isEntrustPropMode reads priceRow's visibility.
			if (v.getId() == R.id.exchage_tv) {
				if (TextUtils.isEmpty(submitBalanceBase)) {
					submitBalanceBase = submitButton.getText().toString();
				}
				if (isEntrustPropMode()) {
					exchangeView.setText("");
					submitButton.setText(submitBalanceBase);
					findViewById(R.id.priceRow).setVisibility(View.VISIBLE);
					findViewById(R.id.entrustPropRow)
							.setVisibility(View.GONE);
					refreshFocus();
				} else {
					exchangeView.setText("");
					submitButton
							.setText("" + submitBalanceBase);
					findViewById(R.id.entrustPropRow).setVisibility(
							View.VISIBLE);
					findViewById(R.id.priceRow).setVisibility(View.GONE);
					warnIfNoCommend(entrustPropSpinner.getAdapter());
					refreshFocus();
				}
				// Runs after the swap because submit readiness depends on the new mode.
				updateSubmitButton();

				// Setting the same text again after an empty value makes the text watchers fire
				// once more, so the listener and submit state see the value under the new mode.
				if (stock != null
						&& CommonUtils.isCode4358Info(stock)
						&& isEntrustPropMode()) {
					if (TextUtils.isEmpty(priceProtectEdit.getText().toString())) {
						if (enableAmountText.contains("")) {
							enableAmountView.setText("--");
						}
					}else{
						String protect = priceProtectEdit.getText().toString();
						priceProtectEdit.setText("");
						priceProtectEdit.setText(protect);
					}
				}else {
					if (!TextUtils.isEmpty(priceEdit.getText())) {
						String price = priceEdit.getText().toString();
						priceEdit.setText("");
						priceEdit.setText(price);
					}
				}

			} else if (v.getId() == R.id.clear_code_iv) {
				statusChangedListener.OnClearCodeBtnClicked();

			} else if (v.getId() == R.id.code_name_layout) {
				// Synthesises an ACTION_UP at codeEdit's own left/top position, so a tap on the
				// row acts like a tap on the code field.
				MotionEvent motionEvent = MotionEvent.obtain(
						SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP, codeEdit.getLeft(),
						codeEdit.getTop(), 0);
				codeEdit.dispatchTouchEvent(motionEvent);

			} else if (v.getId() == R.id.entrustPropRow) {
				entrustPropSpinner.performClick();
			} else if (v.getId() == R.id.price_up || v.getId() == R.id.price_up_label) {
				if (stock != null && CommonUtils.isQuickPriceCodeType(stock.getCodeType())) {
					if(!TextUtils.isEmpty(priceUpView.getText()) && !"--".equals(priceUpView.getText().toString())){
						priceEdit.setText(priceUpView.getText());
					}
				}
			} else if (v.getId() == R.id.price_low || v.getId() == R.id.price_low_label) {
				if (stock != null && CommonUtils.isQuickPriceCodeType(stock.getCodeType())) {
					if(!TextUtils.isEmpty(priceLowView.getText()) && !"--".equals(priceLowView.getText().toString())){
						priceEdit.setText(priceLowView.getText());
					}
				}
			} else if (v.getId() == R.id.amount_layout) {
				// Same synthetic ACTION_UP trick, aimed at the amount field when its row is
				// tapped.
				MotionEvent motionEvent = MotionEvent.obtain(
						SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP, codeEdit.getLeft(),
						codeEdit.getTop(), 0);
				amountEdit.dispatchTouchEvent(motionEvent);
			}
		}
	};
	/**
	 * Acts only while confirmDialog is set. It clears the field after dismissing, so a second
	 * click on the same dialog selects nothing.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (confirmDialog != null) {
				selectAccount(dialogItems[which]);
				confirmDialog.dismiss();
				confirmDialog = null;
			}
		}
	};

	/**
	 * Network replies arrive here and are re-posted through the handler, so dispatchEvent runs on
	 * the handler's thread. errorResult does nothing.
	 */
	protected NetworkEventHandler networkHandler = new NetworkEventHandler() {
		INetworkEvent networkEvent;

		@Override
		public void hsHandleMessage(Message msg) {
			networkEvent = (INetworkEvent) msg.obj;
			this.post(new Runnable() {

				@Override
				public void run() {
					dispatchEvent(networkEvent);
				}
			});
		}

		@Override
		public void errorResult() {

		}
	};

	@Override
	public void setStatusChangedListener(
			HsTradeNormalEntrustView.IStatusChanged listener) {
		this.statusChangedListener = listener;
	}

	/**
	 * All three constructors end in initLayout, so every field is bound however the view is
	 * created.
	 */
	public HsNewTradeNormalEntrustView(Context context) {
		super(context);
		initLayout(context);
	}

	public HsNewTradeNormalEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public HsNewTradeNormalEntrustView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	/**
	 * The layout must be inflated before initViews, because every findViewById there depends on
	 * it.
	 */
	protected void initLayout(Context context) {
		inflate(context, R.layout.hs_new_trade_normal_entrust_view, this);
		initViews();
	}

	/**
	 * Must run before initAmountViews, which registers a watcher on priceProtectEdit.
	 * bindListeners is called here and again at the end of initViews.
	 */
	protected void initPriceProtectViews() {
		priceProtectRow = (LinearLayout) findViewById(R.id.price_protect_row);
		priceProtectEdit = (EditText) findViewById(R.id.price_protect);

		priceEdit = (EditText) findViewById(R.id.price_et);
		priceAddView = (TextView) findViewById(R.id.price_add);
		priceSubView = (TextView) findViewById(R.id.price_sub);

		bindListeners();
	}

	/**
	 * True only when a loaded stock passes isCode4358Info and the form is in entrust-property
	 * mode. In that case the protection field replaces the price field for price, readiness and
	 * focus.
	 */
	public boolean needsPriceProtect() {
		return CommonUtils.isCode4358Info(stock) && isEntrustPropMode();
	}

	/**
	 * Each amount change accepted by the watcher recomputes the submit button's state and balance.
	 */
	protected void initAmountViews() {
		amountEdit = (EditText) findViewById(R.id.amount_et);
		// Tag read by the keyboard code through the keyboard_last_focus_view key.
		amountEdit.setTag(R.id.keyboard_last_focus_view, true);
		LimitedInputWatcher amountWatcher = new LimitedInputWatcher(1, 20);
		amountWatcher.setSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence text) {
				refreshSubmitState();
			}
		});
		amountEdit.addTextChangedListener(amountWatcher);
		priceProtectEdit.addTextChangedListener(priceProtectWatcher);

		findViewById(R.id.amount_layout).setOnClickListener(priceClickListener);
	}

	/**
	 * Binds the views in order: account spinner, price and protection fields, amount, labels,
	 * quantity helpers, code field, entrust-property spinner. It ends by wiring the price
	 * listeners and loading accounts.
	 */
	protected void initViews() {
		accountSpinner = (Spinner) findViewById(R.id.account_sp);

		accountSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Every account selection notifies the listener with an empty string
						// rather than the account chosen.
						if (statusChangedListener != null) {
							statusChangedListener.OnStockAccountChanged("");
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		priceRow = findViewById(R.id.priceRow);

		initPriceProtectViews();
		initAmountViews();

		codeLabel = (TextView) findViewById(R.id.code_label);
		nameLabel = (TextView) findViewById(R.id.name_label);
		enableAmountView = (TextView) findViewById(R.id.enable_tv);
		enableAmountLabel = (TextView) findViewById(R.id.enable_tv_label);

		priceUpLabel = (TextView) findViewById(R.id.price_up_label);
		priceUpView = (TextView) findViewById(R.id.price_up);
		priceUpLabel.setOnClickListener(priceClickListener);
		priceUpView.setOnClickListener(priceClickListener);

		priceLowLabel = (TextView) findViewById(R.id.price_low_label);
		priceLowView = (TextView) findViewById(R.id.price_low);
		priceLowLabel.setOnClickListener(priceClickListener);
		priceLowView.setOnClickListener(priceClickListener);

		clearCodeImage = (ImageView) findViewById(R.id.clear_code_iv);
		clearCodeImage.setOnClickListener(priceClickListener);
		findViewById(R.id.entrustPropRow)
				.setOnClickListener(priceClickListener);

		// Each quick-quantity button id is bound with its own divisor argument. Both helpers start
		// with unit 1 until setDividedMod supplies the stock's unit.
		quantityButtons = new OrderQuantityHelper();
		quantityButtons.bindButton(this, R.id.trade_one_four_btn, 4);
		quantityButtons.bindButton(this, R.id.trade_one_third_btn, 3);
		quantityButtons.bindButton(this, R.id.trade_half_btn, 2);
		quantityButtons.bindButton(this, R.id.trade_all_btn, 1);
		quantityButtons.setPriceView(enableAmountView);
		quantityButtons.setQuantityInput(amountEdit);
		quantityButtons.setUnit(1);

		amountKbHelper = new QuantityAdjuster();
		amountKbHelper.setPriceView(enableAmountView);
		amountKbHelper.setQuantityEdit(amountEdit);
		amountKbHelper.setLotSize(1);

		submitButton = (Button) findViewById(R.id.trade_ok_btn);
		newPriceView = (TextView) findViewById(R.id.newprice_tv);
		exchangeView = (TextView) findViewById(R.id.exchage_tv);

		exchangeView.setOnClickListener(priceClickListener);
		findViewById(R.id.code_name_layout).setOnClickListener(
				priceClickListener);

		stockNameView = (TextView) findViewById(R.id.entrust_name_tv);
		codeEdit = (EditText) findViewById(R.id.entrust_code_et);

		// The clear icon is shown only while the code field has focus and a stock is loaded, and
		// is hidden on focus loss.
		codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (stock != null) {
						clearCodeImage.setVisibility(View.VISIBLE);
					}
				} else {
					clearCodeImage.setVisibility(View.GONE);
				}
			}
		});

		TypedInputWatcher textWatcher = new TypedInputWatcher(3);
		textWatcher.setSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence text) {
				// Emptying the code drops the loaded stock and every dependent field. A non-empty
				// edit clears the price field whenever getPrice is non-null, which is always true
				// in entrust-property mode.
				if (TextUtils.isEmpty(text)) {
					if (stock != null) {
						doClearData(true);
					}
				} else if (getPrice() != null) {
					clearView(priceEdit);
				}
			}
		});

		codeEdit.addTextChangedListener(textWatcher);

		realUsedDayLayout = (LinearLayout) findViewById(R.id.real_used_day_ll);
		realUsedDayView = (TextView) findViewById(R.id.real_used_day_tv);

		initEntrustPropSpinner();

		bindListeners();
		loadAccounts();
	}

	/**
	 * The adapter is first built for exchange type "1". onStockLoaded and onStockTypeReceived
	 * rebuild it for the loaded stock.
	 */
	private void initEntrustPropSpinner() {
		entrustPropSpinner = (Spinner) findViewById(R.id.entrustPropSpinner);
		setEntrustPropAdapter("1");
		entrustPropSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Maps the displayed option text back to its code through AccountUtils
						// before notifying the listener.
						if (view instanceof TextView) {
							TextView entrustPropTextView = (TextView) view;
							if (statusChangedListener != null) {
								statusChangedListener
										.OnEntrustPropChanged(AccountUtils
												.getEntrustPropCode(entrustPropTextView
														.getText()));
							}

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		setEntrustPropAdapter("1");
	}

	@Override
	public boolean isPriceEditorShown() {
		return this.priceEdit.isShown();
	}

	@Override
	public boolean getPriceEditorEnabled() {
		return this.priceEdit.isEnabled();
	}

	/**
	 * Returns the text after the first dash: "SH-0001" gives "0001". If the dash is first or last
	 * ("-0001", "SH-") the whole item text is returned. It returns null with no selection, which
	 * validateAccount rejects.
	 */
	@Override
	public String getStockAccount() {
		if (accountSpinner.getSelectedItem() != null) {
			String spString = accountSpinner.getSelectedItem().toString();
			if (spString.indexOf("-") > 0
					&& spString.length() > spString.indexOf("-") + 1) {
				return spString.substring(spString.indexOf("-") + 1);
			} else {
				return spString;
			}

		} else {
			return null;
		}
	}

	@Override
	public String getCode() {
		return String.valueOf(codeEdit.getText());
	}

	/**
	 * Does not write the field; it sends a code query, and the field is filled when the reply
	 * applies a stock.
	 */
	@Override
	public void setCode(String code) {
		requestCodeQuote(code);
	}

	@Override
	public String getStockName() {
		return String.valueOf(stockNameView.getText());
	}

	/**
	 * Checks short-circuit in this order, so only the first failing check shows its toast.
	 */
	@Override
	public boolean validate() {

		return validateAccount() && validateCode() && validatePrice()
				&& validateAmount();
	}

	@Override
	public boolean isWarningFundClassification() {
		if (stock == null) {
			return false;
		}
		boolean isF = false;
		// Warns only for structured funds whose displayed name contains an asterisk.
		isF = CommonUtils.isStructuredFund(stock) && getStockName().contains("*");
		return isF;
	}

	private boolean validateAccount() {
		if (getStockAccount() == null) {
			showToast(getContext().getString(
					R.string.hs_trade_gudong_account_not_null));
			return false;
		}
		return true;
	}

	private boolean validateCode() {
		if (TextUtils.isEmpty(getCode())) {
			showStringResource(R.string.codeisnull);
			return false;
		}
		return true;
	}

	private boolean validatePrice() {
		// A hidden price field (entrust-property mode) is not checked. InputValidator returns 0
		// when valid, otherwise a string resource id to show.
		if (!priceEdit.isShown()) {
			return true;
		}
		int message = InputValidator.validatePrice(priceEdit.getText()
				.toString());
		if (message != 0) {
			showStringResource(message);
			return false;
		}
		return true;
	}

	private boolean validateAmount() {
		int message = InputValidator.validateAmount(amountEdit.getText()
				.toString());
		if (message != 0) {
			showStringResource(message);
			return false;
		}
		return true;
	}

	/**
	 * 调整焦点
	 */
	public void refreshFocus() {
		if (stock == null) {
			return;
		}
		if (needsPriceProtect()) {
			// Protection mode: the row is shown, and focus goes to the protection field while it
			// is blank, otherwise to the amount field.
			priceProtectRow.setVisibility(View.VISIBLE);
			if (enableAmountText.contains("")) {
				priceProtectEdit.setHint("");
			} else {
				priceProtectEdit.setHint("请输入最低卖出价");
			}
			if (CommonUtils.isBlank(priceProtectEdit.getText().toString())) {
				priceProtectEdit.requestFocus();
				if(keyboard != null){
					keyboard.showKeyboard(priceProtectEdit);
				}
			} else {
				amountEdit.requestFocus();
				if(keyboard != null){
					keyboard.showKeyboard(amountEdit);
				}
			}
		} else {
			// Leaving protection mode while the keyboard shows and the protection field has focus
			// moves focus to the code field with the caret at its end, so the keyboard is not left
			// on a hidden field.
			if(keyboard!=null && keyboard.isShowing()){
				if (priceProtectEdit.hasFocus()) {
					codeEdit.requestFocus();
					codeEdit.setSelection(codeEdit.length());
					keyboard.showKeyboard(codeEdit);
				}
			}
			priceProtectRow.setVisibility(View.GONE);
		}
	}

	private void requestCodeQuote(CharSequence s) {
		TradeRequests.sendCapitalQuery(networkHandler, 4, s.toString());
	}

	/**
	 * Called twice during setup; removing the price watchers before adding them keeps priceEdit
	 * from getting duplicate watchers.
	 */
	protected void bindListeners() {
		findViewById(R.id.price_add).setOnClickListener(spreadClickListener);
		findViewById(R.id.price_sub).setOnClickListener(spreadClickListener);

		priceEdit.removeTextChangedListener(priceWatcher);
		priceEdit.removeTextChangedListener(pricePrecisionWatcher);

		priceWatcher.setSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence text) {
				if (stock == null) {
					return;
				}
				// Price-field changes are ignored for protection-mode stocks, since getPrice then
				// reads the protection field.
				if(!CommonUtils.isCode4358Info(stock) || !isEntrustPropMode()){
					if (lastPriceText != null && !lastPriceText.equals(text)) {
						lastPriceText = text.toString();
						onPriceChanged(text);
					}
				}
			}
		});
		priceProtectWatcher.setSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence text) {
				if (lastProtectText != null && !lastProtectText.equals(text)) {
					lastProtectText = text.toString();
					onPriceChanged(text);
				}
			}
		});

		priceProtectEdit.addTextChangedListener(priceProtectWatcher);

		priceEdit.addTextChangedListener(priceWatcher);
	}

	/**
	 * 价格发生改变
	 * @param text
	 */
	private void onPriceChanged(CharSequence text) {
		// The flag stays set while the submit state, spread buttons and listener update, so text
		// changes they trigger cannot re-enter this method.
		if (!updatingPrice && stock != null) {
			updatingPrice = true;
			refreshSubmitState();
			updateSpreadButtons();
			if (statusChangedListener != null) {
				statusChangedListener.OnPriceChanged(String.valueOf(text));
			}
			updatingPrice = false;
		}
	}

	public QuantityAdjuster getmTradeAmountKbUtils() {
		return amountKbHelper;
	}

	private void loadAccounts() {
		// With no cached adapter, the first call requests accounts and retries from the completion
		// callback; the spinner stays disabled until an adapter exists.
		ArrayAdapter<CharSequence> shAdapter = TradeAccountUtils
				.getAccountAdapter(getContext());
		if (shAdapter == null) {
			if (!accountLoaded) {
				TradeAccountUtils
						.requestAccounts(new TradeAccountUtils.ICompletedNotification() {
							@Override
							public void onCompleted() {
								accountLoaded = true;
								loadAccounts();
							}
						});
			}
			accountSpinner.setEnabled(false);
		} else {

			// A locked account keeps the spinner disabled even when accounts are present.
			if (CommonUtils.isAccountLocked()) {
				accountSpinner.setEnabled(false);
			} else {
				accountSpinner.setEnabled(true);
			}
			accountSpinner.setAdapter(shAdapter);
			shAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setKeyBoard(INewSoftKeyboard keyBoard) {
		// Registers each input with its keyboard type number. setAmountKeyBoardType uses keyboard
		// without a null check, so it needs this to have run first.
		this.keyboard = keyBoard;
		this.keyboard.addEditText(codeEdit, 6);
		this.keyboard.addEditText(priceEdit, 2);
		this.keyboard.addEditText(priceProtectEdit, 2);
		this.keyboard.addEditText(amountEdit, 3);
	}

	public void setAmountKeyBoardType(int type) {
		keyboard.removeEditText(amountEdit);
		this.keyboard
				.addEditText(
						amountEdit,
						type == 0 ? 3 : 4);
	}

	private void clearView(TextView view) {
		if (!TextUtils.isEmpty(view.getText())) {
			view.setText("");
		}
		// Hides the clear icon on every call, even when the view was already empty.
		clearCodeImage.setVisibility(View.GONE);
	}

	private void setTextIfPresent(TextView view, String text) {
		// Writes only over existing text, so a view never filled stays empty rather than showing
		// "--".
		if (!TextUtils.isEmpty(view.getText())) {
			view.setText(text);
		}
	}

	@Override
	public String getExchangeType() {
		return exchangeType;
	}

	@Override
	public void doClearData(boolean isInput) {
		// Drops the stock first so that watchers fired by the clears below see no stock. With
		// isInput false the code text stays, as used before applying a picked search item.
		quantityButtons.clear();
		amountKbHelper.clearQuantity();
		updatingPrice = true;
		stock = null;

		if (isInput) {
			exchangeType = null;
			codeType = null;
			clearView(codeEdit);
			codeEdit.setHint("");
		}
		
		// Resets the entrust-property spinner to its first option when it has any.
		if(isEntrustPropMode()){
			if (entrustPropSpinner != null && entrustPropSpinner.getCount() > 0) {
				entrustPropSpinner.setSelection(0);
			}
		}

		lastPriceText = "";
		clearView(priceEdit);
		clearView(amountEdit);
		setTextIfPresent(newPriceView, "--");
		clearView(priceProtectEdit);
		clearView(realUsedDayView);

		setRealUsedDayLLVisiable(View.GONE);
		// With stock null this disables the price step buttons.
		updateSpreadButtons();

		stockNameView.setText("");
		if (enableAmountView != null) {
			enableAmountView.setText("--");
		}
		loadAccounts();
		stockType = null;

		// Posts "--" into both limit labels.
		setPriceUpLow(null,null);
		updatingPrice = false;
	}

	public void setCodeLabel(String value) {
		codeLabel.setText(value);
	}

	@Override
	public void setPassStockAccount(String passStockAccount) {
		this.passStockAccount = passStockAccount;
	}

	public void setNameLabel(String value) {
		nameLabel.setText(value);
	}

	@Override
	public void setDividedMod(int unit, String sellMode) {
		// Passes the current stock to both quantity helpers, so the values set here apply to
		// whatever stock is loaded at the call.
		quantityButtons.setUnit(unit);
		quantityButtons.setQuantityType(sellMode);
		quantityButtons.setStock(stock);

		amountKbHelper.setLotSize(unit);
		amountKbHelper.setSellMode(sellMode);
		amountKbHelper.setStock(stock);
	}

	/**
	 * A science-board market order carries its own protection price, which the price cage has
	 * already bounded; limit orders have not been checked and get the cage notice.
	 */
	public boolean isPriceLimitChecked() {
		return priceProtectRow != null && priceProtectRow.getVisibility() == View.VISIBLE
				&& isEntrustPropMode() && !CommonUtils.isBlank(priceProtectEdit.getText().toString());
	}

	@Override
	public String getPrice() {
		// Protection-mode stocks return the protection text, which may be empty. Other
		// entrust-property orders return the constant "1". Limit mode returns the typed price, or
		// null when empty.
		if (stock != null && CommonUtils.isCode4358Info(stock) && isEntrustPropMode()) {
			return priceProtectEdit.getText().toString();
		}else if(isEntrustPropMode()){
			return "1";
		}
		String price;
		if (CommonUtils.isEmpty(priceEdit.getText())) {
			price = null;
		} else {
			price = priceEdit.getText().toString();
		}
		return price;
	}

	@Override
	public void setPrice(String value) {
		final String text;
		// Formats the price for the loaded stock: a two-decimal type turns "10.5" into "10.50".
		// Unparsable input returns without touching the field. Without a stock the raw text is
		// used.
		if (stock != null) {
			try {
				if (stock != null) {
					if (CommonUtils.isTwoDecimalCodeType(stock.getCodeType())) {
						DecimalFormat df = new DecimalFormat("0.00");
						text = df.format(Double.parseDouble(value));
					} else {
						text = AccountUtils.formatPrice(stock,
								ParseUtils.parseFloat(value, 0.0f));
					}
				} else {
					return;
				}
			} catch (Exception e) {
				return;
			}
		} else {
			text = value;
		}

		// The write is posted, so it happens after the current message finishes.
		this.post(new Runnable() {
			@Override
			public void run() {
				priceEdit.setText(text);
			}
		});
	}

	@Override
	public void setPriceAndFocusAmount(final String price) {
		this.post(new Runnable() {
			@Override
			public void run() {
				// setPrice posts its own write, so the amount field takes focus before the price
				// text appears. Focus moves only outside protection mode, where the protection
				// field should be filled first.
				setPrice(price);

				if (stock == null) {
					return;
				}
				if (!needsPriceProtect()) {
					amountEdit.requestFocus();
					if (keyboard != null)
						keyboard.showKeyboard(amountEdit);
				}
			}
		});

	}

	@Override
	public void setEnableAmountLabel(String value) {
		// Stored so setEnableAmount can choose its rounding branch; the helpers are re-pointed at
		// the same enable-amount view.
		this.enableAmountText = value;
		if (enableAmountLabel != null) {
			enableAmountLabel.setText(value);
		}
		quantityButtons.setPriceView(enableAmountView);
		amountKbHelper.setPriceView(enableAmountView);
	}

	/**
	 * Clears the typed amount when it exceeds the new limit: limit 1,200 with 1,500 typed clears
	 * it. Non-numeric text parses to 0 and never exceeds.
	 */
	private void clearIfExceeds(long value) {
		if (!TextUtils.isEmpty(amountEdit.getText())) {
			try {
				long v = ParseUtils.parseLong(amountEdit.getText()
						.toString(), 0L);
				if (value < v) {
					clearView(amountEdit);
					updateSubmitButton();
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public String getEnableAmount() {
		return enableAmountView.getText().toString();
	}

	@Override
	public void setEnableAmount(String value) {

		long newValue = 0;
		// Empty or non-numeric input shows "0".
		if (!CommonUtils.isEmpty((CharSequence) value)
				&& CommonUtils.isNumeric(value)) {
			long convertValue = ParseUtils.parseLong(value, 0L);
			if ("".equals(enableAmountText)) {
				int minVol = 100;
				// The lot size comes from the stock's bourse hand, defaulting to 100 without a
				// stock.
				if (stock != null) {
					if (stock != null) {
						minVol = QuoteManager.getQuoteBourse(
								stock).getHand();
					}
				}

				// isCode4358Info stocks show 0 below 200 and the raw value from 200 up. Others
				// round down to whole lots: hand 100 turns 1,250 into 1,200.
				if (stock != null && CommonUtils.isCode4358Info(stock)) {
					if (convertValue < 200) {
						newValue = 0;
					} else {
						newValue = convertValue;
					}
				} else {
					newValue = minVol
							* (convertValue / minVol);
				}

				// Runs only in the rounding branch, after the rounded limit is known.
				clearIfExceeds(newValue);
			} else {
				newValue = convertValue;
			}

			enableAmountView.setText(String.valueOf(newValue));
		} else {
			enableAmountView.setText("0");
		}
	}

	@Override
	public String getAmount() {
		return String.valueOf(amountEdit.getText());
	}

	public void setAmount(String str) {
		amountEdit.setText(str);
	}

	/**
	 * Fills the spinner with accounts for the exchange. A passed-in account is selected once and
	 * then forgotten, so later loads pick the first account of the list.
	 */
	protected void loadAccountsByType(String exchangeType) {
		final List<String> accsByCodeType = TradeAccountUtils
				.getAccountsByExchangeType(exchangeType);
		ArrayAdapter<CharSequence> shAdapter = TradeAccountUtils.getExchangeAccountAdapter(
				getContext(), exchangeType);
		accountSpinner.setAdapter(shAdapter);
		if (accsByCodeType.size() > 0) {
			if (!TextUtils.isEmpty(passStockAccount)) {
				selectAccount(passStockAccount);
				passStockAccount = null;
			} else {
				selectAccount(accsByCodeType.get(0));
			}
		}
	}

	/**
	 * Tick size: 0.01 for two-decimal types, otherwise 0.1 raised to the stock's decimal count, so
	 * 3 digits give 0.001.
	 */
	private double getSpread() {
		if (stock != null && CommonUtils.isTwoDecimalCodeType(stock.getCodeType())) {
			return 0.01;
		}
		return Math.pow(0.1,
				QuoteManager.getTool().getDecimalPointSize(stock));
	}

	/**
	 * Selects the first item whose text contains the value. No match leaves the selection
	 * unchanged.
	 */
	protected void selectAccount(String value) {
		SpinnerAdapter adapter = accountSpinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (String.valueOf(adapter.getItem(i)).contains(value)) {
				accountSpinner.setSelection(i, true);
				break;
			}
		}
	}

	private boolean isSubmitReady() {
		// An entrust-property order with no options cannot be submitted.
		if (isEntrustPropMode() && entrustPropSpinner.getCount() <= 0) {
			return false;
		}
		// Protection-mode stocks need a non-zero amount and a non-zero protection price. Other
		// orders need a non-zero price and amount and a loaded stock; in plain entrust-property
		// mode the hidden price field still counts.
		if (stock != null && CommonUtils.isCode4358Info(stock) && isEntrustPropMode()) {
			return !TextUtils.isEmpty(amountEdit.getText())
					&& ParseUtils.parseFloat(
							amountEdit.getText().toString(), 0.0f) != 0.0f
					&& !TextUtils.isEmpty(priceProtectEdit.getText())
					&& ParseUtils.parseFloat(
							priceProtectEdit.getText().toString(), 0.0f) != 0.0f;
		}
		return !TextUtils.isEmpty(priceEdit.getText())
				&& ParseUtils.parseFloat(priceEdit.getText().toString(),
						0.0f) != 0.0f
				&& !TextUtils.isEmpty(amountEdit.getText())
				&& ParseUtils.parseFloat(amountEdit.getText().toString(),
						0.0f) != 0.0f && stock != null;
	}

	private boolean hasStock() {
		return stock != null;
	}

	protected void updateSubmitButton() {
		if (isSubmitReady()) {
			setSubmitBtnEnabled(true);
		} else {
			setSubmitBtnEnabled(false);
		}
	}

	public void setSubmitBtnEnabled(boolean enabled) {
		// Keeps the keyboard's trade key in step with the submit button.
		submitButton.setEnabled(enabled);
		if (keyboard != null) {
			keyboard.setTradeIsClickable(enabled);
		}
	}

	protected void updateSpreadButtons() {
		if (hasStock()) {
			priceAddView.setEnabled(true);
			priceSubView.setEnabled(true);
		} else {
			priceAddView.setEnabled(false);
			priceSubView.setEnabled(false);
		}
	}

	/**
	 * Called only after applyStock has set the stock and exchangeType. Quantity helpers receive
	 * the stock here only when a listener is set.
	 */
	protected void onStockLoaded() {
		updateSubmitButton();
		updateSpreadButtons();

		loadAccountsByType(getExchangeType());

		setEntrustPropAdapter(getExchangeType());

		updateSpreadText();

		if (statusChangedListener != null) {
			statusChangedListener.OnCodeInfoLoaded(stock);
			if (quantityButtons != null) {
				quantityButtons.setStock(stock);
			}
			if (amountKbHelper != null) {
				amountKbHelper.setStock(stock);
			}
		}
	}

	private void updateSpreadText() {
		// The float cast trims binary noise from Math.pow, so a 0.001 tick shows as "0.001".
		String si = String.valueOf((float) getSpread());
		priceSubView.setText(si);
		priceAddView.setText(si);
	}

	/**
	 * Copies every row into list items; this moves the response cursor, which ends on the last
	 * row.
	 */
	private List<SecurityItem> buildSearchResults(ExchangeStockQuery rsp) {
		int total = rsp.getRowCount();
		List<SecurityItem> result = new ArrayList<SecurityItem>();
		for (int i = 0; i < total; i++) {
			rsp.setIndex(i);
			result.add(new SecurityItem(new CodeInfo(rsp.getStockCode(),
					(int) rsp.getStockTypeValue()), rsp.getStockName(), rsp
					.getStockNameLong(), rsp.getExchangeType()));
		}
		return result;
	}

	private void onSingleResult(ExchangeStockQuery rs) {
		SecurityItem si = new SecurityItem(new CodeInfo(rs.getStockCode(),
				(int) rs.getStockTypeValue()), rs.getStockName(),
				rs.getStockNameLong(), rs.getExchangeType());
		applyStock(si);
	}

	/**
	 * Replaces the stock from the chosen item. A blank name or exchange type shows the no-code
	 * dialog and skips loading, but the stock stays set.
	 */
	private void applyStock(SecurityItem si) {
		stock = new Stock(si.getSecurity());
		stock.setStockName(si.getName());
		stock.setStockNameLong(si.getNameAlt());
		exchangeType = si.getExtra();

		codeEdit.setText(si.getCode());
		codeEdit.setHint("");
		if (TextUtils.isEmpty(si.getDisplayName())) {
			stockNameView.setText(" ");
		} else {
			stockNameView.setText(si.getDisplayName());
		}
		if (si.getName().trim().length() <= 0
				|| exchangeType.trim().length() <= 0) {
			showNoCodeError((short) si.getSecurity().getCodeType());
		} else {
			// Loads accounts and options first, clears stockType, then asks for stock details,
			// whose reply rebuilds the options, and finally moves focus.
			onStockLoaded();
			stockType = null;
			sendStockQuery();
			refreshFocus();
		}
	}

	private void handleSearchResult(INetworkEvent msg) {
		responseMessage = new ExchangeStockQuery(msg.getMessageBody());

		handleQueryResponse(responseMessage);

		if (responseMessage == null || responseMessage.getDataset() == null) {
			return;
		}

		int result = responseMessage.getRowCount();
		if (result <= 0) {
			showToast(getContext().getString(
					R.string.hs_trade_input_code_unexist));
			return;
		}

		// An open search list gets every row. Otherwise one row is applied directly, and several
		// rows are narrowed by codeType, then exchangeType, then stockExchangeTypeValue.
		if (isSearchVisible()) {
			codeSearchLayout.setData(buildSearchResults(responseMessage));
		} else if (result == 1) {
			responseMessage.setIndex(0);
			onSingleResult(responseMessage);
			/*
			 * If the needed codeType is known, use it.
			 */
		} else if (codeType != null) {
			responseMessage.beforeFirst();
			long typeValue;
			try {
				// 类别描述
				typeValue = responseMessage.getStockTypeValue();
			} catch (Exception e) {
				LogUtils2.error("HSEXCEPTION",
						e.getMessage());
				typeValue = 0;
			}

			while (responseMessage.moveNext()) {
				if (("" + typeValue).equals(codeType)) {
					break;
				}
			}
			onSingleResult(responseMessage);
		} else if(!TextUtils.isEmpty(exchangeType)){
			// Picks the first row whose code type matches exchange type "1" or "2", else row 0:
			// type "2" with rows [Shanghai, Shenzhen] applies row 1.
			int index = 0;
			for(int i=0;i<responseMessage.getRowCount();i++){
				responseMessage.setIndex(i);
				if(("1".equals(exchangeType)&&CommonUtils.isShCodeType((int)responseMessage.getStockTypeValue()))
						|| ("2".equals(exchangeType)&&CommonUtils.isSzCodeType((int)responseMessage.getStockTypeValue()))){
					index = i;
					break;
				}
			}
			responseMessage.setIndex(index);
			onSingleResult(responseMessage);
		} else if(!TextUtils.isEmpty(stockExchangeTypeValue)){
			// Applies the first row whose exchange type equals the value from setTag; with no
			// match nothing is applied.
			for(int i=0;i<responseMessage.getRowCount();i++){
				responseMessage.setIndex(i);
				if(stockExchangeTypeValue.equals(responseMessage.getExchangeType())){
					onSingleResult(responseMessage);
					break;
				}
			}
		}
	}

	private void dispatchEvent(INetworkEvent msg) {
		if (msg == null) {
			return;
		}

		// Replies with function id 217 go to the code search handler and 105 to stock-info
		// handling. Any other id is passed to an empty handler.
		if (msg.getFunctionId() == 217) {
			handleSearchResult(msg);
		} else if (msg.getFunctionId() == 105) {
			StockInfoRequest response = new StockInfoRequest(
					msg.getMessageBody());
			onStockTypeReceived(response);
		} else {
			onUnknownEvent(msg);
		}
	}

	private void onUnknownEvent(INetworkEvent msg) {
	}

	private void handleQueryResponse(ExchangeStockQuery query) {

	}

	@Override
	public void setBuyOrSell(String buyOrSell) {
	}

	/**
	 * Records the stock's sub type and type, then rebuilds the entrust-property options so they
	 * reflect this stock.
	 */
	public void onStockTypeReceived(StockInfoRequest response) {
		stockType = new NewStockAccount();
		stockType.setPrimary(response.getSubStockType());
		stockType.setSecondary(response.getStockType());
		setEntrustPropAdapter(getExchangeType());
	}

	private void showStringResource(final int strId) {
		String str = this.getResources().getString(strId);
		showToast(str);
	}

	private void showToast(final String str) {
		ToastUtil.showShortToast(str);
	}

	private boolean isSearchVisible() {
		return codeSearchLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setSearchLayout(HsTradeCodeSearchLayout layout,
			LinearLayout freGridContent) {
		// handleSearchResult reads codeSearchLayout on every reply, so this must be set before any
		// code query returns.
		this.codeSearchLayout = layout;
		this.searchContainer = freGridContent;
		codeSearchLayout.setShowType(1);
		codeSearchLayout
				.setCodeSearchLayoutListener(new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {

					// Each listener action that closes the list shows the container again and
					// hides the search layout.
					@Override
					public void onClear() {
						searchContainer.setVisibility(View.VISIBLE);
						codeSearchLayout.setVisibility(View.GONE);
						doClearData(true);
					}

					@Override
					public void onCancel() {
						searchContainer.setVisibility(View.VISIBLE);
						codeSearchLayout.setVisibility(View.GONE);
						if (keyboard != null && keyboard.isShowing()) {
							keyboard.showKeyboard(codeEdit);
						}
					}

					@Override
					public void onCodeChanged(String code) {
						if (!TextUtils.isEmpty(code)) {
							requestCodeQuote(code);
						}
					}

					@Override
					public void onItemSelected(SecurityItem item) {
						searchContainer.setVisibility(View.VISIBLE);
						codeSearchLayout.setVisibility(View.GONE);
						// Clears while keeping the code text, then applies the picked item.
						doClearData(false);
						applyStock(item);
					}
				});
	}

	/**
	 * 计算发单金额的条件判断
	 */
	private boolean canCalculateBalance() {
		// No balance for special-trade stocks, when the balance display is turned off by
		// configuration, or while price or amount is empty.
		if (CommonUtils.isSpecialTradeStock(stock)
				|| CommonUtils.isSubmitBalanceHidden()
				|| (TextUtils.isEmpty(amountEdit.getText())
						|| TextUtils.isEmpty(priceEdit.getText()))) {
			return false;
		}
		return true;
	}

	public void sendStockQuery() {
		StockInfoRequest req;
		// The session decides whether the detailed or the plain stock-info request is sent, keyed
		// by the current exchange type and code.
		if (ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession().useDetailStockQuery()) {
			req = new StockInfoDetailRequest();
		} else {
			req = new StockInfoRequest();
		}
		req.setExchangeType(getExchangeType());
		req.setStockCode(getCode());
		TradeRequests.sendDefault(req, networkHandler);
	}

	@Override
	public ArrayList<ListDialogItem> getSubmitConfirmMsg() {
		// Confirmation rows in order: account (only with a session), name (skipped when empty),
		// code, then either entrust property plus, for isCode4358Info stocks, protection price, or
		// the price; the amount comes last.
		ArrayList<ListDialogItem> lst = new ArrayList<ListDialogItem>();

		if (ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession() != null) {
			lst.add(new ListDialogItem("", getStockAccount()));
		}

		if (!CommonUtils.isEmpty((CharSequence) getStockName())) {
			lst.add(new ListDialogItem("", getStockName()));
		}

		lst.add(new ListDialogItem("", getCode()));

		if(isEntrustPropMode()){
			lst.add(new ListDialogItem("", getEntrustPropName()));

			if(CommonUtils.isCode4358Info(stock)){
				lst.add(new ListDialogItem("", priceProtectEdit.getText().toString()));
			}
		}else{
			lst.add(new ListDialogItem("", getPrice()));
		}

		lst.add(new ListDialogItem("",getAmount()));
		return lst;
	}

	@Override
	public void setMarketNormalExchageTv(boolean visibleFlag) {
		if (exchangeView != null) {
			if (visibleFlag) {
				exchangeView.setVisibility(View.VISIBLE);
			} else {
				exchangeView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public String getSubmitConfirmMessage() {
		// Same order as getSubmitConfirmMsg joined into one string, but without the
		// protection-price entry.
		StringBuilder builder = new StringBuilder();
		if (ConfigManager2.getInstance().getSessionManager()
				.getCurrentSession() != null) {
			builder.append("");
			builder.append(getStockAccount());
		}

		builder.append("");
		if (!CommonUtils.isEmpty((CharSequence) getStockName())) {
			builder.append(getStockName());
		}

		builder.append("");
		builder.append(getCode());

		if (isEntrustPropMode()) {
			builder.append("");
			builder.append(getEntrustPropName());
		} else {
			builder.append("");
			builder.append(getPrice());
		}

		builder.append("");
		builder.append(getAmount());
		return builder.toString();
	}

	@Override
	public String getEntrustProp() {
		// Entrust-property mode returns the code of the selected option, or null when nothing is
		// selected. Limit mode returns sdkSupported for special-trade stocks when the session's
		// entrust-prop flag is 1, otherwise flagZero.
		if (isEntrustPropMode()) {
			if (null != entrustPropSpinner
					&& null != entrustPropSpinner.getSelectedItem()) {
				return AccountUtils
						.getEntrustPropCode(entrustPropSpinner
								.getSelectedItem().toString());
			}
		} else {
			if (CommonUtils.isSpecialTradeStock(stock)
					&& ConfigManager2.getInstance()
							.getSessionManager().getCurrentSession()
							.getTradeConfig().getEntrustPropFlag() == 1) {
				return String.valueOf(TradeConstants.sdkSupported);
			}
			return TradeConstants.flagZero.toString();
		}
		return null;
	}

	@Override
	public String getEntrustPropName() {
		// Entrust-property mode returns the selected option's text, or null without a selection.
		// Limit mode always returns the limit-order name.
		if (isEntrustPropMode()) {
			if (null != entrustPropSpinner
					&& null != entrustPropSpinner.getSelectedItem()) {
				return entrustPropSpinner.getSelectedItem()
						.toString();
			}
		} else {
			return TradeConstants.limitOrder.toString();
		}
		return null;
	}

	@Override
	public void hideAccountRow() {
		findViewById(R.id.accountRow).setVisibility(View.GONE);
	}

	@Override
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	private void showNoCodeError(int errorType) {
		String ermsg = null;

		// The message depends on the code type: stock codes, product codes, and everything else.
		if (AccountUtils.isStockCodeType(errorType)) {
			ermsg = getContext().getString(
					R.string.hs_trade_no_this_stock_code);

		} else if (CommonUtils.isProductCodeType(errorType)) {
			ermsg = getContext().getString(
					R.string.hs_trade_no_this_prod_code);

		} else {
			ermsg = getContext().getString(
					R.string.hs_trade_no_this_code_or_unsupport_trade);
		}

		if (ermsg != null) {
			DialogHelper.showAlert(getContext(), ermsg);
		}
	}



	protected void refreshSubmitState() {
		updateSubmitButton();
		// The balance suffix is computed only in limit-price mode.
		if (!isEntrustPropMode()) {
			updateSubmitBalance();// 计算发单金额
		}
	}

	protected void updateSubmitBalance() {
		// The base text is captured before any suffix is added, so every path below can restore
		// it.
		if (TextUtils.isEmpty(submitBalanceBase)) {
			submitBalanceBase = submitButton.getText().toString();
		}
		if (!canCalculateBalance()) {

			submitButton.setText(submitBalanceBase);
			return;
		}

		try {
			String amount = amountEdit.getText().toString();
			String price = priceEdit.getText().toString();
			if (InputValidator.validateAmount(amount) != 0
					|| InputValidator.validatePrice(price) != 0) {
				submitButton.setText(submitBalanceBase);
				return;
			}
			// Amount must parse as a whole number: "200" at price "10.5" gives 2100.0. A decimal
			// amount throws, and the catch restores the base text.
			Double banlance = Long.valueOf(amount) * Double.valueOf(price);
			if (banlance == 0) {
				submitButton.setText(submitBalanceBase);
				return;
			}
			submitButton.setText(submitBalanceBase
					+ ""
					+ StockFormatter.formatScaled(banlance));
		} catch (Exception e) {
			Log.e("HsNewTradeNormalEntrustView", "setSubmitBanlace: ", e);
			submitButton.setText(submitBalanceBase);
		}
	}

	@Override
	public void setPriceUpLow(final String priceUp, final String priceDown) {
		if (priceUpView == null || priceLowView == null) {
			return;
		}
		
		this.post(new Runnable() {
			@Override
			public void run() {
				// An empty value or "0.00" shows "--", which the price-label clicks refuse to
				// copy. The up and low labels each get a fixed colour.
				if (TextUtils.isEmpty(priceUp) || priceUp.equals("0.00")) {
					priceUpView.setText("--");
				} else {
					priceUpView.setText(priceUp);
				}
				priceUpView.setTextColor(getResources().getColor(
						R.color.common_f24957));

				if (TextUtils.isEmpty(priceDown) || priceDown.equals("0.00")) {
					priceLowView.setText("--");
				} else {
					priceLowView.setText(priceDown);
				}
				priceLowView.setTextColor(getResources().getColor(
						R.color.common_07a75a));
			}
		});
	}

	@Override
	public void setRealUsedDayTv(String realUsedDay) {
		if (realUsedDayView != null) {
			realUsedDayView.setText(realUsedDay);
		}
	}

	@Override
	public void setRealUsedDayLLVisiable(int type) {
		if (realUsedDayLayout != null) {
			realUsedDayLayout.setVisibility(type);
		}
	}

	protected void setEntrustPropAdapter(String exchangeType) {
		// Options depend on stockType, which is null until onStockTypeReceived runs. The warning
		// is checked before the adapter is installed.
		ArrayAdapter<CharSequence> adapter = AccountUtils.createEntrustPropAdapter(
				stockType, exchangeType, getContext(), false);

		warnIfNoCommend(adapter);

		entrustPropSpinner.setAdapter(adapter);
	}

	protected void warnIfNoCommend(Adapter adapter) {
		// Warns only in entrust-property mode, with a stock loaded and no options.
		if (isEntrustPropMode()) {
			if (stock != null && adapter != null
					&& adapter.getCount() <= 0) {
				ToastUtil
						.showShortToast(
								getContext()
										.getString(
												R.string.hs_trade_stock_not_price_commend));
			}
		}
	}

	public boolean isEntrustPropMode() {
		// Any state other than VISIBLE, including INVISIBLE, counts as entrust-property mode.
		return priceRow.getVisibility() != View.VISIBLE;
	}

	@Override
	public NewStockAccount getStockType() {
		return stockType;
	}

	@Override
	public void setTag(JSONObject resultJsonObject) {
        try {
            if(resultJsonObject != null && resultJsonObject.has("type")){
            	// Price updates need a loaded stock; they rebuild the new-price text with the
            	// change in brackets, with "+" added when it is positive.
            	if ("key_newprice_prevcloseprice".equals(resultJsonObject.getString("type")) &&  stock != null) {
            		float keyNewPrice = (float) resultJsonObject.getDouble("key_newprice");
        			stock.setNewPrice(keyNewPrice);
        			float prevClosePrice = (float) resultJsonObject.getDouble("prevcloseprice");
        			stock.setPrevClosePrice(prevClosePrice);
        			
        			String anyPercentValue = stock.getAnyPersent();
        			
        			try {
        				float value = Float.valueOf(CommonUtils.removeAll(anyPercentValue, "%"));
        				if (value > 0) {
        					anyPercentValue = "(+" +  anyPercentValue + ")";
        				} else {
        					anyPercentValue = "(" +  anyPercentValue + ")";
        				}
        			} catch (Exception e) {
        				anyPercentValue = "" + anyPercentValue + ")";
        			}
        			
        			final String newPriceValue = stock.getNewPriceStr() + "   " + anyPercentValue;
        			// Colour comes from comparing the new price with the previous close; the view
        			// update is posted through networkHandler.
        			final int color = ColorHelper.colorByComparison(stock.getNewPrice(),
        					stock.getPrevClosePrice());
        			
        			networkHandler.post(new Runnable() {
        				@Override
        				public void run() {
        					newPriceView.setText(newPriceValue);
        					newPriceView.setTextColor(color);
        				}
        			});
            	}else if("stock_exchange_type".equals(resultJsonObject.getString("type"))){
            		// Stores the exchange type used as the last fallback when a code search
            		// returns several rows.
            		stockExchangeTypeValue = resultJsonObject.getString("stock_exchange_type_value");
            	}
            }
        } catch (JSONException e) {
        }
	}

	@Override
	public void setPassExchangeType(String exchangeType) {
	}
}
