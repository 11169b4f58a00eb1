/*
 * Lets the user submit a company action declaration request for exchange type "S". For counter
 * type 2, it also lists existing declarations, and tapping one prefills the form.
 * onWellebexInitPage builds the business-type tables and reads the shareholder account, then wires
 * the views in applyFontScale and may send an initial list query. The confirm dialog builds an
 * HkszEntrustRequest from the fields and the selected spinner row. networkCallback handles both
 * the entrust reply and the list query reply, and a tapped list row copies codes from the stored
 * resultSet into the inputs.
 */
package com.wellebex.hk.shengangtong;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.HkszEntrustRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hk.R;
import com.wellebex.hk.factory.TradeBusinessFactory;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪企业行为申报<br/>
 */
public class SHCompanyActionDeclarationActivity extends AbstractTradeActivity {
    /**
     * Spinner labels, set only by initDeclarationItems. That method must run before applyFontScale
     * hands this array to the ArrayAdapter, or the adapter receives null.
     */
    private String[] businessTypeNames = null;
    /**
     * Parallel to businessTypeNames: spinner position N selects declarationItems.get(N) at submit
     * time, so both must list the same entries in the same order.
     */
    private ArrayList<DeclarationItem> declarationItems = new ArrayList<SHCompanyActionDeclarationActivity.DeclarationItem>();

    private EditText companyCodeEt;// 公司代码
    private EditText stockCodeEt;// 证券代码
    private EditText declarationCountEt;// 申报数量
    private EditText authorityCodeEt;// 配股代码
    private Spinner businessTypeSpinner;
    private Button declarationButton;

    /**
     * Holder account for exchange "S", index 0, taken from the current session. It is replaced by
     * "" when absent and sent as the stock account of every entrust.
     */
    private String shareholderAccount;// 股东账户

    private TitleListView titleListView;
    private TitleListViewAdapter titleListViewAdapter;

    private TradeQueryBusiness queryBusiness;
    /**
     * Last list query reply. It is written in handleQueryResult on the UI thread and positioned
     * per row in onItem.
     */
    private ColumnIndexBusiness resultSet;
    private TextView codeTextView;
    private TextView authorityTextView;
    private String infoKind;

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.trade_stock_hk_company_action_vote_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();

        // queryBusiness and the spinner tables are set up here, before applyFontScale reads
        // businessTypeNames and before any query reply needs queryBusiness.
        queryBusiness = TradeBusinessFactory.createQueryBusiness("");
        // 初始化公司事件申报下拉列表
        initDeclarationItems();
        shareholderAccount = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                .getHolderAccount("S", 0);

        if (shareholderAccount == null) {
            shareholderAccount = "";
        }
        applyFontScale();
        // Only counter type 2 loads the declaration list on entry. With isConfigValueEmptyK() true
        // the query is filtered to business_type "1"; otherwise the empty string makes
        // queryDeclaration send no filter.
        if (ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2) {
            queryDeclaration(CommonUtils.isConfigValueEmptyK() ? "1" : "");
        }
    }

    /**
     * 初始化控件
     */
    private void applyFontScale() {
        companyCodeEt = (EditText) findViewById(R.id.trade_hk_company_code_et);
        codeTextView = (TextView) findViewById(R.id.code_tv);
        authorityTextView = (TextView) findViewById(R.id.authority_tv);
        stockCodeEt = (EditText) findViewById(R.id.trade_hk_zhengquan_code_et);
        authorityCodeEt = (EditText) findViewById(R.id.trade_hk_authority_code_et);
        declarationCountEt = (EditText) findViewById(R.id.trade_hk_declaration_count_et);
        titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
        // The keyboard manager is created only after all four input fields are found, since each
        // of them is registered with it.
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(companyCodeEt, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(stockCodeEt, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(authorityCodeEt, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(declarationCountEt, 0);
        mSoftKeyBoardForEditTextBuilder.setScrollView((ScrollView) findViewById(R.id.sv));


        if (titleListView != null) {
            titleListViewAdapter = new TitleListViewAdapter(this);
            titleListView.setAdapter(titleListViewAdapter);
            titleListView.setOnItemMenuClickListener(itemMenuClickListener);
        }
        // Counter type 2 is also the only case where the list is made visible, matching the
        // initial query in onWellebexInitPage.
        if (titleListView != null && ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2) {
            titleListView.setVisibility(View.VISIBLE);
        }

        businessTypeSpinner = (Spinner) findViewById(R.id.business_type);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(SHCompanyActionDeclarationActivity.this,
                R.layout.spinner_item_mktbuy, businessTypeNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        businessTypeSpinner.setAdapter(spinnerAdapter);
        // With isConfigValueEmptyK() true, picking spinner row 0, 1 or 2 reloads the list filtered
        // by business_type "1", "6" or "U"; any other row sends no query.
        if (CommonUtils.isConfigValueEmptyK()) {
            businessTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        queryDeclaration("1");
                    } else if (position == 1) {
                        queryDeclaration("6");
                    } else if (position == 2) {
                        queryDeclaration("U");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }


        declarationButton = (Button) findViewById(R.id.declaration);
        // Submission is two-step: checkInput must pass, then the user must confirm in a dialog
        // before any request is sent.
        declarationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    mSoftKeyBoardForEditTextBuilder.dismiss();
                    DialogHelper.showSelectDialogTwoButtons(SHCompanyActionDeclarationActivity.this, "提示",
                            getString(R.string.hs_hk_is_apply_commit), "取消",
                            new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                }
                            }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                    HkszEntrustRequest request = new HkszEntrustRequest();
                                    // Under the same configs where checkInput also requires the
                                    // authority code field, that field, not stockCodeEt, supplies
                                    // the stock code.
                                    if (CommonUtils.isConfigValueEmptyN() || CommonUtils.isConfigValueEmptyK()) {
                                        request.setStockCode(authorityCodeEt.getText().toString().trim());
                                    } else {
                                        request.setStockCode(stockCodeEt.getText().toString().trim());
                                    }
                                    request.setHkdcCorpbehaviorCode(companyCodeEt.getText().toString().trim());
                                    request.setExchangeType("S");
                                    // The spinner position indexes declarationItems. For example,
                                    // row 1 of the non-dfzq table gives infoKind "QPSB" as the
                                    // business type and "0" as the entrust type.
                                    request.setHkszBusinessType(declarationItems.get(
                                            businessTypeSpinner.getSelectedItemPosition()).infoKind);
                                    request.setEntrustType(declarationItems.get(
                                            businessTypeSpinner.getSelectedItemPosition()).businessType);
                                    request.setStockAccount(shareholderAccount);
                                    request.setEntrustAmount(declarationCountEt.getText().toString().trim());
                                    TradeRequests.sendEntrust(request, networkCallback);
                                    // Stays disabled until networkCallback gets a reply or an
                                    // error, so repeated taps cannot send another entrust while
                                    // one is pending.
                                    declarationButton.setEnabled(false);
                                }
                            });
                }
            }
        });

    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // Fields are checked in a fixed order and only the first failing message is kept: company
        // code, stock code, authority code (only under the N or K configs), then count. For the
        // count, only empty text and the exact text "0" are rejected.
        String prompt = "";
        if ("".equals(companyCodeEt.getText().toString().trim())) {
            prompt = getString(R.string.hs_hk_company_code_not_null);
        } else if ("".equals(stockCodeEt.getText().toString().trim())) {
            prompt = getString(R.string.hs_hk_quote_code_not_null);
        } else if ((CommonUtils.isConfigValueEmptyN() || CommonUtils.isConfigValueEmptyK())
                && "".equals(authorityCodeEt.getText().toString().trim())) {
            prompt = getString(R.string.hs_hk_quote_code_not_null);
        } else if ("".equals(declarationCountEt.getText().toString().trim())) {
            prompt = getString(R.string.hs_hk_apply_num_more_zero);
        } else if ("0".equals(declarationCountEt.getText().toString().trim())) {
            prompt = getString(R.string.hs_hk_apply_num_more_zero);
        }
        // "".endsWith(prompt) is true only when prompt is empty, meaning every check passed.
        // Otherwise the message is shown and returning false stops the submission.
        if ("".endsWith(prompt)) {
            return true;
        } else {
            DialogHelper.showMessageWithButton(this, "提示", prompt, "确定", new CommonSelectDialog.OnDialogClickListener() {
                @Override
                public void onClickListener(CommonSelectDialog dialog) {
                    dialog.dismiss();
                }
            });
            return false;
        }

    }

    /**
     * 请求申报响应
     */
    private NetworkEventHandler networkCallback = new NetworkEventHandler() {
        @Override
        public void hsHandleMessage(Message msg) {
            // Re-enabled on every reply, including list query replies, which releases the lock set
            // after an entrust is sent.
            declarationButton.setEnabled(true);
            final INetworkEvent event = (INetworkEvent) msg.obj;
            // Function id 9993 is handled as the entrust reply and shows the returned entrust
            // number. The inputs are cleared only when the user closes that dialog.
            if (9993 == event.getFunctionId()) {// 申报请求
                HkszEntrustRequest hkquityEntrustRequest = new HkszEntrustRequest(event.getMessageBody());
                DialogHelper.showMessageWithButton(SHCompanyActionDeclarationActivity.this, "提示", getString(R.string.hs_hk_apply_sus_id)
                        + hkquityEntrustRequest.getEntrustNo(), "确定", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        clearInputs();
                        dialog.dismiss();
                    }
                });
            } else if (124 == event.getFunctionId()) {
                // 查询申报列表
                handleQueryResult(event);
            }
        }

        @Override
        public void errorResult() {
            declarationButton.setEnabled(true);
        }
    };

    /**
     * 清空输入
     */
    private void clearInputs() {
        companyCodeEt.setText("");
        stockCodeEt.setText("");
        declarationCountEt.setText("");
        authorityCodeEt.setText("");
    }


    /**
     * 查询申报
     */
    private void queryDeclaration(String businessType) {
        // Function id 124 is the one networkCallback routes to handleQueryResult. exchange_type is
        // always "S", and business_type is added only for non-empty input.
        ColumnIndexBusiness request = new ColumnIndexBusiness(103, 124);
        request.insertString("exchange_type", "S");
        if (!TextUtils.isEmpty(businessType)) {
            request.insertString("business_type", businessType);
        }
        TradeRequests.sendRequest(request, networkCallback, true);
    }


    private void handleQueryResult(final INetworkEvent event) {
        new ColumnIndexBusiness(event.getMessageBody());
        // The list update is posted to the UI thread. When the layout has no list view the adapter
        // is null, so the reply is dropped and resultSet stays unchanged.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                List<QueryItem> items = queryBusiness.getItems(event);
                if (titleListViewAdapter == null) {
                    return;
                }
                titleListViewAdapter.setRows(items);
                titleListViewAdapter.setTitleData(queryBusiness.getTitle());
                titleListView.fillTitles(titleListViewAdapter);
                titleListViewAdapter.notifyDataSetChanged();
                // Stored so that a later tap in onItem reads the same rows by position.
                resultSet = new ColumnIndexBusiness(event.getMessageBody());
            }
        });
    }

    private OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemMenu(TitleListViewAdapter parent, MenuItem2 menuItem, int position, int childPosition) {
        }

        @Override
        public void onItem(int position) {
            // The tapped row's position selects the record in resultSet. Its codes overwrite the
            // company, stock and authority fields, while the count field and the spinner are left
            // as they are.
            resultSet.setIndex(position);
            String zhengQuanDaiMa = resultSet.getString("stock_code");// 证券代码
            String peiGuDaiMa = resultSet.getString("authority_code");// 配股代码

            String companyCode = resultSet.getString("hkdc_corpbehavior_code");
            infoKind = resultSet.getString("info_kind");
            companyCodeEt.setText(companyCode);
            stockCodeEt.setText(zhengQuanDaiMa);
            authorityCodeEt.setText(peiGuDaiMa);
        }
    };

    /**
     * 初始化公司事件申报下拉列表<br/>
     */
    private void initDeclarationItems() {
        // With app type "dfzq", twelve entries are built, three per info kind, with entrust types
        // "0", "3" and "1" in that order. Otherwise there are three entries, plus "H64" as a
        // fourth only for counter type 3.
        if ("dfzq".equals(ConfigManager2.getInstance().getAppType())) {
            String[] nTypes = {"公司收购申报业务", "公司收购撤销申报", "公司收购查询申报", "公开招股申报业务", "公开招股撤销申报", "公开招股查询申报",
                    "供股行权申报业务", "供股行权撤销申报", "供股行权查询业务", "红利现金选择权申报", "红利现金选择权撤销申报", "红利现金选择权查询申报",};
            businessTypeNames = nTypes;
            // 公司收购
            declarationItems.add(new DeclarationItem("公司收购申报业务", "0", "SGBG"));
            // 公司收购
            declarationItems.add(new DeclarationItem("公司收购撤销申报", "3", "SGBG"));
            // 公司收购
            declarationItems.add(new DeclarationItem("公司收购查询申报", "1", "SGBG"));
            // 公开招股
            declarationItems.add(new DeclarationItem("公开招股申报业务", "0", "H64"));
            // 公开招股
            declarationItems.add(new DeclarationItem("公开招股撤销申报", "3", "H64"));
            // 公开招股
            declarationItems.add(new DeclarationItem("公开招股查询申报", "1", "H64"));
            // 供股行权
            declarationItems.add(new DeclarationItem("供股行权申报业务", "0", "PGRG"));
            // 供股行权
            declarationItems.add(new DeclarationItem("供股行权撤销申报", "3", "PGRG"));
            // 供股行权
            declarationItems.add(new DeclarationItem("供股行权查询业务", "1", "PGRG"));
            // 红利现金选择权
            declarationItems.add(new DeclarationItem("红利现金选择权申报", "0", "QPSB"));
            // 红利现金选择权
            declarationItems.add(new DeclarationItem("红利现金选择权撤销申报", "3", "QPSB"));
            // 红利现金选择权
            declarationItems.add(new DeclarationItem("红利现金选择权查询申报", "1", "QPSB"));
        } else {
            declarationItems.add(new DeclarationItem("收购保管", "0", "SGBG"));
            declarationItems.add(new DeclarationItem("红利选择权申报", "0", "QPSB"));
            declarationItems.add(new DeclarationItem("配股认购", "0", "PGRG"));
            if (ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 3) {
                String[] nTypes = {"收购保管", "红利选择权申报", "配股认购", "公开招股",};
                businessTypeNames = nTypes;
                declarationItems.add(new DeclarationItem("公开招股", "0", "H64"));
            } else {
                String[] nTypes = {"收购保管", "红利选择权申报", "配股认购",};
                businessTypeNames = nTypes;
            }
        }
    }

    /**
     * One spinner choice: at submit, businessType goes to setEntrustType and infoKind to
     * setHkszBusinessType. title is not read by the shown code, since the labels come from
     * businessTypeNames.
     */
    class DeclarationItem {
        String title;
        String businessType;
        String infoKind;

        public DeclarationItem(String title, String businessType, String infoKind) {
            this.title = title;
            this.businessType = businessType;
            this.infoKind = infoKind;
        }

    }
}
