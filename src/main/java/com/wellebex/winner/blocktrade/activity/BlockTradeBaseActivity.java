/*
 * Base screen for entering block-trade orders: the user types or picks a stock code, the code is
 * looked up on the server and resolved into currentStock, quotes are requested to prefill the
 * price, and the maximum entrustable quantity is queried for the selected shareholder account.
 * Every server reply reaches mNetworkHandler, which switches to the UI thread and dispatches on
 * the function id to the parsing helpers. The helpers share state through currentStock, mCode,
 * mCurExchangeType, codeInfo, entrustBs, entrustProp and reductionType. loadBaseView must run
 * first because it binds the views and listeners the other methods use. entrustBs is read here but
 * never assigned, and the amount, volume, reduction, remark and max-count views are not bound
 * here, so all of them must be set up before the flows that read them run.
 */
package com.wellebex.winner.blocktrade.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.CombinedPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteData2;
import com.wellebex.armo.sdk.common.busi.quote.QuoteListReply;
import com.wellebex.armo.sdk.common.busi.quote.SessionQuoteCache;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.StockQuotePacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.request.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade.request.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.trade.request.StockNameQuery;
import com.wellebex.armo.sdk.common.busi.request3.LegacyEntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.winner.blocktrade.R;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import java.util.HashMap;

public abstract class BlockTradeBaseActivity extends AbstractTradeActivity implements View.OnClickListener{

    public TradeAutoCompleteTextView mBlockTradeStockCode;
    public TextView mBlockTradeStockName;
    public EditText mBlockTradeEntrustPriceET;
    public LinearLayout mStockKindll;
    public Spinner mStockKindSp;
    public LinearLayout mPricell;
    public LinearLayout mPriceKindll;
    public Spinner mPriceKindSp;

    public Button entrustBtn;
    protected EditText entrustAmountET;
    protected EditText entrustVolumeET;
    protected EditText reductionAmountET;
    protected EditText entrustRemarkET;

    public LinearLayout mEnableTr;
    public TextView mEnableMoneyTV;

    public static final String ENTRUST_BS_BUY = "1";
    public static final String ENTRUST_BS_SELL = "2";

    public ImageView addPriceBtn;
    public ImageView subPriceBtn;

    public TextView mEntrustMaxCountTV;
    public Spinner mBlockTradeStockAccount;
    /**
     * Code text last sent for lookup; a single lookup result is accepted only if its code equals
     * this value, and a full reset sets it back to null.
     */
    public String mCode;
    /**
     * Exchange type of the resolved stock: empty while a six-character lookup is pending and null
     * after a full reset. It is sent with quantity queries, used to pick the matching account, and
     * the value "9" selects a 0.01 price step.
     */
    public String mCurExchangeType;
    protected Stock currentStock; //当前合法的Stock信息，可能为null

    protected EditText entrustCountET;

    /**
     * True when the next lookup reply (function 217) should try to resolve a single match by
     * itself instead of only offering suggestions; it is cleared once such a reply has been
     * handled.
     */
    private boolean waitingForStockQuery = false;
    /**
     * Latest lookup reply; the drop-down item click moves its cursor to the clicked position, so
     * the rows here back the suggestions on screen.
     */
    private ExchangeStockQuery stockQueryResult;

    protected String currentAccount = ""; // 正在查询可用金额的账户

    /**
     * Read when a quote fills the price and when a looked-up stock comes back without a name; in
     * both cases true also triggers loadEntrustMaxCount.
     */
    public boolean isLoadEnableAmount = false;// 是否查询可委托数量

    /**
     * Quote-side code of the resolved stock, built in applyStockInfo; quote packets are matched
     * against it, and the price buttons do nothing while it is null.
     */
    public CodeInfo codeInfo;

    /**
     * "1" sends a LegacyEntrustOrder quantity query and "2" sends an EnableAmountQuery; any other
     * value sends neither. fillDefaultPrice calls equals on it, so a null here throws inside that
     * method's try and no price is filled.
     */
    public String entrustBs;

    /**
     * "1" when the stock kind spinner is at index 1, otherwise "0"; it is sent as reduction_type
     * only on the sell-side quantity query.
     */
    public String reductionType = "0";

    /**
     * Set by the price kind spinner and sent with both kinds of quantity query.
     */
    public String entrustProp;

    /**
     * Shown when an entrust reply (7714) comes back with no rows; this class never assigns it.
     */
    public String errorMessage;

    /**
     * Forwards the code text reported by the LimitedInputWatcher attached in loadBaseView to
     * onStockCodeTextChanged.
     */
    private TextSizeListener textSizeListener = new TextSizeListener() {
        @Override
        public void handler(CharSequence text) {
            onStockCodeTextChanged(text);
        }
    };

    /**
     * 股票代码输入变化时的处理
     *
     * @param text
     */
    protected void onStockCodeTextChanged(CharSequence text) {
        // Text equal to the code already resolved sends no new query; only the suggestion list is
        // hidden and auto-resolve is armed.
        if (currentStock != null
                && currentStock.getCode().equals(text.toString())) {
            waitingForStockQuery = true;
            mBlockTradeStockCode.setAdapter((TradeCodeTipAdapter) null);
            mBlockTradeStockCode.setDropDownHeight(0);
            return;
        }
        //当输入股票代码大于6位
        if (text.toString().trim().length() > 6) {
            return;
        } else {
            //当输入6位
            if (text.length() == 6) {
                waitingForStockQuery = true;
                mBlockTradeStockCode.setAdapter((TradeCodeTipAdapter) null);
                mBlockTradeStockCode.setDropDownHeight(0);
                mCurExchangeType = "";
            } else {
                // Shorter input keeps suggestions visible, sized to a quarter of the screen
                // height.
                mBlockTradeStockCode.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
            }
        }
        // The full reset clears mCode, so the reset has to come before mCode is set from the new
        // text; otherwise the query and the match check at reply time would lose the code.
        if (text.length() > 0) {
            doBlockTradeReset(false);
            mCode = text.toString();
            //查询代码信息
            TradeRequests.queryStockCode(mNetworkHandler, 4, mCode);
        } else {
            doBlockTradeReset(false);
        }
    }

    /**
     * Clears the input fields and the max-count label and refreshes the stock kind row. With true
     * it stops there; with false it also forgets the exchange type, code, resolved stock and
     * account.
     */
    public void doBlockTradeReset(boolean isResetSpinner) {
        mBlockTradeStockName.setText("");
        mBlockTradeEntrustPriceET.setText("");
        entrustAmountET.setText("");
        entrustVolumeET.setText("");
        reductionAmountET.setText("");
        entrustRemarkET.setText("");
        entrustCountET.setText("");
        if (mEntrustMaxCountTV != null) {
            mEntrustMaxCountTV.setText("");
        }
        updateStockKindVisibility();
        if (isResetSpinner) {
            return;
        }
        mCurExchangeType = null;
        mCode = null;
        currentStock = null;
        currentAccount = null;
    }

    /**
     * 加载界面
     */
    public void loadBaseView() {
        entrustCountET = (EditText) findViewById(R.id.block_trade_rgCount_ET);
        mBlockTradeStockAccount = (Spinner) findViewById(R.id.block_trade_stockAccount_SP);
        mBlockTradeStockCode = (TradeAutoCompleteTextView) findViewById(R.id.block_trade_stockCode_ET);
        // Builds currentStock from the lookup row at the clicked position. It resolves only when
        // both the name and the exchange type are non-blank, otherwise it shows an error chosen by
        // the stock type value.
        mBlockTradeStockCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                stockQueryResult.setIndex(position);
                currentStock = new Stock();
                currentStock.setCodeInfo(new com.wellebex.common.model.CodeInfo(
                        stockQueryResult.getStockCode(), (short) stockQueryResult
                        .getStockTypeValue()));
                currentStock.setStockName(stockQueryResult.getStockName());
                mCurExchangeType = stockQueryResult.getExchangeType();
                if (stockQueryResult.getStockName().trim().length() > 0
                        && mCurExchangeType.trim().length() > 0) {
                    onStockResolved(currentStock);
                } else {
                    // The type value is cut to a short, the same way the Stock's code info
                    // receives it, before being widened back to int for the error lookup.
                    int typeValue = (short) stockQueryResult
                            .getStockTypeValue();
                    showCodeErrorDialog(typeValue);
                }
            }
        });

        mBlockTradeStockName = (TextView) findViewById(R.id.block_trade_stockName_TV);
        mBlockTradeEntrustPriceET = (EditText) findViewById(R.id.block_trade_entrustPrices_ET);

        mStockKindll = (LinearLayout) findViewById(R.id.block_trade_stockkind_row);
        mStockKindSp = (Spinner) findViewById(R.id.block_trade_stockkind_SP);
        // Spinner index 0 means non-restricted shares and index 1 restricted shares; the choice is
        // stored in reductionType.
        String[] array = {"非受限股份", "受限股份"};
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                this, R.layout.spinner_item_mktbuy, array);

        adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        mStockKindSp.setAdapter(adapter);
        // reductionType is part of the sell-side quantity query, so each change of selection
        // queries the maximum count again.
        mStockKindSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                if (arg2 == 1) {
                    reductionType = "1";
                } else {
                    reductionType = "0";
                }
                loadEntrustMaxCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mPricell = (LinearLayout) findViewById(R.id.block_trade_entrustMoney_row);

        mPriceKindll = (LinearLayout) findViewById(R.id.block_trade_pricekind_row);
        mPriceKindSp = (Spinner) findViewById(R.id.block_trade_pricekind_SP);
        // Index 0 (closing price) sets entrustProp to "AFC" and index 1 (volume-weighted average
        // price) sets it to "AFW"; the maximum count is then queried again with the new property.
        String[] kindArray = {"收盘价", "成交量加权平均价"};
        ArrayAdapter<CharSequence> kindAdapter = new ArrayAdapter<CharSequence>(
                this, R.layout.spinner_item_mktbuy, kindArray);

        kindAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        mPriceKindSp.setAdapter(kindAdapter);
        mPriceKindSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                if (arg2 == 1) {
                    entrustProp = "AFW";
                } else {
                    entrustProp = "AFC";
                }
                loadEntrustMaxCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        updateStockKindVisibility();
        subPriceBtn = (ImageView) findViewById(R.id.price_sub);
        addPriceBtn = (ImageView) findViewById(R.id.price_add);

        LimitedInputWatcher idInputWatcher = new LimitedInputWatcher(3, 6);
        idInputWatcher.setSizeListener(textSizeListener);
        // Code edits reach onStockCodeTextChanged only through this watcher and textSizeListener.
        mBlockTradeStockCode.addTextChangedListener(idInputWatcher);

        mBlockTradeEntrustPriceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                if (!arg1) {
                    // 价格输入框失去焦点时，查最大可委托数
                    loadEntrustMaxCount();
                }
            }
        });

        // The entrust button and both price step buttons share this activity's onClick, which
        // tells them apart by view id.
        entrustBtn = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);
        entrustBtn.setOnClickListener(this);
        subPriceBtn.setOnClickListener(this);
        addPriceBtn.setOnClickListener(this);
    }

    /**
     * 更新股份类别的显示
     */
    private void updateStockKindVisibility() {
        // Ids in groups 1, 2 or 3 hide the stock kind row and group 4 shows it; any other id
        // leaves its visibility unchanged.
        if (isActivityIdGroup1() || isActivityIdGroup2() || isActivityIdGroup3()) {
            mStockKindll.setVisibility(View.GONE);
        } else if (isActivityIdGroup4()) {
            mStockKindll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overridable point where a lookup result becomes the current stock; a non-null stock goes on
     * to applyStockInfo, which fills the name and requests quotes.
     */
    protected void onStockResolved(Stock stock) {
        this.currentStock = stock;
        if (stock != null) {
            applyStockInfo(stock);
        }
    }

    /**
     * The message depends on the type value: a stock type, a futures type, or any other type,
     * which gets the generic no-such-code-or-unsupported message.
     */
    private void showCodeErrorDialog(int stockTypeValue) {
        DialogHelper.showTipDialog(this, AccountUtils.isStockType(stockTypeValue) ? "无此证券代码"
                : CommonUtils.isFutures(stockTypeValue) ? "无此商品代码" : "无此代码，或该账号不支持此类股票交易");
    }

    public void setBaseSoftInputListener() {
        ScrollView view = (ScrollView) findViewById(R.id.sv);
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        oldSoftKeyBoardForEditText.init(view);
        oldSoftKeyBoardForEditText.addEditViewListener(mBlockTradeStockCode);
        oldSoftKeyBoardForEditText.addEditViewListener(mBlockTradeEntrustPriceET);
        oldSoftKeyBoardForEditText.addEditViewListener(mBlockTradeStockCode);
    }

    /**
     * Fills the account spinner, or, when holders are not cached yet, shows progress and requests
     * them; the 407 reply then fills the spinner.
     */
    public void initDo() {
        loadStockAccounts(true);
    }

    /**
     * 加载证券账户
     */
    private void loadStockAccounts(boolean isShowProgrss) {
        // The holders come as two parallel rows: row 0 holds the exchange types (matched against
        // mCurExchangeType and turned into exchange names) and row 1 holds the account numbers.
        CharSequence[][] accounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        if (accounts == null) {
            // The 407 reply calls this with false, so if the session still has no holders after
            // that reply the method returns quietly instead of requesting them again.
            if (isShowProgrss) {
                showProgressDialog();
                TradeRequests.sendByEntrustType(mNetworkHandler, 1);
            }
            return;
        }
        // Each entry reads as exchange name, a dash, then the account; the spinner position
        // therefore indexes both rows of accounts.
        int length = accounts[0].length;
        CharSequence[] display = new CharSequence[length];
        for (int i = 0; i < length; i++) {
            display[i] = (AccountUtils.getExchangeName(accounts[0][i]).toString()) + "-" + accounts[1][i];
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                this, R.layout.spinner_item_mktbuy, display);
        adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        mBlockTradeStockAccount.setAdapter(adapter);
    }

    /**
     * Selects the account whose exchange matches the stock before it shows the name, builds
     * codeInfo and requests quotes.
     */
    private void applyStockInfo(Stock result) {
        this.applyFontScale();
        if (result == null) {
            DialogHelper.showTipDialog(this, "代码错误,请重新输入!");
            return;
        }
        mBlockTradeStockName.setText(result.getStockName());
        codeInfo = new CodeInfo(result.getCode(), result.getCodeType());
        requestStockQuotes();
    }

    private void requestStockQuotes() {
        if (currentStock == null) {
            return;
        }
        // Bundles a stock quote packet, a list reply and a QuoteData2 for the same code into one
        // request. handleQuoteUpdate unpacks the combined reply, which arrives as function 36862.
        CombinedPacket combinedPacket = new CombinedPacket();
        StockQuotePacket stockQuotePacket = new StockQuotePacket();
        CodeInfo codeInfo = new CodeInfo(currentStock.getCode(), currentStock.getCodeType());
        stockQuotePacket.setCodeInfo3(codeInfo);
        stockQuotePacket.setRequestFlag((byte) 'H');
        stockQuotePacket.setRequestFlag((byte) '1');
        stockQuotePacket.setRequestFlag((byte) 2);
        QuoteData2 quoteData = new QuoteData2();
        quoteData.setCodeAndRefresh(codeInfo);
        QuoteListReply listReply = new QuoteListReply();
        listReply.requestByCode(codeInfo);
        combinedPacket.addSubRequest(stockQuotePacket);
        combinedPacket.addSubRequest(listReply);
        combinedPacket.addSubRequest(quoteData);
        NetworkClient.sendBizPacket(combinedPacket, mNetworkHandler);
    }

    /**
     * The reply (7712) writes enable_balance into mEnableMoneyTV when that view is bound.
     */
    public void loadEnalbeMoney() {
        TradeRequests.sendMoney(0, mNetworkHandler);
    }

    /**
     * 计算某股票可用于委托的最大数量
     */
    public void loadEntrustMaxCount() {
        // The code comes from the text field rather than from mCode, and the price is whatever is
        // typed at call time.
        String code = mBlockTradeStockCode.getText().toString();
        String price = mBlockTradeEntrustPriceET.getText().toString();
        // Group 3 screens send the query without a price.
        if (isActivityIdGroup3()) {
            price = "";
        }

        CharSequence[][] accounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        // If holders are not loaded yet, they are requested and the method stops; the 407 reply
        // refreshes the spinner but does not run this query again.
        if (accounts == null) {
            showProgressDialog();
            TradeRequests.sendByEntrustType(mNetworkHandler,
                    1);
            return;
        }
        if (accounts[0].length == 0) {
            return;
        }
        // Position -1 means nothing is selected, so there is no account to put in the query.
        if (mBlockTradeStockAccount.getSelectedItemPosition() == -1) {
            return;
        }
        // The selected spinner position indexes row 1 of the holders, which lists the account
        // numbers.
        currentAccount = accounts[1][mBlockTradeStockAccount.getSelectedItemPosition()].toString();
        if (CommonUtils.isBlank(code)) {
            return;
        }
        // The buy reply (301) and the sell reply (7713) both end in setEnableAmount.
        if (entrustBs != null && entrustBs.equals(ENTRUST_BS_BUY)) {// 买入
            LegacyEntrustOrder order = new LegacyEntrustOrder();
            order.setExchangeType(mCurExchangeType);
            order.setStockAccount(currentAccount);
            order.setEntrustProp(entrustProp);
            order.setEntrustPrice(price);
            order.setStockCode(code);
            TradeRequests.sendRequest(order, mNetworkHandler);
        }

        if (entrustBs != null && entrustBs.equals(ENTRUST_BS_SELL)) {// 卖出
            EnableAmountQuery query = new EnableAmountQuery();
            query.setExchangeType(mCurExchangeType);
            query.setStockAccount(currentAccount);
            query.setEntrustProp(entrustProp);
            query.insertString("reduction_type", reductionType);
            query.setStockCode(code);
            TradeRequests.sendRequest(query, mNetworkHandler);
        }

    }

    /**
     * Selects the first account whose exchange type equals mCurExchangeType; with no holders or no
     * match the current selection stays.
     */
    protected void applyFontScale() {
        CharSequence[][] accounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        if (accounts != null) {
            for (int i = 0; i < accounts[0].length; i++) {
                if (accounts[0][i].equals(mCurExchangeType)) {
                    mBlockTradeStockAccount.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Each group compares getActivityId against two fixed ids; the four groups share no ids.
     */
    protected boolean isActivityIdGroup1() {
        return "1-21-53-1".equals(getActivityId()) || "1-21-53-2".equals(getActivityId());
    }

    protected boolean isActivityIdGroup2() {
        return "1-21-53-3".equals(getActivityId()) || "1-21-53-4".equals(getActivityId());
    }

    protected boolean isActivityIdGroup3() {
        return "1-21-53-13".equals(getActivityId()) || "1-21-53-14".equals(getActivityId());
    }

    protected boolean isActivityIdGroup4() {
        return "1-21-53-5".equals(getActivityId()) || "1-21-53-6".equals(getActivityId());
    }

    /**
     * It is called with the stock's exchange type. In group 1 the stock kind row shows only for
     * the value "1"; groups 2 and 3 hide it and group 4 shows it. An empty value changes nothing.
     */
    public void loadStockKind(String kind) {
        if (!AccountUtils.isEmptyValue(kind)) {
            if (isActivityIdGroup1()) {
                if (kind.equals("1")) {
                    mStockKindll.setVisibility(View.VISIBLE);
                } else {
                    mStockKindll.setVisibility(View.GONE);
                }
            }
            if (isActivityIdGroup2() || isActivityIdGroup3()) {
                mStockKindll.setVisibility(View.GONE);
            }
            if (isActivityIdGroup4()) {
                mStockKindll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the code lookup reply (function 217), either resolving a single typed code or
     * filling the suggestion list.
     */
    private void handleStockQueryResult(INetworkEvent iNetworkEvent) {
        stockQueryResult = new ExchangeStockQuery(iNetworkEvent.getMessageBody());
        if (stockQueryResult == null || stockQueryResult.getDataset() == null) {
            return;
        }
        int count = stockQueryResult.getRowCount();
        // In waiting mode, one row tries to resolve, several rows show suggestions and zero rows
        // show a does-not-exist tip; in each of these cases the flag is cleared afterwards.
        if (waitingForStockQuery) {
            if (count == 1) {
                stockQueryResult.setIndex(0);
                // The single row is accepted only when its code equals mCode. For example, with
                // "600000" typed and a different code returned, the form is fully reset instead.
                if (stockQueryResult.getStockCode().equals(mCode)) {
                    currentStock = new Stock();
                    com.wellebex.common.model.CodeInfo codeInfo = new com.wellebex.common.model.CodeInfo(
                            stockQueryResult.getStockCode(),
                            (short) stockQueryResult.getStockTypeValue());
                    currentStock.setCodeInfo(codeInfo);
                    currentStock.setStockName(stockQueryResult.getStockName());
                    mCurExchangeType = stockQueryResult.getExchangeType();
                    loadStockKind(mCurExchangeType);
                    setEntrustPropByKind(mCurExchangeType);
                    // A complete row writes the code back into the field and resolves the stock.
                    // Without a name or exchange type, the name is requested separately, and its
                    // reply (6178) fills the name label.
                    if (stockQueryResult.getStockName().trim().length() > 0
                            && mCurExchangeType.trim().length() > 0) {
                        mBlockTradeStockCode.setText(stockQueryResult.getStockCode());
                        onStockResolved(currentStock);
                    } else {
                        if (isLoadEnableAmount) {
                            loadEntrustMaxCount();
                        }
                        StockNameQuery name = new StockNameQuery();
                        name.setStockCode(mCode);
                        TradeRequests.sendRequest(name, mNetworkHandler);
                    }
                } else {
                    doBlockTradeReset(false);
                }
            } else if (count > 1) {
                mBlockTradeStockCode.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                showStockCandidates(stockQueryResult);
            } else if (stockQueryResult.getRowCount() > 0) {
            	return;
            }
            else {
                DialogHelper.showTipDialog(this, "输入的代码不存在！");
            }
            waitingForStockQuery = false;
        } else {
            //不处理没有结果的情况
            if (count <= 0) {
                return;
            }
            showStockCandidates(stockQueryResult);
        }
    }

    /**
     * 根据market设置委托属性
     *
     * @param market 市场
     */
    private void setEntrustPropByKind(String market) {
        if (!CommonUtils.isBlank(market)) {
            if (isActivityIdGroup4()) {
                if (isActivityIdGroup1()) {
                    if (market.equals("1")) {
                        entrustProp = "c";
                    } else {
                        entrustProp = "e";
                    }
                }
            }
        }
    }

    /**
     * The map is keyed by code, so rows that repeat a code keep only the last StockInfo, while the
     * display array keeps every row as code-dash-half-width-name.
     */
    private void showStockCandidates(ExchangeStockQuery stockQueryResult) {
        HashMap<String, StockInfo> results = new HashMap<String, StockInfo>(stockQueryResult.getRowCount());
        String[] display = new String[stockQueryResult.getRowCount()];
        stockQueryResult.beforeFirst();
        int i = 0;
        while (stockQueryResult.moveNext()) {
            StockInfo stockInfo = new StockInfo(stockQueryResult.getStockCode(), (short) stockQueryResult.getStockTypeValue());
            stockInfo.setStockName(stockQueryResult.getStockName());
            results.put(stockInfo.getCode(), stockInfo);
            display[i] = stockQueryResult.getStockCode() + "-" + CommonUtils.toHalfWidth(stockQueryResult.getStockName().trim());
            i++;
        }
        TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(this, results, display);
        // The new adapter is filtered by the current text before it is attached, so the list opens
        // already narrowed to the typed prefix.
        adapter.getFilter().filter(mBlockTradeStockCode.getText());
        mBlockTradeStockCode.setAdapter(adapter);
        // Opens the drop-down on the next draw. The listener removes itself first so it runs once,
        // and returns true so that frame still draws.
        mBlockTradeStockCode.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBlockTradeStockCode.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    mBlockTradeStockCode.showDropDown();
                } catch (Exception e) {
                }
                return true;
            }
        });
    }

    /**
     * 设置可委托数量
     *
     * @param enableAmount
     */
    public void setEnableAmount(String enableAmount) {
        // A non-blank numeric string is shown after ParseUtils.parseInt with a fallback of 0;
        // anything else shows "0". This view is not null-checked here, unlike in
        // doBlockTradeReset.
        if (!CommonUtils.isBlank(enableAmount) && CommonUtils.isFloatString(enableAmount)) {
            String stockAmoun = String.valueOf(ParseUtils.parseInt(enableAmount, 0));
            mEntrustMaxCountTV.setText(stockAmoun);
        } else {
            mEntrustMaxCountTV.setText("0");
        }
    }

    /**
     * Applies the combined quote reply (36862) to the current stock. It does nothing once the
     * stock is cleared, so a late reply cannot fill a reset form.
     */
    private void handleQuoteUpdate(INetworkEvent iNetworkEvent) {
        if (currentStock == null) {
            return;
        }
        if (iNetworkEvent.getFunctionId() == 36862) {
            CombinedPacket reply2 = new CombinedPacket(iNetworkEvent.getMessageBody());
            int packetCount2 = reply2.getCount();
            if (packetCount2 > 0) {
                QuoteData2 stockData2 = null;
                com.wellebex.common.model.CodeInfo removeCodeInfo = new com.wellebex.common.model.CodeInfo(
                        currentStock.getCode(), currentStock.getCodeType());
                for (int j = 0; j < packetCount2; j++) {
                    // Sub-packets are told apart by the concrete type MessageFactory returns: the
                    // stock quote packet supplies the previous close and the label, and QuoteData2
                    // supplies the live prices.
                    IndexedQuote quote2 = MessageFactory.create(reply2.getPacket(j));
                    if (quote2 instanceof StockQuotePacket) {
                        StockQuotePacket stockQuotePacket = (StockQuotePacket) quote2;
                        if (stockQuotePacket != null && stockQuotePacket.getData() != null && stockQuotePacket.selectCode(codeInfo)) {
                            currentStock.setPrevClosePrice(stockQuotePacket.getPreClosePrice());
                            currentStock.setM_layerNamme(stockQuotePacket.getItemLabel());
                        }
                    } else if (quote2 instanceof QuoteData2) {
                        stockData2 = (QuoteData2) quote2;
                        if (currentStock != null) {
                            stockData2.updateCode(codeInfo);
                        }
                    } else if (quote2 instanceof QuoteListReply) {
                        QuoteListReply quoteListReply = (QuoteListReply) quote2;
                    }
                }
                // A QuoteData2 sub-packet must be in the reply, as stockData2 is dereferenced
                // here; every price is formatted for the current stock's code before it is filled
                // in.
                currentStock.setNewPrice(stockData2.getNewPrice());
                fillDefaultPrice(AccountUtils.formatCodePrice(removeCodeInfo, stockData2.getNewPrice()),
                        AccountUtils.formatCodePrice(removeCodeInfo, stockData2.getAveragePrice()),
                        AccountUtils.formatCodePrice(removeCodeInfo, stockData2.getBuyPrice1()),
                        AccountUtils.formatCodePrice(removeCodeInfo, stockData2.getSellPrice1()),
                        AccountUtils.formatCodePrice(removeCodeInfo, currentStock.getPrevClosePrice()));
            }
        }
    }

    /**
     * Fills the price only while the field is empty, so a typed price is never overwritten. The
     * first candidate is the latest price when selling or the average price when buying, then bid
     * 1, ask 1 and the previous close, taking the first one above 0.00001. For example, buying
     * with average "0.00" and bid "10.52" fills 10.52.
     */
    protected void fillDefaultPrice(String newPrice, String averagePrice, String buyPrice, String sellPrice, String preClosePrice) {
        if (AccountUtils.isTextEmpty(mBlockTradeEntrustPriceET.getText().toString())) {
            try {
                String price1 = newPrice;
                float newPriceFloat = 0.0f;
                if (entrustBs.equals(ENTRUST_BS_SELL)) {
                    price1 = newPrice;
                    newPriceFloat = Float.parseFloat(newPrice);
                } else if (entrustBs.equals(ENTRUST_BS_BUY)) {
                    price1 = averagePrice;
                    newPriceFloat = Float.parseFloat(averagePrice);
                } else {
                    price1 = "";
                }
                // All four prices are parsed before one is chosen, so any string that cannot be
                // parsed lands in the catch: no price is filled, no count is queried and focus
                // does not move.
                float buyPriceFloat = Float.parseFloat(buyPrice);
                float sellPriceFloat = Float.parseFloat(sellPrice);
                float preClosePriceFloat = Float.parseFloat(preClosePrice);
                if (!AccountUtils.isTextEmpty(price1) && newPriceFloat > 0.00001) {
                    mBlockTradeEntrustPriceET.setText(price1);
                } else if (!AccountUtils.isTextEmpty(buyPrice) && buyPriceFloat > 0.00001) {
                    mBlockTradeEntrustPriceET.setText(buyPrice);
                } else if (!AccountUtils.isTextEmpty(sellPrice) && sellPriceFloat > 0.00001) {
                    mBlockTradeEntrustPriceET.setText(sellPrice);
                } else if (!AccountUtils.isTextEmpty(preClosePrice) && preClosePriceFloat > 0.00001) {
                    mBlockTradeEntrustPriceET.setText(preClosePrice);
                }

                if (isLoadEnableAmount) {
                    loadEntrustMaxCount();
                }
                // After a fill, focus moves to the quantity field.
                entrustCountET.requestFocus();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 显示错误提示信息对话框
     *
     * @param activity context
     * @param content  对话框显示的内容
     */
    public static void generalMethodShowClewDialog(Activity activity, String content) {
        DialogHelper.showMessageDialogWithTitle(activity, "温馨提示", content);
    }

    /**
     * Runs when the entrust button is pressed; it does nothing here.
     */
    public void doBlockTradeEntrustTrade() {

    }

    /**
     * Each reply is handled on the UI thread. The progress dialog is dismissed first, whatever the
     * outcome; a non-zero return code shows the error text as a toast and stops, and a null body
     * is ignored.
     */
    protected Handler mNetworkHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
                    dismissProgressDialog();// 结束进度条
                    if (iNetworkEvent.getReturnCode() != 0) {
                        String errorMes = iNetworkEvent.getErrorInfo();
                        Toast.makeText(BlockTradeBaseActivity.this, errorMes,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    byte[] messageBody = iNetworkEvent.getMessageBody();
                    if (messageBody == null) {
                        return;
                    }
                    int function = iNetworkEvent.getFunctionId();
                    // Shareholder reply: the holders are stored in the session only when a dataset
                    // exists, and the spinner is refreshed without re-requesting. Zero rows show a
                    // failure tip.
                    if (function == 407) {
                        ShareholderQueryRequest shareReus = new ShareholderQueryRequest(
                                messageBody);
                        if (shareReus.getDataset() != null) {
                            ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                                    .loadHolders(shareReus);
                        }
                        if (shareReus.getRowCount() > 0) {
                            loadStockAccounts(false);
                        } else {
                            DialogHelper.showTipDialog(BlockTradeBaseActivity.this, "查询股东账号失败!");
                            return;
                        }
                    } else if (function == 217) {// ExchangeStockQuery
                        handleStockQueryResult(iNetworkEvent);
                    } else if (function == 1039) {
                        // Unlike fillDefaultPrice, this reply overwrites any typed price with the
                        // latest price and then queries the available funds and the maximum count.
                        StockQuotePacket stockQuotePacket = new StockQuotePacket(iNetworkEvent.getMessageBody());
                        if (stockQuotePacket.getData() != null && stockQuotePacket.selectCode(codeInfo)) {
                            mBlockTradeEntrustPriceET.setText("" + stockQuotePacket.getNewPrice());
                            loadEnalbeMoney();
                            loadEntrustMaxCount();
                        }
                    } else if (function == 7712) {// 买入:可用资金查询
                        ColumnIndexBusiness columnIndex = new ColumnIndexBusiness(messageBody);
                        if (columnIndex.getDataset() != null) {// 有数据返回
                            columnIndex.setIndex(0);
                            String value = columnIndex.getString("enable_balance");
                            if (mEnableMoneyTV != null) {
                                mEnableMoneyTV.setText(value);
                            }
                        }
                    } else if (function == 7713) {// 卖出连续:可用数量查询
                        EnableAmountQuery query = new EnableAmountQuery(iNetworkEvent.getMessageBody());
                        if (query.getDataset() == null) {
                            return;
                        }
                        if (query.getRowCount() > 0) {
                            String enableAmount = query.getEnableAmount();
                            setEnableAmount(enableAmount);
                        }
                    } else if (function == 301) {
                        // The reply is parsed as LegacyEntrustOrder, the same type the buy branch
                        // of loadEntrustMaxCount sends, and its enable amount fills the max-count
                        // label.
                        LegacyEntrustOrder query = new LegacyEntrustOrder(iNetworkEvent.getMessageBody());
                        if (query.getDataset() == null) {
                            return;
                        }
                        if (query.getRowCount() > 0) {
                            String enableAmount = query.getEnableAmount();
                            setEnableAmount(enableAmount);
                        }
                    } else if (function == 7714) {// 委托结果
                        // Rows mean the order was accepted: the entrust number is shown and
                        // doClearData runs. No rows shows errorMessage instead.
                        EntrustOrder entrustOrder = new EntrustOrder(iNetworkEvent.getMessageBody());
                        if (entrustOrder.getDataset() == null) {
                            return;
                        }
                        if (entrustOrder.getRowCount() > 0) {// 委托成功
                            String entrustNo = entrustOrder.getEntrustNo();
                            generalMethodShowClewDialog(BlockTradeBaseActivity.this, "委托成功,委托编号：" + entrustNo);
                            doClearData();
                        } else {// 委托失败
                            generalMethodShowClewDialog(BlockTradeBaseActivity.this, errorMessage);
                        }
                    } else if (function == 7800) {
                        // 不处理
                    } else if (function == 6178) {
                        StockNameQuery query = new StockNameQuery(iNetworkEvent.getMessageBody());
                        mBlockTradeStockName.setText(query.getStockName());
                    } else if (function == 36862) {
                        handleQuoteUpdate(iNetworkEvent);
                    }
                }

            });
        }
    };

    /**
     * Called after an accepted order; it does nothing here.
     */
    public void doClearData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ot_loffund_purchase_entrust_Btn) {
            doBlockTradeEntrustTrade();

        } else if (id == R.id.price_sub || id == R.id.price_add) {
            // Stepping needs codeInfo for the step size and for the price format, so nothing
            // happens before a stock is resolved.
            if (codeInfo == null) {
                return;
            }
            String orignPrice = mBlockTradeEntrustPriceET.getText().toString();
            //无效价格：价格无效，市价无法修改
            if (orignPrice.indexOf("市") != -1) {
                return;
            }
            // A price that cannot be parsed stays at 0, so "+" then gives one step. For example
            // "10.50" with a step of 0.01 and "+" gives 10.51, and "-" on "0.00" is clamped to 0.
            // The result is formatted with the code's price format before the count is queried
            // again.
            double priceUnit = getPriceStep();
            double price = 0;
            try {
                price = CommonUtils.parseScaledFloat(orignPrice);
            } catch (Exception ex) {

            }
            if (v.getId() == R.id.price_add) {
                price += priceUnit;
            } else if (v.getId() == R.id.price_sub) {
                price -= priceUnit;
            }
            if (price < 0) {
                price = 0;
            }
            mBlockTradeEntrustPriceET.setText(SessionQuoteCache.getPriceFormat(codeInfo).format(price));
            loadEntrustMaxCount();
        }
    }

    /**
     * Codes starting with "204" step by 0.005 and exchange type "9" steps by 0.01. Anything else
     * steps by 0.1 raised to the code's decimal digits, for example 2 digits gives 0.01 and 3
     * gives 0.001.
     */
    protected double getPriceStep() {
        if (codeInfo.getCode().startsWith("204")) {
            return 0.005;
        }

        if ("9".equals(mCurExchangeType)) {
            return 0.01;
        }
        return Math.pow(0.1, SessionQuoteCache.getDecimalDigits(codeInfo));
    }

}
