package com.wellebex.winner.trade.views.entrustview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.ColorHelper;
import com.wellebex.winner.trade.utils.InputValidator;

import java.util.ArrayList;

/**
 * Entrust view variant with amount and price step buttons, a toggle between a price row and an
 * entrust-property row, and a five-second banner showing price times amount. The exchangeView
 * click swaps the rows and the submit label, then retypes the price or protection-price text so
 * their text watchers recalculate the available amount. setTag takes quote updates as JSON and
 * posts the new price text through networkHandler, onStockLoaded refreshes buttons and the account
 * and property lists once a stock arrives, and getSubmitConfirmMsg builds the confirmation rows
 * from the current mode.
 */
public class HsNewTradeNormalEntrustViewForSX extends HsNewTradeNormalEntrustView {
    private ImageButton amountSubBtn;
    private ImageButton amountAddBtn;
    private ImageButton priceAddBtn;
    private ImageButton priceSubBtn;

    private TextView balanceTv;
    private View balanceLayout;

    public HsNewTradeNormalEntrustViewForSX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HsNewTradeNormalEntrustViewForSX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HsNewTradeNormalEntrustViewForSX(Context context) {
        super(context);
    }

    @Override
    protected void initLayout(Context context) {
        inflate(context, R.layout.sx_new_trade_normal_entrust_view, this);

        balanceLayout = findViewById(R.id.entrust_balance_layout);
        // Hidden until updateSubmitBalance produces a value.
        balanceLayout.setVisibility(View.GONE);
        balanceTv = (TextView) balanceLayout.findViewById(R.id.tv_balance);
        initViews();

        // Each click flips between the two rows, using isEntrustPropMode to pick the direction;
        // the submit label gets a fixed prefix only when the property row is shown.
        exchangeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit text is captured on the first click only, so later toggles restore it
                // without stacking the prefix.
                if (TextUtils.isEmpty(submitBalanceBase)) {
                    submitBalanceBase = submitButton.getText().toString();
                }
                if(isEntrustPropMode()) {
                    exchangeView.setText("限价");
                    submitButton.setText(submitBalanceBase);
                    findViewById(R.id.priceRow).setVisibility(View.VISIBLE);
                    findViewById(R.id.entrustPropRow).setVisibility(View.GONE);
                    updateSubmitBalance();
                    refreshFocus();
                } else {
                    exchangeView.setText("市价");
                    submitButton.setText("市价" + submitBalanceBase);
                    findViewById(R.id.entrustPropRow).setVisibility(View.VISIBLE);
                    findViewById(R.id.priceRow).setVisibility(View.GONE);
                    // Showing the property row hides the value banner if it is up.
                    if(balanceLayout.getVisibility() == View.VISIBLE) {
                        initEntrustPropSpinner();
                    }
                    warnIfNoCommend(entrustPropSpinner.getAdapter());
                    refreshFocus();
                }
                // isEntrustPropMode is checked again after the rows were swapped. For a loaded
                // stock passing isCode4358Info in property mode, an empty protection price shows
                // -- and a filled one is cleared and restored to rerun its watchers; otherwise a
                // non-empty price gets the same treatment.
                if (stock != null
                        && CommonUtils.isCode4358Info(stock)
                        && isEntrustPropMode()) {
                    if(TextUtils.isEmpty(priceProtectEdit.getText())) {
                        enableAmountView.setText("--");
                    } else {
                        //禁用-->启用激活enable可用计算
                        String oldStr = priceProtectEdit.getText().toString();
                        priceProtectEdit.setText("");
                        priceProtectEdit.setText(oldStr);
                    }
                } else if(!TextUtils.isEmpty(priceEdit
                        .getText())) {
                    //启用-->禁用激活enable可用计算
                    String oldStr = priceEdit.getText().toString();
                    priceEdit.setText("");
                    priceEdit.setText(oldStr);
                }
            }
        });
    }

    @Override
    protected void initAmountViews() {
        amountEdit = (EditText) findViewById(R.id.amount_et);
        amountEdit.setTag(R.id.keyboard_last_focus_view, true);
        // Its size listener calls refreshSubmitState on each change it reports.
        LimitedInputWatcher amountWatcher = new LimitedInputWatcher(1, 20);
        amountWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                refreshSubmitState();
            }
        });
        amountEdit.addTextChangedListener(amountWatcher);
        // The protection price watcher is attached here, so priceProtectEdit must already be
        // assigned, as initPriceProtectViews does.
        priceProtectEdit.addTextChangedListener(priceProtectWatcher);

        amountAddBtn = (ImageButton) findViewById(R.id.amount_add_btn);
        amountSubBtn = (ImageButton) findViewById(R.id.amount_sub_btn);
        OnClickListener amountClickLister = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps are ignored until a stock is loaded.
                if (stock == null) {
                    return;
                }
                String amountStr = amountEdit.getText().toString();
                int amountInteger = 0;
                try {
                    // Empty or non-numeric text, or a value beyond int range, counts as 0.
                    amountInteger = Integer.parseInt(amountStr);
                } catch (NumberFormatException e) {
                }
                if (v.getId() == R.id.amount_add_btn) {
                    amountInteger += 100;
                } else if (v.getId() == R.id.amount_sub_btn) {
                    // Steps are 100: "250" becomes "350" on add, and "50" on subtract gives -50,
                    // clamped to "0".
                    amountInteger -= 100;
                    if (amountInteger < 0) {
                        amountInteger = 0;
                    }
                }
                String result = String.valueOf(amountInteger);
                amountEdit.setText(result);
                // Keeps the caret after the last digit so further typing appends.
                amountEdit.setSelection(result.length());
            }
        };
        amountAddBtn.setOnClickListener(amountClickLister);
        amountSubBtn.setOnClickListener(amountClickLister);
    }

    @Override
    protected void initPriceProtectViews() {
        priceProtectRow = (LinearLayout) findViewById(R.id.price_protect_row);
        priceProtectEdit = (EditText) findViewById(R.id.price_protect);
        priceEdit = (EditText) findViewById(R.id.price_et);
        priceAddBtn = (ImageButton) findViewById(R.id.price_add);
        priceSubBtn = (ImageButton) findViewById(R.id.price_sub);
        // bindListeners runs after all four views are found.
        bindListeners();
    }

    @Override
    protected void updateSpreadButtons() {
        // All four step buttons follow whether a stock is loaded.
        if (validateAccount()) {
            priceAddBtn.setEnabled(true);
            priceSubBtn.setEnabled(true);
            amountAddBtn.setEnabled(true);
            amountSubBtn.setEnabled(true);
        } else {
            priceAddBtn.setEnabled(false);
            priceSubBtn.setEnabled(false);
            amountAddBtn.setEnabled(false);
            amountSubBtn.setEnabled(false);
        }
    }

    @Override
    protected void onStockLoaded() {
        // Buttons and lists are refreshed for the new stock before statusChangedListener hears of
        // it, so the listener sees the updated view.
        updateSubmitButton();
        updateSpreadButtons();
        loadAccountsByType(getExchangeType());
        setEntrustPropAdapter(getExchangeType());
        if (statusChangedListener != null) {
            statusChangedListener.OnCodeInfoLoaded(stock);
        }
    }

    @Override
    public void setTag(JSONObject object) {
        // Two message types are handled: a quote update that needs a loaded stock, and an exchange
        // type value that is only stored; other types are ignored.
        if (object != null && object.has("type")) {
            try {
                if ("key_newprice_prevcloseprice".equals(object
                        .getString("type")) && stock != null) {
                    // The new price is stored before prevcloseprice is read, so a missing
                    // prevcloseprice throws after the stock already holds the new price.
                    float price = (float) object.getDouble("key_newprice");
                    stock.setNewPrice(price);
                    float closePrice = (float) object
                            .getDouble("prevcloseprice");
                    stock.setPrevClosePrice(closePrice);
                    String newPriceStr = stock.getAnyPersent();
                    try {
                        // A positive change gets a plus sign: "1.25%" becomes "+1.25%"; text that
                        // does not parse is logged and left unsigned.
                        float persent = Float.valueOf(CommonUtils
                                .substringBefore(newPriceStr, "%"));
                        newPriceStr = persent > 0 ? "+" + newPriceStr
                                : newPriceStr;
                    } catch (Exception e) {
                        LogUtils2.error(e.getMessage());
                    }
                    // The shown text is the new price, two spaces, then the signed change.
                    newPriceStr = stock.getNewPriceStr() + "  " + newPriceStr;
                    final String newPriceStrFinal = newPriceStr;

                    final int colorIndex = ColorHelper.colorByComparison(
                            stock.getNewPrice(), stock.getPrevClosePrice());
                    // The views are updated through a post to networkHandler rather than directly;
                    // the Runnable captures the final copies.
                    networkHandler.post(new Runnable() {
                        public void run() {
                            newPriceView.setText(newPriceStrFinal);
                            newPriceView.setTextColor(colorIndex);
                        }
                    });
                } else if ("stock_exchange_type".equals((object
                        .getString("type")))) {
                    // Stored only; the quote fields are left untouched.
                    stockExchangeTypeValue = object
                            .getString("stock_exchange_type_value");
                }
            } catch (JSONException e) {
                LogUtils2.error(e.getMessage());
            }
        }
    }

    @Override
    protected void updateSubmitBalance() {
        if (TextUtils.isEmpty(amountEdit.getText())
                || TextUtils.isEmpty(priceEdit.getText())) {
            initEntrustPropSpinner();
            return;
        }
        try {
            String amountStr = amountEdit.getText().toString();
            String priceStr = priceEdit.getText().toString();
            int amountErrorCode = InputValidator.validateAmount(amountStr);
            int priceErrorCode = InputValidator.validatePrice(priceStr);
            if (amountErrorCode != 0 || priceErrorCode != 0) {
                initEntrustPropSpinner();
                return;
            }
            // Example: amount 300 and price 2.5 give 750.0, shown through showToast; text that
            // passes validation but fails to parse falls into the catch and hides the banner.
            long amount = Long.valueOf(amountStr);
            double price = Double.valueOf(priceStr);
            double balance = price * amount;
            if (balance >= 0) {
                showToast(StockFormatter.formatScaled(balance));
            } else {
                initEntrustPropSpinner();
            }
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
            initEntrustPropSpinner();
        }

    }

    /**
     * True once a stock is loaded; no account is checked.
     */
    private boolean validateAccount() {
        return stock != null;
    }

    /**
     * Five-second one-shot hide for the value banner; ticks are unused and onFinish posts to the
     * view's thread.
     */
    CountDownTimer hideTimer = new CountDownTimer(5000, 1000) {

        @Override
        public void onFinish() {
            post(new Runnable() {
                public void run() {
                    if (balanceLayout != null) {
                        balanceLayout.setVisibility(View.GONE);
                        balanceTv.setText("");
                    }
                }
            });
        }

        @Override
        public void onTick(long arg0) {
        }
    };

    void showToast(String str) {
        // A banner already up has its timer restarted, so it stays five seconds after the newest
        // value.
        if (balanceLayout.getVisibility() == View.VISIBLE) {
            hideTimer.cancel();
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
        }
        balanceTv.setText(str);
        hideTimer.start();
    }

    /**
     * Hides and clears the value banner and stops hideTimer, only when the banner is visible.
     */
    void initEntrustPropSpinner() {
        if (balanceLayout.getVisibility() == View.VISIBLE) {
            balanceLayout.setVisibility(View.GONE);
            balanceTv.setText("");
            hideTimer.cancel();
        }
    }

    @Override
    public ArrayList<ListDialogItem> getSubmitConfirmMsg() {
        ArrayList<ListDialogItem> confirmList = new ArrayList<ListDialogItem>();
        // The account row is added only while a session exists.
        if (ConfigManager2.getInstance()
                .getSessionManager().getCurrentSession() != null) {
            confirmList.add(new ListDialogItem("账户", getStockAccount()));
        }
        if (!CommonUtils
                .isBlank((CharSequence) getStockName())) {
            confirmList.add(new ListDialogItem("名称", getStockName()));
        }
        confirmList.add(new ListDialogItem("代码", getCode()));
        // Rows follow the mode: property mode adds the method name plus the protection price for
        // isCode4358Info stocks, otherwise the price; code is always present and amount always
        // comes last.
        if(isEntrustPropMode()) {
            confirmList.add(new ListDialogItem("方式", getEntrustPropName()));
            if (CommonUtils
                    .isCode4358Info(stock)) {
                confirmList.add(new ListDialogItem("保护限价", priceProtectEdit.getText()
                        .toString()));
            }
        } else {
            confirmList.add(new ListDialogItem("价格", getPrice()));
        }
        confirmList.add(new ListDialogItem("数量", getAmount()));
        return confirmList;
    }
}
