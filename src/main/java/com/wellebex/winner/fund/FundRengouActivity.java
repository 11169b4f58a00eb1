/*
 * Lets the user enter a fund code and an amount, runs eligibility and risk checks, shows a
 * confirmation dialog and sends the order. A click on the ok button in onFundClick leads to
 * processRiskMatching, doRiskValid, doRisk or showTips. The overridden hooks onPostEntruest and
 * entruest pick a checking path from the CommonUtils.isConfigValueEmpty* flags and the
 * trade_etc_contract_sign_type preference. Those paths end in dispatchSubmit, which calls
 * confirmZiGuan or submitRengou. Replies to the requests come back through uiHandler into
 * onUiMessage, which works on fields inherited from AbstractFundActivity such as fundCodeEdit,
 * fundCompany and fundUserHelper.
 */
package com.wellebex.winner.fund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.biz.adequacy.AppropriatenessMatchActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.EligibilitySignCheck;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.special.STAHelperData;
import com.wellebex.winner.trade.biz.adequacy.special.STAdequacyListener;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.utils.FundRiskLevelChecker;
import com.wellebex.winner.utils.FundUserHelper;

import java.util.ArrayList;

/**
 * The lint warning is suppressed because onWellebexInitPage creates choiceHandler as an anonymous
 * Handler subclass, and that subclass holds a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class FundRengouActivity extends AbstractFundActivity {

    /**
     * Amount input. It is registered with the custom keyboard in checkEtcContract and sent as the
     * amount by submitRengou. onUiMessage clears it whenever the code field no longer matches
     * lastFundCode.
     */
    private EditText amountEdit;
    /**
     * Shows the enable_balance value read from a reply with function id 405.
     */
    private TextView availableFundView;
    /**
     * Risk level from the last reply with function id 7413. requestFundInfo maps it through
     * CommonUtils.mapSortType to pick the type of disclosure page.
     */
    private String riskLevel;
    /**
     * Both label views, this one and fundNavView, get other texts in onWellebexInitPage under
     * isConfigValueEmptyL. Nothing else in this class touches them.
     */
    private TextView fundNameView3;
    private TextView fundNavView;
    /**
     * Created in onWellebexInitPage and started from onPostEntruest under isConfigValueEmptyF.
     * Under that same flag it also supplies the sign type that submitRengou sends.
     */
    private EligibilitySignCheck eligCheckHelper;

    @Override
    protected void clearFundInfo() {
        // amountEdit may still be null if this runs before onWellebexInitPage has found the views.
        super.clearFundInfo();
        if (null != amountEdit) {
            amountEdit.setText("");
        }
    }

    @Override
    protected void clearInputs() {
        // No null guard here, so this must only run after onWellebexInitPage has found the views.
        amountEdit.setText("");
        availableFundView.setText("");
        super.clearInputs();
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup contentArea) {
        // Inflates into getMainLayout(), not into the contentArea argument.
        View.inflate(context, R.layout.trade_fund_rengou_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // Each message this handler receives must carry corp_valid_flag in its data bundle. That
        // value becomes the bizFlag of the order, so a missing entry passes a null flag on to
        // dispatchSubmit.
        choiceHandler = new Handler() {
            public void handleMessage(Message msg) {

                // Bundle.get returns null for a missing key, so the cast does not fail in that
                // case.
                String bizFlag = (String) msg.getData().get("corp_valid_flag");
                dispatchSubmit(bizFlag);

            };
        };

        super.onWellebexInitPage();
        // Set after the super call, so this value wins over any value the base setup may assign.
        this.tradeStatus = 1;

        amountEdit = (EditText) this.findViewById(R.id.balance);
        availableFundView = (TextView) this.findViewById(R.id.keyongzijin);

        fundNameView3 = (TextView) this.findViewById(R.id.fund_name_zszq);
        fundNavView = (TextView) this.findViewById(R.id.fund_nav_zszq);

        if (CommonUtils.isConfigValueEmptyL()) {
            fundNameView3.setText("产品名称");
            fundNavView.setText("产品净值");
        }

        // Must run after amountEdit is found above, because the keyboard manager registers that
        // field.
        checkEtcContract();

        // Applies only to app type hxzq. If the current session's corp valid flag is anything
        // other than "0" or "3", a two-button dialog is shown and the page is closed whichever
        // button is pressed. Confirming first opens activity 1-826, with the hxzq_wangting_url
        // preference as its URL.
        if ("hxzq".equals(ConfigManager2.getInstance().getAppType())) {
            ClientSession ses = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            if (ses != null) {
                String corpValidFlag = ses.getCorpValidFlagValue();
                if (!"0".equals(corpValidFlag) && !"3".equals(corpValidFlag)) {
                    DialogInterface.OnClickListener goToReOpenAccountPage =  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent i = new Intent();
                            i.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                            i.putExtra("activity_title_key", "示例掌厅");
                            ActivityRouter.openActivityChecked(FundRengouActivity.this,"1-826",i);

                            finish();
                        }
                    };

                    DialogInterface.OnClickListener quitPage =  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    };

                    DialogHelper.showSelectDialogTwoButtons(FundRengouActivity.this, "提示", getString(R.string
                                    .hs_fund_please_finish_review_question), "取消",
                            new CommonSelectDialog.OnDialogClickListener() {

                                @Override
                                public void onClickListener(CommonSelectDialog dlg) {
                                    dlg.dismiss();
                                    // Cancel closes the page without opening anything.
                                    finish();
                                }
                            }, "确定", new CommonSelectDialog.OnDialogClickListener() {

                                @Override
                                public void onClickListener(CommonSelectDialog dlg) {
                                    dlg.dismiss();

                                    Intent i = new Intent();
                                    i.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                                    i.putExtra("activity_title_key", "示例掌厅");
                                    ActivityRouter.openActivityChecked(FundRengouActivity.this,"1-826",i);
                                    finish();
                                }
                            });
                }


            }
        }

        // goEntruest sends the order with an empty bizFlag. cancleElig does nothing, so the user
        // stays on the page with the inputs unchanged.
        eligCheckHelper = new EligibilitySignCheck(this, new ContinueEntruest() {

            @Override
            public void goEntruest() {
                dispatchSubmit("");
            }

            @Override
            public void cancleElig() {

            }
        });
    }



    @Override
    protected boolean applyFontScale() {
        // Returns whether feature 1-21-5-13 is supported. The checking paths use the result to
        // decide whether a choiceHelper risk request goes out before submitting or dispatchSubmit
        // runs at once. showTips uses the same feature check to add risk rows.
        return ConfigManager2.getInstance().getAppInfo().isSupported("1-21-5-13");
    }

    /**
     * Sets up the custom soft keyboard. fundCodeEdit and amountEdit are registered with different
     * type arguments, and the ScrollView sv is handed over. onFundClick later asks this same
     * manager whether it is showing.
     */
    private void checkEtcContract() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);

        mSoftKeyBoardForEditTextBuilder.addEditText(fundCodeEdit, 6);

        mSoftKeyBoardForEditTextBuilder.addEditText(amountEdit, 0);

        mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
    }


    @Override
    protected void onFundClick(View v) {
        // The custom keyboard is closed before any of the dialogs or toasts below are shown.
        if (v.getId() == R.id.fund_ok_button) {

            if (mSoftKeyBoardForEditTextBuilder.isShowing()) {
                mSoftKeyBoardForEditTextBuilder.dismiss();
            }

            // There are three paths. If is_elig_check is "0" and isConfigValueEmptyH is false, a
            // client whose corp is not valid goes to doRiskValid, and a valid one goes to
            // processRiskMatching once fund_risk_level is known. Otherwise, under
            // isConfigValueEmptyH, the session's corp risk level decides between showTips and
            // doRisk. In every other case showTips runs directly.
            if (ConfigManager2.getInstance().getPreferences().getString("is_elig_check").equals("0")
                    && !CommonUtils.isConfigValueEmptyH()) {

                if (!TradeAccountUtils.isCorpValid()) {
                    doRiskValid();
                } else {
                    // Without a fund risk level there is nothing to compare, so the click ends
                    // here. The toast text depends on isConfigValueEmptyL.
                    if (CommonUtils.isBlank(fund_risk_level)) {
                        if (CommonUtils.isConfigValueEmptyL()) {
                            ToastUtil.showToastById(R.string.hs_fund_no_this_product_code);
                        } else {
                            ToastUtil.showToastById(R.string.hs_fund_no_this_fund_coe);
                        }
                        return;
                    }

                    processRiskMatching(fund_risk_level);
                }


            } else {
                if (CommonUtils.isConfigValueEmptyH()) {
                    ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    String corpRiskLevel = session.getCorpRiskLevel();
                    // For example, a corp risk level of "12" goes straight to showTips, while "5"
                    // or an empty value goes to doRisk first.
                    if (!AccountUtils.isEmpty(corpRiskLevel) && Integer.valueOf(corpRiskLevel) >= 10) {
                        showTips();
                    } else {
                        doRisk();
                    }
                } else {
                    showTips();
                }
            }

        }
    }



    @Override
    protected void onPostEntruest() {
        // Under isConfigValueEmptyF every other step is skipped. The eligibility helper starts
        // from a MatchResult built from the shown name, the code and fundCompany, and its
        // goEntruest callback later sends the order.
        if (CommonUtils.isConfigValueEmptyF()) {
            MatchResult match = new MatchResult(false, 1, fundNameView
                    .getText().toString(), fundCodeEdit.getText().toString(),
                    fundCompany);
            eligCheckHelper.start(match);
            return;
        }
        LogUtils2.info("HS", "en_other_flag:" + productRecord.getString("en_other_flag"));


        // A false result from FundUserHelper.checkSignPermission for productRecord ends the flow,
        // and nothing is sent.
        if(!FundUserHelper.checkSignPermission(this, productRecord)){
            return;
        }



        // Under isConfigValueEmptyH, the flow goes on to requestFundInfo when parfaitInfo is
        // false, or when benefit_person, combi_no_crdt and account_control_person are all filled.
        // Otherwise the user is asked to complete that information first.
        if (CommonUtils.isConfigValueEmptyH()) {
            if (!parfaitInfo || (!AccountUtils.isEmpty(benefit_person)
                    && !AccountUtils.isEmpty(combi_no_crdt)
                    && !AccountUtils.isEmpty(account_control_person))) {
                requestFundInfo();
                return;
            }

            // If organFlag is "1", a one-button dialog is shown and its button calls
            // requestFundInfo. For any other value, a two-button dialog is shown: confirming opens
            // activity 1-21-4-27-3 and cancelling only closes the dialog.
            final boolean hasCancelButton = !organFlag.equals("1");
            String msg;
            String button;
            if (hasCancelButton) {
                msg = getString(R.string.hs_fund_is_to_wanshan_info);
                button = "去完善";
            } else {
                msg = getString(R.string.hs_fund_please_to_yingye_wanshan);
                button = "确定";
            }

            if (hasCancelButton) {
                DialogHelper.showSelectDialogTwoButtons(this, "提示", msg, "取消", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dlg) {
                        dlg.dismiss();
                    }
                }, button, new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dlg) {
                        if (!hasCancelButton) {
                            requestFundInfo();
                        } else {
                            ActivityRouter.openActivityById(FundRengouActivity.this, "1-21-4-27-3");
                        }
                        dlg.dismiss();
                    }
                });
            } else {
                DialogHelper.showMessageWithButton(this, "提示", msg, button, new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dlg) {
                        if (!hasCancelButton) {
                            requestFundInfo();
                        } else {
                            ActivityRouter.openActivityById(FundRengouActivity.this, "1-21-4-27-3");
                        }
                        dlg.dismiss();
                    }
                });
            }


        } else if (CommonUtils.isConfigValueEmptyL()) {

            // This branch only calls findRiskRecord on the current session with the code and
            // fundCompany. It sends no order itself.
            String prodCode = fundCodeEdit.getText().toString();
            ConfigManager2.getInstance().getSessionManager().getCurrentSession().findRiskRecord(prodCode, fundCompany);

        } else if (CommonUtils.isConfigValueEmptyM()) {

            // Under isConfigValueEmptyM, a sign type other than "2" routes through fundUserHelper,
            // and sign type "2" skips that helper. Either way, passing leads to a choiceHelper
            // risk request when applyFontScale is true, or to dispatchSubmit otherwise.
            String quick_sign_flag = ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type");

            if (!quick_sign_flag.equals("2")) {
                if (null == fundUserHelper) {
                    // The helper is built only once per activity. Whichever of onPostEntruest,
                    // loadRiskLevelName or entruest creates it first fixes the callbacks used by
                    // all later calls, and those calls only re-arm it. The promptInfor callback
                    // built here does nothing.
                    fundUserHelper = new FundUserHelper(this,
                            new FundUserHelper.FundEtcContractEntrustInterface() {
                                @Override
                                public void verifyPass() {
                                    if (applyFontScale()) {
                                        choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(),
                                                fundCompany, "20");
                                    } else {
                                        dispatchSubmit("");
                                    }

                                }

                                @Override
                                public void promptInfor(
                                        final String sign_flag, final OpenAccountInfo openAccountInfo) {

                                }
                            }, productRecord);
                } else {
                    fundUserHelper.initRequest(productRecord);
                }
            } else {
                if (applyFontScale()) {
                    choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(),
                            fundCompany, "20");
                } else {
                    dispatchSubmit("");
                }
            }
        } else {
            // Configurations that match none of the flags above go to requestFundInfo.
            requestFundInfo();
        }
    }



    /**
     * Final step of the checking paths. Under isConfigValueEmptyM, a product for which
     * isZiGuanProd is true goes to confirmZiGuan instead of being sent. bizFlag is empty when one
     * of the callbacks calls this method, and comes from corp_valid_flag when choiceHandler calls
     * it.
     */
    private void dispatchSubmit(String bizFlag) {
        if (CommonUtils.isConfigValueEmptyM() && isZiGuanProd()) {
            confirmZiGuan();
        } else {
            submitRengou(bizFlag);
        }
    }

    /**
     * Shows the progress dialog, which onUiMessage dismisses when any network reply arrives.
     * autoRegister stays null unless isCashDividend is true, in which case it holds
     * getBonusType().
     */
    private void submitRengou(String bizFlag) {
        showProgressDialog();
        String autoRegister = null;
        if (isCashDividend()) {
            autoRegister = getBonusType();
        }

        if (ConfigManager2.getInstance().getPreferences().getString("trade_cash_product_type").equals("0")) {
            // A fundType of "m" or "M" takes this branch and sends a holder query with the code,
            // company and amount. A null or empty fundType falls through to sendEligConfirm.
            if (!TextUtils.isEmpty(fundType))
            {
                if (fundType.equalsIgnoreCase("m")) {
                    TradeRequests.sendHolderQuery(fundCodeEdit.getText().toString(),
                            fundCompany, amountEdit.getText().toString(), uiHandler);
                    // The return keeps sendEligConfirm from going out in the same call.
                    return;

                }
            }
        }



        // signType stays null unless isConfigValueEmptyF holds. In that case it is taken from the
        // eligibility helper started in onPostEntruest.
        String signType = null;
        if (CommonUtils.isConfigValueEmptyF()) {
            signType = eligCheckHelper.getSignType();
        }

        TradeRequests.sendEligConfirm(fundCodeEdit.getText().toString(),
                fundCompany, amountEdit.getText().toString(),
                chargeType, bizFlag, autoRegister, fund_risk_level, FundRiskLevelChecker.getCorpValidFlag(), signType, uiHandler);


    }

    /**
     * Handles every message posted to uiHandler. The amount is cleared whenever the code field
     * differs from lastFundCode, and this runs even for messages that are not network replies.
     */
    @Override
    protected void onUiMessage(Message msg) {

        if (!lastFundCode.equals(fundCodeEdit.getText().toString())) {
            amountEdit.setText("");
        }

        // Any network reply dismisses the progress dialog before its status is checked, so a
        // failure also clears it. A failed reply only shows its error text.
        if (msg.obj instanceof INetworkEvent) {
            dismissProgressDialog();
            INetworkEvent response = (INetworkEvent) msg.obj;

            byte[] rawData = response.getMessageBody();
            if (!NetworkClient.isSuccess(response)) {
                ToastUtil.showShortToast(response.getErrorInfo());
                return;
            }

            // The reply's function id selects the parser. Ids not listed here are ignored once the
            // dialog is dismissed.
            int nextFunctionId = response.getFunctionId();
            switch (nextFunctionId) {
                // submitRengou is called again with an empty bizFlag, and that call shows the
                // progress dialog again.
                case 28033:

                    submitRengou("");

                    break;


                // An error number of "0" shows the serial number. Any other value, including null,
                // shows the error text and logs it.
                case 7475:
                    FundSerialRequest fundSerialRequest = new FundSerialRequest(rawData);
                    if (!"0".equals(fundSerialRequest.getErrorNo())) {

                        DialogHelper.showMessage(
                                this,
                                getString(R.string.hs_fund_commend_fail_err_info)+ fundSerialRequest.getErrorInfo());
                        LogUtils2.info("返回fid:7475",fundSerialRequest.getErrorInfo());
                        break;
                    }

                    DialogHelper.showMessage(
                            this,
                            getString(R.string.hs_fund_commend_sus_flow_id)
                                    + fundSerialRequest.getSerialNo());
                    break;
                // A null body is treated as an unknown code: a toast is shown and riskLevel is
                // left unchanged. Under isConfigValueEmptyL, a prodcode_kind other than "1" is
                // refused with a tip, and the fund info is not applied.
                case 7413:

                    if (rawData == null) {
                        if(CommonUtils.isConfigValueEmptyL()){
                            ToastUtil.showToastById(R.string.hs_fund_no_this_product_code);
                        }else{
                            ToastUtil.showToastById(R.string.nullsuchfund);
                        }
                        return;
                    }

                    FundInfoQueryRequest fundInfoQueryRequest = new FundInfoQueryRequest(rawData);
                    if(CommonUtils.isConfigValueEmptyL()){
                        if(!fundInfoQueryRequest.getString("prodcode_kind").equals("1")){
                            DialogHelper.showTipDialog(this, getString(R.string.hs_fund_this_code_not_trade));
                            return;
                        }
                    }
                    // Stored for requestFundInfo, which maps this value to the type of disclosure
                    // page.
                    riskLevel = fundInfoQueryRequest.getFundRisklevel();
                    setFundInfo(fundInfoQueryRequest);
                    break;

                // Counted as success when the error number is "0" or blank. Otherwise the reply's
                // error text becomes the message.
                case 7401:
                    FundQueryRequest fundQueryRequest = new FundQueryRequest( rawData);
                    String errorNo = fundQueryRequest.getErrorNo();

                    String tips;
                    if ("0".equals(errorNo) || CommonUtils.isBlank(errorNo)) {
                        if(CommonUtils.isConfigValueEmptyL()){
                            tips = getString( R.string.hs_fund_introduction_buy_commit_id)+ fundQueryRequest.getSerialNo();
                        }else{
                            tips = getString(R.string.hs_fund_fund_buy_commit_id)
                                    + fundQueryRequest.getSerialNo();
                        }

                        // After a successful order, the form is emptied, focus returns to the code
                        // field and sendMoneyQuery(0) is sent again.
                        amountEdit.setText("");
                        fundCodeEdit.setText("");
                        fundNameView.setText("");
                        navView.setText("");

                        fundCodeEdit.requestFocus();
                        TradeRequests.sendMoneyQuery(0, uiHandler);
                    } else {
                        tips = fundQueryRequest.getErrorInfo();
                    }
                    LogUtils2.info("返回fid:7401",tips);

                    // The result dialog is shown for both success and failure. Its button only
                    // closes it.
                    DialogHelper.showMessageWithButton(
                            this,
                            "认购",
                            tips, "确定", new CommonSelectDialog.OnDialogClickListener() {

                                @Override
                                public void onClickListener(CommonSelectDialog dlg) {
                                    dlg.dismiss();
                                }
                            });
                    break;

                // Reads enable_balance from the first row. A reply without a dataset leaves the
                // shown balance as it was.
                case 405:
                    ColumnIndexBusiness columnIndexBusiness = new ColumnIndexBusiness(rawData);
                    if (columnIndexBusiness.getDatasetRaw() == null) {
                        return;
                    }
                    columnIndexBusiness.setIndex(0);
                    String yue = columnIndexBusiness.getString("enable_balance");
                    availableFundView.setText(yue);
                    break;
            }


        }
    }

    /**
     * Checks the inputs in order: an empty code, a blank fund name, an empty or blank amount, and
     * then the number format. The first failure shows a toast and stops. If all checks pass, it
     * builds the dialog rows and shows them through showSelectDialog.
     */
    @Override
    public void showTips() {
        String prodCode = fundCodeEdit.getText().toString();
        String money = amountEdit.getText().toString();

        if (prodCode.length() == 0) {
            ToastUtil.showToastById(R.string.codeisnull);
            return;
        }

        if (CommonUtils.isBlank(fundNameView.getText().toString())) {
            ToastUtil.showShortToast(getString(R.string.hs_fund_name_noy_null));
            return;
        }

        if (money.length() == 0 || CommonUtils.isBlank(money)) {
            ToastUtil.showToastById(R.string.balanceisnull);
            return;
        }

        // Each dot-separated part must be all digits. "100.50" gives "100" and "50" and passes.
        // "1.2.3" fails, as only one point is allowed. "-5" fails. "100." splits to just "100", because Java drops
        // trailing empty parts.
        String[] split = money.split("\\.");

        for (int i = 0; i < split.length; i++) {
            if (!CommonUtils.isIntegerString(split[i]) || money.indexOf('.') != money.lastIndexOf('.')) {
                ToastUtil.showShortToast(getString(R.string.hs_fund_subscribe_money_err));
                return;
            }
        }

        // Rows are the name, code, amount and NAV, and the label texts are chosen by
        // isConfigValueEmptyL. Under feature 1-21-5-13, the same check as applyFontScale, the fund
        // risk name and the client risk level name are added as well.
        ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();

        if (CommonUtils.isConfigValueEmptyL()) {
            items.add(new ListDialogItem("产品名称", fundNameView.getText()
                    .toString()));
            items.add(new ListDialogItem("产品代码", prodCode));
            items.add(new ListDialogItem("认购金额", money));
            items.add(new ListDialogItem("产品净值", navView
                    .getText().toString()));
        } else {

            items.add(new ListDialogItem("基金名称", fundNameView.getText()
                    .toString()));
            items.add(new ListDialogItem("基金代码", prodCode));
            items.add(new ListDialogItem("认购金额", money));
            items.add(new ListDialogItem("基金净值", navView
                    .getText().toString()));
        }


        if (ConfigManager2.getInstance().getAppInfo().isSupported("1-21-5-13")) {

            if (CommonUtils.isConfigValueEmptyL()) {
                items.add(new ListDialogItem("产品风险等级", mFundRiskName));
            } else {
                items.add(new ListDialogItem("基金风险等级", mFundRiskName));
            }
            // The client risk name comes from FundRiskLevelChecker under isConfigValueEmptyH or
            // isConfigValueEmptyM, and from the inherited riskLevelName field otherwise.
            if (CommonUtils.isConfigValueEmptyH() || CommonUtils.isConfigValueEmptyM()) {
            items.add(new ListDialogItem("客户风险等级", FundRiskLevelChecker.getClientRiskLevelName()));
            } else {
                items.add(new ListDialogItem("客户风险等级", riskLevelName));
            }
        }


        if (CommonUtils.isConfigValueEmptyG()) {
        }


        showSelectDialog(getResources().getString(R.string.ft_rengou), items);
    }

    /**
     * Compares the client's corp risk level with the fund's risk level and shows a prompt whose
     * text depends on which one is higher. Confirming continues to showTips, and cancelling ends
     * the flow. A value that does not parse is logged and counts as 0, and 0 is not shifted.
     */
    @Override
    public void processRiskMatching(String fundRiskLevel) {

        ClientSession session = ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession();
        String corpRisk = session.getCorpRiskLevel();
        int intCorpRisk = 0;
        try {
            intCorpRisk = Integer.valueOf(corpRisk);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION" , e.getMessage());
        }
        // Shift both levels by 4 so they are compared on the same scale
        if (intCorpRisk >= 1 && intCorpRisk <= 4)
        {
            intCorpRisk = intCorpRisk + 4;
        }

        int intFundRiskLevel = 0;

        try {
            intFundRiskLevel = Integer.valueOf(fundRiskLevel);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION" , e.getMessage());
        }
        if (intFundRiskLevel >= 1 && intFundRiskLevel <= 5)
        {
            intFundRiskLevel = intFundRiskLevel + 4;
        }
        // Prefers the name stored in the session and falls back to CommonUtils.getRiskLevelName
        // for the raw corp level. This local hides the inherited riskLevelName field, which
        // therefore stays unchanged.
        String tmpRiskName = session.getCorpRiskLevelName();
        String riskLevelName = "";
        if (TextUtils.isEmpty(tmpRiskName)) {
            riskLevelName = CommonUtils.getRiskLevelName(corpRisk);
        } else {
            riskLevelName = tmpRiskName;
        }

        String message = "";
        // For example, client "3" becomes 7 and fund "3" becomes 7, so the equal text is used.
        // Client "3" (7) against fund "5" (9) uses the third text. Client "5" is outside 1 to 4
        // and stays 5, while fund "1" becomes 5, so these also count as equal.
        if (intCorpRisk > intFundRiskLevel) {
            message = String.format(getString(R.string.hs_fund_low_grade_is_buy), mFundRiskName, riskLevelName);
        } else if (intCorpRisk == intFundRiskLevel) {
            message = String.format(getString(R.string.hs_fund_equal_grade_is_buy), mFundRiskName, riskLevelName);
        } else {
            message = String.format(getString(R.string.hs_fund_high_grade_is_buy), mFundRiskName, riskLevelName);
        }

        DialogHelper.showSelectDialogTwoButtons(this,
                "风险提示", message,
                "取消",
                new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dlg) {
                        dlg.dismiss();
                    }
                },
                "确定",
                new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dlg) {
                        showTips();
                        dlg.dismiss();
                    }
                });

    }

    /**
     * Under isConfigValueEmptyH on activity 1-21-5-1, this opens AppropriatenessMatchActivity
     * instead of continuing, after storing this activity in that class's static
     * stockEligPrincipleProcess field. A blank mapSortType(riskLevel) gives page type 9. Any other
     * case goes to loadRiskLevelName.
     */
    private void requestFundInfo() {

        if (CommonUtils.isConfigValueEmptyH() && (getActivityId()
                .equals("1-21-5-1"))) {
            if (CommonUtils.isBlank(CommonUtils.mapSortType(riskLevel))) {

                AppropriatenessMatchActivity.stockEligPrincipleProcess = this;

                Intent intent = new Intent(this,
                        AppropriatenessMatchActivity.class);

                intent.putExtra("type", 9);
                intent.putExtra("title", "权益须知");
                startActivity(intent);
            } else {
                AppropriatenessMatchActivity.stockEligPrincipleProcess = this;

                Intent intent = new Intent(this,
                        AppropriatenessMatchActivity.class);

                // The value mapped from riskLevel must be an integer string here, because it is
                // parsed as the page type.
                intent.putExtra("type", Integer.parseInt(CommonUtils.mapSortType(riskLevel)));
                intent.putExtra("title", "产品风险揭示书");
                startActivity(intent);
            }
        } else {
            loadRiskLevelName();
        }
    }

    /**
     * Does nothing under isConfigValueEmptyF. Otherwise, a sign type other than "2" goes through
     * fundUserHelper, and an existing helper is re-armed with setRequest under isConfigValueEmptyG
     * or with initRequest otherwise. Sign type "2" goes straight to the risk request or to
     * dispatchSubmit.
     */
    private void loadRiskLevelName() {
        if (CommonUtils.isConfigValueEmptyF()) {

            return;
        }


        String quick_sign_flag = ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type");

        if (!quick_sign_flag.equals("2")) {
            if (null == fundUserHelper) {
                fundUserHelper = new FundUserHelper(
                        this,
                        new FundUserHelper.FundEtcContractEntrustInterface() {


                            @Override
                            public void verifyPass() {


                                if (applyFontScale()) {
                                    // With modeFlag 1, the adequacy check runs through
                                    // specialHelper, and its onSucceed sends the order. fundType
                                    // "A" and "n" (case-sensitive) map to their own product types,
                                    // and any other value uses TYPE_FUND. Other modeFlag values
                                    // send a choiceHelper risk request instead.
                                    if (modeFlag == 1)
                                    {
                                        String fundName = "";

                                        if (!TextUtils.isEmpty(fundNameView.getText()))
                                        {
                                            fundName = fundNameView.getText().toString();
                                        }

                                        int productType = STAHelperData.TYPE_FUND;

                                        if (("A").equals(fundType))
                                        {
                                            productType = STAHelperData.TYPE_FUND_A;
                                        } else if (("n").equals(fundType))
                                        {
                                            productType = STAHelperData.TYPE_FUND_n;
                                        }



                                        specialHelper.startWithListener(new STAHelperData(fundCodeEdit.getText().toString(), fundCompany, fundName, productType), new STAdequacyListener() {
                                            @Override
                                            public void onSucceed() {
                                                dispatchSubmit("");
                                            }
                                        });

                                    } else
                                    {
                                        choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(),
                                                fundCompany, "20");
                                    }

                                } else {
                                    dispatchSubmit("");
                                }


                            }

                            @Override
                            public void promptInfor(String sign_flag,
                                                    final OpenAccountInfo openAccountInfo) {
                                // Builds the prompt from sign_flag, the product's exchange name
                                // and code, and the account info. showResultDialog then closes the
                                // page whichever button is pressed.
                                String prompt = AccountUtils.buildAdequacyMessage(sign_flag, productRecord.getExchangeName(),
                                        productRecord.getFundCode(), openAccountInfo);

                                showResultDialog(prompt, openAccountInfo);
                            }
                        }, productRecord);
            } else {

                // Only reached when the helper already exists. Its callbacks stay the ones set
                // when it was first created.
                if (CommonUtils.isConfigValueEmptyG())
                {
                    fundUserHelper.setRequest(productRecord);
                } else {
                    fundUserHelper.initRequest(productRecord);
                }

            }
        } else {
            if (applyFontScale()) {
                choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(),
                        fundCompany, "20");
            } else {
                dispatchSubmit("");
            }
        }
    }


    /**
     * Under isConfigValueEmptyL, this repeats the sign permission check and the sign-type split,
     * but passes getInstrBatcNo() when it creates or re-arms fundUserHelper. Other configurations
     * go to loadRiskLevelName.
     */
    @Override
    public void entruest() {

        if (CommonUtils.isConfigValueEmptyL()) {

            LogUtils2.info("HS", "en_other_flag:" + productRecord.getString("en_other_flag"));

            if(!FundUserHelper.checkSignPermission(this, productRecord)){
                return;
            }





            String quick_sign_flag = ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type");

            if (!quick_sign_flag.equals("2")) {
                if (null == fundUserHelper) {
                    fundUserHelper = new FundUserHelper(this, new FundUserHelper.FundEtcContractEntrustInterface() {

                        @Override
                        public void verifyPass() {
                            if (applyFontScale()) {
                                choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(),
                                        fundCompany, "20");
                            } else {
                                dispatchSubmit("");
                            }
                        }

                        @Override
                        public void promptInfor(String sign_flag,
                                                final OpenAccountInfo openAccountInfo) {

                        }
                    }, productRecord, getInstrBatcNo());
                } else {
                    // Re-arms the existing helper with the current record and batch number,
                    // keeping the callbacks it was first built with.
                    fundUserHelper.initWithBatch(productRecord, getInstrBatcNo());
                }
            } else {
                if (applyFontScale()) {
                    choiceHelper.sendRiskRequest(fundCodeEdit.getText().toString(),
                            fundCompany, "20");
                } else {
                    dispatchSubmit("");
                }
            }

        } else {
            loadRiskLevelName();
        }
    }

    /**
     * Both buttons close the dialog and finish the activity, so the user leaves this screen
     * whatever they choose.
     */
    protected void showResultDialog(String prompt, final OpenAccountInfo openAccountInfo) {
        DialogHelper.showSelectDialogTwoButtons(this, "提示", prompt, "取消",
                new CommonSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClickListener(CommonSelectDialog dlg) {
                        dlg.dismiss();
                        FundRengouActivity.this.finish();
                    }
                }, "确定",
                new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dlg) {

                        // Only the confirm path shows this toast, and only when the merge flag is
                        // not "1". The page closes right after.
                        if (!openAccountInfo.getMergeFlag().equals("1")) {
                            ToastUtil.showToastById(R.string.hs_fund_cairenhui_no_merge);
                        }

                        dlg.dismiss();
                        FundRengouActivity.this.finish();
                    }
                });
    }


}
