package com.wellebex.winner.trade.views.entrustview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;

/**
 * Entrust view variant that uses its own layout, keeps the price step buttons and submit button
 * always enabled, and shows the order value, price times amount, in a banner that hides itself
 * after five seconds. updateSubmitBalance feeds showToast, while invalid input goes through
 * initEntrustPropSpinner to hide the banner; both share hideTimer. Account loading shows a
 * no-account notice when the exchange type has no accounts, and getStockAccount then returns null.
 */
public class HsNewTradeNormalEntrustViewForHT extends HsNewTradeNormalEntrustView {
	
	private TextView balanceTv;
	private View balanceLayout;
	private TextView noAccountTv;

	public HsNewTradeNormalEntrustViewForHT(Context context, AttributeSet attrs,
                                            int defStyle) {
		super(context, attrs, defStyle);
	}

	public HsNewTradeNormalEntrustViewForHT(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HsNewTradeNormalEntrustViewForHT(Context context) {
		super(context);
	}

	@Override
	protected void initLayout(Context context) {
		inflate(context, R.layout.ht_new_trade_normal_entrust_view, this);
		balanceLayout = findViewById(R.id.entrust_balance_layout);
		// Hidden until a valid amount and price produce a value.
		balanceLayout.setVisibility(View.GONE);
		noAccountTv = (TextView) findViewById(R.id.noaccountTv);
		balanceTv = (TextView) balanceLayout.findViewById(R.id.tv_balance);
		initViews();
	}
    @Override
    protected void initViews() {
        super.initViews();
        View newPriceLl = findViewById(R.id.newprice_ll);
        if (newPriceLl != null) {
            newPriceLl.setVisibility(View.GONE);
        }
    }

	@Override
	protected void updateSubmitButton() {
		setSubmitBtnEnabled(true);
	}

	@Override
	protected void updateSpreadButtons() {
		priceAddView.setEnabled(true);
		priceSubView.setEnabled(true);
	}

	@Override
	protected void updateSubmitBalance() {
		if (TextUtils.isEmpty(amountEdit.getText())
				|| TextUtils.isEmpty(priceEdit.getText())) {
			initEntrustPropSpinner();
			return;
		}
		try {
			String amountStr = amountEdit.getText().toString();
			String priceStr = priceEdit.getText().toString();
			int amountErrorCode = InputValidator.validateAmount(amountStr);
			int priceErrorCode = InputValidator.validatePrice(priceStr);
			if (amountErrorCode != 0 || priceErrorCode != 0) {
				initEntrustPropSpinner();
				return;
			}
			// Example: amount 200 and price 10.5 give 2100.0, formatted by StockFormatter and
			// shown; parse errors land in the catch and hide the banner.
			long amount = Long.valueOf(amountStr);
			double price = Double.valueOf(priceStr);
			double balance = price * amount;
			if (balance >= 0) {
				showToast(StockFormatter.formatScaled(balance));
			} else {
				initEntrustPropSpinner();
			}
		} catch (Exception e) {
			LogUtils2.error(e.getMessage());
			initEntrustPropSpinner();
		}

	}

	/**
	 * Only onFinish matters: five seconds after the last start it posts back to the view to hide
	 * and clear the banner; the one-second ticks are ignored.
	 */
	CountDownTimer hideTimer = new CountDownTimer(5000, 1000) {

		@Override
		public void onFinish() {
			post(new Runnable() {
				public void run() {
					if(balanceLayout != null){
						balanceLayout.setVisibility(View.GONE);
						balanceTv.setText("");
					}
				}
			});
		}

		@Override
		public void onTick(long arg0) {
		}
	};

	private void showToast(String str) {
		// Restarting the timer on each update keeps the banner up for five seconds after the
		// latest value.
		if (balanceLayout.getVisibility() == View.VISIBLE) {
			hideTimer.cancel();
		} else {
			balanceLayout.setVisibility(View.VISIBLE);
		}
		balanceTv.setText(str);
		hideTimer.start();
	}

	/**
	 * Hides the value banner, clears its text and stops hideTimer; does nothing when the banner is
	 * already hidden.
	 */
	private void initEntrustPropSpinner() {
		if (balanceLayout.getVisibility() == View.VISIBLE) {
			balanceLayout.setVisibility(View.GONE);
			balanceTv.setText("");
			hideTimer.cancel();
		}
	}

	@Override
	public String getStockAccount() {
		if (accountSpinner.getSelectedItem() == null) {
			return null;
		}
		// Spinner items may carry a prefix before the first dash, which is stripped: "x-123" gives
		// "123", while "-123" or "123-" come back whole.
		if(noAccountTv.getVisibility() == View.GONE){
			String account = accountSpinner.getSelectedItem().toString();
			int dashIndex = account.indexOf("-");
			if (dashIndex > 0 && account.length() > dashIndex + 1) {
				return account.substring(dashIndex + 1);
			} else {
				return account;
			}
		}else{
			return null;
		}
	}	
	
	@Override
	protected void loadAccountsByType(String exchangeType) {
		ArrayList<String> accounts = TradeAccountUtils.getValuesForKey(exchangeType);
		ArrayAdapter<CharSequence> adapter = TradeAccountUtils.createSelectedFirstSpinnerAdapter(getContext(), exchangeType);
		accountSpinner.setAdapter(adapter);
		if (accounts.size() > 0) {
			setAccountRowVisible(false);
			// A passed-in account wins once and is then cleared, so later reloads fall back to the
			// first account.
			if(!TextUtils.isEmpty(passStockAccount)){
				selectAccount(passStockAccount);
				passStockAccount = null;
			}else{
				selectAccount(accounts.get(0));
			}
		} else {
			setAccountRowVisible(true);
		}
	}

	/**
	 * True means no accounts: the row is hidden and the notice shown.
	 */
	private void setAccountRowVisible(boolean isEmpty){
		if(isEmpty){
			hideAccountRow();
			noAccountTv.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.accountRow).setVisibility(View.VISIBLE);
			noAccountTv.setVisibility(View.GONE);
		}
	}

}
