/*
 * Drives the LOF fund subscription screen, where the user enters a cash amount. It relabels the
 * inherited entry form, wires the account picker, the code search and the holdings list to the
 * presenter, and shows whatever the presenter pushes back. The chosen security is kept in
 * stockInfo: showStockInfo sets it, and it is cleared whenever a new selection starts or the
 * inputs are cleared. Submitting validates the form, then either starts the eligibility process or
 * opens a confirmation dialog whose confirm button calls presenter.entrust. The outcome comes back
 * through showEntrustResultDialog, and most widget updates from presenter callbacks are posted
 * through handler.
 */
package com.wellebex.winner.new_lof.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.new_lof.base.LofAbstractFragment;
import com.wellebex.winner.new_lof.base.LofBasePresenter;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * LOF基金申购Fragment
 */
public class LofPurchaseFragment extends LofAbstractFragment implements View.OnClickListener, LofPurchaseContract.View {

	// 股票信息
	private SecurityItem stockInfo;

	/**
	 * Assigned through setPresenter, which the presenter's constructor calls. It must be set
	 * before initContent runs, because initContent ends with presenter.start().
	 */
	private LofPurchaseContract.Presenter presenter;

	public static LofPurchaseFragment newInstance() {
		return new LofPurchaseFragment();
	}


	@Override
	public void setPresenter(LofBasePresenter presenter) {
		// Narrows the base presenter type to this screen's contract; a presenter of another type
		// throws ClassCastException here.
		attachPresenter((LofPurchaseContract.Presenter) presenter);
	}


	public void attachPresenter(LofPurchaseContract.Presenter presenter) {
		this.presenter = presenter;
	}


	@Override
	public boolean isAlive() {
		// Every presenter callback checks this and drops its result once the fragment is no longer
		// added to an activity.
		return isAdded();
	}


	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		return super.onCreateContentView(inflater, container, savedInstanceState);
	}


	@Override
	protected void initContent() {
		// The labels and listener fields are set first, then super.initContent() runs, and
		// presenter.start() comes last, so the first account, money and holdings results arrive
		// after the form is set up.
		valueLabel.setText(getString(R.string.purchase_money));
		valueInput.setHint(getString(R.string.hint_please_input_purchase_money));
		enableLabel.setText(getString(R.string.enable_money));
		submitButton.setBackground(getResources().getDrawable(R.drawable.t_trade_submit_buy_selector_bg));
		submitButton.setText(getString(R.string.purchase_label));

		optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {


			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// options1 is the picked account index; the presenter ignores an index past the
				// end of its account list.
				presenter.setCurrentAccount(options1);
			}
		};

		codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {


			@Override
			public void onClear() {
				entrustScrollView.setVisibility(View.VISIBLE);
				codeSearchLayout.setVisibility(View.GONE);
				// Clearing the search also restores the form and wipes every input, including the
				// selected security.
				clearAll();
			}


			@Override
			public void onCancel() {
				entrustScrollView.setVisibility(View.VISIBLE);
				codeSearchLayout.setVisibility(View.GONE);
				// The keyboard is brought back only if it was still showing when the search was
				// cancelled.
				if (keyboard != null && keyboard.isShowing()) {
					keyboard.showKeyboard(codeInput);
				}
			}


			@Override
			public void onCodeChanged(String code) {
				if (!TextUtils.isEmpty(code)) {
					// Searches run only while the result list is visible, and true is passed so
					// matches fill the list instead of being auto-selected.
					if (isCodeSearchVisible()) {
						presenter.requestCode(code, isCodeSearchVisible());
					}
				}
			}


			@Override
			public void onItemSelected(SecurityItem item) {
				entrustScrollView.setVisibility(View.VISIBLE);
				codeSearchLayout.setVisibility(View.GONE);
				// Dropped now so a stale security cannot be submitted; showStockInfo stores the
				// new one once the presenter has processed it.
				stockInfo = null;
				presenter.setStockSearchSelected(item);
			}
		};

		itemMenuClickListener = new OnItemMenuClickListener() {


			@Override
			public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menuItem, int viewType, int position) {

			}


			@Override
			public void onItem(int position) {
				stockInfo = null;
				// The presenter reads the stock code of this holdings row and looks it up with the
				// list hidden, so a single match is selected automatically.
				presenter.setHoldStockSelected(position);
				resetScroll();
			}
		};

		super.initContent();

		presenter.start();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Skips the work until the content is ready, since presenter.start() and the keyboard
		// handling both use the views.
		if (!alive)
		{
			return;
		}
		if (isVisibleToUser) {
			// Each time the page becomes visible, accounts, available money and holdings are
			// reloaded.
			presenter.start();
		} else {
			dismissKeyboard();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On return, the current code is queried again so its quotes and account match refresh;
		// with the search list hidden, a single match reselects it through showStockInfo.
		if (stockInfo != null) {
			presenter.requestCode(stockInfo.getCode(), isCodeSearchVisible());
			stockInfo = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onClick(View v) {

		super.onClick(v);
		if (v.getId() == R.id.btn_lof_submit) {
			if (checkSubmitInputs()) {

				dismissKeyboard();

				// When this config check is true, a MatchResult with the code, market
				// (stockInfo.getExtra()), account and security name goes to eligProcess; otherwise
				// the confirmation dialog opens at once. onContinueEntrust opens the same dialog.
				if (CommonUtils.isConfigValueEmptyB()) {
					String fundCode = codeInput.getText().toString();
					// stockInfo cannot be null here, because checkSubmitInputs returns false
					// without a selected security.
					String marketNo = stockInfo.getExtra();
					String acccount = AccountUtils.extractAccount(accountSelector.getText().toString());
					String acccountName = stockInfo.getName();
					String cashAccountNo = "";
					MatchResult matchResult  = new MatchResult(true,fundCode,marketNo,acccount,cashAccountNo,acccountName );
					eligProcess.start(matchResult);
				}else {
					showConfirmDialog();
				}
			}
		}
	}


	@Override
	protected void onContinueEntrust() {
		super.onContinueEntrust();
		showConfirmDialog();
	}

	@Override
	protected void clearInputs() {
		stockInfo = null;
		super.clearInputs();
		// Restores the code hint that showStockInfo blanks out.
		codeInput.setHint(getString(R.string.hint_please_input_fund_code));
	}


	@Override
	public void initAccountView(List<AccountItem> accountList) {
		// An empty list leaves both the picker and the selector text untouched.
		if( accountList.size() <= 0){
			return;
		}
		accountPicker.setItems(accountList);
		// The selector shows the entry at the picker's current index, not always the first one.
		accountSelector.setText(accountList.get(accountPicker.getSelectedIndex()).getPickerViewText());
	}


	@Override
	public void showSelectedAccount(final int position, final AccountItem account) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				accountSelector.setText(account.getPickerViewText());
				accountPicker.setSelectedIndex(position);
			}
		});

	}


	@Override
	public void showEnable(final String allowBuyAmount) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String strAmount = "";
				try {
					// The amount is parsed and then formatted to two decimals. The "--" the
					// presenter sends on error fails to parse and is caught, so the field is
					// cleared.
					strAmount = StockFormatter.formatDecimal2(Double.parseDouble(allowBuyAmount));
				} catch (Exception e) {

				}
				enableText.setText(strAmount);
			}
		});
	}


	@Override
	public void showCodeQueryResult(final List<SecurityItem> list) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				codeSearchLayout.setData(list);
			}
		});
	}


	@Override
	public void showStockInfo(final SecurityItem item) {
		// Stored at once rather than inside the posted task, so checkSubmitInputs sees the new
		// security even before the widgets update.
		stockInfo = item;
		handler.post(new Runnable() {
			@Override
			public void run() {
				codeInput.setHint("");
				codeInput.setText(stockInfo.getCode());
				codeNameText.setText(stockInfo.getDisplayName());
				valueInput.requestFocus();
			}
		});
	}

	@Override
	public void showYesterdayNav(final String strNav) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				yesterdayNavText.setText(strNav);
			}
		});
	}


	@Override
	public void showNewPrice(final String strPrice) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				currentPriceText.setText(strPrice);
			}
		});
	}


	@Override
	public void showHoldList(final TitleColumns title, final List<QueryItem> list) {

		// The adapter data changes immediately; only the column setup and refresh of the recycler
		// view are posted.
		holdAdapter.setColumnInfo(title);
		holdAdapter.setItems(list);

		handler.post(new Runnable() {


			@Override
			public void run() {
				holdRecyclerView.setColumnInfo(title);
				holdRecyclerView.refresh();
			}
		});
	}


	@Override
	public void showEntrustResultDialog(boolean isSuccess, String msg) {
		// Re-enables submit, which the confirm and retry paths disable when they send an entrust.
		submitButton.setClickable(true);

		String leftText = "";
		EntrustResultDialog.OnResultClickListener onLeftResultClick = null;
		String rightText = "";
		EntrustResultDialog.OnResultClickListener onRightResultClick = new EntrustResultDialog.OnResultClickListener() {
			@Override
			public void OnClick(Dialog dialog) {

			}
		};

		// On success, the form is cleared, data is reloaded, and the left button opens the trade
		// activity with tradeType 1. On failure, the form is kept and the right button resends the
		// same entrust.
		if (isSuccess) {
			clearAll();
			presenter.start();

			leftText = "";
			onLeftResultClick = new EntrustResultDialog.OnResultClickListener() {


				@Override
				public void OnClick(Dialog dialog) {
					final Intent intent = new Intent();
					intent.putExtra("title_name", "");
					intent.putExtra("next_activity_id", "");
					intent.putExtra("tradeType", 1);
					intent.putExtra("fromActivity", "");
					ActivityRouter.openTradeActivity(getContext(), "", intent);
				}
			};
		} else {
			leftText = "";
			onLeftResultClick = null;
			rightText = "";
			onRightResultClick = new EntrustResultDialog.OnResultClickListener() {
				@Override
				public void OnClick(Dialog dialog) {
					// Reuses the current form values and stockInfo, which the failure path does
					// not clear.
					presenter.entrust(codeInput.getText().toString(),stockInfo.getExtra(),
                            AccountUtils.extractAccount(accountSelector.getText().toString()),valueInput.getText().toString());
					submitButton.setClickable(false);
				}
			};
		}
		DialogHelper.showEntrustResultDialog(getActivity(),
		        isSuccess,
		        msg,
		        leftText,
		        onLeftResultClick,
		        rightText,
		        onRightResultClick);
	}


	@Override
	public void refresh() {
		presenter.refresh();
		// Also re-queries the selected code so its quotes and account match stay current.
		if (stockInfo != null) {
			presenter.requestCode(stockInfo.getCode(), isCodeSearchVisible());
		}
	}

	public boolean checkSubmitInputs()
	{
		// The checks run in order (account, amount, then code), and the first failure shows a
		// toast and returns false.
		boolean checkPassWordOk = true;

		if (checkPassWordOk)
		{
			if (CommonUtils.isBlank(accountSelector.getText().toString()))
			{
				showToast(getString(R.string.hs_fund_gd_account_not_null));
				return false;
			}

			// Returns null when the amount passes; otherwise it returns the message to show.
			String validateRes = InputValidator.getPositiveCheckMessage("", valueInput.getText().toString());
			if (validateRes != null)
			{
				showToast(validateRes);
				return false;
			}

			// The typed code must equal the selected security's code, so editing the code without
			// reselecting fails here.
			if (stockInfo == null || !codeInput.getText().toString().equals(stockInfo.getCode()))
			{
				showToast(getString(R.string.hs_fund_no_code_or_account_not_trade));
				return false;
			}

		}

		return checkPassWordOk;
	}


	public void showConfirmDialog() {
		ArrayList<ListDialogItem> dataList = new ArrayList<>();
		// The account row is included only when a session exists.
		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
			dataList.add(new ListDialogItem("", AccountUtils.extractAccount(accountSelector.getText().toString())));
		}
		dataList.add(new ListDialogItem("", codeNameText.getText().toString()));
		dataList.add(new ListDialogItem("", codeInput.getText().toString()));
		dataList.add(new ListDialogItem("", valueInput.getText().toString()));

		DialogHelper.showListDialog("", new OnDialogClickListener() {

			@Override
			public void onClickListener(ListDialog dialog) {
				submitButton.setClickable(true);
				dialog.dismiss();
			}
		}, new OnDialogClickListener() {
			// Each dialog gets its own listener, so a second quick tap on the same dialog is
			// ignored and only one entrust is sent.
			private boolean clicked = false;

			@Override
			public void onClickListener(ListDialog dialog) {
				if (clicked) {
					//避免又快又急重复点击
					return;
				}
				clicked = true;
				dialog.dismiss();

				presenter.entrust(codeInput.getText().toString(),stockInfo.getExtra(),
						AccountUtils.extractAccount(accountSelector.getText().toString()),valueInput.getText().toString());
				// Submit stays disabled until showEntrustResultDialog re-enables it; the cancel
				// button re-enables it as well.
				submitButton.setClickable(false);
			}
		}, getContext(), dataList, "").build().show();

	}

	@Override
	public void showToast(String msg) {
		ToastUtil.showShortToast(msg);
	}
}
