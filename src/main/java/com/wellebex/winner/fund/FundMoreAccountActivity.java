/*
 * Lists the fund companies with which the client can open a fund account, and drives the
 * open-account request for the tapped row. requestData sends two queries. The reply handled in
 * processResponse becomes lastResponse (the list), and the 7414 reply becomes resultSet. Whichever
 * arrives second removes from the list each company found in resultSet, plus every company other
 * than 43 when needFilter is set, and then displays it. A row tap points lastResponse at that row
 * and follows a path chosen by configuration flags, which ends in a FundActionRequest with action
 * "1", in routing to another page, or in closing the screen; the 7418 reply reloads the list one
 * second later.
 */
package com.wellebex.winner.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.common.busi.fund.FundActionRequest;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.biz.adequacy.AdequacyChecker;
import com.wellebex.winner.trade.biz.adequacy.AppropriatenessMatchActivity;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.SignInteraction;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.WinnerDialog;
import com.wellebex.winner.trade.views.item.SixTradeButtonFliterView;

/**
 * 更多公司开户列表
 */
public class FundMoreAccountActivity extends TradeListActivity<SixTradeButtonFliterView> implements SignInteraction {

    /**
     * Row click listener, built once by getListener and shared by all rows; the row index reaches
     * it through the clicked view's tag.
     */
    private View.OnClickListener listener;
    //执行回调的interface
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface di, int which) {
            confirmOpenAccount();
        }
    };
    /**
     * Created lazily on a G-configuration tap or in confirmOpenAccount, and read again only by the
     * 7418 handler.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Reply to the 7414 query; its fund_company values are removed from lastResponse before
     * display. renderList draws nothing while it is null, and requestData sets it to null at the
     * start of every reload.
     */
    private BizDataPacket resultSet;
    /**
     * Created on the first E-configuration confirmation and reused on later taps.
     */
    AdequacyChecker checker;
    /**
     * Company of the latest tap under E. The checker's callback reads this field rather than a
     * local because the callback is built only once and would otherwise keep the company from the
     * first tap.
     */
    private String checkerFundCompany;
    /**
     * Index of the tapped row, taken from the view tag; it is set to -1 after the 7418 reply.
     */
    private int selectedIndex5;
    private boolean needFilter;
    /**
     * Agreement dialog, kept in a field so the checkbox listener can reach its positive button.
     */
    private WinnerDialog dialog;

    /**
     * Filled from the 415 reply. checkInfoComplete treats a blank value, or one never filled
     * because no reply came, as missing information.
     */
    private String accountControlPerson;
    private String benefitPerson;
    private String combiNoCrdt;
    private String organFlag;

    @Override
    protected void onSetContentView(Context context, ViewGroup mainLayout) {
        // Inflates the list layout into the base class's main layout.
        View.inflate(context, R.layout.trade_withdraw_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        functionId = 7417;
        if (CommonUtils.isConfigValueEmptyL()) {//利财
            emptyMessage = getString(R.string.hs_fund_cur_no_licai_company);
        } else emptyMessage = getString(R.string.hs_fund_hs_fund_cur_no_fund_company);

        // groupKey selects the caption that the confirmation dialogs use as their title.
        groupKey = "1-21-5-15";
        showButtons = true;
        // Example: a titleName of "1-21-17" under the E configuration gives true; any other or
        // missing titleName gives false, and the list is then not restricted.
        needFilter = !CommonUtils.isBlank(getIntent().getStringExtra("titleName"))&&getIntent().getStringExtra("titleName").equals("1-21-17")&&CommonUtils.isConfigValueEmptyE();//只保留 fund_company 为 43 的公司
        // Only the H configuration asks for client info here. Its 415 reply fills the four fields
        // that checkInfoComplete needs, so without that reply every H confirmation is treated as
        // incomplete.
        if (CommonUtils.isConfigValueEmptyH()) {
            //查询是否资料完整
            ClientInfoQuery clientInfoQuery = new ClientInfoQuery();
            TradeRequests.queryClientInfo(clientInfoQuery, networkHandler);
        }

    }


    /**
     * 获取点击listner
     */
    @Override
    public View.OnClickListener getListener() {
        if (listener == null) {
            listener = new View.OnClickListener() {
                public void onClick(View v) {
                    // The tag holds the row index. Pointing lastResponse at it makes every later
                    // getString call, here and in confirmOpenAccount, entruest and
                    // showAgreementDialog, read the tapped row.
                    selectedIndex5 = (Integer) v.getTag();
                    // A tap does nothing while a reload has cleared lastResponse.
                    if (lastResponse == null) {
                        return;
                    }
                    lastResponse.setIndex(selectedIndex5);
                    // The flags are tested in the order G, L, H, E, and only the first that holds
                    // decides the path; when none holds, the tap goes straight to
                    // confirmOpenAccount.
                    if (CommonUtils.isConfigValueEmptyG()) {//金证基金开户
                        if (dialogBuilder == null) {
                            dialogBuilder = new AlertDialog.Builder(FundMoreAccountActivity.this);
                        }
                        // Under G, an institutional client (organ flag "1") only gets a message,
                        // and no request is sent.
                        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getOrganFlag().equals("1")) {
                            CommonUtils.showMessageDialog(FundMoreAccountActivity.this, "敬的投资者，由于您是机构投资者，请至我公司营业部临柜办理开放式基金账户开通业务。");
                            return;
                        } else {
                            String fundCompany = lastResponse.getString("fund_company");
                            String exchangeName = lastResponse.getString("exchange_name");
                            String contect = String.format(getString(R.string.hs_fund_to_first_page_open_account), exchangeName);
                            String title = ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(groupKey);
                            // Both buttons close this screen without sending an open request; OK
                            // only shows a toast first.
                            DialogHelper.showSelectDialogTwoButtons(FundMoreAccountActivity.this, title, contect, "Cancel", new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog commonSelectDialog) {
                                            commonSelectDialog.dismiss();
                                            finish();
                                        }
                                    }, "OK",
                                    new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog commonSelectDialog) {
                                            ToastUtil.showShortToast(getString(R.string.hs_fund_cairenhui_no_merge));
                                            commonSelectDialog.dismiss();
                                            finish();
                                        }
                                    });
                        }
                    } else if (CommonUtils.isConfigValueEmptyL()) {//利财
                        showAgreementDialog();
                    } else if (CommonUtils.isConfigValueEmptyH()) {
                        String corpRiskLevel = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getInfo().get("corp_risk_level");
                        // A missing level counts as 0, which forces the assessment prompt.
                        // Example: level "9" shows the prompt and returns, while "10" or more goes
                        // on to confirmOpenAccount.
                        if (Integer.parseInt(AccountUtils.isEmpty(corpRiskLevel) ? "0" : corpRiskLevel) < 10) {
                            //要求客户必须先做完新版风险测评，否则不允许委托。
                            DialogHelper.showConfirm(FundMoreAccountActivity.this, getString(R.string.hs_fund_is_to_review),
                                    new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    },
                                    new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog dialog) {
                                            // Going to the assessment reuses this activity's own
                                            // intent and then closes this screen. The M
                                            // configuration opens page "1-826" with the URL stored
                                            // under hxzq_wangting_url; the other configurations
                                            // open page "1-21-4-27-1".
                                            Intent intent = getIntent();
                                            if (CommonUtils.isConfigValueEmptyM()) {
                                                intent.putExtra("key_url", ConfigManager2.getInstance().getPreferences().getString("hxzq_wangting_url"));
                                                intent.putExtra("activity_title_key", "示例掌厅");
                                                ActivityRouter.openActivityChecked(FundMoreAccountActivity.this, "1-826", intent);
                                            } else {
                                                intent.putExtra("limit_from_loginactivity", true);
                                                intent.putExtra("title", R.string.adequacy_question);
                                                ActivityRouter.openActivityChecked(FundMoreAccountActivity.this, "1-21-4-27-1", intent);
                                            }
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                            return;
                        }
                        confirmOpenAccount();

                    } else if (CommonUtils.isConfigValueEmptyE()) {
                        ClientSession clientSession = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                        int level = 0;
                        // A risk level that is not a number, or is null (Integer.valueOf throws
                        // NumberFormatException for both), counts as 0. Example: "4" shows the
                        // reassessment prompt, and "5" proceeds to confirmOpenAccount.
                        try {
                            level = Integer.valueOf(clientSession.getCorpRiskLevel());
                        } catch (NumberFormatException e) {
                            // 非数字时按 0 处理
                        }
                        if (level <= 4) {
                            // 需要重新评测
                            AlertDialog.Builder builder = new AlertDialog.Builder(FundMoreAccountActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("尊敬的投资者，根据中国证监会的适当性要求，您还未做过新的风险测评，请重新进行风险评测，马上去测评?");
                            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            // The evaluate action sits on the negative button. The positive
                            // button, labelled cancel, does nothing.
                            builder.setNegativeButton("去评测", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        Intent intent = new Intent();
                                        ActivityRouter.openActivity(FundMoreAccountActivity.this, "1-21-4-27-1", intent);
                                    }
                                }
                            });
                            // The dialog is not cancelable, so the client must pick one of its two
                            // buttons.
                            builder.setCancelable(false);
                            builder.show();
                        } else {
                            confirmOpenAccount();
                        }
                    } else confirmOpenAccount();
                }
            };
        }
        return listener;
    }


    /**
     * 开户确认
     */
    private void confirmOpenAccount() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        final String title = ConfigManager2.getInstance().getTradeSysConfig().getEnabledCaption(groupKey);
        // Reads the row chosen by the click listener, so lastResponse must be non-null and indexed
        // before this runs.
        final String fundCompany = lastResponse.getString("fund_company");
        if (CommonUtils.isConfigValueEmptyE()) {
            checkerFundCompany = fundCompany;
            if (checker == null) {
                // Only the first E confirmation creates the checker. Later taps reuse it and only
                // update checkerFundCompany before a new match starts.
                checker = (AdequacyChecker) StockEligPrincipleProcessFactory.create(FundMoreAccountActivity.this, new ContinueEntruest() {
                    @Override
                    public void goEntruest() {
                        // Called when the suitability match lets the client continue; confirming
                        // sends open action "1" for the company stored at the latest tap.
                        DialogHelper.showSelectDialogTwoButtons(FundMoreAccountActivity.this, title, "确认开户?", "取消",
                                new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }, "确定",
                                new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        dialog.dismiss();
                                        // 保存选中基金项目
                                        FundActionRequest fundActionRequest = new FundActionRequest();
                                        fundActionRequest.setActionIn("1");
                                        fundActionRequest.setFundCompany(checkerFundCompany);
                                        TradeRequests.sendFundAction(fundActionRequest, FundMoreAccountActivity.this.networkHandler);
                                    }
                                });
                    }

                    // Cancelling the match does nothing and leaves the client on the list.
                    @Override
                    public void cancleElig() {

                    }
                });
            }
            checker.startEligMatch();
        } else {
            // The other configurations skip the suitability checker and ask only for a plain
            // confirmation.
            DialogHelper.showSelectDialogTwoButtons(FundMoreAccountActivity.this, title, getString(R.string.hs_fund_is_confirm_open_account), "取消",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                        }
                    }, "确定",
                    new CommonSelectDialog.OnDialogClickListener() {
                        @Override
                        public void onClickListener(CommonSelectDialog dialog) {
                            dialog.dismiss();
                            // Under H the request is not sent here; checkInfoComplete chooses
                            // between a prompt to complete the details and the suitability screen.
                            if (CommonUtils.isConfigValueEmptyH()) {
                                checkInfoComplete();//委托前需要先判断资料是否完整
                            } else {
                                // 保存选中基金项目
                                FundActionRequest fundActionRequest = new FundActionRequest();
                                //1-开户 2-销户
                                fundActionRequest.setActionIn("1");
                                fundActionRequest.setFundCompany(fundCompany);
                                TradeRequests.sendFundAction(fundActionRequest, FundMoreAccountActivity.this.networkHandler);
                            }

                        }
                    });
        }

    }

    private void checkInfoComplete() {
        // If any of the three fields is blank, including when no 415 reply has arrived, the
        // details count as incomplete. Example: an empty benefit_person with organ_flag "1" leads
        // to the single-button dialog.
        if (CommonUtils.isBlank(accountControlPerson)||CommonUtils.isBlank(benefitPerson)||CommonUtils.isBlank(combiNoCrdt)){
            String message = getString(R.string.hs_fund_is_to_wanshan_info);
            int flag = 1;
            String positiveMsg = "去完善";
            // Institutions get one button that still continues to the suitability screen. Other
            // clients get Cancel plus a button that opens the info page "1-21-4-27-3".
            if ("1".equals(organFlag)) {
                flag = 0;
                message = getString(R.string.hs_fund_please_to_yingye_wanshan);
                positiveMsg = "确定";
            }
            if (flag == 0) {
                DialogHelper.showMessageWithButton(FundMoreAccountActivity.this, "提示", message, positiveMsg,
                        new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog dialog) {
                                if ("1".equals(organFlag)) {
                                    openAppropriatenessMatch();//开启适当性匹配
                                } else {
                                    ActivityRouter.openActivityById(FundMoreAccountActivity.this, "1-21-4-27-3");
                                }
                                dialog.dismiss();
                            }
                        });
            } else
                DialogHelper.showSelectDialogTwoButtons(FundMoreAccountActivity.this, "提示", message, "取消",
                        new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog dialog) {
                                dialog.dismiss();
                            }
                        }, positiveMsg,
                        new CommonSelectDialog.OnDialogClickListener() {
                            @Override
                            public void onClickListener(CommonSelectDialog dialog) {
                                // organFlag was not "1" when this dialog was built, so this
                                // normally opens the info page. The value is read again on click,
                                // so a 415 reply arriving in between can change the outcome.
                                if ("1".equals(organFlag)) {
                                    openAppropriatenessMatch();//开启适当性匹配
                                } else {
                                    ActivityRouter.openActivityById(FundMoreAccountActivity.this, "1-21-4-27-3");
                                }
                                dialog.dismiss();
                            }
                        });
        } else {//资料完整，必须进行适当性匹配
            // Complete details go straight to suitability matching.
            openAppropriatenessMatch();//开启适当性匹配
        }
    }
    /**
     * 开启适当性匹配
     */
    private void openAppropriatenessMatch() {
        // The match screen gets this activity through the static field, which is set before
        // startActivity; type 9 and the title travel as extras.
        AppropriatenessMatchActivity.stockEligPrincipleProcess = this;
        Intent intent = new Intent(this, AppropriatenessMatchActivity.class);
        intent.putExtra("type", 9);
        intent.putExtra("title", "权益须知");
        startActivity(intent);
    }

    @Override
    protected boolean requestData() {
        //设置加载框
        showProgressDialog();
        // Both packets are cleared first so that neither reply handler merges fresh data with the
        // previous load's data. Whichever of the two replies comes second does the merge and the
        // display.
        resultSet = null;
        lastResponse = null;
        TradeRequests.queryFundAccounts(networkHandler);
        TradeRequests.sendFundCompanyQueryFlag(true,networkHandler);
        return true;
    }


    /**
     * 显示数据
     */
    @Override
    protected void renderList(ColumnIndexBusiness MonthIncomeParam) {
        // 如果没有查询到数据则不显示
        if (MonthIncomeParam == null || resultSet == null) {
            // Rendering waits for both replies: while resultSet is still null, nothing is drawn.
            return;
        }
        // Without a data class, the base rendering is used. Otherwise the adapter also gets
        // resultSet as a filter packet keyed on fund_company, and rows get either the check
        // listener or the shared click listener with the "开户" button.
        if (getDataClass() == null) {
            super.renderList(MonthIncomeParam);
        } else {
            DataSetTableAdapter dataSetTableAdapter = new DataSetTableAdapter(
                    getApplicationContext(), getDataClass());
            dataSetTableAdapter.setFilterPacket(resultSet, "fund_company");
            if (getCheckLinstener() != null) {
                dataSetTableAdapter.setDataSetWithCheck(MonthIncomeParam,
                        getCheckLinstener());
            } else {
                dataSetTableAdapter.setDataSetWithClick(MonthIncomeParam,
                        getListener(), getButtonName());
            }
            setListAdapter(dataSetTableAdapter);
        }
    }


    @Override
    protected void processResponse(byte[] packet, int function_id) {
        // Builds the list from the reply. It is displayed here only if the 7414 packet is already
        // present; otherwise onDataReceived merges it when that packet arrives.
        lastResponse = new ColumnIndexBusiness(packet);
        lastResponse.setFunctionId(function_id);
        if (resultSet != null){
            //只保留 fund_company 为 43 的公司
            if (needFilter){
                // Rows are deleted from the end so that each deletion does not shift the indexes
                // still to be visited. Example: rows with companies 12, 43 and 7 leave only 43.
                for (int i = lastResponse.getRowCount() - 1; i >= 0; i--) {
                    lastResponse.setIndex(i);
                    String fundCompany = lastResponse.getString("fund_company");
                    if (CommonUtils.isBlank(fundCompany)||!fundCompany.equals("43")){
                        lastResponse.deleteRow(i);
                    }
                }
            }
            // For each company in resultSet, the first list row with the same fund_company is
            // deleted and the inner scan stops, so a company listed twice in lastResponse keeps
            // its second row. Blank list entries are skipped.
            for (int i = 0; i < resultSet.getRowCount(); i++) {
                resultSet.setIndex(i);
                String fundCompany = resultSet.getString("fund_company");
                for (int j = 0; j < lastResponse.getRowCount(); j++) {
                    lastResponse.setIndex(j);
                    String combiCompany = lastResponse.getString("fund_company");
                    if (CommonUtils.isBlank(combiCompany)) {
                        continue;
                    }
                    if (fundCompany.equals(combiCompany)) {
                        lastResponse.deleteRow(j);
                        break;
                    }
                }
            }
            // Display is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayResult(lastResponse);
                }
            });
        }

    }

    @Override
    protected void onDataReceived(final byte[] packet, final int function_id) {
        // 7414 carries the companies to remove. The merge below repeats the one in processResponse
        // and runs here only when the list arrived first.
        if (function_id == 7414) {
            resultSet = new BizDataPacket(packet);
            if (lastResponse != null){
                //只保留 fund_company 为 43 的公司
                if (needFilter){
                    for (int i = lastResponse.getRowCount() - 1; i >= 0; i--) {
                        lastResponse.setIndex(i);
                        String fundCompany = lastResponse.getString("fund_company");
                        if (CommonUtils.isBlank(fundCompany)||!fundCompany.equals("43")){
                            lastResponse.deleteRow(i);
                        }
                    }
                }
                for (int i = 0; i < resultSet.getRowCount(); i++) {
                    resultSet.setIndex(i);
                    String fundCompany = resultSet.getString("fund_company");
                    for (int j = 0; j < lastResponse.getRowCount(); j++) {
                        lastResponse.setIndex(j);
                        String companyName = lastResponse.getString("fund_company");
                        if (CommonUtils.isBlank(companyName)) {
                            continue;
                        }
                        if (fundCompany.equals(companyName)) {
                            lastResponse.deleteRow(j);
                            break;
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayResult(lastResponse);
                    }
                });
            }

        } else if (function_id == 7418) {
            // Reply to the open request: the client is told the application was submitted, then
            // the selection is reset.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialogBuilder != null) {
                        if (dialogBuilder.create().isShowing()) {
                            dialogBuilder.create().dismiss();
                        }
                    }
                    ToastUtil.showShortToast(getString(R.string.hs_fund_open_apply_submit));
                }
            });
            selectedIndex5 = -1;
            //延时1s重新请求
            networkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestData();
                }
            }, 1000);
        }else if (function_id==415){
            // Cache the client's details for checkInfoComplete. This reply only arrives when the H
            // configuration sent the query in onWellebexInitPage.
            ClientInfoQuery clientNode =new ClientInfoQuery(packet);
            accountControlPerson = clientNode.getString("account_control_person");
            benefitPerson =clientNode.getString("benefit_person");
            combiNoCrdt = clientNode.getString("combi_no_crdt");
            organFlag = clientNode.getString("organ_flag");
        }
    }

    @Override
    public String getButtonName() {
        // Label of the action button on each row, passed to the adapter in renderList.
        return "开户";
    }

    /**
     * This screen supplies neither an instruction batch number nor a register-sure flag; both
     * getters return null.
     */
    @Override
    public String getInstrBatcNo() {
        return null;
    }

    @Override
    public String getRegisteSureFlag() {
        return null;
    }

    @Override
    public void entruest() {
        // Sends open action "1" for whichever row lastResponse points at, which is the one set by
        // the last tap.
        FundActionRequest fundActionRequest = new FundActionRequest();
        // 1-开户 2-销户
        fundActionRequest.setActionIn("1");
        fundActionRequest.setFundCompany(lastResponse.getString("fund_company"));
        TradeRequests.sendFundAction(fundActionRequest, networkHandler);
    }

    @Override
    public void queryPhone() {

    }

    //开户协议确认框
    private void showAgreementDialog(){
        // Skips building the dialog once the activity is finishing.
        if (isFinishing())return;
        dialog = new WinnerDialog(this);
        dialog.setTitle("证券理财开户协议");
        LinearLayout layout = new LinearLayout(this);
        // Both the layout and the content use a box 150 narrower than the screen and half its
        // height, centered.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth()-150, CommonUtils.getScreenHeight()/2);
        params.gravity =Gravity.CENTER;
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        View view = getLayoutInflater().inflate(R.layout.fund_open_account_activity,null);
        view.setLayoutParams(params);
        final WebView agreemenText = view.findViewById(R.id.agreement_text);
        WebSettings webSettings = agreemenText.getSettings();
        // JavaScript and DOM storage are enabled and caching is off, so the agreement page is
        // loaded fresh each time.
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        // 设置是否使用javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        agreemenText.setWebViewClient(new WebViewClient());
        agreemenText.setWebChromeClient(new WebChromeClient());
        // With a configured URL, each "####" is replaced by the selected row's prodlt_no. With no
        // configured URL, a fixed default agreement page loads.
        String preference = ConfigManager2.getInstance().getPreferences().getString("fundproduct_open_url");
        if(TextUtils.isEmpty(preference)){

            agreemenText.loadUrl("https://www.broker.example/agreement/fund.htm");
        }else {
            agreemenText.loadUrl(preference.replace("####",lastResponse.getString("prodlt_no")));
        }
        final CheckBox checkBox = view.findViewById(R.id.agreement_check);
        // Checking the box enables OK and unchecking disables it, so confirmListener can run only
        // after the client agrees.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);

            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        layout.addView(view);
        dialog.setContentView(layout);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", confirmListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        if(!dialog.isShowing()){
            dialog.show();
            // OK is disabled again after show, so the dialog on screen starts with OK disabled
            // until the box is checked.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    @Override
    public MatchResult getStockInfo() {
        // The remaining interface members do nothing here: getStockInfo and getMode return null,
        // and start ignores its argument.
        return null;
    }

    @Override
    public void start(MatchResult context) {

    }

    @Override
    public EligibilityResult getMode() {
        return null;
    }
}
