/*
 * Builds and drives a bottom popup for quick buy or sell orders on the stock passed in the intent.
 * The constructor inflates the popup, wires the views and two custom keyboards, and sets the
 * direction from the intent. It then creates a TradeEntrustHelper whose callbacks return through
 * EntrustActionHandler to update prices, limits, accounts and the available quantity. Submitting
 * runs local validation, then an eligibility check for buys, then a confirmation list dialog.
 * Confirming hands off to a new-stock permission check or to the sell-rights confirmation. Field
 * edits update the submit label and enabled state, and price edits can request a new available
 * quantity.
 */
package com.wellebex.winner.trade.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.widget.keyboard.HSKeyBoardView;
import com.wellebex.quote.widget.keyboard.HSKeyboard;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.adequacy.ContinueEntruest;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessFactory;
import com.wellebex.winner.trade.biz.adequacy.StockEligPrincipleProcessSerevice;
import com.wellebex.winner.trade.biz.newstock.base.NewStockPermissionChecker;
import com.wellebex.winner.trade.biz.newstock.base.Operation;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.forward.TradeForwarder;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.utils.OrderQuantityHelper;
import com.wellebex.winner.trade.utils.QuantityAdjuster;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.utils.TradeEntrustHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 快速交易界面
 */

public class QuickOperateView implements View.OnClickListener {

    /**
     * "1" means buy and "2" sell. initState sets it from the is_buy extra, and isBuy,
     * EntrustActionHandler and QuoteUpdateTask all compare against these strings.
     */
    protected String direction = "1";
    protected String entrustLabel = "委托买入";

    /**
     * Created in the constructor with continueEntrustCallback, so a passed check continues into
     * confirmEntrust.
     */
    protected StockEligPrincipleProcessSerevice eligService;
    private Intent intent;

    private Spinner accountSpinner;
    private Spinner businessTypeSpinner;
    private TextView fullScreenButton, exchangeText;
    private ImageView closeButton, exchangeImage;

    /**
     * 价格布局
     */
    private LinearLayout priceRow;
    private TextView priceSubView, priceAddView;

    EditText priceEdit, amountEdit;

    /**
     * 数量增加减少按钮
     */
    private TextView amountSubView, amountAddView;


    private HSKeyboard buyKeyboard;
    private HSKeyboard sellKeyboard;

    private View balanceLayout;
    private TextView balanceText;
    /**
     * Stock from the intent extra. checkCode, confirmEntrust and submit2 use it without a null
     * check, so it must be set before submitting.
     */
    Stock stock;

    TextView fallText, riseText;
    TextView enableAmountText;

    /**
     * 操作布局
     */
    private LinearLayout operateLayout;

    /**
     * Created in initState with entrustListener. The handler tasks and result listeners in this
     * package read it directly.
     */
    TradeEntrustHelper entrustHelper;

    /**
     * QuoteUpdateTask sets these, and tapping the limit labels copies them into the price field.
     */
    String riseLimitText, fallLimitText;// 涨停、跌停价格
    /**
     * Zero means no limit is known; getOrderWarning then skips its price range check.
     */
    float upperLimit;// 上限价格
    float lowerLimit;// 下限价格
    private Button submitButton;
    /**
     * Runs the permission check for confirmed buys. Its Operation builds the request packet on
     * submit and re-enables the button on cancel.
     */
    private NewStockPermissionChecker newStockSubmitter;

    /**
     * Buy or sell verb set in initState; the submit label is this verb, optionally followed by the
     * order amount.
     */
    private String actionLabel = "";

    /**
     * 可买可卖
     */
    OrderQuantityHelper quantityButtonHelper;
    /**
     * Drives the quantity keyboard's special keys; its lot size starts at 1, and QuoteUpdateTask
     * replaces it with the quote's hand.
     */
    QuantityAdjuster lotSizeHelper;
    /**
     * EntrustActionHandler.processStockQuery writes this before accounts and business types are
     * reloaded.
     */
    String exchangeType;


    /**
     * Five-second timer whose finish hides and clears the balance tip; ticks do nothing, and
     * hideBalance cancels it early.
     */
    CountDownTimer hideTipTimer = new CountDownTimer(5000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (balanceLayout != null) {
                balanceLayout.setVisibility(View.GONE);
                balanceText.setText("");
            }
        }
    };
    Context context;
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Makes the completion callback in loadAccounts retry loading only once.
     */
    private boolean accountLoaded = false;

    // 上次处理过的价格文本
    private String lastPriceText = "";
    /**
     * Eligibility callback: a passed check goes on to the confirmation dialog, and a cancelled one
     * does nothing.
     */
    ContinueEntruest continueEntrustCallback = new ContinueEntruest() {

        @Override
        public void goEntruest() {
            confirmEntrust();
        }

        @Override
        public void cancleElig() {
        }
    };

    public QuickOperateView(Context context, Intent intent) {
        // Without an intent the constructor returns early, and no view, helper or service is
        // created.
        if (intent == null) {
            return;
        }
        this.intent = intent;
        // The stock must be read before the views are built, because initViews and initState use
        // it for the exchange toggle, the price step and the entrust helper.
        stock = (Stock) intent.getSerializableExtra("stock");
        this.context = context;
        // Order matters: the popup view must be inflated before initViews looks up children in it,
        // and initViews must run before initState sets labels on them.
        initPopupWindow();
        initViews();
        initState();

        eligService = StockEligPrincipleProcessFactory.create(this.context, continueEntrustCallback);
        // Operation used when a buy is confirmed. submit builds the request from the current
        // price, quantity and order kind and passes it to the sell-rights confirmation.
        // cancelSubmit re-enables the submit button.
        newStockSubmitter = new NewStockPermissionChecker(this.context, new Operation() {

            @Override
            public void submit() {
                String entrustPriceT = priceEdit.getText().toString();// 委托价格
                String entrustAmountT = amountEdit.getText().toString();// 委托数量
                BizDataPacket dp = entrustHelper.buildEntrustRequest(entrustAmountT, entrustPriceT, isMarketOrder());
                entrustHelper.checkSellRightsConfirm(isBuy(), dp);
            }

            @Override
            public void cancelSubmit() {
                setSubmitEnabled(true);
            }

            @Override
            public String getCode() {
                return stock.getCode();
            }


            @Override
            public String getStockName() {
                return stock.getStockName();
            }

            @Override
            public String getExchangeType() {
                return exchangeType;
            }

            @Override
            public String getAccount() {
                return getAccount2();
            }
        });

    }

    /**
     * Creates the popup that holds the whole form. It does not take focus, does not close on
     * outside touches, and resizes for the soft input.
     */
    private void initPopupWindow() {
        popupView = LayoutInflater.from(this.context).inflate(
                R.layout.stock_quick_operate_view, null);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setDimBackground(false);
                        dismiss();
                    }
                });
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * isCode4358Info stocks hide the market/limit toggle text and icon but keep their space
     * (INVISIBLE, not GONE); other stocks show them.
     */
    public void updateExchangeVisibility() {
        if (stock != null && CommonUtils.isCode4358Info(stock)) {
            if (exchangeText != null) {
                exchangeText.setVisibility(View.INVISIBLE);
            }
            if (exchangeImage != null) {
                exchangeImage.setVisibility(View.INVISIBLE);
            }
        } else {
            if (exchangeText != null) {
                exchangeText.setVisibility(View.VISIBLE);
            }
            if (exchangeImage != null) {
                exchangeImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {

        accountSpinner = (Spinner) popupView.findViewById(R.id.stock_operate_account_sp);
        // Changing the account updates the helper's client account. When the price field holds a
        // positive number and the stock code has six characters, it also asks for a new available
        // quantity.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // 此处未判断account是否有效
                if (view instanceof TextView) {
                    // Recolors the selected row's text for the day or night skin.
                    if (!SkinManager.getInstance().getCurrentSkin().equals("night")) {
                        ((TextView) view).setTextColor(0xff333333);
                    } else {
                        ((TextView) view).setTextColor(0xff9da2ab);
                    }

                }
                entrustHelper.setClientAccount(getAccount2());
                String tstrPrice = priceEdit.getText().toString();
                // Empty or unparsable text, and values below 1e-5, end here without a query.
                float price = 0;
                try {
                    price = Float.parseFloat(tstrPrice);
                } catch (Exception e) {
                    return;
                }
                if (1e-5 > price) {
                    return;
                }
                if (stock.getCode().length() == 6) {
                    entrustHelper.submitEntrust(tstrPrice, isBuy());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        businessTypeSpinner = (Spinner) popupView.findViewById(R.id.stock_operate_business_type_sp);
        fullScreenButton = (TextView) popupView.findViewById(R.id.stock_operate_full_screen_trading_btn);
        exchangeImage = (ImageView) popupView.findViewById(R.id.exchange_img);
        exchangeImage.setOnClickListener(this);
        closeButton = (ImageView) popupView.findViewById(R.id.stock_operate_close_btn);
        closeButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        priceRow = (LinearLayout) popupView.findViewById(R.id.priceRow);
        priceSubView = (TextView) popupView.findViewById(R.id.price_sub);
        priceEdit = (EditText) popupView.findViewById(R.id.price_et);
        priceAddView = (TextView) popupView.findViewById(R.id.price_add);
        LimitedInputWatcher priceInput = new LimitedInputWatcher(4, 100);
        // Each price change refreshes the submit state, the label and the step buttons. It queries
        // availability again only when the text differs from lastPriceText.
        priceInput.setSizeListener(new TextSizeListener() {

            @Override
            public void handler(CharSequence parms) {
                refreshButtons();
                updatePriceButtons();

                /**
                 * 处理价格非强制改动
                 */
                if (lastPriceText != null && !lastPriceText.equals(parms)) {
                    // Remembered before querying, so the same text arriving again is skipped.
                    lastPriceText = parms.toString();

                    // A visible, enabled field queries with its own positive price, and a blank
                    // field clears the available label in both directions. A hidden or disabled
                    // field, as in market mode where the price row is gone, queries with the fixed
                    // price "1".
                    if (priceEdit.isShown() && priceEdit.isEnabled()) {
                        if (CommonUtils.isBlank(String.valueOf(parms))) {
                            if (direction.equals("1")) {
                                enableAmountText.setText("");
                            } else {
                                enableAmountText.setText("");
                            }

                        } else {
                            // Unparsable text, or a price below 1e-5 such as "0.00", stops here
                            // without a query.
                            float price = 0;
                            try {
                                price = Float.parseFloat(String.valueOf(parms));
                            } catch (Exception e) {
                                return;
                            }

                            if (1e-5 > price) {
                                return;
                            }
                            entrustHelper.submitEntrust(String.valueOf(parms), isBuy());
                        }
                    } else {
                        entrustHelper.submitEntrust("1", isBuy());
                    }
                }
            }
        });
        // The price field has two watchers: this one drives the query and button logic, and the
        // one added later sets whether the price keyboard is clickable.
        priceEdit.addTextChangedListener(priceInput);
        priceAddView.setOnClickListener(priceClickListener);
        priceSubView.setOnClickListener(priceClickListener);
        exchangeText = (TextView) popupView.findViewById(R.id.exchage_tv);
        exchangeText.setOnClickListener(this);
        amountSubView = (TextView) popupView.findViewById(R.id.amount_sub);
        amountEdit = (EditText) popupView.findViewById(R.id.amount_et);
        amountAddView = (TextView) popupView.findViewById(R.id.amount_add);
        // Plus and minus change the quantity by a fixed 100, clamped at 0, in amountClickListener.
        amountAddView.setOnClickListener(amountClickListener);
        amountSubView.setOnClickListener(amountClickListener);
        amountEdit.setTag(R.id.keyboard_last_focus_view, true);

        // Quantity changes only refresh the submit state and label; they never query availability.
        LimitedInputWatcher amountInput = new LimitedInputWatcher(1, 20);
        amountInput.setSizeListener(new TextSizeListener() {

            @Override

            public void handler(CharSequence parms) {
                refreshButtons();
            }
        });
        amountEdit.addTextChangedListener(amountInput);

        balanceLayout = popupView.findViewById(R.id.entrust_balance_layout);
        // The balance tip starts hidden.
        balanceLayout.setVisibility(View.GONE);
        balanceText = (TextView) balanceLayout.findViewById(R.id.tv_balance);

        fallText = (TextView) popupView.findViewById(R.id.stock_fall_tv);
        riseText = (TextView) popupView.findViewById(R.id.stock_rise_tv);
        fallText.setOnClickListener(this);
        riseText.setOnClickListener(this);

        enableAmountText = (TextView) popupView.findViewById(R.id.stock_enalbe_amount_tv);
        operateLayout = (LinearLayout) popupView.findViewById(R.id.operate_layout);

        // Binds four quick-quantity buttons with the values 4, 3, 2 and 1. The helper reads the
        // available-quantity label and writes into the quantity field. Its unit of 1 is replaced
        // when a quote reports a hand.
        quantityButtonHelper = new OrderQuantityHelper(OrderQuantityHelper.MODE_ANIMATED);
        quantityButtonHelper.bindButton(popupView, R.id.trade_one_four_btn, 4);
        quantityButtonHelper.bindButton(popupView, R.id.trade_one_third_btn, 3);
        quantityButtonHelper.bindButton(popupView, R.id.trade_half_btn, 2);
        quantityButtonHelper.bindButton(popupView, R.id.trade_all_btn, 1);
        quantityButtonHelper.setPriceView(enableAmountText);
        quantityButtonHelper.setQuantityInput(amountEdit);
        quantityButtonHelper.setUnit(1);

        lotSizeHelper = new QuantityAdjuster(QuantityAdjuster.MODE_SCALE);
        lotSizeHelper.setPriceView(enableAmountText);
        lotSizeHelper.setQuantityEdit(amountEdit);
        lotSizeHelper.setLotSize(1);
        submitButton = (Button) popupView.findViewById(R.id.ok_btn);
        submitButton.setOnClickListener(this);

        // Both keyboards share one keyboard view: buyKeyboard serves the price field and
        // sellKeyboard the quantity field, whatever the direction.
        HSKeyBoardView keyboardView = (HSKeyBoardView) popupView.findViewById(R.id.keyboard_view);
        buyKeyboard = new HSKeyboard(context, R.xml.keyboard_next, keyboardView);
        buyKeyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {

            @Override
            public void onOkClick(boolean isvalid) {
                // OK on a valid price moves focus to the quantity field, whose focus listener then
                // attaches the other keyboard.
                if (isvalid) {
                    buyKeyboard.hide();
                    amountEdit.requestFocus();
                }

            }

            @Override
            public void onKeyboardVisibleChange(boolean isVisibility) {
                // The operate layout is hidden while a keyboard is visible and restored when it
                // closes.
                if (isVisibility) {
                    operateLayout.setVisibility(View.GONE);
                } else {
                    operateLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onInputTextListener(String currentText) {
                return false;
            }

            @Override
            public void onSpecialKeyClick(int keyCode) {
            }

            @Override
            public void correctKeyboard() {
            }


        });
        // The quantity keyboard layout depends on the is_buy extra, which defaults to the buy
        // layout.
        if (intent.getBooleanExtra("is_buy", true)) {
            sellKeyboard = new HSKeyboard(context, R.xml.keyboard_mairu, keyboardView);
        } else {
            sellKeyboard = new HSKeyboard(context, R.xml.keyboard_maichu, keyboardView);
        }

        sellKeyboard.setActionListener(new HSKeyboard.KeyBoardActionListener() {

            @Override
            public void onOkClick(boolean isvalid) {
                // OK on a valid quantity calls submit2 directly, the same path as the submit
                // button but without its fast-click guard.
                if (isvalid) {
                    sellKeyboard.hide();
                    submit2();
                }

            }

            @Override
            public void onKeyboardVisibleChange(boolean isVisibility) {
                if (isVisibility) {
                    operateLayout.setVisibility(View.GONE);
                } else {
                    operateLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onInputTextListener(String currentText) {
                return false;
            }

            @Override
            public void onSpecialKeyClick(int keyCode) {
                // Special keys map to lotSizeHelper.calculateQuantity with 1 to 4; other key codes
                // are ignored.
                switch (keyCode) {
                    case 1402002:
                        lotSizeHelper.calculateQuantity(1);
                        break;
                    case 1402003:
                        lotSizeHelper.calculateQuantity(2);
                        break;

                    case 1402004:
                        lotSizeHelper.calculateQuantity(3);
                        break;
                    case 1402005:
                        lotSizeHelper.calculateQuantity(4);
                        break;
                }
            }

            @Override
            public void correctKeyboard() {
            }


        });
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus attaches the price keyboard. A tap on the field shows the keyboard
                // again if it is active, or attaches it otherwise.
                if (hasFocus) {
                    buyKeyboard.attachTo(priceEdit);
                }
            }
        });
        priceEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (buyKeyboard.active) {
                    buyKeyboard.show();
                } else {
                    buyKeyboard.attachTo(priceEdit);
                }

            }
        });
        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The price keyboard is clickable only while the price field holds text.
                if (s.length() > 0) {
                    buyKeyboard.setClickable(true);
                } else {
                    buyKeyboard.setClickable(false);
                }
            }
        });
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sellKeyboard.attachTo(amountEdit);
                }
            }
        });
        amountEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sellKeyboard.active) {
                    sellKeyboard.show();
                } else {
                    sellKeyboard.attachTo(amountEdit);
                }
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 防止当用户删除委托金额为0
                try {
                    // Hides the balance tip whenever a field is empty, fails validation or gives a
                    // negative total. Any exception is logged and also hides it.
                    if (TextUtils.isEmpty(amountEdit.getText()) ||
                            TextUtils.isEmpty(priceEdit.getText())) {
                        hideBalance();
                        return;
                    }

                    String amountString = amountEdit.getText().toString();
                    String priceString = priceEdit.getText().toString();

                    int flag = InputValidator.validateAmount(amountString);

                    if (flag != 0) {
                        hideBalance();
                        return;
                    }

                    flag = InputValidator.validatePrice(priceString);

                    if (flag != 0) {
                        hideBalance();
                        return;
                    }

                    // Long.valueOf throws on decimal text such as "1.5", which lands in the catch
                    // and hides the tip.
                    long longAmoutString = Long.valueOf(amountString);
                    double intPriceString = Double.valueOf(priceString);
                    // Only a negative total hides the tip here; a positive total leaves it as it
                    // is.
                    if (intPriceString * longAmoutString < 0) {
                        hideBalance();
                    }
                } catch (Exception e) {
                    LogUtils2.error(e.getMessage());
                    hideBalance();
                }
            }
        });
        updateExchangeVisibility();
        SkinManager.getInstance().refreshView(popupView);
    }

    /**
     * Called from both field watchers. The amount part of the label is updated only for limit
     * orders, because market mode shows no price.
     */
    private void refreshButtons() {

        updateSubmitState();

        if (!isMarketOrder()) {//限价
            updateSubmitLabel();
        }
    }

    private void updateSubmitLabel() {
        // Falls back to the plain verb when isConfigValueEmptyC() is true, a field is empty,
        // validation fails, parsing fails or the total is zero.
        if (CommonUtils.isConfigValueEmptyC() || TextUtils.isEmpty(amountEdit.getText())
                || TextUtils.isEmpty(priceEdit.getText())) {

            submitButton.setText(actionLabel);
            return;
        }

        String amountString = amountEdit.getText().toString();
        String priceString = priceEdit.getText().toString();

        int flag = InputValidator.validateAmount(amountString);

        if (flag != 0) {
            submitButton.setText(actionLabel);
            return;
        }

        flag = InputValidator.validatePrice(priceString);

        if (flag != 0) {
            submitButton.setText(actionLabel);
            return;
        }

        long longAmoutString;
        double intPriceString;
        try {
            longAmoutString = Long.valueOf(amountString);
            intPriceString = Double.valueOf(priceString);
            // Example: quantity 200 at price 10.5 gives 2100.0, shown as the verb, the yen sign
            // and StockFormatter.formatScaled(2100.0).
            double entrustBalance = intPriceString * longAmoutString;
            if (0 != entrustBalance) {
                submitButton.setText(actionLabel + "￥" + StockFormatter.formatScaled(entrustBalance));
                return;
            }
        } catch (Exception e) {
        }

        submitButton.setText(actionLabel);
    }

    /**
     * Acts only while the tip is visible: it hides the tip, clears its text and cancels the
     * pending hide timer.
     */
    void hideBalance() {
        if (balanceLayout.getVisibility() == View.VISIBLE) {
            balanceLayout.setVisibility(View.GONE);
            balanceText.setText("");
            hideTipTimer.cancel();
        }
    }

    /**
     * Gate for the submit button and for whether the quantity keyboard is clickable;
     * updateSubmitState evaluates it.
     */
    private boolean canSubmit() {
        return hasValidPrice() && hasValidAmount();
    }

    private boolean hasValidPrice() {
        // In market mode a price is valid once any business type is listed. In limit mode the text
        // must parse above 0, and unparsable text counts as 0.
        if (isMarketOrder()) {
            return businessTypeSpinner.getCount() > 0;
        }

        if (TextUtils.isEmpty(priceEdit.getText())) {
            return false;
        }
        return ParseUtils.parseFloat(priceEdit.getText().toString(), 0f) > 0f;
    }

    private boolean hasValidAmount() {
        if (TextUtils.isEmpty(amountEdit.getText())) {
            return false;
        }
        // Parsed as a float, so any positive number, a fraction included, passes here;
        // InputValidator applies its own rules at submit time.
        return ParseUtils.parseFloat(amountEdit.getText().toString(), 0f) > 0f;
    }


    private double getPriceStep() {
        // isType7168 codes use a fixed 0.01 step; other codes use 0.1 raised to the quote tool's
        // decimal count, so 3 decimals give a step of about 0.001.
        return stock != null && CommonUtils.isType7168(stock.getCodeType()) ? 0.01 : Math.pow(0.1, QuoteManager.getTool().getDecimalPointSize(stock));
    }

    /**
     * The step buttons are enabled only while a stock is set.
     */
    private void updatePriceButtons() {

        if (hasStock()) {
            priceAddView.setEnabled(true);
            priceSubView.setEnabled(true);
        } else {
            priceAddView.setEnabled(false);
            priceSubView.setEnabled(false);
        }


    }

    private boolean hasStock() {
        return stock != null;
    }


    /**
     * Keeps the submit button and the quantity keyboard in step with canSubmit; this runs on the
     * caller's thread, unlike setSubmitEnabled.
     */
    private void updateSubmitState() {
        if (canSubmit()) {
            submitButton.setEnabled(true);
            sellKeyboard.setClickable(true);
        } else {
            submitButton.setEnabled(false);
            sellKeyboard.setClickable(false);
        }
    }

    /**
     * Called from the constructor and again from setStock. It rebuilds the direction labels and
     * colors and the business spinner. It also creates a new TradeEntrustHelper, which subscribes
     * to quotes and queries stock info; those callbacks return through entrustListener.
     */
    private void initState() {
        // The double step is converted to float before printing, so both step buttons show a short
        // label.
        String priceStep = String.valueOf((float) getPriceStep());
        priceAddView.setText(priceStep);
        priceSubView.setText(priceStep);
        updateSubmitState();
        updatePriceButtons();
        // is_buy defaults to true, so a missing extra gives a buy form.
        if (!intent.getBooleanExtra("is_buy", true)) {
            direction = "2";
            entrustLabel = "委托卖出";
            actionLabel = "卖出";
            submitButton.setText("卖出");
            if (!SkinManager.getInstance().getCurrentSkin().equals("night")) {
                submitButton.setBackgroundResource(R.drawable.t_trade_submit_sell_selector_bg);
            } else {
                submitButton.setBackgroundResource(R.drawable.t_trade_submit_sell_selector_bg_night);
            }
        } else {
            direction = "1";
            entrustLabel = "委托买入";
            actionLabel = "买入";
            submitButton.setText("买入");
            if (!SkinManager.getInstance().getCurrentSkin().equals("night")) {
                submitButton.setBackgroundResource(R.drawable.t_trade_submit_buy_selector_bg);
            } else {
                submitButton.setBackgroundResource(R.drawable.t_trade_submit_buy_selector_bg_night);
            }
        }
        quantityButtonHelper.setQuantityType(direction);
        lotSizeHelper.setSellMode(direction);
        if (direction.equals("1")) {
            ((TextView) popupView.findViewById(R.id.amount_tv)).setText("可买");
        } else {
            ((TextView) popupView.findViewById(R.id.amount_tv)).setText("可卖");
        }
        initBusinessSpinner();

        entrustHelper = new TradeEntrustHelper(context, stock,
                entrustListener);
        // The helper gets the extra seat from getBusinessType, which in limit mode depends on the
        // stock and the account type.
        entrustHelper.setExtSeat(getBusinessType());
        entrustHelper.subscribeQuote();
        entrustHelper.queryStockInfo();

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            // Repeated taps inside ClickUtils' fast-click window are ignored.
            if (ClickUtils.isFastClick(R.id.ok_btn)) {
                return;
            }
            submit2();
        } else if (v.getId() == R.id.exchage_tv || v.getId() == R.id.exchange_img) {
            // Switches between limit and market mode by showing either the price row or the
            // business-type row. isMarketOrder reads the price row's visibility, so that
            // visibility alone holds the mode.
            if (isMarketOrder()) {
                exchangeText.setText("限价委托");
                submitButton.setText(actionLabel);
                priceRow.setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.businessRow).setVisibility(View.GONE);
                riseText.setClickable(true);
                fallText.setClickable(true);
            } else {
                exchangeText.setText("市价委托");
                submitButton.setText("市价" + actionLabel);
                popupView.findViewById(R.id.businessRow).setVisibility(View.VISIBLE);
                priceRow.setVisibility(View.GONE);
                showNoPriceTip(businessTypeSpinner.getAdapter());
                riseText.setClickable(true);
                fallText.setClickable(true);
            }
            // Refreshed because getBusinessType depends on the new mode.
            entrustHelper.setExtSeat(getBusinessType());
            // Clearing and restoring the price text fires the price watcher twice, so the submit
            // label and the available quantity are recomputed for the new mode.
            if (!TextUtils.isEmpty(priceEdit.getText())) {
                String currentText = priceEdit.getText().toString();
                priceEdit.setText("");
                priceEdit.setText(currentText);
            }
        } else if (v.getId() == R.id.stock_operate_close_btn) {
            dismiss();
        } else if (v.getId() == R.id.stock_operate_full_screen_trading_btn) {
            dismiss();
            TradeForwarder forwarder = TradeForwarder.getInstance();
            // Switches tradeType between 1 and 3, with any other value becoming 1, before the same
            // intent is forwarded through TradeForwarder.
            if (intent.getIntExtra("tradeType", 1) == 1) {
                intent.putExtra("tradeType", 3);
            } else {
                intent.putExtra("tradeType", 1);
            }
            forwarder.forwardByActivityId(intent);
        } else if (v.getId() == R.id.stock_rise_tv) {
            // A blank limit text leaves the price unchanged; QuoteUpdateTask fills these texts in.
            if (!CommonUtils.isBlank(riseLimitText)) {
                priceEdit.setText(riseLimitText);
            }
        } else if (v.getId() == R.id.stock_fall_tv) {
            if (!CommonUtils.isBlank(fallLimitText)) {
                priceEdit.setText(fallLimitText);
            }
        }
    }


    /**
     * Shared by the submit button and the quantity keyboard's OK key. Buys go through the
     * eligibility service, whose continue callback opens the confirmation. Sells go straight to
     * confirmEntrust.
     */
    private void submit2() {
        if (!validateInput()) {
            return;
        }

        if (isBuy()) {
            String branchNo = entrustHelper.getBranchNo();
            String clientId = entrustHelper.getClientAccount();
            String holderAccount = entrustHelper.getExtSeat();
            String stockCode = stock.getCode();
            MatchResult matchResult = new MatchResult(true, stockCode, branchNo, clientId, holderAccount);
            // The business kind passed to the eligibility check depends on whether the session's
            // account type is 1.
            if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 1) {
                eligService.setEnEligBusiKind("0224");
            } else {
                eligService.setEnEligBusiKind("0226");
            }
            eligService.start(matchResult);

        } else {

            confirmEntrust();
        }
    }

    /**
     * Market mode is the price row being hidden; there is no separate flag.
     */
    final boolean isMarketOrder() {
        return priceRow.getVisibility() != View.VISIBLE;
    }

    /**
     * Returns the first warning that applies, for the confirmation dialog. The order is: a price
     * outside known limits; a quantity above the available amount; a buy below 200 for
     * isCode4358Info stocks or below 100 for others; then, for isCode4358Info stocks only, a fixed
     * limit note. Otherwise it returns an empty string.
     */
    private String getOrderWarning(String price) {

        String warning = "";
        // The range check needs both limits non-zero and a non-empty price.
        if (upperLimit != 0 && lowerLimit != 0 && !TextUtils.isEmpty(price)) {
            float effectPrice = Float.valueOf(price);
            if (effectPrice > upperLimit) {
                warning = "委托价格高于涨停价，交易可能不会成功";
            } else if (effectPrice < lowerLimit) {
                warning = "委托价格低于跌停价，交易可能不会成功";
            }
        }
        if (!CommonUtils.isBlank(warning)) {
            return warning;
        }
        String input = amountEdit.getText().toString();
        input = input.trim();
        // Unparsable text counts as 0, so an empty available label makes any positive quantity
        // trigger the quantity warning.
        int i = ParseUtils.parseInt(input, 0);
        String enableAmount = enableAmountText.getText().toString().trim();
        int j = ParseUtils.parseInt(enableAmount, 0);
        if (i > j) {
            warning = "数量异常，交易可能不会成功.";
            return warning;
        } else if (isBuy()) {

            if (CommonUtils.isCode4358Info(stock)) {
                if (i < 200) {
                    warning = "数量异常，交易可能不会成功.";
                    return warning;
                }
            } else if (i < 100) {
                warning = "数量异常，交易可能不会成功.";
                return warning;
            }

        }
        // Reached only with an empty warning, so for isCode4358Info stocks this note replaces the
        // empty result.
        if (CommonUtils.isCode4358Info(stock) && CommonUtils.isBlank(warning)) {
            if (isBuy()) {
                return CommonUtils.getPriceLimitHigh(context);
            } else {
                return CommonUtils.getPriceLimitLow(context);
            }
        }
        return warning;
    }


    /**
     * Posts to the UI thread so helper callbacks and dialog listeners can change the button from
     * any thread.
     */
    public void setSubmitEnabled(final boolean value) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                submitButton.setEnabled(value);
            }
        });
    }

    /**
     * When no adapter is ready yet, it registers a completion callback that retries once and
     * disables the spinner. The null adapter is still set, so the spinner stays empty until the
     * retry.
     */
    final void loadAccounts() {
        ArrayAdapter<CharSequence> adapter = TradeAccountUtils.createFilteredSpinnerAdapter(context, exchangeType);
        if (adapter == null) {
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
        accountSpinner.setAdapter(adapter);

    }

    private String getBusinessType() {
        // Market mode maps the selected business type through AccountUtils.mapMarketCode, or
        // returns null when nothing is selected. Limit mode returns flagFour for isSpecialFundCode
        // stocks on account type 1, and flagZero otherwise.
        if (isMarketOrder()) {
            if (businessTypeSpinner != null && businessTypeSpinner.getSelectedItem() != null) {
                return AccountUtils.mapMarketCode(businessTypeSpinner.getSelectedItem().toString());
            } else {
                return null;
            }
        } else if (CommonUtils.isSpecialFundCode(stock) && ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType() == 1) {

            return TradeConstants.flagFour.toString();
        } else {
            return TradeConstants.flagZero.toString();
        }
    }

    final boolean isBuy() {
        if (direction.equals("1")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Text for the confirmation rows: the selected business type in market mode, or the
     * limit-order constant in limit mode.
     */
    public String getEntrustWay() {

        if (isMarketOrder()) {
            if (businessTypeSpinner != null && businessTypeSpinner.getSelectedItem() != null) {
                return businessTypeSpinner.getSelectedItem().toString();
            }
            return null;
        } else {
            return TradeConstants.limitOrder.toString();
        }
    }


    /**
     * Returns the spinner text after the first '-', so "A-123456" becomes "123456". Text with no
     * dash, a leading dash, or nothing after the dash is returned whole. No selection returns
     * null.
     */
    public String getAccount2() {
        String account, accountWithType = null;
        if (accountSpinner.getSelectedItem() != null) {
            accountWithType = accountSpinner.getSelectedItem().toString();
        } else {
            return null;
        }
        account = accountWithType;

        if (accountWithType.indexOf("-") > 0
                && accountWithType.length() > accountWithType.indexOf("-") + 1) {
            account = accountWithType
                    .substring(accountWithType.indexOf("-") + 1);
        }

        return account;
    }

    /**
     * Loads the types for exchange type "1" both before and after installing the selection
     * listener.
     */
    private void initBusinessSpinner() {
        loadBusinessTypes("1", null);
        businessTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Only TextView rows are recolored for the skin and refresh the helper's extra
                // seat.
                boolean color = view instanceof TextView;
                if (color) {
                    if (!SkinManager.getInstance().getCurrentSkin().equals("night")) {
                        ((TextView) view).setTextColor(0xff333333);
                    } else {
                        ((TextView) view).setTextColor(0xff9da2ab);
                    }
                }
                if (color) {
                    TextView selectedView = (TextView) view;
                    entrustHelper.setExtSeat(getBusinessType());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadBusinessTypes("1", null);

    }

    /**
     * Builds the adapter from the exchange type and the optional new-stock account, warns when
     * market mode has no entries, and then installs it.
     */
    final void loadBusinessTypes(String exchangeType, NewStockAccount type) {
        ArrayAdapter<CharSequence> adapter = AccountUtils
                .createMarketAdapter(type, exchangeType, context, false);
        showNoPriceTip(adapter);
        businessTypeSpinner.setAdapter(adapter);


    }

    /**
     * 没有支持的报价方式
     */
    private void showNoPriceTip(Adapter adapter) {
        // Warns only in market mode, for a known stock, when the list exists but is empty; a null
        // adapter gives no toast.
        if (isMarketOrder() && stock != null
                && adapter != null && adapter.getCount() <= 0) {
            ToastUtil.showToastById(R.string.hs_trade_stock_not_price_commend);
        }
    }

    /**
     * Checks the account, code, price and quantity in that order, shows a toast for the first
     * failure and stops there.
     */
    public boolean validateInput() {

        if (!checkAccount()) {
            return false;
        }


        if (!checkCode()) {
            return false;
        }

        if (!checkPrice()) {
            return false;
        }

        if (!checkAmount()) {
            return false;
        }

        return true;
    }


    private boolean checkAccount() {
        if (getAccount2() == null) {
            ToastUtil.showToastById(R.string.hs_trade_gudong_account_not_null);
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        if (TextUtils.isEmpty(stock.getCode())) {
            ToastUtil.showToastById(R.string.codeisnull);
            return false;
        }
        return true;
    }

    private boolean checkPrice() {
        // A hidden price field, as in market mode, skips price validation.
        if (!priceEdit.isShown()) {
            return true;
        }
        int flag = InputValidator.validatePrice(priceEdit.getText().toString());

        // The validators return 0 for valid input; any other value is used directly as the string
        // resource id of the toast.
        if (flag != 0) {
            ToastUtil.showToastById(flag);
            return false;
        }
        return true;
    }

    private boolean checkAmount() {
        int flag = InputValidator.validateAmount(amountEdit.getText().toString());
        if (flag != 0) {
            ToastUtil.showToastById(flag);
            return false;
        }
        return true;
    }


    /**
     * Shows the popup at the bottom of the screen only when the window exists and is not showing.
     */
    public void show3() {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismiss();
        }

        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        }
        //显示透明背景
        setDimBackground(true);
    }

    /**
     * Dismissing also drops the window reference, so isShowing reports false afterwards; both
     * keyboards are hidden in every case.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (buyKeyboard != null) {
            buyKeyboard.hide();
        }
        if (sellKeyboard != null) {
            sellKeyboard.hide();
        }
    }

    private void setDimBackground(boolean dim) {
        ((Activity) context).getWindow().setDimAmount(0.0f);
    }


    /**
     * Refreshes the submit state on the UI thread when the typed quantity exceeds the given
     * available amount. An empty field does nothing, and unparsable text counts as 0.
     */
    void checkAvailable(final long avaAmount) {
        if (!TextUtils.isEmpty(amountEdit.getText())) {
            try {
                long amounts = ParseUtils.parseLong(amountEdit.getText().toString(), 0);

                if (avaAmount < amounts) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateSubmitState();
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * For sells the quantity is first passed to allocateAmounts; hasMultipleAllocations reports
     * its result when the warning text is built.
     */
    public void confirmEntrust() {
        if (!isBuy()) {
            entrustHelper.allocateAmounts(amountEdit.getText().toString());
        }
        String title = "交易确认";
        ArrayList<ListDialogItem> items = new ArrayList<>();
        // The shareholder row is added only while a session exists; its value can still be null
        // when no account is selected.
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            String account = getAccount2();
            items.add(new ListDialogItem("股东代码", account));
        }
        if (!CommonUtils.isBlank(stock.getStockName())) {
            items.add(new ListDialogItem("证券名称", stock.getStockName()));
        }
        items.add(new ListDialogItem("证券代码", stock.getCode()));
        // Market orders list the entrust way in place of a price.
        if (isMarketOrder()) {
            items.add(new ListDialogItem("委托方式", getEntrustWay()));
        } else {
            items.add(new ListDialogItem("委托价格", priceEdit.getText().toString().trim()));
        }
        items.add(new ListDialogItem("委托数量", amountEdit.getText().toString().trim()));
        if (!CommonUtils.isBlank(entrustLabel)) {
            items.add(new ListDialogItem("买卖方向", entrustLabel));
        }
        String orderType = getOrderWarning(priceEdit.getText().toString());
        if (!isBuy() && entrustHelper.hasMultipleAllocations()) {
            orderType += context.getString(R.string.trade_more_entrust);
        }
        // Cancel re-enables submission. Confirm sends buys through the new-stock permission check
        // and sells to the sell-rights confirmation without a request packet.
        DialogHelper.showListDialog(title, new OnDialogClickListener() {


            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
                setSubmitEnabled(true);
            }
        }, new OnDialogClickListener() {

            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
                dialog.dismiss();

                if (isBuy()) {
                    ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                    newStockSubmitter.handleOrder(entrustHelper.getStockType(), session);
                } else {
                    entrustHelper.checkSellRightsConfirm(isBuy(), null);
                }
            }
        }, context, items, orderType).create().show();


    }

    public void setPrice(final String price) {
        priceEdit.setText(price);
    }

    /**
     * Replacing the stock runs initState again, which creates a new TradeEntrustHelper and
     * subscribes to quotes for the new stock.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        updateExchangeVisibility();
        initState();
    }

    public boolean isShowing() {

        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 增加、减少价格
     */
    private View.OnClickListener priceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Adds or subtracts one price step and clamps the result at 0; unparsable text starts
            // from 0. Example: 10.00 plus a 0.01 step becomes 10.01.
            if (stock == null) {
                return;
            }

            String price = priceEdit.getText().toString();
            // Text containing the market marker character is not stepped.
            if (price.contains("市")) {
                return;
            }
            double step = getPriceStep();
            double effectPrice = 0;
            try {
                effectPrice = CommonUtils.parseScaledFloat(price);
            } catch (Exception exp) {
                // 非法输入，则使用默认价格0.000
            }

            if (v.getId() == R.id.price_add) {
                effectPrice += step;
            } else if (v.getId() == R.id.price_sub) {
                effectPrice -= step;
            }

            effectPrice = effectPrice < 0 ? 0 : effectPrice;
            DecimalFormat df;
            // Two decimals for isType7168 codes; otherwise the quote tool's format for the stock.
            if (stock != null && CommonUtils.isType7168(stock.getCodeType())) {
                df = new DecimalFormat("0.00");
            } else {
                df = QuoteManager.getTool().getDecimalFormat(stock);
            }
            price = df.format(effectPrice);
            // Setting the text fires the price watchers, which refresh the buttons and may request
            // a new available quantity.
            priceEdit.setText(price);
            priceEdit.setSelection(price.length());
        }
    };

    /**
     * 增加减少数量
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (stock == null) {
                return;
            }

            String amountStr = amountEdit.getText().toString();
            double effectRouteAmount = 0;
            try {
                effectRouteAmount = CommonUtils.parseScaledFloat(amountStr);
            } catch (Exception e) {
                // 非法输入使用默认值0
            }

            // Fixed step of 100, whatever the stock's hand. Example: 250 minus 100 gives 150, and
            // 50 minus 100 clamps to 0.
            double lot = 100d;
            if (v.getId() == R.id.amount_add) {
                effectRouteAmount += lot;
            } else if (v.getId() == R.id.amount_sub) {
                effectRouteAmount -= lot;
            }
            effectRouteAmount = effectRouteAmount < 0d ? 0d : effectRouteAmount;
            DecimalFormat df = new DecimalFormat("0");
            amountStr = df.format(effectRouteAmount);
            amountEdit.setText(amountStr);
            amountEdit.setSelection(amountStr.length());
        }
    };

    /**
     * Instance field initializers run before the constructor body, so this already exists when
     * initState passes it to the helper.
     */
    private TradeEntrustHelper.EntrustActionListener entrustListener = new EntrustActionHandler(this);


}
