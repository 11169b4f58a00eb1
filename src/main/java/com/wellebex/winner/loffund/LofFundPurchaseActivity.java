/*
 * Runs the LOF purchase screen on top of LofFundBaseActivity and tags its orders with entrust
 * property "LFC". Setup binds the amount field and info rows, registers the field with the soft
 * keyboard helper, then loads available money. doLofFundEntrustTrade checks the inputs, takes the
 * account from the session's sorted holders and shows a confirmation list. Only the confirm button
 * calls doEntrust, which sends an EntrustSubmit through mTradeHandler. The isConfigValueEmptyC, G
 * and K checks choose the amount label in both the form and the dialog, and K also hides the
 * max-count and money rows.
 */
package com.wellebex.winner.loffund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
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
 * LOF申购
 */
public class LofFundPurchaseActivity extends LofFundBaseActivity {
	
	/**
	 * Amount input. doEntrust reads it again at send time instead of taking it as an argument, so
	 * the amount sent is whatever the field holds when confirm is pressed.
	 */
	private EditText purchaseCountEditText;
	
	@Override
	protected void onSetContentView(Context context, ViewGroup parent) {
		View.inflate(context, R.layout.loffund_purchase_activity, getMainLayout());
	}

	/**
	 * 页面初始化
	 */
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		entrustProp = "LFC";
		errorMessage = getString(R.string.hs_fund_buy_op_fail);
		
		isLoadEnableAmount = true;
		loadBaseView();
		// Must run before setBaseSoftInputListener, because that override registers
		// purchaseCountEditText, which stays null until this method binds it.
		isCodeComplete();
		setBaseSoftInputListener();
		
		initDo();
		
		// 加载可用金额
		loadEnalbeMoney();
	}

	/**
	 * 初始化控件
	 */
	private void isCodeComplete() {
		mEnableMoneyTV = (TextView) findViewById(R.id.loffund_enableMoney_TV);
		mEntrustMaxCountTV = (TextView) findViewById(R.id.loffund_entrustMaxCount_TV);
		purchaseCountEditText = (EditText) findViewById(R.id.loffund_purchaseCount_ET);
		entrustMaxCountRow =  (TableRow) findViewById(R.id.lfp_entrustMaxCount_row);
		entrustMoneyRow =  (TableRow) findViewById(R.id.lfp_entrustMoney_row);
		
        if(CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyG()){
			((TextView)findViewById(R.id.loffund_purchaseCount_TV_show)).setText("申购金额");
        }
        
		// K relabels the field as C and G do, and also hides both rows. The row fields are bound
		// just above, so this check must stay after those lookups.
		if(CommonUtils.isConfigValueEmptyK()){
			((TextView)findViewById(R.id.loffund_purchaseCount_TV_show)).setText("申购金额");
			entrustMaxCountRow.setVisibility(View.GONE);
			entrustMoneyRow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据代码清空申购金额和可认申购数量等信息
	 */
	@Override
	public void doClearData() {
		// Full reset. With mStockAccount null, checkInput rejects the next entrust until an
		// account is set again.
		mLofStockCode.setText("");
		mLofStockName.setText("");
		mLofEntrustPriceET.setText("");
		mCode = null;
		mCurExchangeType = null;
		codeInfo = null;
		mEntrustMaxCountTV.setText("");
		mStockAccount = null;
		purchaseCountEditText.setText("");
	}
	
	/**
	 * 清空金额
	 */
	@Override
	public void doClearAmountData() {
		// Keeps code, name, price and account, so only the amount side has to be entered again.
		mEntrustMaxCountTV.setText("");
		purchaseCountEditText.setText("");
	}

	/**
	 * 申购基金交易
	 */
	@Override
	public void doLofFundEntrustTrade() {
		// Inputs are captured as finals because the confirm listener uses them later. stockAccount
		// is the value before the holder lookup below replaces mStockAccount.
		final String fundCode = mLofStockCode.getText().toString();
		final String stockName = mLofStockName.getText().toString();
		final String entrustPrice = mLofEntrustPriceET.getText().toString();
		final String stockAccount = mStockAccount;
		boolean result = checkInput(fundCode,entrustPrice, purchaseCountEditText.getText().toString(), stockAccount);
		
		if (result) {
			CharSequence[][] franchises =
					getAppConfig().getSessionManager().getCurrentSession().getSortedHolders();
			
			// If accounts are not loaded yet, they are requested asynchronously and the dialog
			// below does not open.
			if(franchises == null){
				showProgressDialog();
				TradeRequests.sendByEntrustType(mTradeHandler, 1);
			}

			// A null holder table reaches this point right after the request above, so the user
			// gets the error toast and must press entrust again once accounts arrive.
			if(franchises == null || franchises[0].length == 0 ){
				ToastUtil.showToastById(R.string.hs_fund_gd_account_get_err);
				return;
			}
			
			if (franchises != null && franchises[0].length != 0) {
				// Row 0 is only tested for emptiness, and row 1 holds the account values indexed
				// by spinner position. For example, position 1 selects franchises[1][1], which
				// replaces the account that checkInput accepted.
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
					R.string.lof_fund_code), fundCode));
			// The label choice here follows C, G or K, matching the input label set at
			// setup.
			if(CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyG() || CommonUtils.isConfigValueEmptyK()){
				items.add(new ListDialogItem(getResources().getString(
						R.string.shengoubalance_label),
							purchaseCountEditText.getText().toString()));
			} else {
				items.add(new ListDialogItem(getResources().getString(
						R.string.lof_purchase_count),
						purchaseCountEditText.getText().toString()));
			}
			// The price row appears only when isLoadPrice is set, matching the price check in
			// checkInput.
			if(isLoadPrice){
				items.add(new ListDialogItem(getResources().getString(
						R.string.lof_entrust_price), entrustPrice));
			}
			
			final String extraInfo = getString(R.string.hs_fund_is_send_commend);
			DialogHelper.showListDialog(getResources()
					.getString(R.string.ft_shengou),
					new OnDialogClickListener() {
						@Override
						public void onClickListener(ListDialog dialog) {
							// Cancel only closes the dialog and re-enables entrustBtn; nothing is
							// sent.
							dialog.dismiss();
							entrustBtn.setEnabled(true);
						}
					},
					new OnDialogClickListener() {
						@Override
						public void onClickListener(ListDialog dialog) {
							// Confirm sends the order. mCurExchangeType is read from the field at
							// click time, while code and price are the captured values.
							dialog.dismiss();
							showProgressDialog();
							doEntrust(fundCode, mCurExchangeType, entrustPrice);
							entrustBtn.setEnabled(true);
						}
					}, this, items, extraInfo).build().show();
		}
	}

	/**
	 * 检查输入框是否合法
	 */
	private boolean checkInput(String fundCode, String entrustPrice,
			String entrustCount, String stockAccount) {
		// Checks run in order and stop at the first failure, so each attempt shows one toast. For
		// example, an empty code with a valid account shows only the code message.
		if (fundCode == null || fundCode.trim().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_fund_code_not_null);
			return false;
		}
		if (stockAccount == null || stockAccount.trim().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_fund_gd_account_not_null);
			return false;
		}
		// When a price is required it must be non-blank and above zero, so "0" or "-1" fails here.
		if (isLoadPrice && (CommonUtils.isBlank(entrustPrice) || Double.valueOf(entrustPrice) <= 0)) {
			ToastUtil.showShortToast(getString(R.string.hs_fund_commend_price_not_nullorzero));
			return false;
		}
		// Only the exact string "0" is treated as zero. The toast text follows the same C, G or K
		// choice as the amount label.
		if (CommonUtils.isBlank(entrustCount) || "0".equals(entrustCount)) {
			if(CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyG() || CommonUtils.isConfigValueEmptyK()){
				ToastUtil.showShortToast(getString(R.string.hs_fund_apply_money_not_nullorzero_input));
			}else{
				ToastUtil.showShortToast(getString(R.string.hs_fund_apply_nul_not_nullor_zero));
			}
			return false;
		}
		return true;
	}

	
	/**
	 * 发送申购委托
	 */
	private void doEntrust(String fundcode, String stockExchangetype,
			String entrustPrice) {
		// The price sent is the fixed string "1" whatever entrustPrice holds, and the account is
		// mStockAccount as last set from the holders.
		EntrustSubmit request = new EntrustSubmit();
		request.setStockCode(fundcode);
		request.setExchangeType(stockExchangetype);
		request.setStockAccount(mStockAccount);
		request.setEntrustProp(entrustProp);
		request.setEntrustPrice("1");
		request.setEntrustAmount(purchaseCountEditText.getText().toString());
		TradeRequests.sendEntrustRequest(request, mTradeHandler);
	}
	
	/**
	 * 设置软键盘监听
	 */
	@Override
	public void setBaseSoftInputListener() {
		super.setBaseSoftInputListener();
		// Adds the amount field to the keyboard helper after the base registration done by super.
		mSoftKeyBoardForEditTextBuilder.addEditText(purchaseCountEditText, 0);
	}
}
