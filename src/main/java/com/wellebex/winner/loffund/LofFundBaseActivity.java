/*
 * Holds the shared screen logic for LOF fund trade pages: the account spinner, code lookup, price,
 * balance and maximum-amount loading, and the handling of every network reply. Typing a sixth code
 * digit sends a code lookup, and its reply sets mCurStock and mCurExchangeType. updateStockInfo
 * then selects the matching account, shows the name, fetches the latest price and may request the
 * maximum amount. All replies come back through mTradeHandler, which dispatches on the function id
 * and fills whichever views the subclass assigned. A subclass sets entrustProp and its flags,
 * calls loadBaseView before setBaseSoftInputListener and initDo, and overrides the empty hooks
 * such as doLofFundEntrustTrade and doClearData.
 */
package com.wellebex.winner.loffund;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.entrust.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade.entrust.EntrustSubmit;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.StockLite;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;

public abstract class LofFundBaseActivity extends AbstractTradeActivity implements View.OnClickListener {
    /**
     * Filled in loadEntrustMaxCount from the holder list at the spinner's selected position, and
     * set back to null when the code is cleared. It is sent as stock_account in the amount
     * requests.
     */
    protected String mStockAccount = "";
    public Spinner mLofStockAccount;
    public EditText mLofStockCode;
    public TextView mLofStockName;
    public TextView mEnableMoneyTV;
    public TextView mEntrustMaxCountTV;
    public EditText mLofEntrustPriceET;
    public TableRow entrustMaxCountRow;
    public Button entrustBtn;
    /**
     * Set from the code-lookup reply, and used both to select the matching account in
     * applyFontScale and as exchange_type in the amount requests.
     */
    public String mCurExchangeType;
    public TableRow entrustMoneyRow;
    /**
     * Set by the subclass before loading. It picks which amount request loadEntrustMaxCount
     * builds, and which view a 7800 reply fills.
     */
    public String entrustProp;

    public String errorMessage;
    /**
     * Holds the six-digit code last sent for lookup, and is null while the box holds any other
     * length. The lookup reply is matched against it, so a reply whose rows are all for an older
     * code is dropped.
     */
    public String mCode;

    protected TextView mMaxCountTV;

    private StockLite mCurStock;
    /**
     * Set only by loadEntrustPrice. loadEntrustMaxCount returns early while it is null, so no
     * amount can load before a stock has been resolved.
     */
    public CodeInfo codeInfo;

    String mConfigCode = ConfigManager2.getInstance().getAppType();

    /**
     * 是否重新加载可委买数量
     */
    public boolean isLoadEnableAmount = false;
    /**
     * Read once in loadBaseView to show or hide entrustMoneyRow, so it must be set before
     * loadBaseView runs.
     */
    public boolean isLoadPrice = false;

    /* 代码输入框文本改变处理 */
    private void onCodeTextChanged(CharSequence s) {
        // Acts only at exactly six characters. Any other length forgets the code and clears the
        // name, price, count and amount fields.
        if (s.length() == 6) {
            // Example: with mCode null, typing the sixth digit of "123456" sends one lookup. A
            // later callback that still reads "123456" finds it equal to mCode and sends nothing,
            // while changing any digit sends a new lookup.
            if (mCode == null && isCodeComplete()
                    || mCode != null && !mLofStockCode.getText().toString().equals(mCode)) {
                mCode = mLofStockCode.getText().toString();
                showProgressDialog();
                // Keeps the exchange type and account but blanks the old name, price and count
                // while the new lookup is pending.
                clearStockFields(true);
                // The reply arrives in mTradeHandler's code-query branch (217/105).
                TradeRequests.sendMacs(mTradeHandler, 0, mCode);
            }
        } else {
            mCode = null;
            clearStockFields(false);
            doClearAmountData();
        }
    }
    private boolean isCodeComplete() {
        // Reads the box's current text rather than the watcher's argument.
        String content = mLofStockCode.getText().toString();
        return content != null && content.length() == 6;
    }

    /*
     * 清空股票名称、价格、最大数量字段
     * @param preserveCode 为 true 时保留代码、交易所类型与股东账号
     */
    private void clearStockFields(boolean preserveCode) {
        mLofStockName.setText("");
        mLofEntrustPriceET.setText("");
        // Null-checked because only some subclasses assign this view.
        if (mEntrustMaxCountTV != null) {
            mEntrustMaxCountTV.setText("");
        }
        if (preserveCode) {
            return;
        }
        mCurExchangeType = null;
        mCode = null;
        mStockAccount = null;
    }

    /**
     * 加载界面元素
     */
    public void loadBaseView() {
        // Must run after the content view is set. setBaseSoftInputListener, loadEntrustMaxCount
        // and the reply handler all dereference these views.
        mLofStockAccount = (Spinner) findViewById(R.id.loffund_stockAccount_SP);
        mLofStockCode = (EditText) findViewById(R.id.loffund_stockCode_ET);
        mLofStockName = (TextView) findViewById(R.id.loffund_stockName_TV);
        mLofEntrustPriceET = (EditText) findViewById(R.id.loffund_entrustPrices_ET);
        entrustMoneyRow = (TableRow) findViewById(R.id.lfp_entrustMoney_row);

        // Every change to the code box reaches onCodeTextChanged through mTextSizeListener.
        LimitedInputWatcher inputWatcher = new LimitedInputWatcher(1, 6);
        inputWatcher.setSizeListener(mTextSizeListener);
        mLofStockCode.addTextChangedListener(inputWatcher);
        
        entrustBtn = (Button) findViewById(R.id.ot_loffund_purchase_entrust_Btn);
        entrustBtn.setOnClickListener(this);
        entrustMaxCountRow = (TableRow) findViewById(R.id.lfp_entrustMaxCount_row);
        if (isLoadPrice) {
            entrustMoneyRow.setVisibility(View.VISIBLE);
        } else {
            entrustMoneyRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ot_loffund_purchase_entrust_Btn) {
            doLofFundEntrustTrade();
        }
    }

    /**
     * 基本 设置软键盘显示监听
     */
    public void setBaseSoftInputListener() {
        // Registers the code and price boxes with the custom keyboard, so loadBaseView must
        // already have assigned them. mSoftKeyBoardForEditTextBuilder comes from the parent class
        // and is replaced on each call.
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        mSoftKeyBoardForEditTextBuilder.addEditText(mLofStockCode, 6);
        mSoftKeyBoardForEditTextBuilder.addEditText(mLofEntrustPriceET, 0);
        mSoftKeyBoardForEditTextBuilder.addEditText(mLofStockCode, 6);
        mSoftKeyBoardForEditTextBuilder.setScrollView(scrollView);
    }

    public void initDo() {

        // When no holders are cached, this only requests them. The 407 reply stores them and calls
        // initDo again, which then fills the spinner.
        loadAccountSpinner(true);
        if (CommonUtils.isConfigValueEmptyG()) {
            isLoadEnableAmount = true;
        }
    }

    private void loadAccountSpinner(boolean showPro) {
        // Two parallel rows are used: row 0 holds exchange types and row 1 holds accounts at the
        // same index, and the spinner items follow that order.
        CharSequence[][] stockAccounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
        if (stockAccounts == null) {
            // With showPro false, a missing holder list is left as is and nothing is sent.
            if (showPro) {
                showProgressDialog();
                TradeRequests.sendByEntrustType(mTradeHandler, 1);
            }
        } else {
            int size = stockAccounts[0].length;
            CharSequence[] items = new CharSequence[size];
            for (int i = 0; i < size; i++) {
                // Each item reads as the exchange type's display name, a dash, and then the
                // account at the same index.
                items[i] = AccountUtils.getExchangeTypeName(stockAccounts[0][i]).toString()
                        + "-" + stockAccounts[1][i];
            }
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                    R.layout.spinner_item_mktbuy, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mLofStockAccount.setAdapter(adapter);
        }
    }

    public void loadEntrustPrice(StockLite stockLite) {
        codeInfo = stockLite;
        // On success the latest price, formatted with the stock's own decimal format, goes into
        // the price box. Any error return leaves the box as clearStockFields left it.
        TradeRequests.sendQuoteField4(codeInfo, new int[]{49},
                new IQuoteResponse<Realtime>() {
                    @Override
                    public void onResponse(QuoteResult<Realtime> result) {
                        if (result.getErrorNo() != 0) {
                            return;
                        }
                        Realtime realtimeBean = result.getData();
                        mLastPrice = QuoteManager.getTool()
                                .getDecimalFormat(realtimeBean).format(realtimeBean.getNewPrice());

                        mLofEntrustPriceET.setText(mLastPrice);
                    }
                });
    }
    private String mLastPrice;

    /**
     * 加载资产数据
     */
    public void loadEnalbeMoney() {
        // The reply is handled by the 405 branch, which shows enable_balance in mEnableMoneyTV.
        TradeRequests.sendMoneyQuery(0, mTradeHandler);
    }
    /**
     * 可申报数量
     */
    public void loadEntrustMaxCount() {
        String stockcode = mLofStockCode.getText().toString();
        CharSequence[][] stockAccounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                .getSortedHolders();
        // Without holders this only requests them and returns. The 407 reply refills the spinner
        // but does not call this method again.
        if (stockAccounts == null) {
            showProgressDialog();
            TradeRequests.sendByEntrustType(mTradeHandler, 1);
            return;
        }
        if (stockAccounts[0].length < 0 || stockAccounts[0].length == 0 || codeInfo == null) {
            return;
        }
        // The spinner position maps straight into the holder rows, because loadAccountSpinner
        // built the items from the same arrays in the same order.
        mStockAccount = stockAccounts[1][mLofStockAccount.getSelectedItemPosition()]
                .toString();
        // This branch sends through RequestHelper.sendRequest, while the two branches below use
        // TradeRequests.sendDefault.
        if (CommonUtils.isConfigValueEmptyK()) {
            if (!"LFP".equals(entrustProp) || !"LFM".equals(entrustProp)) {
                // When the counter_type preference is anything other than "2", the request depends
                // on entrustProp. LFT, LFM and LFP send the 7800 request with a fixed price, LFS
                // and LFC send the fixed-parameter packet, and any other value sends nothing.
                if (!"2".equals(ConfigManager2.getInstance().getPreferences().getString("counter_type"))) {
                    if ("LFT".equals(entrustProp) || "LFM".equals(entrustProp) || "LFP".equals(entrustProp)) {
                        ColumnIndexBusiness investAccountRequest = new ColumnIndexBusiness(103, 7800);
                        investAccountRequest.insertString("exchange_type", mCurExchangeType);
                        investAccountRequest.insertString("stock_account", mStockAccount);
                        investAccountRequest.insertString("entrust_price", "1");
                        investAccountRequest.insertString("stock_code", codeInfo.getCode());
                        RequestHelper.sendRequest(investAccountRequest, mTradeHandler);
                    } else if ("LFS".equals(entrustProp) || "LFC".equals(entrustProp)) {
                        BizDataPacket investAccountRequest = new BizDataPacket(103, 301);
                        investAccountRequest.insertString("exchange_type", "1");
                        investAccountRequest.insertString("stock_account", mStockAccount);
                        investAccountRequest.insertString("stock_code", codeInfo.getCode());
                        investAccountRequest.insertString("entrust_price", "1");
                        investAccountRequest.insertString("entrust_bs", "1");
                        RequestHelper.sendRequest(investAccountRequest, mTradeHandler);
                    }
                } else {
                    EnableAmountQuery enableQuery = new EnableAmountQuery();
                    enableQuery.setExchangeType(mCurExchangeType);
                    enableQuery.setStockAccount(mStockAccount);
                    enableQuery.setEntrustProp(entrustProp);
                    enableQuery.setStockCode(stockcode);
                    RequestHelper.sendRequest(enableQuery, mTradeHandler);
                }
            }
        } else if ("1-21-51-5".equals(getActivityId())||"1-21-51-6".equals(getActivityId())) {
            ColumnIndexBusiness investAccountRequest = new ColumnIndexBusiness(103, 7800);
            investAccountRequest.insertString("exchange_type", mCurExchangeType);
            investAccountRequest.insertString("stock_account", mStockAccount);
            investAccountRequest.insertString("entrust_price", "");
            investAccountRequest.insertString("stock_code", stockcode);
            investAccountRequest.insertString("entrust_prop", entrustProp);
            TradeRequests.sendDefault(investAccountRequest,mTradeHandler);

        } else {
            // The default path sends the generic amount query. Its reply is handled by the 28900
            // branch.
            EnableAmountQuery enableQuery = new EnableAmountQuery();
            enableQuery.setExchangeType(mCurExchangeType);
            enableQuery.setStockAccount(mStockAccount);
            enableQuery.setEntrustProp(entrustProp);
            enableQuery.setStockCode(stockcode);
            TradeRequests.sendDefault(enableQuery, mTradeHandler);
        }

    }


    /**
     * 根据当前交易所类型选中对应的股东账户
     */
    protected void applyFontScale() {
        // 设置股东账户
        CharSequence[][] stockAccounts = ConfigManager2.getInstance().getSessionManager().getCurrentSession()
                .getSortedHolders();
        // Selects the first holder whose exchange type equals mCurExchangeType. If there are no
        // holders, no match, or mCurExchangeType is null, the current selection stays.
        if (stockAccounts != null) {
            for (int i = 0; i < stockAccounts[0].length; i++) {
                if (stockAccounts[0][i].equals(mCurExchangeType)) {
                    mLofStockAccount.setSelection(i);
                    return;
                }
            }
        }
    }

    /* 更新指定股票的信息
     * @param stock 指定股票
     */
    private void updateStockInfo(StockLite stock) {
        // The account selection runs even for a null stock, because it comes before the null
        // check.
        applyFontScale();
        if (stock == null) {
            ToastUtil.showToastById(R.string.hs_fund_fund_code_err_input);
            return;
        }
        // show the name of the stock
        mLofStockName.setText(stock.getStockName());
        // This sets codeInfo, which loadEntrustMaxCount needs, so it must run before the call
        // below.
        loadEntrustPrice(stock);
        // 加载可委买数量
        if (isLoadEnableAmount) {
            loadEntrustMaxCount();
        }
    }

    /**
     * Default hook, which does nothing here. The 28901 success branch calls it to reset the form.
     */
    public void doClearData() {

    }

    /**
     * Default hook, which does nothing here. onCodeTextChanged calls it when the code is shorter
     * or longer than six characters.
     */
    public void doClearAmountData(){

    }
    /**
     * Default hook, which does nothing here. It is called after a successful entrust.
     */
    public void refreshChicang() {

    }


    /**
     * 普通的请求处理类
     */
    protected  Handler mTradeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // msg.obj is expected to hold an INetworkEvent. Any other object makes this
                    // cast throw.
                    INetworkEvent event = (INetworkEvent) msg.obj;
                    // The progress dialog is dismissed for every reply, whether it succeeded or
                    // failed.
                    dismissProgressDialog();
                    if (event.getReturnCode() == 0) {
                        byte[] data = event.getMessageBody();
                        // A successful reply with no body is ignored without any message.
                        if (data != null) {
                            int functionId = event.getFunctionId();
                            if (functionId == 407) {// 股东账号
                                ShareholderQueryRequest request = new ShareholderQueryRequest(
                                        data);
                                if (request.getDataset() != null) {
                                    // initDo runs before the row count is checked, so a reply with
                                    // a dataset but zero rows still refreshes the spinner and then
                                    // shows the failure toast.
                                    ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHolders(request);
                                    initDo();
                                }
                                int nCount = request.getRowCount();
                                if (nCount <= 0) {
                                    ToastUtil.showToastById(R.string.hs_fund_check_gd_account_fail);
                                    return;
                                }
                            } else if (functionId == 217||functionId == 105) {// 代码查询
                                ExchangeStockQuery request = new ExchangeStockQuery(
                                        data);
                                if (request.getDataset() != null) {
                                    if (request.getRowCount() > 0) {
                                        for (int i = 0; i < request.getRowCount(); i++) {
                                            request.setIndex(i);
                                            // Only the row matching the current mCode is used, and
                                            // the handler returns after the first match.
                                            if (mCode != null && mCode.equals(request.getStockCode())) {
                                                mCurStock = new StockLite();
                                                mCurStock.setCode(request
                                                        .getStockCode());
                                                mCurStock.setCodeType((int) request
                                                        .getStockTypeValue());
                                                mCurStock.setStockName(request
                                                        .getStockName());
                                                mCurExchangeType = request
                                                        .getExchangeType();
                                                // A blank name or exchange type means the lookup
                                                // gave too little to update the screen, so the
                                                // handler falls back to another query instead.
                                                if (request.getStockName().trim().length() > 0
                                                        && mCurExchangeType.trim().length() > 0) {
                                                    updateStockInfo(mCurStock);
                                                } else {
                                                    if (isLoadEnableAmount) {
                                                        loadEntrustMaxCount();
                                                    }
                                                    // When configs G and C are both set, it sends a
                                                    // fund-info query, whose reply is handled by the
                                                    // 7413 branch. Otherwise it sends a fixed-parameter
                                                    // 105 request for the code.
                                                    if (!CommonUtils.isConfigValueEmptyG() && !CommonUtils.isConfigValueEmptyC()){
                                                        FundInfoQueryRequest fundRequest = new FundInfoQueryRequest();
                                                        fundRequest.setFundCode(mCode);
                                                        TradeRequests.sendFundInfoQueryPacket(fundRequest, mTradeHandler);
                                                    }else{
                                                        ColumnIndexBusiness investAccountRequest = new ColumnIndexBusiness(103, 105);
                                                        investAccountRequest.insertString("stock_code", mCurStock.getCode());
                                                        investAccountRequest.insertString("exchange_type", "1");
                                                        investAccountRequest.insertString("stock_type", "0");
                                                        investAccountRequest.insertString("op_entrust_way", "8");
                                                        investAccountRequest.insertString("request_num", "10");
                                                        TradeRequests.sendDefault(investAccountRequest, mTradeHandler);
                                                    }
                                                }
                                                return;
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToastById(
                                                R.string.hs_fund_check_fundcode_fail);
                                    }
                                }
                            }else if (functionId == 7413) {
                                // 基金产品查询
                                updateStockInfo(mCurStock);
                                FundInfoQueryRequest request = new FundInfoQueryRequest(data);
                                mLofStockName.setText(request.getFundName());
                            } else if (functionId == 405) {
                                // 查询资产
                                ColumnIndexBusiness request = new ColumnIndexBusiness(
                                        data);
                                if (request.getDataset() != null) {
                                    // Only the first row's enable_balance is shown.
                                    request.setIndex(0);
                                    String string = request.getString("enable_balance");
                                    if (mEnableMoneyTV != null) {
                                        mEnableMoneyTV.setText(string);
                                    }
                                }
                            } else if (functionId == 28900) {
                                // 可申报数量
                                EnableAmountQuery request = new EnableAmountQuery(
                                        event.getMessageBody());
                                if (request.getDataset() != null) {
                                    if (request.getRowCount() > 0) {
                                        String maxCount = request.getEnableAmount();
                                        if (mEntrustMaxCountTV != null) {
                                            // Example: a blank amount shows "0" when config G is
                                            // empty and "--" otherwise. A non-blank amount is
                                            // shown as it is.
                                            if (CommonUtils.isConfigValueEmptyG()&&TextUtils.isEmpty(maxCount)){
                                                maxCount = "0";
                                            }else if (TextUtils.isEmpty(maxCount)) {
                                                maxCount = "--";
                                            }
                                            mEntrustMaxCountTV.setText(maxCount);
                                        }
                                        if (mMaxCountTV != null) {
                                            // maxCount is still blank here only when
                                            // mEntrustMaxCountTV was null, and in that case this
                                            // view shows "0".
                                            if (TextUtils.isEmpty(maxCount)) {
                                                mMaxCountTV.setText("0");
                                            } else {
                                                mMaxCountTV.setText(maxCount);
                                            }

                                        }
                                    }
                                }
                            } else if (functionId == 28901) {
                                // 委托提交
                                EntrustSubmit request = new EntrustSubmit(
                                        event.getMessageBody());
                                if (request.getDataset() != null) {
                                    // A reply with rows counts as success: it shows the entrust
                                    // number, then clears the form, reloads the balance and
                                    // refreshes positions. A reply with no rows shows the
                                    // errorMessage field.
                                    if (request.getRowCount() > 0) {
                                        String id = request.getEntrustNo();
                                        generalMethodShowClewDialog(
                                                LofFundBaseActivity.this,
                                                getString(R.string.hs_fund_commend_sus_id)
                                                        + id);
                                        doClearData();
                                        loadEnalbeMoney();
                                        refreshChicang();
                                    } else {
                                        generalMethodShowClewDialog(
                                                LofFundBaseActivity.this,
                                                errorMessage);
                                    }
                                }
                            } else if (functionId == 7800) {
                                // 可拆分、可合并数量
                                ColumnIndexBusiness fundRequest = new ColumnIndexBusiness(
                                        event.getMessageBody());
                                // Each row writes to the same view, so the last row's value is the
                                // one shown. Any entrustProp other than LFP or LFM leaves both
                                // views untouched.
                                while (fundRequest.moveNext()) {
                                    if ("LFP".equals(entrustProp)) {
                                        TextView splitView = (TextView) findViewById(R.id.loffund_enableSplit_TV);
                                        splitView.setText(fundRequest.getString("split_amount"));
                                    } else if ("LFM".equals(entrustProp)) {
                                        TextView mergeView = (TextView) findViewById(R.id.loffund_enableMerge_TV);
                                        mergeView.setText(fundRequest.getString("merge_amount"));
                                    }
                                }
                            } else if (functionId == 301) {
                                // 可用数量
                                EnableAmountQuery2 request = new EnableAmountQuery2(
                                        event.getMessageBody());
                                // Shows the available amount from this reply in the max-count view
                                // without a placeholder.
                                mEntrustMaxCountTV.setText(request.getEnableAmount());
                            } else if (functionId == 105) {
                                updateStockInfo(mCurStock);
                                ColumnIndexBusiness request = new ColumnIndexBusiness(
                                        event.getMessageBody());
                                mLofStockName.setText(TextUtils.isEmpty(request.getString("stock_name"))
                                        ? "" : request.getString("stock_name"));
                            }
                        }
                    } else {
                        // 请求失败
                        Toast.makeText(LofFundBaseActivity.this,
                                event.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    /**
     * 通用的显示提示框
     *
     * @param activity
     * @param msg
     */
    public static void generalMethodShowClewDialog(Activity activity,
                                                   String msg) {
        // A static wrapper that shows msg in a tip dialog over the given activity.
        DialogHelper.showTipDialog(activity, msg);
    }
    /**
     * Hooked to the code box in loadBaseView, and forwards every change to onCodeTextChanged.
     */
    private TextSizeListener mTextSizeListener = new TextSizeListener() {

        @Override
        public void handler(CharSequence s) {
            onCodeTextChanged(s);
        }
    };

    /**
     * Called by onClick for the entrust button, and does nothing unless a subclass overrides it.
     */
    public void doLofFundEntrustTrade(){

    }
}
