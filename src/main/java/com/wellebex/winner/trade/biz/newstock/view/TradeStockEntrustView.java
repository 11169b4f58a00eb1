/*
 * Lays out and drives an order-entry form for a stock: an auto-completing code field, a
 * shareholder-account spinner, price and amount inputs, price limits and a buyable-amount display.
 * Text typed into the code field passes through a length-limited watcher to StockCodePresenter,
 * which calls back onStockListReceived to fill the suggestion drop-down and onStockInfoLoaded to
 * store the chosen Stock and reload the accounts. The stored stock drives price stepping, price
 * formatting and the two quantity helpers. The updatingPrice flag mutes the watchers while the
 * view writes its own fields, and status changes go out through the IStatusChanged listener.
 */
package com.wellebex.winner.trade.biz.newstock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.base.ISoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.biz.newstock.presenter.StockCodePresenter;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.inter.HsEntrusViewAction;
import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.utils.QuantityAdjuster;
import com.wellebex.winner.trade.utils.OrderQuantityHelper;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class TradeStockEntrustView extends FrameLayout implements HsEntrusViewAction {
	private TradeAutoCompleteTextView codeEditText;

	private Spinner accountSpinner;

	private TextView codeLabel;

	private TextView nameLabel;

	private EditText priceEditText;

	private EditText amountEditText;

	private TextView priceUpLabel;

	private TextView priceUpTextView;

	private TextView priceLowLabel;

	private TextView priceLowTextView;

	private AlertDialog dialog;

	private String[] dialogItems;

	/**
	 * Reports price edits through its size listener; setupPriceWatcher detaches it before
	 * reattaching so it is never registered twice.
	 */
	private LimitedInputWatcher priceWatcher = new LimitedInputWatcher(4, 100);

	private LimitedInputWatcher pricePercentWatcher = new LimitedInputWatcher(10, 100);

	private OrderQuantityHelper percentHelper;

	private QuantityAdjuster amountHelper;

	/**
	 * Stock resolved for the current code: null until onStockInfoLoaded and reset to null by
	 * doClearData, so price stepping and notifyPriceChanged do nothing until a lookup succeeds.
	 */
	private Stock stock;

	private String exchangeType;

	private String codeType;

	/**
	 * True while the view rewrites its own fields, so the code watcher and notifyPriceChanged
	 * ignore those changes instead of starting lookups or notifications.
	 */
	private boolean updatingPrice;

	private StockCodePresenter presenter;

	/**
	 * Length at which a typed code counts as complete, taken from getCodeWatcherLength, which
	 * returns 6.
	 */
	private int codeLength = 6;

	/**
	 * Lets the deferred reload registered in loadAccounts run only once for the lifetime of this
	 * view.
	 */
	private boolean accountLoaded = false;

	private LinearLayout realUsedDayLayout;
	private TextView realUsedDayTextView;
	/**
	 * Set when a full code is typed or the text matches the loaded stock, and exposed through
	 * isCodeClickComplete and setCodeClickcomplete.
	 */
	private boolean codeClickComplete = false;
	// set when a "-" is typed so the next code change is ignored
	private boolean skipCodeWatch = false;

	private HsTradeNormalEntrustView.IStatusChanged statusListener;

	public TradeStockEntrustView(Context context) {
		super(context);
		initView(context);
	}

	public TradeStockEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TradeStockEntrustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@Override
	public void setStatusChangedListener(HsTradeNormalEntrustView.IStatusChanged statusChanged){
		statusListener = statusChanged;
	}

	@Override
	public void setKeyBoard(INewSoftKeyboard keyboard) {
		// clearEdits runs first so repeated calls replace the earlier registrations instead of
		// adding the same fields again.
		keyboard.clearEdits();
		keyboard.addEditText(codeEditText, 6);
		keyboard.addEditText(priceEditText, 0);
		keyboard.addEditText(amountEditText, 0);
		keyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {

			@Override
			public void onTouchListener(View view, MotionEvent event) {
			}

			@Override
			public boolean onInputTextListener(String text) {
				return false;
			}

			@Override
			public void onSpecialKeyClick(int key) {
				// The four special keys map to steps 1 to 4, the same numbers percentHelper binds
				// to the all, half, one-third and one-quarter buttons; any other key is ignored.
				switch (key) {
				case 1402002:
					amountHelper.calculateQuantity(1);
					break;
				case 1402003:
					amountHelper.calculateQuantity(2);
					break;
				case 1402004:
					amountHelper.calculateQuantity(3);
					break;
				case 1402005:
					amountHelper.calculateQuantity(4);
					break;
				default:
					break;
				}
			}

			@Override
			public void onOkClick(boolean isOK) {
			}

			@Override
			public void onKeyboardVisibleChange(boolean isShowing) {
			}
		});
	}

	private void initView(Context context) {
		// Inflation has to come before bindViews, because every findViewById there looks up
		// children of this layout.
		inflate(context, R.layout.trade_stock_entrust_view, this);

		presenter = new StockCodePresenter(this);

		bindViews();
	}

	private void bindViews() {
		accountSpinner = findViewById(R.id.account_sp);
		// Any change of account is reported to the listener with an empty string, not with the
		// chosen account.
		accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(statusListener != null){
					statusListener.OnStockAccountChanged("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		codeLabel = findViewById(R.id.code_label);
		codeEditText = findViewById(R.id.code_et);
		// Choosing a suggestion passes only its list position; the presenter looks up and fills in
		// the stock for it.
		codeEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				presenter.fillStockData(position);
			}

		});
		nameLabel = findViewById(R.id.name_label);

		priceEditText = findViewById(R.id.price_et);

		// Bound before the quantity helpers below, which are given this view as their price view.
		enableAmountTextView = findViewById(R.id.enable_tv);

		View priceAddButton = findViewById(R.id.price_add);
		// Each price step button is optional in the layout and gets the shared click listener only
		// if it exists.
		if (priceAddButton != null) {
			priceAddButton.setOnClickListener(priceClickListener);
		}
		View priceSubButton = findViewById(R.id.price_sub);
		if (priceSubButton != null) {
			priceSubButton.setOnClickListener(priceClickListener);
		}

		amountEditText = findViewById(R.id.amount_et);

		// Suggestions start after one character in a drop-down a quarter of the screen high; the
		// code watcher shrinks it to 0 once a full code is typed.
		codeEditText.setThreshold(1);
		codeEditText.setDropDownHeight(CommonUtils.getScreenHeight() / 4);

		LimitedInputWatcher amountWatcher = new LimitedInputWatcher(1, 20);
		amountWatcher.setSizeListener(new TextSizeListener() {

			@Override
			public void handler(CharSequence text) {
			}
		});

		amountEditText.addTextChangedListener(amountWatcher);

		realUsedDayLayout = findViewById(R.id.real_used_day_ll);
		realUsedDayTextView = findViewById(R.id.real_used_day_tv);

		priceUpLabel = findViewById(R.id.price_up_label);
		priceUpTextView = findViewById(R.id.price_up);
		priceLowLabel = findViewById(R.id.price_low_label);
		priceLowTextView = findViewById(R.id.price_low);
		// Each button is bound with a divisor, 4 for one quarter down to 1 for all; the unit of 1
		// holds until setDividedMod supplies the lot size.
		percentHelper = new OrderQuantityHelper();
		percentHelper.bindButton(this, R.id.trade_one_four_btn, 4);
		percentHelper.bindButton(this, R.id.trade_one_third_btn, 3);
		percentHelper.bindButton(this, R.id.trade_half_btn, 2);
		percentHelper.bindButton(this, R.id.trade_all_btn, 1);
		percentHelper.setPriceView(enableAmountTextView);
		percentHelper.setQuantityInput(amountEditText);
		percentHelper.setUnit(1);

		amountHelper = new QuantityAdjuster();
		amountHelper.setPriceView(enableAmountTextView);
		amountHelper.setQuantityEdit(amountEditText);
		amountHelper.setLotSize(1);

		// The price watcher is set up first, then the code watcher, then the account list is
		// loaded.
		setupPriceWatcher();
		setupCodeWatcher();
		loadAccounts();
		
		// Posted so focus is requested after the view is attached and laid out.
		post(new Runnable() {
			
			@Override
			public void run() {
				codeEditText.requestFocus();
			}
		});
		
	}

	@Override
	public boolean isPriceEditorShown() {
		return priceEditText.isShown();
	}

	@Override
	public boolean getPriceEditorEnabled() {
		return priceEditText.isEnabled();
	}

	@Override
	public String getStockAccount() {
		String account = null;
		if (accountSpinner.getSelectedItem() != null) {
			account = accountSpinner.getSelectedItem().toString();
			// Text after the first dash is returned, so "A-123456" gives "123456"; a dash at the
			// start or at the very end leaves the item unchanged.
			if (account.indexOf("-") > 0 && account.length() > account.indexOf("-") + 1) {
				account = account.substring(account.indexOf("-") + 1);
			}
		}
		return account;
	}

	@Override
	public String getCode() {
		return codeEditText.getText() + "";
	}

	@Override
	public String getStockName() {
		return codeEditText.getRightText();
	}

	@Override
	public boolean validate() {
		// The checks short-circuit, so only the first failing one shows a toast.
		return checkAccount() && checkCode() && checkPrice() && checkAmount();
	}

	@Override
	public boolean isWarningFundClassification() {
		return CommonUtils.isTradableStock((CodeInfo) stock) && getStockName().contains("*");
	}

	private boolean checkAccount() {
		String account = getStockAccount();
		// Null only when the spinner has no selected item, for example while no account adapter is
		// set.
		if (account == null) {
			showToast(getContext().getString(
					R.string.hs_trade_gudong_account_not_null));
			return false;
		}
		return true;
	}

	private boolean checkCode() {
		String code = getCode();
		if (TextUtils.isEmpty(code)) {
			showValidationError(R.string.codeisnull);
			return false;
		}
		return true;
	}

	private boolean checkPrice() {
		// A hidden price field passes without validation.
		if (!priceEditText.isShown()) {
			return true;
		}
		String price = priceEditText.getText().toString();
		// InputValidator returns 0 for valid input and otherwise a string resource id, which
		// becomes the toast text.
		int error = InputValidator.validatePrice(price);
		if (error != 0) {
			showValidationError(error);
			return false;
		}
		return true;
	}

	private boolean checkAmount() {
		String amount = amountEditText.getText().toString();
		int error = InputValidator.validateAmount(amount);
		if (error != 0) {
			showValidationError(error);
			return false;
		}
		return true;
	}

	private void loadAccounts() {
		ArrayAdapter<CharSequence> adapter = null;
		adapter = TradeAccountUtils.getStockAccountAdapter(getContext());
		// While no adapter is available the spinner is disabled and a completion callback retries
		// once; the null adapter is still set below, which empties the spinner.
		if (adapter == null) {
			// retry once after the account list has been loaded
			TradeAccountUtils.ICompletedNotification iCompletedNotification = new TradeAccountUtils.ICompletedNotification() {

				@Override
				public void onCompleted() {
					if (!accountLoaded) {
						accountLoaded = true;
						loadAccounts();
					}
				}
			};
			TradeAccountUtils.registerCompletedNotification(iCompletedNotification);
			accountSpinner.setEnabled(false);
		} else {
			accountSpinner.setEnabled(true);
		}
		accountSpinner.setAdapter(adapter);
	}

	private void setupCodeWatcher() {
		codeLength = getCodeWatcherLength();

		LimitedInputWatcher codeWatcher = new LimitedInputWatcher(3, codeLength);
		codeWatcher.setSizeListener(new TextSizeListener() {

					@Override
					public void handler(CharSequence s) {
						// A dash typed into the code field sets skipCodeWatch through onTextOther,
						// so exactly one following size callback is dropped.
						if(skipCodeWatch){
							skipCodeWatch = false;
							return;
						}
						// Changes made by the view itself, or text equal to the loaded stock's
						// code, close the drop-down without a new lookup or listener call.
						if (updatingPrice
								|| (stock != null && stock.getCode().equals(
										s.toString()))) {
							codeClickComplete = true;
							codeEditText.setAdapter(null);
							codeEditText
									.setDropDownHeight(0);
							return;
						}
						
						// Text longer than a full code is ignored.
						if(s.toString().trim().length() > codeLength){
							return;
						}
						
						// With codeLength 6, typing the sixth digit closes the suggestion list and
						// clears the previous stock, price and amount while keeping the code, and
						// resets exchangeType before the lookup below; shorter text reopens the
						// drop-down.
						if (s.length() == codeLength) {
							codeClickComplete = true;
							codeEditText.setAdapter(null);
							codeEditText
									.setDropDownHeight(0);
							doClearData(false);
							exchangeType="";
						} else {
							codeEditText
							.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
						}
						// Non-empty text is looked up through the presenter; an emptied field
						// clears the form instead.
						if (s.length() > 0) {
							presenter.requestByText(s);
						} else {
							doClearData(false);
						}
						if(statusListener != null){
							statusListener.OnCodeChanged();
						}
					}

				});
		codeWatcher.setCodeListener(new TextCodeListener() {

					@Override
					public void onTextOther(CharSequence text) {
						if(text.toString().equals("-")){
							skipCodeWatch = true;
						}
					}
				});
		codeEditText.addTextChangedListener(codeWatcher);
	}

	private void setupPriceWatcher() {
		// Both watchers are removed before one is added back, so calling this again never attaches
		// a duplicate.
		priceEditText.removeTextChangedListener(priceWatcher);
		priceEditText.removeTextChangedListener(pricePercentWatcher);

		priceWatcher.setSizeListener(new TextSizeListener() {

					@Override
					public void handler(CharSequence s) {
						notifyPriceChanged(s);
					}
				});

		priceEditText.addTextChangedListener(priceWatcher);
	}

	private void notifyPriceChanged(CharSequence price) {
		// Changes are forwarded only once a stock is loaded, and updatingPrice stops reentry if
		// the listener writes back into the price field.
		if (updatingPrice || stock == null) {
			return;
		}
		updatingPrice = true;
		if(statusListener != null){
			statusListener.OnPriceChanged(String.valueOf(price));
		}
		updatingPrice = false;
	}

	/**
	 * Overload for the older keyboard type, which only gets listeners on the three inputs.
	 */
	public void setKeyBoard(ISoftKeyboard keyBoard) {
		keyBoard.addEditViewListener(codeEditText);
		keyBoard.addEditViewListener(priceEditText);
		keyBoard.addEditViewListener(amountEditText);
	}

	@Override
	public void doClearData(boolean clearCode) {
		// Quantity helpers are reset before the fields, and updatingPrice stays true throughout so
		// clearing the code text doesn't trigger a lookup through the code watcher.
		percentHelper.clear();
		amountHelper.clearQuantity();
		updatingPrice = true;
		stock = null;
		if (clearCode) {
			clearText(codeEditText);
		}
		clearText(priceEditText);
		clearText(amountEditText);

		if (realUsedDayTextView != null) {
			clearText(realUsedDayTextView);
		}

		codeEditText.setRightText("");

		if (enableAmountTextView != null) {
			enableAmountTextView.setText(enableAmountLabel);
		}

		// The full account list is reloaded and the price limits are reset to "--" before
		// updatingPrice is released.
		loadAccounts();

		setPriceUpLow(null, null);

		updatingPrice = false;
	}
	
	/**
	 * Writes only when text is present, so an already empty field raises no text-change event.
	 */
	private void clearText(TextView textView) {
		if (!TextUtils.isEmpty(textView.getText()))
			textView.setText("");
	}

	@Override
	public String getExchangeType() {
		return exchangeType;
	}

	@Override
	public void setDividedMod(int devideMod, String codeType) {
		// Both quantity helpers receive the lot size together with the current stock, which may
		// still be null.
		percentHelper.setUnit(devideMod);
		percentHelper.setStock(stock);
		amountHelper.setLotSize(devideMod);
		amountHelper.setStock(stock);
	}

	public void setCodeLabel(String text) {
		codeLabel.setText(text);
	}

	@Override
	public void setBuyOrSell(String bs) {

	}

	@Override
	public void setCode(String codeStr) {
		codeEditText.setText(codeStr);
	}

	private String passStockAccount;

	@Override
	public void setPassStockAccount(String stockAccount) {
		this.passStockAccount = stockAccount;
	}

	public void setNameLabel(String text) {
		nameLabel.setText(text);
	}

	private String enableAmountLabel = "可买股数";

	private TextView enableAmountTextView;

	private double getSpread() {
		// Step for the price buttons: 0.01 for the type checked by isType7168, otherwise 10 to the
		// minus number of the stock's decimal places, so 3 decimals gives 0.001.
		return stock != null && CommonUtils.isType7168(stock.getCodeType()) ? 0.01 : Math.pow(0.1, QuoteManager.getTool().getDecimalPointSize(stock));
	}

	private OnClickListener priceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stepping is skipped without a stock and when the price text holds 市.
			if (stock == null)
				return;

			String priceStr = priceEditText.getText().toString();
			if (priceStr.contains("市")) {
				return;
			}
			double spread = getSpread();
			double price = 0;
			// Text that can't be parsed leaves the price at 0, so the first step starts from zero.
			try {
				price = CommonUtils.parseDoubleSafe(priceStr);
			} catch (Exception e) {
			}
			if (v.getId() == R.id.price_add) {
				price += spread;
			} else if (v.getId() == R.id.price_sub) {
				price -= spread;
			}
			// A step below zero is clamped, so 0.00 minus 0.01 stays 0.00; with 10.00 and step
			// 0.01, add gives 10.01.
			if (price < 0) {
				price = 0;
			}
			if (stock != null && CommonUtils.isType7168(stock.getCodeType())) {
				DecimalFormat df = new DecimalFormat("0.00");
				priceEditText.setText(df.format(price));
			} else {
				priceEditText.setText(QuoteManager.getTool().getDecimalFormat(stock).format(price));
			}
		}
	};

	private DialogInterface.OnClickListener accountDialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// Selects the chosen item only while a dialog is held, then dismisses and drops it.
			if (dialog != null) {
				selectAccount(dialogItems[which]);
				dialog.dismiss();
				dialog = null;
			}
		}
	};

	@Override
	public void setPrice(final String priceStr) {
		// With a stock, the text is reformatted to two decimals for the isType7168 type or by
		// AccountUtils.formatPrice otherwise, and a parse error is swallowed, leaving the field
		// unchanged; without a stock the text is set unchanged. Each write is posted to the UI
		// queue.
		if (stock != null) {
			try {
				if (CommonUtils.isType7168(stock.getCodeType())) {
					DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
					final String text = mDecimalFormat.format(Double.parseDouble(priceStr));
					post(new Runnable() {

						@Override
						public void run() {
							priceEditText.setText(text);
						}
					});
				} else {
					final String text = AccountUtils.formatPrice(stock, ParseUtils.parseFloat(priceStr, 0.0f));
					post(new Runnable() {

						@Override
						public void run() {
							priceEditText.setText(text);
						}
					});
				}
			} catch (Exception e) {
			}
		}else{
			post(new Runnable() {

				@Override
				public void run() {
					priceEditText.setText(priceStr);
				}
			});
		}
	}
	
	@Override
	public void setPriceAndFocusAmount(final String priceStr){
		// setPrice posts its own write, so the amount field takes focus before the price text
		// actually appears.
		post(new Runnable() {
			@Override
			public void run() {
				setPrice(priceStr);
				amountEditText.requestFocus();
			}
		});
		
	}

	@Override
	public String getPrice() {
		// A blank field yields null rather than an empty string.
		if (CommonUtils.isBlank(priceEditText.getText())) {
			return null;
		} else {
			return priceEditText.getText().toString();
		}
	}

	@Override
	public String getEnableAmount() {
		return "";
	}

	@Override
	public void setEnableAmountLabel(String label) {
		// Both helpers are given the price view again after the label changes.
		this.enableAmountLabel = label;
		if (enableAmountTextView != null) {
			enableAmountTextView.setText(label);
		}
		percentHelper.setPriceView(enableAmountTextView);
		amountHelper.setPriceView(enableAmountTextView);
	}

	@Override
	public void setEnableAmount(String enableAmount) {
		// Blank or non-numeric input shows "0".
		if (CommonUtils.isBlank((CharSequence) enableAmount)
				|| !CommonUtils.isFloatString(enableAmount))
			enableAmountTextView.setText("0");
		else {
			long enableAmountFormat = ParseUtils.parseLong(enableAmount, 0L);
			// buyable amounts are rounded down to whole lots of 100
			if (enableAmountLabel.equals("可买股数")) {
				// For example 1234 becomes 1200 and 99 becomes 0; any other label shows the parsed
				// whole number unchanged.
				enableAmountFormat = (enableAmountFormat / 100) * 100;
			}
			enableAmountTextView.setText(enableAmountFormat + "");
		}
	}

	public void setAmount(String amount) {
		amountEditText.setText(amount);
	}

	@Override
	public String getAmount() {
		return amountEditText.getText() + "";
	}
	
	/**
	 * Replaces the spinner's items with the accounts for the exchange type, then selects the
	 * account passed through setPassStockAccount, which is used once and cleared, or otherwise the
	 * first account in the list.
	 */
	private void loadAccountList(String exchangeType) {
		ArrayList<String> list = TradeAccountUtils.getAccountList(exchangeType);
		ArrayAdapter<CharSequence> adapter = TradeAccountUtils.getAccountAdapter(getContext(), exchangeType);

		accountSpinner.setAdapter(adapter);
		if (list.size() > 0) {
			if (!TextUtils.isEmpty(passStockAccount)) {
				selectAccount(passStockAccount);
				passStockAccount = null;
			} else {
				selectAccount(list.get(0));
			}
		}
	}

	private void selectAccount(String account) {
		// Matches by substring, so the first item containing the account wins; no match leaves the
		// selection unchanged.
		SpinnerAdapter adapter = accountSpinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (String.valueOf(adapter.getItem(i)).contains(account)) {
				accountSpinner.setSelection(i, true);
				break;
			}
		}
	}

	public void onStockListReceived(ExchangeStockQuery response) {
		// Builds a code-to-StockInfo map and display entries like "600000-Name", with the name
		// trimmed and converted to half width; a repeated code keeps only its last StockInfo in
		// the map but shows once per row.
		HashMap<String, StockInfo> stocks = new HashMap<String, StockInfo>(response.getRowCount());
		String[] strList = new String[response.getRowCount()];
		response.beforeFirst();
		int i = 0;
		while (response.moveNext()) {
			StockInfo tempStock = new StockInfo(response.getStockCode(),
					(short) response.getStockTypeValue());
			tempStock.setStockName(response.getStockName());
			stocks.put(tempStock.getCode(), tempStock);
			strList[i] = response.getStockCode() + "-"+ CommonUtils.toHalfWidth(response.getStockName().trim());
			i++;
		}

		TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(getContext(),
				stocks, strList);
		// The suggestion list is filtered against the current text before it is attached.
		adapter.getFilter().filter(codeEditText.getText());
		codeEditText.setAdapter(adapter);
		// The drop-down opens on the next pre-draw; the listener removes itself first so it fires
		// once, and a failing showDropDown is swallowed.
		codeEditText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				codeEditText.getViewTreeObserver().removeOnPreDrawListener(this);
				try {
					codeEditText.showDropDown();
				} catch (Exception e) {
				}
				return true;
			}
		});
	}

	private void showValidationError(int resId) {
		// Turns a validation string resource id into toast text.
		showToast(getResources().getString(resId));
	}

	private void showToast(String text) {
		ToastUtil.showShortToast(text);
	}

	@Override
	public ArrayList<ListDialogItem> getSubmitConfirmMsg() {
		return null;
	}

	@Override
	public String getSubmitConfirmMessage() {
		StringBuilder message = new StringBuilder();
		// The shareholder line is included only while a session is current; the name label is
		// always present even when the name is blank.
		if(ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null){
			message.append("股东代码：").append(getStockAccount());
		}
		message.append("\n证券名称：");
		if (!CommonUtils.isBlank((CharSequence) getStockName())) {
			message.append(getStockName());
		}
		message.append("\n证券代码：").append(getCode());
		message.append("\n委托价格：").append(getPrice());
		message.append("\n委托数量：").append(getAmount());
		return message.toString();
	}

	@Override
	public String getEntrustProp() {
		// Returns flagFour only for a code that isSpecialFundCode accepts and a session user of
		// type 1; every other case gets flagZero.
		if (CommonUtils.isSpecialFundCode(stock)
				&& ConfigManager2.getInstance().getSessionManager().getCurrentSession().getUserInfo().getUserType() == 1) {
			return TradeConstants.flagFour.toString();
		}
		return TradeConstants.flagZero.toString();
	}

	@Override
	public String getEntrustPropName() {
		return TradeConstants.limitOrder.toString();
	}

	@Override
	public NewStockAccount getStockType() {
		return null;
	}

	@Override
	public void setPassExchangeType(String exchangeType) {

	}
	
	public interface ICodeChanged {
	}

	@Override
	public void hideAccountRow() {
		// Hides the account row by id; the view must exist in the layout.
		View accoutView = findViewById(R.id.accountRow);
		accoutView.setVisibility(View.GONE);
	}

	@Override
	public void setMarketNormalExchageTv(boolean isvisible) {
	}

	@Override
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	@Override
	public void setSearchLayout(HsTradeCodeSearchLayout searchLayout,
			LinearLayout searchLayout2) {
		
	}

	@Override
	public void setTag(JSONObject json) {
		
	}

	public void showCodeError(int hsErrCode) {
		// Picks one of three messages, so codeError is always set before the toast.
		String codeError = null;
		if(AccountUtils.isStockCodeError(hsErrCode)){
			codeError = getContext().getString(R.string.hs_trade_no_this_stock_code);
		}else if(CommonUtils.isType12288(hsErrCode)){
			codeError = getContext().getString(R.string.hs_trade_no_this_prod_code);
		}else {
			codeError = getContext().getString(R.string.hs_trade_no_this_code_or_unsupport_trade);
		}
		if(codeError != null){
			showToast(codeError);
		}
		
	}

	@Override
	public void setPriceUpLow(final String priceUp, final String priceLow) {
		// Updates are posted, and nothing happens unless both value views exist; an empty value
		// shows "--" with the value and label in the divider colour, otherwise the value takes the
		// up or down colour.
		if (priceUpTextView != null && priceLowTextView != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(priceUp)) {
						priceUpTextView.setText("--");
						priceUpTextView.setTextColor(getResources().getColor(R.color.common_divider_line_color));
						priceUpLabel.setTextColor(getResources().getColor(R.color.common_divider_line_color));
					} else {
						priceUpTextView.setText(priceUp);
						priceUpTextView.setTextColor(getResources().getColor(R.color.common_stock_up_color));
						priceUpLabel.setTextColor(getResources().getColor(R.color.main_textcolor));
					}

					if (TextUtils.isEmpty(priceLow)) {
						priceLowTextView.setText("--");
						priceLowTextView.setTextColor(getResources().getColor(R.color.common_divider_line_color));
						priceLowLabel.setTextColor(getResources().getColor(R.color.common_divider_line_color));
					} else {
						priceLowTextView.setText(priceLow);
						priceLowTextView.setTextColor(getResources().getColor(R.color.stock_down_color));
						priceLowLabel.setTextColor(getResources().getColor(R.color.main_textcolor));
					}
				}
			});

		}
	}

	@Override
	public void setRealUsedDayTv(String text) {
		if(realUsedDayTextView != null){
			realUsedDayTextView.setText(text);
		}
	}

	@Override
	public void setRealUsedDayLLVisiable(int visiable) {
		if(realUsedDayLayout != null){
			realUsedDayLayout.setVisibility(visiable);
		}
	}
	
	public void setCodeClickcomplete(boolean click){
		codeClickComplete = click;
	}
	
	public boolean isCodeClickComplete(){
		return codeClickComplete;
	}
	
	public void setStockName(String stockName){
		codeEditText.setRightText(stockName);
	}
	
	public void onStockInfoLoaded(Stock mStock) {
		// The stock is stored before the account list is reloaded for the current exchangeType and
		// the listener is told, so listener code already sees the new stock.
		stock = mStock;
		loadAccountList(getExchangeType());
		if (statusListener != null) {
			statusListener.OnCodeInfoLoaded(mStock);
		}
	}
	
	public void setCodeEtDropDownHeight(int dropDownHeight){
		codeEditText.setDropDownHeight(dropDownHeight);
	}
	
	/**
	 * Sets the complete code length used by setupCodeWatcher.
	 */
	private int getCodeWatcherLength() {
		return 6;
	}

}
