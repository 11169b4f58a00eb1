/*
 * Screen for filing a company-action declaration. The user enters company code, security code,
 * exercise code and quantity, and picks a business type from a spinner. After the input checks and
 * a confirmation dialog, a request carrying these fields and the session's holder account is sent.
 * Its 282 reply shows the request id and clears the form. When the counter_type preference is 2, a
 * 124 query also fills a list, and tapping a row copies its codes into the inputs. One listener
 * handles both replies and re-enables the declare button after any reply or error.
 */
package com.wellebex.hk.hugangtong;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request2.HkdcBusinessRequest;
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

import java.util.List;

public class HKCompanyActionDeclarationActivity extends AbstractTradeActivity{

    // 申报业务类型
    private String[] businessNames = {"公司收购申报业务", "公司收购撤销申报", "公司收购查询申报", "公司招股申报业务", "公司招股撤销申报",
            "公司招股查询申报", "供股行权申报业务", "供股行权撤销申报", "供股行权查询业务", "红利现金选择权申报", "红利现金选择权撤销申报",
            "红利现金选择权查询申报"};
    /**
     * Shorter list for the fzzq app type, without the cancel entries; getSelectedBusinessCode maps
     * its positions back onto the full list's codes.
     */
    private String[] fzzqBusinessNames = {"公司收购申报业务", "公司收购查询申报", "公司招股申报业务", "公司招股查询申报", "供股行权申报业务", "供股行权查询业务",
            "红利现金选择权申报", "红利现金选择权查询申报"};
    //查询结果数据
    private ColumnIndexBusiness selectedRecord;

    private EditText companyCodeEt;// 公司代码
    private EditText stockCodeEt;// 证券代码
    private EditText authorityCodeEt;// 行权代码
    private EditText declarationCountEt;// 申报数量
    private Spinner businessTypeSpinner;// 申报业务类型
    private Button declareButton;

    private TitleListView titleListView;//查询结果列表
    private TitleListViewAdapter titleListViewAdapter;//查询结果列表
    private TradeQueryBusiness queryBusiness;
    /**
     * Holds the session's holder account for market "G", or empty if there is none, and is sent as
     * the request's stock account.
     */
    private String exchangeType;
    private TextView codeTv,authorityTv;
    private String infoKind;

    @Override
    protected void onSetContentView(Context context, ViewGroup contentLayout) {
        View.inflate(context, R.layout.trade_stock_hk_company_action_vote_layout, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        //初始化查询业务对象
        queryBusiness= TradeBusinessFactory.createQueryBusiness("");

        // Falls back to an empty string so a missing holder account is never sent as null.
        exchangeType = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderAccount("G", 0);
        if(exchangeType==null){
            exchangeType = "";
        }

        // Views are bound before the optional query is sent, because its reply handler touches
        // declareButton and the list adapter.
        initViews();

        // Only counter type 2 sends the list query and, further down, makes the list visible.
        if (ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2) {
            applyFontScale();
        }
    }

    /**
     * 发送 exchange_type 为 G 的 124 查询请求
     */
    private void applyFontScale() {
        // The reply comes back through networkListener to showQueryResult, which fills the list
        // and keeps the rows for taps.
        ColumnIndexBusiness tradeRecentQueryEntrustBusiness = new ColumnIndexBusiness(103, 124);
        tradeRecentQueryEntrustBusiness.insertString("exchange_type", "G");
        TradeRequests.sendDecorated(tradeRecentQueryEntrustBusiness, networkListener, true);
    }

    private NetworkEventHandler networkListener = new NetworkEventHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            // Runs for every reply, including the 124 list, so any response unlocks declaring
            // after a submit has disabled the button.
            declareButton.setEnabled(true);
            INetworkEvent event = (INetworkEvent) msg.obj;
            // 公司行为申报应答
            if (282 == event.getFunctionId()) {

                final HkdcBusinessRequest request = new HkdcBusinessRequest(event.getMessageBody());
                // The success dialog is built on the UI thread; confirming it clears all four
                // inputs before it closes.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Dialog width is about three quarters of the screen width, truncated to
                        // an int; e.g. a 1080-pixel-wide screen gives 806.
                        new CommonSelectDialog.Builder(HKCompanyActionDeclarationActivity.this)
                                .setTitle("提示")
                                .setMessage("公司行为申报成功，请求号:" + request.getRequestId())
                                .setConfirmButton("确定", new CommonSelectDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClickListener(CommonSelectDialog dialog) {
                                        clearInputs();
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .setGravity(Gravity.CENTER)
                                .setTextSize(14)
                                .showAt(0, 0, (int) (CommonUtils.getScreenWidth() * 0.747f));
                    }
                });
            } else if (124 == event.getFunctionId()) {
                showQueryResult(event);
            }
        }

        @Override
        public void errorResult() {
            declareButton.setEnabled(true);
        }
    };


    /**
     * Runs on the UI thread: queryBusiness turns the reply into rows and titles. If the layout has
     * no list, the adapter is null and nothing is stored, selectedRecord included.
     */
    private void showQueryResult(final INetworkEvent event) {
        final ColumnIndexBusiness request = new ColumnIndexBusiness(event.getMessageBody());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<QueryItem> datas = queryBusiness.getItems(event);
                if (titleListViewAdapter == null) {
                    return;
                }
                titleListViewAdapter.setRows(datas);
                titleListViewAdapter.setTitleData(queryBusiness.getTitle());
                titleListView.fillTitles(titleListViewAdapter);
                titleListViewAdapter.notifyDataSetChanged();
                // A separate packet over the same reply body is kept so a row tap can read that
                // row's columns by index.
                selectedRecord = new ColumnIndexBusiness(event.getMessageBody());
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        this.companyCodeEt = (EditText)findViewById(R.id.trade_hk_company_code_et);
        this.codeTv = (TextView)findViewById(R.id.code_tv);
        this.authorityTv = (TextView)findViewById(R.id.authority_tv);
        this.stockCodeEt = (EditText)findViewById(R.id.trade_hk_zhengquan_code_et);
        this.authorityCodeEt = (EditText)findViewById(R.id.trade_hk_authority_code_et);
        this.declarationCountEt = (EditText)findViewById(R.id.trade_hk_declaration_count_et);

        // Attaches the four inputs to the app's own soft keyboard, which scrolls within the given
        // ScrollView.
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(companyCodeEt, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(stockCodeEt, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(authorityCodeEt, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(declarationCountEt, 0);
        mSoftKeyBoardForEditTextBuilder.setScrollView((ScrollView)findViewById(R.id.sv));

        titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
        // The list is optional in the layout; the adapter, the menu listener and the visibility
        // change all depend on this check.
        if (titleListView != null) {
            titleListViewAdapter = new TitleListViewAdapter(this);
            titleListView.setAdapter(titleListViewAdapter);
            titleListView.setOnItemMenuClickListener(menuClickListener);
        }

        if (titleListView != null && ConfigManager2.getInstance().getPreferences().getInt("counter_type") == 2) {
            titleListView.setVisibility(View.VISIBLE);

        }

        this.businessTypeSpinner = (Spinner) findViewById(R.id.business_type);
        ArrayAdapter<String> adapter;
        // The fzzq app type gets the shorter list, so spinner positions mean different entries
        // depending on this preference.
        if (ConfigManager2.getInstance().getPreferences().getString("app_type").equals("fzzq")) {
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_mktbuy, fzzqBusinessNames);
        } else {
            adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_mktbuy, businessNames);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        businessTypeSpinner.setAdapter(adapter);

        this.declareButton = (Button) findViewById(R.id.declaration);
        this.declareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation opens only when the inputs pass, and the custom keyboard is
                // hidden first.
                if (HKCompanyActionDeclarationActivity.this.validateInput()) {
                    mSoftKeyBoardForEditTextBuilder.dismiss();
                    DialogHelper.showSelectDialogTwoButtons(HKCompanyActionDeclarationActivity.this,"提示",
                            getString(R.string.hs_hk_is_apply_commit), "取消", new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                }
                            }, "确定", new CommonSelectDialog.OnDialogClickListener() {
                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    dialog.dismiss();
                                    HkdcBusinessRequest request = new HkdcBusinessRequest();
                                    request.setCompanyCode(HKCompanyActionDeclarationActivity.this.companyCodeEt.getText().toString().trim()); //公司代码
                                    // The code's first character picks the report type and the
                                    // rest is the business code; e.g. "1H64" gives report type HCD
                                    // and business code "H64".
                                    String code = getSelectedBusinessCode();//申报业务代码
                                    request.insertString("hkdc_report_type", toReportType(code.charAt(0)));//申报类别
                                    request.setBusinessCode(code.substring(1, code.length()));// 业务代码

                                    // In either authority-code mode, the exercise code is sent in
                                    // the stock code field in place of the security code.
                                    if(CommonUtils.isAuthorityCodeBroker() || CommonUtils.isAuthorityCodeCounter()){
                                        request.setStockCode(HKCompanyActionDeclarationActivity.this.authorityCodeEt.getText().toString().trim());//行权代码
                                    }else{
                                        request.setStockCode(HKCompanyActionDeclarationActivity.this.stockCodeEt.getText().toString().trim());// 证券代码
                                    }
                                    request.setDeclarationAmount(HKCompanyActionDeclarationActivity.this.declarationCountEt.getText().toString().trim());//申报数量
                                    request.setStockAccount(exchangeType);
                                    TradeRequests.sendDefault(request, networkListener);
                                    // Stays disabled until the listener sees a reply or an error,
                                    // which blocks a second submit while one is pending.
                                    HKCompanyActionDeclarationActivity.this.declareButton.setEnabled(false);
                                }
                            });
                }
            }
        });
    }

//    业务代码首位 -> 申报类别
//    0 -> HSB
//    1 -> HCD
//    2 -> HCX
    private String toReportType(char c){
       switch(c){
           case '0':
               return "HSB";
           case '1':
               return "HCD";
           case '2':
               return "HCX";
       }
       // Reached for any character other than 0, 1 or 2, which gives an empty report type.
       return "";
    }

    /**
     * 验证输入的信息 包括是否为空，是否合规
     */
    private boolean validateInput() {
        // Checks run in order and only the first failure's message is kept; text stays empty when
        // every check passes.
        String text = "";
        if ("".equals(this.companyCodeEt.getText().toString().trim())) {
            text = getString(R.string.hs_hk_company_code_not_null);
        } else if ("".equals(this.stockCodeEt.getText().toString().trim())) {
            text = getString(R.string.hs_hk_quote_code_not_null);
        } else if ((CommonUtils.isAuthorityCodeBroker() || CommonUtils.isAuthorityCodeCounter())
                && "".equals(this.authorityCodeEt.getText().toString().trim())) {
            // The exercise-code check is only required in the authority-code modes and reuses the
            // security-code message.
            text = getString(R.string.hs_hk_quote_code_not_null);
        } else if ("".equals(this.declarationCountEt.getText().toString().trim())) {
            text = getString(R.string.hs_hk_apply_num_more_zero);
        } else if ("0".equals(this.declarationCountEt.getText().toString().trim())) {
            text = getString(R.string.hs_hk_apply_num_more_zero);
        }
        // "".endsWith(text) is true only when text is empty, so this means no check failed.
        if ("".endsWith(text)) {
            return true;
        }

        DialogHelper.showMessageWithButton(this, "提示", text, "确定",new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
            }
        });
        return false;
    }

    /**
     * 清空输入框的内容
     */
    private void clearInputs() {
        this.companyCodeEt.setText("");
        this.stockCodeEt.setText("");
        this.authorityCodeEt.setText("");
        this.declarationCountEt.setText("");
    }

    /**
     * 获取选中的业务类型对应的业务代码
     */
    private String getSelectedBusinessCode() {
        String busniessCode = "";
        int position = this.businessTypeSpinner.getSelectedItemPosition();
        // fzzq lists only the declare and query entries of each group of three.
        if (ConfigManager2.getInstance().getPreferences().getString("app_type").equals("fzzq")) {
            // Example: fzzq position 3 gives 3/2*3 + 3%2*2 = 3 + 2 = 5, the full list's second
            // query entry; position 4 gives 6.
            position = position / 2 * 3 + position % 2 * 2;
        }
        // For a full-list position, the leading digit is position % 3 and the suffix is H6
        // followed by 3 plus position / 3; e.g. position 7 gives "1H65". An unknown position
        // returns an empty code.
        switch (position) {
            case 0: {
                busniessCode = "0H63";
            }
            break;
            case 1: {
                busniessCode = "1H63";
            }
            break;
            case 2: {
                busniessCode = "2H63";
            }
            break;
            case 3: {
                busniessCode = "0H64";
            }
            break;
            case 4: {
                busniessCode = "1H64";
            }
            break;
            case 5: {
                busniessCode = "2H64";
            }
            break;
            case 6: {
                busniessCode = "0H65";
            }
            break;
            case 7: {
                busniessCode = "1H65";
            }
            break;
            case 8: {
                busniessCode = "2H65";
            }
            break;
            case 9: {
                busniessCode = "0H66";
            }
            break;
            case 10: {
                busniessCode = "1H66";
            }
            break;
            case 11: {
                busniessCode = "2H66";
            }
            break;
            default:
                break;
        }
        return busniessCode;
    }

    /**
     * 查询列表的条目点击事件
     */
    private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 menu, int position, int index) {
        }

        @Override
        public void onItem(int dataPos) {
            // Needs a stored 124 reply, since selectedRecord is only set in showQueryResult. The
            // tap moves its cursor to the tapped row before the columns are read, and infoKind is
            // only stored.
            selectedRecord.setIndex(dataPos);
            //证券代码
            String stockCode = selectedRecord.getString("stock_code");
            //行权代码
            String authorityCode = selectedRecord.getString("authority_code");
            //公司代码
            String companyCode = selectedRecord.getString("hkdc_corpbehavior_code");
            //讯息种类
            infoKind = selectedRecord.getString("info_kind");
            companyCodeEt.setText(companyCode);
            stockCodeEt.setText(stockCode);
            authorityCodeEt.setText(authorityCode);
        }
    };

}
