/*
 * Screen for entering the initial trade of an agreed repurchase: a shareholder account spinner, a
 * stock code field with suggestions, amount, money, two dates and a fund usage field. Typing in
 * the code field sends a lookup; both lookups and the submit request answer through
 * networkCallback, which posts each event to dispatchNetworkEvent. That method routes function id
 * 217 to handleStockQueryResult and everything else to onApplyResult. A lookup either fills the
 * suggestion dropdown or, when pendingCodeLookup is set, resolves one stock, stores its
 * exchangeType and rebuilds the account spinner for that exchange. The flags isClearing,
 * suppressTextChange and pendingCodeLookup coordinate the text watcher with these results and with
 * doClearData.
 */
package com.wellebex.trade.other.yuedinggouhui;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 约定购回初始交易
 */
public class InitApplyActivity extends AbstractTradeActivity {
    /** 股东账户下拉框 */
    private Spinner accountSpinner;
    /** 股票代码、名称 */
    private TradeAutoCompleteTextView codeAutoComplete;
    /** 初始交易数量 */
    private EditText entrustAmountEt;
    /**  初始交易金额（元） */
    private EditText entrustMoneyEt;
    /**  初始交易日期 */
    private EditText initialDateEt;
    /**  初始交易期限(日期) */
    private EditText repurchaseDateEt;
    /**  资金用途 */
    private EditText fundUseEt;

    protected boolean initialized = true;

    protected boolean keepSelection = true;

    protected boolean enabled = false;

    /** 股票交易所类型 */
    private String exchangeType = "9";

    /** 最大代码长度 */
    private int codeLength = 6;

    /** 股票信息 */
    private Stock selectedStock;

    /** 是否清理数据 */
    private boolean isClearing;

    private String lastCode;


    /**
     * Latest lookup result. A suggestion click moves its cursor to the clicked position and reads
     * the stock from that row.
     */
    ExchangeStockQuery stockQueryResult;

    /**
     * Makes the account-completion callback reload the spinner at most once.
     */
    private boolean accountLoaded = false;

    /**
     * Set when the typed code reaches full length, or when it equals the selected stock's code.
     * While set, handleStockQueryResult resolves a stock directly instead of only listing
     * suggestions; that branch clears it again.
     */
    private boolean pendingCodeLookup = false;

    /**
     * Set when the code listener reports a "-" text; the next size-listener callback is then
     * skipped once and the flag is reset.
     */
    private boolean suppressTextChange = false;

    @Override
    protected void onSetContentView(Context context, ViewGroup p1) {
        // 加载约定购回初始交易界面
        View.inflate(context, R.layout.initial_application, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, Integer.valueOf(0));
        // The custom keyboard is bound to the scroll view so that it can work with the fields
        // registered below.
        oldSoftKeyBoardForEditText.init((ScrollView)findViewById(R.id.sv));
        accountSpinner = (Spinner) findViewById(R.id.stockaccount_sp);
        codeAutoComplete = (TradeAutoCompleteTextView) findViewById(R.id.code_et);
        entrustAmountEt = (EditText) findViewById(R.id.entrust_amount_et);
        entrustMoneyEt = (EditText) findViewById(R.id.entrust_money_et);
        initialDateEt = (EditText) findViewById(R.id.initial_date_et);
        repurchaseDateEt = (EditText) findViewById(R.id.repurchase_date_et);
        fundUseEt = (EditText) findViewById(R.id.fund_use_et);

        // Both date fields default to today's date in yyyyMMdd form: a four-digit year followed by
        // a two-digit month and day.
        String curTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        initialDateEt.setText(curTime);
        repurchaseDateEt.setText(curTime);
        oldSoftKeyBoardForEditText.addEditViewListener(codeAutoComplete);
        oldSoftKeyBoardForEditText.addEditViewListener(entrustMoneyEt);
        oldSoftKeyBoardForEditText.addEditViewListener(entrustAmountEt);
        oldSoftKeyBoardForEditText.addEditViewListener(initialDateEt);
        oldSoftKeyBoardForEditText.addEditViewListener(repurchaseDateEt);
        codeAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears the old stock and the amounts first; passing false keeps the code text
                // the user picked.
                doClearData(false);
                stockQueryResult.setIndex(position);
                selectedStock = new Stock();
                selectedStock.setCodeInfo(new CodeInfo(stockQueryResult.getStockCode(), (short) stockQueryResult
                        .getStockTypeValue()));
                selectedStock.setStockName(stockQueryResult.getStockName());
                exchangeType = stockQueryResult.getExchangeType();
                codeAutoComplete.setRightText(stockQueryResult.getStockName());
                // Only a non-blank name and exchange type lead to account selection for that
                // exchange; otherwise a message is chosen from the stock type value.
                if (stockQueryResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                    applyFontScale();
                } else {
                    showCodeError((short) stockQueryResult.getStockTypeValue());
                }

            }

        });

        Button entrustBtn = (Button) findViewById(R.id.entrust_btn);
        entrustBtn.setOnClickListener(entrustClickListener);
        initCodeInput();
        loadStockAccounts();
    }

    /**
     * 获取选中的股东账户
     */
    private String getSelectedAccount(){
        // Returns the text after the first hyphen: "X-1234" gives "1234". "-1234" has its hyphen
        // at index 0 and "X-" has nothing after it, so both are returned whole. An empty spinner
        // yields null.
        if(accountSpinner.getSelectedItem() != null){
            String selected = accountSpinner.getSelectedItem().toString();
            return selected.indexOf("-") > 0 && selected.length() > selected.indexOf("-") + 1 ? selected.substring(selected.indexOf("-") + 1) : selected;
        }else {
            return null;
        }
    }

    /**
     * 申报委托点击事件
     */
    private View.OnClickListener entrustClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every field is sent as its current text. The reply comes back through
            // networkCallback and dispatchNetworkEvent.
            BizDataPacket reqPacket = new BizDataPacket(103, 7770);
            reqPacket.insertString("exchange_type", exchangeType);
            reqPacket.insertString("stock_account", getSelectedAccount());
            reqPacket.insertString("stock_code", codeAutoComplete.getText().toString());
            reqPacket.insertString("entrust_amount", entrustAmountEt.getText().toString());
            reqPacket.insertString("entrust_balance", entrustMoneyEt.getText().toString());
            reqPacket.insertString("entrust_date", initialDateEt.getText().toString());
            reqPacket.insertString("date_back", repurchaseDateEt.getText().toString());
            reqPacket.insertString("fund_usage", fundUseEt.getText().toString());
            TradeRequests.sendDefault(reqPacket, networkCallback);
        }
    };

    /**
     * 加载交易用户拥有的证券账号
     */
    private void loadStockAccounts() {
        // A null adapter means the accounts are not loaded yet. The spinner is disabled and a
        // completion callback retries once. The null adapter is still set below, which leaves the
        // spinner empty.
        ArrayAdapter<CharSequence> tempAdapter = TradeAccountUtils.createSpinnerAdapter(this);
        if (tempAdapter == null) {
            TradeAccountUtils.addCompletedNotification(new TradeAccountUtils.ICompletedNotification() {
                @Override
                public void onCompleted() {
                    if (!accountLoaded) {
                        accountLoaded = true;
                        loadStockAccounts();
                    }
                }
            });
            accountSpinner.setEnabled(false);
        } else {
            accountSpinner.setEnabled(true);
        }
        accountSpinner.setAdapter(tempAdapter);
    }


    /**
     * 初始化代码输入监听，显示自动提示
     */
    private void initCodeInput() {
        // getMaxCodeLength returns 6, so code input is limited to 6 characters.
        codeLength = getMaxCodeLength();
        LimitedInputWatcher watcher = new LimitedInputWatcher(3, codeLength);
        watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                if (suppressTextChange) {
                    suppressTextChange = false;
                    return;
                }
                // Ignores text changes made by doClearData (isClearing). Text equal to the already
                // selected stock's code takes the else branch, which only marks a pending lookup
                // and hides the dropdown without querying.
                if (!isClearing && (selectedStock == null || !selectedStock.getCode().equals(s.toString()))) {
                    // Trimmed text longer than codeLength is ignored entirely.
                    if (s.toString().trim().length() > codeLength) {
                        return;
                    }
                    // “长度达到codeLength位时查询中文名”
                    if (s.length() == codeLength) {
                        // A complete code, e.g. 6 characters when codeLength is 6, hides the
                        // dropdown and resets stock, amounts and exchangeType. The pending flag
                        // makes the coming result resolve the stock directly.
                        pendingCodeLookup = true;
                        codeAutoComplete.setAdapter(null);
                        codeAutoComplete.setDropDownHeight(0);
                        doClearData(false);
                        exchangeType = "";
                    } else {
                        // Shorter input keeps the dropdown at a quarter of the screen height for
                        // suggestions.
                        codeAutoComplete.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                    }

                    // Any non-empty prefix is looked up; an emptied field only clears the form.
                    if (s.length() > 0) {
                        queryStockByInput(s);
                    } else {
                        doClearData(false); // 清除可买信息
                    }
                } else {
                    pendingCodeLookup = true;
                    codeAutoComplete.setAdapter(null);
                    codeAutoComplete.setDropDownHeight(0);
                }
            }

        });
        watcher.setCodeListener(new TextCodeListener() {

            @Override
            public void onTextOther(CharSequence text) {
                if (text.toString().equals("-")) {
                    suppressTextChange = true;
                }
            }
        });
        codeAutoComplete.addTextChangedListener(watcher);
    }

    /**
     * 根据用户输入查询代码
     * @param source 要查询的关键词
     */
    private void queryStockByInput(CharSequence source) {
        // Sends the typed text as a lookup; its result arrives through networkCallback.
        TradeRequests.sendCapitalQuery(networkCallback, 4, source.toString());
    }



    /**
     * 清理界面数据
     * @param clearCode 为 true 时同时清空代码和名称
     */
    public void doClearData(boolean clearCode) {
        // isClearing stays true while fields are reset, so the text watcher ignores the changes
        // that setText triggers here; it is reset at the end.
        isClearing = true;
        selectedStock = null;
        if (clearCode) {
            clearText(codeAutoComplete);
        }

        clearText(entrustAmountEt);
        clearText(entrustMoneyEt);
        codeAutoComplete.setRightText("");
        // 重新获取股东列表
        loadStockAccounts();

        isClearing = false;
    }


    /**
     * 清理文本
     * @param editText 要清理的文本
     */
    public void clearText(TextView editText) {
        // Already-empty fields are left alone, so they do not fire the text watcher again.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setText("");
        }
    }

    /**
     * 显示错误提示
     */
    private void showCodeError(int codeType) {
        String infoMsg = null;
        // The checks run in order and the first match picks the message. A type matching none of
        // them shows no toast.
        if (AccountUtils.isInvalidCode(codeType)) {
            infoMsg = getString(R.string.hs_tother_no_this_code);
        } else if (CommonUtils.isType12288(codeType)) {
            infoMsg = getString(R.string.hs_tother_no_this_prod_code);
        } else if (codeType == 0) {
            infoMsg = getString(R.string.hs_tother_no_code);
        }
        if (infoMsg != null) {
            showToast(infoMsg);
        }
    }

    /**
     * 指定一个股东账号做选择
     */
    public void selectStockAccount(String stockAcc) {
        boolean matched;
        SpinnerAdapter adt = accountSpinner.getAdapter();
        // Selects the first item whose text contains stockAcc as a substring; with no match the
        // selection is unchanged.
        for (int position = 0; position < adt.getCount(); position++) {
            matched = String.valueOf(adt.getItem(position)).contains(stockAcc);
            if (matched) {
                accountSpinner.setSelection(position, true);
                break;
            }
        }
    }

    /**
     * 获取交易市场类型
     */
    public String getExchangeType() {
        return exchangeType;
    }

    /**
     * 根据当前交易市场类型选中对应的股东账号
     */
    protected void applyFontScale() {
        // Uses the exchange type stored by the last resolved stock.
        selectStockAccountByType(getExchangeType());
    }

    /**
     * 根据市场类型选中指定的股东账号，并加载到spinner中
     * @param exchangeType 交易市场类型
     */
    public void selectStockAccountByType(String exchangeType) {
        TradeAccountUtils.getValuesForKey(exchangeType);
        // Replaces the spinner adapter with one built by TradeAccountUtils for this exchange type.
        ArrayAdapter<CharSequence> adapter = TradeAccountUtils.createLegacySelectedFirstSpinnerAdapter(this, exchangeType);
        accountSpinner.setAdapter(adapter);
    }

    /**
     * 根据股票代码，直接得到股票信息，并选中指定的股东账号
     * @param event
     */
    private void handleStockQueryResult(INetworkEvent event) {
        stockQueryResult = new ExchangeStockQuery(event.getMessageBody());
        // A result without a raw dataset is dropped without changing any field.
        if (stockQueryResult != null && stockQueryResult.getDatasetRaw() != null) {
            int rowCount = stockQueryResult.getRowCount();
            if (pendingCodeLookup) {
                // Exactly one row: that stock is taken directly, the same way as a suggestion
                // click.
                if (rowCount == 1) {
                    stockQueryResult.setIndex(0);
                    selectedStock = new Stock();
                    selectedStock.setCodeInfo(new CodeInfo(stockQueryResult.getStockCode(),
                            (short) stockQueryResult.getStockTypeValue()));
                    selectedStock.setStockName(stockQueryResult.getStockName());
                    exchangeType = stockQueryResult.getExchangeType();
                    codeAutoComplete.setRightText(stockQueryResult.getStockName());
                    if (stockQueryResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                        applyFontScale();
                    } else {
                        showCodeError((short) stockQueryResult.getStockTypeValue());
                    }
                } else if (lastCode != null) {
                    stockQueryResult.beforeFirst();
                    // Stops at the first row whose stock type value, as text, equals lastCode.
                    while (stockQueryResult.moveNext()) {
                        if (("" + stockQueryResult.getStockTypeValue()).equals(lastCode)) {
                            break;
                        }
                    }
                    selectedStock = new Stock();
                    long typeValue = 0;
                    // If reading the type fails, the error is logged and 0 is used, so
                    // showCodeError shows the no-code message.
                    try {
                        typeValue = stockQueryResult.getStockTypeValue();
                    } catch (Exception ex) {
                        LogUtils2.error("HSEXCEPTION", ex.getMessage());
                    }
                    selectedStock
                            .setCodeInfo(new CodeInfo(stockQueryResult.getStockCode(), (short) typeValue));
                    selectedStock.setStockName(stockQueryResult.getStockName());
                    exchangeType = stockQueryResult.getExchangeType();
                    codeAutoComplete.setRightText(stockQueryResult.getStockName());
                    if (stockQueryResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                        applyFontScale();
                    } else {
                        showCodeError((short) typeValue);
                    }
                } else if (rowCount > 1) {
                    // Several matches without lastCode: the choice is left to the user in the
                    // dropdown.
                    codeAutoComplete.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                    showStockCandidates(stockQueryResult);
                } else {
                    if (stockQueryResult.getRowCount() > 0) {
                        return;
                    }
                    // No rows: the code does not exist, and the user is told so.
                    showToast(getString(R.string.hs_tother_input_code_unexist));
                }
                // Reached after every pending outcome except the early return, so the next plain
                // keystroke lists suggestions again.
                pendingCodeLookup = false;
            } else {
                // Without a pending lookup, results only feed suggestions; an empty result changes
                // nothing.
                if (rowCount <= 0) {
                    return;
                }
                showStockCandidates(stockQueryResult);
            }
        }
    }

    /**
     * 显示搜索提示
     * @param stockAutoQueryResult 搜索提示的返回结果
     */
    private void showStockCandidates(ExchangeStockQuery stockAutoQueryResult) {
        // Keyed by code: two rows with the same code leave one map entry, while keyArray still has
        // both labels.
        HashMap<String, StockInfo> params = new HashMap<String, StockInfo>(stockAutoQueryResult.getRowCount());
        String[] keyArray = new String[stockAutoQueryResult.getRowCount()];
        stockAutoQueryResult.beforeFirst();
        int numIndex = 0;
        while (stockAutoQueryResult.moveNext()) {
            StockInfo tempCandidate = new StockInfo(stockAutoQueryResult.getStockCode(),
                    (short) stockAutoQueryResult.getStockTypeValue());
            tempCandidate.setStockName(stockAutoQueryResult.getStockName());
            params.put(tempCandidate.getCode(), tempCandidate);
            // Label is "code-name", with the name trimmed and converted to half-width characters.
            keyArray[numIndex] = stockAutoQueryResult.getStockCode() + "-"
                    + CommonUtils.toHalfWidth(stockAutoQueryResult.getStockName().trim());
            numIndex++;
        }
        TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(this, params, keyArray);
        // Filters with the current text before attaching, so the list matches what is typed.
        adapter.getFilter().filter(codeAutoComplete.getText()); 
        codeAutoComplete.setAdapter(adapter);
        // The dropdown opens on the next pre-draw, after the new adapter is in place; the listener
        // removes itself so it runs once. Any exception from showDropDown is ignored and drawing
        // continues.
        codeAutoComplete.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                codeAutoComplete.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    codeAutoComplete.showDropDown();
                } catch (Exception ex) {
                }
                return true;
            }
        });
    }

    protected NetworkEventHandler networkCallback = new NetworkEventHandler() {

        INetworkEvent event;

        public void hsHandleMessage(Message msg) {
            event = (INetworkEvent) msg.obj;
            // A local copy is captured so the posted runnable uses this message's event even if
            // the field is overwritten by a later message.
            final INetworkEvent current = event;
            post(new Runnable() {

                public void run() {
                    dispatchNetworkEvent(current);
                }
            });
        }

        @Override
        public void errorResult() {
        };
    };

    /**
     * 约定购回网络包的处理
     * @param event
     */
    protected void onApplyResult(INetworkEvent event) {
        // The same fixed message is shown whatever the reply contains.
        ToastUtil.showShortToast(getString(R.string.hs_tother_init_apply_return));
    }

    /**
     * 根据行为来判断是处理股票搜索结果还是申报结果
     * @param event
     */
    protected void dispatchNetworkEvent(INetworkEvent event) {
        if (event == null) {
            return;
        }
        // Function id 217 marks a stock lookup result; every other id is treated as the submit
        // reply.
        if (event.getFunctionId() == 217) {
            handleStockQueryResult(event);
        } else {
            onApplyResult(event);
        }
    }

    /**************************************toast 提示工具栏*****************************************/
    public void showToast(int messageId) {
        // Resolves the resource string and shows it through the String overload.
        showToast(getResources().getString(messageId));
    }

    public void showToast(String message) {
        ToastUtil.showShortToast(message);
    }


    public String getSubmitConfirmMessage() {
        StringBuilder builder = new StringBuilder();
        ConfigManager2.getInstance().getSessionManager().getCurrentSession();
        return builder.toString();
    }

    private int getMaxCodeLength() {
        return 6;
    }
}
