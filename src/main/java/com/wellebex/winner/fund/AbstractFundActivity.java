/*
 * Base screen for fund trades: it takes a six-character fund code, looks up the product, shows its
 * name and net value, runs risk-suitability prompts and hands UI replies and button clicks to
 * subclasses. Typing the sixth character resets the cached product fields and sends a code query
 * and a money query to uiHandler, which passes every message to the subclass's onUiMessage on the
 * UI thread. The subclass then feeds the product packet to setFundInfo, which fills the fields and
 * may send follow-up requests whose replies networkCallback stores (function 431 product data,
 * 7414 account rows, 415 client flags, 28594 contract status). The list dialog's confirm button
 * continues straight to onPostEntruest when a fund company is known; otherwise it re-queries and
 * sets entruestPending so setFundInfo resumes the flow. Several product fields are static, so they
 * hold the last product loaded by any instance.
 */
package com.wellebex.winner.fund;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.DateUtil;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.special.AdequacyFlowHelper;
import com.wellebex.winner.trade.elig.EligPresenter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.utils.FundRiskLevelChecker;
import com.wellebex.winner.utils.FundUserHelper;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractFundActivity extends AbstractTradeActivity implements SignInteraction {

    /**
     * Set from "fund_risklevel" in setFundInfo; static, so it is shared by every instance and
     * reflects whichever screen loaded a product last.
     */
    public static String fund_risk_level;

    /**
     * 产品风险等级名称
     */
    public static String mFundRiskName;

    /**
     * 风险等级对应名称
     */
    protected String riskLevelName;

    /**
     * Last packet given to setFundInfo, stored even when it has no rows; reset to null when a new
     * six-character code is typed, and read by isZiGuanProd.
     */
    protected FundInfoQueryRequest productRecord;
    /**
     * Holds the code field's text at the moment a non-empty product row was applied.
     */
    protected String lastFundCode = "";

    /**
     * Reply to function 431 kept by networkCallback; getInstrBatcNo returns null until it arrives.
     */
    private BizDataPacket productInfo;
    /**
     * Points to the same packet as productInfo; mark28033 reads the batch number from it directly,
     * so a 431 reply must have arrived first.
     */
    private BizDataPacket batchInfo;

    /**
     * Set by the list dialog's confirm when no fund company is known yet; setFundInfo runs
     * onPostEntruest once and clears it when the product row comes back.
     */
    private boolean entruestPending = false;

    protected int tradeStatus = 0;
    /**
     * 1 when isConfigValueEmptyD holds at page init; it then selects AdequacyFlowHelper instead of
     * the risk-level checker.
     */
    protected int modeFlag = 0;
    /** 基金公司 */
    protected String fundCompany;
    /** 收费方式 */
    protected String chargeType;
    /**
     * Filled from "organ_flag" in the 415 reply, which onResume requests each time the screen
     * comes back.
     */
    public String organFlag;
    /**
     * Starts false and is only ever set to true, when a 7414 account query returns no rows.
     */
    public boolean parfaitInfo = false;
    protected String fundType;
    private String endDate;
    private String contractType;
    /**
     * Static, set in setFundInfo and exposed through getmName, so it keeps the last name loaded by
     * any instance.
     */
    static String fundName;
    /**
     * Taken from the product packet's getFundCode and sent with the 431 query in requestFundInfo.
     */
    private String fundCode;
    /**
     * Created only when modeFlag is not 1 and a subclass makes applyFontScale return true.
     */
    protected FundRiskLevelChecker choiceHelper;
    /**
     * Whatever this holds when onWellebexInitPage builds the checker is what the checker receives.
     */
    protected Handler choiceHandler;
    protected FundUserHelper fundUserHelper;

    protected EditText fundCodeEdit;
    protected TextView fundNameView;
    protected TextView navView;
    private Spinner bonusSpinner;
    private Button okButton;
    protected TextView fundTitleView;
    /**
     * Created only when isConfigValueEmptyL holds; onActivityResult calls it without a null check.
     */
    protected EligPresenter eligHelper;

    protected AdequacyFlowHelper specialHelper;
    /**
     * Last model built by getMode.
     */
    private EligibilityResult mode;

    /**
     * 账户控制人标识
     */
    public String account_control_person;

    /**
     * 受益人标识
     */
    public String benefit_person;

    /**
     * 是否证券公司资管产品
     */
    public String combi_no_crdt;

    public ClientSession session;

    /**
     * 返回是否现金分红
     */
    protected boolean isCashDividend() {
        // Only "1" enables cash dividends; "0" and any other value give false.
        String flag = ConfigManager2.getInstance().getPreferences().getString("fund_dividend_flag");
        if (flag.equals("0")) {
            return false;
        } else if (flag.equals("1")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onWellebexInitPage() {
        // Base-class page setup runs before any view lookups here.
        super.onWellebexInitPage();

        if (CommonUtils.isConfigValueEmptyD()) {
            modeFlag = 1;
        }

        fundCodeEdit = (EditText) findViewById(R.id.fund_code);
        fundNameView = (TextView) findViewById(R.id.fund_name);
        navView = (EditText) findViewById(R.id.fund_nav);
        okButton = (Button) findViewById(R.id.fund_ok_button);
        fundTitleView = (TextView) findViewById(R.id.fund_title);

        // Product-code mode: the presenter's continue callback calls entruest(), its cancel does
        // nothing, and the title and hint switch to product-code wording.
        if (CommonUtils.isConfigValueEmptyL()) {
            eligHelper = new EligPresenter(this, new ContinueEntruest() {

                @Override
                public void goEntruest() {
                    entruest();
                }

                @Override
                public void cancleElig() {

                }
            });
            fundTitleView.setText("产品代码");
            fundCodeEdit.setHint("请输入产品代码");
        }

        bonusSpinner = (Spinner) findViewById(R.id.fund_bonus);
        // The bonus spinner is optional in the layout. When cash dividends are on, position 0 is
        // reinvestment and position 1 is cash, the order getBonusType relies on; otherwise the row
        // is hidden and the spinner gets no adapter, so getBonusType returns "0".
        if (bonusSpinner != null) {
            if (isCashDividend()) {
                String[] tw = { getString(R.string.zaitouzi), "现金分红" };
                ArrayAdapter<String> tr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tw);
                tr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bonusSpinner.setAdapter(tr);
            } else {
                findViewById(R.id.fund_bonus_table).setVisibility(View.GONE);
            }
        }

        LimitedInputWatcher watcher = new LimitedInputWatcher(10, 6);
        watcher.setSizeListener(new TextSizeListener() {

            @Override
            public void handler(CharSequence e) {

                // Clearing the field also clears the shown name and net value.
                if (CommonUtils.isBlank(e.toString())) {
                    clearFundInfo();
                }

                // Fires when the text is exactly six characters, so typing "123456" fires once, a
                // seventh character does not, and deleting back to six fires again. Cached product
                // fields are nulled first, so a later null fundCompany means the new product has
                // not loaded yet.
                if (e.length() == 6) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("fund_code", e.toString());
                    fundCompany = null;
                    chargeType = null;
                    endDate = null;
                    fundType = null;
                    productRecord = null;
                    showProgressDialog();
                    onFundCodeEntered(e.toString());
                    TradeRequests.sendFundCodeQuery(e.toString(), uiHandler);
                    TradeRequests.sendMoneyQuery(0, uiHandler);
                }
            }
        });
        fundCodeEdit.addTextChangedListener(watcher);

        // The "fund_code" extra wins, and "fundCode" is tried only when it is empty; putting the
        // text in the field goes through the watcher, so a six-character code starts the lookup
        // without typing.
        Intent intent = getIntent();
        String bundleFundCode = intent.getStringExtra("fund_code");
        if (TextUtils.isEmpty(bundleFundCode)) {
            bundleFundCode = intent.getStringExtra("fundCode");
        }
        if (bundleFundCode != null) {
            fundCodeEdit.setText(bundleFundCode);
        }

        okButton.setOnClickListener(clickListener);

        // With modeFlag 1 the special adequacy helper is used; otherwise the risk level is queried
        // only when a subclass enables it and the session's "is_choice" is not "true".
        if (modeFlag == 1) {
            specialHelper = new AdequacyFlowHelper(this);
        } else {
            if (applyFontScale()) {
                String flag = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("is_choice");
                choiceHelper = new FundRiskLevelChecker(this, choiceHandler);
                if (flag == null || !"true".equals(flag)) {
                    choiceHelper.queryRiskLevel();
                }
            }
        }
        // Read from the caller's extras after the code field has been filled; the money query is
        // sent here as well, whether or not the watcher already sent one.
        fundCompany = intent.getStringExtra("fund_company");
        TradeRequests.sendMoneyQuery(0, uiHandler);

        // Only a preference value of "1" triggers the contract check.
        if (ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type").equals("1")) {
            checkEtcContract();
        }
        // 加载风险等级对应名称
        loadRiskLevelName();
    }

    /**
     * 需要签约电子合同的，请求客户权限28594接口查看是否签约
     */
    private void checkEtcContract() {
        String etcRights = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("etcconvention_rights");
        // The request is sent only while the session has no cached "etcconvention_rights";
        // networkCallback stores the reply there, so later pages skip it.
        if (CommonUtils.isBlank(etcRights)) {
            TradeBusiness tradeBusiness = new TradeBusiness(28594);
            LogUtils2.log("电子合同流程1需求通过28594查是否签约电子约定书fid:" + tradeBusiness.getFunctionId(), "etcRights:" + etcRights);
            TradeRequests.sendDefault(tradeBusiness, networkCallback);
        }
    }

    private NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Every reply on this handler is cast to INetworkEvent, so only network events may be
            // sent to it.
            INetworkEvent event = (INetworkEvent) msg.obj;
            // The sign status is written into the session info that checkEtcContract reads, so the
            // 28594 query is made once per session.
            if (event.getFunctionId() == 28594) {
                TradeBusiness packet = new TradeBusiness(event.getMessageBody());
                String status = packet.getString("sign_status");
                ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().put("etcconvention_rights", status);
                LogUtils2.log("返回fid:" + event.getFunctionId(), "set status:" + status);
            }
            switch (event.getFunctionId()) {
            case 431:
                productInfo = new BizDataPacket(event.getMessageBody());
                // Both fields share one packet: the batch number for mark28033 and for
                // getInstrBatcNo comes from the same reply.
                batchInfo = productInfo;
                break;
            case 7414:
                AccountInfoRequest request_big = new AccountInfoRequest(event.getMessageBody());

                // A zero or negative row count for the company's account query marks parfaitInfo.
                if (request_big.getRowCount() <= 0) {
                    parfaitInfo = true;
                }
                break;
            case 415:
                // 账户控制人标识、受益人标识、是否证券公司资管产品
                ClientInfoQuery request = new ClientInfoQuery(event.getMessageBody());
                // These flags come back on each onResume request and overwrite earlier values.
                account_control_person = request.getString("account_control_person");
                benefit_person = request.getString("benefit_person");
                combi_no_crdt = request.getString("combi_no_crdt");
                organFlag = request.getString("organ_flag");
                break;

            }
        }

        @Override
        public void errorResult() {
        }
    };

    private EligibilityResult buildTradeModel(BizDataPacket packet) {
        // Status and flags are fixed zero defaults; the name and code are trimmed text taken from
        // the views at call time.
        EligibilityResult model = new EligibilityResult();
        model.setMatchStatus(0);
        model.setInvestKindFlag("0");
        model.setEligTag("0");
        model.setTermFlag("0");
        model.setProdName(fundNameView.getText().toString().trim());
        model.setStockCode(fundCodeEdit.getText().toString().trim());
        return model;
    }

    /**
     * 清除基金信息
     */
    protected void clearFundInfo() {
        fundNameView.setText("");
        navView.setText("");
    }

    /**
     * 获取基金名称
     */
    public static String getmName() {
        // Static, so it returns the name from the last setFundInfo on any instance, or null before
        // one.
        return fundName;
    }

    /**
     * Receives every message sent to uiHandler, including the code query, money query and 28033
     * replies.
     */
    protected abstract void onUiMessage(Message m);

    /**
     * Receives clicks on the OK button.
     */
    protected abstract void onFundClick(View v);

    /**
     * 基金代码输入满6位时回调
     * 
     * @param code
     */
    protected void onFundCodeEntered(String code) {
    }

    /**
     * 返回true时，初始化页面会进行风险等级查询
     */
    protected boolean applyFontScale() {
        // Default false, so no risk-level query is made unless a subclass overrides this.
        return false;
    }

    /**
     * 清除输入框的内容
     */
    protected void clearInputs() {
        // Emptying the field also goes through the watcher's blank branch; the explicit clear
        // follows anyway.
        fundCodeEdit.setText("");
        clearFundInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK continues eligibility by querying the user's age.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                eligHelper.queryUserAge();
            }
        }
    }

    /**
     * 进行适当性风险等级提示
     * 
     * @param riskLevel
     */
    public void processRiskMatching(String riskLevel) {
        // Both risk levels must parse as integers, or Integer.valueOf throws
        // NumberFormatException.
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        String clientRiskLevel = clientSession.getCorpRiskLevel();
        String corpRiskLevelName = clientSession.getCorpRiskLevelName();
        // When the session has no level name, it is derived from the client's level code.
        if (TextUtils.isEmpty(corpRiskLevelName)) {
            corpRiskLevelName = CommonUtils.getRiskLevelName(clientRiskLevel);
        }
        String message;
        // Example: client "4" and product "3" give the lower-grade text, "3" and "3" the
        // equal-grade text, and "2" and "3" the higher-grade text.
        if (Integer.valueOf(clientRiskLevel) > Integer.valueOf(riskLevel)) {
            // 客户风险等级 > 产品风险等级
            message = String.format(getString(R.string.hs_fund_low_grade_is_buy), CommonUtils.getRiskLevelName(riskLevel), corpRiskLevelName);
        } else if (Integer.valueOf(clientRiskLevel) == Integer.valueOf(riskLevel)) {
            // 客户风险等级 == 产品风险等级
            message = String.format(getString(R.string.hs_fund_equal_grade_is_buy), CommonUtils.getRiskLevelName(riskLevel), corpRiskLevelName);
        } else {
            // 客户风险等级 < 产品风险等级
            if (CommonUtils.isConfigValueEmptyG()) {
                // When isConfigValueEmptyG holds, the product's risk name stored by the last
                // setFundInfo is shown instead of a name derived from the level code.
                message = String.format(getString(R.string.hs_fund_high_grade_is_buy), mFundRiskName, corpRiskLevelName);
            } else {
                message = String.format(getString(R.string.hs_fund_high_grade_is_buy), CommonUtils.getRiskLevelName(riskLevel), corpRiskLevelName);
            }
        }

        // Cancel only closes the dialog; OK calls the showTips hook before closing it.
        DialogHelper.showSelectDialogTwoButtons(this, getString(R.string.hs_fund_risk_info_tip), message, "Cancel", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        }, "OK", new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                showTips();
                dialog.dismiss();
            }
        });
    }

    /**
     * Empty hook run after the user accepts the risk-match dialog.
     */
    public void showTips() {
    }

    /**
     * 加载风险等级名称
     */
    private void loadRiskLevelName() {
        // Example: "1=A;;2=B" with client level "2" sets riskLevelName to "B"; empty segments are
        // skipped, and a repeated key keeps its last value.
        String corpRiskLevel = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getCorpRiskLevel();
        String riskLevelRelationship = ConfigManager2.getInstance().getPreferences().getString("risk_level_name_relationship");
        // An empty preference leaves riskLevelName unchanged.
        if (!TextUtils.isEmpty(riskLevelRelationship)) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String[] strArray = riskLevelRelationship.split(";");
            for (int i = 0; i < strArray.length; i++) {
                if (!TextUtils.isEmpty(strArray[i])) {
                    String[] strArray_global = strArray[i].split("=");
                    hashMap.put(strArray_global[0], strArray_global[1]);
                }
            }
            riskLevelName = hashMap.get(corpRiskLevel);
        }
    }

    @Override
    public String getRegisteSureFlag() {
        return null;
    }

    @Override
    public void queryPhone() {

    }

    /**
     * 风险测评过期处理
     */
    public void doRiskValid() {
        // A "corp_valid_flag" of "2" changes only the title; the message text is the same in both
        // cases.
        String title = "风险测评过期";
        String msgText = getString(R.string.hs_fund_pre_review);
        if ("2".equals(TradeAccountUtils.getAccountExtras().get("corp_valid_flag"))) {
            title = "风险测评提示";
            msgText = getString(R.string.hs_fund_pre_review);

        }
        final AbstractFundActivity ctx = this;
        CommonSelectDialog.OnDialogClickListener cancelListener = new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        };

        // "Yes" opens the web-service route "1-826" with the configured URL when
        // isConfigValueEmptyM holds, else route "1-21-4-27-1" with "etc_contract" set to 1; the
        // dialog closes after navigating.
        CommonSelectDialog.OnDialogClickListener buyListener = new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                Intent intent = new Intent();
                if (CommonUtils.isConfigValueEmptyM()) {
                    intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                    intent.putExtra("activity_title_key", "示例网上服务");
                    ActivityRouter.openActivityChecked(ctx, "1-826", intent);
                } else {
                    intent.putExtra("etc_contract", 1);
                    ActivityRouter.openActivityChecked(ctx, "1-21-4-27-1", intent);
                }
                dialog.dismiss();
            }
        };

        DialogHelper.showSelectDialogTwoButtons(this, title, msgText, "否", cancelListener, "是", buyListener);
    }

    /**
     * 风险测评提示
     */
    public void doRisk() {
        // Same routing as doRiskValid, except that the non-M branch passes a caption title and
        // opens the route unchecked, and the dialog closes before navigating.
        DialogHelper.showConfirm(this, getString(R.string.hs_fund_is_review_atonce), new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();

            }
        }, new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent();
                if (CommonUtils.isConfigValueEmptyM()) {
                    intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                    intent.putExtra("activity_title_key", "示例网上服务");
                    ActivityRouter.openActivityChecked(AbstractFundActivity.this, "1-826", intent);
                } else {
                    intent.putExtra("title", ConfigManager2.getInstance().getTradeSysConfig().getFunctionCaption("1-21-5-16"));
                    ActivityRouter.openActivity(AbstractFundActivity.this, "1-21-4-27-1", intent);
                }

            }
        });

    }

    /**
     * 是否需要进行风险测评
     * 
     * @return
     */
    protected boolean needRiskCheck() {
        // Default true, so setFundInfo runs the risk steps and the account query unless a subclass
        // opts out.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is re-enabled on every resume, and client info is requested again so the 415
        // flags stay current.
        okButton.setEnabled(true);
        okButton.setBackgroundColor(ColorHelper.getColor(R.color.common_f24957));

        requestClientRights();
    }

    /**
     * 查询客户信息（organ_flag 等）
     */
    private void requestClientRights() {
        ClientInfoQuery packet = new ClientInfoQuery();
        TradeRequests.sendDefault(packet, networkCallback);
    }

    /**
     * 按基金公司查询账户信息
     */
    private void requestFundDetail() {
        // Uses the fundCompany set by the latest product row; the 7414 reply sets parfaitInfo.
        AccountInfoRequest packetnew  = new AccountInfoRequest();
        packetnew.setFundCompany(fundCompany);
        TradeRequests.sendDefault(packetnew, networkCallback);
    }

    /**
     * 资管产品确认
     */
    public void confirmZiGuan() {
        Intent intent = new Intent();
        // Passes the field text untrimmed as "stockCode".
        intent.putExtra("stockCode", fundCodeEdit.getText().toString());
        AssetSuitabilityPopWindow dialog = new AssetSuitabilityPopWindow(this, intent);
        dialog.showPopup();
    }
    /**
     * 发送28033留痕请求
     */
    public void mark28033() {
        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        BizDataPacket packet = null;
        // A special account is checked before margin; with neither, nothing is sent.
        if (clientSession.isSpecialAccount()) {
            packet = new BizDataPacket(103, 28033);
        } else if(clientSession.isMargin()){
            packet = new BizDataPacket(112, 28033);
        }
        if (packet != null) {
            packet.insertString("instr_batch_no", batchInfo.getString("instr_batch_no"));
            // The trace text joins the shown fund name, the declaration text, the client name, the
            // fund account and today's date; the reply goes to uiHandler.
            packet.insertString("oper_info", fundNameView.getText().toString() + "《产品风险揭示书》投资者声明内容已逐项确认" + clientSession.getClientName() + clientSession.getFundAccount() + DateUtil.getToday());
            TradeRequests.sendDefault(packet, uiHandler);
        }
    }

    /**
     * 返回分红方式：0-再投资，1-现金分红
     * @return
     */
    public String getBonusType(){
        // A layout without the spinner always gives reinvestment.
        if(bonusSpinner == null){
            return "0";
        }
        // Position 1 is the "现金分红" entry of the adapter built in onWellebexInitPage. Position 0 and
        // having no selection both give reinvestment.
        if (bonusSpinner.getSelectedItemPosition() == 1) {
            return "1";
        }
        return "0";
    }

    /**
     * 是否是资管产品
     * 
     * @return false:不是;true:是
     */
    public boolean isZiGuanProd() {
        // Relies on productRecord being set by setFundInfo; that dereference sits outside the try
        // block.
        String otherFlag = productRecord.getEnOtherFlag();
        try {
            if (!CommonUtils.isBlank(otherFlag)) {
                // The 234th character is substring(233, 234); shorter or blank strings and any
                // exception inside the try give false.
                if (otherFlag.length() >= 234) {
                    // 获取otherFlag 第234位代表是否是资管产品
                    String isZiGuanProdStr = otherFlag.substring(233, 234);
                    if ("1".equals(isZiGuanProdStr)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 返回指令批次号
     */
    @Override
    public String getInstrBatcNo() {
        // Null until a 431 reply has been received.
        return productInfo == null ? null : productInfo.getString("instr_batch_no");
    }

    /**
     * 构建适当性数据
     */
    @Override
    public EligibilityResult getMode() {
        // Rebuilt on every call, so it reflects the view text at that moment.
        mode = buildTradeModel(productInfo);
        return mode;
    }
    @Override
    public MatchResult getStockInfo() {
        return new MatchResult(false, 1, null, null, null);
    }
    @Override
    public void start(MatchResult model) {

    }

    protected void setFundInfo(FundInfoQueryRequest packet) {
        // Stored even when empty, so later reads see the latest packet.
        productRecord = packet;
        if (packet != null && packet.getRowCount() > 0) {
            // Only the first row is read.
            packet.setIndex(0);
            lastFundCode = fundCodeEdit.getText().toString();
            fundNameView.setText(packet.getString("fund_name"));
            navView.setText(packet.getString("nav"));
            fundName = packet.getString("fund_name");
            ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientType();
            fundCompany = packet.getString("fund_company");
            mFundRiskName = packet.getString("ofund_risklevel_name");
            chargeType = packet.getString("charge_type");
            endDate = packet.getString("end_date");
            fund_risk_level = packet.getString("fund_risklevel");
            contractType = packet.getString("contract_type");
            fundType = packet.getString("ofund_type");
            fundCode = packet.getFundCode();
            // 查询到产品信息之后继续之前挂起的流程
            if (entruestPending) {
                onPostEntruest();
                entruestPending = false;
            }
            if (needRiskCheck()) {
                if (CommonUtils.isConfigValueEmptyH()) {
                    String corpRiskLevel = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getCorpRiskLevel();
                    // Example: a level of "5" or a blank level shows the risk-review prompt, while
                    // "10" sends the 431 product query instead.
                    if (CommonUtils.isBlank(corpRiskLevel) || Integer.valueOf(corpRiskLevel) < 10) {
                        doRisk();
                    } else {
                        requestFundInfo();
                    }
                } else {
                    requestFundInfo();
                }

                // Sent whenever needRiskCheck holds, whichever branch ran above.
                requestFundDetail();
            }
            if (CommonUtils.isConfigValueEmptyM()) {
                // 判断是否资管产品
                if (isZiGuanProd()) {
                    requestFundInfo();
                }
            }
        } else {
            // No product row: only a toast is shown, and the fields nulled when the code was typed
            // stay null.
            if (CommonUtils.isConfigValueEmptyL()) {
                ToastUtil.showShortToast(getString(R.string.hs_fund_no_this_product_code));
            } else {
                ToastUtil.showToastById(R.string.nullsuchfund);
            }
        }
    }

    /**
     * 根据基金代码与公司查询基金信息
     */
    private void requestFundInfo() {
        // Uses the code and company from the latest product row; networkCallback stores the reply
        // under case 431.
        BizDataPacket packet = new BizDataPacket(103, 431);
        packet.insertString("fund_code", fundCode);
        packet.insertString("fund_company", fundCompany);
        TradeRequests.sendDefault(packet, networkCallback);
    }

    /**
     * 继续委托流程
     */
    protected abstract void onPostEntruest();

    /**
     * Empty by default; the EligPresenter continue callback calls it.
     */
    @Override
    public void entruest() {

    }

    protected void showSelectDialog(String title, ArrayList<ListDialogItem> dataList) {
        DialogHelper.showListDialog(title,

        new OnDialogClickListener() {

            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
            }
        }, new OnDialogClickListener() {

            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
                // The soft-keyboard builder is closed together with the dialog.
                mSoftKeyBoardForEditTextBuilder.dismiss();
                // A null company means the product for the typed code has not loaded yet, so the
                // query is resent and the flow waits in setFundInfo.
                if (fundCompany == null) {
                    showProgressDialog();
                    TradeRequests.sendFundCodeQuery(fundCodeEdit.getText().toString(), uiHandler);
                    entruestPending = true;
                    return;
                }
                onPostEntruest();
            }
        }, getActivity(), dataList, null).build().show();
    }

    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards through runOnUiThread, which runs the callback at once when already on the
            // UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onUiMessage(msg);
                }
            });
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every click on this listener, which is attached to the OK button, goes to the
            // subclass.
            onFundClick(v);
        }
    };
}
