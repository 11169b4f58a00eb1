/*
 * Runs the LOF split screen on top of LofFundBaseActivity and tags its orders with entrust
 * property "LFP". Setup binds the count field and the splittable-amount view, registers the field
 * with the soft keyboard helper and hides the money row when isConfigValueEmptyG holds. Unlike the
 * purchase and redeem screens, it loads neither money nor holdings. doLofFundEntrustTrade
 * validates code, account and count, takes the account from the session's sorted holders and shows
 * a confirmation list with literal labels. Only the confirm button calls doEntrust, which sends
 * the EntrustSubmit through mTradeHandler.
 */
package com.wellebex.winner.loffund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.entrust.EntrustSubmit;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

/**
 * LOF拆分
 */
public class LofFundSplitActivity extends LofFundBaseActivity {

	/**
	 * Splittable-amount display; both clear methods empty it.
	 */
	private TextView mEnableSplitTV;
	
	private EditText entrustCountEditText;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.loffund_split_activity, getMainLayout());
	}

	/**
	 * 页面初始化
	 */
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		entrustProp = "LFP";
		
		isLoadEnableAmount = true;
		loadBaseView();
		// Must run before setBaseSoftInputListener, which registers entrustCountEditText.
		isCodeComplete();
		setBaseSoftInputListener();
		
		initDo();
		
	}

	/**
	 * 初始化控件
	 */
	private void isCodeComplete() {
		entrustCountEditText = (EditText) findViewById(R.id.loffund_entrustCount_ET);
		mEnableSplitTV = (TextView) findViewById(R.id.loffund_enableSplit_TV);
		if (CommonUtils.isConfigValueEmptyG()) {
			findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
		} 
	}
	
	/**
	 * 根据代码清空拆分数量等信息
	 */
	@Override
	public void doClearData() {
		// Full reset. With mStockAccount null, checkInput rejects the next split until an account
		// is set again.
		mLofStockCode.setText("");
		mLofStockName.setText("");
		mLofEntrustPriceET.setText("");
		mCode = null;
		mCurExchangeType = null;
		codeInfo = null;
		mStockAccount = null;
		entrustCountEditText.setText("");
		mEnableSplitTV.setText("");
	}
	
	/**
	 * 清空金额
	 */
	@Override
	public void doClearAmountData() {
		// Keeps code and account; only the count and the splittable amount are emptied.
		mEnableSplitTV.setText("");
		entrustCountEditText.setText("");
	}

	
	/**
	 * 发送拆分委托
	 */
	private void doEntrust(String stockCode, String stockExchangetype,
			String entrustPrice) {
		// The price sent is the fixed string "1" whatever entrustPrice holds. The amount is read
		// from the field at send time.
		EntrustSubmit request = new EntrustSubmit();
		request.setStockCode(stockCode);
		request.setExchangeType(stockExchangetype);
		request.setStockAccount(mStockAccount);
		request.setEntrustProp(entrustProp);
		request.setEntrustAmount(entrustCountEditText.getText().toString());
		request.setEntrustPrice("1");
		TradeRequests.sendEntrustRequest(request, mTradeHandler);
	}


	/**
	 * 拆分基金交易
	 */
	@Override
	public void doLofFundEntrustTrade() {
		// Captured as finals for the confirm listener. stockAccount is the value before the holder
		// lookup below replaces mStockAccount.
		final String stockCode = mLofStockCode.getText().toString();
		final String stockName = mLofStockName.getText().toString();
		final String entrustPrice = mLofEntrustPriceET.getText().toString();
		final String stockAccount = mStockAccount;
		boolean result = checkInput(stockCode, entrustPrice,
				entrustCountEditText.getText().toString(), stockAccount);

		if (result) {
			CharSequence[][] franchises = getAppConfig().getSessionManager().getCurrentSession()
					.getSortedHolders();

			// If accounts are not loaded yet, they are requested asynchronously and the dialog
			// does not open.
			if (franchises == null) {
				showProgressDialog();
				TradeRequests.sendByEntrustType(mTradeHandler, 1);
			}

			// A null table reaches this point right after the request above, so the user sees the
			// error and must press again once accounts arrive.
			if (franchises == null || franchises[0].length == 0) {
				ToastUtil.showToastById(R.string.hs_fund_gd_account_get_err);
				return;
			}

			if (franchises != null && franchises[0].length != 0) {
				// Row 1 holds the account values, picked by spinner position; row 0 only decides
				// whether the table is empty.
				mStockAccount = franchises[1][mLofStockAccount
						.getSelectedItemPosition()].toString();
			}
			ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
			ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			items.add(new ListDialogItem(
					getResources().getString(R.string.loffund_stockaccount),
					mStockAccount));
			
			items.add(new ListDialogItem(getResources().getString(
					R.string.lof_fund_name), stockName));
			items.add(new ListDialogItem(getResources().getString(
					R.string.lof_fund_code), stockCode));
			// The count label and the dialog title are literal strings, not resources.
			items.add(new ListDialogItem("分拆数量", entrustCountEditText.getText()
					.toString()));

			final String extraInfo = getString(R.string.hs_fund_is_send_commend);
			DialogHelper.showListDialog("LOF母基金分拆",
					new OnDialogClickListener() {
						@Override
						public void onClickListener(ListDialog dialog) {
							dialog.dismiss();
							entrustBtn.setEnabled(true);
						}
					},
					new OnDialogClickListener() {
						@Override
						public void onClickListener(ListDialog dialog) {
							// mCurExchangeType is read at click time; code and price are the
							// captured values.
							dialog.dismiss();
							showProgressDialog();
							doEntrust(stockCode, mCurExchangeType, entrustPrice);
							entrustBtn.setEnabled(true);
						}
					}, this, items, extraInfo).build().show();
		}
	}

	/**
	 * 检查输入框是否合理 
	 */
	private boolean checkInput(String stockCode, String entrustPrice,
			String entrustCount, String stockAccount) {
		// Checks only code, account and count, in that order, and stops at the first failure. The
		// count is read from the field, and only the exact string "0" counts as zero.
		if (stockCode == null || stockCode.trim().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_fund_code_not_null);
			return false;
		}
		if (stockAccount == null || stockAccount.trim().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_fund_gd_account_not_null);
			return false;
		}
		if (CommonUtils.isBlank(entrustCountEditText.getText().toString())
				|| "0".equals(entrustCountEditText.getText().toString())) {
			ToastUtil.showToastById(R.string.hs_fund_commend_num_not_nullorzero);
			return false;
		}
		return true;
	}
	
	/**
	 * 设置软键盘监听
	 */
	@Override
	public void setBaseSoftInputListener() {
		super.setBaseSoftInputListener();
		// Adds the count field to the keyboard helper after the base registration done by super.
		mSoftKeyBoardForEditTextBuilder.addEditText(entrustCountEditText, 0);
	}
}
