/*
 * Runs the sign-up flow for a cash fund product as a chain of network requests. Every reply comes
 * back to networkCallback, which picks a branch by the reply's function id and starts the next
 * request or dialog. The constructor queries fund account rows to find a pending agreement.
 * startSign then either sends a register request for that agreement or goes straight on to the
 * benefit-person query, the client-info query, the account and right checks, a product
 * confirmation list and an adequacy check, and, depending on a later reply, an electronic-contract
 * dialog or a record submission. Flags, chosen views and query results live in fields shared by
 * these callbacks. The Context must be an Activity that implements XSDCashRegisterHelperInterface,
 * and setFundInfo must be called before any step that reads fundInfo.
 */
package com.wellebex.cash.xjb.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundActionRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.ClientSessionRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.request3.FundRegisterRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.download.DownLoadUtil;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.utils.AccountInfoFiller;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.OkCancelDialog;
import com.wellebex.winner.trade.views.WinnerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one screen: startSign, setFundInfo and network replies fill the fields below
 * and later steps read them, so the order of those calls matters.
 */
public class XSDCashRegisterHelper {
    private ArrayList<CheckBox> checkBoxes;
    ArrayList<String> contractTitles;
    /**
     * Maps each contract title to whether its link was clicked; buildContractLayout sets every
     * listed title to false and readClickListener sets the clicked one to true.
     */
    private Map<String, Boolean> readStatus;
    private String contractName;
    private boolean currentRead;
    /**
     * Set from the 7439 reply; showEContractIfNeeded opens the contract dialog only while it is
     * true.
     */
    private boolean showEContract = false;
    private Spinner productSpinner;
    private TextView productNameView;
    private EditText reserveAmountView;
    private Spinner productStateSpinner;
    private FundInfoQueryRequest fundInfo;
    private String investorType;
    private String clientRights;
    private WinnerDialog dialog;
    private boolean needOpenAccount;
    private String organFlag;
    private Context context;
    /**
     * Filled by the 7470 reply to the constructor's query; while that reply has not arrived it
     * stays false, so startSign goes straight to proceedToSign.
     */
    private boolean hasUnsignedAgreement;
    private String fundCompany;
    private String fundCode;
    private String stockAccount;
    private String transAccount;
    /**
     * Cash fund codes from AccountUtils; when the array is empty, the 7470 branch examines no rows
     * and hasUnsignedAgreement keeps its current value.
     */
    private final String[] fundCodes;

    private XSDCashRegisterHelperInterface registerHelper;
    private String benefitPerson;
    private OpenAccountInfo investorInfo;
    /**
     * Taken from the 7439 reply: the first row's status, or "0" when there are no rows;
     * signClickListener sends the charge-type request only when it is "3".
     */
    private String signStatus;

    public XSDCashRegisterHelper(Context context) {
        this.context = context;
        // If the context does not implement XSDCashRegisterHelperInterface this cast throws
        // ClassCastException; the interface is called after the 7418 and 10478 replies.
        this.registerHelper = (XSDCashRegisterHelperInterface) context;
        fundCodes = AccountUtils.getCashFundCodes(true);

        // Starts the status query at construction, so that hasUnsignedAgreement is set by the time
        // startSign runs, provided the reply has arrived.
        queryAccountStatus();
    }

    public String[] getFundCodes() {
        return fundCodes;
    }

    private void queryAccountStatus() {
        FundInfoQuery request = new FundInfoQuery();
        RequestHelper.sendRequest(request, networkCallback);
    }

    /**
     * Keeps the views and the flag that checkOpenAccount, showProductConfirm and submitRecord read
     * later, so it must run before them; then either asks to complete the pending agreement or
     * starts the sign chain directly.
     */
    public void startSign(Spinner productSpinner, TextView productNameView, EditText reserveAmountView,
            Spinner productStateSpinner, boolean needOpenAccount) {
        this.productSpinner = productSpinner;
        this.reserveAmountView = reserveAmountView;
        this.productStateSpinner = productStateSpinner;
        this.productNameView = productNameView;
        this.needOpenAccount = needOpenAccount;

        if (hasUnsignedAgreement) {
            new OkCancelDialog(context, context.getString(R.string.hs_xjb_pre_unsign_agreement), "", "确定",
                    new ToastDialogCallBack() {

                        @Override
                        public void onOkClick() {

                            // Sends the company, code and accounts stored from the matching 7470
                            // row; the reply is handled in the 7476 branch.
                            FundRegisterRequest request = new FundRegisterRequest();
                            request.setFundCompany(fundCompany);
                            request.setFundCode(fundCode);
                            request.setStockAccount(stockAccount);
                            request.setTransAccount(transAccount);
                            RequestHelper.sendRequest(request, networkCallback);

                        }

                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    }, "取消", null).show();
        } else {
            proceedToSign();
        }
    }

    private void proceedToSign() {

        // An organ flag of "1" on the current session marks the investor as institutional, and the
        // account-opening and sign listeners then show a counter-service message instead of
        // sending requests; this is the only place that assigns investorType.
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getOrganFlag().equals("1")) {
            investorType = "jiGou";
        }
        // Starts the chain: the 28952 reply triggers the client-info query, and its 415 reply
        // decides which check or result dialog comes next.
        queryBenefitPerson();
    }

    /**
     * One handler for every request in this class; each branch parses the reply for one function
     * id and starts the next step, so the branches are linked only through the fields they set.
     */
    @SuppressLint("HandlerLeak")
    NetworkEventHandler networkCallback = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent event = (INetworkEvent) msg.obj;
            byte[] data = event.getMessageBody();
            int function = event.getFunctionId();
            if (function == 7470) {// 查询基金开户信息
                FundInfoQuery fundInfo = new FundInfoQuery(data);

                // Example: with a row for a cash fund code followed by a row for another code
                // whose ofcashacct_status is "0", the first row sets the flag false and the second
                // sets it true and ends the loop; if every status is blank, the flag ends false.
                for (int i = 0; i < fundInfo.getRowCount(); i++) {
                    fundInfo.setIndex(i);
                    // Rows are checked only when cash fund codes are configured.
                    // hasUnsignedAgreement is overwritten for every row, so without the return
                    // below it would reflect only the last row examined.
                    if (fundCodes.length > 0) {
                        if (isCashFundCode(fundInfo.getString("fund_code"))) {
                            hasUnsignedAgreement = false;
                        } else {
                            if (!CommonUtils.isBlank(fundInfo.getString("ofcashacct_status"))
                                    && fundInfo.getString("ofcashacct_status").equals("0")) {
                                hasUnsignedAgreement = true;
                                fundCompany = fundInfo.getString("fund_company");
                                fundCode = fundInfo.getString("fund_code");
                                stockAccount = fundInfo.getString("stock_account");
                                transAccount = fundInfo.getString("trans_account");
                                // Stops at the first row whose code matches no cash fund code
                                // and whose ofcashacct_status is "0". That row's company, code and
                                // accounts are kept for the FundRegisterRequest sent from
                                // startSign.
                                return;
                            } else {
                                hasUnsignedAgreement = false;
                            }
                        }
                    }
                }
            } else if (function == 7476) {
                FundRegisterRequest registerRequest = new FundRegisterRequest(data);
                String errorNo = registerRequest.getErrorNo();
                // An error number of "0" or empty counts as success: the flag is cleared, the
                // status is queried again, and the sign chain starts without waiting for that new
                // reply.
                if ("0".equals(errorNo) || "".equals(errorNo)) {
                    hasUnsignedAgreement = false;
                    queryAccountStatus();
                    proceedToSign();
                } else {
                    new ToastDialog(context, registerRequest.getErrorInfo(), R.drawable.fail_bg, null).show();
                }

            } else if (function == 28952) {
                TradeBusiness tradeBusiness = new TradeBusiness(data);
                // Stored for AccountInfoFiller in the 415 branch, which is why client info is
                // queried only after this reply.
                benefitPerson = tradeBusiness.getString("benefit_person");

                queryClientRights();

            } else if (function == 415) {
                // Created once and then refilled by each later 415 reply.
                if (investorInfo == null) {
                    investorInfo = new OpenAccountInfo();
                }
                ClientInfoQuery clientInfoQuery = new ClientInfoQuery(data);
                organFlag = clientInfoQuery.getString("organ_flag");
                clientRights = clientInfoQuery.getString("client_rights");
                String idStatus = clientInfoQuery.getString("id_status");

                AccountInfoFiller.fillAccountInfo(clientInfoQuery, investorInfo, benefitPerson);

                // Picks the result: id_status "1" gives key "1". An opened account gives "JG" for
                // an organ and otherwise goes on to checkOpenAccount. An account that is not open
                // gives its error code when one is set, and otherwise goes on to checkOpenAccount.
                if (idStatus.equals("1")) {
                    processResult("1", investorInfo);
                } else {
                    if (investorInfo.getOpenStatus().equals("1")) {
                        if (investorInfo.isOrgan()) {
                            processResult("JG", investorInfo);
                        } else {
                            checkOpenAccount();
                        }
                    } else {
                        if (!CommonUtils.isBlank(investorInfo.getErrorCode())) {
                            processResult(investorInfo.getErrorCode(), investorInfo);
                        } else {
                            checkOpenAccount();
                        }
                    }
                }
            } else if (function == 7439) {
                ClientSessionRequest request = new ClientSessionRequest(data);

                // With rows, the first row's status is kept and the contract flag is cleared; with
                // no rows, signStatus falls back to "0".
                if (request.getRowCount() > 0) {
                    showEContract = false;
                    signStatus = request.getString("status");
                } else {
                    signStatus = "0";
                }

                // 无电子合同编号时先展示电子合同
                if (CommonUtils.isBlank(request.getString("econtract_no"))) {
                    showEContract = true;
                    showEContractIfNeeded();
                } else {
                    // When a contract number is already present, the contract dialog is skipped
                    // and the record is submitted directly.
                    submitRecord();
                }
            } else if (function == 7418) {
                // Reports the submission, asks the host to refresh holder status for the fund's
                // company, and resumes at the right check, the same step checkOpenAccount reaches
                // when no account needs opening.
                ToastUtil.showToastById(R.string.hs_xjb_open_apply_submit);
                registerHelper.queryOfHolderStatus(fundInfo.getFundCompany());
                detectInvestorType();

            } else if (function == 10478) {// 现金宝登记
                TradeBusiness tradeBusiness = new TradeBusiness(data);
                // A non-empty error info means failure and is shown after the failure prefix; in
                // both cases the host's clear(true) runs afterwards.
                if (!TextUtils.isEmpty(tradeBusiness.getErrorInfo())) {
                    String content = context.getString(R.string.hs_xjb_commend_fail_err_info) + tradeBusiness.getErrorInfo();
                    DialogHelper.showTipDialog(context, content);
                } else {
                    DialogHelper.showTipDialog(context, context.getString(R.string.hs_xjb_record_sus));
                }
                registerHelper.clear(true);
            }
        }

        @Override
        public void errorResult() {

        }
    };

    /**
     * Compares the code exactly with each configured code in turn.
     */
    private boolean isCashFundCode(String code) {
        for (String cashCode : fundCodes) {
            if (cashCode.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private void queryBenefitPerson() {
        // Passes 103 and 28952 to TradeBusiness as given; the 28952 branch reads benefit_person
        // from the reply.
        TradeBusiness request = new TradeBusiness(103, 28952);
        RequestHelper.sendRequest(request, networkCallback);
    }

    private void queryClientRights() {
        ClientInfoQuery clientInfo = new ClientInfoQuery();
        RequestHelper.sendRequest(clientInfo, networkCallback);
    }

    /**
     * Must be called before any step that reads fundInfo: processResult, the contract layout, the
     * adequacy check, the sign listener and submitRecord.
     */
    public void setFundInfo(FundInfoQueryRequest fundInfo) {
        this.fundInfo = fundInfo;
    }

    /**
     * Builds the adequacy message for the key from the fund's name and code and the investor info,
     * then shows it in showTipDialog, which finishes the activity.
     */
    private void processResult(String key, OpenAccountInfo info) {
        showTipDialog(AccountUtils.buildAdequacyMessage(key, fundInfo.getFundName(), fundInfo.getString("fund_code"), info),
                info);
    }

    private void checkOpenAccount() {
        // Without a selected product nothing more happens, because later steps read that
        // selection.
        if (productSpinner.getSelectedItem() == null) {
            return;
        }

        if (needOpenAccount) {
            // An account without RMB gives result "2"; otherwise the user is asked whether to open
            // a fund account, and only the "是" button sends a request.
            if (CommonUtils.hasNoRmbAccount()) {
                processResult("2", investorInfo);
            } else {
                DialogHelper.showSelectDialogTwoButtons(XSDCashRegisterHelper.this.context, "是否开户",
                        context.getString(R.string.hs_xjb_is_open_fund_account), "否", new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog commonSelectDialog) {
                                commonSelectDialog.dismiss();
                            }

                        }, "是", new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog commonSelectDialog) {
                                // Institutional investors get the counter-service message instead
                                // of the account-opening request.
                                if ("jiGou".equals(investorType)) {
                                    CommonUtils.showMessageDialog(context,
                                            "敬的投资者，由于您是机构投资者，请至我公司营业部临柜办理开放式基金账户开通业务。");
                                } else {
                                    FundActionRequest request = new FundActionRequest();
                                    request.setActionIn("1"); // 传递开户标识和要开户的公司代码
                                    request.setFundCompany(fundInfo.getString("fund_company"));
                                    TradeRequests.sendDm(request, networkCallback);

                                    commonSelectDialog.dismiss();
                                }
                            }

                        });
            }

        } else {
            detectInvestorType();
        }
    }

    /**
     * Reached from checkOpenAccount when no account needs opening, and after the 7418 reply; it
     * uses clientRights from the 415 reply.
     */
    private void detectInvestorType() {
        if (!hasEtcRight()) { // 判断etc权限
            processResult("3", investorInfo); // 没有etc权限
        } else {
            // 有权限，走适当性流程
            showProductConfirm();
        }
    }

    private void showProductConfirm() {
        // Lists the product code, name, reserved amount and state, read from the views stored by
        // startSign.
        ArrayList<ListDialogItem> listDialogItems = new ArrayList<ListDialogItem>();
        listDialogItems.add(
                new ListDialogItem("产品代码：", productSpinner.getSelectedItem().toString()));
        listDialogItems.add(new ListDialogItem("产品名称：", productNameView.getText().toString()));
        listDialogItems.add(new ListDialogItem("保留金额：", reserveAmountView.getText().toString()));
        listDialogItems.add(new ListDialogItem("产品状态：", productStateSpinner.getSelectedItem().toString()));

        // The first listener only dismisses the list; dismissListener also runs checkAdequacy, so
        // only it moves the flow on.
        DialogHelper
                .showTradeListDialog(new OnDialogClickListener() {
                                         @Override
                                         public void onClickListener(ListDialog listDialog) {
                                             listDialog.dismiss();
                                         }
                                     }, dismissListener, context, listDialogItems, "")
                .build().show();
    }

    private void checkAdequacy() {
        // Starts the adequacy process with a MatchResult for this fund; only goEntruest continues,
        // by sending the product TA request with the fund code and company, and cancleElig does
        // nothing, so the flow stops there.
        StockEligPrincipleProcessFactory.create(context, new ContinueEntruest() {

            @Override
            public void goEntruest() {
                TradeRequests.sendProdTa(fundInfo.getString("fund_code"),
                        fundInfo.getString("fund_company"), networkCallback);
            }

            @Override
            public void cancleElig() {

            }
        }).start(new MatchResult(false, 1, fundInfo.getString("fund_code"), fundInfo.getString("fund_company")));
    }

    private OnDialogClickListener dismissListener = new OnDialogClickListener() {
        @Override
        public void onClickListener(ListDialog listDialog) {
            listDialog.dismiss();
            checkAdequacy();
        }
    };

    /**
     * A substring test: rights "0a1" with tag "a" give true; blank or null rights give false
     * whatever the tag is.
     */
    private boolean hasEtcRight() {
        String result = clientRights;
        String rightCode = ConfigManager2.getInstance().getPreferences().getString("etc_agreement_right_tag");
        if (CommonUtils.isBlank(result)) {
            return false;
        }
        return result.contains(rightCode);
    }

    private void showEContractIfNeeded() {
        if (showEContract) {
            showEContractDialog();
        } else {
            return;
        }
    }

    /**
     * Rebuilds the contract list each time, which marks every title unread again, then shows the
     * dialog with the agree button disabled until agreeCheckListener enables it.
     */
    private void showEContractDialog() {
        dialog = new WinnerDialog(context);
        dialog.setTitle("电子合同相关介绍");
        dialog.setContentView(buildContractLayout(agreeCheckListener));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意", signClickListener);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);

        if (!dialog.isShowing()) {
            if (checkBoxes != null) {
                for (CheckBox checkBox : checkBoxes) {
                    checkBox.setChecked(false);
                }
            }
            dialog.show();
            // Disabled right after showing, so signing needs every box checked through
            // agreeCheckListener.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }

    }

    DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            if ("jiGou".equals(investorType)) {
                CommonUtils.showMessageDialog(context, "敬的投资者，由于您是机构投资者，请至我公司营业部临柜办理开放式基金账户开通业务。");
            } else {

                FundActionRequest request = new FundActionRequest();
                request.setActionIn("1"); // 传递开户标识和要开户的公司代码
                request.setFundCompany(fundInfo.getString("fund_company"));
                TradeRequests.sendDm(request, networkCallback);

                dialog.dismiss();
            }
        }
    };
    DialogInterface.OnClickListener signClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Institutional investors get the counter-service message instead of a charge request.
            if ("jiGou".equals(investorType)) {
                CommonUtils.showMessageDialog(context, "敬的投资者，由于您是机构投资者，请至我公司营业部临柜办理开放式基金账户开通业务。");
            } else {

                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    // Status "3" sends the charge-type request; any other status sends the charge
                    // request with the fund's end date. Both pass "1" and the charge type from
                    // fundInfo.
                    if (signStatus.equals("3")) {
                        TradeRequests.sendFundChargeType(fundInfo.getString("fund_code")
                                        .toString(), fundInfo.getString("fund_company"),
                                fundInfo.getString("charge_type"), "1", networkCallback);
                    } else {
                        TradeRequests
                                .sendFundCharge(fundInfo.getString("fund_code"), fundInfo
                                                .getString("fund_company"), fundInfo.getString("charge_type"),
                                        "1", fundInfo.getString("end_date"), networkCallback);
                    }

                }
            }
        }
    };

    View.OnClickListener readClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag has the form "url;title", as set by buildContractLayout, so part 0 is the
            // url and part 1 the title.
            String url = v.getTag().toString().split(";")[0];
            contractName = v.getTag().toString().split(";")[1];
            // The title is marked read on click, even when the url is empty, before any download
            // or page opens.
            currentRead = true;
            readStatus.put(contractName, currentRead);
            String type = ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type");
            if (url.length() > 0) {
                // Sign type "1" downloads the document; any other value opens it in a page through
                // route "1-825", with the url passed as an extra.
                if(type.equals("1")){
                    downloadFile(url,contractName);
                } else {
                    // 打开网页去读
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    ActivityRouter.openActivity(context,
                            "1-825", intent);
                }
            }
        }
    };

    CompoundButton.OnCheckedChangeListener agreeCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Walks the checked boxes in order; the first unread title is unchecked and ends the
            // walk. Example: with titles A read and B unread, checking B unchecks it, which fires
            // this listener again with nothing to act on, and then shows the read-first tip for B.
            String title = null;
            for (CheckBox checkBox : checkBoxes) {
                if (!checkBox.isChecked()) {
                    continue;
                }
                int index = (Integer) checkBox.getTag();
                title = contractTitles.get(index);
                if (!readStatus.get(title)) {
                    checkBox.setChecked(false);
                    break;
                }
            }

            if (!CommonUtils.isBlank(title)) {
                boolean readed = readStatus.get(title);
                if (!readed) {
                    DialogHelper.showTipDialog(context, String.format(context.getString(R.string.hs_xjb_pre_read), title));
                    return;
                } else {
                    if (checkBoxes == null || checkBoxes.size() == 0) {
                        return;
                    }

                    // Enables the agree button only when every box is checked; for example, two of
                    // three checked leaves it disabled.
                    boolean enabled = true;
                    for (CheckBox checkBox : checkBoxes) {
                        if (!checkBox.isChecked()) {
                            enabled = false;
                            break;
                        }
                    }

                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
                }
            }
        }
    };

    private LinearLayout buildContractLayout(CompoundButton.OnCheckedChangeListener mCheckListener) {
        LinearLayout contractView = new LinearLayout(context);
        contractView.setOrientation(LinearLayout.VERTICAL);
        // Entries are separated by ";" and each has the form "title|url"; empty entries and
        // entries without a second "|" part are skipped.
        String signStr = ConfigManager2.getInstance().getPreferences().getString("trade_cash_financial_contract");
        currentRead = false;
        if (!TextUtils.isEmpty(signStr)) {
            String[] signList = signStr.split(";");
            // readStatus is kept across rebuilds, but every listed title is reset to unread below,
            // because currentRead has just been set false.
            if (readStatus == null) {
                readStatus = new HashMap<>(signList.length);
            }
            // 清除初始选择
            if (checkBoxes == null) {
                checkBoxes = new ArrayList<>(signList.length);
                contractTitles = new ArrayList<>(signList.length);
            } else {
                // contractTitles is not cleared on rebuild, so titles accumulate; each checkbox
                // tag uses the current size, so it still points at the title just added.
                checkBoxes.clear();
            }
            for (int i = 0; i < signList.length; i++) {
                String s = signList[i];
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                String[] sig = s.split("\\|");
                if (sig == null || sig.length < 2) {
                    continue;
                }
                String fundCodeValue = fundInfo.getString("fund_code");
                // Every "xxxx" in the url becomes the fund code: "docs/xxxx.pdf" with code 123456
                // gives "docs/123456.pdf".
                String url = sig[1].replace("xxxx", fundCodeValue);
                View itemView = LayoutInflater.from(context).inflate(R.layout.fund_etc_contract_item, null);
                TextView titleView = (TextView) itemView.findViewById(R.id.tract_title);
                titleView.setText(sig[0]);
                contractTitles.add(sig[0]);
                readStatus.put(sig[0], currentRead);
                // The title and the read button share the tag "url;title" that readClickListener
                // splits.
                titleView.setTag(url + ";" + sig[0]);
                titleView.setOnClickListener(readClickListener);

                Button readButton = (Button) itemView.findViewById(R.id.tract_read);
                readButton.setTag(url + ";" + sig[0]);
                readButton.setOnClickListener(readClickListener);

                CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.tract_agree);
                checkBox.setOnCheckedChangeListener(mCheckListener);
                // The tag is the position of this title in contractTitles, which agreeCheckListener
                // uses as an index into contractTitles.
                checkBox.setTag(contractTitles.size() - 1);

                contractView.addView(itemView);
                checkBoxes.add(checkBox);
            }
        }
        return contractView;
    }

    // 各种类型弹框
    protected void showTipDialog(String message, final OpenAccountInfo openInfo) {
        // Both callbacks finish the activity, which needs context to be an Activity; the OK
        // callback first shows a not-merged toast when the investor's open status is not "1".
        new OkCancelDialog(context, "提示" + "\n" + message, "", "确定", new ToastDialogCallBack() {

            @Override
            public void onOkClick() {
                if (!openInfo.getOpenStatus().equals("1")) {
                    ToastUtil.showShortToast(context.getString(R.string.hs_xjb_cairenhui_sdk_not_merge));
                }
                ((Activity) context).finish();
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onDismiss() {

            }
        }, "取消", new ToastDialogCallBack() {

            @Override
            public void onOkClick() {
                ((Activity) context).finish();
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onDismiss() {
            }
        }).show();
    }

    /**
     * A title whose last dot comes after its first character is used as it is; otherwise the url's
     * extension from its last dot is appended, so title "Terms" with url "a/b.pdf" gives
     * "Terms.pdf".
     */
    private String buildFileName(String url,String tittle) {
        if(tittle.lastIndexOf(".") > 0){
            return tittle;
        } else{
            return tittle + url.substring(url.lastIndexOf("."));
        }
    }

    private void downloadFile(String url, String name) {
        if (CommonUtils.isExternalStorageMounted()) {
            DownLoadUtil downLoadUtil = new DownLoadUtil(context);
            String packageName = context.getPackageName();

            // The file goes under the external storage root, in a folder named after the package;
            // the same file name is passed to DownLoadUtil along with the url, the package name
            // and the tag.
            downLoadUtil.setTargetFile(new File(Environment.getExternalStorageDirectory() + "/" + packageName + "/" + buildFileName(url,name)));
            downLoadUtil.execute(new String[]{url, packageName, buildFileName(url,name), "general_file_tag"});
        } else {
            Toast.makeText(context, context.getString(R.string.hs_xjb_no_sdcard), Toast.LENGTH_SHORT).show();
        }
    }

    public void submitRecord() {
        // Sent only when fundInfo has a company, and the reply is handled in the 10478 branch;
        // prod_account is sent empty and the reserved amount is the raw text of the amount field.
        String fundCompany = fundInfo.getString("fund_company");
        if (fundCompany != null) {
            TradeBusiness business = new TradeBusiness(103, 10478);
            business.insertString("prod_account", "");
            business.insertString("prodta_no", fundInfo.getString("fund_company"));
            business.insertString("prod_code", fundInfo.getString("fund_code"));
            business.insertString("prodcash_balance", reserveAmountView.getText().toString());
            RequestHelper.sendRequest(business, networkCallback);

        }

    }

}
