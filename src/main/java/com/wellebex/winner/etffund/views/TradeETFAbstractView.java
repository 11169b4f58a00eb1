/*
 * Base Android layout for ETF entrust forms. It inflates trade_etf_view, fills the stock-account
 * spinner from TradeAccountUtils and answers the HsEntrusViewAction calls, many of them with no
 * effect here. An account is picked in one of three ways: bindAccounts selects a passed-in or
 * first account for an exchange type, resolveAccount returns a cached account or asks the user in
 * a dialog, and getStockAccount reads the spinner. BalanceUpdater and EnableAmountUpdater send
 * network queries and post the reply fields onto their text views on the UI thread.
 */
package com.wellebex.winner.etffund.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.HsEntrusViewAction;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;

import java.util.ArrayList;

public abstract class TradeETFAbstractView extends LinearLayout implements
		HsEntrusViewAction {

	/**
	 * Items come from TradeAccountUtils adapters; getStockAccount keeps only the text after the
	 * first '-'.
	 */
	protected Spinner accountSpinner;

	public INewSoftKeyboard softKeyboard;

	protected TextView balanceView; // 显示可用资金

	/**
	 * Both constructors inflate and bind at once, so a subclass override of initViews runs before
	 * that subclass's own field initializers.
	 */
	public TradeETFAbstractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TradeETFAbstractView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 验证股东账户是否存在
	 * 
	 * @return 存在时返回 true
	 */
	public boolean validateStockAccount() {
		// The account is null when the spinner has no selected item, for example before an adapter
		// is set or when it is empty.
		if (getGetStockAccount() == null) {
			DialogHelper.showTipDialog(getContext(), getContext().getString(
					R.string.hs_fund_gd_account_not_support_null));
			return false;
		}

		return true;
	}

	/**
	 * 刷新资金余额
	 */
	public void refreshBalance() {
		// balanceView is never assigned in this class, so nothing happens unless a subclass sets
		// it; each call creates a new updater and sends a fresh query.
		if (balanceView != null) {
			BalanceUpdater updater = new BalanceUpdater();
			updater.setBalanceView(balanceView);
			updater.queryBalance();
		}
	}

	protected void showError(int resString) {
		// The message text is resolved through ConfigManager2's context, not the view's, before
		// the tip dialog shows it.
		DialogHelper.showTipDialog(getContext(), ConfigManager2.getInstance()
				.getContext().getString(resString));
	}

	/**
	 * 初始化View
	 */
	protected void initView(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);

		// Attaches the inflated children directly to this layout, so findViewById in initViews can
		// find account_sp.
		this.inflate(context, R.layout.trade_etf_view, this);

		initViews();
	}

	protected void initViews() {
		accountSpinner = (Spinner) findViewById(R.id.account_sp);
		// Selection changes, whether from the user or from selectAccount, notify the status
		// listener with an empty account string.
		accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (statusChangedListener != null) {
					statusChangedListener.OnStockAccountChanged("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// Sets the adapter now if the account list is ready, otherwise after TradeAccountUtils
		// reports completion.
		loadAccountAdapter();
	}

	/**
	 * One-shot value: bindAccounts uses it for the next binding that has accounts and then clears
	 * it.
	 */
	private String passStockAccount;// 外部传入股票账号
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPassStockAccount(String passStockAccount) {
		this.passStockAccount = passStockAccount;
	}

	/**
	 * Replaces the adapter with one for the exchange type, then selects an account. Example:
	 * accounts [A1, A2] with passStockAccount A2 selects A2 and clears it, so the next call
	 * selects A1. With no accounts, nothing is selected and passStockAccount is kept.
	 */
	public void bindAccounts(String exchangeType) {
		ArrayList<String> accounts = TradeAccountUtils
				.getValuesForKey(exchangeType);
		ArrayAdapter<CharSequence> adapter = TradeAccountUtils
				.createLegacySelectedFirstSpinnerAdapter(getContext(),
						exchangeType);
		accountSpinner.setAdapter(adapter);
		if (accounts.size() > 0) {
			if (passStockAccount != null) {
				selectAccount(passStockAccount);
				passStockAccount = null;
			} else {
				selectAccount(accounts.get(0));
			}
		}
	}
	
	/**
	 * 清理已选择的股东账号，后续查询会重新弹出选择对话框。
	 */
	protected void clearSelectedAccount(){
		selectedAccount = null;
	}

	/**
	 * Cached result of resolveAccount. Once set, it is returned for every exchange type until
	 * clearSelectedAccount.
	 */
	String selectedAccount = null;
	/**
	 * Labels of the current dialog; click listeners index into them with which.
	 */
	String[] accountNames;
	AlertDialog accountDialog;
	/**
	 * Selects the clicked account in the spinner instead of caching it; the null check ignores
	 * clicks once the dialog is gone.
	 */
	DialogInterface.OnClickListener accountClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (accountDialog != null) {
				selectAccount(accountNames[which]);
				accountDialog.dismiss();
				accountDialog = null;
			}
		}
	};

	/**
	 * Returns the cached account if there is one. Otherwise a single account is taken directly,
	 * several open a dialog and wait in a nested Looper.loop until a click stores the choice, and
	 * no accounts give null.
	 */
	public String resolveAccount(String exchangeType) {
		ArrayList<String> accounts = TradeAccountUtils
				.getValuesForKey(exchangeType);

		if (selectedAccount != null)
			return selectedAccount;

		if (accounts.size() == 1) {
			selectedAccount = accounts.get(0);
		} else if (accounts.size() > 1) {
			showAccountDialog(accounts,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The null check lets only the first click count; clearing
							// accountDialog stops repeat selections.
							if (accountDialog != null) {
								accountDialog.dismiss();
								accountDialog = null;
								selectedAccount = accountNames[which];
								quitLooper();
							}
						}
					});

			// 阻塞等待用户选择，quitLooper 抛出异常以退出消息循环
			try {
				Looper.loop();
			} catch (RuntimeException e) {

			}
		}

		// After the loop ends, this holds the account the user clicked.
		return selectedAccount;
	}

	protected void quitLooper() {
		// The Handler binds to the current thread's Looper, so the nested loop handles the message
		// and its exception unwinds Looper.loop into resolveAccount's catch.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				throw new RuntimeException();
			}
		};
		handler.sendEmptyMessage(0);
	}

	private void showAccountDialog(ArrayList<String> accounts,
			DialogInterface.OnClickListener listener) {
		// Copies the accounts into accountNames so click positions map to names; the first entry
		// is preselected, but nothing is stored until a click.
		int count = accounts.size();

		accountNames = new String[count];
		for (int i = 0; i < count; ++i) {
			accountNames[i] = accounts.get(i);
		}
		accountDialog = new AlertDialog.Builder(getContext())
				.setTitle("请选择股东账号").setInverseBackgroundForced(true)
				.setSingleChoiceItems(accountNames, 0, listener).show();
	}

	public void selectAccount(String account) {
		SpinnerAdapter adapter = accountSpinner.getAdapter();
		// Matches by substring, so the first item containing the account wins; for example,
		// account 123 matches an earlier item holding 0123. No match leaves the selection
		// unchanged.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (String.valueOf(adapter.getItem(i)).contains(account)) {
				accountSpinner.setSelection(i, true);
				break;
			}
		}
	}

	/**
	 * Set through setStatusChangedListener and may stay null, so its use is null-checked.
	 */
	HsTradeNormalEntrustView.IStatusChanged statusChangedListener;

	/**
	 * Stops the completion callback from reloading more than once for this view.
	 */
	private boolean accountListLoaded = false;

	private void loadAccountAdapter() {
		// A null adapter means the account list is not ready yet.
		ArrayAdapter<CharSequence> adapter = TradeAccountUtils.createSpinnerAdapter(getContext());
		if (adapter == null) {
			TradeAccountUtils.addCompletedNotification(new TradeAccountUtils.ICompletedNotification() {
				@Override
				public void onCompleted() {
					if (!accountListLoaded) {
						accountListLoaded = true;
						loadAccountAdapter();
					}
				}
			});
		} else {
			accountSpinner.setAdapter(adapter);
		}
	}

	/**
	 * 通用获取股东账户方法
	 */
	@Override
	public String getStockAccount() {
		// Takes the text after the first '-' only when the dash is past position 0 and something
		// follows it. Example: "A-12345" gives "12345", while "-12345" and "A-" are returned
		// whole. No selection gives null.
		if (accountSpinner.getSelectedItem() != null) {
			String account = accountSpinner.getSelectedItem().toString();
			if (account.indexOf("-") > 0 && account.length() > (account.indexOf("-") + 1)) {
				account = account.substring(account.indexOf("-") + 1);
			}
			return account;
		}
		return null;
	}

	/**
	 * Same extraction as getStockAccount; validateStockAccount relies on this one.
	 */
	public String getGetStockAccount() {
		if (accountSpinner.getSelectedItem() != null) {
			String account = accountSpinner.getSelectedItem().toString();
			if (account.indexOf("-") > 0 && account.length() > (account.indexOf("-") + 1)) {
				account = account.substring(account.indexOf("-") + 1);
			}
			return account;
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setStatusChangedListener(
			HsTradeNormalEntrustView.IStatusChanged listener) {
		statusChangedListener = listener;
	}

	/**
	 * These HsEntrusViewAction setters have no effect in this view.
	 */
	@Override
	public void setPriceAndFocusAmount(String price) {
	}

	@Override
	public void setPrice(String price) {

	}

	@Override
	public void setBuyOrSell(final String OpentagssgetbuyOrSellType) {

	}

	/**
	 * Returns null here; overriding views supply the confirmation text.
	 */
	@Override
	public String getSubmitConfirmMessage() {
		return null;
	};

	@Override
	public String getEnableAmount() {

		return "";
	}

	/**
	 * Queries the holding for the form's code, account, current trade type and exchange type, then
	 * writes enable_amount into amountView.
	 */
	class EnableAmountUpdater {
		TextView amountView;

		public void setAmountView(TextView amountView) {
			this.amountView = amountView;
		}

		NetworkEventHandler listener = new NetworkEventHandler() {

			@Override
			@SuppressWarnings("deprecation")
			public void hsHandleMessage(Message msg) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				// Replies with function id 403 or 300 are handled the same way, reading the first
				// row; other ids are ignored.
				if (event.getFunctionId() == 403) {
					final ColumnIndexBusiness info = new ColumnIndexBusiness(
							event.getMessageBody());
					info.setIndex(0);
					post(new Runnable() {

						@Override
						public void run() {
							// A missing or unreadable field shows "0" rather than failing.
							String amount = "0";
							try {
								amount = info.getString("enable_amount");
							} catch (Exception e) {

							}
							// amountView may be unset because setAmountView is optional.
							if (amountView != null)
								amountView.setText(amount);
						}
					});
				} else if (event.getFunctionId() == 300) {

					final ColumnIndexBusiness info = new ColumnIndexBusiness(
							event.getMessageBody());
					info.setIndex(0);

					post(new Runnable() {

						@Override
						public void run() {
							String amount = "0";
							try {
								amount = info.getString("enable_amount");
							} catch (Exception e) {

							}
							if (amountView != null)
								amountView.setText(amount);
						}
					});
				}
			}

			@Override
			public void errorResult() {

			}
		};

		public void queryEnableAmount() {

			TradeRequests
					.sendStockQuery(
							listener,
							getCode(),
							getStockAccount(),
							TradeAccountUtils.getCurrentTradeType(),
							getExchangeType());
		}
	}

	/**
	 * Sends one money query and writes the first row's enable_balance from a function id 405 reply
	 * into balanceView on the UI thread. Errors are ignored, so the old text stays.
	 */
	class BalanceUpdater {

		TextView balanceView;

		public void setBalanceView(TextView balanceView) {
			this.balanceView = balanceView;
		}

		NetworkEventHandler listener = new NetworkEventHandler() {

			@Override
			@SuppressWarnings("deprecation")
			public void hsHandleMessage(Message msg) {
				INetworkEvent event = (INetworkEvent) msg.obj;
				if (event.getFunctionId() == 405) {
					final ColumnIndexBusiness info = new ColumnIndexBusiness(
							event.getMessageBody());
					// Reads the first row of the reply.
					info.setIndex(0);
					post(new Runnable() {

						@Override
						public void run() {
							if (balanceView != null) {
								balanceView.setText(info.getString("enable_balance"));
							}
						}
					});
				}
			}

			@Override
			public void errorResult() {

			}
		};

		public void queryBalance() {
			TradeRequests.sendMoneyQuery(0, listener);
		}
	}

	@Override
	public String getEntrustProp() {
		return null;
	}

	@Override
	public String getEntrustPropName() {
		return null;
	}

	@Override
	public boolean getPriceEditorEnabled() {

		return false;
	}

	@Override
	public boolean isPriceEditorShown() {

		return false;
	}

	@Override
	public void setTag(JSONObject json) {
		

	}

	@Override
	public void setPriceUpLow(String limit_up_price, String limit_low_price) {

	}

	@Override
	public boolean isWarningFundClassification() {
		return false;
	}

	@Override
	public void setSearchLayout(HsTradeCodeSearchLayout searchLayout,
			LinearLayout title_ll) {

	}

	@Override
	public void setRealUsedDayTv(String string) {

		
	}

	@Override
	public void setEnableAmountLabel(String string) {

		
	}

	@Override
	public void setRealUsedDayLLVisiable(int els_info_visibility_key) {

		
	}

	@Override
	public void setMarketNormalExchageTv(boolean isDestroyVisibility) {

		
	}

	/**
	 * Null here; overriding views return the confirmation dialog rows.
	 */
	@Override
	public ArrayList getSubmitConfirmMsg() {
		return null;
	}

	@Override
	public void setDividedMod(int divide_mode, String string) {
	}

	@Override
	public void setPassExchangeType(String exchange_type) {
	}

	@Override
	public void hideAccountRow() {

		
	}
}
