/*
 * Withdraws money from a fund. On page init it reads a fund code from the launching intent and
 * queries that fund's details, then chains a query for the amount that can be taken and shows it
 * as the input hint. The user types an amount, or fills it with the get-all button, and submits an
 * entrust request. All three requests report back through the single networkCallback handler,
 * which tells the replies apart by function id and keeps the fund info in accountInfo. submit only
 * sends an order once that info has arrived, and a text watcher limits what can be typed in the
 * amount field.
 */
package com.wellebex.cash.xinqianbao;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundEntrustRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 新钱包取现
 */
public class NewWalletTakeMoneyActivity extends AbstractTradeActivity implements View.OnClickListener {

    /**
     * Amount field; it is cleared after every entrust reply and after every network error.
     */
    private EditText amountInput;
    private TextView getAllView;
    private TextView registerCodeView;
    private TextView registerNameView;

    /**
     * Captured in onWellebexInitPage. requestRegisterInfo and getCustomeTitle both read extras
     * from it, so both rely on that method having run first.
     */
    private Intent intent;

    /**
     * Set only from the getEnableSell value of the 7472 reply, and null until that reply arrives.
     * The input hint and the get-all button both use it.
     */
    private String availableAmount;//可取金额

    /**
     * Parsed 7413 reply, null until it arrives. submit will not send an order while it is null,
     * which also means the 7473 branch can read its code and company.
     */
    private FundInfoQueryRequest accountInfo;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainlayout) {
        View.inflate(context, R.layout.new_wallet_take_money_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        intent = getIntent();

        amountInput = (EditText) findViewById(R.id.ET_enable_num);
        getAllView = (TextView) findViewById(R.id.TV_get_all);

        registerCodeView = (TextView) findViewById(R.id.cash_register_code);
        registerNameView = (TextView) findViewById(R.id.cash_register_name);

        getAllView.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);

        // Sent only after all four views are bound, because the callback writes registerNameView
        // and amountInput.
        requestRegisterInfo();
        initSoftKeyboard();
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String temp = s.toString();
                // 截取:点后面的两个数字
                int posDot = temp.indexOf(".");
                int len = temp.length();

                // A lone "." or "0" and a "00" are cleared, and "002" becomes "2", so typing
                // cannot leave a leading zero or a bare dot in the field.
                if (len == 1 && temp.equals(".")) {
                    amountInput.setText("");

                }
                if (len == 1 && temp.equals("0")) {
                    amountInput.setText("");

                }

                if (len == 2 && temp.equals("00")) {
                    amountInput.setText("");
                }
                if (len == 3 && temp.equals("002")) {
                    amountInput.setText("2");
                }
                // Truncation is skipped when there is no dot or the dot is at index 0. Otherwise
                // it removes one character past the second decimal, and the edit re-enters
                // afterTextChanged, so "12.3456" becomes "12.346" and then "12.34".
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    private void initSoftKeyboard() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);

        mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
        mSoftKeyBoardForEditTextBuilder.addEditText(amountInput, 0);
    }


    private void requestRegisterInfo() {
        // A missing or blank "newCode" extra becomes an empty string, and that empty string is
        // still shown and sent as the fund code.
        String fundCode = intent.getStringExtra("newCode");
        if (CommonUtils.isBlank(fundCode)) {
            fundCode = "";
        }
        registerCodeView.setText(fundCode);

        FundInfoQueryRequest fundInfoQueryRequest = new FundInfoQueryRequest();

        fundInfoQueryRequest.insertString("ofund_type", "m");
        fundInfoQueryRequest.setFundCode(fundCode);
        TradeRequests.sendRInt(fundInfoQueryRequest, networkCallback);
    }


    @Override
    public CharSequence getCustomeTitle() {
        String title = intent.getStringExtra("title");
        // A missing or blank "title" extra falls back to a fixed title string.
        if (CommonUtils.isBlank(title)) {
            title = "\u9884\u7ea6\u53d6\u73b0";
        }
        return title;
    }

    /**
     * One handler serves all three requests and tells the replies apart by function id. 7413 is
     * parsed as fund info, 7472 as the available amount and 7473 as the entrust result.
     */
    private NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            NewWalletTakeMoneyActivity.this.dismissProgressDialog();
            INetworkEvent event = (INetworkEvent) msg.obj;
            byte[] bytes = event.getMessageBody();
            int errorNo = event.getFunctionId();
            // Fund info comes first: store it, show its name, then at once ask for the available
            // amount using the fund's code and company.
            if (errorNo == 7413) {
                accountInfo = new FundInfoQueryRequest(bytes);
                registerNameView.setText(accountInfo.getFundName());

                EnableAmountQuery enableAmountQuery = new EnableAmountQuery();
                enableAmountQuery.setFundCode(accountInfo.getFundCode());
                enableAmountQuery.setFundCompany(accountInfo.getFundCompany());
                RequestHelper.sendRequest(enableAmountQuery,
                        networkCallback);//查询可用余额
            } else if (errorNo == 7472) {

                EnableAmountQuery enableAmountQuery = new EnableAmountQuery(bytes);
                availableAmount = enableAmountQuery.getEnableSell();
                amountInput.setHint("\u53ef\u53d6" + availableAmount + "\u5143");
            } else if (errorNo == 7473) {
                FundEntrustRequest fundEntrustRequest = new FundEntrustRequest(bytes);
                // A blank or "0" error number counts as success. Success also re-queries the
                // available amount so the hint is refreshed, while failure only shows the fail
                // dialog.
                if (CommonUtils.isBlank(fundEntrustRequest.getErrorNo())
                        || "0".equals(fundEntrustRequest.getErrorNo())) {
                    new ToastDialog(
                            NewWalletTakeMoneyActivity.this,
                            NewWalletTakeMoneyActivity.this.getString(R.string.hs_xjb_pre_sus),
                            R.drawable.success_bg, null).show();

                    EnableAmountQuery enableAmountQuery = new EnableAmountQuery();
                    enableAmountQuery.setFundCode(accountInfo.getFundCode());
                    enableAmountQuery.setFundCompany(accountInfo.getFundCompany());
                    RequestHelper.sendRequest(enableAmountQuery,
                            networkCallback);//查询可用余额
                } else {
                    new ToastDialog(NewWalletTakeMoneyActivity.this,
                            NewWalletTakeMoneyActivity.this.getString(R.string.hs_xjb_pre_fail),
                            R.drawable.fail_bg, null).show();
                }
                // Cleared on both success and failure, so the next withdrawal starts from an empty
                // field.
                amountInput.setText("");
            }
        }

        @Override
        public void errorResult() {
            NewWalletTakeMoneyActivity.this.dismissProgressDialog();
        }

        /**
         * 网络出错时提示失败并清空输入
         */
        @Override
        protected void netWorkError(INetworkEvent event) {
            // Dismisses the progress dialog first. A null error info falls back to the error
            // number, and the input is still cleared.
            errorResult();
            try {
                // Both branches show the same fail dialog; when the error info and the error
                // number are both blank, no dialog is shown.
                if (!CommonUtils.isBlank(event.getErrorInfo())) {
                    new ToastDialog(NewWalletTakeMoneyActivity.this,
                            NewWalletTakeMoneyActivity.this.getString(R.string.hs_xjb_pre_fail),
                            R.drawable.fail_bg, null).show();
                } else if (!CommonUtils.isBlank(event.getErrorNo())) {
                    new ToastDialog(NewWalletTakeMoneyActivity.this,
                            NewWalletTakeMoneyActivity.this.getString(R.string.hs_xjb_pre_fail),
                            R.drawable.fail_bg, null).show();
                }
            } catch (Exception e) {
                // Any exception thrown while reading the event or showing the dialog is only
                // logged.
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
            amountInput.setText("");
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.TV_get_all) {
            // Copies the last queried amount into the field; the text watcher then applies, so any
            // decimals past the second are cut. The cursor moves to the end only when that amount
            // is non-blank.
            amountInput.setText(availableAmount);
            if (!CommonUtils.isBlank(availableAmount)) {
                amountInput.setSelection(availableAmount.length());
            }
        } else if (v.getId() == R.id.submit_btn) {
            submit();
        }
    }

    public void submit() {
        String entrustAmount = amountInput.getText().toString();
        // Checks run in order: non-blank, then parses as a number, then fund info present. Each
        // failure returns without sending.
        if (CommonUtils.isBlank(entrustAmount)) {
            ToastUtil.showToastById(R.string.hs_xjb_money_more_zero);
            return;
        }
        try {
            // The text is parsed only to validate it and is sent as typed, so "0" also passes.
            Double.parseDouble(entrustAmount);
        } catch (Exception e) {
            ToastUtil.showToastById(R.string.hs_xjb_money_input_err);
            return;
        }

        // Without fund info, the info query is sent again and this submit is dropped; the user has
        // to tap submit once more.
        if (accountInfo == null) {
            requestRegisterInfo();
            return;
        }

        // networkCallback dismisses this progress dialog on any reply, on errorResult and on a
        // network error.
        showProgressDialog();
        FundEntrustRequest fundEntrustRequest = new FundEntrustRequest();
        fundEntrustRequest.setFundCode(accountInfo.getFundCode());
        fundEntrustRequest.setFundCompany(accountInfo.getFundCompany());
        fundEntrustRequest.setEntrustAmount(entrustAmount);
        TradeRequests.sendDefault(fundEntrustRequest, networkCallback);
    }
}
