/*
 * Runs a registration screen for a cash product. It builds a clickable protocol-agreement line
 * from a preference string, shows the latest net value supplied by FundNetValueManager, and on the
 * register button runs a chain of checks before sending an account-open request. Those checks are
 * the agreement box, then eligibility or risk assessment, holder status and signing right. Every
 * server reply arrives in the single networkCallback, which branches on the function id to update
 * shared fields (ofholderStatus, prodAccount, pendingSignFlag) or start the next step.
 * CommonUtils.isConfigValueEmptyC() picks between two open paths, and pendingSignFlag lets
 * onResume restart the checks after the signing page returns.
 */
package com.wellebex.cash.htzqxjb.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundActionRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdHolderRequest;
import com.wellebex.armo.sdk.common.busi.trade3.ProdtaQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.cash.R;
import com.wellebex.cash.htzqxjb.manager.FundNetValueManager;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.widget.dialog.DialogUtils;
import com.wellebex.widget.dialog.DialogUtils.DialogParams;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

public class CashHomeActivity extends AbstractTradeActivity implements View.OnClickListener {

    private CheckBox agreedCheckBox;
    /**
     * Recreated by each showAmountDialog call; the dialog's button listener dismisses it through
     * this field, so the field must be assigned before the dialog is shown.
     */
    private Dialog editAmountDialog;
    /**
     * Shows the last net value followed by "%", or "--" when FundNetValueManager holds no values.
     */
    private TextView returnText;
    private StockEligPrincipleProcessSerevice eligProcessService;
    /**
     * Holds the normalised holder status: "0" or "1" from the 7414 reply, "0" after a successful
     * 7418 reply, and "" while unknown. checkOpenConditions and onResume treat "" as "status still
     * needed".
     */
    private String ofholderStatus = "";
    /**
     * True while the user has been sent to the signing page. onResume and the 7414 reply rerun
     * checkOpenConditions only while it is set, and a successful open or a rejected 7418 reply
     * clears it.
     */
    private boolean pendingSignFlag = false;
    /**
     * Filled asynchronously by the 10481 reply and sent with the 10478 open request. It stays null
     * until that reply is handled.
     */
    private String prodAccount = null;
    /**
     * Trimmed text from the amount dialog, so it may be an empty string if the user types nothing.
     */
    private String cashBalance = null;
    private TextView agreedProtocolText;

    @Override
    protected void onSetContentView(Context context, ViewGroup rootView) {
        // The layout goes into the base class's main layout rather than into rootView.
        View.inflate(context, R.layout.cash_home_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        // Each comma-separated item is "title;path". For example, "A;p1,B;p2,C;p3" renders as
        // 我已阅读并同意《A》、《B》和《C》, with each bracketed title clickable.
        String proText = ConfigManager2.getInstance().getPreferences().getString("cash_register_protocol_content");
        agreedCheckBox = (CheckBox) findViewById(R.id.agreed_check_box);
        Button registerBtn = (Button) findViewById(R.id.register_btn);
        agreedCheckBox.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        returnText = (TextView) findViewById(R.id.nh_return);

        // The handler is registered before the query is sent, so the result of queryNetValues(0)
        // reaches rateHandler. onDestroy detaches it again.
        FundNetValueManager.getInstance().setHandler(rateHandler);
        FundNetValueManager.getInstance().queryNetValues(0);
        agreedProtocolText = (TextView) findViewById(R.id.agreed_protocol_text);
        //显示协议文本
        SpannableString spanProtocol;
        agreedProtocolText.setText("我已阅读并同意");
        String[] proTextItems = proText.split(",");
        for (int i = 0; i < proTextItems.length; i++) {
            // No separator goes before the first item, "和" goes before the last one, and "、" goes
            // between the others. A single item gets no separator.
            if (proTextItems.length > 1 && i != 0) {
                if (i == proTextItems.length - 1) {
                    agreedProtocolText.append("和");
                } else {
                    agreedProtocolText.append("、");
                }
            }
            //分隔之后 第一个为标题 第二个为path
            final String[] proItems = proTextItems[i].split(";");
            spanProtocol = new SpannableString("《" + proItems[0] + "》");
            //添加超链接点击事件
            ClickableSpan myClickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) { //改变协议文本颜色
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.common_light_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    // The click opens route "1-90", passing the item's path as the page URL and
                    // its title as the page title.
                    intent.putExtra("key_url", proItems[1]);
                    intent.putExtra("activity_title_key", proItems[0]);
                    ActivityRouter.openActivity(CashHomeActivity.this, "1-90", intent);
                }
            };
            // The span covers the title plus the two added brackets, hence length + 2. A
            // 4-character title spans indices 0 to 6.
            spanProtocol.setSpan(myClickSpan, 0, proItems[0].length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置协议文本的点击事件  需要设置setMovementMethod
            agreedProtocolText.append(spanProtocol);
        }
        agreedProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // Holder status is requested when the page opens so that ofholderStatus is usually known
        // before the user presses register.
        queryOfholderStatus(FundNetValueManager.getInstance().getFundCompany());
    }

    /**
     * The reply is parsed as an AccountInfoRequest in the 7414 branch of networkCallback.
     */
    private void queryOfholderStatus(String fundCompany) {
        AccountInfoRequest request = new AccountInfoRequest();
        request.insertString("fund_company", fundCompany);
        TradeRequests.sendDefault(request, networkCallback);
    }

    /**
     * Sends a 103/10481 TradeBusiness request. Its reply, handled in the 10481 branch, stores
     * prod_account into prodAccount, which openCashAccount later sends.
     */
    private void applyFontScale() {
        TradeBusiness request = new TradeBusiness(103, 10481);
        TradeRequests.sendDefault(request, networkCallback);
    }

    /**
     * In the isConfigValueEmptyC path, sends a 103/10478 request with the product account, fund
     * company, fund code and the entered amount; the 10478/7475 branch handles the result.
     * Otherwise it sends a FundSerialRequest with balance "0", the current ofholderStatus and
     * empty stock and transfer accounts.
     */
    private void openCashAccount() {
        if (CommonUtils.isConfigValueEmptyC()) {
            TradeBusiness request = new TradeBusiness(103, 10478);
            request.insertString("prod_account", prodAccount);
            request.insertString("prodta_no", FundNetValueManager.getInstance().getFundCompany());
            request.insertString("prod_code", FundNetValueManager.getInstance().getFundCode());
            request.insertString("prodcash_balance", cashBalance);
            TradeRequests.sendDefault(request, networkCallback);
        } else {
            FundSerialRequest request = new FundSerialRequest();
            request.setFundCode(FundNetValueManager.getInstance().getFundCode());
            request.setOfcashBalance("0");
            request.setOfcashStatus(ofholderStatus);
            request.setFundCompany(FundNetValueManager.getInstance().getFundCompany());
            request.setStockAccount("");
            request.setTransAccount("");
            TradeRequests.sendDefault(request, networkCallback);
        }
    }

    @SuppressLint("HandlerLeak")
    private NetworkEventHandler networkCallback = new NetworkEventHandler() {

        @Override
        protected void netWorkError(INetworkEvent obj) {
            errorResult();
            // A null error info makes trim() throw; the catch logs it instead of crashing, and
            // blank text shows no toast.
            try {
                if (obj.getErrorInfo().trim().length() != 0) {
                    ToastUtil.showShortToast(obj.getErrorInfo());
                }
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        }

        @Override
        public void errorResult() {
            dismissProgressDialog();
        }

        @Override
        public void hsHandleMessage(Message msg) {
            INetworkEvent obj = (INetworkEvent) msg.obj;
            byte[] data = obj.getMessageBody();
            int id = obj.getFunctionId();
            if (id == 7414) {
                //查询基金开户状态
                AccountInfoRequest request = new AccountInfoRequest(data);
                // This local shadows the field, so the field is written through
                // CashHomeActivity.this. Raw "0" maps to "0", "b" or "c" map to "1", and anything
                // else maps to "".
                String ofholderStatus = request.getString("ofholder_status");
                if (ofholderStatus.equals("0")) {
                    CashHomeActivity.this.ofholderStatus = "0";
                } else if (ofholderStatus.equals("b") || ofholderStatus.equals("c")) {
                    CashHomeActivity.this.ofholderStatus = "1";
                } else {
                    CashHomeActivity.this.ofholderStatus = "";
                }
                // Continues a flow that onResume started when the status was still unknown.
                if (pendingSignFlag) {
                    checkOpenConditions();
                }

            } else if (id == 7418) {
                FundActionRequest request = new FundActionRequest(data);
                // A blank or "0" error number counts as success: the account just opened is in force
                // ("0"), and the open checks run again. A failure clears pendingSignFlag, so onResume
                // no longer restarts the flow.
                if (CommonUtils.isBlank(request.getErrorNo())
                        || "0".equals(request.getErrorNo())) {
                    ofholderStatus = "0";
                    checkOpenConditions();
                } else {
                    pendingSignFlag = false;
                    ToastUtil.showShortToast(request.getErrorInfo());
                }
            } else if (id == 10478 || id == 7475) {
                //开户结果
                TradeBusiness request = new TradeBusiness(data);
                // Any non-empty error info counts as failure, whatever the error number, and the
                // fail dialog leaves pendingSignFlag unchanged.
                if (!TextUtils.isEmpty(request.getErrorInfo())) {
                    //失败
                    new ToastDialog(CashHomeActivity.this, getString(R.string.hs_xjb_open_fail), R.drawable.fail_bg, null).show();
                } else {
                    pendingSignFlag = false;
                    ToastDialog dialog = new ToastDialog(CashHomeActivity.this, getString(R.string.hs_xjb_open_sus),
                            R.drawable.success_bg, new ToastDialogCallBack() {
                        @Override
                        public void onOkClick() {
                            // Both OK and dismissing the dialog mark the session as
                            // cash-registered, open route "1-21-17-17" and close this screen;
                            // cancel does nothing.
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("true");
                            ActivityRouter.openTradeActivity(CashHomeActivity.this, "1-21-17-17", null);
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onDismiss() {
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().setCashIsReg("true");
                            ActivityRouter.openTradeActivity(CashHomeActivity.this, "1-21-17-17", null);
                            finish();
                        }
                    });
                    dialog.show();
                }
            } else if (id == 10481) {
                //查询产品账号
                TradeBusiness request = new TradeBusiness(data);
                prodAccount = request.getString("prod_account");
            }else if(id==10450){
                // Scans the rows for one whose prodta_no equals the fund company and whose secum
                // account is non-empty. A match asks to open with openAccountListener; otherwise
                // the T2 text is shown with riskTestListener.
                ProdtaQuery request = new ProdtaQuery(data);
                int index=0;
                boolean isOpen = false;
                for(;  index<request.getRowCount(); index++){
                    request.setIndex(index);
                    if(request.getProdtaNo().equals(FundNetValueManager.getInstance().getFundCompany())&&!TextUtils.isEmpty(request.getSecumAccount())){
                        isOpen=true;
                        break;
                    }
                }
                if(isOpen){
                    showOpenConfirmDialog(false,openAccountListener);
                }else {
                    showOpenConfirmDialog(true,riskTestListener);
                }
            }else if(id==10420){
                // Success needs both error number "0" and empty error info. It then requests the
                // product account and immediately asks for the amount, before that reply has
                // necessarily arrived.
                if(obj.getErrorNo().equals("0")&&TextUtils.isEmpty(obj.getErrorInfo())){
                    ToastUtil.showShortToast(CashHomeActivity.this.getString(R.string.hs_xjb_open_account_sus));
                    applyFontScale();
                    showAmountDialog();
                }else{
                    ToastUtil.showShortToast(obj.getErrorInfo());
                }
            }
        }
    };

    /**
     * Confirm handler for a holder that already has an account row. The isConfigValueEmptyC path
     * fetches the product account and asks for an amount; the other path opens directly.
     */
    private CommonSelectDialog.OnDialogClickListener openAccountListener = new CommonSelectDialog.OnDialogClickListener() {
        @Override
        public void onClickListener(CommonSelectDialog dialog) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            if (CommonUtils.isConfigValueEmptyC()) {
                applyFontScale();
                showAmountDialog();
            } else {
                openCashAccount();
            }
        }
    };
    /**
     * Acts only when isConfigValueEmptyC holds: an invalid corp rating leads to the risk dialog, a
     * valid one to queryAdequacy. In any other case confirming just closes the dialog.
     */
    private CommonSelectDialog.OnDialogClickListener riskTestListener = new CommonSelectDialog.OnDialogClickListener() {
        @Override
        public void onClickListener(CommonSelectDialog dialog) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            if (CommonUtils.isConfigValueEmptyC()) {
                if (!TradeAccountUtils.isCorpValid()) {
                    showRiskTestDialog();
                } else {
                    queryAdequacy();
                }
            }
        }
    };

    private Handler rateHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message 0 is handled. The last entry of the net value list is passed through
            // AccountUtils.removeAccountPrefix and shown with "%"; a null or empty list shows
            // "--".
            if (msg.what == 0) {
                // 更新UI
                if (FundNetValueManager.getInstance().getNetValues() != null && FundNetValueManager.getInstance().getNetValues().size() > 0) {
                    returnText.setText(AccountUtils.removeAccountPrefix(FundNetValueManager.getInstance().getNetValues().get(
                            FundNetValueManager.getInstance().getNetValues().size() - 1).getValue())
                            + "%");
                } else {
                    returnText.setText("--");
                }
            }
        }
    };

    /**
     * Checks are made in this order: without a fund company nothing happens. Under
     * isConfigValueEmptyE with unknown status, a FundActionRequest (action "1", company "43") is
     * sent, whose 7418 reply calls back here. Without the signing right, a warning leads to the
     * signing page. Otherwise the open is confirmed.
     */
    private void checkOpenConditions() {

        if(TextUtils.isEmpty(FundNetValueManager.getInstance().getFundCompany())){
            return;
        }
        if (CommonUtils.isConfigValueEmptyE() && ofholderStatus.equals("")) {
            FundActionRequest request = new FundActionRequest();
            request.setActionIn("1");
            request.setFundCompany("43");
            TradeRequests.sendDm(request, networkCallback);
        } else if (!hasSignRight()) {
            //没有电子协议权限
            DialogHelper.showWarningDialog(this, "提示!",
                            getString(R.string.hs_xjb_sign_ele_agreement), "点击前往",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag is set before leaving so that onResume restarts the
                                    // checks when the user returns.
                                    pendingSignFlag = true;
                                    Intent intent = new Intent();
                                    intent.putExtra("next_activity_id", "1-21-15-8");
                                    intent.putExtra("title", "电子签名约定书");
                                    intent.putExtra("finish", true);
                                    ActivityRouter.openTradeActivity(CashHomeActivity.this, "1-21-15-8", intent);
                                    dialog.dismiss();
                                }
                            });
        } else {
            // Cleared here so that a later onResume does not prompt again once the final
            // confirmation has been reached.
            pendingSignFlag = false;
            DialogHelper.showSelectDialogTwoButtons(CashHomeActivity.this, "提示",
                    getString(R.string.hs_xjb_is_open_xjb), "取消", new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    }, "确认", new CommonSelectDialog.OnDialogClickListener() {

                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            // Only confirming sends the open request; cancel just closes the
                            // dialog.
                            openCashAccount();
                        }
                    });
        }
    }

    private void queryAdequacy() {
        // Asks for the holder record of the current fund company; the reply goes to
        // networkCallback like every other request.
        ProdHolderRequest request = new ProdHolderRequest();
        request.setProdtaNo(FundNetValueManager.getInstance().getFundCompany());
        TradeRequests.sendDefault(request, networkCallback);
    }

    private void queryProdStatus(){
        // The 10450 branch parses replies of this request type to decide which confirm dialog to
        // show.
        ProdtaQuery request = new ProdtaQuery();
        request.setProdtaNo(FundNetValueManager.getInstance().getFundCompany());
        TradeRequests.sendDefault(request, networkCallback);
    }

    @Override
    public void onClick(View v) {
        // Register runs in this order: it needs a fund company, then the ticked agreement. The
        // isConfigValueEmptyC path queries product status and stops there. Otherwise, when the
        // "is_elig_check" preference is "1", the eligibility process runs and continues to
        // checkOpenConditions; without it, risk validity decides between the risk dialog and the
        // checks.
        if (v.getId() == R.id.register_btn) {
            if(TextUtils.isEmpty(FundNetValueManager.getInstance().getFundCompany())){
                return;
            }
            if (!agreedCheckBox.isChecked()) {
                ToastUtil.showShortToast(getString(R.string.hs_xjb_check_agreement));
            } else {
                if (CommonUtils.isConfigValueEmptyC()) {
                    queryProdStatus();
                    return;
                }
                if (ConfigManager2.getInstance().getPreferences().getString("is_elig_check")
                        .equals("1")) {
                    eligProcessService = StockEligPrincipleProcessFactory
                            .create(this, new ContinueEntruest() {

                                @Override
                                public void goEntruest() {
                                    checkOpenConditions();
                                }

                                // Cancelling the eligibility process leaves the screen as it is.
                                @Override
                                public void cancleElig() {

                                }
                            });
                    MatchResult result = new MatchResult(false, 1,
                            FundNetValueManager.getInstance().getFundCode(), FundNetValueManager.getInstance().getFundCompany());
                    eligProcessService.start(result);
                } else {
                    if (!TradeAccountUtils.isCorpValid()) {
                        // 风险测评
                        showRiskTestDialog();
                    } else {
                        checkOpenConditions();
                    }
                }
            }
        }
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // Adds a text header button with id "head_text", which onHeaderClick handles.
        HeaderTypeName headerTypeName = new HeaderTypeName("head_text", getResources().getString(R.string.help));
        mHeaderView.setButtons(1, headerTypeName);
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "现金宝";
    }

    @Override
    public void onHeaderClick(String buttonId) {
        super.onHeaderClick(buttonId);
        // The isConfigValueEmptyE path opens route "1-21-17-16" and the isConfigValueEmptyC path
        // opens CashHelpSXActivity; when neither holds, the button does nothing.
        if ("head_text".equals(buttonId)) {
            if (CommonUtils.isConfigValueEmptyE()) {
                ActivityRouter.openTradeActivity(this, "1-21-17-16", null);
            } else if (CommonUtils.isConfigValueEmptyC()) {
                Intent intent = new Intent(this, CashHelpSXActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 判断是否有电子签名的权限
     */
    private boolean hasSignRight() {
        // Returns true when the session's client_rights string contains the configured tag as a
        // substring, for example "a,etc,b" contains "etc". A blank client_rights returns false.
        String clientRights = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().getUserInfo().get("client_rights");
        String etcAgreementRightTag = ConfigManager2.getInstance()
                .getPreferences().getString("etc_agreement_right_tag");
        if (!CommonUtils.isBlank(clientRights)
                && clientRights.contains(etcAgreementRightTag)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the signing page was opened. Under isConfigValueEmptyE with unknown
        // status, it queries the status first; because the flag is still true, the 7414 reply then
        // reruns the checks.
        if (pendingSignFlag) {
            if (CommonUtils.isConfigValueEmptyE()) {
                if (ofholderStatus.equals("")) {
                    queryOfholderStatus(FundNetValueManager.getInstance().getFundCompany());
                } else {
                    checkOpenConditions();
                }
            } else {
                checkOpenConditions();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return with "adequacy" set to true continues, the same extra
        // showRiskTestDialog sends in the isConfigValueEmptyC path. The next step is chosen by
        // risk validity again.
        if (resultCode == RESULT_OK) {
            if (data.getBooleanExtra("adequacy", false)) {
                if (!TradeAccountUtils.isCorpValid()) {
                    // 风险测评
                    showRiskTestDialog();
                } else {
                    queryAdequacy();
                }
            }
        }
    }

    private void showRiskTestDialog() {
        String title = "风险测评过期";
        String content = getString(R.string.hs_xjb_pre_to_test);
        // A corp_valid_flag of "2" changes only the title; the content text is the same in both
        // cases.
        Object flag = TradeAccountUtils.getAccountExtras().get(
                "corp_valid_flag");
        if ("2".equals(flag)) {
            title = "风险测评提示";
            content = getString(R.string.hs_xjb_pre_to_test);
        }
        DialogHelper.showSelectDialogTwoButtons(CashHomeActivity.this, title, content,
                "否", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, "是", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Intent intent = new Intent();
                        // "是" opens the configured web page on route "1-826" under
                        // isConfigValueEmptyM. Otherwise it opens the assessment route
                        // "1-21-4-27-1" with an "adequacy" or "etc_contract" extra, depending on
                        // isConfigValueEmptyC.
                        if (CommonUtils.isConfigValueEmptyM()) {
                            intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences()
                                    .getString("hxzq_wangting_url"));
                            intent.putExtra("activity_title_key", "示例掌厅");
                            ActivityRouter.openActivityChecked(CashHomeActivity.this,
                                    "1-826", intent);
                        } else {
                            if (CommonUtils.isConfigValueEmptyC()) {
                                intent.putExtra("adequacy", true);
                            } else {
                                intent.putExtra("etc_contract", 1);
                            }
                            ActivityRouter
                                    .openActivityChecked(CashHomeActivity.this,
                                            "1-21-4-27-1", intent);
                        }

                    }
                });
    }

    /**
     * isT2 only switches the message text; the caller supplies the confirm action, and cancel just
     * dismisses.
     */
    private void showOpenConfirmDialog(boolean isT2,CommonSelectDialog.OnDialogClickListener listener){
        DialogHelper.showSelectDialogTwoButtons(CashHomeActivity.this, "提示",
                getString(isT2 ? R.string.hs_xjb_is_open_t2 : R.string.hs_xjb_is_open_xjb)
                , "取消", new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, "确认", listener);
    }

    private void showAmountDialog() {
        DialogParams dialogOption = new DialogParams();
        // The dialog is the screen width less 40dp, centred, and each call inflates a fresh
        // content view.
        int width = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(40);
        dialogOption.width = width;
        dialogOption.gravity = Gravity.CENTER;
        dialogOption.contentView = LayoutInflater.from(this).inflate(R.layout.cash_edit_amount_dialog, null);
        final EditText amountEdit = (EditText) dialogOption.contentView.findViewById(R.id.et_cash_amount);
        Button changeButton = (Button) dialogOption.contentView.findViewById(R.id.btn_cash_amount_change);
        ImageButton closeButton = (ImageButton) dialogOption.contentView.findViewById(R.id.btn_close);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cash_amount_change) {
                    // The entered amount is stored before openCashAccount runs, because the open
                    // request reads cashBalance.
                    cashBalance = amountEdit.getText().toString().trim();
                    editAmountDialog.dismiss();
                    openCashAccount();
                } else if (v.getId() == R.id.btn_close) {
                    editAmountDialog.dismiss();
                }
            }
        };
        changeButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        editAmountDialog = DialogUtils.createDialog(this, dialogOption);
        editAmountDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending rate messages are dropped and the manager's handler is cleared, so a late net
        // value reply cannot update this screen's views after it is destroyed.
        rateHandler.removeCallbacksAndMessages(null);
        FundNetValueManager.getInstance().setHandler(null);
    }
}
