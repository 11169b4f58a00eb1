/*
 * Edits the settings of a fund's regular investment plan: when launched from "1-21-54-2" it
 * modifies an existing plan (request 7433 with allotno), otherwise it adds a new one (request
 * 7432). The flow is: OK click, field validation, risk check, permission and contract checks in
 * onOkClicked, a confirm dialog, then sendSubmitRequest. One NetworkEventHandler receives every
 * reply and sends it on by function id: 7423 replies go to handleRiskResult, and 7432/7433 replies
 * show a toast and close the page. Form values live in the FundFixedInvestEntrustView and are
 * copied into fields during validation so the confirm dialog can show them.
 */
package com.wellebex.winner.fixedinvest.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.BusinessFlagQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.fixedinvest.views.FundFixedInvestEntrustView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.EntrustActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.utils.FundRiskLevelChecker;
import com.wellebex.winner.utils.FundUserHelper;

/**
 * All validated input is kept in fields between the click handler and the later asynchronous
 * callbacks, because the confirm step runs only after network replies.
 */
public class FundFixedUnInvestSettingActivity extends EntrustActivity {
    /**
     * Form view that supplies every input value; it is read both when validating and again when
     * building the submit packet.
     */
    private FundFixedInvestEntrustView entrustView6;
    private Button okButton2;
    private String tag;
    private String fundCode;
    private String fromActivity;
    /**
     * Plan number from the intent; only the modify request (7433) carries it.
     */
    private String allotNo;

    /**
     * These values are filled by the OK click handler (startDate and endDate by checkDateRange).
     * They are only passed to showConfirmDialog for display, while sendSubmitRequest reads the
     * edit fields again.
     */
    private String payDeadline;
    private String applyMoney;
    private String startDate;
    private String endDate;
    private String maxLimit;
    private String addNum;
    /**
     * Created lazily on the first onOkClicked and reused afterwards by re-initialising it with the
     * current fundAccount.
     */
    private FundUserHelper userHelper;

    // 基金信息
    private FundInfoQueryRequest fundAccount;

    /**
     * Shared callback for the business flag query, the risk level checker and the submit request,
     * so its branches must tell replies apart by function id.
     */
    private NetworkEventHandler networkCallback = new NetworkEventHandler() {

        @Override
        public void errorResult() {
        }

        @Override
        public void hsHandleMessage(Message msg) {
            // Every reply, success or not, closes the progress dialog that sendSubmitRequest
            // opened.
            dismissProgressDialog();
            final INetworkEvent netEvent = (INetworkEvent) msg.obj;
            // A reply counts as success only when the return code is 0 and the error number is the
            // string "0"; both must hold.
            if ((netEvent.getReturnCode() == 0) && "0".equals(netEvent.getErrorNo())) {
                // A 7423 reply is parsed as a BusinessFlagQuery and decides whether the user may
                // go on to onOkClicked.
                if (7423 == netEvent.getFunctionId()) {
                    BusinessFlagQuery businessFlagQuery = new BusinessFlagQuery(netEvent.getMessageBody());
                    handleRiskResult(businessFlagQuery);
                } else if (netEvent.getFunctionId() == 7432) {
                    ToastUtil.showShortToast(getString(R.string.hs_fund_add_sus));
                    entrustView6.doClearData(true);
                    // The page closes after 2000 ms so the success toast can be seen first; the
                    // form is already cleared by then.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2 * 1000);
                } else if (netEvent.getFunctionId() == 7433) {
                    ToastUtil.showShortToast(getString(R.string.hs_fund_update_sus));
                    entrustView6.doClearData(true);
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2 * 1000);
                }
            } else {
                // Failures are shown only for the add or modify submit; a failed 7423 reply gives
                // no message here.
                if (netEvent.getFunctionId() == 7432 || netEvent.getFunctionId() == 7433) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            DialogHelper.showFixedConfirmDialog(FundFixedUnInvestSettingActivity.this, "操作失败", netEvent.getErrorInfo(), "确定",
                                    null);
                        }
                    });
                }
            }
        }

        @Override
        protected void netWorkError(INetworkEvent netEvent) {
            // Closes the progress dialog before the base class handles the network error, so the
            // spinner does not stay on screen.
            dismissProgressDialog();
            super.netWorkError(netEvent);
        }
    };

    @Override
    protected void onSetContentView(Context context, ViewGroup root) {
        // The page layout goes into the container from the base class, not into root.
        View.inflate(context, R.layout.fund_fixed_uninvest_setting_activity, getMainLayout());

    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Precondition: the launching intent must carry extras, or getExtras returns null and
        // these reads throw.
        this.tag = getIntent().getExtras().getString("TAG");
        fundCode = getIntent().getExtras().getString("fund_code");
        fromActivity = getIntent().getExtras().getString("fromActivity");
        allotNo = getIntent().getExtras().getString("allotno");
        // Binds the entrust view and OK button that onResume and the click handler rely on.
        subscribeQuote();
    }

    @Override
    public CharSequence getCustomeTitle() {
        // In modify mode the page shows its own title; otherwise the base class title is kept.
        if ("1-21-54-2".equals(fromActivity)) {
            return "修改定投设置";
        }
        return super.getCustomeTitle();
    }

    private void subscribeQuote() {
        ScrollView sv = (ScrollView) findViewById(R.id.sv);

        entrustView6 = (FundFixedInvestEntrustView) findViewById(R.id.tradenormalentrustview);
        // The activity id and fund code are passed on so the view can load the fund's details,
        // which the click handler later reads as fundInfo and minBalance.
        entrustView6.setActivityId(fromActivity);
        entrustView6.setCode(fundCode);
        okButton2 = (Button) findViewById(R.id.trade_ok_btn);
        okButton2.setOnClickListener(okClickListener2);
    }

    private void sendFundRequest(String code, String company) {
        BusinessFlagQuery request = new BusinessFlagQuery();
        request.setFundCode(code);
        request.setFundCompany(company);
        TradeRequests.sendDefault(request, networkCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In modify mode the form is filled from intent extras. This runs on every resume, so
        // coming back to the page overwrites anything the user typed.
        if ("1-21-54-2".equals(fromActivity)) {
            okButton2.setText("变约定投");
            boolean modify = getIntent().getExtras().getBoolean("is_modify");
            entrustView6.payDateEdit.setText(getIntent().getStringExtra("en_fund_date"));
            entrustView6.balanceEdit.setText(getIntent().getStringExtra("balance"));

            // The flag selects which limit field is filled: 0 uses end_date, 1 uses
            // max_ration_balance and 2 uses max_ration_times. For example, flag 1 fills only the
            // upper amount limit.
            int a = getIntent().getIntExtra("flag", 0);
            entrustView6.rationTypeSpinner.setSelection(a, true);
            if (a == 0) {
                entrustView6.endDateEdit.setText(getIntent().getStringExtra("end_date"));
            } else if (a == 1) {
                entrustView6.upLimitPriceEdit.setText(getIntent().getStringExtra("max_ration_balance"));
            } else if (a == 2) {
                entrustView6.countLimitEdit.setText(getIntent().getStringExtra("max_ration_times"));
            }

            // When is_modify is true, the fund code and limit type are locked, so only the amounts
            // and dates can change.
            if (modify) {
                entrustView6.codeEdit.setEnabled(false);
                entrustView6.rationTypeSpinner.setEnabled(false);
            }
        }
    }

    /**
     * 确定钮点击方法
     */
    private View.OnClickListener okClickListener2 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Checks run in order, and the first failure shows a toast and returns without sending
            // anything.
            if (v.getId() == R.id.trade_ok_btn) {
                // 获取基金信息
                fundAccount = entrustView6.fundInfo;
                //基金信息不存在
                if ("".equals(entrustView6.minBalance) || entrustView6.minBalance == null) {
                    // An empty or null minimum purchase amount means the fund lookup produced
                    // nothing usable.
                    ToastUtil.showToastById(R.string.nullsuchfund);
                    return;
                }
                //判断是否能进行基金定投
                if (!"1".equals(fundAccount.getString("aip_allow"))) {
                    // The fund must report aip_allow equal to "1" for regular investment to be
                    // allowed.
                    ToastUtil.showShortToast(getString(R.string.hs_fund_fund_not_dingtou));
                    return;
                }

                // Every other check runs only after the agreement box is ticked; otherwise the
                // read-the-notice toast at the end is shown.
                if (entrustView6.agreementChecked) {

                    // The code is read from the inherited entrustView field here, not from
                    // entrustView6.
                    if (entrustView.getCode().length() == 0) {
                        ToastUtil.showToastById(R.string.hs_fund_code_not_null);
                        return;
                    }

                    payDeadline = entrustView6.payDateEdit.getText().toString().trim();
                    // The debit day must be present before it is parsed.
                    if (payDeadline.length() == 0) {
                        ToastUtil.showShortToast(getString(R.string.hs_fund_pay_deadline_not_null));
                        return;
                    }

                    // 扣款日期
                    int deadLine = Integer.parseInt(payDeadline);
                    // Only days 1 to 28 are accepted, so "29" is rejected and "28" passes.
                    if (deadLine <= 0 || deadLine > 28) {
                        ToastUtil.showShortToast(getString(R.string.hs_fund_pay_true_pay_deadline));
                        return;
                    }

                    // 申购金额
                    applyMoney = entrustView6.balanceEdit.getText().toString().trim();
                    // An empty amount is rejected before the format check.
                    if (applyMoney.length() == 0) {
                        ToastUtil.showShortToast(getString(R.string.hs_to_apply_money_not_null));
                        return;
                    }
                    // The amount is split on dots, and each piece must be an integer string with
                    // at most one dot overall. For example, "100.50" gives ["100","50"] and
                    // passes, while "1.2.3" fails the indexOf/lastIndexOf test.
                    String[] moneySet = applyMoney.split("\\.");
                    for (int i = 0; i < moneySet.length; i++) {
                        if (!CommonUtils.isIntegerString(moneySet[i]) || applyMoney.indexOf('.') != applyMoney.lastIndexOf('.')) {
                            ToastUtil.showShortToast(getString(R.string.hs_fund_apply_money_err));
                            return;
                        }
                    }
                    // 申购金额不能低于基金最低申购
                    double minNum = Double.parseDouble(entrustView6.minBalance);
                    // Parsed only after the format check passes; it is then compared with the
                    // fund's minimum, so 50 against a minimum of 100 is rejected.
                    double applyMoney2 = Double.parseDouble(applyMoney);
                    if (applyMoney2 < minNum) {
                        ToastUtil.showShortToast(getString(R.string.hs_fund_apply_not_less_dingtou));
                        return;
                    }

                    // The count limit is required only while its layout is visible, that is, when
                    // the count type is selected.
                    addNum = entrustView6.countLimitEdit.getText().toString().trim();
                    if (entrustView6.countLimitLayout.getVisibility() == View.VISIBLE) {
                        if (addNum.length() == 0) {
                            ToastUtil.showShortToast(getString(R.string.hs_fund_add_num_not_null));
                            return;
                        }
                    }
                    // 指定截止时间
                    if (!checkDateRange()) {
                        // checkDateRange records startDate and endDate and shows its own toast on
                        // failure.
                        return;
                    }

                    // The amount limit must be present and no lower than the fund minimum, but
                    // only while its layout is visible. For example, a minimum of 100 with a limit
                    // of 80 is rejected.
                    maxLimit = entrustView6.upLimitPriceEdit.getText().toString().trim();
                    // 定投金额控制界限
                    if (maxLimit.length() == 0 && entrustView6.upLimitPriceLayout.getVisibility() == View.VISIBLE) {
                        ToastUtil.showShortToast(getString(R.string.hs_fund_money_add_limit_not_null));
                        return;
                    }

                    if (entrustView6.upLimitPriceLayout.getVisibility() == View.VISIBLE) {
                        if (minNum > Double.parseDouble(maxLimit)) {
                            ToastUtil.showShortToast(getString(R.string.hs_fund_add_limit_not_less_lowest_apply));
                            return;
                        }
                    }
                    ConfigManager2 config = ConfigManager2.getInstance();
                    // The session flag is_choice decides below whether the business flag query is
                    // sent as well.
                    String traderisk = config.getSessionManager().getCurrentSession().getInfoMap().get("is_choice");
                    //进行风险评测等级比较
                    FundRiskLevelChecker checker = new FundRiskLevelChecker(FundFixedUnInvestSettingActivity.this, networkCallback);
                    // The risk level query always runs. The business flag query is sent only when
                    // is_choice is missing or not "true", and its 7423 reply leads to
                    // handleRiskResult.
                    checker.queryRiskLevel();
                    if(traderisk == null || !traderisk.equals("true")){
                        sendFundRequest(entrustView.getCode(), fundAccount.getFundCompany());
                    }
                } else { // 未阅读提示书时提示,需要判断是否阅读了提示书
                    // The plain Toast API is used here instead of ToastUtil.
                    Toast.makeText(FundFixedUnInvestSettingActivity.this, R.string.hs_fund_read_tip_book, Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    /**
     * Reached only from handleRiskResult, after the risk result is accepted; fundAccount must
     * already be set by the click handler.
     */
    @Override
    protected void onOkClicked() {
        //判断是否具有该基金的委托权限
        if (!FundUserHelper.checkSignPermission(this, fundAccount)) {
            return;
        }

        // 配置项 trade_etc_contract_sign_type 不为 2 时走契约逻辑
        if (!ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type").equals("2")) {
            // Unless trade_etc_contract_sign_type is "2", confirmation goes through
            // FundUserHelper, whose verifyPass callback opens the confirm dialog and whose
            // promptInfor callback opens the prompt dialog.
            if (userHelper == null) {
                // The two constructors differ only in the extra empty-string argument, chosen by
                // isConfigValueEmptyL.
                if (CommonUtils.isConfigValueEmptyL()) {
                    userHelper = new FundUserHelper(FundFixedUnInvestSettingActivity.this, new FundUserHelper.FundEtcContractEntrustInterface() {
                        @Override
                        public void verifyPass() {
                            // Shows the values stored by the click handler, together with the
                            // current net value text.
                            showConfirmDialog(fundCode, entrustView6.getStockName(), entrustView6.navEdit.getText().toString().trim(), payDeadline,
                                    applyMoney, startDate, endDate, maxLimit, addNum);
                        }

                        @Override
                        public void promptInfor(String infor, OpenAccountInfo info) {
                            // The adequacy message is built from the helper's text plus the fund
                            // name, net value and account info.
                            showPromptDialog(AccountUtils.buildAdequacyMessage(infor, fundAccount.getFundName(), fundAccount.getNav(), info), info);
                        }
                    }, fundAccount, "");
                } else {
                    userHelper = new FundUserHelper(FundFixedUnInvestSettingActivity.this, new FundUserHelper.FundEtcContractEntrustInterface() {
                        @Override
                        public void verifyPass() {
                            showConfirmDialog(fundCode, entrustView6.getStockName(), entrustView6.navEdit.getText().toString().trim(), payDeadline,
                                    applyMoney, startDate, endDate, maxLimit, addNum);
                        }

                        @Override
                        public void promptInfor(String infor, OpenAccountInfo info) {
                            showPromptDialog(AccountUtils.buildAdequacyMessage(infor, fundAccount.getFundName(), fundAccount.getNav(), info), info);
                        }
                    }, fundAccount);
                }
            } else {
                // On later clicks the existing helper is re-initialised with the current fund
                // using setRequest, initWithBatch or initRequest, depending on the two config
                // checks.
                if (CommonUtils.isConfigValueEmptyG()) {
                    userHelper.setRequest(fundAccount);
                } else {
                    if (CommonUtils.isConfigValueEmptyL()) {
                        userHelper.initWithBatch(fundAccount, "");
                    } else {
                        userHelper.initRequest(fundAccount);
                    }
                }
            }
        } else {
            // When the sign type is "2", the contract step is skipped and the confirm dialog opens
            // at once.
            showConfirmDialog(fundCode, entrustView6.getStockName(), entrustView6.navEdit.getText().toString().trim(), payDeadline,
                    applyMoney, startDate, endDate, maxLimit, addNum);
        }
    }

    /**
     * Builds the summary text; the fundCode parameter is not used, since the code shown comes from
     * entrustView.getCode().
     */
    private void showConfirmDialog(String fundCode, String fundName, String nav, String payDeadline, String balance, String startDate, String endDate,
                                   String limitAmount, String limitCount) {
        // The ration type picks one extra line: 0 shows the end date, 1 the amount limit and 2 the
        // count limit; any other value adds none.
        int t = entrustView6.rationType;
        StringBuilder sb = new StringBuilder();
        sb.append("\t\t基金代码:\t\t" + entrustView.getCode() + "\n\n");
        sb.append("\t\t基金名称:\t\t" + fundName + "\n\n");
        sb.append("\t\t基金净值:\t\t" + nav + "\n\n");
        sb.append("\t\t扣款日期:\t\t每月" + payDeadline + "日\n\n");
        sb.append("\t\t申购金额:\t\t" + balance + "\n\n");
        sb.append("\t\t起始日期:\t\t" + startDate + "\n\n");

        if (t == 0) {
            sb.append("\t\t结束日期:\t\t" + endDate + "\n\n");
        } else if (t == 1) {
            sb.append("\t\t金额上限:\t\t" + limitAmount + "\n\n");
        } else if (t == 2) {
            sb.append("\t\t次数上限:\t\t" + limitCount + "\n\n");
        }
        // Only the confirm button continues to the submit; cancel just closes the dialog and
        // leaves the form as it is.
        DialogHelper.showTwoButtonDialog(this, "确认", sb.toString(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendSubmitRequest();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "");
    }

    /**
     * The change is posted through the network handler instead of being applied directly, so
     * callers on any thread can use it.
     */
    @Override
    protected void setOkButtonEnabled(final boolean enable) {
        // Because of the post, the button state changes later, not before this method returns.
        networkCallback.post(new Runnable() {

            @Override
            public void run() {
                okButton2.setEnabled(enable);
            }
        });
    }

    private void sendSubmitRequest() {
        // The progress dialog stays open until hsHandleMessage or netWorkError closes it.
        showProgressDialog();
        BizDataPacket request;

        // The modify path uses function 7433 and adds allotno, and the add path uses 7432. The
        // reply branches in hsHandleMessage match these ids.
        if ("1-21-54-2".equals(fromActivity)) {
            request = new BizDataPacket(103, 7433);
            request.insertString("allotno", allotNo);
        } else {
            request = new BizDataPacket(103, 7432);
        }

        // Field values are read again from the view instead of the validated fields; only the
        // limit field for the current ration type is sent.
        int flag = entrustView6.rationType;
        request.insertString("fund_code", entrustView6.getCode());
        // Sent as a string, so 0, 1 or 2 becomes "0", "1" or "2".
        request.insertString("ration_type", "" + flag);
        request.insertString("nav", entrustView6.navEdit.getText().toString().trim());
        request.insertString("balance", entrustView6.balanceEdit.getText().toString().trim());
        request.insertString("start_date", entrustView6.startDateText.getText().toString().trim());
        request.insertString("en_fund_date", entrustView6.payDateEdit.getText().toString().trim());
        if (flag == 0) {
            request.insertString("end_date", entrustView6.endDateEdit.getText().toString().trim());
        } else if (flag == 1) {
            request.insertString("max_ration_balance", entrustView6.upLimitPriceEdit.getText().toString().trim());
        } else if (flag == 2) {
            request.insertString("max_ration_times", entrustView6.countLimitEdit.getText().toString().trim());
        }
        TradeRequests.sendDefault(request, networkCallback);
    }

    private boolean checkDateRange() {
        // Both dates are stored in fields for the confirm dialog, even when the end-date layout is
        // hidden.
        startDate = entrustView6.startDateText.getText().toString().trim();
        endDate = entrustView6.endDateEdit.getText().toString().trim();
        // The end date is required only while the end-date layout is visible.
        if (entrustView6.agencyEndDateLayout.getVisibility() == View.VISIBLE) {
            if (endDate.length() == 0) {
                ToastUtil.showShortToast(getString(R.string.hs_fund_deadline_not_null));
                return false;
            }
        }
        if (entrustView6.agencyEndDateLayout.getVisibility() == View.VISIBLE) {
            // Dates are compared only when both are non-empty, and they are parsed as integers, so
            // they must be all digits.
            if (startDate.trim().length() > 0 && endDate.trim().length() > 0) {
                int start = Integer.parseInt(startDate);
                int end = Integer.parseInt(endDate);
                // The end must be strictly greater than the start, so equal values are rejected
                // too.
                if (end <= start) { // 结束日期早于开始日期
                    ToastUtil.showShortToast(getString(R.string.hs_dealine_not_earlier_start));
                    return false;
                }
            }
        }
        return true;
    }

    private void handleRiskResult(final BusinessFlagQuery query) {
        // Network replies may arrive off the UI thread, so the dialogs and onOkClicked run on the
        // UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String result = query.getEnableFlag();
                // An enable flag of "1" proceeds at once, and "0" asks for confirmation first; any
                // other non-empty value does nothing.
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("1")) {
                        onOkClicked();
                    } else if (result.equals("0")) {
                        // The warning shows the product's risk level name from the entrust view
                        // and the client's level; "继续添加" then goes on to onOkClicked.
                        DialogHelper.showWarningDialog(FundFixedUnInvestSettingActivity.this,
                        		"您的风险评测等级与产品不符",
                                String.format(getString(R.string.hs_fund_is_continue_buy), ((FundFixedInvestEntrustView)entrustView).riskLevelName,
                                        FundRiskLevelChecker.getClientRiskLevelName()), "继续添加", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onOkClicked();
                            }
                        });
                    }
                } else {
                    // An empty enable flag is treated as a failed query and shows the query's
                    // error text.
                    ToastUtil.showShortToast(query.getErrorInfo());
                }
            }
        });
    }

    /**
     * Both buttons close the dialog and finish the activity, so the plan is never submitted from
     * this path.
     */
    protected void showPromptDialog(String infor, final OpenAccountInfo info) {
        DialogHelper.showSelectDialogTwoButtons(this, "提示", infor, "取消", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
                FundFixedUnInvestSettingActivity.this.finish();
            }
        }, "确定", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                // Confirm shows an extra toast when the account info flag is not "1", then leaves
                // the page like cancel does.
                if (!info.getFlag().equals("1")) {

                    ToastUtil.showShortToast(getString(R.string.hs_fund_cairenhui_sdk_not_merge));
                }
                dialog.dismiss();
                FundFixedUnInvestSettingActivity.this.finish();
            }
        });
    }
}
