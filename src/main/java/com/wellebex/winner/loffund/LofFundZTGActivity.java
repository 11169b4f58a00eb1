/*
 * Builds the LOF fund ZTG form on top of LofFundBaseActivity, with entrust property "LFT". The
 * flow is the same: validate, resolve the stockholder account from the session's holder table,
 * confirm in a list dialog, then send an EntrustSubmit to mTradeHandler. This form also needs a
 * counterparty seat number, which is validated, shown in the dialog and sent as the prop seat
 * number. The request price is read from the price field. Setup binds the views before registering
 * the count and seat fields with the soft keyboard builder, and may hide layout rows depending on
 * the counter type.
 */
package com.wellebex.winner.loffund;

import android.content.Context;
import android.text.TextUtils;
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
 * lof基金转托管
 * 
 */
public class LofFundZTGActivity extends LofFundBaseActivity{

    private EditText entrustCountET;
    private EditText seatET;

    @Override
    protected void onWellebexInitPage() {

        super.onWellebexInitPage();
        entrustProp = "LFT";
        isLoadEnableAmount = true;
        // The error message and entrust property are set before initDo and loadEnalbeMoney run.
        // isCodeComplete must run before setBaseSoftInputListener so that both edit texts exist
        // when they are registered.
        errorMessage = getString(R.string.hs_fund_op_fail);
        loadBaseView();
        isCodeComplete();
        setBaseSoftInputListener();
        initDo();
        loadEnalbeMoney();
    }

    @Override
    protected void onSetContentView(Context context,ViewGroup layout) {
        View.inflate(context, R.layout.loffund_ztg_activity, getMainLayout());
    }

    /** 初始化控件 */
    private void isCodeComplete() {

        mEnableMoneyTV = (TextView) findViewById(R.id.loffund_enableMoney_TV);
        mEntrustMaxCountTV = (TextView) findViewById(R.id.loffund_entrustMaxCount_TV);
        entrustCountET = (EditText) findViewById(R.id.loffund_entrustCount_ET);
        seatET = (EditText) findViewById(R.id.loffund_seat_ET);
        
        // With counter_type 2, the maximum count row is always hidden. The money row is hidden as
        // well only when isConfigValueEmptyG is true. Any other counter type leaves both rows
        // visible.
        if(ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2){
        	findViewById(R.id.lfp_entrustMaxCount_row).setVisibility(View.GONE);
        	if(CommonUtils.isConfigValueEmptyG())
        		findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
        }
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
        request.setEntrustAmount(entrustCountET.getText().toString());
        // The price is read again from mLofEntrustPriceET when the request is sent, not taken from
        // the price argument, and the confirmation dialog does not show it.
        request.setEntrustPrice(mLofEntrustPriceET.getText().toString());
        // checkInput has already rejected a blank seat field, so a non-blank seat number reaches
        // the request.
        request.setPropSeatNo(seatET.getText().toString());
        TradeRequests.sendEntrustSubmit(request, mTradeHandler);
    }

    /** lof基金委托交易 */
    @Override
    public void doLofFundEntrustTrade() {

        final String code = mLofStockCode.getText().toString();
        final String price = mLofEntrustPriceET.getText().toString();
        String stockAccount = mStockAccount;

        if (checkInput(code, price, entrustCountET.getText().toString(), stockAccount)) {
            // Row 0 is tested for emptiness and row 1 is indexed by the spinner position. With no
            // table yet, a query is sent and the dialog does not open.
            CharSequence[][] accounts = getAppConfig().getSessionManager().getCurrentSession().getSortedHolders();
            if (accounts == null) {
                showProgressDialog();
                TradeRequests.sendByEntrustType(mTradeHandler, 1);
            }
            if (accounts == null || accounts[0].length == 0) {
                ToastUtil.showToastById(R.string.hs_fund_gd_account_get_err);
                return;
            } else {
                // If the spinner position falls outside row 1, this indexing throws instead of
                // falling back to the earlier account.
                mStockAccount = accounts[1][mLofStockAccount.getSelectedItemPosition()].toString();
            }
            ArrayList<ListDialogItem> guList = new ArrayList<ListDialogItem>();
            ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            guList.add(new ListDialogItem(getResources().getString(R.string.loffund_stockaccount), mStockAccount));
            guList.add(new ListDialogItem(getResources().getString(R.string.lof_fund_name), mLofStockName.getText().toString()));
            guList.add(new ListDialogItem(getResources().getString(R.string.lof_fund_code), code));
            // The dialog lists account, name, code, count and seat, with no price row, unlike the
            // subscription form.
            guList.add(new ListDialogItem(getResources().getString(R.string.lof_entrust_count), entrustCountET.getText().toString()));
            guList.add(new ListDialogItem("对方席位号", seatET.getText().toString()));
            final String tip = getString(R.string.hs_fund_is_send_commend);
            DialogHelper.showListDialog(getResources().getString(R.string.ot_lof_trans_title), new OnDialogClickListener() {

                @Override
                public void onClickListener(ListDialog dialog) {

                    dialog.dismiss();
                    // Dismissing with cancel re-enables the button without sending anything.
                    entrustBtn.setEnabled(true);
                }
            }, new OnDialogClickListener() {

                @Override
                public void onClickListener(ListDialog dialog) {

                    dialog.dismiss();
                    showProgressDialog();
                    // mCurExchangeType is read at click time, so its current value at that moment
                    // goes into the request.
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

    	// The order is code, fund name, account, count, then seat, and the first failure stops
    	// validation. An empty fund name fails even when a code has been typed. The price argument
    	// is not checked here.
    	if (null == code || code.trim().length() <= 0) {
    		ToastUtil.showToastById(R.string.hs_fund_code_not_null);
    		return false;
    	}else if(TextUtils.isEmpty(mLofStockName.getText().toString())){
    		ToastUtil.showShortToast("基金代码错误!");
    		return false;
    	} else if (null == stockAccount || stockAccount.trim().length() <= 0) {
    		ToastUtil.showToastById(R.string.hs_fund_gd_account_not_null);
    		return false;
    	} else if (CommonUtils.isBlank(entrustCountET.getText().toString())
    			|| "0".equals(entrustCountET.getText().toString())) {
    		ToastUtil.showShortToast("委托数量不能为空或0");
    		return false;
    	}
    	else if (CommonUtils.isBlank(seatET.getText().toString())) {
    		ToastUtil.showShortToast(getString(R.string.hs_fund_seat_id_not_nullorzero));
    		return false;
    	} else if (CommonUtils.isBlank(entrustCountET.getText().toString()) || "0".equals(entrustCountET.getText().toString())) {
    		ToastUtil.showToastById(R.string.hs_fund_commend_num_not_nullorzero);
    		return false;
    	}
    	return true;
    }

    /** 添加软键盘监听事件. */
    @Override
    public void setBaseSoftInputListener() {

        super.setBaseSoftInputListener();
        mSoftKeyBoardForEditTextBuilder.addEditText(entrustCountET, 0);
        // Both fields are registered after the base fields, in the same way as rgCountET on the
        // subscription screen.
        mSoftKeyBoardForEditTextBuilder.addEditText(seatET, 0);
    }

    @Override
    public void doClearData() {

        mLofStockCode.setText("");
        mLofStockName.setText("");
        mLofEntrustPriceET.setText("");
        mCode = null;
        mCurExchangeType = null;
        codeInfo = null;
        mStockAccount = null;
        entrustCountET.setText("");
        seatET.setText("");
        // Unlike the subscription screen's doClearData, this one also clears the seat and reloads
        // the available money after the reset.
        loadEnalbeMoney();
    }

    @Override
    public void doClearAmountData() {

        // On an account switch, the count and seat are cleared but the maximum count text is left
        // in place.
        entrustCountET.setText("");
        seatET.setText("");
    }

}
