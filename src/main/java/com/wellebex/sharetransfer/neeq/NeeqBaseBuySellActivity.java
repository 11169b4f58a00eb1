/*
 * Drives a share-transfer order form: the user types or picks a security code, the form loads its
 * quote and a default price, shows how many shares can be bought or sold, and submits an order
 * after a confirmation dialog. Text watchers on the code and price fields start the trade queries,
 * and every reply comes back through tradeResponseHandler, which dispatches on the function id.
 * Realtime quote replies go through realtimeResponseListener, and pushed quotes arrive in
 * onReceivedPush. The calls share the fields currentStock, exchangeType, stockQueryResult and
 * codeQueryEventId, so a new code always clears the form before the next stock is loaded.
 */
package com.wellebex.sharetransfer.neeq;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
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

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.entrust2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest2;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.sharetransfer.widget.ReferPriceLayout;
import com.wellebex.sharetransfer.widget.ThreePriceInfoView;
import com.wellebex.sharetransfer.widget.TransferCodeAndNameEditWidget;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 新三板交易父类 买卖等交易基类<br>
 */

public class NeeqBaseBuySellActivity extends AbstractTradeActivity implements OnQuotePushListener {
    /**
     * Holds the last code-query result; the drop-down item click reads rows from it by position,
     * so it must hold the set the suggestions were built from.
     */
    private ExchangeStockQuery stockQueryResult;
    /**
     * While true, the code watcher closes the suggestion list instead of querying; resetForm sets
     * it back to false.
     */
    private boolean suppressCodeQuery;
    /**
     * Set to "1" at init and sent as the buy/sell direction; fillDefaultPrice uses the bid when it
     * is "2" and the ask otherwise.
     */
    protected String priceModeFlag;
    /**
     * These four hold quote prices already formatted by realtimeResponseListener; refreshStockInfo
     * reads the max and min, and fillDefaultPrice reads the limits.
     */
    private String maxPriceText;
    private String minPriceText;
    private String upperLimitText;
    private String lowerLimitText;
    /**
     * Its size listener (set in bindPriceWatcher) fires the enable-amount query whenever the price
     * text changes.
     */
    private LimitedInputWatcher priceWatcher = new LimitedInputWatcher(4, 100);
    private LimitedInputWatcher amountWatcher = new LimitedInputWatcher(10, 100);
    /**
     * Caches the last shareholder code that resolveShareholderCode matched; it is returned as-is
     * when a later lookup finds no matching market.
     */
    private String shareholderCode;
    protected TradeAutoCompleteTextView codeInput;
    protected ThreePriceInfoView threePriceInfoView;
    protected TextView couponRatioView;
    protected EditText counterpartySeatEdit;
    protected EditText counterpartyAccountEdit;
    protected EditText agreementNoEdit;
    protected EditText amountEdit;
    protected EditText priceEdit;
    private TextView upLimitPriceView;
    private TextView downLimitPriceView;
    private ImageView clearCodeImage;
    /**
     * Market type sent with orders and queries; a code-query result overwrites it, and typing a
     * full six-character code clears it to "".
     */
    protected String exchangeType = "9";

    private Spinner shareholderSpinner;
    protected LinearLayout radioLayout;
    /**
     * The security the form is working on; null means no security is chosen, and the price, amount
     * and quote handlers all return early in that case.
     */
    protected Stock currentStock;
    private TransferCodeAndNameEditWidget codeNameWidget;
    /**
     * Set when the watcher sees a "-" (the "code-name" text of a chosen suggestion) so that the
     * next size change is ignored once.
     */
    private boolean skipNextCodeChange = false;
    protected Button submitButton;
    protected String businessType;
    private ReferPriceLayout referPriceLayout;
    private TextView priceReduceButton;
    private TextView priceAddButton;
    private TextView amountReduceButton;
    private TextView amountAddButton;
    /**
     * Event id of the latest code query; replies to function 217 with any other id are dropped as
     * stale.
     */
    private int codeQueryEventId = 0;

    @Override
    protected void onWellebexInitPage() {
        super.onWellebexInitPage();
        initViews();
        loadIntentExtras();
        initShareholderSpinner();
        businessType = "ABT";
        priceModeFlag = "1";
        // Subscribes to quote pushes for the stocks given by getCodeInfos; onDestroy removes the
        // subscription.
        AutoPushUtil.registerAutoPush(this);
        codeNameWidget.getmLinear().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parent) {
        View.inflate(context, R.layout.neeq_confirm_buy_sell_activity, getMainLayout());
    }

    /**
     * Prefills the form from the launching intent. A passed Stock contributes only its code;
     * otherwise the code, agreement number and price strings are copied into their fields.
     */
    private void loadIntentExtras() {
        Stock stock = (Stock) getIntent()
                .getSerializableExtra("stock_key");
        if (stock != null) {
            Bundle args = new Bundle();
            args.putSerializable("stock_key", stock);
            args.remove("stock_price_key");
            if (args.containsKey("stock_key")) {
                currentStock = (Stock) args.get("stock_key");
                args.remove("stock_key");
                if (currentStock != null) {
                    String code = currentStock.getCode();
                    // currentStock is cleared before setText so that the code watcher does not see
                    // a matching stock and runs a fresh code query, which then rebuilds
                    // currentStock with its type and market.
                    currentStock = null;
                    codeInput.setText(code);
                    codeInput.setSelection(code.length());
                }
            } else if (args.containsKey("stock_code")) {
                String code = args.getString("stock_code");
                args.remove("stock_code");
                codeInput.setText(code);
                codeInput.setSelection(code.length());
            }
        } else {
            // Without a Stock extra, the plain strings are used; this path fills the agreement
            // number and price along with the code.
            String stockCode = getIntent().getStringExtra("stock_code");
            String conferNo = getIntent().getStringExtra("confer_no");
            String entrustPrice = getIntent().getStringExtra("entrust_price");
            if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty("confer_no") && !TextUtils
                    .isEmpty("entrust_price")) {
                codeInput.setText(stockCode);
                agreementNoEdit.setText(conferNo);
                priceEdit.setText(entrustPrice);
            }
        }
    }

    /**
     * Binds the widgets and attaches the listeners. The code watcher is added last because
     * codeInput is only taken from the code/name widget near the end.
     */
    private void initViews() {
        shareholderSpinner = (Spinner) this.findViewById(R.id.stockaccount_sp);
        referPriceLayout = (ReferPriceLayout) findViewById(R.id.about_code_info_layout);
        codeNameWidget = (TransferCodeAndNameEditWidget) findViewById(R.id.code_name_widget);

        threePriceInfoView = (ThreePriceInfoView) findViewById(R.id.three_price_info_view);
        radioLayout = (LinearLayout) findViewById(R.id.radio_ll);
        couponRatioView = (TextView) findViewById(R.id.radio_et);
        priceReduceButton = (TextView) findViewById(R.id.price_reduce_bt);
        priceAddButton = (TextView) findViewById(R.id.price_add_bt);
        amountReduceButton = (TextView) findViewById(R.id.number_reduce_bt);
        amountAddButton = (TextView) findViewById(R.id.number_add_bt);
        priceReduceButton.setOnClickListener(buttonClickListener);
        priceAddButton.setOnClickListener(buttonClickListener);
        amountReduceButton.setOnClickListener(buttonClickListener);
        amountAddButton.setOnClickListener(buttonClickListener);
        amountEdit = (EditText) this.findViewById(R.id.number_et);
        priceEdit = (EditText) this.findViewById(R.id.price_et);
        counterpartySeatEdit = (EditText) this
                .findViewById(R.id.duifangxiwei_et);
        counterpartyAccountEdit = (EditText) this
                .findViewById(R.id.duifangstockaccount_et);
        agreementNoEdit = (EditText) findViewById(R.id.agreementno_et);
        // Restricts the agreement number to ASCII digits and letters.
        agreementNoEdit.setKeyListener(DigitsKeyListener
                .getInstance("1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        upLimitPriceView = (TextView) this.findViewById(R.id.up_limit_price);
        downLimitPriceView = (TextView) this
                .findViewById(R.id.down_limit_price);
        clearCodeImage = codeNameWidget.getmClear();
        clearCodeImage.setOnClickListener(buttonClickListener);
        //set price selected listener
        if (threePriceInfoView != null) {
            // Tapping a price in the three-price panel copies it into the price field, but only
            // once a stock is chosen.
            threePriceInfoView
                    .setPriceSelectedListener(new ThreePriceInfoView.OnPriceSelected() {
                        @Override
                        public void onSelected(String price, int qid) {
                            if (currentStock != null) {
                                try {
                                    // A price that does not parse as a number (for example "--")
                                    // is ignored and the field keeps its text.
                                    Double.parseDouble(price);
                                    priceEdit.setText(price);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
        }
        submitButton = (Button) this.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(buttonClickListener);
        bindPriceWatcher();

        clearCodeImage = codeNameWidget.getmClear();
        clearCodeImage.setOnClickListener(buttonClickListener);
        codeInput = codeNameWidget.getmCodeAndName();
        codeInput.setKeyListener(DigitsKeyListener
                .getInstance("1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        // The clear icon shows only while the code field has focus and a stock is chosen.
        codeInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (currentStock != null) {
                                clearCodeImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            clearCodeImage.setVisibility(View.GONE);
                        }
                    }
                });
        // Picking a suggestion rebuilds currentStock from that row of the last query result and
        // loads its quote if the row has both a name and a market.
        codeInput
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int i, long l) {
                        resetForm(false);
                        // The tapped position is used directly as the row index in
                        // stockQueryResult.
                        stockQueryResult.setIndex(i);
                        currentStock = new Stock();
                        currentStock
                                .setCodeInfo(new CodeInfo(stockQueryResult
                                        .getStockCode(),
                                        (short) stockQueryResult
                                                .getStockTypeValue()));
                        currentStock.setStockName(stockQueryResult
                                .getStockName());
                        exchangeType = stockQueryResult.getExchangeType();
                        // A blank name or market means the row cannot be traded here, so a "no
                        // such code" toast is shown instead of loading the quote.
                        if (stockQueryResult.getStockName()
                                .trim().length() > 0
                                && exchangeType.trim().length() > 0) {
                            codeInput.setRightText(stockQueryResult
                                    .getStockName());
                            requestRealtimeQuote();
                        } else {
                            ToastUtil.showToastById(R.string.hs_st_no_this_code);
                        }
                    }
                });
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // The app's own keyboard serves all six input fields inside the scroll view.
        oldSoftKeyBoardForEditText = new MySoftKeyBoard(this, 0);
        oldSoftKeyBoardForEditText.init(sv);
        oldSoftKeyBoardForEditText.addEditViewListener(priceEdit);
        oldSoftKeyBoardForEditText.addEditViewListener(codeInput);
        oldSoftKeyBoardForEditText.addEditViewListener(amountEdit);
        oldSoftKeyBoardForEditText.addEditViewListener(counterpartyAccountEdit);
        oldSoftKeyBoardForEditText.addEditViewListener(counterpartySeatEdit);
        oldSoftKeyBoardForEditText.addEditViewListener(agreementNoEdit);
        initCodeWatcher();
    }

    /**
     * Handles the clear icon, the amount and price step buttons, and submit. The step buttons do
     * nothing until a stock is chosen.
     */
    final private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.clear_code_img) {
                resetForm(true);
            } else if (v.getId() == R.id.number_add_bt || v.getId() == R.id.number_reduce_bt) {
                if (currentStock == null) {
                    return;
                }
                //输入购买数量 按lot进行操作
                String number = amountEdit.getText().toString();
                int numberN = 0;
                try {
                    // Both the parse default and the catch give 0, so empty or non-numeric text
                    // starts the step from 0.
                    numberN = ParseUtils.parseInt(number, 0);
                } catch (Exception e2) {
                    numberN = 0;
                }
                if (v.getId() == R.id.number_add_bt) {
                    // The amount moves in steps of 1000; for example "500" minus one step gives
                    // -500, which the clamp below turns into "0".
                    numberN += 1000;
                } else if (v.getId() == R.id.number_reduce_bt) {
                    numberN -= 1000;
                }
                if (numberN < 0) {
                    numberN = 0;
                }
                number = numberN + "";
                amountEdit.setText(number);
            } else if (v.getId() == R.id.price_add_bt || v.getId() == R.id.price_reduce_bt) {
                if (currentStock == null) {
                    return;
                }
                String priceStr = priceEdit.getText().toString();
                double priceN = 0.00;
                try {
                    // The price steps work on a double; unparsable text counts as 0.00.
                    priceN = CommonUtils.parseScaledFloat(priceStr);
                } catch (Exception e2) {
                    priceN = 0.00;
                }
                if (v.getId() == R.id.price_add_bt) {
                    // For example "1.25" plus one step gives 1.26, written back as "1.26" under
                    // the two-decimal format.
                    priceN += 0.01;
                } else if (v.getId() == R.id.price_reduce_bt) {
                    priceN -= 0.01;
                }
                if (priceN < 0.00) {
                    priceN = 0.00;
                }
                // Type 7168 always gets two decimals; other types use the quote tool's format for
                // that stock.
                if (currentStock != null && CommonUtils.isType7168(currentStock.getCodeType())) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    priceEdit.setText(df.format(priceN));
                } else {
                    priceEdit.setText(QuoteManager.getTool().getDecimalFormat(currentStock).format(priceN));
                }
            } else if (v.getId() == R.id.submit_button) {
                // Submit goes through applyFontScale, which validates the form, builds the order
                // and opens the confirmation.
                applyFontScale();
            }
        }
    };

    /**
     * Reads the form, and only when validateOrderInput passes builds an order request and shows a
     * confirmation list; the order is sent only from that dialog's confirm button.
     */
    protected void applyFontScale() {
        String stockCode = codeInput.getText().toString();
        String amount = amountEdit.getText().toString();
        String price = priceEdit.getText().toString();
        String couponRatio = couponRatioView.getText().toString();

        if (validateOrderInput(stockCode, price, amount)) {
            final EntrustOrderRequest request = new EntrustOrderRequest();
            request.setMarketFlag("1");
            request.setExchangeType(exchangeType);
            request.setStockCode(stockCode);
            request.setEntrustAmount(amount);
            request.setEntrustPrice(price);
            request.setEntrustProp(businessType);
            // 买卖方向
            request.setEntrustBs(priceModeFlag);
            // The shareholder code is looked up for the stock's market, which also moves the
            // spinner to that account.
            String sharcode = resolveShareholderCode(exchangeType);
            request.setStockAccount(sharcode);
            // 对方股转账号
            request.setOppoStkaccount(counterpartyAccountEdit
                    .getText().toString());
            // 对方席位代码
            request.setOppoSeatno(counterpartySeatEdit.getText()
                    .toString());
            // 约定号编号
            request.setConferNo(agreementNoEdit.getText()
                    .toString());

            DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            DialogInterface.OnClickListener rightListener = new DialogInterface.OnClickListener() {
                private boolean isSubmited = false;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isSubmited)
                        return;
                    isSubmited = true;
                    dialog.dismiss();
                    // 发送请求
                    TradeRequests.sendDefault(request,
                            tradeResponseHandler);
                }
            };
            // The rows shown in the confirmation repeat what will be sent, with the direction
            // taken from the page title.
            ArrayList<ListDialogItem> itemArrayList = new ArrayList<ListDialogItem>();
            itemArrayList.add(new ListDialogItem("股东代码", sharcode));
            itemArrayList.add(new ListDialogItem("证券代码", stockCode));
            itemArrayList.add(new ListDialogItem("委托价格", price));
            itemArrayList.add(new ListDialogItem("委托数量", amount));
            itemArrayList.add(new ListDialogItem("票面利率", couponRatio));
            itemArrayList.add(new ListDialogItem("买卖方向", getCustomeTitle().toString()));
            DialogHelper.showListDialog("交易确认", new OnDialogClickListener() {
                @Override
                public void onClickListener(ListDialog dialog) {
                    dialog.dismiss();
                }
            }, new OnDialogClickListener() {
                // This guard makes a second tap on confirm send nothing, so one dialog sends at
                // most one order.
                boolean hasConfirmed = false;

                @Override
                public void onClickListener(ListDialog dialog) {
                    dialog.dismiss();
                    if (hasConfirmed)
                        return;
                    hasConfirmed = true;
                    // 发送请求
                    TradeRequests.sendDefault(request,
                            tradeResponseHandler);
                    dialog.dismiss();
                }
            }, NeeqBaseBuySellActivity.this,
                    itemArrayList, null).build().show();
        }
    }

    /**
     * Checks the code, price and amount in that order and stops at the first failure with a toast.
     * Returns true only when every check passes.
     */
    protected boolean validateOrderInput(String stockCode, String price, String amount) {
        // 证券代码
        if (TextUtils.isEmpty(stockCode)) {
            ToastUtil.showToastById(R.string.codeisnull);
            return false;
        }
        // 委托价格
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showToastById(R.string.priceisnull);
            return false;
        }
        // 委托价格0
        if (price.equals("0")) {
            // This check compares the text itself, so only the exact string "0" is caught here.
            ToastUtil.showShortToast(getString(R.string.hs_st_commend_price_not_zero));
            return false;
        }

        // 委托价格非数字
        try {
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            ToastUtil.showToastById(R.string.priceiserror);
            return false;
        }
        // Runs after the parse, so it only sees text that Double accepts.
        if (AccountUtils.isInvalidNumber(price)) {
            ToastUtil.showToastById(R.string.priceiserror);
            return false;
        }
        // 委托数量
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToastById(R.string.amountisnull);
            return false;
        }
        // 委托数量为0
        try {
            // Any value equal to zero is rejected, for example "0.0" parses to 0 and gets the
            // not-zero toast; text such as "abc" goes to the catch and gets the amount error.
            Double cnt = Double.valueOf(Double.parseDouble(amount));
            if (cnt == 0) {
                ToastUtil.showToastById(R.string.hs_st_commend_num_not_zero);
                return false;
            }
        } catch (NumberFormatException e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            ToastUtil.showToastById(R.string.amountiserror);
            return false;
        }

        // 委托数量非数字
        if (AccountUtils.isInvalidNumber(amount)) {
            ToastUtil.showToastById(R.string.amountiserror);
            return false;
        }
        return true;
    }

    /**
     * Watches the code field and decides on each size change whether to query codes, close the
     * suggestions or clear the form.
     */
    private void initCodeWatcher() {
        LimitedInputWatcher codeWatcher = new LimitedInputWatcher(3, 6);
        codeWatcher.setSizeListener(new TextSizeListener() {

            @Override
            public void handler(CharSequence s) {

                // Consumes the flag set by onTextOther, so the text change caused by choosing a
                // "code-name" suggestion starts no query.
                if (skipNextCodeChange) {
                    skipNextCodeChange = false;
                    return;
                }
                // When the text already equals the chosen stock's code (for example after
                // handleStockQueryResult writes it back), only the drop-down is closed and no new
                // query is sent.
                if (suppressCodeQuery
                        || (currentStock != null && currentStock.getCode()
                        .equals(s.toString()))) {
                    codeInput.setAdapter(null);
                    codeInput.setDropDownHeight(0);
                } else if (s.toString().trim().length() > 6) {
                    return;
                } else {
                    // A full six-character code closes the suggestions and clears the old stock's
                    // data but keeps the text; shorter input opens a drop-down a quarter of the
                    // screen tall.
                    if (s.length() == 6) {
                        codeInput.setAdapter(null);
                        codeInput.setDropDownHeight(0);
                        resetForm(false);
                        exchangeType = "";
                    } else {
                        codeInput.setDropDownHeight(CommonUtils
                                .getScreenHeight() / 4);
                    }
                    // Any non-empty text drops the current stock and sends a new code query; an
                    // emptied field just clears the form.
                    if (s.length() > 0) {
                        currentStock = null;
                        queryStockCode(s);
                    } else {
                        resetForm(false);
                    }
                }
            }

        });
        // A "-" in the text marks a chosen suggestion, which arms skipNextCodeChange.
        codeWatcher.setCodeListener(new TextCodeListener() {

            @Override
            public void onTextOther(CharSequence s) {
                if (s.toString().equals("-")) {
                    skipNextCodeChange = true;
                }
            }
        });
        codeInput.addTextChangedListener(codeWatcher);
    }

    private void clearStockCache() {
        referPriceLayout.clearPrices();
    }

    /**
     * Blanks the price, amount, limit and counterparty fields and puts back the amount
     * placeholder.
     */
    private void clearOrderFields() {
        threePriceInfoView.clearData();
        priceEdit.setText("");
        amountEdit.setText("");
        amountEdit.setHint("输入数量");
        upLimitPriceView.setText("--");
        downLimitPriceView.setText("--");
        counterpartySeatEdit.setText("");
        counterpartyAccountEdit.setText("");
        agreementNoEdit.setText("");
    }

    /**
     * Drops the current stock and clears every field that was filled from it; setCode also empties
     * the code text.
     */
    private void resetForm(boolean setCode) {
        currentStock = null;
        if (setCode) {
            // Emptying the text triggers the code watcher, which calls resetForm(false) again on
            // the empty string.
            codeInput.setText("");
        }
        codeInput.setRightText("");
        // Lets the next typed code start a query again.
        suppressCodeQuery = false;

        referPriceLayout.clearPrices();
        codeNameWidget.getmTransType().setText("");
        codeNameWidget.getmLayer().setText("");
        couponRatioView.setText("");

        clearStockCache();
        clearOrderFields();
    }

    /**
     * Receives every trade reply and moves the work onto this handler's thread with post. Function
     * 217 is a code query, 301 an enable-to-buy query and 332 an order; everything else goes to
     * showSellableHint.
     */
    protected NetworkEventHandler tradeResponseHandler = new NetworkEventHandler() {
        INetworkEvent event;

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            final INetworkEvent event = (INetworkEvent) msg.obj;
            post(new Runnable() {
                @Override
                public void run() {
                    // The event id check drops code-query replies that an older keystroke started.
                    if (event.getFunctionId() == 217 && event.getEventId() == codeQueryEventId) {
                        NeeqBaseBuySellActivity.this.handleStockQueryResult(event);
                    } else if (301 == event.getFunctionId()) {
                        EnableAmountQuery2 enableAmountQuery = new EnableAmountQuery2(
                                event.getMessageBody());
                        showBuyableHint(enableAmountQuery);
                    } else if (event.getFunctionId() == 332) {
                        EntrustOrderRequest entrustOrderRequest = new EntrustOrderRequest(
                                event.getMessageBody());
                        if (entrustOrderRequest.getRowCount() > 0) {
                            String entrustNo = entrustOrderRequest.getEntrustNo();
                            String messgae = getString(R.string.hs_st_commend_sus_id)
                                    + entrustNo;
                            DialogHelper.showTitledMessage(NeeqBaseBuySellActivity.this, "交易结果",
                                    messgae, new CommonSelectDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickListener(CommonSelectDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                        resetForm(true);
                    } else {
                        showSellableHint(event);
                    }
                }
            });
        }
    };

    /**
     * Only function 300 replies are used; any other reply that reaches this point is dropped.
     */
    private void showSellableHint(INetworkEvent event) {
        if (event.getFunctionId() == 300) {
            EntrustOrderRequest2 reply = new EntrustOrderRequest2(
                    event.getMessageBody());
            // The raw amount is shown first and then replaced by its integer part, so "1500.00"
            // ends up as "可卖1500".
            amountEdit.setHint("可卖" + reply.getEnableAmount());
            if (reply.getRowCount() > 0) {
                try {
                    int enableAmount = (int) Float.parseFloat(reply
                            .getEnableAmount());
                    amountEdit.setHint("可卖" + enableAmount);
                } catch (Exception e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            } else {
                amountEdit.setHint("可卖--");
            }
        }
    }

    /**
     * A blank or "0" error number means success; any other error shows the server's message if it
     * has one.
     */
    private void showBuyableHint(EnableAmountQuery2 enableAmountQuery) {
        if (CommonUtils.isBlank(enableAmountQuery.getErrorNo())
                || "0".equals(enableAmountQuery.getErrorNo())) {
            // 每手数量
            String amountPerHand = enableAmountQuery.getString("amount_per_hand");
            // 可买数量
            String amount = enableAmountQuery.getEnableAmount();

            // When a per-lot size is given, the buyable amount is rounded down to whole lots with
            // integer division.
            if (!CommonUtils.isBlank(amountPerHand)) {
                int an = ParseUtils.parseInt(amountPerHand, 1);
                long available = (long) ParseUtils.parseDouble(amount, ParseUtils.parseLong(amount, 0));
                // For example an amount of 2350 with a lot size of 100 gives 2350 / 100 * 100 =
                // 2300.
                amount = String.valueOf(available / an * an);
            }

            try {
                int enableAmount = (int) Float.parseFloat(amount);
                amountEdit.setHint("可买" + enableAmount);
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
        } else {
            if (!CommonUtils.isBlank(enableAmountQuery.getErrorInfo())) {
                ToastUtil.showShortToast(enableAmountQuery.getErrorInfo());
            }
        }

    }

    /**
     * Shows the transfer-type label, the layer name and the reference prices for the chosen stock.
     */
    private void refreshStockInfo(Stock stock) {
        showTransferTypeLabel(stock.getCodeType());
        codeNameWidget.getmLayer().setText(stock.getM_layerNamme());
        referPriceLayout.setPrice(stock, maxPriceText, minPriceText, "");
    }

    /**
     * Sends a 103/105 business query for the code on market "9"; the reply goes through
     * tradeResponseHandler like the others.
     */
    public void query105(String code, int maType) {
        TradeBusiness busi = new TradeBusiness(103, 105);
        busi.insertString("exchange_type", "9");
        busi.insertString("stock_code", code);
        TradeRequests.sendDecorated(busi, tradeResponseHandler, true);
    }

    /**
     * Takes formatted bid-1, ask-1, last, open and previous close, writes the first one above zero
     * into the price field, then shows the price limits.
     */
    private void fillDefaultPrice(String buys, String sele, String trad, String mojiang,
                                  String prevClosePrice) {
        if (CommonUtils.isBlank(" ")) {
            try {
                // All four values are parsed before any is chosen, so one unparsable value sends
                // the whole chain to the catch and no price is set.
                float buys1 = Float.parseFloat(sele);
                if (priceModeFlag.equals("2")) {
                    buys1 = Float.parseFloat(buys);
                } else {
                    buys = sele;
                }
                float trad1 = Float.parseFloat(trad);
                float mojiang1 = Float.parseFloat(mojiang);
                float prevClosePrice1 = Float.parseFloat(prevClosePrice);
                // For example with a zero queue price and a last price of 3.20, the last price is
                // used.
                if (!CommonUtils.isBlank(buys) && buys1 > 0.00001) {
                    setPriceText(buys);
                } else if (!CommonUtils.isBlank(trad) && trad1 > 0.00001) {
                    setPriceText(trad);
                } else if (!CommonUtils.isBlank(mojiang) && mojiang1 > 0.00001) {
                    setPriceText(mojiang);
                } else if (!CommonUtils.isBlank(prevClosePrice) && prevClosePrice1 > 0.00001) {
                    setPriceText(prevClosePrice);
                }
            } catch (Exception e) {
                LogUtils2.error("HSEXCEPTION", e.getMessage());
            }
            // The upper limit is shown in red and the lower in green, both with three decimals.
            upLimitPriceView.setText(BigDecimalFormat.formatDecimalString(
                    upperLimitText, 3));
            upLimitPriceView.setTextColor(this.getResources().getColor(
                    R.color.common_f24957));
            downLimitPriceView.setText(BigDecimalFormat.formatDecimalString(
                    lowerLimitText, 3));
            downLimitPriceView.setTextColor(this.getResources().getColor(
                    R.color.common_07a75a));
        }
        // Moves focus to the amount once a price has been proposed.
        amountEdit.requestFocus();
    }

    /**
     * 绑定价格输入框的 watcher
     */
    private void bindPriceWatcher() {
        // Both watchers are removed first, so repeated calls leave exactly one priceWatcher on the
        // field.
        priceEdit.removeTextChangedListener(priceWatcher);
        priceEdit.removeTextChangedListener(amountWatcher);
        priceWatcher.setSizeListener(new TextSizeListener() {

            @Override
            public void handler(CharSequence s) {
                NeeqBaseBuySellActivity.this.onPriceTextChanged(s);
            }
        });
        priceEdit.addTextChangedListener(priceWatcher);
    }

    /**
     * Once a stock is chosen, each change to a non-empty price sends an enable-to-buy query at
     * that price.
     */
    private void onPriceTextChanged(CharSequence s) {
        if (suppressCodeQuery || currentStock == null) {
            return;
        }
        suppressCodeQuery = true;
        suppressCodeQuery = false;
        if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
            queryBuyableAmount(s.toString());
        }
    }

    /**
     * Formats the price for the chosen stock's type before writing it. Writing it fires the price
     * watcher, which queries the buyable amount.
     */
    private void setPriceText(String price) {
        if (currentStock != null) {
            try {
                // Type 7168 codes beginning with "42" get three decimals and other 7168 codes get
                // two; for example "1.5" becomes "1.500" or "1.50".
                if (CommonUtils.isType7168(currentStock.getCodeType())) {
                    if (currentStock.getCode().startsWith("42")) {
                        DecimalFormat df = new DecimalFormat("0.000");
                        price = df.format(Double.parseDouble(price));
                    } else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        price = df.format(Double.parseDouble(price));
                    }
                } else {
                    price = AccountUtils.formatPriceByStock(currentStock,
                            ParseUtils.parseFloat(price, 0.0f));
                }
            } catch (Exception e) {
                // A price that cannot be parsed leaves the field unchanged.
                return;
            }
        }
        priceEdit.setText(price);
        priceEdit.setSelection(priceEdit.length());
    }

    /**
     * Asks the trade system how much can be bought at the given price for the current stock; the
     * 301 reply is handled by showBuyableHint.
     */
    protected void queryBuyableAmount(String oldPrice) {
        if (currentStock == null) {
            return;
        }
        // 发送查询，返回后刷新可买数量
        String shcode = resolveShareholderCode(exchangeType);
        // Without a shareholder account for the stock's market the query is not sent and a toast
        // is shown.
        if (shcode == null || shcode.length() <= 0) {
            ToastUtil.showToastById(R.string.hs_st_gudong_code_unexist);
            return;
        }
        EnableAmountQuery2 enableAmountQuery = new EnableAmountQuery2();
        enableAmountQuery.setStockAccount(shcode);
        enableAmountQuery.setExchangeType(exchangeType);
        enableAmountQuery.setStockCode(currentStock.getCode());
        enableAmountQuery.setEntrustPrice(oldPrice);
        // 默认委托方式
        enableAmountQuery.setEntrustProp(businessType);
        // The direction is always sent as "1" here, whatever priceModeFlag holds.
        enableAmountQuery.setEntrustBs("1");
        TradeRequests.sendDefault(enableAmountQuery,
                tradeResponseHandler);
    }

    /**
     * 根据代码到交易系统查询对应的类型和名字
     *
     * @param cs
     */
    private void queryStockCode(CharSequence cs) {
        // The returned id is stored so tradeResponseHandler only accepts the reply to this latest
        // query.
        codeQueryEventId = TradeRequests.sendC4(tradeResponseHandler, 4, cs.toString());
    }

    /**
     * 通过类型和名字获取Stock信息
     *
     * @param event
     */
    private void handleStockQueryResult(INetworkEvent event) {
        // Builds the result from the reply; a single row is chosen at once, several rows become
        // suggestions, and none gives a toast.
        stockQueryResult = new ExchangeStockQuery(event.getMessageBody());
        if (stockQueryResult == null || stockQueryResult.getDataset() == null) {
            return;
        }
        int rc = stockQueryResult.getRowCount();
        // With exactly one row, the stock is chosen and its code is written back into the field;
        // because that text now equals currentStock's code, the watcher starts no further query.
        if (rc == 1) {
            codeInput.setDropDownHeight(0);
            stockQueryResult.setIndex(0);
            currentStock = new Stock();
            currentStock.setCodeInfo(new CodeInfo(stockQueryResult
                    .getStockCode(), (short) stockQueryResult
                    .getStockTypeValue()));
            currentStock.setStockName(stockQueryResult.getStockName());
            exchangeType = stockQueryResult.getExchangeType();
            if (stockQueryResult.getStockName().trim().length() > 0
                    && exchangeType.trim().length() > 0) {
                codeInput.setRightText(stockQueryResult.getStockName());
                codeInput.setText(stockQueryResult.getStockCode());
                requestRealtimeQuote();
            } else {
                ToastUtil.showToastById(R.string.hs_st_no_this_code);
                priceEdit.requestFocus();
            }
        } else if (rc > 1) {
            codeInput
                    .setDropDownHeight(CommonUtils.getScreenHeight() / 4);
            showStockSuggestions(stockQueryResult);
        } else if (stockQueryResult.getRowCount() <= 0) {
            ToastUtil.showShortToast(getString(R.string.hs_st_input_code_unexist));
        }
    }

    /**
     * Builds the suggestion adapter from every row of the result and opens the drop-down on the
     * next draw.
     */
    private void showStockSuggestions(ExchangeStockQuery results) {
        HashMap<String, StockInfo> resultDatas = new HashMap<String, StockInfo>(
                results.getRowCount());
        String[] resultDataString = new String[results.getRowCount()];
        results.beforeFirst();
        int i = 0;
        while (results.moveNext()) {
            StockInfo stockInfo = new StockInfo(results.getStockCode(),
                    (short) results.getStockTypeValue());
            stockInfo.setStockName(results.getStockName());
            resultDatas.put(stockInfo.getCode(), stockInfo);
            // Each entry reads "code-name" with the name in half-width form; the "-" lets the code
            // watcher recognise a chosen suggestion.
            resultDataString[i] = results.getStockCode() + "-"
                    + CommonUtils.toHalfWidth((results.getStockName().trim()));
            ++i;
        }
        TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(
                this, resultDatas, resultDataString);
        // The adapter is filtered by the current text before it is attached.
        adapter.getFilter().filter(codeInput.getText());
        codeInput.setAdapter(adapter);
        // The listener removes itself first, so the drop-down is opened only once, after layout.
        codeInput.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        codeInput.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        try {
                            codeInput.showDropDown();
                        } catch (Exception e) {
                        }
                        return true;
                    }
                });
    }

    /**
     * Requests the realtime quote for the current stock and passes the reply on on the UI thread.
     */
    private void requestRealtimeQuote() {
        if (currentStock == null) return;
        // The stock is captured here so that a reply arriving after the user has moved to another
        // code is discarded.
        final Stock requested = currentStock;
        TradeRequests.sendRealtimeMerge(currentStock, new IQuoteResponse<Realtime>() {
            @Override
            public void onResponse(final QuoteResult<Realtime> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentStock == requested) {
                            realtimeResponseListener.onResponse(result);
                        }
                    }
                });
            }
        });
    }


    /**
     * Fills the form from a realtime quote: stores the formatted prices, updates the stock,
     * proposes a price and refreshes the panels.
     */
    private IQuoteResponse<Realtime> realtimeResponseListener = new IQuoteResponse<Realtime>() {
        @Override
        public void onResponse(final QuoteResult<Realtime> result) {
            if (Looper.myLooper() != Looper.getMainLooper()) {   // the quote cloud answers on its own thread: the form is filled on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(result);
                    }
                });
                return;
            }
            // Replies with a non-zero error number change nothing.
            if (result.getErrorNo() != 0) {
                return;
            }
            // Registers for pushes again now that currentStock, which getCodeInfos returns, is
            // set.
            AutoPushUtil.registerAutoPush(NeeqBaseBuySellActivity.this);
            final Realtime data = result.getData();
            // The price texts, previous close and layer name are only updated when the three-price
            // panel exists.
            if (threePriceInfoView != null) {
                DecimalFormat df = QuoteManager.getTool().getDecimalFormat(data);
                maxPriceText = df.format(data.getMaxPrice());
                minPriceText = df.format(data.getMinPrice());
                upperLimitText = df.format(data.getUpperLimit());
                lowerLimitText = df.format(data.getLowerLimit());
                currentStock.setPrevClosePrice(data.getPrevClosePrice());
                currentStock.setM_layerNamme(data.getLayerName());
            }
            currentStock.setNewPrice(data.getNewPrice());

            // The arguments are, in order, bid-1, ask-1, last, open and previous close, each
            // formatted for the stock.
            fillDefaultPrice(AccountUtils.formatPriceByStock(currentStock, data.getQueue().getBuyPrice1()),
                    AccountUtils.formatPriceByStock(currentStock, data.getQueue().getSellPrice1()),
                    AccountUtils.formatPriceByStock(currentStock, data.getNewPrice()),
                    AccountUtils.formatPriceByStock(currentStock, data.getOpenPrice()),
                    AccountUtils.formatPriceByStock(currentStock, currentStock.getPrevClosePrice()));

            if (threePriceInfoView != null) {
                threePriceInfoView.setRealTimeData(currentStock, data);
            }
            refreshStockInfo(currentStock);
            // Only these page ids show the coupon rate.
            if (getActivityId().equals("1-21-30-1-4")
                    || getActivityId().equals("1-21-30-1-5")
                    || getActivityId().equals("1-21-30-1-6")
                    || getActivityId().equals("1-21-30-1-7")
                    || getActivityId().equals("1-21-30-1-2")
                    || getActivityId().equals("1-21-30-1-3")) {

                final long ratio = data.getNeeqDividendCouponRatio();
                NeeqBaseBuySellActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division drops the fraction, for example a value of 350 is shown
                        // as "3%".
                        couponRatioView.setText(ratio / 100 + "%");
                    }
                });

            }
        }
    };

    /**
     * Maps the code type to its transfer-type label; any other type leaves the label as it was,
     * which resetForm blanks.
     */
    private void showTransferTypeLabel(int codeType) {
        if (codeType == 7168) {
            codeNameWidget.getmTransType().setText("股转指数");
        } else if (codeType == 7173) {
            codeNameWidget.getmTransType().setText("协议转让");
        } else if (codeType == 7176) {
            codeNameWidget.getmTransType().setText("集合竞价");
        } else if (codeType == 7169) {
            codeNameWidget.getmTransType().setText("连续竞价");
        } else if (codeType == 7174) {
            codeNameWidget.getmTransType().setText("做市转让");
        } else if (codeType == 7175) {
            codeNameWidget.getmTransType().setText("限价买卖");
        } else if (codeType == 7180) {
            codeNameWidget.getmTransType().setText("优先股");
        } else if (codeType == 7183) {
            codeNameWidget.getmTransType().setText("其他转让方式");
        }
    }

    /**
     * Fills the account spinner from the session's holders; row 0 holds market codes and row 1 the
     * matching shareholder codes.
     */
    private void initShareholderSpinner() {
        CharSequence[][] stockCodesInfo = ConfigManager2.getInstance().getSessionManager()
                .getCurrentSession().getSortedHolders();
        if (stockCodesInfo == null) {
            return;
        }

        // Each entry reads "market name-shareholder code".
        CharSequence[] shareholderDescription = new CharSequence[stockCodesInfo[0].length];
        for (int i = 0; i < stockCodesInfo[0].length; i++) {
            shareholderDescription[i] = AccountUtils.formatMarketName(stockCodesInfo[0][i]) + "-" + stockCodesInfo[1][i];
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item_mktbuy,
                shareholderDescription);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shareholderSpinner.setAdapter(adapter);
    }

    /**
     * 根据市场代码，获取对应市场的股东代码.
     *
     * @param bourseCode 市场代码
     * @return 对应市场的股东代码
     */
    protected String resolveShareholderCode(String bourseCode) {
        // Scans the holders for the given market, selects that entry in the spinner and caches its
        // code. Without a match it returns the previous cached value, which is null if none was
        // ever found.
        if (shareholderSpinner.getAdapter() != null) {
            int count = shareholderSpinner.getAdapter().getCount();
            CharSequence[][] stockCodesInfo = ConfigManager2.getInstance().getSessionManager()
                    .getCurrentSession().getSortedHolders();
            // 遍历市场代码
            for (int i = 0; i < count; i++) {
                // The spinner count bounds the scan, so rows beyond the spinner's entries are not
                // checked.
                if (stockCodesInfo[0][i].equals(bourseCode)) {
                    shareholderSpinner.setSelection(i);
                    shareholderCode = stockCodesInfo[1][i].toString();
                    break;
                }
            }
        }
        return shareholderCode;
    }

    @Override
    public void onReceivedPush(List<QuotePushDataModel> modelList) {
        final Stock stock = currentStock;
        if (stock == null) return;
        // The stock is read once into a local, so a switch of currentStock during this call cannot
        // mix two stocks.
        int idx = modelList.indexOf(stock);
        if (idx == -1) return;

        final QuotePushDataModel pushData = modelList.get(idx);

        // The price is stored on the push thread and the percent value is cleared; the panel is
        // updated later on the handler thread.
        stock.setNewPrice(pushData.getNewPrice());
        stock.setAnyPersent(null);
        tradeResponseHandler.post(new Runnable() {
            @Override
            public void run() {
                // The panel is updated only if the pushed stock is still the one on screen.
                if (threePriceInfoView != null && stock == currentStock) {
                    threePriceInfoView.setRealTimeData(stock, pushData);
                }
            }
        });
    }

    @Override
    public List<? extends CodeInfo> getCodeInfos() {
        return Arrays.asList(currentStock);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onWellebexInitPage and in each realtime reply.
        AutoPushUtil.unRegisterAutoPush(this);
    }
}
