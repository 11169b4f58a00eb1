/*
 * A FrameLayout order-entry form for share-transfer trades. The user types a security code, the
 * view queries matching securities over the network, and it fills in the chosen stock. It then
 * loads the shareholder accounts for that stock's exchange and collects a price and a quantity for
 * submission. Text watchers on the code, price and amount fields drive the flow. A code edit calls
 * requestCodeInfo, and the reply comes back through networkHandler, is posted to the view and is
 * matched against requestId before handleCodeQueryResult either builds the stock or fills a
 * candidate dropdown. The shared fields stock, exchangeType and suppressCallbacks link these
 * steps, and outside code is told about changes through the entrustStatusChanged listener and
 * sends quote data in through setTag.
 */
package com.wellebex.sharetransfer.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.sharetransfer.ShareTransferModel;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.HsEntrusViewAction;
import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;
import com.wellebex.winner.trade.views.entrustview.HsTradeNormalEntrustView;
import com.wellebex.winner.trade.views.widget.HsPositionGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host activity's id selects between two modes. For ids 1-21-30-16 and 1-21-30-17, the price
 * area and the code header are hidden, only codes starting with 40 or 42 are accepted, and the
 * position buttons round down to whole lots of getUnit(). All other ids keep the full form.
 */
public class TransferTradeNormalEntrustView extends FrameLayout implements HsEntrusViewAction {
    /**
     * Receives code, price and account notifications; it may be null, and every call site checks
     * it before use.
     */
    private entrustStatusChanged statusListener;

    // Input watchers for the price field
    private LimitedInputWatcher priceWatcher = new LimitedInputWatcher(4, 100);
    private LimitedInputWatcher amountWatcher = new LimitedInputWatcher(10, 100);

    /**
     * Set to true while the view rewrites its own fields (doClearData, onPriceTextChanged), so
     * that the code and price watchers ignore the text events this produces. It must be set back
     * to false afterwards, or later user typing is ignored.
     */
    private boolean suppressCallbacks;
    /**
     * Ensures the account-ready callback reloads the accounts at most once over the view's life,
     * even if loadAccounts registered the callback several times before the accounts arrived.
     */
    private boolean accountLoaded = false;

    // UI components
    private TextView referPriceView;
    private TextView matchAmountView;
    private TextView unmatchAmountView;
    private EditText amountEdit;
    private TextView priceUpLabel;
    private TextView priceUpView;
    private TextView priceLowLabel;
    private TextView priceLowView;
    private TextView newPriceView;
    private TextView lastClosePriceView;
    private TextView upDownPercentView;
    private HsPositionGroup positionGroup;
    private TextView addPriceButtonView;
    private TextView subPriceButtonView;
    private Button submitButton;
    private TextView enableAmountView;
    private TextView enableAmountLabel;
    private LinearLayout priceLinear;
    private ImageView clearView;

    private EditText priceEdit;
    private View priceRow;
    private TextView reduceButton;
    private TextView addButton;
    private TransferCodeAndNameEditWidget codeNameWidget;
    private Spinner accountSpinner;
    /**
     * The resolved security. It stays null until a query reply gives one usable row or the user
     * picks a candidate, and it is reset to null by doClearData and by each non-empty code edit.
     */
    private Stock stock;

    /**
     * Taken from the query reply when a stock is resolved; loadAccountSpinner uses it to filter
     * the shareholder accounts.
     */
    private String exchangeType;
    /**
     * An account handed in from outside; loadAccountSpinner selects it once and then clears it, so
     * later code changes fall back to the first matching account.
     */
    private String passedAccount;
    /**
     * The button's own label, captured on the first updateSubmitText call, so the amount suffix
     * can be rebuilt each time instead of being appended again and again.
     */
    private String submitBaseText = "";

    /**
     * The id of the most recent code query. handleNetworkEvent drops replies with any other event
     * id, so a slow answer to an earlier keystroke cannot overwrite a newer one.
     */
    private int requestId = 0;
    private int codeMaxLength = 6;

    // Code search state
    private boolean codeJustSelected = false;
    /**
     * Set when the code watcher reports the text "-", so the next size callback on the code field
     * is skipped exactly once.
     */
    private boolean skipNextCodeChange = false;

    /**
     * "1" by default; the value "2" makes POSITION_ALL return the full available amount without
     * rounding it to a lot.
     */
    private String buyOrSell = "1";

    /**
     * Read by accountDialogListener using the chosen dialog index, so it must hold one entry per
     * dialog item.
     */
    private String[] codeCandidates;
    private AlertDialog accountDialog;

    private String codeType;
    private INewSoftKeyboard softKeyboard;
    private TradeAutoCompleteTextView codeAndNameInput;
    /**
     * The latest parsed code-query reply. The dropdown click handler moves its cursor to the
     * clicked position and reads the stock from that row.
     */
    private ExchangeStockQuery codeQueryResult;

    /**
     * All three constructors end in initView. Because initView casts the context to
     * AbstractTradeActivity, this view can only be created inside such an activity.
     */
    public TransferTradeNormalEntrustView(Context context) {
        super(context);
        initView(context);
    }

    public TransferTradeNormalEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TransferTradeNormalEntrustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public Button getSubmitBtn() {
        return submitButton;
    }

    /**
     * Inflates the layout, finds and wires the child views, labels both amount step buttons with
     * the lot size (100), and then applies the activity-id mode.
     */
    private void initView(Context context) {
        inflate(context, R.layout.transfer_trade_normal_entrust_view, this);
        initViews();
        String unit = String.valueOf(getUnit());
        addButton.setText(unit);
        reduceButton.setText(unit);
        // For the two special activity ids, the code header and the price block are hidden.
        // checkPrice then skips the price only if the price row itself is not shown.
        if (!((AbstractTradeActivity) context).getActivityId().equals("1-21-30-16") && !((AbstractTradeActivity) getContext()).getActivityId().equals("1-21-30-17")) {
            codeNameWidget.getmLinear().setVisibility(View.VISIBLE);
        } else {
            priceLinear.setVisibility(View.GONE);
            codeNameWidget.getmLinear().setVisibility(View.GONE);
        }
    }

    public void setStatusChangedListener(entrustStatusChanged statusChangedListener) {
        this.statusListener = statusChangedListener;
    }

    /**
     * Turns a position button into a quantity, using the number shown in enableAmountView. In the
     * special activity mode the amount is divided with integer division and then cut down to a
     * whole lot: 1050 quarter gives 262, then 200; ALL on a buy gives 1000, and on a sell ("2")
     * gives 1050. In other modes the amount is rounded half up instead: 1050 quarter gives 262.5 +
     * 0.5 = 263. Any result below 100 becomes "0", for example 350 quarter gives 88 and returns
     * "0".
     */
    public String calculateAmountByPosition(HsPositionGroup.Position position) {
        String activityId = ((AbstractTradeActivity) getContext()).getActivityId();
        long quantity = 0;
        // Any text that is not a plain integer, such as the empty text left by doClearData, makes
        // this return "". The amount field is then cleared rather than set to a wrong number.
        try {
            quantity = Long.parseLong(enableAmountView.getText().toString());
        } catch (NumberFormatException e) {
            return "";
        }
        if ("1-21-30-16".equals(activityId) || "1-21-30-17".equals(activityId)) {
            switch (position) {
                case POSITION_ONE_FOURTH:
                    quantity = quantity / 4;
                    break;
                case POSITION_ONE_THIRD:
                    quantity = quantity / 3;
                    break;
                case POSITION_HALF:
                    quantity = quantity / 2;
                    break;
                case POSITION_ALL:
                    if ("2".equals(buyOrSell)) {
                        return String.valueOf(quantity);
                    }
                    break;
                default:
                    return "";
            }
            // Integer division followed by multiplication drops the part below a lot, so 262
            // becomes 200.
            return String.valueOf(quantity / getUnit() * getUnit());
        }
        switch (position) {
            case POSITION_ALL:
                if ("2".equals(buyOrSell)) {
                    return String.valueOf(quantity);
                }
                break;
            case POSITION_HALF:
                // Adding 0.5 before the cast to long rounds half up: 7 / 2 = 3.5 becomes 4.
                quantity = (long) ((((float) quantity) / 2.0f) + 0.5f);
                break;
            case POSITION_ONE_THIRD:
                quantity = (long) ((((float) quantity) / 3.0f) + 0.5f);
                break;
            case POSITION_ONE_FOURTH:
                quantity = (long) ((((float) quantity) / 4.0f) + 0.5f);
                break;
            default:
                return "";
        }
        // Quantities below 100 are not offered; "0" is returned instead.
        if (quantity < 100) {
            return String.valueOf(0);
        }
        return String.valueOf(quantity);
    }

    /**
     * Sets up the code field's dropdown and its text watcher. A dropdown click resolves the stock
     * directly from the already loaded reply rows, without sending a new query.
     */
    private void initCodeInput() {
        codeAndNameInput = codeNameWidget.getmCodeAndName();
        codeAndNameInput.setDropDownWidth(450);
        codeAndNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing comes first, because doClearData sets stock to null; running it after
                // the new stock is built would wipe that stock out again.
                doClearData(false);
                codeQueryResult.setIndex(position);
                // When the activity mode rejects the code, a dialog is shown, the code text is
                // cleared, and no stock is set.
                if (checkCodeForActivity(codeQueryResult.getStockCode())) {
                    stock = new Stock();
                    stock.setCodeInfo(new CodeInfo(codeQueryResult.getStockCode(), (short) codeQueryResult.getStockTypeValue()));
                    stock.setStockName(codeQueryResult.getStockName());
                    exchangeType = codeQueryResult.getExchangeType();
                    codeAndNameInput.setRightText(codeQueryResult.getStockName());
                    // A stock counts as usable only when both its name and its exchange type are
                    // non-blank. Otherwise a type-specific error toast is shown and
                    // onCodeInfoReady is not called.
                    if (codeQueryResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                        onCodeInfoReady();
                    } else {
                        showCodeError((short) codeQueryResult.getStockTypeValue());
                    }
                }
            }
        });
        initCodeTextWatcher();
    }

    /**
     * The code widget must be found first, because initCodeInput and clearView both come from it.
     * The price watcher and the account list are set up last, once every view they touch exists.
     */
    private void initViews() {
        codeNameWidget = (TransferCodeAndNameEditWidget) findViewById(R.id.code_name_widget);
        codeNameWidget.getmCodeAndName().setTextSize(12.0f);
        initCodeInput();
        accountSpinner = (Spinner) findViewById(R.id.account_sp);
        // Any account selection tells the listener with an empty string, not with the chosen
        // account; listeners must read getStockAccount themselves.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (statusListener != null) {
                    statusListener.OnStockAccountChanged("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        priceEdit = (EditText) findViewById(R.id.price_et);
        priceRow = findViewById(R.id.priceRow);
        priceLinear = (LinearLayout) findViewById(R.id.linear_price);
        amountEdit = (EditText) findViewById(R.id.amount_et);
        enableAmountView = (TextView) findViewById(R.id.enable_tv);
        enableAmountLabel = (TextView) findViewById(R.id.enable_label);
        reduceButton = (TextView) findViewById(R.id.number_reduce_bt);
        addButton = (TextView) findViewById(R.id.number_add_bt);
        reduceButton.setOnClickListener(amountStepListener);
        addButton.setOnClickListener(amountStepListener);
        // Every change to the amount text goes through this watcher, which refreshes the submit
        // button's enabled state and label.
        LimitedInputWatcher limitedInputWatcherNumber = new LimitedInputWatcher(1, 20);

        limitedInputWatcherNumber.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                refreshSubmitState();
                if (s != null && s.length() != 0) {
                    enableAmountView.setVisibility(View.GONE);
                    enableAmountLabel.setVisibility(View.GONE);
                } else {
                    enableAmountView.setVisibility(View.GONE);
                    enableAmountLabel.setVisibility(View.GONE);
                }
            }
        });
        amountEdit.addTextChangedListener(limitedInputWatcherNumber);
        priceUpLabel = (TextView) findViewById(R.id.price_up_label);
        priceUpView = (TextView) findViewById(R.id.price_up);
        priceUpLabel.setOnClickListener(priceClickListener);
        priceUpView.setOnClickListener(priceClickListener);
        priceLowLabel = (TextView) findViewById(R.id.price_low_label);
        priceLowView = (TextView) findViewById(R.id.price_low);
        priceLowLabel.setOnClickListener(priceClickListener);
        priceLowView.setOnClickListener(priceClickListener);
        clearView = codeNameWidget.getmClear();
        // The clear icon shares priceClickListener, which decides what to do from the clicked
        // view's id.
        clearView.setOnClickListener(priceClickListener);
        positionGroup = (HsPositionGroup) findViewById(R.id.position_group);
        // A position button writes its computed quantity into the amount field, which in turn
        // starts the amount watcher.
        positionGroup.setActionListener(new HsPositionGroup.Action() {
            @Override
            public void onPositionSelected(HsPositionGroup.Position position) {
                amountEdit.setText(calculateAmountByPosition(position));
            }
        });
        addPriceButtonView = (TextView) findViewById(R.id.price_add);
        subPriceButtonView = (TextView) findViewById(R.id.price_sub);
        // The price step buttons are looked up without assuming the layout always contains them,
        // so each one is wired only if found.
        if (addPriceButtonView != null) {
            addPriceButtonView.setOnClickListener(priceStepListener);
        }
        if (subPriceButtonView != null) {
            subPriceButtonView.setOnClickListener(priceStepListener);
        }
        submitButton = (Button) findViewById(R.id.trade_ok_btn);
        newPriceView = (TextView) findViewById(R.id.newprice_tv);
        lastClosePriceView = (TextView) findViewById(R.id.last_close_price_tv);
        upDownPercentView = (TextView) findViewById(R.id.up_down_percent_tv);
        referPriceView = (TextView) findViewById(R.id.refer_price_tv);
        matchAmountView = (TextView) findViewById(R.id.match_amount_tv);
        unmatchAmountView = (TextView) findViewById(R.id.unmatch_amount_tv);
        bindPriceWatcher();
        loadAccounts();
    }

    /**
     * Decides, on each code edit, whether to query, to show the dropdown or to treat the code as
     * settled. The order of the checks matters. First comes the one-shot skip, then the settled
     * case (suppressed, or the text equals the current stock's code), then over-long text, which
     * is ignored. Text of exactly codeMaxLength characters, such as "600000", sets
     * codeJustSelected and clears the old data, so a single-row reply fills the stock in
     * automatically. Shorter text such as "60" opens a dropdown a quarter of the screen high.
     */
    private void initCodeTextWatcher() {
        LimitedInputWatcher limitedInputWatcher = new LimitedInputWatcher(3, codeMaxLength);
        limitedInputWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                if (skipNextCodeChange) {
                    skipNextCodeChange = false;
                } else if (suppressCallbacks || (stock != null && stock.getCode().equals(s.toString()))) {
                    codeJustSelected = true;
                    codeAndNameInput.setAdapter(null);
                    codeAndNameInput.setDropDownHeight(0);
                } else if (s.toString().trim().length() > codeMaxLength) {
                    // too long to be a code: ignore
                } else {
                    // A full-length code hides the dropdown and clears exchangeType.
                    // handleCodeQueryResult then either auto-fills the one match or reopens the
                    // list.
                    if (s.length() == codeMaxLength) {
                        codeJustSelected = true;
                        codeAndNameInput.setAdapter(null);
                        codeAndNameInput.setDropDownHeight(0);
                        doClearData(false);
                        exchangeType = "";
                    } else {
                        codeAndNameInput.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                    }
                    // Non-empty text drops the old stock before querying, so price and amount
                    // actions stay disabled until the reply resolves a new one. Empty text resets
                    // the form instead.
                    if (s.length() > 0) {
                        stock = null;
                        requestCodeInfo(s);
                    } else {
                        doClearData(false);
                    }
                }
            }
        });
        // When the watcher passes the text "-" to onTextOther, the next size callback is ignored.
        limitedInputWatcher.setCodeListener(new TextCodeListener() {
            @Override
            public void onTextOther(CharSequence codeSequence) {
                if ("-".equals(codeSequence.toString())) {
                    skipNextCodeChange = true;
                }
            }
        });
        codeAndNameInput.addTextChangedListener(limitedInputWatcher);
    }

    /**
     * Handles the reply to the newest code query. After a full code or an explicit selection
     * (codeJustSelected), one row fills the stock and the code text, several rows reopen the
     * dropdown, and zero rows show a "code does not exist" toast. The flag is then cleared.
     * Without the flag, any non-empty reply only refreshes the candidate list.
     */
    private void handleCodeQueryResult(INetworkEvent event) {
        codeQueryResult = new ExchangeStockQuery(event.getMessageBody());
        if (codeQueryResult != null && codeQueryResult.getDataset() != null) {
            int recordCount = codeQueryResult.getRowCount();
            if (codeJustSelected) {
                if (recordCount == 1) {
                    codeQueryResult.setIndex(0);
                    // A code rejected by the activity mode returns before codeJustSelected is
                    // reset, so the flag stays set for the next reply.
                    if (!checkCodeForActivity(codeQueryResult.getStockCode())) {
                        return;
                    }
                    stock = new Stock();
                    stock.setCodeInfo(new CodeInfo(codeQueryResult.getStockCode(), (short) codeQueryResult.getStockTypeValue()));
                    stock.setStockName(codeQueryResult.getStockName());
                    exchangeType = codeQueryResult.getExchangeType();
                    if (codeQueryResult.getStockName().trim().length() > 0 && exchangeType.trim().length() > 0) {
                        // Writing the code text here happens while stock already equals that code,
                        // so the code watcher takes its settled branch instead of sending a fresh
                        // query.
                        codeAndNameInput.setText(codeQueryResult.getStockCode());
                        codeAndNameInput.setRightText(codeQueryResult.getStockName());
                        onCodeInfoReady();
                    } else {
                        showCodeError((short) codeQueryResult.getStockTypeValue());
                    }
                } else if (recordCount > 1) {
                    codeAndNameInput.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                    showCodeCandidates(codeQueryResult);
                } else if (codeQueryResult.getRowCount() <= 0) {
                    ToastUtil.showToastById(R.string.hs_st_input_code_unexist);
                } else {
                    return;
                }
                // Clearing the flag means later replies while typing only update the dropdown;
                // they do not auto-select anything.
                codeJustSelected = false;
            } else if (recordCount > 0) {
                showCodeCandidates(codeQueryResult);
            }
        }
    }

    /**
     * Builds the dropdown from every reply row: a map from code to stock info, and labels of the
     * form "code-name" in row order. It filters them against the current input and shows the list
     * on the next frame.
     */
    private void showCodeCandidates(ExchangeStockQuery exchangeStockQuery) {
        HashMap<String, StockInfo> stockInfoMap = new HashMap<>(exchangeStockQuery.getRowCount());
        String[] codes = new String[exchangeStockQuery.getRowCount()];
        exchangeStockQuery.beforeFirst();
        int index = 0;
        while (exchangeStockQuery.moveNext()) {
            StockInfo stockInfo = new StockInfo(exchangeStockQuery.getStockCode(), (short) exchangeStockQuery.getStockTypeValue());
            stockInfo.setStockName(exchangeStockQuery.getStockName());
            stockInfoMap.put(stockInfo.getCode(), stockInfo);
            codes[index] = exchangeStockQuery.getStockCode() + "-" + CommonUtils.formatStockName(exchangeStockQuery.getStockName().trim());
            index++;
        }
        TradeCodeTipAdapter tradeCodeTipAdapter = new TradeCodeTipAdapter(getContext(), stockInfoMap, codes);
        tradeCodeTipAdapter.getFilter().filter(codeAndNameInput.getText());
        codeAndNameInput.setAdapter(tradeCodeTipAdapter);
        // showDropDown is deferred to a pre-draw callback that removes itself first, so it runs
        // exactly once after layout. Any exception it throws is swallowed, so a failed popup
        // leaves the form unchanged.
        codeAndNameInput.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                codeAndNameInput.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    codeAndNameInput.showDropDown();
                } catch (Exception exception) {
                }
                return true;
            }
        });
    }

    /**
     * Clears only the texts. Setting the code text to empty reaches the code watcher, whose
     * empty-text branch calls doClearData(false) unless a skip or suppression is active.
     */
    private void clearCodeAndName() {
        codeAndNameInput.setText("");
        codeAndNameInput.setRightText("");
        codeNameWidget.getmTransType().setText("");
        codeNameWidget.getmLayer().setText("");
    }

    @Override
    public boolean isPriceEditorShown() {
        return priceEdit.isShown();
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return priceEdit.isEnabled();
    }

    /**
     * Returns the part of the selected label after its first "-", for example "A-123" gives "123".
     * A label starting with "-" or ending right after it is returned whole. The result is null
     * when nothing is selected, which checkAccount reports as a missing account.
     */
    @Override
    public String getStockAccount() {
        if (accountSpinner.getSelectedItem() == null) {
            return null;
        }
        String accountText = accountSpinner.getSelectedItem().toString();
        return (accountText.indexOf("-") > 0 && accountText.length() > accountText.indexOf("-") + 1) ? accountText.substring(accountText.indexOf("-") + 1) : accountText;
    }

    /**
     * Returns the full selected label, including any prefix before "-", or null when nothing is
     * selected.
     */
    public String getAccountSpinnner() {
        if (accountSpinner.getSelectedItem() != null) {
            return accountSpinner.getSelectedItem().toString();
        }
        return null;
    }

    /**
     * Returns whatever is in the code field, which may be a partial or unresolved code.
     */
    @Override
    public String getCode() {
        return String.valueOf(codeAndNameInput.getText());
    }

    /**
     * Only starts a query; the field text is not changed. The reply fills the stock automatically
     * only if codeJustSelected is set (see setisCodeClickcomplete); otherwise it just offers
     * candidates.
     */
    @Override
    public void setCode(String code) {
        requestCodeInfo(code);
    }

    @Override
    public String getStockName() {
        return String.valueOf(codeAndNameInput.getRightText());
    }

    /**
     * The checks run in order and stop at the first failure, so only one error toast appears:
     * account, then code, then price (only if shown), then amount.
     */
    @Override
    public boolean validate() {
        return checkAccount() && checkCodeNotEmpty() && checkPrice() && checkAmount();
    }

    /**
     * True only for a structured fund whose displayed name contains "*".
     */
    @Override
    public boolean isWarningFundClassification() {
        return CommonUtils.isStructuredFund((CodeInfo) this.stock) && getStockName().contains("*");
    }

    private boolean checkAccount() {
        if (getStockAccount() != null) {
            return true;
        }
        showToast(getContext().getString(R.string.hs_st_gd_account_cannot_null));
        return false;
    }

    /**
     * Enforces the activity mode on a code. Ids 1-21-30-10 and 1-21-30-11 reject codes starting
     * with 40 or 42, for example "400001". Ids 1-21-30-16 and 1-21-30-17 accept only such codes,
     * so "600000" is rejected. Other ids accept every code. A rejection shows a dialog and clears
     * the code field.
     */
    private boolean checkCodeForActivity(String str) {
        if ((((AbstractTradeActivity) getContext()).getActivityId().equals("1-21-30-10") || ((AbstractTradeActivity) getContext()).getActivityId().equals("1-21-30-11")) && (str.startsWith("42") || str.startsWith("40"))) {
            CommonUtils.showMessageDialog(getContext(), getContext().getString(R.string.hs_st_trade_in_two_net));
            clearTextView(codeAndNameInput);
            return false;
        } else if ((!((AbstractTradeActivity) getContext()).getActivityId().equals("1-21-30-16") && !((AbstractTradeActivity) getContext()).getActivityId().equals("1-21-30-17")) || str.startsWith("42") || str.startsWith("40")) {
            return true;
        } else {
            CommonUtils.showMessageDialog(getContext(), getContext().getString(R.string.hs_st_trade_in_company_label));
            clearTextView(codeAndNameInput);
            return false;
        }
    }

    private boolean checkCodeNotEmpty() {
        if (!TextUtils.isEmpty(getCode())) {
            return true;
        }
        showErrorById(R.string.codeisnull);
        return false;
    }

    /**
     * Skipped when the price field is not on screen. InputValidator returns 0 for a valid price,
     * and otherwise a string resource id that is shown as the error.
     */
    private boolean checkPrice() {
        if (!priceEdit.isShown()) {
            return true;
        }
        int validatePrice = InputValidator.validatePrice(priceEdit.getText().toString());
        if (validatePrice == 0) {
            return true;
        }
        showErrorById(validatePrice);
        return false;
    }

    /**
     * Same contract as checkPrice: 0 means valid, and any other value is a message resource id.
     */
    private boolean checkAmount() {
        int validateAmount = InputValidator.validateAmount(amountEdit.getText().toString());
        if (validateAmount == 0) {
            return true;
        }
        showErrorById(validateAmount);
        return false;
    }

    /**
     * While TradeAccountUtils has no account adapter yet, this registers a completion callback
     * that calls it again and disables the spinner. It also sets the null adapter, which empties
     * the list until the accounts arrive.
     */
    private void loadAccounts() {
        ArrayAdapter<CharSequence> accountAdapter = TradeAccountUtils.getAccountAdapter(getContext());
        if (accountAdapter == null) {
            TradeAccountUtils.addCompletedNotification(new TradeAccountUtils.ICompletedNotification() {
                @Override
                public void onCompleted() {
                    if (!accountLoaded) {
                        accountLoaded = true;
                        loadAccounts();
                    }
                }
            });
            accountSpinner.setEnabled(false);
        } else {
            accountSpinner.setEnabled(true);
        }
        accountSpinner.setAdapter(accountAdapter);
    }

    /**
     * The id returned for the query replaces requestId, so only the reply to this latest request
     * is handled.
     */
    private void requestCodeInfo(CharSequence text) {
        requestId = TradeRequests.queryStockCode(this.networkHandler, 4, text.toString());
    }

    /**
     * Removing both watchers before adding the price watcher keeps repeated calls from stacking
     * duplicate listeners on the price field.
     */
    private void bindPriceWatcher() {
        priceEdit.removeTextChangedListener(priceWatcher);
        priceEdit.removeTextChangedListener(amountWatcher);
        priceWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                onPriceTextChanged(s);
            }
        });
        priceEdit.addTextChangedListener(priceWatcher);
    }

    /**
     * Ignored during resets and when no stock is set. The flag is raised around the listener call,
     * so a price rewritten by the listener does not run this method again.
     */
    private void onPriceTextChanged(CharSequence text) {
        if (suppressCallbacks || stock == null) {
            return;
        }
        suppressCallbacks = true;
        refreshSubmitState();
        updatePriceButtons();
        if (statusListener != null) {
            statusListener.OnPriceChanged(String.valueOf(text));
        }
        suppressCallbacks = false;
    }

    /**
     * Registers the code and price fields with the soft keyboard. The keyboard reference is kept
     * for setSubmitBtnEnabled and setPriceAndFocusAmount; both check it for null.
     */
    @Override
    public void setKeyBoard(INewSoftKeyboard softKeyboard) {
        this.softKeyboard = softKeyboard;
        softKeyboard.addEditText(codeAndNameInput, 6);
        softKeyboard.addEditText(priceEdit, 2);
    }

    /**
     * Returns "0" when the configured counter_type is "3", and "d" otherwise.
     */
    @Override
    public String getEntrustProp() {
        return "3".equals(ConfigManager2.getInstance().getPreferences().getString("counter_type")) ? "0" : "d";
    }

    /**
     * Resets the form to its empty state with suppressCallbacks raised, so the cleared fields do
     * not start queries or price notifications. Quote fields that already show text are set to
     * "--", and empty ones stay empty. The account list and the price limits are reloaded or
     * reset, and the listener's OnCodeChanged runs only after the flag is lowered.
     */
    @Override
    public void doClearData(boolean clearCode) {
        suppressCallbacks = true;
        stock = null;
        if (clearCode) {
            clearTextView(codeAndNameInput);
            codeAndNameInput.setHint("输入证券代码");
        }
        //设置右侧名称为空
        codeAndNameInput.setRightText("");
        //设置交易类型为空
        codeNameWidget.getmTransType().setText("");
        // The layer and market-type labels are hidden here. onCodeInfoReady sets the market text
        // again but does not show the labels.
        codeNameWidget.getmLayer().setVisibility(View.GONE);
        codeNameWidget.getmTransType().setVisibility(View.GONE);
        clearTextView(priceEdit);
        clearTextView(amountEdit);
        amountEdit.setHint("输入数量");
        setTextIfNotEmpty(newPriceView, "--");
        setTextIfNotEmpty(lastClosePriceView, "--");
        setTextIfNotEmpty(upDownPercentView, "--");
        setTextIfNotEmpty(matchAmountView, "--");
        setTextIfNotEmpty(unmatchAmountView, "--");
        setTextIfNotEmpty(referPriceView, "--");
        enableAmountView.setText("");
        enableAmountLabel.setText("");
        updatePriceButtons();
        loadAccounts();
        setPriceUpLow(null, null);
        suppressCallbacks = false;
        if (this.statusListener != null) {
            this.statusListener.OnCodeChanged();
        }
    }

    /**
     * Sets the text only when it is not already empty, which avoids a needless text event. It also
     * hides the clear icon on every call.
     */
    private void clearTextView(TextView textView) {
        if (!TextUtils.isEmpty(textView.getText())) {
            textView.setText("");
        }
        clearView.setVisibility(View.GONE);
    }

    /**
     * Replaces the text only when the view already shows something, so views that were never
     * filled stay blank instead of showing "--".
     */
    private void setTextIfNotEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(textView.getText())) {
            textView.setText(text);
        }
    }

    @Override
    public String getExchangeType() {
        return this.exchangeType;
    }

    /**
     * The label stays hidden; its text is used instead as the prefix of the amount hint in
     * setEnableAmount.
     */
    @Override
    public void setEnableAmountLabel(String label) {
        enableAmountLabel.setText(label);
        enableAmountLabel.setVisibility(View.GONE);
    }


    /**
     * Makes the next query reply auto-fill the stock when it has exactly one row, the same as
     * typing a full-length code.
     */
    public void setisCodeClickcomplete() {
        codeJustSelected = true;
    }

    /**
     * This and the following interface methods have no effect in this view, apart from
     * setPassStockAccount.
     */
    @Override
    public void setRealUsedDayLLVisiable(int visibility) {
    }

    @Override
    public void setRealUsedDayTv(String str) {
    }

    @Override
    public void setPassExchangeType(String exchangeType) {

    }

    @Override
    public void setSearchLayout(HsTradeCodeSearchLayout hsTradeCodeSearchLayout, LinearLayout relativeLayout) {

    }

    @Override
    public void setStatusChangedListener(HsTradeNormalEntrustView.IStatusChanged changed) {
    }

    /**
     * Stored for loadAccountSpinner, which selects this account once the next stock is resolved.
     */
    @Override
    public void setPassStockAccount(String stockAccount) {
        this.passedAccount = stockAccount;
    }

    @Override
    public void setMarketNormalExchageTv(boolean visible) {}

    /**
     * setPrice posts its own runnable, so the price text is written only after the amount field
     * has taken focus and the keyboard has been asked to show.
     */
    @Override
    public void setPriceAndFocusAmount(final String price) {
        post(new Runnable() {
            @Override
            public void run() {
                setPrice(price);
                amountEdit.requestFocus();
                if (softKeyboard != null) {
                    softKeyboard.showKeyboard(amountEdit);
                }
            }
        });
    }

    /**
     * Returns null rather than an empty string when no price has been entered.
     */
    @Override
    public String getPrice() {
        return CommonUtils.isEmpty(priceEdit.getText()) ? null : priceEdit.getText().toString();
    }

    /**
     * Formats the price for the current stock before posting it to the field. For type-7168 stocks
     * it uses two decimals, or three when the code starts with 42: "1.5" becomes "1.500" for
     * "420001" and "1.50" for others. Other stocks are formatted by AccountUtils. If parsing
     * fails, the field is left unchanged. With no stock, the text is posted as given.
     */
    @Override
    public void setPrice(String price) {
        if (this.stock != null) {
            try {
                if (!CommonUtils.isType7168(this.stock.getCodeType())) {
                    price = AccountUtils.formatStockPrice(this.stock, ParseUtils.parseFloat(price, 0.0f));
                } else {
                    DecimalFormat priceFormat = new DecimalFormat("0.00");
                    if (getCode() != null && getCode().startsWith("42")) {
                        priceFormat = new DecimalFormat("0.000");
                    }
                    price = priceFormat.format(Double.parseDouble(price));
                }
            } catch (Exception e) {
                return;
            }
        }
        final String finalPrice = price;
        post(new Runnable() {
            @Override
            public void run() {
                priceEdit.setText(finalPrice);
            }
        });

    }

    /**
     * Shows the available amount with no decimals and copies it into the amount hint after the
     * label text. calculateAmountByPosition later parses this shown value, so it must stay a plain
     * integer.
     */
    @Override
    public void setEnableAmount(String amount) {
        String formatEnableAmount = BigDecimalFormat.formatDecimal(amount, 0);
        enableAmountView.setText(formatEnableAmount);
        String enableLabel = enableAmountLabel.getText().toString();
        amountEdit.setHint(enableLabel + formatEnableAmount);
    }

    /**
     * Always returns an empty string; the shown amount is kept only in enableAmountView.
     */
    @Override
    public String getEnableAmount() {
        return "";
    }

    @Override
    public String getAmount() {
        return String.valueOf(amountEdit.getText());
    }

    public void setAmount(String str) {
        this.amountEdit.setText(str);
    }

    /**
     * Replaces the spinner contents with the accounts for the given exchange. If any exist, it
     * selects the account passed in from outside (only once) or else the first match.
     */
    private void loadAccountSpinner(String stockAccount) {
        final ArrayList<String> filteredAccounts = TradeAccountUtils.getAccountsByExchange(stockAccount);
        ArrayAdapter<CharSequence> accountsAdapter = TradeAccountUtils.getExchangeAccountAdapter(getContext(), stockAccount);
        accountSpinner.setAdapter(accountsAdapter);
        if (filteredAccounts.size() > 0) {
            if (!TextUtils.isEmpty(passedAccount)) {
                selectAccount(passedAccount);
                passedAccount = null;
                return;
            }
            selectAccount(filteredAccounts.get(0));
        }
    }

    /**
     * The price tick used by the step buttons. Type-7168 stocks step by 0.001 for codes starting
     * with 42 and by 0.01 otherwise. Other stocks step by 0.1 raised to the quote decimal count,
     * so 2 decimals gives 0.01 and 3 gives 0.001.
     */
    private double getSpread() {
        if (this.stock != null && CommonUtils.isType7168(this.stock.getCodeType())) {
            return this.stock.getCode().startsWith("42") ? 0.001d : 0.01d;
        }
        return Math.pow(0.1d, (double) QuoteManager.getTool().getDecimalPointSize(this.stock));
    }

    /**
     * Selects the first item whose label contains the account as a substring, so "123" also
     * matches "A-1234". Nothing changes when no item matches.
     */
    private void selectAccount(String account) {
        SpinnerAdapter adapter = accountSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).contains(account)) {
                accountSpinner.setSelection(i, true);
                return;
            }
        }
    }

    /**
     * True only with a resolved stock and non-empty price and amount texts; it decides whether the
     * submit button is enabled.
     */
    private boolean isInputComplete() {
        return (TextUtils.isEmpty(priceEdit.getText()) || TextUtils.isEmpty(amountEdit.getText()) || stock == null) ? false : true;
    }

    private boolean hasPrice() {
        return (TextUtils.isEmpty(priceEdit.getText()) || stock == null) ? false : true;
    }

    private void updateSubmitButton() {
        if (isInputComplete()) {
            setSubmitBtnEnabled(true);
        } else {
            setSubmitBtnEnabled(false);
        }
    }

    /**
     * Mirrors the enabled state onto the soft keyboard's trade key, so both stay in step.
     */
    public void setSubmitBtnEnabled(boolean enabled) {
        this.submitButton.setEnabled(enabled);
        if (this.softKeyboard != null) {
            this.softKeyboard.setTradeIsClickable(enabled);
        }
    }

    /**
     * The price step buttons work only when there is a stock and the price field is not empty.
     */
    private void updatePriceButtons() {
        if (hasPrice()) {
            addPriceButtonView.setEnabled(true);
            subPriceButtonView.setEnabled(true);
            return;
        }
        addPriceButtonView.setEnabled(false);
        subPriceButtonView.setEnabled(false);
    }

    /**
     * Runs once stock and exchangeType are set. It refreshes the buttons, loads the matching
     * accounts and the step labels, shows the market name, and finally passes the stock to the
     * listener.
     */
    private void onCodeInfoReady() {
        updateSubmitButton();
        updatePriceButtons();
        loadAccountSpinner(getExchangeType());
        updateSpreadText();
        codeNameWidget.getmTransType().setText(ShareTransferModel.getMarketName(this.stock.getCodeType()));
        if (this.statusListener != null) {
            this.statusListener.OnCodeInfoLoaded(this.stock);
        }
    }

    /**
     * Converting to float before printing removes double rounding noise: 0.1 squared is
     * 0.010000000000000002 as a double, but it prints as "0.01".
     */
    private void updateSpreadText() {
        String spreadString = String.valueOf((float) getSpread());
        subPriceButtonView.setText(spreadString);
        addPriceButtonView.setText(spreadString);
    }

    /**
     * Only code-query replies (function 217) for the current requestId are handled; all other
     * events are ignored.
     */
    private void handleNetworkEvent(INetworkEvent event) {
        if (event == null) {
            return;
        }
        if (event.getFunctionId() == 217 && event.getEventId() == requestId) {
            handleCodeQueryResult(event);
        }
    }

    /**
     * Receives network messages and posts each event to the view, so that handling and UI changes
     * run through the view's own queue. The event is copied into a local variable first, because
     * the field is overwritten by each new message.
     */
    private NetworkEventHandler networkHandler = new NetworkEventHandler() {
        INetworkEvent event;

        @Override
        public void errorResult() {

        }

        @Override
        public void hsHandleMessage(Message msg) {
            this.event = (INetworkEvent) msg.obj;
            final INetworkEvent received = this.event;
            post(new Runnable() {
                @Override
                public void run() {
                    handleNetworkEvent(received);
                }
            });
        }
    };

    /**
     * The lot size used for the step buttons, the button labels and the rounding of position
     * amounts.
     */
    private int getUnit() {
        return 100;
    }

    private void showErrorById(int i) {
        showToast(getResources().getString(i));
    }

    private void showToast(String str) {
        ToastUtil.showShortToast(str);
    }

    @Override
    public String getEntrustPropName() {
        return null;
    }

    @Override
    public NewStockAccount getStockType() {
        return null;
    }

    /**
     * Builds the multi-line confirmation text. The shareholder account line appears only when a
     * session exists. The price line is replaced by the entrust type when the price row is hidden.
     */
    @Override
    public String getSubmitConfirmMessage() {
        StringBuilder builder = new StringBuilder();
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            builder.append("股东代码：");
            builder.append(getStockAccount());
        }
        builder.append("\n证券名称：");
        if (!CommonUtils.isEmpty((CharSequence) getStockName())) {
            builder.append(getStockName());
        }
        builder.append("\n证券代码：");
        builder.append(getCode());
        if (isPriceRowHidden()) {
            builder.append("\n委托方式：");
            builder.append(getEntrustPropName());
        } else {
            builder.append("\n委托价格：");
            builder.append(getPrice());
        }
        builder.append("\n委托数量：");
        builder.append(getAmount());
        return builder.toString();
    }

    @Override
    public ArrayList getSubmitConfirmMsg() {
        return null;
    }

    @Override
    public void hideAccountRow() {
        findViewById(R.id.accountRow).setVisibility(View.GONE);
    }

    @Override
    public void setCodeType(String str) {
        this.codeType = str;
    }

    /**
     * Chooses the message by how the type is classified: a stock code, a product code, or neither.
     */
    private void showCodeError(int codeType) {
        String toastMsg = AccountUtils.isStockCodeType(codeType) ? getContext().getString(R.string.hs_st_no_this_stock_code) : CommonUtils.isProductCodeType(codeType) ? getContext().getString(R.string.hs_st_no_this_prod_code) : getContext().getString(R.string.hs_st_no_this_code_or_unsupport);
        if (toastMsg != null) {
            showToast(toastMsg);
        }
    }

    /**
     * Enables or disables the submit button. It also updates the amount suffix on the label, but
     * only while the price row is visible.
     */
    private void refreshSubmitState() {
        updateSubmitButton();
        if (!isPriceRowHidden()) {
            updateSubmitText();
        }
    }

    // Appends the entrust balance to the submit button text when price and amount are valid
    private void updateSubmitText() {
        double resultPrice;
        if (TextUtils.isEmpty(this.submitBaseText)) {
            this.submitBaseText = this.submitButton.getText().toString();
        }
        if (!CommonUtils.isSubmitAmountHidden() && !TextUtils.isEmpty(this.amountEdit.getText()) && !TextUtils.isEmpty(this.priceEdit.getText())) {
            try {
                String amount = this.amountEdit.getText().toString();
                String price = this.priceEdit.getText().toString();
                // Appends amount times price only when both values pass validation and the product
                // is not zero. For example, 1000 at 2.5 appends 2500, without the ¥ sign for codes
                // starting with 42. Any exception, such as one caused by a null stock, falls
                // through to the plain label.
                if (InputValidator.validateAmount(amount) == 0 && InputValidator.validatePrice(price) == 0 && (resultPrice = ((double) Long.valueOf(amount).longValue()) * Double.valueOf(price).doubleValue()) != 0) {
                    if (this.stock.getCode().startsWith("42")) {
                        this.submitButton.setText(String.format("%s%s", new Object[]{this.submitBaseText, StockFormatter.formatScaled(resultPrice)}));
                    } else {
                        this.submitButton.setText(String.format("%s￥%s", new Object[]{this.submitBaseText, StockFormatter.formatScaled(resultPrice)}));
                    }
                    return;
                }
            } catch (Exception e) {
            }
        }
        this.submitButton.setText(this.submitBaseText);
    }

    /**
     * Posts the limit-up and limit-down texts, showing "--" for null or empty values, and always
     * uses fixed colours for each. Nothing happens if either view is missing.
     */
    @Override
    public void setPriceUpLow(String str, String str2) {
        if (this.priceUpView == null || this.priceLowView == null) {
            return;
        }
        final String str3 = str;
        final String str4 = str2;
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(str3)) {
                    priceUpView.setText("--");
                } else {
                    priceUpView.setText(str3);
                }
                priceUpView.setTextColor(getResources().getColor(R.color.common_f24957));
                if (TextUtils.isEmpty(str4)) {
                    priceLowView.setText("--");
                } else {
                    priceLowView.setText(str4);
                }
                priceLowView.setTextColor(getResources().getColor(R.color.common_07a75a));
            }
        });
    }

    private boolean isPriceRowHidden() {
        // INVISIBLE and GONE both count as hidden.
        return this.priceRow.getVisibility() != View.VISIBLE;
    }

    /**
     * Handles a quote update only when the JSON has a "type" key and a stock is set. The new and
     * previous-close prices are stored on the stock first. A missing key then throws
     * JSONException, which is logged, and the labels are not updated. The label changes are posted
     * through networkHandler.
     */
    @Override
    public void setTag(final JSONObject jSONObject) {
        if (jSONObject == null || !jSONObject.has("type") || this.stock == null) {
            return;
        }
        try {
            if ("key_newprice_prevcloseprice".equals(jSONObject.getString("type"))) {
                double doubleValue = jSONObject.getDouble("key_newprice");
                this.stock.setNewPrice((float) doubleValue);
                double doubleValue2 = jSONObject.getDouble("prevcloseprice");
                this.stock.setPrevClosePrice((float) doubleValue2);
                // The reference price is formatted to three decimals here, and later parsed back
                // with Float.parseFloat to colour it.
                final String referPrice = BigDecimalFormat.formatDecimal(jSONObject.getString("refer_price"), 3);
                final String matchAmount = jSONObject.getString("match_amount");
                final String unmatchAmount = jSONObject.getString("unmatch_amount");
                final String anyPersent = this.stock.getAnyPersent();
                String optString = jSONObject.optString("layer_name");
                final String layerName = TextUtils.isEmpty(optString) ? "--" : optString;
                this.networkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stock may have been cleared between posting and running, so the
                        // update is dropped in that case.
                        if (stock == null) {
                            return;
                        }
                        DecimalFormat iDecimalFormat = QuoteManager.getTool().getDecimalFormat(stock);
                        if (CommonUtils.isInvalidPrice(stock.getNewPrice())) {
                            newPriceView.setText("--");
                        } else {
                            newPriceView.setText(iDecimalFormat.format((double) stock.getNewPrice()));
                        }
                        final int trendColor = ThemeColors.getTrendColor(stock.getNewPrice(), stock.getPrevClosePrice());
                        newPriceView.setTextColor(trendColor);
                        if (CommonUtils.isInvalidPrice(stock.getPrevClosePrice())) {
                            lastClosePriceView.setText("--");
                        } else {
                            lastClosePriceView.setText(iDecimalFormat.format((double) stock.getPrevClosePrice()));
                        }
                        final int trendColor2 = ThemeColors.getTrendColor(stock.getNewPrice(), stock.getPrevClosePrice());
                        // The up/down text gets a "+" prefix only when the trend colour equals the
                        // second constant. Both other cases show the percentage as it is.
                        if (trendColor == -16275622) {
                            upDownPercentView.setText(anyPersent);
                        } else {
                            if (trendColor == -898729) {
                                upDownPercentView.setText("+" + anyPersent);
                            } else {
                                upDownPercentView.setText(anyPersent);
                            }
                        }
                        upDownPercentView.setTextColor(trendColor2);
                        // Reference price, matched amount and unmatched amount are shown only for
                        // code type 7176; every other type shows "--" for all three.
                        if (stock.getCodeType() == 7176) {
                            referPriceView.setText(referPrice);
                            if (!"--".equals(referPrice)) {
                                referPriceView.setTextColor(ThemeColors.getTrendColor(Float.parseFloat(referPrice), stock.getPrevClosePrice()));
                            }
                            matchAmountView.setText(matchAmount);
                            unmatchAmountView.setText(unmatchAmount);
                        } else {
                            referPriceView.setText("--");
                            matchAmountView.setText("--");
                            unmatchAmountView.setText("--");
                        }
                        if (!TextUtils.isEmpty(layerName)) {
                            codeNameWidget.getmLayer().setText(layerName);
                        } else {
                            codeNameWidget.getmLayer().setText("--");
                        }
                    }
                });
            }
        } catch (JSONException e) {
            Log.e("TransferTradeNormalEntrustView", "setTag: ", e);
        }
    }

    @Override
    public void setDividedMod(int i, String str) {
    }

    @Override
    public void setBuyOrSell(String str) {
        this.buyOrSell = str;
    }

    public EditText getmAmountET() {
        return this.amountEdit;
    }

    /**
     * Callbacks for changes in the form. Within this view, OnCodeChanged, OnCodeInfoLoaded,
     * OnPriceChanged and OnStockAccountChanged are called, each only when a listener is set.
     */
    public interface entrustStatusChanged {
        void OnCodeChanged();

        void OnCodeInfoLoaded(Stock stock);

        void OnEntrustPropChanged(String str);

        void OnPriceChanged(String str);

        void OnStockAccountChanged(String str);
    }

    /**
     * The clear icon resets the code and name texts. Tapping the limit-up or limit-down price or
     * its label copies that price into the price field, but only when a stock supporting price
     * limits is set and the value is not "--".
     */
    private OnClickListener priceClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.clear_code_img) {
                clearCodeAndName();
            } else if (view.getId() != R.id.price_up && view.getId() != R.id.price_up_label) {
                if ((view.getId() == R.id.price_low || view.getId() == R.id.price_low_label) && stock != null && CommonUtils.supportsPriceLimit(stock.getCodeType())) {
                    if (!(TextUtils.isEmpty(priceLowView.getText()) || "--".equals(priceLowView.getText().toString()))) {
                        priceEdit.setText(priceLowView.getText());
                    }
                }
            } else if (stock != null && CommonUtils.supportsPriceLimit(stock.getCodeType()) && !TextUtils.isEmpty(priceUpView.getText()) && !"--".equals(priceUpView.getText().toString())) {
                priceEdit.setText(priceUpView.getText());
            }
        }
    };
    /**
     * Steps the price by one tick and clamps it at zero. For example, "10.00" with a 0.01 tick
     * gives "10.01" on add. The result is formatted the same way as in setPrice. A price text
     * containing 市 is left unchanged.
     */
    private OnClickListener priceStepListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (stock == null) {
                return;
            }
            String text = priceEdit.getText().toString();
            if (!text.contains("市")) {
                double spread = getSpread();
                double price = 0.0d;
                try {
                    price = CommonUtils.parseDoubleSafe(text);
                } catch (Exception e) {
                }
                if (view.getId() == R.id.price_add) {
                    price += spread;
                } else if (view.getId() == R.id.price_sub) {
                    price -= spread;
                }
                if (price < 0.0d) {
                    price = 0.0d;
                }
                DecimalFormat priceFormat = new DecimalFormat("0.00");
                if (stock != null && CommonUtils.isType7168(stock.getCodeType())) {
                    if (getCode() != null && getCode().startsWith("42")) {
                        priceFormat = new DecimalFormat("0.000");
                    }
                    priceEdit.setText(priceFormat.format(price));
                    return;
                }
                priceEdit.setText(QuoteManager.getTool().getDecimalFormat(stock).format(price));
            }
        }
    };

    /**
     * Steps the amount by one lot of 100 and clamps it at zero: 250 becomes 350 on add, and 50
     * becomes 0 on reduce. Amounts that are not multiples of a lot are not rounded. The cursor is
     * moved to the end so further typing appends.
     */
    private OnClickListener amountStepListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (stock == null) {
                return;
            }
            String text = amountEdit.getText().toString();
            int unit = getUnit();
            int amount = 0;
            try {
                amount = ParseUtils.parseInt(text, 0);
            } catch (Exception e) {
            }
            if (view.getId() == R.id.number_add_bt) {
                amount += unit;
            } else if (view.getId() == R.id.number_reduce_bt) {
                amount -= unit;
            }
            if (amount < 0) {
                amount = 0;
            }
            amountEdit.setText("" + amount);
            amountEdit.setSelection(amountEdit.length());
        }
    };
    /**
     * Selects the chosen entry of codeCandidates in the account spinner, then dismisses and
     * forgets the dialog. It does nothing if no dialog is set.
     */
    DialogInterface.OnClickListener accountDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (accountDialog != null) {
                selectAccount(codeCandidates[which]);
                accountDialog.dismiss();
                accountDialog = null;
            }
        }
    };
}
