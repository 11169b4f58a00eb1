/*
 * Runs the LOF fund merge page on top of LofFundBaseActivity, with entrustProp set to "LFM" and
 * maximum-amount loading switched on. After the lookup has resolved a code, the merge view shows
 * the mergeable amount. Pressing entrust checks the inputs, takes the account from the spinner and
 * asks for confirmation in a list dialog. On confirm it sends an EntrustSubmit, and the base
 * handler's 28901 branch then calls doClearData.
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
 * 基金合并页子类<br/>
 * 功能包含<br/>
 * <ul>
 * <li>界面元素定义</li>
 * <li>界面文本框输入监听</li>
 * <li>委托提交包</li>
 * </ul>
 */
public class LofFundMergeActivity extends LofFundBaseActivity {
    /**
     * The merge quantity typed by the user. It is sent as the entrust amount, checked in
     * checkEntrustInput and cleared by doClearAmountData.
     */
    private EditText mEntrustCountET;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        View.inflate(context, R.layout.loffund_merge_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // entrustProp and the flag are set before loadBaseView and initDo read them.
        // initMergeViews runs before setBaseSoftInputListener because the override below registers
        // mEntrustCountET, which would still be null otherwise.
        super.onWellebexInitPage();
        entrustProp = "LFM";
        isLoadEnableAmount = true;
        loadBaseView();
        // 设置基本的设置信息
        initMergeViews();
        setBaseSoftInputListener();
        initDo();
    }

    private void initMergeViews() {
        mEnableMoneyTV = (TextView) findViewById(R.id.loffund_enableMoney_TV);
        // The max-count view is the merge-amount view, so both 28900 and LFM 7800 replies write
        // into it.
        mEntrustMaxCountTV = (TextView) findViewById(R.id.loffund_enableMerge_TV);
        mEntrustCountET = (EditText) findViewById(R.id.loffund_entrustCount_ET);

        // When config G is empty, the money row is hidden no matter what loadBaseView chose from
        // isLoadPrice.
        if (CommonUtils.isConfigValueEmptyG()) {
            // 隐藏委托金额行
            findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
        }
    }

    /**
     * 清空界面元素
     */
    @Override
    public void doClearData() {

        mLofStockCode.setText("");
        mLofStockName.setText("");
        mLofEntrustPriceET.setText("");
        mCode = null;
        mCurExchangeType = null;
        // With codeInfo null, loadEntrustMaxCount does nothing until another stock has been
        // resolved.
        codeInfo = null;
        mEntrustMaxCountTV.setText("");
        mStockAccount = null;
    }
    @Override
    public void doClearAmountData(){
        mEntrustMaxCountTV.setText("");
        mEntrustCountET.setText("");
    }

    /**
     * 委托提交
     *
     * @param stockCode     代码
     * @param exchange_type 交易所
     * @param price         价格
     */
    private void sendEntrustRequest(String stockCode, String exchange_type, String price) {
        // The request takes its amount from the count box at send time and always carries price
        // "1", not the typed price.
        EntrustSubmit request = new EntrustSubmit();
        request.setStockCode(stockCode);
        request.setExchangeType(exchange_type);
        request.setStockAccount(mStockAccount);
        request.setEntrustProp(entrustProp);
        request.setEntrustAmount(mEntrustCountET.getText().toString());
        request.setEntrustPrice("1");
        TradeRequests.sendEntrust(request,mTradeHandler);
    }

    /**
     * 基金 交易
     */
    @Override
    public void doLofFundEntrustTrade() {
        final String stockCode = mLofStockCode.getText().toString();
        final String price = mLofEntrustPriceET.getText().toString();

        String mEntrustCount = mEntrustCountET.getText().toString();
        // The check uses the account stored by the last loadEntrustMaxCount, so a form that never
        // loaded an amount fails the account check.
        String stockAccount = mStockAccount;
        // 校验委托输入
        boolean checkenable = checkEntrustInput(stockCode, price, mEntrustCount, stockAccount);
        if (!checkenable) {
            return;
        }
        CharSequence[][] stockAccounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        // A missing holder list sends a holder request, but the code still falls into the toast
        // and return below, so the user must press entrust again.
        if (stockAccounts == null) {
            showProgressDialog();
            TradeRequests.sendByEntrustType(mTradeHandler, 1);
        }
        if (null == stockAccounts || stockAccounts[0].length == 0) {
            ToastUtil.showToastById(R.string.hs_fund_gd_account_get_err);
            return;
        } else {
            mStockAccount = stockAccounts[1][mLofStockAccount.getSelectedItemPosition()].toString();
        }
        ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
        ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        items.add(new ListDialogItem(getResources().getString(R.string.loffund_stockaccount), mStockAccount));
        items.add(new ListDialogItem(getResources().getString(R.string.lof_fund_name), mLofStockName.getText().toString()));
        items.add(new ListDialogItem(getResources().getString(R.string.lof_fund_code), stockCode));
        items.add(new ListDialogItem("合并数量", mEntrustCountET.getText().toString()));
        String clewInfo = getString(R.string.hs_fund_is_send_commend);
        // The first listener only dismisses the dialog. The second shows progress and sends the
        // entrust with the current mCurExchangeType. Both re-enable entrustBtn.
        DialogHelper.showListDialog("LOF基金合并",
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
                        dialog.dismiss();
                        showProgressDialog();

                        sendEntrustRequest(stockCode, mCurExchangeType, price);
                        entrustBtn.setEnabled(true);
                    }
                },
                this, items, clewInfo).build().show();
    }

    /**
     * 委托信息校验
     *
     * @param stockCode    代码
     * @param price        价格
     * @param mEntrustCont 委托数量
     * @param stockAccount 股东账号
     * @return 校验是否通过
     */
    private boolean checkEntrustInput(String stockCode, String price,
                                      String mEntrustCont, String stockAccount) {
        // The count is read from mEntrustCountET rather than the argument. Only an exact "0" is
        // rejected as zero, so "00" passes.
        if (stockCode == null || stockCode.trim().length() <= 0) {
            ToastUtil.showToastById(R.string.hs_fund_code_not_null);
            return false;
        }

        if (stockAccount == null || stockAccount.trim().length() <= 0) {
            ToastUtil.showToastById(R.string.hs_fund_gd_account_not_null);
            return false;
        }
        if (CommonUtils.isBlank(mEntrustCountET.getText().toString())
                || "0".equals(mEntrustCountET.getText().toString())) {
            ToastUtil.showShortToast(getString(R.string.hs_fund_commend_num_not_nullorzero));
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
        // Registers the count box with the keyboard after the base class has set up the code and
        // price boxes.
        mSoftKeyBoardForEditTextBuilder.addEditText(mEntrustCountET, 0);
    }
}
