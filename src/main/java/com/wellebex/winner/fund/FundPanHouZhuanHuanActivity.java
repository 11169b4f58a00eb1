/*
 * Drives a fund conversion screen where the user enters a fund code to convert out of, a fund code
 * to convert into and a share amount, then submits a FundTransferRequest. Each six-digit code
 * typed triggers lookups, and one NetworkEventHandler receives every reply and dispatches it on
 * the UI thread by function id, filling names, net values and available shares. The reply matching
 * the in-code also caches the risk level, flow id, dividend method and account that
 * sendConvertRequest later reads. Submission runs validation, an optional contract-sign check, a
 * confirmation dialog and one of three eligibility paths before sending. A holdings list is
 * re-queried on every resume, and tapping a row can fill the out-code.
 */
package com.wellebex.winner.fund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundTransferRequest;
import com.wellebex.armo.sdk.common.busi.trade3.CurrentHoldingQuery;
import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.nestedscrollview.HsNestedScrollView;
import com.wellebex.widget.nestedscrollview.MaxHeightRecyclerView;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.model.OpenAccountInfo;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeResultUtils;
import com.wellebex.winner.utils.FundRiskLevelChecker;
import com.wellebex.winner.utils.FundUserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘后基金转换页面
 */
public class FundPanHouZhuanHuanActivity extends AbstractTradeActivity {
    /**
     * Text typed here is watched by outWatcher, and lookup replies are only applied while their
     * code still equals this field's text.
     */
    private EditText outCodeEdit;
    private TextView outCodeNameText;
    private TextView outCodeNav;
    private EditText inCodeEdit;
    private TextView inCodeNameText;
    private TextView inCodeNav;
    /**
     * Filled by hand or by the all-shares button, which copies enableValue without commas;
     * checkAmount validates it before submission.
     */
    private EditText amountEdit;
    /**
     * Shows available shares formatted by updateEnableValue, or "--" when unknown; the all-shares
     * button ignores a blank or "--" value.
     */
    private TextView enableValue;
    private Button enableGetAllButton;
    private HsNestedScrollView scrollView;

    private TradeTitleRecyclerView titleRecyclerView;
    private TradeRecyclerViewAdapter recyclerAdapter;

    //资格交易检查
    private FundRiskLevelChecker eligHelper;
    //资格认证组件
    private StockEligPrincipleProcessSerevice eligProcessService;
    //电子合同签约校验
    protected FundUserHelper fundUserHelper;
    //基金风险等级
    private String riskLevel;
    /**
     * flowId, dividendMethod and accountCode are copied from the fund info reply whose code
     * matches the in-code, and sent with the transfer; until such a reply arrives they keep
     * earlier values, and accountCode starts empty rather than null.
     */
    private String flowId;
    private String dividendMethod;
    private String accountCode = "";

    /**
     * Only assigned on KitKat or later, which matches the only checks that read it in
     * submitConvert.
     */
    private FundInfoQueryRequest fundInfo;

    /**
     * Last reply handled by handleQueryResult; onItem reads rows from it by position, so it stays
     * null until the first reply arrives.
     */
    private ColumnIndexBusiness queryResult;

    @Override
    protected void onSetContentView(Context context, ViewGroup comContainer) {
        // Inflates the page into the container supplied by the base class rather than into
        // comContainer.
        View.inflate(context, R.layout.trade_fund_panhouzhuanhuan_activity, getMainLayout());
    }

    @Override
    public CharSequence getCustomeTitle() {
        return "基金转换";
    }

    /**
     * Re-queries holdings on each resume so the list is current after returning from another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestQuery();
    }

    @Override
    protected void onWellebexInitPage() {
        // Views are bound by applyFontScale before anything else here, because the dialogs and
        // helpers below may need them.
        super.onWellebexInitPage();
        applyFontScale();
        //资格校验
        corpFlagHandler = new Handler() {
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String corp_valid_flag = (String) data.get("corp_valid_flag");
                sendConvertRequest(corp_valid_flag);
            }

        };
        if (isEligEnabled()) {
            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

            String isChoice = session.getInfo().get("is_choice");
            eligHelper = new FundRiskLevelChecker(this, corpFlagHandler);
            // The risk level is queried up front unless the session's "is_choice" entry is exactly
            // "true"; a missing entry counts as not true.
            if (isChoice == null || !isChoice.equals("true")) {
                eligHelper.queryRiskLevel();
            }
        }

        // When this service lets the order continue, the transfer goes out with an empty risk
        // flag; cancelling does nothing, leaving the form as it is.
        eligProcessService = StockEligPrincipleProcessFactory.create(this, new ContinueEntruest() {
            @Override
            public void goEntruest() {
                sendConvertRequest("");
            }

            @Override
            public void cancleElig() {

            }
        });
        // For one configured app type, the page is held until the session's review status is "0"
        // or "3"; any other status shows a dialog whose two buttons both close the page, one after
        // routing to a web page from preferences. A null session skips the check.
        if ("hxzq".equals(ConfigManager2.getInstance().getAppType())) {

            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
            if (session != null) {
                String reviewStatus = session.getReviewStatus();
                if (!"0".equals(reviewStatus) && !"3".equals(reviewStatus)) {

                    DialogHelper.showSelectDialogTwoButtons(this, "提示"
                            , getString(R.string.hs_fund_please_finish_review_question)
                            , "取消"
                            , new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog c) {
                                    c.dismiss();
                                    finish();
                                }
                            }
                            , "确定"
                            , new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog c) {
                                    c.dismiss();
                                    Intent intent = new Intent();
                                    intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                                    intent.putExtra("activity_title_key", "示例掌厅");
                                    ActivityRouter.openActivityChecked(FundPanHouZhuanHuanActivity.this, "1-826", intent);
                                    finish();
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * Returns true only for text that parses to at least 0.0001; values within 0.0001 of zero
     * count as zero, so "0.00005" toasts the zero message, "-1" the negative one, "abc" the error
     * one and blank the empty one.
     */
    private boolean checkAmount(String amount) {
        int msg = 0;
        if (!CommonUtils.isBlank(amount)) {
            try {
                Double aDouble = Double.parseDouble(amount);
                if (aDouble > -0.0001 && aDouble < 0.0001) {
                    msg = R.string.amountiszero;
                } else if (aDouble <= -0.0001) {
                    msg = R.string.amountisnegative;
                }

            } catch (NumberFormatException ne) {
                LogUtils2.error("HSEXCEPTION", ne.getMessage());
                msg = R.string.amountiserror;
            }
        } else {
            msg = R.string.amountisnull;
        }
        if (msg != 0) {
            ToastUtil.showToastById(msg);
            return false;
        }
        return true;
    }

    /**
     * Builds the confirmation rows from the field texts as they are when the dialog is built;
     * confirming runs startConvert before dismissing, and cancelling only dismisses.
     */
    public void entruest() {
        ArrayList<ListDialogItem> contentList = new ArrayList<>();
        contentList.add(new ListDialogItem("转出代码", outCodeEdit.getText().toString()));
        contentList.add(new ListDialogItem("转出名称", outCodeNameText.getText().toString()));
        contentList.add(new ListDialogItem("转入代码", inCodeEdit.getText().toString()));
        contentList.add(new ListDialogItem("转入名称", inCodeNameText.getText().toString()));
        contentList.add(new ListDialogItem("转换份额", amountEdit.getText().toString()));
        DialogHelper.showListDialog("交易确认", new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog c) {
                        c.dismiss();
                    }
                }
                , new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog c) {
                        startConvert();
                        c.dismiss();
                    }
                }
                , this
                , contentList
                , "").build().show();
    }

    /**
     * Checks run in order: out-code, in-code, amount, then the keyboard is hidden; the first
     * failing check shows its message and stops.
     */
    private void submitConvert() {
        String codeout = outCodeEdit.getText().toString();
        String codeIn = inCodeEdit.getText().toString();
        if (CommonUtils.isBlank(codeout)) {
            String notDefinedOutCode = getString(R.string.hs_fund_out_code_not_null);
            showMessage(notDefinedOutCode, FundPanHouZhuanHuanActivity.this);
            return;
        }
        if (CommonUtils.isBlank(codeIn)) {
            String notDefinedInCode = getString(R.string.hs_fund_in_code_not_null);
            showMessage(notDefinedInCode, FundPanHouZhuanHuanActivity.this);
            return;
        }
        // checkAmount catches NumberFormatException itself, so this catch only sees other
        // exceptions and shows the input prompt instead.
        try {
            if (!checkAmount(amountEdit.getText().toString())) {
                return;
            }
        } catch (Exception e) {
            String inpuExchangeNum = getString(R.string.hs_fund_input_exchange_num);
            showMessage(inpuExchangeNum, FundPanHouZhuanHuanActivity.this);
            return;
        }
        // The remaining steps only run on KitKat or later; on older devices control goes straight
        // to the confirmation dialog.
        mSoftKeyBoardForEditTextBuilder.dismiss();
        if (CommonUtils.isKitKatOrLater()) {
            if (!FundUserHelper.checkSignPermission(this, fundInfo)) {
                return;
            }
            // Sign type "2" returns after the dialog; any other value goes through FundUserHelper,
            // whose verifyPass starts the conversion directly, and then also falls through to the
            // confirmation dialog.
            String fundtype = ConfigManager2.getInstance().getPreferences().getString("trade_etc_contract_sign_type");
            // Sign type "2" skips the electronic-contract helper and goes straight to the
            // confirmation dialog.
            if (!fundtype.equals("2")) {
                // The first submit creates the helper with its callbacks; later submits reuse it
                // and pass the newest fundInfo via initRequest.
                if (fundUserHelper == null) {
                    fundUserHelper = new FundUserHelper(this
                            , new FundUserHelper.FundEtcContractEntrustInterface() {
                        @Override
                        public void promptInfor(String info, OpenAccountInfo openInfo) {
                        }

                        @Override
                        public void verifyPass() {
                            startConvert();
                        }
                    }
                            , fundInfo);
                } else {
                    fundUserHelper.initRequest(fundInfo);
                }
            } else {
                entruest();
                return;
            }
        }
        entruest();
    }

    private void startConvert() {

        // Exactly one path runs: the risk checker when the feature key is supported, else the
        // eligibility service when CommonUtils.isConfigValueEmptyF is true, else a direct send
        // with an empty risk flag.
        if (isEligEnabled()) {
            eligHelper.sendRiskRequest(inCodeEdit.getText().toString(), accountCode, "");
        } else if (CommonUtils.isConfigValueEmptyF()) {
            // The MatchResult carries the in-code and cached account, so the eligibility check is
            // made against the fund being converted into.
            MatchResult matchResult = new MatchResult(false, 1, inCodeEdit.getText().toString(), accountCode);
            eligProcessService.start(matchResult);
        } else {
            sendConvertRequest("");
        }
    }

    private void sendConvertRequest(String riskFlag) {
        // The progress dialog opened here is dismissed by networkHandler on any reply, error or
        // errorResult.
        showProgressDialog();
        // Codes and amount are read from the fields at send time, while flow id, dividend method
        // and account come from the cached in-fund reply.
        FundTransferRequest transferRequest = new FundTransferRequest();
        transferRequest.setFundCode(outCodeEdit.getText().toString()); //基金代码
        transferRequest.setTransCode(inCodeEdit.getText().toString()); //转入基金的代码
        transferRequest.setAmount(amountEdit.getText().toString());  //份额
        transferRequest.setStockAccount(accountCode);   //股东代码
        transferRequest.setFlowId(flowId);
        transferRequest.insertString("dividendmethod", dividendMethod);
        transferRequest.insertString("risk_flag", riskFlag);
        // Uses the same feature key as isEligEnabled, so client and fund risk levels are only
        // attached when the risk checker path is active.
        if (ConfigManager2.getInstance().getAppInfo().isSupported("1-21-5-13")) {

            transferRequest.insertString("client_risklevel", FundRiskLevelChecker.getCorpValidFlag());
            transferRequest.insertString("fund_risklevel", riskLevel);
        }
        TradeRequests.sendDefault(transferRequest, networkHandler);
    }

    /**
     * Static so both the success reply and the error path can show results through the same titled
     * dialog.
     */
    private static void showTradeResult(String msg, Context context) {
        DialogHelper.showMessageDialogWithTitle(context, "交易结果", msg);
    }


    /**
     * Assigned in onWellebexInitPage; it stays null before that method runs.
     */
    private Handler corpFlagHandler;


    private boolean isEligEnabled() {
        return ConfigManager2.getInstance().getAppInfo().isSupported("1-21-5-13");
    }

    /**
     * Every reply dismisses the progress dialog first, then parses and dispatches on the UI thread
     * by function id; ids not listed are ignored.
     */
    private Handler networkHandler = new NetworkEventHandler() {

        public void hsHandleMessage(android.os.Message msg) {
            dismissProgressDialog();
            final INetworkEvent event = (INetworkEvent) msg.obj;
            // The body is read before posting so the runnable can parse it for the cases that need
            // the raw bytes.
            final byte[] bytes = event.getMessageBody();
            FundPanHouZhuanHuanActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (event.getFunctionId()) {
                        case 10451:
                            handleQueryResult(event);
                            break;
                        // A success dialog only appears when the reply carries a dataset, with the
                        // entrust number appended when it is non-blank; both fund sections and the
                        // amount are cleared in either case.
                        case 7405:
                            FundTransferRequest transferRequest = new FundTransferRequest(bytes);
                            if (transferRequest.getDatasetRaw() != null) {
                                String str = getString(R.string.hs_fund_commend_sus);
                                String flow = transferRequest.getEntrustNo();
                                if (flow != null && flow.trim().length() > 0) {
                                    str = str + getString(R.string.hs_fund_flow_id) + flow;
                                }
                                showTradeResult(str, FundPanHouZhuanHuanActivity.this);
                            }
                            resetInFund(true);
                            resetOutFund(true);
                            amountEdit.setText("");
                            break;
                        // Both code watchers send this lookup, so one reply may match the
                        // out-code, the in-code or both when they are equal; an empty reply toasts
                        // and stops.
                        case 7413:
                            FundInfoQueryRequest infoQueryRequest = new FundInfoQueryRequest(bytes);
                            if (infoQueryRequest.getRowCount() == 0) {
                                ToastUtil.showToastById(R.string.nullsuchfund);
                                return;
                            }

                            String fundCode = infoQueryRequest.getFundCode();
                            String fundName = infoQueryRequest.getFundName();
                            String fundNavValue = infoQueryRequest.getNav();
                            // Comparing with the current text drops replies for a code that has
                            // since been edited.
                            if (fundCode.equals(outCodeEdit.getText().toString())) {
                                updateFundInfo(false, fundCode, fundName, fundNavValue);
                            }
                            // Only an in-code match caches the transfer parameters, and fundInfo
                            // is only kept on KitKat or later for the sign checks.
                            if (fundCode.equals(inCodeEdit.getText().toString())) {
                                updateFundInfo(true, fundCode, fundName, fundNavValue);
                                riskLevel = infoQueryRequest.getString("fund_risklevel");
                                flowId = infoQueryRequest.getFlowId();
                                dividendMethod = infoQueryRequest.getString("dividendmethod");
                                accountCode = infoQueryRequest.getStockAccount();
                                if (CommonUtils.isKitKatOrLater()) {
                                    fundInfo = infoQueryRequest;
                                }
                            }
                            break;
                        case 7411:
                            ColumnIndexBusiness indexBusiness = new ColumnIndexBusiness(event.getMessageBody());
                            // Reads row 0 only; updateEnableValue turns a missing or non-numeric
                            // "enable_shares" into "--".
                            indexBusiness.setIndex(0);
                            updateEnableValue(indexBusiness.getString("enable_shares"));
                            break;
                        case 10400:
                            final ProdInfoQuery prodInfo = new ProdInfoQuery(event.getMessageBody());
                            String amt = prodInfo.getString("prod_convert_status");
                            // A missing status becomes empty so equals is safe and the product is
                            // rejected, since only "0" and "2" allow conversion out.
                            if (null == amt) {
                                amt = "";
                            }
                            if (amt.equals("0") || amt.equals("2")) {
                                FundPanHouZhuanHuanActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Setting the out-code fires outWatcher, which starts the
                                        // fund lookups for the chosen product; both scroll views
                                        // then return to the top so the form is visible.
                                        FundPanHouZhuanHuanActivity.this.outCodeEdit.setText(prodInfo.getProdCode());
                                        scrollView.scrollTo(0, 0);
                                        titleRecyclerView.getRecyclerView().scrollToPosition(0);
                                    }
                                });
                            } else {
                                ToastUtil.showShortToast("该产品不允许转出");
                            }
                            break;
                        default:

                            break;
                    }
                }
            });
        }

        ;


        // Only closes the progress dialog; the form is left unchanged.
        public void errorResult() {
            FundPanHouZhuanHuanActivity.this.dismissProgressDialog();
        }

        ;

        @Override
        public void error(final INetworkEvent event) {
            FundPanHouZhuanHuanActivity.this.dismissProgressDialog();
            if (event.getFunctionId() == 7405) {
                FundPanHouZhuanHuanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTradeResult(event.getErrorInfo(), FundPanHouZhuanHuanActivity.this);
                    }
                });

            } else if (event.getFunctionId() == 7411) {
                updateEnableValue("--");
            } else {
                super.error(event);
            }
        }
    };

    /**
     * setSelection uses the code length to move the cursor to the end; callers pass a code equal
     * to the field's text, so the index is in range.
     */
    private void updateFundInfo(final boolean isIn, final String code, final String name, final String value) {
        FundPanHouZhuanHuanActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isIn) {
                    inCodeEdit.setHint("");
                    inCodeEdit.setSelection(code.length());
                    inCodeNameText.setText(name);
                    inCodeNav.setText(value);
                } else {
                    outCodeEdit.setHint("");
                    outCodeEdit.setSelection(code.length());
                    outCodeNameText.setText(name);
                    outCodeNav.setText(value);
                }
            }
        });
    }

    private void showMessage(String message, Context context) {
        DialogHelper.showTipDialog(context, message);
    }

    /**
     * Tapping a code row sends a synthetic ACTION_UP to its edit at the edit's left and top, so
     * the whole row reaches the edit.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.outCodeLayout) {
                outCodeEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, outCodeEdit.getLeft(),
                        outCodeEdit.getTop(), 0));
            } else if (id == R.id.inCodeLayout) {
                inCodeEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, inCodeEdit.getLeft(),
                        inCodeEdit.getTop(), 0));
            } else if (id == R.id.enableGetAll) {
                String value = enableValue.getText().toString();
                if (CommonUtils.isBlank(value) || "--".equals(value)) {
                    return;
                }
                // Commas are stripped so the amount parses, e.g. "1,200.50" becomes "1200.50".
                value = value.replace(",", "");
                amountEdit.setText(value);
                amountEdit.setSelection(value.length());

            } else if (id == R.id.submit) {
                // Repeated fast taps are dropped so one press cannot submit twice.
                if (ClickUtils.isFastClick(v.getId())) {
                    return;
                }
                submitConvert();

            }
        }
    };

    /**
     * With clearCode false the typed code is kept and only the name and net value are reset, as
     * the text watchers do on each change.
     */
    private void resetInFund(boolean clearCode) {
        if (clearCode) {
            inCodeEdit.setText("");
            inCodeEdit.setHint("请输入要转入的基金代码");
        }
        inCodeNameText.setText("");
        inCodeNav.setText("--");
    }

    /**
     * Also resets available shares and hides the all-shares button, since both describe the out
     * fund.
     */
    private void resetOutFund(boolean clearCode) {
        if (clearCode) {
            outCodeEdit.setText("");
            outCodeEdit.setHint("请输入要转出的基金代码");
        }
        outCodeNameText.setText("");
        outCodeNav.setText("--");
        enableValue.setText("--");
        enableGetAllButton.setVisibility(View.GONE);
    }

    /**
     * Parses the value and formats it with two decimals; the all-shares button shows only when the
     * value is above zero, so "0" is displayed but the button hides, while text like "--" fails
     * parsing and displays "--".
     */
    private void updateEnableValue(final String anyValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = "--";
                try {
                    double value = Double.parseDouble(anyValue);
                    result = StockFormatter.formatDecimal2(value);
                    enableGetAllButton.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    enableGetAllButton.setVisibility(View.GONE);
                }
                enableValue.setText(result);
            }
        });

    }


    /**
     * Binds every view, click listener, the soft keyboard, both code watchers, the holdings list
     * and the scroll listener; it must run before any view field is used.
     */
    private void applyFontScale() {
        findViewById(R.id.outCodeLayout).setOnClickListener(clickListener);
        outCodeEdit = (EditText) findViewById(R.id.outCodeEdit);
        outCodeNameText = (TextView) findViewById(R.id.outCodeNameText);
        outCodeNav = (TextView) findViewById(R.id.outCodeNav);

        findViewById(R.id.inCodeLayout).setOnClickListener(clickListener);
        inCodeEdit = (EditText) findViewById(R.id.inCodeEdit);
        inCodeNameText = (TextView) findViewById(R.id.inCodeNameText);
        inCodeNav = (TextView) findViewById(R.id.inCodeNav);

        amountEdit = (EditText) findViewById(R.id.amountEdit);
        amountEdit.setTag(R.id.keyboard_last_focus_view, true);

        enableValue = (TextView) findViewById(R.id.enableValue);
        enableGetAllButton = (Button) findViewById(R.id.enableGetAll);
        enableGetAllButton.setOnClickListener(clickListener);

        findViewById(R.id.submit).setOnClickListener(clickListener);


        scrollView = (HsNestedScrollView) findViewById(R.id.scrollView);

        // Every edit is registered with the keyboard manager, which is dismissed in submitConvert
        // before the checks that follow.
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(outCodeEdit, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(inCodeEdit, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(amountEdit, 0);

        mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);

        // On each change the out section is reset but the text kept; at a trimmed length of six, a
        // fund query and a code query are both sent.
        LimitedInputWatcher outWatcher = new LimitedInputWatcher(3, 6);
        outWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence text) {
                String code = text.toString();
                resetOutFund(false);
                if (code != null && code.trim().length() == 6) {
                    showProgressDialog();
                    TradeRequests.sendFundQueryByCode(code, networkHandler);
                    TradeRequests.sendFundCodeQuery(text.toString(), networkHandler);
                }
            }
        });

        // The in watcher sends only the code query, whose matching reply fills the in section and
        // caches the transfer parameters.
        LimitedInputWatcher inWatcher = new LimitedInputWatcher(3, 6);
        inWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence text) {
                String code = text.toString();
                resetInFund(false);
                if (code != null && code.trim().length() == 6) {
                    showProgressDialog();
                    TradeRequests.sendFundCodeQuery(text.toString(), networkHandler);
                }
            }
        });
        // Watchers are added after the keyboard setup, so later text changes, including the one
        // from a holdings row tap, trigger lookups.
        inCodeEdit.addTextChangedListener(inWatcher);
        outCodeEdit.addTextChangedListener(outWatcher);

        titleRecyclerView = (TradeTitleRecyclerView) findViewById(R.id.titleRecyclerView);
        recyclerAdapter = new TradeRecyclerViewAdapter(this);
        titleRecyclerView.setAdapter(recyclerAdapter);
        titleRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menu, int menuPosition, int position) {

            }

            @Override
            public void onItem(int position) {
                // The bounds check skips taps before a reply arrives or beyond its rows; the
                // tapped row's "prod_code" is sent as a product query, whose reply handler decides
                // whether to fill the out-code.
                if (queryResult != null && queryResult.getRowCount() > position) {
                    queryResult.setIndex(position);
                    ProdInfoQuery query = new ProdInfoQuery();
                    query.setProdCode(queryResult.getString("prod_code"));
                    TradeRequests.sendDefault(query, networkHandler);
                }
            }
        });
        scrollView.setNestedScrollListener(new HsNestedScrollView.NestedScrollListener() {
            @Override
            public void setNestedChildHeight(int i) {
                // Caps the inner list at the height the scroll view reports, keeping the list
                // inside the outer scroll.
                MaxHeightRecyclerView child = (MaxHeightRecyclerView) titleRecyclerView.findViewById(R.id.trade_recycler_view);
                child.setMaxHeight(i);
            }
        });
    }

    private void requestQuery() {
        // Replies arrive in networkHandler, where handleQueryResult rebuilds the list.
        TradeRequests.sendDecorated(new CurrentHoldingQuery(), networkHandler, true);
    }

    private void handleQueryResult(INetworkEvent event) {
        // The parsed reply is kept in queryResult so onItem can read the row for a tapped
        // position.
        queryResult = new ColumnIndexBusiness(event.getMessageBody());
        TitleColumns titleColumns = TradeResultUtils.buildHeaderView("2,2,2,2", queryResult);

        List<QueryItem> queryItems = TradeResultUtils.toRowList(queryResult);
        recyclerAdapter.setColumnInfo(titleColumns);
        recyclerAdapter.setItems(queryItems);

        titleRecyclerView.setColumnInfo(titleColumns);
        // The refresh is posted to the UI thread after the adapter has its columns and rows, so it
        // draws the new data.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleRecyclerView.refresh();
            }
        });
    }
}
