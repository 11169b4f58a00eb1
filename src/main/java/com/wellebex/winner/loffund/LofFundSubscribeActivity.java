/*
 * Builds the LOF fund subscription form on top of LofFundBaseActivity, with entrust property
 * "LFS". Setup inflates the layout, binds the views, registers the amount field with the soft
 * keyboard builder and then loads the available money. When doLofFundEntrustTrade runs, checkInput
 * validates the fields. The stockholder account is then taken from the session's sorted holder
 * table, and a confirmation list dialog is shown. Confirming sends an EntrustSubmit through
 * TradeRequests to mTradeHandler. doClearData resets the whole form, while doClearAmountData
 * clears only the maximum count and the amount.
 */
package com.wellebex.winner.loffund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.entrust.EntrustSubmit;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

/**
 * lof基金认购界面
 * 
 */
public class LofFundSubscribeActivity extends LofFundBaseActivity {

	private EditText rgCountET;

	@Override
	protected void onSetContentView(Context context,ViewGroup layout) {
		View.inflate(context, R.layout.loffund_subscribe_activity, getMainLayout());
	}

	@Override
	protected void onWellebexInitPage() {

		super.onWellebexInitPage();

		// doEntrust copies this value into every request this screen submits.
		entrustProp = "LFS";
		errorMessage = getString(R.string.hs_fund_purchase_op_fail);
		isLoadEnableAmount = true;
		// isCodeComplete must bind rgCountET before setBaseSoftInputListener registers it with the
		// keyboard builder, or a null view would be added.
		loadBaseView();
		isCodeComplete();
		setBaseSoftInputListener();
		initDo();
		loadEnalbeMoney();
	}

	/** 初始化控件 */
	private void isCodeComplete() {

		mEnableMoneyTV = (TextView) findViewById(R.id.loffund_enableMoney_TV);
		mEntrustMaxCountTV = (TextView) findViewById(R.id.loffund_entrustMaxCount_TV);
		rgCountET = (EditText) findViewById(R.id.loffund_rgCount_ET);
		// When either config check is true, the field is labelled as a money amount rather than a
		// count. The same two checks pick the dialog label and the checkInput toast, so all three
		// agree.
		if(CommonUtils.isConfigValueEmptyG() || CommonUtils.isConfigValueEmptyC())
		{
			((TextView) findViewById(R.id.loffund_rgCount_TV_show)).setText("认购金额");
		}
	}

	/** 清空信息 */
	@Override
	public void doClearData() {

		mLofStockCode.setText("");
		mLofStockName.setText("");
		mLofEntrustPriceET.setText("");
		mCode = null;
		mCurExchangeType = null;
		codeInfo = null;
		mEntrustMaxCountTV.setText("");
		mStockAccount = null;
		rgCountET.setText("");
	}

	/** 切换股东帐号时清空数据 */
	@Override
	public void doClearAmountData() {

		mEntrustMaxCountTV.setText("");
		rgCountET.setText("");
	}

	/** lof基金认购交易 */
	@Override
	public void doLofFundEntrustTrade() {

		final String code = mLofStockCode.getText().toString();
		final String price = mLofEntrustPriceET.getText().toString();
		String stockAccount = mStockAccount;

		// stockAccount is captured before the holder table overwrites mStockAccount, so the check
		// uses the account already chosen on the form.
		if (checkInput(code, price, rgCountET.getText().toString(), stockAccount)) {
			// Row 0 of the account table is tested for emptiness. Row 1 is indexed by the spinner
			// position to get the account. If the session has no table yet, a query is sent, and
			// the dialog does not open.
			CharSequence[][] accounts = getAppConfig().getSessionManager().getCurrentSession().getSortedHolders();
			if (accounts == null) {
				showProgressDialog();
				TradeRequests.sendByEntrustType(mTradeHandler, 1);
			}
			if (accounts == null || accounts[0].length == 0) {
				ToastUtil.showToastById(R.string.hs_fund_gd_account_get_err);
				return;
			} else {
				// The account is the spinner's column in row 1. For example, spinner position 2
				// reads accounts[1][2].
				mStockAccount = accounts[1][mLofStockAccount.getSelectedItemPosition()].toString();
			}
			ArrayList<ListDialogItem> guList = new ArrayList<ListDialogItem>();
			ConfigManager2.getInstance().getSessionManager().getCurrentSession();
			guList.add(new ListDialogItem(getResources().getString(R.string.loffund_stockaccount), mStockAccount));
			guList.add(new ListDialogItem(getResources().getString(R.string.lof_fund_name), mLofStockName.getText().toString()));
			guList.add(new ListDialogItem(getResources().getString(R.string.lof_fund_code), code));
			// The same pair of checks as the field label and the toast picks this label.
			if(CommonUtils.isConfigValueEmptyG() || CommonUtils.isConfigValueEmptyC())
				guList.add(new ListDialogItem(getResources().getString(R.string.rengoubalance_label), rgCountET.getText().toString()));
			else
				guList.add(new ListDialogItem(getResources().getString(R.string.lof_rg_count), rgCountET.getText().toString()));
			// The price row appears only when isLoadPrice is set, the same case in which
			// checkInput requires a price.
			if (isLoadPrice) {
				guList.add(new ListDialogItem(getResources().getString(R.string.lof_entrust_price), price));
			}
			final String tip = getString(R.string.hs_fund_is_send_commend);
			DialogHelper.showListDialog(getResources().getString(R.string.ot_lof_subscribe_title),
					new OnDialogClickListener() {

						@Override
						public void onClickListener(ListDialog dialog) {

							dialog.dismiss();
							// Cancelling re-enables the entrust button so the user can edit and
							// submit again.
							entrustBtn.setEnabled(true);
						}
					}, new OnDialogClickListener() {

						@Override
						public void onClickListener(ListDialog dialog) {

							dialog.dismiss();
							showProgressDialog();
							// mCurExchangeType is read when the confirm button is clicked, not
							// when the dialog is built.
							doEntrust(code, mCurExchangeType, price);
							entrustBtn.setEnabled(true);
						}
					}, this, guList, tip).build().show();
		}
	}

	/**
	 * 输入合理性校验
	 * 
	 * @param code
	 *            股票代码
	 * @param price
	 *            委托价格
	 * @param count
	 *            委托数量
	 * @param stockAccount
	 *            股东账号
	 * @return true 所有输入项合法 false 不合法
	 */
	private boolean checkInput(final String code, final String price, final String count, final String stockAccount) {

		// The checks run in order and the first failure shows its toast and returns false. For
		// example, with both code and account empty, only the code message appears.
		if (null == code || code.trim().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_fund_code_not_null);
			return false;
		} else if (null == stockAccount || stockAccount.trim().length() <= 0) {
			ToastUtil.showToastById(R.string.hs_fund_gd_account_not_null);
			return false;
		} else if (isLoadPrice && CommonUtils.isBlank((CharSequence) price)) {
			ToastUtil.showShortToast(getString(R.string.hs_fund_commend_price_not_nullorzero));
			return false;
		} else if (CommonUtils.isBlank((CharSequence) count) || "0".equals(count)) {
			if(CommonUtils.isConfigValueEmptyC() || CommonUtils.isConfigValueEmptyG())
				ToastUtil.showShortToast(getString(R.string.hs_fund_purchase_money_not_nullorzero_input));
			else
				ToastUtil.showShortToast(getString(R.string.hs_fund_purchase_num_not_nullorzero_input));
			
			return false;
		}
		return true;
	}

	/**
	 * 提交委托
	 * 
	 * @param code
	 *            股票代码
	 * @param exchangeType
	 *            交易市场
	 * @param price
	 *            委托价格
	 */
	private void doEntrust(final String code, final String exchangeType, final String price) {

		EntrustSubmit request = new EntrustSubmit();
		request.setStockCode(code);
		request.setExchangeType(exchangeType);
		request.setStockAccount(mStockAccount);
		request.setEntrustProp(entrustProp);
		// The price is always sent as the fixed string "1", and the entered count or money goes in
		// as the entrust amount.
		request.setEntrustPrice("1");
		request.setEntrustAmount(rgCountET.getText().toString());
		TradeRequests.sendEntrustSubmit(request, mTradeHandler);
	}

	/** 添加软键盘监听事件. */
	@Override
	public void setBaseSoftInputListener() {

		super.setBaseSoftInputListener();
		mSoftKeyBoardForEditTextBuilder.addEditText(rgCountET, 0);
	}

}
