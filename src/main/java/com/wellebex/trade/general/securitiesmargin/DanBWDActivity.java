/*
 * Runs the screen that either pledges stock as collateral or returns it, chosen by the
 * next_activity_id extra, which sets isPledge. onWellebexInitPage reads the
 * margin_guarantee_submit preference into submitMode, builds the views and listeners, and asks for
 * holdings. Typing or picking a six-character code sends a code lookup, and handleStockSelected
 * then sets exchangeType, fills the account choices and, depending on submitMode, sends further
 * account, ratio or holding queries. Every reply comes back through the one handler, which
 * dispatches by event id and function id and writes shared fields such as stockInfo, exchangeType,
 * accountItems and serialNo. The OK button ends in sendEntruest, reached through
 * NewStockPermissionChecker, and in auto-submit pledge mode a freeze reply must arrive first.
 */
package com.wellebex.trade.general.securitiesmargin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.request2.AssureRatioQuery;
import com.wellebex.armo.sdk.common.busi.request2.EnableAmountQueryRequest;
import com.wellebex.armo.sdk.common.busi.request2.EntrustRequest;
import com.wellebex.armo.sdk.common.busi.request2.StockHoldingQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.AmountQuery;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoDetailRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockRequestNumRequest;
import com.wellebex.armo.sdk.common.busi.request3.TransferRequest;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.general.R;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.newstock.base.NewStockPermissionChecker;
import com.wellebex.winner.trade.biz.newstock.base.Operation;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.TradeQueryListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DanBWDActivity extends AbstractTradeActivity {
    /**
     * Shows a failed-entrust result dialog with the given text and one confirm button that only
     * closes it. The handler uses it on the pledge failure paths, where a freeze undo may follow
     * separately.
     */
    private static void showResultDialog(Activity activity, String messageInfo) {
        DialogHelper.showEntrustResult(activity, false, messageInfo, "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
            @Override
            public void OnClick(Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 担保股品提交方式 控制
     */
    private int applyFontScale() {
        // Returns the same integer preference that onWellebexInitPage stores in submitMode.
        // initViews and sendEntruest compare it with 2 to choose between typed counterpart account
        // and seat fields and the account picker line.
        return ConfigManager2.getInstance().getPreferences().getInt("margin_guarantee_submit");
    }

    @Override
    protected void onSetContentView(Context paramContext,
                                    ViewGroup paramViewGroup) {
        // The layout is inflated into the container from getMainLayout, not into the view group
        // passed in.
        View.inflate(paramContext,
                R.layout.trade_securitiesmargin_dbw_activity,
                getMainLayout());
    }

    /**
     * Current stock for the form. Null means no usable code is loaded, and validateInput rejects
     * both null and a stock without a name.
     */
    private StockInfo stockInfo;
    /**
     * Stays 0 until onWellebexInitPage reads the preference. Modes 0 and 4 use the session holder
     * list, 1 to 3 take other paths, and 4 alone sends the extra available-amount query.
     */
    private int submitMode = 0;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        Intent intent = this.getIntent();

        // Only two next-activity ids are handled. Any other value leaves isPledge false, so the
        // screen runs as a return.
        String nextActivityId = intent.getStringExtra("next_activity_id");
        // 此处,设置Activity行为的参数
        if (nextActivityId.equals("1-21-9-4-1")) {
            // When no linked session exists in modes 0 or 4, this forwards to another screen with
            // dbw_login set and finishes. The return stops views and queries from being set up on
            // an activity that is already finishing.
            if (canSkipSubmit()) {
                intent.putExtra("dbw_login", true);
                ActivityRouter.forward(this, "1-21-9-4-6",
                        intent);
                finish();
                return;
            }
            // isPledge must be set before initViews, which reads it to hide the available-amount
            // row or bind availableAmountText.
            isPledge = true;
        } else if (nextActivityId.equals("1-21-9-4-2")) {
            if (canSkipBack()) {
                intent.putExtra("dbw_login", false);
                ActivityRouter.forward(this, "1-21-9-4-6", intent);
                finish();
                return;
            }
            isPledge = false;
        }
        // Any mode other than 0 turns off auto submit. For example, mode 0 sends a pledge through
        // a freeze, then the 711 reply, then submitOrder, while mode 3 goes straight to
        // submitOrder from the confirm dialog.
        submitMode = ConfigManager2.getInstance().getPreferences().getInt("margin_guarantee_submit");
        if (submitMode != 0) {
            autoSubmit = false;
        } // 非0时不自动提交
        userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession();
        // The order matters. Views exist before initListeners attaches to them, accountMap exists
        // before any holding reply writes to it, and the holdings request goes last so its reply
        // finds the list view ready.
        initViews();
        accountMap = new HashMap<String, String>();
        initListeners();
        requestAccountList();
        // The checker owns the final step. submitOrder hands the order to it, and only its call
        // back into submit() sends the entrust. The getters give it the loaded code, the shown
        // name, the current exchange type, and an account taken from the spinner when pledging or
        // from the typed field when returning.
        submitHelper = new NewStockPermissionChecker(this, new Operation() {

            @Override
            public void submit() {
                sendEntruest();
            }

            @Override
            public String getCode() {
                // validateInput runs in submitOrder before the checker is called, so stockInfo is
                // non-null at that point on that path.
                return stockInfo.getCode();
            }

            @Override
            public String getStockName() {
                return stockNameText.getText().toString();
            }

            @Override
            public String getExchangeType() {
                return exchangeType;
            }

            @Override
            public String getAccount() {
                return isPledge ? getSelectedAccount(stockAccountSpinner) : stockAccountEdit.getText().toString();
            }

            @Override
            public void cancelSubmit() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the field is cleared. queryMaxAmount and the 714 reply
        // path test handler for null before sending follow-up queries.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Holds the fund account from holder replies or the session. It is sent as the counterpart
     * fund account in the entrust and as the fund account in freeze and unfreeze requests.
     */
    private TextView counterpartAccountText;

    private EditText stockAccountEdit;

    private EditText seatNoEdit;

    private String accountCode;

    private EditText quantityEdit;

    private String exchangeType;

    private String seatNo;

    /**
     * Maps a stock code to the enable amount from holding replies. Several rows for one code
     * overwrite each other, so the last row wins.
     */
    private HashMap<String, String> accountMap;

    private Spinner stockAccountSpinner;

    private ClientSession userInfo;

    private Button okButton;

    /**
     * Built by delStockType from the 105 reply and passed to the checker in submitOrder. It keeps
     * whatever the last such reply set.
     */
    private NewStockAccount stockTypeHelper;
    private NewStockPermissionChecker submitHelper;

    /**
     * Event id of the pending holdings query from requestAccountList. The handler sends the
     * matching reply to the chicang list and then puts the id back to -1.
     */
    private int requestId = -1;

    private void initViews() {
        stockAccountSpinner = (Spinner) findViewById(R.id.myStockAccountSp);
        stockNameText = (TextView) findViewById(R.id.name_tv);
        stockCodeEdit = (AutoCompleteTextView) findViewById(R.id.code_et);
        stockCodeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A drop-down row click moves the saved lookup dataset to that row before handling
                // it. This relies on stockQueryResult, which handleStockQuery stored when it
                // opened the drop-down.
                stockQueryResult.setIndex(position);
                handleStockSelected(stockQueryResult);
            }
        });
        counterpartAccountText = (TextView) findViewById(R.id.duiFangZiJinAccount);
        // When pledging, the row is hidden and availableAmountText stays null. The watcher and
        // resetForm write to it only when isPledge is false.
        TableRow hiddenRow = (TableRow) findViewById(R.id.com_num_no);
        if (!isPledge) {
            availableAmountText = (TextView) findViewById(R.id.buy_sell_amount);
        } else {
            hiddenRow.setVisibility(View.GONE);
        }
        LinearLayout ptstockaccountline = (LinearLayout) findViewById(R.id.ptstockaccountline);
        ptAccountText = (TextView) findViewById(R.id.pt_sa_editText);
        ImageView ptButton = (ImageView) findViewById(R.id.pt_sa_btn);
        LinearLayout ptButtonbac = (LinearLayout) findViewById(R.id.pt_sa_btn_bac);
        quantityEdit = (EditText) findViewById(R.id.shuLiang);
        // Quantity accepts digits only, so Integer.parseInt in the OK handler fails only on empty
        // or overflowing input.
        quantityEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789"));
        okButton = (Button) findViewById(R.id.ok_button);

        stockAccountEdit = (EditText) findViewById(R.id.com_stockaccoutn_et);
        seatNoRow = (TableRow) findViewById(R.id.input_com_seat_no_row);
        stockAccountRow = (TableRow) findViewById(R.id.com_stock_account);
        seatNoEdit = (EditText) findViewById(R.id.com_seat_no_et);
        ScrollView sv = (ScrollView) findViewById(R.id.sv);

        // 智能软键盘
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        // The scroll view is handed to the keyboard manager, and each field is registered with a
        // keyboard type value.
        mSoftKeyBoardForEditTextBuilder.setScrollView(sv);
        mSoftKeyBoardForEditTextBuilder.addEditText(stockCodeEdit, StockCodeKeyBoardType);
        mSoftKeyBoardForEditTextBuilder.addEditText(quantityEdit, 0);

        // In mode 2, the typed stock account field replaces the picker line and gets its own
        // keyboard. In every other mode the picker line is shown. The seat row is visible in both
        // cases.
        if (applyFontScale() == 2) {
            ptstockaccountline.setVisibility(View.GONE);
            stockAccountEdit.setVisibility(View.VISIBLE);
            seatNoRow.setVisibility(View.VISIBLE);

            //添加键盘
            mSoftKeyBoardForEditTextBuilder.addEditText(stockAccountEdit, 5);
            mSoftKeyBoardForEditTextBuilder.addEditText(seatNoEdit, 0);
        } else {
            ptstockaccountline.setVisibility(View.VISIBLE);
            stockAccountEdit.setVisibility(View.GONE);
            seatNoRow.setVisibility(View.VISIBLE);

            //添加键盘
            mSoftKeyBoardForEditTextBuilder.addEditText(seatNoEdit, 0);

        }
        // In modes 0 and 4 the choices come from the linked session's sorted holders. Other modes
        // use accountItems, which the holder and holding replies fill. An absent source means the
        // click does nothing.
        ptButtonbac.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(submitMode == 0 || submitMode == 4){
                    if(userInfo == null || userInfo.getSortedHolders() == null){
                        return;
                    }
                    // Row 0 holds exchange types and row 1 holds accounts at the same index. Each
                    // choice is labelled "exchange name-account", the same form that
                    // TradeAccountUtils.getAccount later parses.
                    CharSequence[][] holdAccList = userInfo.getSortedHolders();
                    if(holdAccList != null){
                        final int len = holdAccList[0].length;
                        String[] ojbs = new String[len];
                        for (int i = 0; i < len; i++) {
                            ojbs[i] = AccountUtils.getExchangeName(holdAccList[0][i].toString()) + "-" + holdAccList[1][i].toString();
                        }
                        showAccountChoice(ojbs);
                    }
                }else{
                    if (accountItems == null) {
                        return;
                    }
                    final int len = accountItems.size();
                    String[] ojbs = new String[len];
                    for (int i = 0; i < len; i++) {
                        ojbs[i] = accountItems.get(i);
                    }
                    showAccountChoice(ojbs);
                }
            }
        });
        stockAccountSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The spinner handler only reads the chosen text. Errors while doing so
                        // are logged, not thrown.
                        try {
                            TextView textview = (TextView) view;
                            if (textview == null) {
                                return;
                            }
                            CharSequence select = textview.getText();
                            String curStockAccount = String.valueOf(select);
                            if (textview != null) {
                                CommonUtils.isEmptyOrZero(curStockAccount);
                            }
                        } catch (Exception e) {
                            LogUtils2.error("HSEXCEPTION", e.getMessage());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        chicangListView = (TradeQueryListView) findViewById(R.id.chicang_view);

        chicangListView.initView();

        chicangListView.setOnChiCangItemClickListener(new TradeQueryListView.OnChiCangItemClickListener() {

            @Override
            public void onClick(String code, String stockName, String avilableAmount, String canUseAmount) {
                // Zero drop-down height keeps the code suggestions from opening. onChiCangSelected
                // then sets the code, and the text watcher starts the lookup.
                stockCodeEdit.setDropDownHeight(0);
                onChiCangSelected(code, stockName, avilableAmount, canUseAmount);
            }
        });
    }

    /**
     * Returns true only when the submit preference is 0 or 4 and no linked session exists. For
     * example, mode 4 with a null linked session gives true, and mode 3 gives false whatever the
     * session.
     */
    private boolean canSkipSubmit() {
        int submitMode = ConfigManager2.getInstance().getPreferences().getInt("margin_guarantee_submit");
        if (submitMode == 0 || submitMode == 4) {
            ClientSession userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession();
            if (userInfo == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same test as canSkipSubmit, but on the margin_guarantee_back preference, and used for the
     * return screen.
     */
    private boolean canSkipBack() {
        int submitMode = ConfigManager2.getInstance().getPreferences().getInt("margin_guarantee_back");
        if (submitMode == 0 || submitMode == 4) {
            ClientSession userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession();
            if (userInfo == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A single-choice dialog with nothing preselected (-1). A pick closes it and writes the label
     * into ptAccountText, which later account, freeze and holding calls parse with
     * TradeAccountUtils.getAccount.
     */
    private void showAccountChoice(final String[] items) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(DanBWDActivity.this, android.R.style.Theme_Light);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctw, android.R.layout.simple_list_item_1, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ptAccountText.setText(items[which]);
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Runs only for a return in mode 4. Each filter is set only when non-empty, the entrust
     * property is fixed at R1, and the 701 reply fills the available-amount text.
     */
    private void sendSpecialEntrust() {
        if (isPledge || submitMode != 4) {
            return;
        }
        EnableAmountQueryRequest request = new EnableAmountQueryRequest();
        if (!TextUtils.isEmpty(exchangeType)) {
            request.setExchangeType(exchangeType);
        }
        String code = stockCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            request.setStockCode(code);
        }
        String account = getSelectedAccount(stockAccountSpinner);
        if (!TextUtils.isEmpty(account)) {
            request.setStockAccount(account);
        }
        request.setEntrustProp("R1");
        TradeRequests.sendRequest(request, handler);
    }

    @Override
    public CharSequence getCustomeTitle() {
        if (isPledge) {
            return getResources().getString(R.string.rr_dbwdtj);
        } else {
            return getResources().getString(R.string.rr_dbwdfh);
        }
    }

    private void initListeners() {
        // Fills the spinner from the session holders before the code watcher is attached, so the
        // spinner has entries when the first lookup reply selects one by exchange.
        refreshAccounts(true);
        LimitedInputWatcher watcher = new LimitedInputWatcher(1, 6);

        watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                // A code callback that saw "-" sets this flag, and the next size callback is then
                // skipped once and clears the flag.
                if (skipTextChange) {
                    skipTextChange = false;
                    return;
                }
                // A full six-character code that differs from the loaded stock clears the name and
                // quantity, refills the spinner and sends the code lookup, which comes back as
                // 217. exchangeType becomes "" rather than null, so the holder replies filter rows
                // by exchange instead of taking every row.
                if (s.length() == 6 && (stockInfo == null || !stockInfo.getStockCode().equals(s))) {
                    resetStockInput();
                    exchangeType = "";
                    TradeRequests.queryStockCode(handler, 4, s.toString());
                    // Scans the holdings dataset from the last holdings reply for the typed code.
                    // The cost_price of the last matching row is kept and later sent with the
                    // entrust.
                    if (chicangDataSet != null) {
                        for (int i = 0; i < chicangDataSet.getRowCount(); i++) {
                            chicangDataSet.setIndex(i);
                            if (s.equals(chicangDataSet.getString("stock_code"))) {
                                costPrice = chicangDataSet.getString("cost_price");
                            }
                        }
                    }
                    // For a return outside mode 4, the available amount comes from the
                    // enable_amount of the matching holding row. Mode 4 gets it from the 701 reply
                    // instead.
                    if (!isPledge && submitMode != 4) {

                        if (chicangDataSet != null) {
                            for (int i = 0; i < chicangDataSet.getRowCount(); i++) {
                                chicangDataSet.setIndex(i);
                                if (s.equals(chicangDataSet.getString("stock_code"))) {
                                    String availableAmount = chicangDataSet.getString("enable_amount");
                                    if (!isPledge) {
                                        availableAmountText.setText(availableAmount);
                                    }
                                }
                            }
                        }
                    }
                }
                // A partial code of 1 to 5 characters clears the dependent fields and sets
                // codeCleared. For example, typing "60" clears the name, and deleting back to ""
                // then runs resetForm once. Reaching 6 characters leaves the flag as it is.
                if (s.length() == 0 || s.length() == 6) {
                    if (codeCleared && s.length() == 0) {
                        codeCleared = false;
                        resetForm();
                    }
                } else {
                    codeCleared = true;
                    stockNameText.setText("");
                    quantityEdit.setText("");
                    stockInfo = null;
                    if (!isPledge) {
                        availableAmountText.setText("");
                    }
                    stockAccountEdit.setText("");
                    seatNoEdit.setText("");
                    stockCodeEdit.setDropDownHeight(0);
                }
            }
        });

        watcher.setCodeListener(new TextCodeListener() {
            @Override
            public void onTextOther(CharSequence content) {
                if (content.toString().equals("-")) {
                    skipTextChange = true;
                }
            }
        });
        stockCodeEdit.addTextChangedListener(watcher);
        okButton.setOnClickListener(okClickListener);
    }

    /**
     * Selects the spinner entry for the current exchange and clears the quantity. With null it
     * shows a message and keeps a placeholder with only the code, and validateInput rejects that
     * placeholder because it has no name. A kind of 0 also shows the message and clears stockInfo.
     * Otherwise focus moves to the quantity keyboard.
     */
    private void applyStockInfo(StockInfo info) {
        stockInfo = info;
        String code = stockCodeEdit.getText().toString();
        selectAccountByExchange(code);
        quantityEdit.setText("");
        clearQuantity();
        if (stockInfo == null) {
            stockNameText.setText("");
            DialogHelper.showMessage(DanBWDActivity.this, "无此代码，或该账号不支持此类股票交易");
            stockInfo = new StockInfo();
            stockInfo.setStockCode(code);
        } else {
            stockNameText.setText(stockInfo.getStockName());
            if (stockInfo.getKind() == 0) {
                DialogHelper.showMessage(DanBWDActivity.this, "无此代码，或该账号不支持此类股票交易");
                stockInfo = null;
                clearQuantity();
            }
            // The keyboard is dismissed before it is shown again on the quantity field, so the one
            // left open from the code field is replaced.
            if (mSoftKeyBoardForEditTextBuilder.isShowing()) {
                mSoftKeyBoardForEditTextBuilder.dismiss();
            }
            quantityEdit.requestFocus();
            mSoftKeyBoardForEditTextBuilder.showKeyboard(quantityEdit);

        }
    }

    private void clearQuantity() {
        quantityEdit.setText("");
    }

    /**
     * Unlike resetForm, this keeps the code text. That matters because it runs from inside the
     * watcher just before the lookup for that code.
     */
    private void resetStockInput() {
        stockNameText.setText("");
        quantityEdit.setText("");
        refreshAccounts(true);
    }

    /**
     * Clears the code too, which fires the watcher with length 0. codeCleared is then forced
     * false, so the form is not reset again on the next change.
     */
    private void resetForm() {
        stockNameText.setText("");
        stockCodeEdit.setText("");
        quantityEdit.setText("");
        stockInfo = null;
        stockInfo = null;
        if (!isPledge) {
            availableAmountText.setText("");
        }
        stockCodeEdit.requestFocus();
        stockAccountEdit.setText("");
        seatNoEdit.setText("");
        codeCleared = false;
    }

    /**
     * Rebuilds the spinner from the current session's sorted holders each time, in the same order
     * that selectAccountByExchange and handleStockSelected index into.
     */
    private void refreshAccounts(final boolean select) {
        fillSpinnerFromArray(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders(), stockAccountSpinner);
    }

    /**
     * Labels are "exchange name-account" in holder order. A null holder array leaves the spinner
     * as it was.
     */
    private void fillSpinnerFromArray(CharSequence[][] holdAccList, Spinner spin) {
        if (holdAccList != null) {
            final int len = holdAccList[0].length;
            CharSequence[] ojbs = new CharSequence[len];
            for (int i = 0; i < len; i++) {
                ojbs[i] = AccountUtils.getExchangeName(holdAccList[0][i]).toString() + "-" + holdAccList[1][i];
            }
            ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(
                    this, android.R.layout.simple_spinner_item, ojbs);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin.setAdapter(adapter2);
        }
    }

    /**
     * Both fields must be non-empty and non-zero first. Five summary rows are then shown for
     * confirmation. A pledge is validated and parsed here. In auto-submit, confirming freezes
     * first and the entrust follows the 711 reply; otherwise confirming calls submitOrder. A
     * return calls submitOrder, which does its own validation.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.ok_button) {
                return;
            }
            if (CommonUtils.isEmptyOrZero(stockCodeEdit.getText().toString())) {
                DialogHelper.showMessage(DanBWDActivity.this, "股票代码不能为0或空，请确认并重新输入");
                return;
            }
            if (CommonUtils.isEmptyOrZero(quantityEdit.getText().toString())) {
                DialogHelper.showMessage(DanBWDActivity.this, "股票数量不能为0或空，请确认并重新输入");
                return;
            }
            ListDialogItem stockCode = new ListDialogItem("股票代码", stockCodeEdit.getText().toString());
            ListDialogItem stockName = new ListDialogItem("股票名称", stockNameText.getText().toString());
            ListDialogItem quantity = new ListDialogItem("委托数量", quantityEdit.getText().toString());
            ListDialogItem ptCount = new ListDialogItem("普通股东", ptAccountText.getText().toString());
            ListDialogItem ptSeat = new ListDialogItem("普通席位", seatNoEdit.getText().toString());

            ArrayList<ListDialogItem> dialogItems = new ArrayList<ListDialogItem>();
            dialogItems.add(stockCode);
            dialogItems.add(stockName);
            dialogItems.add(quantity);
            dialogItems.add(ptCount);
            dialogItems.add(ptSeat);
            String content = "股票代码" + stockCodeEdit.getText();
            content += "\n股票名称" + stockNameText.getText();
            content += "\n委托数量" + quantityEdit.getText().toString();
            content += "\n普通股东" + ptAccountText.getText().toString();
            content += "\n普通席位" + seatNoEdit.getText().toString();

            if (isPledge) {// 担保品提交
                if (!validateInput()) {
                    return;
                }
                // Integer.parseInt handles leading zeros, so "00100" gives 100. Input too large
                // for an int, such as "99999999999", throws and shows a toast.
                int num;
                try {
                    num = Integer.parseInt(quantityEdit.getText().toString());
                } catch (Exception e) {
                    ToastUtil.showShortToast(getString(R.string.hs_tg_input_num_err));
                    return;
                }
                if (num > 0) {
                    if (isPledge && isAutoSubmit()) {
                        // OK stays disabled while the dialog is open, and both buttons enable it
                        // again, so a second tap cannot stack a second freeze.
                        okButton.setEnabled(false);
                        mSoftKeyBoardForEditTextBuilder.dismiss();
                        DialogHelper.showTradeListDialog(new OnDialogClickListener() {
                            @Override
                            public void onClickListener(ListDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                okButton.setEnabled(true);
                            }
                        }, new OnDialogClickListener() {
                            @Override
                            public void onClickListener(ListDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                requestFreeze();
                                okButton.setEnabled(true);
                            }
                        }, getActivity(), dialogItems, "").create().show();

                    } else {
                        mSoftKeyBoardForEditTextBuilder.dismiss();
                        DialogHelper.showTradeListDialog(new OnDialogClickListener() {
                            @Override
                            public void onClickListener(ListDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }, new OnDialogClickListener() {
                            @Override
                            public void onClickListener(ListDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                submitOrder();
                            }
                        }, getActivity(), dialogItems, "").create().show();
                    }
                } else {
                    ToastUtil.showToastById(R.string.amountiszero);
                }
                // Cleared after every pledge OK, while the dialog is still open. A serial from an
                // earlier freeze is not reused, and this attempt's serial is set only when its 711
                // reply arrives.
                serialNo = "";
            } else {
                // For a return, the cancel button enables OK again only when it gets a dialog
                // object, while confirm always enables it after calling submitOrder.
                okButton.setEnabled(false);
                mSoftKeyBoardForEditTextBuilder.dismiss();
                DialogHelper.showTradeListDialog(new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                            okButton.setEnabled(true);
                        }
                    }
                }, new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        submitOrder();
                        okButton.setEnabled(true);
                    }
                }, getActivity(), dialogItems, "").create().show();
            }
        }
    };

    /**
     * Shortcut that formats each entry with TradeAccountUtils.formatAccount before showing it.
     */
    private void fillSpinnerFromList(ArrayList<String> accountItems,
                                     Spinner spin) {
        fillSpinnerFromList(accountItems, spin, true);
    }

    private void fillSpinnerFromList(ArrayList<String> accountItems,
                                     Spinner spin, boolean convert) {
        CharSequence[] ojbs = new CharSequence[accountItems.size()];
        for (int i = 0; i < accountItems.size(); i++) {
            if (convert) {
                ojbs[i] = TradeAccountUtils.formatAccount(accountItems.get(i));
            } else {
                ojbs[i] = accountItems.get(i);
            }
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                this, android.R.layout.simple_spinner_item, ojbs);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
    }

    /**
     * For one particular app_type value, a return asks for the returnable amount of the loaded
     * stock, but only while the handler and stockInfo exist. Every other case sends a ratio query
     * for the given code and current exchange, and its reply comes back as 714.
     */
    private void queryMaxAmount(String code) {
        if ("hxzq".equals(ConfigManager2.getInstance().getPreferences().getString("app_type")) && !isPledge) {
            if (handler != null && stockInfo != null) {
                TradeRequests.queryReturnableAmount(handler, stockInfo.getStockCode());
            }
        } else {
            AssureRatioQuery req = new AssureRatioQuery();
            req.setStockCode(code);
            req.setExchangeType(exchangeType);
            TradeRequests.queryAssureRatio(req, handler);
        }
    }

    /**
     * Selects the first holder position whose exchange type equals exchangeType. This lines up
     * with the spinner because both use the same sorted holder order. No match leaves the
     * selection unchanged.
     */
    private void selectAccountByExchange(String code) {
        CharSequence[][] holdAccList = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        if (holdAccList != null) {
            for (int i = 0; i < holdAccList[0].length; i++) {
                if (holdAccList[0][i].equals(exchangeType)) {
                    stockAccountSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Checks the form again, because this is also reached from the 711 reply. A pledge goes
     * through handleOrder and a return through handleOrderAfterRisk. Each gets the stock type
     * helper from the 105 reply and the current session.
     */
    private void submitOrder() {

        if (!validateInput()) {
            return;
        }
        ClientSession root = ConfigManager2.getInstance().getSessionManager().getCurrentSession();

        if (isPledge) {
            submitHelper.handleOrder(stockTypeHelper, root);
        } else {
            submitHelper.handleOrderAfterRisk(stockTypeHelper, root);
        }

    }

    private TextView stockNameText;

    private AutoCompleteTextView stockCodeEdit;

    /**
     * Builds the entrust from the session fund account, the loaded code and exchange, and the
     * spinner account. The seat comes from the session holder value for that exchange and account.
     * The freeze serial is added only when it is non-blank. The reply comes back as 712, and its
     * error text is handled in the handler.
     */
    public void sendEntruest() {

        ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        showProgressDialog();
        EntrustRequest entrustreq = new EntrustRequest();

        TradeRequests.initRequest(entrustreq);
        entrustreq.setFundAccount(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getFundAccount());
        entrustreq.setStockCode(stockInfo.getStockCode());
        entrustreq.setExchangeType(exchangeType);
        entrustreq.setStockAccount(getSelectedAccount(stockAccountSpinner));
        entrustreq.setEntrustAmount(quantityEdit.getText().toString());

        if (serialNo != null && serialNo.trim().length() > 0) {
            entrustreq.setSerialNo(serialNo);
        }
        entrustreq.setClientId(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getClientId());

        entrustreq.setSeatNo(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getHolderValue(exchangeType, getSelectedAccount(stockAccountSpinner)));
        entrustreq.setBranchNo(ConfigManager2.getInstance().getSessionManager().getCurrentSession().getBranchNo());

        entrustreq.setCounterpartFundAccount(counterpartAccountText.getText().toString());

        // In mode 2, an empty typed account stops the send, except for exchange types "1" and "D".
        // The early return also dismisses the progress dialog opened above. For example, exchange
        // "2" with an empty field shows the prompt and nothing is sent.
        if (applyFontScale() == 2) {
            //提示股东代码为空
            if (stockAccountEdit.getText().toString().trim().length() <= 0 && !exchangeType.equals("1") && !exchangeType.equals("D")) {
                DialogHelper.showConfirmDialog(getActivity(), "提示", "普通股东账号不能为空!", "关闭", new CommonSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClickListener(CommonSelectDialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dismissProgressDialog();
                return;
            }

            entrustreq.setCounterpartStockAccount(stockAccountEdit.getText().toString());
            entrustreq.setCounterpartSeatNo(seatNoEdit.getText().toString());

        } else if (submitMode == 1 && ConfigManager2.getInstance().getPreferences().getString("trade_dbw_one_stockaccount").equals("0") && (exchangeType.equals("1") || exchangeType.equals("D"))) {
            entrustreq.setCounterpartSeatNo("");
            entrustreq.setCounterpartStockAccount("");
        } else {
            entrustreq.setCounterpartSeatNo(seatNoEdit.getText().toString());
            entrustreq.setCounterpartStockAccount(TradeAccountUtils.getAccount(ptAccountText.getText().toString()));
        }

        entrustreq.setOpClientId(userInfo.getClientId());
        entrustreq.setOpBranchNo(userInfo.getBranchNo());
        entrustreq.setOpStation(ConfigManager2.getInstance().getLocalStorage().getOpStation());
        // Entrust type "1" marks a pledge and "2" a return, and this is the only field that tells
        // the two apart in the request.
        if (isPledge) {
            entrustreq.setEntrustType("1");
        } else {
            entrustreq.setEntrustType("2");
        }

        showProgressDialog();
        entrustreq.insertString("cost_price", costPrice);
        NetworkClient.sendPacket(entrustreq, handler, false);
    }

    /**
     * 是否自动提交
     */
    private boolean isAutoSubmit() {
        return autoSubmit;
    }

    private TradeQueryListView chicangListView;

    /**
     * Clearing stockInfo first lets the watcher treat the picked code as new, even if it equals
     * the code already loaded.
     */
    private void onChiCangSelected(String code, String stockName, String avilableAmount, String canUseAmount) {
        stockInfo = null;
        stockCodeEdit.setText(code);
    }

    /**
     * Set from the holdings reply, and read by the watcher for cost price and available amount.
     */
    private ColumnIndexBusiness chicangDataSet;
    private boolean codeCleared = false;
    /**
     * Turned off in init for any mode other than 0. It decides whether a pledge goes through a
     * freeze and whether a failed entrust undoes the freeze.
     */
    private boolean autoSubmit = true; // 默认自动提交
    /**
     * 是否是担保品提交 true:担保品提交 false:担保品返还
     */
    private boolean isPledge = false;
    private Map<String, String> holdingTypeMap = null;
    private String costPrice = "";
    /**
     * Freeze serial. The 711 reply is the only place it gets a non-empty value, and sendEntruest
     * and requestUnfreeze both send it.
     */
    private String serialNo;
    /**
     * 可用数量
     */
    private TextView availableAmountText;
    private TextView ptAccountText;
    private TableRow stockAccountRow;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    INetworkEvent result = (INetworkEvent) msg.obj;
                    if (result.getReturnCode() != 0) {
                        int reqFlag = result.getFunctionId();
                        switch (reqFlag) {
                            case 714:
                                // When qualify errors are ignored, a return stays silent on a 714
                                // failure. A pledge always resets the form and shows the message.
                                if (CommonUtils.isQualifyErrorIgnored() && !isPledge) {
                                    return;
                                }
                                resetForm();
                                String info = "该股票不具备担保资格!" + result.getErrorInfo();
                                DialogHelper.showMessageDialog(getActivity(), "验证失败", info);
                                break;
                            case 712:
                                if (isPledge) {
                                    String errorInfo = "担保品提交失败!\n可能原因:" + result.getErrorInfo();
                                    showResultDialog(DanBWDActivity.this, errorInfo);
                                    // A failed pledge entrust in auto-submit mode undoes the
                                    // freeze right after showing the message.
                                    if (autoSubmit) {
                                        requestUnfreeze();
                                    }
                                } else {
                                    DialogHelper.showEntrustResult(DanBWDActivity.this, false, result.getErrorInfo(), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
                                        @Override
                                        public void OnClick(Dialog dia) {
                                            if (dia != null) {
                                                dia.dismiss();
                                            }
                                        }
                                    });
                                }
                                break;
                            default:
                                // Other failures show their error text, and a failure with empty
                                // text is dropped.
                                if (TextUtils.isEmpty(result.getErrorInfo())) {
                                    return;
                                }
                                DialogHelper.showMessage(DanBWDActivity.this, result.getErrorInfo());
                                break;
                        }
                    } else {
                        int reqFlag = result.getFunctionId();
                        byte[] raw = result.getMessageBody();
                        if (raw == null) {
                            return;
                        }
                        // Checked before the function ids, so the holdings reply from
                        // requestAccountList reaches the list whatever its function id. Putting
                        // requestId back to -1 keeps later replies from matching.
                        if (result.getEventId() == requestId) {
                            onChiCangRequets(result);
                            requestId = -1;
                        } else if (reqFlag == 28035) {
                            ShareholderQueryRequest accQry = new ShareholderQueryRequest(raw);
                            if (accQry.getDatasetRaw() == null) {
                                return;
                            }
                            if (accQry.getRowCount() == 0) {
                                ToastUtil.showShortToast(DanBWDActivity.this.getString(R.string.hs_tg_this_account_no_gd_account));
                                return;
                            }
                            int count = accQry.getRowCount();
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession().loadHolders(accQry);
                            userInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession();
                            ArrayList<String> items = new ArrayList<String>(count);
                            boolean flag = false;
                            for (int i = 0; i < count; i++) {
                                accQry.setIndex(i);
                                String exchangeType = accQry.getExchangeType();
                                if (DanBWDActivity.this.exchangeType == null) {
                                    if (i == 0) {
                                        DanBWDActivity.this.seatNo = accQry.getSeatNo();
                                        // In mode 3 an empty seat hides the seat row instead of
                                        // showing an empty field.
                                        if (submitMode == 3 && TextUtils.isEmpty(DanBWDActivity.this.seatNo)) {
                                            seatNoRow.setVisibility(View.GONE);
                                        } else {
                                            seatNoEdit.setText(DanBWDActivity.this.seatNo);
                                        }
                                        counterpartAccountText.setText(accQry.getFundAccount());
                                        userInfo.setFundAccount(accQry.getFundAccount());
                                        userInfo.setAccountStatus(accQry.getString("holder_status"));
                                        userInfo.setAccountRight(accQry.getString("holder_rights"));
                                    }
                                    items.add(AccountUtils.getExchangeName(accQry.getExchangeType()) + "-" + accQry.getStockAccount());
                                    flag = true;
                                } else if (exchangeType.equals(DanBWDActivity.this.exchangeType)) {
                                    if (!flag) {
                                        DanBWDActivity.this.seatNo = accQry.getSeatNo();
                                        if (submitMode == 3 && TextUtils.isEmpty(DanBWDActivity.this.seatNo)) {
                                            seatNoRow.setVisibility(View.GONE);
                                        } else {
                                            seatNoEdit.setText(DanBWDActivity.this.seatNo);
                                        }
                                        counterpartAccountText.setText(accQry.getFundAccount());
                                        userInfo.setFundAccount(accQry.getFundAccount());
                                        userInfo.setAccountStatus(accQry.getString("holder_status"));
                                        userInfo.setAccountRight(accQry.getString("holder_rights"));
                                        flag = true;
                                    }
                                    items.add(AccountUtils.getExchangeName(accQry.getExchangeType()) + "-" + accQry.getStockAccount());
                                }
                            }
                            // With no row for the exchange, a toast is shown and accountItems and
                            // the picker keep their previous values.
                            if (!flag) {
                                ToastUtil.showShortToast(DanBWDActivity.this.getString(R.string.hs_tg_this_stock_no_gd_account));
                                return;
                            }
                            accountItems = items;
                            ptAccountText.setText(accountItems.get(0));
                            // A pledge in mode 3 then checks holdings for the picked account, and a
                            // return checks holdings for the code, each only when a stock is set.
                            if (isPledge) {
                                if (submitMode == 3 && stockInfo != null) {
                                    TradeRequests.queryAccountHolding(handler, exchangeType,
                                            TradeAccountUtils.getAccount(ptAccountText.getText().toString()),
                                            stockInfo.getStockCode());
                                }
                            } else if (stockInfo != null) {
                                TradeRequests.queryCodeHolding(handler, exchangeType, stockInfo.getStockCode());
                            }
                        } else if (reqFlag == 407) {
                            // Same filtering as the 28035 reply, but it loads the holders into
                            // both the session and userInfo and does not update the account status
                            // or rights.
                            ShareholderQueryRequest accMon = new ShareholderQueryRequest(raw);
                            if (accMon.getDatasetRaw() == null) {
                                return;
                            }
                            if (accMon.getRowCount() == 0) {
                                ToastUtil.showShortToast(DanBWDActivity.this.getString(R.string.hs_tg_this_money_no_gd_account));
                                return;
                            }
                            int count = accMon.getRowCount();
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession().loadHolders(accMon);
                            boolean flag = false;
                            ArrayList<String> items = new ArrayList<String>(count);
                            userInfo.loadHolders(accMon);
                            for (int i = 0; i < count; i++) {
                                accMon.setIndex(i);
                                String exchangeType = accMon.getExchangeType();
                                if (DanBWDActivity.this.exchangeType == null) {
                                    if (i == 0) {
                                        DanBWDActivity.this.seatNo = accMon.getSeatNo();
                                        seatNoEdit.setText(DanBWDActivity.this.seatNo);
                                        counterpartAccountText.setText(accMon.getFundAccount());
                                    }
                                    items.add(AccountUtils.getExchangeName(accMon.getExchangeType()) + "-" + accMon.getStockAccount());
                                    flag = true;
                                } else {
                                    if (exchangeType.equals(DanBWDActivity.this.exchangeType)) {
                                        if (!flag) {
                                            DanBWDActivity.this.seatNo = accMon.getSeatNo();
                                            seatNoEdit.setText(DanBWDActivity.this.seatNo);
                                            counterpartAccountText.setText(accMon.getFundAccount());
                                            flag = true;
                                        }
                                        items.add(AccountUtils.getExchangeName(accMon.getExchangeType()) + "-" + accMon.getStockAccount());
                                    }
                                }
                            }
                            if (!flag) {
                                ToastUtil.showToastById(R.string.hs_tg_this_stock_no_gd_account);
                                return;
                            }
                            accountItems = items;

                            ptAccountText.setText(accountItems.get(0));
                            // 股票权限判断，是否允许购买

                            if (submitMode == 0 || submitMode == 4) {
                                if (CommonUtils.isAssureRatioCheckEnabled()) {
                                    queryMaxAmount(stockCodeEdit.getText().toString());
                                }
                            } else {
                                if (isPledge) {
                                    TradeRequests.queryPledgeHolding(handler, stockInfo.getStockCode(),
                                            TradeAccountUtils.getAccount(ptAccountText.getText().toString()), userInfo, false);
                                } else {
                                    TradeRequests.queryReturnableAmount(handler, stockInfo.getStockCode());
                                }
                            }
                        } else if (reqFlag == 217) {
                            ExchangeStockQuery stockQuery = new ExchangeStockQuery(raw);
                            if (stockQuery.getDatasetRaw() == null) {
                                return;
                            }
                            handleStockQuery(stockQuery);
                        } else if (reqFlag == 711) {
                            TransferRequest transferRequest = new TransferRequest(raw);
                            if (transferRequest.getDatasetRaw() == null) {
                                return;
                            }
                            // A freeze succeeds only with at least one row and a non-blank serial.
                            // The serial is stored first because submitOrder leads to
                            // sendEntruest, which reads it.
                            if (transferRequest.getRowCount() > 0) {
                                String tem = transferRequest.getSerialNo();
                                if (tem == null || tem.trim().length() <= 0) {
                                    DialogHelper.showMessage(getActivity(), "担保物冻结返回流水号失败!");
                                    return;
                                }
                                serialNo = tem;
                                submitOrder();
                            } else {
                                DialogHelper.showMessage(getActivity(), "担保物冻结失败!");
                                return;
                            }
                        } else if (reqFlag == 714) {
                            AssureRatioQuery query = new AssureRatioQuery(raw);
                            if (query.getDatasetRaw() == null) {
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(DanBWDActivity.this);
                            if (query.getRowCount() > 0) {
                                String stockCode = query.getStockCode();
                                String stockName = query.getStockName();
                                String assureRatio = query.getAssureRatio();
                                String standardAssureRatio = query.getStandardAssureRatio();
                                String status = query.getStatus();
                                // Status "0" continues to pledge holding or returnable amount.
                                // Status "1" shows the ratio details and resets the form. Any
                                // other status, or no row at all, resets the form and reports a
                                // failed check. On the return screen, a failed check is silent
                                // when qualify errors are ignored.
                                if (status.equals("0")) {
                                    // 状态正常
                                    if (isPledge) {
                                        if (handler == null || stockInfo == null) {
                                            return;
                                        }
                                        TradeRequests.queryPledgeHolding(handler, stockInfo.getStockCode(),
                                                TradeAccountUtils.getAccount(ptAccountText.getText().toString()), userInfo, false);
                                    } else {
                                        if (handler == null || stockInfo == null) {
                                            return;
                                        }
                                        TradeRequests.queryReturnableAmount(handler, stockInfo.getStockCode());
                                    }
                                } else if (status.equals("1")) {
                                    // 暂停担保
                                    if (CommonUtils.isQualifyErrorIgnored() && !isPledge) {
                                        return;
                                    }
                                    resetForm();
                                    String info = "";
                                    info = "股票代码:" + stockCode;
                                    info += "\n股票名称:" + stockName;
                                    info += "\n担保比率:" + assureRatio;
                                    info += "\n标准担保比率:" + standardAssureRatio;
                                    info += "\n当前状态为暂停担保";
                                    DialogHelper.showConfirmDialog(getActivity(), "温馨提示", info, new CommonSelectDialog.OnDialogClickListener() {

                                        @Override
                                        public void onClickListener(CommonSelectDialog dialog) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    if (CommonUtils.isQualifyErrorIgnored() && !isPledge) {
                                        return;
                                    }
                                    resetForm();
                                    String info = "验证失败";
                                    DialogHelper.showMessage(getActivity(), info);
                                }
                            } else {
                                if (CommonUtils.isQualifyErrorIgnored() && !isPledge) {
                                    return;
                                }
                                resetForm();
                                DialogHelper.showMessageDialog(getActivity(), "验证失败", "该股票不具备担保资格!");
                            }
                        } else if (reqFlag == 403) {
                            StockRequestNumRequest numQry = new StockRequestNumRequest(raw);
                            handleStockAccount(numQry);
                        } else if (reqFlag == 28036) {
                            StockHoldingQueryRequest holdingQry = new StockHoldingQueryRequest(raw);
                            handleHoldingQuery(holdingQry);
                        } else if (reqFlag == 712) {
                            // Rows <= 0 means the entrust failed. For a pledge, the earlier freeze
                            // is undone. In auto submit, that happens when the result dialog is
                            // closed; otherwise it happens right away, only if a freeze serial is held.
                            EntrustRequest entrust = new EntrustRequest(raw);
                            if (entrust.getDatasetRaw() == null) {
                                return;
                            }
                            // 成功进入下一查询逻辑，失败，弹出错误提示对话框
                            if (entrust.getRowCount() <= 0) {
                                if (isPledge) {
                                    if (autoSubmit) {
                                        String errorInfo = "担保品提交失败!\n可能原因:" + entrust.getErrorInfo();
                                        DialogHelper.showEntrustResult(DanBWDActivity.this, false, errorInfo, "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
                                            @Override
                                            public void OnClick(Dialog dia) {
                                                if (dia != null) {
                                                    dia.dismiss();
                                                }
                                                requestUnfreeze();
                                            }
                                        });
                                    } else {
                                        String errorInfo = "担保品提交失败!\n可能原因:" + entrust.getErrorInfo();
                                        showResultDialog(DanBWDActivity.this, errorInfo);
                                        if (serialNo != null && serialNo.trim().length() > 0) {
                                            requestUnfreeze();
                                        }
                                    }
                                } else {
                                    showResultDialog(DanBWDActivity.this, "担保品返还失败!");
                                }
                                return;
                            }
                            // A blank entrust number ends the reply with no message. A real number
                            // reloads holdings so the list shows the change, then reports the
                            // number and resets the form.
                            String num = entrust.getEntrustNo();
                            if (num == null || num.trim().length() <= 0) {
                                return;
                            }
                            requestAccountList();

                            if (isPledge) {
                                String result_msg = "委托编号:" + num;
                                DialogHelper.showEntrustResult(DanBWDActivity.this, true, result_msg, "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
                                    @Override
                                    public void OnClick(Dialog dia) {
                                        if (dia != null) {
                                            dia.dismiss();
                                        }
                                    }
                                });
                                resetForm();
                            } else {
                                String result_msg = "委托编号:" + num;
                                DialogHelper.showEntrustResult(DanBWDActivity.this, true, result_msg, "", null, "确认", new EntrustResultDialog.OnResultClickListener() {
                                    @Override
                                    public void OnClick(Dialog dia) {
                                        if (dia != null) {
                                            dia.dismiss();
                                        }
                                    }
                                });

                                resetForm();
                            }
                        } else if (reqFlag == 718) {// 解冻
                            AmountQuery query = new AmountQuery(raw);
                            if (query.getDatasetRaw() == null) {
                                return;
                            }
                            // Reports the unfreeze serial when there is one. A blank current or
                            // available amount is shown as 0.
                            if (query.getRowCount() > 0) {
                                String num = query.getSerialNo();
                                String currentAmt = query.getCurrentAmount();
                                String availableAmt = query.getEnableAmount();
                                String info = "解冻成功!";
                                if (num != null && !"".equals(num)) {
                                    info += "\n解冻序列号:" + num;
                                }
                                if (currentAmt != null && !"".equals(currentAmt)) {
                                    info += "\n当前数量:" + currentAmt;
                                } else {
                                    info += "\n当前数量:0";
                                }
                                if (availableAmt != null && !"".equals(availableAmt)) {
                                    info += "\n可用数量:" + availableAmt;
                                } else {
                                    info += "\n可用数量:0";
                                }
                                DialogHelper.showMessage(getActivity(), info);
                            } else {
                                String info = "解冻失败!\n错误原因:" + query.getErrorInfo();
                                DialogHelper.showMessage(getActivity(), info);
                            }
                        } else if (reqFlag != 301) {
                            if (reqFlag == 701) { // 可用数量
                                EnableAmountQueryRequest query = new EnableAmountQueryRequest(raw);
                                availableAmountText.setText(query.getEnableAmount());
                            } else if (reqFlag == 105) {// 股票代码和类型保存映射关系
                                StockInfoRequest stockInfoRequest = new StockInfoRequest(raw);
                                delStockType(stockInfoRequest);
                            }
                        }
                    }
                }
            });
        }
    };
    private ExchangeStockQuery stockQueryResult;

    /**
     * Parses on the calling thread and assigns inside a posted runnable, so chicangDataSet and the
     * list change together on the UI thread.
     */
    private void onChiCangRequets(INetworkEvent messageEvent) {
        final byte[] bytes = messageEvent.getMessageBody();
        final ColumnIndexBusiness dataset = new ColumnIndexBusiness(bytes);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chicangListView.setDataSet(dataset);
                chicangDataSet = dataset;
            }
        });
    }

    /**
     * stockInfo must be set and named. checkAmount must return 0 for the quantity.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(stockCodeEdit.getText())) {
            DialogHelper.showMessage(DanBWDActivity.this, "股票代码不能为0或空,请确认并重新输入");
            return false;
        }
        if (stockInfo == null || TextUtils.isEmpty(stockInfo.getStockName())) {
            ToastUtil.showToastById(R.string.hs_tg_no_this_stock_code);
            return false;
        }

        // Beyond the checks in the Javadoc, this also runs on the return path, which the OK
        // handler does not validate itself.
        String amt = quantityEdit.getText().toString();
        if (InputValidator.validateAmount(amt) != 0) {
            DialogHelper.showMessage(DanBWDActivity.this, "股票数量不能为0或空,请确认并重新输入");
            return false;
        }
        return true;
    }

    /**
     * Scans for the first row whose code equals the typed code. If the reply has more than one
     * row, even rows with other codes, the drop-down opens and the row is picked there. A single
     * row is used directly. No match does nothing, and zero rows show a toast.
     */
    private void handleStockQuery(ExchangeStockQuery stockQuery) {
        if (stockQuery.getRowCount() > 0) {
            int count = stockQuery.getRowCount();
            for (int i = 0; i < count; i++) {
                stockQuery.setIndex(i);
                String stockCode = stockCodeEdit.getText().toString();
                if (stockCode.equals(stockQuery.getStockCode())) {
                    if (count > 1) {// 有多条股票代码信息,弹出选择框
                        stockQueryResult = stockQuery;
                        // The drop-down gets a quarter of the screen height, undoing the zero
                        // height set when a holding row or partial code was used.
                        stockCodeEdit.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                        showStockDropdown(stockQuery);
                        return;
                    } else {// 找到唯一的此股票代码信息
                        handleStockSelected(stockQuery);
                        return;
                    }
                }
            }
        } else {
            ToastUtil.showShortToast(getString(R.string.hs_tg_check_stock_fail));
            return;
        }
    }

    /**
     * Spinner entries are "exchange name-account" labels. TradeAccountUtils.getAccount parses the
     * account back out of the selected label.
     */
    private String getSelectedAccount(Spinner spinner) {
        String stockAccount = (String) spinner.getSelectedItem();
        return TradeAccountUtils.getAccount(stockAccount);
    }

    /**
     * Reverse lookup from an account to the first exchange key whose account list contains it.
     * Returns null when no list holds it or the map is empty.
     */
    private String getExchangeType(String account) {
        Map<String, List<String>> holders = userInfo.getHolderAccounts();
        if (holders.size() > 0) {
            for (String ekey : holders.keySet()) {
                List<String> accounts = holders.get(ekey);
                if (accounts != null && accounts.size() > 0) {
                    for (String act : accounts) {
                        if (account.equals(act)) {
                            return ekey;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects the accounts that hold the typed code. A pledge labels them with the exchange found
     * by getExchangeType and fills the picker, defaulting to the first. A return formats them and
     * selects matching spinner entries. No match shows the no-holding warning.
     */
    private void handleHoldingQuery(StockHoldingQueryRequest stockHoldingQueryRequest) {
        String stockCode = stockCodeEdit.getText().toString();
        String stockName = stockNameText.getText().toString();
        if (stockHoldingQueryRequest != null && stockHoldingQueryRequest.getRowCount() > 0) {
            int count = stockHoldingQueryRequest.getRowCount();
            ArrayList<String> accountsList = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                stockHoldingQueryRequest.setIndex(i);
                String code = stockHoldingQueryRequest.getStockCode();
                if (code.equals(stockCode)) {
                    String stockAmount = stockHoldingQueryRequest.getEnableAmount();
                    String account = stockHoldingQueryRequest.getStockAccount();
                    String accInfo;
                    if (isPledge) {
                        accInfo = AccountUtils.getExchangeName(getExchangeType(account))
                                + "-"
                                + account;
                    } else {
                        accInfo = TradeAccountUtils.formatAccount(account);
                    }
                    accountsList.add(accInfo);
                    accountMap.put(stockCode, stockAmount);
                }
            }
            if (accountsList.size() > 0) {
                if (isPledge) {
                    accountItems = accountsList;
                    ptAccountText.setText(accountItems.get(0));
                } else {
                    selectSpinnerItems(accountsList, stockAccountSpinner);
                }
            } else {
                showHoldingWarning(false, stockCode, stockName);
            }
        } else {
            showHoldingWarning(false, stockCode, stockName);
        }
    }

    // spinner默认选择项
    private void selectSpinnerItems(ArrayList<String> items, Spinner spin) {
        // With no adapter yet, the spinner is filled from the list. Otherwise each item's match is
        // selected in turn, so the last matching item ends up selected. For example, items X and Y
        // that are both present leave Y selected.
        if (spin == null) {
            return;
        }
        if (spin.getAdapter() == null) {
            if (isPledge) {
                fillSpinnerFromList(items, spin);
            } else {
                fillSpinnerFromList(items, spin);
            }
        } else {
            for (String item : items) {
                if (spin.getAdapter() != null) {
                    int count = spin.getAdapter().getCount();
                    for (int k = 0; k < count; k++) {
                        CharSequence currentItem = AccountUtils
                                .formatAccountItem((String) spin.getAdapter().getItem(k));
                        if (item.equals(currentItem)) {
                            spin.setSelection(k);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Same as handleHoldingQuery, except that pledge labels use the current exchangeType instead
     * of a lookup per account.
     */
    private void handleStockAccount(StockRequestNumRequest accountNumReq) {
        String stockCode = stockCodeEdit.getText().toString();
        String stockName = stockNameText.getText().toString();
        if (accountNumReq != null && accountNumReq.getRowCount() > 0) {
            int count = accountNumReq.getRowCount();
            ArrayList<String> accountsList = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                accountNumReq.setIndex(i);
                String code = accountNumReq.getStockCode();
                if (code.equals(stockCode)) {
                    String stockAmount = accountNumReq.getEnableAmount();
                    String account = accountNumReq.getStockAccount();
                    String accInfo;
                    if (isPledge) {
                        accInfo = AccountUtils
                                .getExchangeName(exchangeType) + "-" + account;
                    } else {
                        accInfo = TradeAccountUtils.formatAccount(account);
                    }
                    accountsList.add(accInfo);
                    accountMap.put(stockCode, stockAmount);
                }
            }
            if (accountsList.size() > 0) {
                if (isPledge) {
                    accountItems = accountsList;
                    ptAccountText.setText(accountItems.get(0)); // 默认第一项
                } else {
                    selectSpinnerItems(accountsList, stockAccountSpinner);
                }
            } else {
                showHoldingWarning(false, stockCode, stockName);
            }
        } else {
            showHoldingWarning(false, stockCode, stockName);
        }
    }

    private ArrayList<String> accountItems = new ArrayList<String>();

    /**
     * Builds the stock from the lookup row at the current cursor. bSameExchangeType is true only
     * when the new exchange is non-empty and equals the previous one, and in that case the picker
     * list is kept below.
     */
    private void handleStockSelected(ExchangeStockQuery stockQuery) {
        StockInfo stockInfoNew = new StockInfo(stockQuery.getStockCode(), (short) stockQuery.getStockTypeValue());
        stockInfoNew.setStockName(CommonUtils.formatQuoteName(stockQuery));
        stockNameText.setText(stockInfoNew.getStockName());
        String exchangeType = stockQuery.getExchangeType();
        boolean bSameExchangeType = false;
        if (exchangeType.length() > 0 && exchangeType.equals(this.exchangeType)) { // 是同一个市场，不需要重新获取地址列表了。
            bSameExchangeType = true;
        }
        this.exchangeType = exchangeType;

        // A non-empty name and exchange load the stock and send the mode 4 amount query, then
        // branch by mode. An empty name or exchange takes the no-such-code path.
        if (CommonUtils.formatQuoteName(stockQuery).length() > 0 && this.exchangeType.trim().length() > 0) {
            applyStockInfo(stockInfoNew);
            sendSpecialEntrust();
            Map<String, List<String>> accs = userInfo.getHolderAccounts();
            ConfigManager2.getInstance().getSessionManager().getCurrentSession().getLinkedSession().getSortedHolders();
            // Mode 1 shows or hides the account and seat rows based on the preference and
            // exchange. Mode 3 skips that. Both then send a fund request using the holder account
            // at the spinner's position and stop, so requestStockType is not reached.
            if (submitMode == 1) {
                if (ConfigManager2.getInstance().getPreferences().getString("trade_dbw_one_stockaccount").equals("0")
                        && (exchangeType.equals("1") || exchangeType.equals("D"))) {
                    stockAccountRow.setVisibility(View.GONE);
                    seatNoRow.setVisibility(View.GONE);
                } else {
                    stockAccountRow.setVisibility(View.VISIBLE);
                    seatNoRow.setVisibility(View.VISIBLE);
                }
                CharSequence[][] holdAccList = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
                if (holdAccList != null) {
                    TradeRequests.sendFundRequest(handler, ConfigManager2.getInstance().getSessionManager().getCurrentSession(), exchangeType, holdAccList[1][stockAccountSpinner.getSelectedItemPosition()].toString());
                }
                return;
            }
            if (submitMode == 3) {
                CharSequence[][] holdAccList = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
                if (holdAccList != null) {
                    TradeRequests.sendFundRequest(handler, ConfigManager2.getInstance().getSessionManager().getCurrentSession(), exchangeType, holdAccList[1][stockAccountSpinner.getSelectedItemPosition()].toString());
                }
                return;
            }
            // Mode 2 only toggles the rows and stops. Modes 0 and 4 with no holder accounts query
            // them and stop. Other non-zero modes continue below with the holder map.
            if (submitMode != 0 && submitMode != 4) {
                if (submitMode == 2) {
                    if (!exchangeType.equals("1") && !exchangeType.equals("D")) {
                        stockAccountRow.setVisibility(View.VISIBLE);
                        seatNoRow.setVisibility(View.VISIBLE);
                    } else {
                        stockAccountRow.setVisibility(View.GONE);
                        seatNoRow.setVisibility(View.GONE);
                    }
                    return;
                }
            } else if (accs == null || accs.size() == 0) {
                TradeRequests.queryHolderAccounts(handler, userInfo);
                return;
            }
            Iterator<String> ekeys = accs.keySet().iterator();

            // 全部普通股东
            ArrayList<String> isPtAccountslist = new ArrayList<String>();

            boolean isHadSeatNo = false;

            while (ekeys.hasNext()) {
                String ekey = ekeys.next();
                List<String> accounts = accs.get(ekey);
                // For the matching exchange, the first account fills the seat, the typed account
                // field and the fund account. Every account of that exchange goes into the picker
                // list.
                if (ekey.equals(exchangeType)) {
                    if (!isHadSeatNo) {
                        seatNo = userInfo.getHolderValue(exchangeType, accounts.get(0));
                        seatNoEdit.setText(seatNo);
                        //担保物提交输入股东号
                        stockAccountEdit.setText(accounts.get(0));

                        counterpartAccountText.setText(userInfo
                                .getFundAccount());
                        isHadSeatNo = true;
                    }

                    for (String act : accounts) {
                        isPtAccountslist.add(AccountUtils.getExchangeName(ekey)
                                + "-" + act);
                    }
                }
            }
            if (!isHadSeatNo) {

                ToastUtil.showShortToast(getString(R.string.hs_tg_stock_no_gd_account));
                return;
            }

            // Replaces the picker choices only when the exchange changed, so a stock on the same
            // exchange keeps the account already picked.
            if (!bSameExchangeType) {
                accountItems = isPtAccountslist;
                ptAccountText.setText(accountItems.get(0));
            }

            if (submitMode != 0 && submitMode != 4) {
                if (submitMode == 1) {
                    showProgressDialog();
                    if (isPledge) {
                        TradeRequests.queryAccountHolding(handler, this.exchangeType, TradeAccountUtils.getAccount(ptAccountText.getText().toString()), stockInfo.getStockCode());
                    } else {
                        TradeRequests.queryCodeHolding(handler, exchangeType, stockInfo.getStockCode());
                    }
                }
            } else if (CommonUtils.isAssureRatioCheckEnabled()) {
                // 权限判断
                queryMaxAmount(stockCodeEdit.getText().toString());
            }
        } else {
            applyStockInfo(null);
        }

        // Reached only by the paths that did not return above. The stock type helper is refreshed
        // only after those paths.
        requestStockType();
    }

    /**
     * Keeps the primary and secondary stock type from the 105 reply, and submitOrder later passes
     * them to the checker.
     */
    public void delStockType(StockInfoRequest stockInfoRequest) {
        stockTypeHelper = new NewStockAccount();
        stockTypeHelper.setPrimary(stockInfoRequest.getPrimaryType());
        stockTypeHelper.setSecondary(stockInfoRequest.getSecondaryType());
    }

    /**
     * 担保物解冻
     */
    private void requestUnfreeze() {
        AmountQuery amountReq = new AmountQuery();
        amountReq.setSerialNo(serialNo);
        amountReq.setAmount(quantityEdit.getText().toString());
        amountReq.setInitDate(ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().getInfo().get("init_date"));
        amountReq.setFundAccount(counterpartAccountText.getText().toString());
        amountReq.setPassword(userInfo.getPassword());
        amountReq.setBranchNo(userInfo.getBranchNo());
        amountReq.setClientId(userInfo.getClientId());
        amountReq.setSessionNo(userInfo.getInfo().get("SessionNo"));
        amountReq.insertString("UserCode", userInfo.getInfo().get("UserCode"));
        amountReq.insertString("op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
        amountReq.insertString("op_station", ConfigManager2.getInstance().getLocalStorage().getOpStation());
        NetworkClient.sendPacket(amountReq, handler, false);
    }

    /**
     * 查询持仓
     */
    private void requestAccountList() {
        if (isPledge) {
            if (submitMode == 4 || submitMode == 0) {
                showProgressDialog();
                requestId = TradeRequests.queryPledgeHolding(handler, null, accountCode, userInfo, true);
            } else if (submitMode == 3) {
                showProgressDialog();
                requestId = TradeRequests.queryMarginHolding(handler, null, null, null, true);
            }
        } else {
            //担保物返还， 默认直接查询持仓
            showProgressDialog();
            requestId = TradeRequests.queryHolding(handler, null, true);
        }
    }

    private static final int StockCodeKeyBoardType = 6;
    private TableRow seatNoRow;
    private boolean skipTextChange;

    /**
     * The message depends on pledge or return. The reset button clears the form and refocuses the
     * code field, while continue only closes the dialog and keeps the inputs.
     */
    private void showHoldingWarning(boolean isPaired, final String code,
                                    final String name) {
        String msgStr = "";
        msgStr = isPledge ? "代码为:" + code + "的股票 " + name
                + " 当前没有持仓,不能做担保提交!" : "代码为:" + code + "的股票 " + name
                + " 当前没有持仓,不能做担保返还!";
        msgStr += "是否继续委托?";
        CommonSelectDialog.OnDialogClickListener cancel = new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                resetForm();
                stockCodeEdit.requestFocus();
                stockCodeEdit.requestFocusFromTouch();
            }
        };
        CommonSelectDialog.OnDialogClickListener confirm = new CommonSelectDialog.OnDialogClickListener() {

            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        DialogHelper.showTwoButtonDialog(getActivity(), "温馨提示", msgStr, "重置", cancel, "继续", confirm);
    }

    /**
     * 是否校验融资融券资格
     */
    public boolean isCheckQualify() {
        return false;
    }

    /**
     * 担保物冻结，成功后返回流水号
     */
    private void requestFreeze() {
        if (!validateInput()) {
            return;
        }
        showProgressDialog();
        TransferRequest transferRequest = new TransferRequest();
        transferRequest.setFundAccount(counterpartAccountText.getText().toString());
        transferRequest.setPassword(userInfo.getPassword());
        transferRequest.setBranchNo(userInfo.getBranchNo());
        transferRequest.setClientId(userInfo.getClientId());
        transferRequest.setStockAccount(TradeAccountUtils.getAccount(ptAccountText.getText().toString()));
        transferRequest.setExchangeType(exchangeType);
        transferRequest.setStockCode(stockCodeEdit.getText().toString());
        transferRequest.setAmount(quantityEdit.getText().toString());
        transferRequest.setSessionNo(userInfo.getInfo().get("SessionNo"));
        transferRequest.setInitDate(ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession().getInfo().get("init_date"));
        transferRequest.insertString("UserCode", userInfo.getInfo().get("UserCode"));
        transferRequest.insertString("op_entrust_way", ConfigManager2.getInstance().getPreferences().getString("entrust_way_secu"));
        transferRequest.insertString("op_station", ConfigManager2.getInstance().getLocalStorage().getOpStation());
        NetworkClient.sendPacket(transferRequest, handler, false);
    }

    /**
     * Walks every row of the lookup. The map is keyed by code, so rows sharing a code collapse to
     * the last one. Each label's name comes from stockQueryResult, the same object as stockQuery
     * here, so the name matches the row just reached. Errors from showing the drop-down are
     * swallowed.
     */
    private void showStockDropdown(ExchangeStockQuery stockQuery) {
        HashMap<String, StockInfo> stockMap = new HashMap<String, StockInfo>(stockQuery.getRowCount());
        String[] items = new String[stockQuery.getRowCount()];
        stockQuery.beforeFirst();
        int index = 0;
        while (stockQuery.moveNext()) {
            StockInfo info = new StockInfo(stockQuery.getStockCode(), (short) stockQuery.getStockTypeValue());
            info.setStockName(CommonUtils.formatQuoteName(stockQuery));
            stockMap.put(info.getCode(), info);
            items[index] = stockQuery.getStockCode() + "-" + CommonUtils.formatQuoteName(stockQueryResult);
            index++;
        }
        TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(this, stockMap, items);
        adapter.getFilter().filter(stockCodeEdit.getText());
        stockCodeEdit.setAdapter(adapter);
        try {
            stockCodeEdit.showDropDown();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing without a loaded stock. A margin session uses the detail request, and the 105
     * reply builds the stock type helper.
     */
    public void requestStockType() {
        if (this.stockInfo == null) {
            return;
        }
        StockInfoRequest request;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().isMargin()) {
            request = new StockInfoDetailRequest();
        } else {
            request = new StockInfoRequest();
        }
        request.setExchangeType(exchangeType);
        request.setStockCode(this.stockInfo.getStockCode());
        TradeRequests.sendRequest(request, handler);
    }

}
