/*
 * Adds to the normal entrust form an order-type spinner and a protect-price field used in
 * market-price mode. Choosing the limit-order item re-enables the price field and restores the
 * price saved earlier. Choosing any other item saves the current price, locks the field showing
 * "市价" and sets marketPriceMode. For stocks where CommonUtils.isCode4358Info holds, market mode
 * also shows the protect-price row. In that case getPrice returns the protect price, validate
 * checks it, and the confirm list shows it. delStockType rebuilds the spinner for the stock's
 * exchange type, and doClearData resets the mode-related state.
 */
package com.wellebex.winner.trade.views.entrustview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.util.ArrayList;

public class TradeMarketEntrustView extends HsTradeNormalEntrustView {

	protected LinearLayout entrustPropRow;
	private Spinner entrustPropSpinner;
	private LinearLayout priceRow;
	protected EditText priceProtectEdit;
	protected boolean priceProtectEnabled;
	/**
	 * True after a non-limit item is selected. It gates the protect-price behaviour in getPrice,
	 * validate, updateEditorState and getSubmitConfirmMsg.
	 */
	protected boolean marketPriceMode;
	/**
	 * Passed to AccountUtils.getEntrustPropAdapter, so it only affects adapters built after it is
	 * set.
	 */
	private boolean addProp0;
	/**
	 * Last text seen by the protect-price watcher. Null means the watcher has not fired yet.
	 */
	private String lastProtectPrice;

	/**
	 * When true, delStockType rebuilds the spinner adapter from the stock's exchange type.
	 */
	private boolean autoSetEntrustProp = true;
	/**
	 * Price saved on switching to a market item and restored on switching back to the limit-order
	 * item.
	 */
	private String lastPrice = null;

	public void setAutoSetEntrustProp(boolean autoSetEntrustProp) {
		this.autoSetEntrustProp = autoSetEntrustProp;
	}

	public void setAddProp0(boolean addProp0) {
		this.addProp0 = addProp0;
	}

	public TradeMarketEntrustView(Context context) {
		super(context);
	}

	public TradeMarketEntrustView(Context cont, AttributeSet attrs) {
		super(cont, attrs);
	}

	public TradeMarketEntrustView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void inflate(Context context) {
		inflate(context, R.layout.trade_market_entrust_view, this);
		loadViews();
	}

	private LinearLayout priceProtectRow;

	@Override
	protected void loadViews() {
		// The protect-price views are bound before super.loadViews, so they are already set if the
		// superclass calls the overridden setPriceListener or updateEditorState from there.
		priceProtectRow = (LinearLayout) findViewById(R.id.price_protect_row);
		priceProtectEdit = (EditText) findViewById(R.id.price_protect);
		super.loadViews();

		entrustPropRow = (LinearLayout) findViewById(R.id.entrustPropRow);
		entrustPropSpinner = (Spinner) findViewById(R.id.entrustPropSpinner);
		// Starts with exchange type "1" until delStockType supplies the real one.
		setEntrustPropAdapter("1");

		priceRow = (LinearLayout) findViewById(R.id.priceRow);
		entrustPropSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {
						// Only a TextView item is handled, and its text decides the mode. A null
						// item view is ignored.
						boolean micro = v instanceof TextView;
						if (micro) {
							TextView tv = (TextView) v;
							if (TradeConstants.limitOrder.equals(tv.getText())) {
								setPriceListener();
								if (!mPriceET.isEnabled()) {
									mPriceET.setEnabled(true);
								}
								// Only a non-blank float string is restored. Anything else leaves
								// the price empty.
								if (!CommonUtils.isBlank(lastPrice)&&CommonUtils.isFloatString(lastPrice) ) {
									mPriceET.setText(lastPrice);
								} else {
									mPriceET.setText("");
								}
								marketPriceMode = false;
							} else {
								setTypePriceListener();
								// The price is saved only while the field is still enabled. For
								// example, with "10.5" entered, choosing a market item saves
								// "10.5" and shows "市价". Choosing a second market item leaves the
								// saved "10.5" untouched, and switching back to limit restores it.
								if (mPriceET.isEnabled())
									lastPrice = getPrice();
								mPriceET.setText("市价");
								mPriceET.setEnabled(false);
								marketPriceMode = true;

								// For such stocks the status listener gets the new order-type
								// code. Other stocks recompute through priceChange with an empty
								// price.
								if (mStock != null
										&& CommonUtils.isCode4358Info(mStock)) {
									if(micro){
										if(mStatusChangedListener!=null){
											mStatusChangedListener.OnEntrustPropChanged(AccountUtils.getEntrustPropCode(tv.getText()));
										}
									}
								} else {
									priceChange("");
								}
							}
							// Runs after every handled selection, so the protect-price row follows
							// the mode.
							updateEditorState();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
	}

	@Override
	protected void setPriceListener() {
		super.setPriceListener();
		protectPriceWatcher.setSizeListener(new TextSizeListener() {
			@Override
			public void handler(CharSequence charSequence) {
				if (lastProtectPrice != null
						&& !lastProtectPrice.equals(charSequence.toString())) {
					if (CommonUtils.isBlank(charSequence.toString())
							|| !CommonUtils.isFloatString(charSequence
									.toString())) {
						setEnableAmount("0");
					} else {
						priceChange(charSequence);
					}
				}
				if (lastProtectPrice == null) {
					priceChange(charSequence);
				}
				lastProtectPrice = charSequence.toString();

			}
		});
		priceProtectEdit.removeTextChangedListener(protectPriceWatcher);
		priceProtectEdit.addTextChangedListener(protectPriceWatcher);
	}

	/**
	 * Does nothing until a stock is loaded. The keyboard is only moved to a new field when it is
	 * already showing.
	 */
	public void updateEditorState() {
		if (mStock == null) {
			return;
		}
		if (marketPriceMode && CommonUtils.isCode4358Info(mStock)) {
			keyBoardBuilder.addEditText(priceProtectEdit, 2);
			priceProtectRow.setVisibility(View.VISIBLE);
			// The hint follows the enable-amount label: text containing "买" asks for a highest buy
			// price, anything else for a lowest sell price.
			if (enableAmountLabelStr.contains("买")) {
				priceProtectEdit.setHint("请输入最高买入价");
			} else {
				priceProtectEdit.setHint("请输入最低卖出价");
			}
			// An empty protect price takes focus first. Once it is filled, focus goes to the
			// amount field.
			if (CommonUtils.isBlank(priceProtectEdit.getText().toString())) {
				priceProtectEdit.requestFocus();
				if (keyBoardBuilder != null
						&& keyBoardBuilder.isShowing()) {
					keyBoardBuilder.showKeyboard(priceProtectEdit);
				}
			} else {
				mAmountET.requestFocus();
				if (keyBoardBuilder != null
						&& keyBoardBuilder.isShowing()) {
					keyBoardBuilder.showKeyboard(mAmountET);
				}
			}
		} else {
			if (keyBoardBuilder != null
					&& keyBoardBuilder.isShowing()) {
				// Focus leaves the protect field before its row is hidden, so the keyboard is not
				// left on a gone field. The cursor is placed at the end of the code.
				if (priceProtectEdit.hasFocus()) {
					mCodeET.requestFocus();
					mCodeET.setSelection(mCodeET.length());
					keyBoardBuilder.showKeyboard(mCodeET);
				}
			}
			priceProtectRow.setVisibility(View.GONE);
		}
	}

	@Override
	protected void priceChange(CharSequence charSequence) {
		super.priceChange(charSequence);

	}

	@Override
	public String getPrice() {
		// Three cases. Market mode for such stocks returns the protect price. An enabled field
		// returns the typed price. A disabled field in any other case returns "1".
		if (mStock != null && CommonUtils.isCode4358Info(mStock)
				&& marketPriceMode) {
			return priceProtectEdit.getText().toString();
		} else if (mPriceET.isEnabled()) {
			return super.getPrice();
		} else {
			return "1";
		}
	}

	@Override
	public void setPrice(String text) {
		// Ignored while the field is locked in market mode, so "市价" stays on screen and lastPrice
		// is not overwritten.
		if (mPriceET.isEnabled()) {
			mPriceET.setText(text);
			lastPrice = text;
		}
	}

	public void setEntrustPropRowVisible(boolean visibility) {
		if (visibility) {
			entrustPropRow.setVisibility(VISIBLE);
		} else {
			entrustPropRow.setVisibility(GONE);
		}
	}

	public void setPriceRowVisibility(int visibility) {
		priceRow.setVisibility(visibility);
	}

	/**
	 * 是否处于市价委托方式
	 */
	public boolean isPriceEditorShown2() {
		return marketPriceMode;
	}

	@Override
	protected void onCodeInfoLoaded() {
		super.onCodeInfoLoaded();
	}

	@Override
	public void delStockType(StockInfoRequest info) {
		// The superclass processes the stock info first, so getExchangeType reflects the new stock
		// when the adapter is rebuilt.
		super.delStockType(info);
		if (autoSetEntrustProp) {
			setEntrustPropAdapter(getExchangeType());
		}
	}

	public void setEntrustPropAdapter(String exchangeType) {
		entrustPropSpinner.setAdapter(AccountUtils.getEntrustPropAdapter(getStockType(),
				exchangeType, getContext(), addProp0));
	}

	public void setEntrustPropAdapter(ArrayAdapter<CharSequence> adapter) {
		entrustPropSpinner.setAdapter(adapter);
	}

	@Override
	public String getEntrustProp() {
		if (entrustPropSpinner != null
				&& entrustPropSpinner.getSelectedItem() != null) {
			// Maps the selected display text to its order-type code. Returns null when there is no
			// selection.
			return AccountUtils.getEntrustPropCode(entrustPropSpinner
					.getSelectedItem().toString());
		}
		return null;
	}

	@Override
	public String getEntrustPropName() {
		if (entrustPropSpinner != null
				&& entrustPropSpinner.getSelectedItem() != null) {
			return entrustPropSpinner.getSelectedItem().toString();
		}
		return null;
	}

	@Override
	public String getEnableAmount() {
		return mEnableAmountLabel.getText().toString().trim();
	}

	private boolean checkEntrustProp() {
		String entrustProps = getEntrustProp();
		if (CommonUtils.isBlank(entrustProps)) {
			showToast(getContext().getString(R.string.hs_trade_commend_type_err));
			return false;
		}
		// For the flagZero order type the price is checked again here.
		if (TradeConstants.flagZero.equals(entrustProps)) {
			return checkPrice();
		}
		return true;
	}

	@Override
	public boolean validate() {
		// The protect-price check runs first and only in market mode for such stocks. The chain
		// below stops at the first failing check.
		if (mStock != null && CommonUtils.isCode4358Info(mStock)
				&& TradeMarketEntrustView.this.marketPriceMode) {
			if (!checkPriceProtect())
				return false;
		}
		return checkAccount() && checkCode() && checkPrice() && checkAmount()
				&& checkEntrustProp();

	}

	public boolean checkPriceProtect() {
		int checkResult = InputValidator.validatePrice(priceProtectEdit.getText().toString());
		// Any non-zero result from validatePrice counts as invalid and shows the dialog.
		if (checkResult != 0) {
			DialogHelper.showMessageDialog(getContext(), getContext()
					.getString(R.string.hs_trade_limit_price_not_null));
			return false;
		}
		return true;
	}

	@Override
	public ArrayList<ListDialogItem> getSubmitConfirmMsg() {
		ArrayList<ListDialogItem> datas = new ArrayList<ListDialogItem>();// 提交数据

		// Rows are added in display order. The account row needs a session, and the price row
		// needs the input check to pass and the price field to be enabled.
		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
			datas.add(new ListDialogItem("股东代码", getStockAccount()));
		}
		if (!CommonUtils.isBlank(getStockName())) {
			datas.add(new ListDialogItem("证券名称", getStockName()));
		}
		datas.add(new ListDialogItem("证券代码", getCode()));

		if (isPriceEditorShown()&&mPriceET.isEnabled()) {
			datas.add(new ListDialogItem("委托价格", getPrice()));
		}
		if (entrustPropRow.isShown() && entrustPropRow.isEnabled()) {
			datas.add(new ListDialogItem("委托方式", getEntrustPropName()));
		}
		// The protect price is listed only in market mode for such stocks and only while the
		// order-type row is shown and enabled.
		if (mStock != null
				&& CommonUtils.isCode4358Info(mStock)
				&& marketPriceMode
				&& entrustPropRow.isShown()
				&& entrustPropRow.isEnabled()) {
			datas.add(new ListDialogItem("保护限价", priceProtectEdit.getText()
					.toString()));
		}
		datas.add(new ListDialogItem("委托数量", getAmount()));
		return datas;
	}

	@Override
	public String getSubmitConfirmMessage() {
		// Text form of the confirm data. The account line is always added and there is no
		// protect-price line.
		StringBuilder builder = new StringBuilder();
		builder.append("股东代码：").append(getStockAccount());

		if (!CommonUtils.isBlank(getStockName()))
			builder.append("\n证券名称：").append(getStockName());
		builder.append("\n证券代码：").append(getCode());

		if (isPriceEditorShown()&&mPriceET.isEnabled()) {
			builder.append("\n委托价格：").append(getPrice());
		}
		if (entrustPropRow.isShown() && entrustPropRow.isEnabled()) {
			builder.append("\n委托方式：").append(getEntrustPropName());
		}
		builder.append("\n委托数量：").append(getAmount());
		return builder.toString();
	}

	@Override
	public void doClearData(boolean keepAccounts) {
		// Order matters. The saved price is dropped, the first order type is selected, and the
		// price field is re-enabled if that type is flagZero. The protect price is cleared, and
		// only then does the superclass clear the rest.
		lastPrice = null;
		if (entrustPropSpinner != null && entrustPropSpinner.getCount() > 0) {
			entrustPropSpinner.setSelection(0);
		}
		String prop = getEntrustProp();
		if (!CommonUtils.isBlank(prop)
				&& TradeConstants.flagZero.equals(prop)
				&& !mPriceET.isEnabled()) {
			mPriceET.setEnabled(true);
		}
		if (priceProtectEdit != null) {
			clearText(priceProtectEdit);
		}
		// Set to "" rather than null, so the protect watcher treats later input as a change
		// instead of a first call.
		lastProtectPrice = "";
		super.doClearData(keepAccounts);
	}
}
