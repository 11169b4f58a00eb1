/*
 * Order-entry screen for one debt code: the user enters a rate in the price box and a quantity,
 * sees the expected profit, and submits through NationalDebtEntrustPresenter. The Stock and days
 * name come from the launching intent and must be read before initViews, which uses the stock's
 * code type. The presenter does validation, request building and sending, and reports back through
 * the NationalDebtEntrustView methods here, mostly posting to the UI thread. Submitting moves from
 * validateInput and submit, through the confirm dialog in showAlterBeforeTradeSubmit, to
 * sendTradeRequest, with the outcome shown by showEntrustResult. Quote pushes, registered only
 * while resumed, refresh the five-price view, and tapping a price there fills the price box.
 */
package com.wellebex.trade.general.bond;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.DebtInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.quote.base.push.AutoPushUtil;
import com.wellebex.quote.base.push.OnQuotePushListener;
import com.wellebex.quote.widget.fiveprice.FivePriceInfoView;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.bond.presenter.NationalDebtEntrustPresenter;
import com.wellebex.trade.general.bond.view.ExcessiveView;
import com.wellebex.trade.general.bond.view.NationalDebtEntrustView;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.base.TradeHtmlActivity;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.FivePriceConverter;
import com.wellebex.winner.trade.utils.NationalDebtDataHelper;
import com.wellebex.winner.trade.utils.OrderQuantityHelper;
import com.wellebex.winner.trade.utils.QuantityAdjuster;
import com.wellebex.winner.trade.utils.InputValidator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 国债委托界面
 */
public class NationalDebtActivity extends AbstractTradeActivity implements OnQuotePushListener, NationalDebtEntrustView {

    private TextView priceAddView;//价格增加+
    private TextView priceSubView;//价格减少-
    private TextView amountAddView;//数量增加+
    private TextView amountSubView;//数量减少-
    private EditText priceEdit;
    private EditText amountEdit;
    private FivePriceInfoView fivePriceInfoView;
    private TextView earningsView;  //利率
    private Button submitButton;    //确认按钮
    private TextView enableView;    //可用余额
    private TextView profitView;    //到期利润
    private ExcessiveView excessiveView;    //购买、回款、可取日期

    private String daysName;    //天数名称
    private Stock stock;
    private NationalDebtEntrustPresenter presenter;
    /**
     * Kept until the next confirm dialog replaces it, so the failure dialog in showEntrustResult
     * can resend the same request.
     */
    private BizDataPacket pendingTradeRequest;  //提交给服务端的请求参数

    @Override
    protected void onSetContentView(Context pBaseContext, ViewGroup pMainView) {
        View.inflate(pBaseContext, R.layout.national_debt_activity, getMainLayout());
    }

    @Override
    protected void onWellebexInitPage() {
        // Order matters: stock is read before initViews because initViews reads its code type, and
        // the presenter is built after initViews because it needs the fivePriceInfoView that
        // initViews assigns.
        super.onWellebexInitPage();
        stock = (Stock) getIntent().getSerializableExtra("stock_key");
        daysName = getIntent().getStringExtra("daysname");
        initViews();
        presenter = new NationalDebtEntrustPresenter(this, fivePriceInfoView);
        presenter.setStock(stock);
        presenter.loadData();
    }

    /**
     * Fills profitView with rate × quantity × days / 365 / 100, where the rate comes from the
     * price box and the days from the accrual_day label. Example: rate 2.5, quantity 100000 and 7
     * days give 1750000 / 365 / 100 ≈ 47.9452, shown as "47.95". Any empty or unparsable field
     * raises an exception, which is caught and leaves the profit blank.
     */
    private void applyFontScale() {
        //累计收益
        String accuralEarnings = priceEdit.getText().toString();
        double daijing = 0;
        int sum = 0;
        try {
            String strSum = amountEdit.getText().toString();
            String timeStr = ((TextView) findViewById(R.id.accrual_day)).getText().toString();
            sum = Integer.parseInt(timeStr);
            daijing = Double.parseDouble(accuralEarnings);
            // Parsed as long, so a quantity with a decimal point fails here and blanks the profit.
            long invest = Long.parseLong(strSum);
            double result = daijing * invest * sum / 365.0 / 100.0;
            DecimalFormat df = new DecimalFormat("0.00");
            profitView.setText(df.format(result) + "");
        } catch (Exception e) {
            profitView.setText("");
        }
    }

    //委托按钮及加减按钮点击
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Handles the submit button and the four +/- views; every id other than submit_btn goes to
        // the presenter's onAdjustClick.
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.submit_btn) {
                // Clearing focus runs the price focus listener, which trims a rate with more than
                // three decimals before validateInput reads the box.
                if (priceEdit.hasFocus()) {
                    priceEdit.clearFocus();
                }
                if (presenter.validateInput()) {
                    presenter.submit();
                    // The button stays disabled until a dialog callback re-enables it, so repeated
                    // taps cannot submit twice.
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }

            } else {
                presenter.onAdjustClick(view.getId());
            }
        }
    };

    private void initViews() {
        excessiveView = (ExcessiveView) findViewById(R.id.excessive_view);
        excessiveView.setTitle("购买,回款,可取");
        // Three placeholders, one per date, until setThreeDate supplies the real values.
        excessiveView.setTime(new String[]{"--", "--", "--"});

        //帮助文档介绍
        findViewById(R.id.notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in the HTML activity, passing the shared help URL from
                // NationalDebtListActivity and an empty title.
                Intent intent = new Intent(NationalDebtActivity.this, TradeHtmlActivity.class);
                intent.putExtra("url", NationalDebtListActivity.HELPURL);
                intent.putExtra("title_name", "");
                startActivity(intent);
            }
        });
        earningsView = (TextView) findViewById(R.id.accrual_earnings);  //利率

        fivePriceInfoView = (FivePriceInfoView) findViewById(R.id.fiveprice_view);  //五档行情
        // Ten empty labels, one for each row of the five-price view.
        fivePriceInfoView.setExplainText(new String[]{"", "", "", "", "", "", "", "", "", ""});
        fivePriceInfoView.setPriceSelectedListener(new FivePriceInfoView.OnPriceSelected() {    //点击五档行情的价格
            @Override
            public void onSelected(String price, int index) {
                // A tapped quote price is copied into the price box without moving focus; any
                // exception from setPrice is swallowed.
                if (stock != null) {
                    try {
                        setPrice(price, false);
                    } catch (Exception e) {
                    }
                }
            }
        });
        priceEdit = (EditText) findViewById(R.id.price_et);
        amountEdit = (EditText) findViewById(R.id.amount_et);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(clickListener);
        profitView = (TextView) findViewById(R.id.profit_tv);//到期利润

        priceAddView = (TextView) findViewById(R.id.price_add);
        priceSubView = (TextView) findViewById(R.id.price_sub);
        priceAddView.setOnClickListener(clickListener);
        priceSubView.setOnClickListener(clickListener);

        amountAddView = (TextView) findViewById(R.id.amount_add);
        amountSubView = (TextView) findViewById(R.id.amount_sub);
        amountAddView.setOnClickListener(clickListener);
        amountSubView.setOnClickListener(clickListener);

        // Quantity watcher: every change recomputes the amount appended to the submit button text.
        LimitedInputWatcher limitedInputWatcher = new LimitedInputWatcher(10, 20);
        limitedInputWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence input) {
                updateSubmitText();
            }
        });

        // Price watcher: it refreshes the submit text and mirrors the typed rate into the rate
        // label with a "%" suffix.
        LimitedInputWatcher limitedInputWatcher2 = new LimitedInputWatcher(10, 20);
        limitedInputWatcher2.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence input) {
                updateSubmitText();

                String priceStr = input.toString();
                setEarningsText(priceStr + "%");
                //小数位超过3位时按3位显示
                String num[] = priceStr.split("\\.");
                // The label is replaced only when there are more than three decimals. For example,
                // "3.12345" is shown as "3.123%", but the box itself keeps the typed text until it
                // loses focus.
                if (num.length > 1) {
                    if (num[1].length() > 3) {
                        double db = Double.parseDouble(priceStr);
                        BigDecimal bi = new BigDecimal(db);
                        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. The value goes through a
                        // double first, so it is rounded from that double's exact binary value.
                        bi = bi.setScale(3, 4);
                        setEarningsText(bi.toString() + "%");
                    }
                }
            }
        });
        amountEdit.addTextChangedListener(limitedInputWatcher);
        priceEdit.addTextChangedListener(limitedInputWatcher2);
        // Runs both when focus is gained and when it is lost. It rewrites the price box itself to
        // three decimals, which fires the price watcher again with the shortened text.
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                String priceStr = et.getText().toString();
                setEarningsText(priceStr + "%");

                String num[] = priceStr.split("\\.");
                if (num.length > 1) {
                    if (num[1].length() > 3) {
                        // Reached only when the text contains a dot. Text such as "1.2.3456" would
                        // make parseDouble throw inside this listener.
                        double db = Double.parseDouble(priceStr);
                        BigDecimal bi = new BigDecimal(db);
                        bi = bi.setScale(3, 4);
                        et.setText(bi.toString());
                        setEarningsText(bi.toString() + "%");
                    }
                }
            }
        });

        LimitedInputWatcher limitedInputWatcher3 = new LimitedInputWatcher(10, 30);
        limitedInputWatcher3.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence input) {
                applyFontScale();//计算到期利润
            }
        });
        // Attached to the submit button, so each change to the button's text (made by
        // updateSubmitText) recomputes the expected profit.
        submitButton.addTextChangedListener(limitedInputWatcher3);


        //数量计算逻辑
        final OrderQuantityHelper helper = new OrderQuantityHelper(OrderQuantityHelper.MODE_ANIMATED);
        View tabContainer = findViewById(R.id.national_debt_view);
        // The divisors 4, 3, 2 and 1 are bound to the quarter, third, half and all buttons, and
        // the helper takes its base value from enableView.
        helper.bindButton(tabContainer, R.id.trade_one_four_btn, 4);
        helper.bindButton(tabContainer, R.id.trade_one_third_btn, 3);
        helper.bindButton(tabContainer, R.id.trade_half_btn, 2);
        helper.bindButton(tabContainer, R.id.trade_all_btn, 1);

        enableView = (TextView) findViewById(R.id.enable_tv);
        helper.setPriceView(enableView);
        helper.setQuantityInput(amountEdit);
        // The minimum trading unit is 100000 when CommonUtils.isStockMarket is true for the code
        // type, otherwise 1000; stock must be non-null here.
        helper.setUnit(
                CommonUtils.isStockMarket(stock.getCodeType()) ? 100000 : 1000);//最小交易单元

        //数量调整逻辑
        final QuantityAdjuster adjuster = new QuantityAdjuster(QuantityAdjuster.MODE_SCALE);
        adjuster.setPriceView(enableView);
        adjuster.setQuantityEdit(amountEdit);
        // Uses the same unit rule as the helper above, so keyboard-driven quantities and
        // button-driven quantities round alike.
        adjuster.setLotSize(CommonUtils.isStockMarket(stock.getCodeType()) ? 100000 : 1000);

        //软键盘
        mSoftKeyBoardForEditTextBuilder = new SoftKeyboardManager(this);
        // Registers both boxes with the custom soft keyboard; the second argument selects the
        // keyboard setup for each box.
        mSoftKeyBoardForEditTextBuilder.addEditText(priceEdit, 2);
        mSoftKeyBoardForEditTextBuilder.addEditText(amountEdit, 8);
        //委托点击
        mSoftKeyBoardForEditTextBuilder
                .setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
                    @Override
                    public void onOkClick(boolean isMainKeyboard) {
                        // Only the main keyboard's OK key submits. Unlike the submit button, it
                        // calls presenter.submit without clearing focus or calling validateInput
                        // here.
                        if (isMainKeyboard) {
                            presenter.submit();
                        }
                    }

                    @Override
                    public boolean onInputTextListener(String content) {
                        return false;
                    }

                    @Override
                    public void onSpecialKeyClick(int keyCode) {
                        // Each of the four special key codes maps to adjuster.calculateQuantity
                        // with an argument from 1 to 4; other codes do nothing.
                        switch (keyCode) {
                            case 1402002:
                                adjuster.calculateQuantity(1);
                                break;
                            case 1402003:
                                adjuster.calculateQuantity(2);
                                break;
                            case 1402004:
                                adjuster.calculateQuantity(3);
                                break;
                            case 1402005:
                                adjuster.calculateQuantity(4);
                                break;
                        }
                    }

                    @Override
                    public void onKeyboardVisibleChange(boolean show) {

                    }

                    @Override
                    public void onTouchListener(View v, MotionEvent event) {
                        return;
                    }
                });
        mSoftKeyBoardForEditTextBuilder.setTradeIsClickable(true);
    }


    /**
     * 委托确认校验
     */
    @Override
    public void showAlterBeforeTradeSubmit(final BizDataPacket request) {
        // Hides the custom keyboard before the dialog and keeps the request for a possible retry.
        // Submit stays disabled while the dialog is open.
        closeMySoftKeyBoard();
        pendingTradeRequest = request;
        submitButton.setEnabled(false);

        // The detail rows come from presenter.getDetailItems(). Cancel only re-enables submit and
        // closes the dialog, so no request is sent.
        DialogHelper.buildConfirmDialog(new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog pDialog) {//取消
                submitButton.setEnabled(true);
                pDialog.dismiss();
            }
        }, new OnDialogClickListener() {
            // One flag per dialog, so a second tap on confirm in the same dialog is ignored and
            // the request is sent at most once from it.
            private boolean clicked = false;

            @Override
            public void onClickListener(ListDialog pDialog) {//确认

                //委托，避免连点
                if (clicked) {
                    return;
                }
                clicked = true;

                submitButton.setEnabled(true);
                pDialog.dismiss();
                presenter.sendTradeRequest(request);
            }
        }, NationalDebtActivity.this, presenter.getDetailItems(), "").create().show();
    }

    //委托结果
    @Override
    public void showEntrustResult(final boolean result, final String content) {
        // May be called off the main thread, so all dialog work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    // On success, the first button leaves for the trade screen and the second
                    // reloads account data; both re-enable submit.
                    DialogHelper.showEntrustResultDialog(getContext(), true, content, "", new EntrustResultDialog.OnResultClickListener() {
                        @Override
                        public void OnClick(Dialog dialog) {
                            dialog.dismiss();
                            submitButton.setEnabled(true);
                            // Assumes the session manager has a current session; a null session
                            // would throw here.
                            ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
                            // Route passed to ActivityRouter. Margin sessions get an empty string,
                            // and every other session, special account or not, gets this fixed
                            // value.
                            String result = "1-21-4-9";
                            if (session.isMargin()) {//两融账户
                                result = "";
                            } else if (session.isSpecialAccount()) {//是专用
                                result = "1-21-4-9";
                            }
                            ActivityRouter.openTradeActivity(getContext(), result, null);
                        }
                    }, "", new EntrustResultDialog.OnResultClickListener() {
                        @Override
                        public void OnClick(Dialog dialog) {
                            dialog.dismiss();
                            presenter.reloadAccounts();
                            submitButton.setEnabled(true);
                        }
                    });
                } else {
                    // On failure, the first button only closes the dialog. The second resends
                    // pendingTradeRequest, the request last stored by showAlterBeforeTradeSubmit.
                    DialogHelper.showEntrustResultDialog(getContext(), false, content, "", new EntrustResultDialog.OnResultClickListener() {
                        @Override
                        public void OnClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, "", new EntrustResultDialog.OnResultClickListener() {
                        @Override
                        public void OnClick(Dialog dialog) {
                            dialog.dismiss();
                            presenter.sendTradeRequest(pendingTradeRequest);
                        }
                    });
                }
            }
        });
    }


    //修改交易金额显示
    private String submitBaseText = "";

    /**
     * Appends the formatted quantity to the submit label. The label without a suffix is captured
     * once, on the first call, and reused as the base afterwards.
     */
    private void updateSubmitText() {
        if (TextUtils.isEmpty(submitBaseText)) {
            submitBaseText = submitButton.getText().toString();
        }
        // Falls back to the plain label when isConfigValueEmptyC is true or either box is empty.
        if (CommonUtils.isConfigValueEmptyC()
                || TextUtils.isEmpty(amountEdit.getText())
                || TextUtils.isEmpty(priceEdit.getText())) {
            submitButton.setText(submitBaseText);
            return;
        }

        try {
            String amountStr = amountEdit.getText().toString();
            String priceStr = priceEdit.getText().toString();
            // The validators signal acceptance with 0. Any other code, a parse error or a zero
            // amount leaves the plain label.
            if (InputValidator.validateAmount(amountStr) != 0
                    || InputValidator.validatePrice(priceStr) != 0) {
                submitButton.setText(submitBaseText);
                return;
            }

            long amount = Long.valueOf(amountStr);

            double total = amount;
            if (total != 0) {
                // Only the quantity feeds this figure; the price is checked above but not
                // multiplied in.
                String calculated = StockFormatter.formatScaled(total);
                submitButton.setText(submitBaseText + "" + calculated);
            } else {
                submitButton.setText(submitBaseText);
            }
        } catch (Exception e) {
            submitButton.setText(submitBaseText);
        }
    }

    private void setEarningsText(String text) {
        earningsView.setText(text);
    }

    @Override
    public void setHintVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows or hides the unknown_hint view, posted to the UI thread.
                findViewById(R.id.unknown_hint).setVisibility(visibility);
            }
        });

    }

    @Override
    public int getStockType() {
        // Requires stock to be non-null, since it dereferences the intent's Stock directly.
        return stock.getCodeType();
    }

    @Override
    public String getDaysName() {
        return daysName;
    }

    @Override
    public void setThreeDate(final String date1, final String date2, final String date3) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the three placeholder dates with purchase, repayment and withdrawal
                // dates, in that order.
                excessiveView.setTime(new String[]{date1, date2, date3});
            }
        });
    }

    @Override
    public void setBottomData(final String day, final String time, final String capital) {
        // Sets the contract days label that applyFontScale later parses as an integer, along with
        // the time and available capital labels.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.accrual_day)).setText(day);//合约天数
                ((TextView) findViewById(R.id.accrual_time)).setText(time);//合计时间
                ((TextView) findViewById(R.id.usable_capital)).setText(capital);//可用资金
            }
        });
    }

    @Override
    public String getCode() {
        return stock.getCode();
    }


    @Override
    public void setEnableAmount(final String enableAmount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same text serves as the quantity box hint and as the base value that the
                // quantity helper and adjuster read from enableView.
                amountEdit.setHint("" + enableAmount);
                enableView.setText(enableAmount);//可用资金
            }
        });
    }

    @Override
    public String getPrice() {
        // Returns an empty string rather than null when the box is empty; getAmount below does the
        // same.
        if (!TextUtils.isEmpty(priceEdit.getText())) {
            return priceEdit.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public String getAmount() {
        if (!TextUtils.isEmpty(amountEdit.getText())) {
            return amountEdit.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public void setAmount(String s) {
        // Moves the cursor to the end so further typing appends. Unlike setPrice, this runs on the
        // caller's thread.
        amountEdit.setText(s);
        if (!TextUtils.isEmpty(s)) {
            amountEdit.setSelection(s.length());
        }
    }

    @Override
    public void setPrice(final String s, final boolean isRequestFocus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                priceEdit.setText(s);
                if (!TextUtils.isEmpty(s)) {
                    priceEdit.setSelection(s.length());
                }
                // The rate label shows the raw price text plus "%". An empty price therefore shows
                // just "%".
                setEarningsText(s + "%");

                // When asked, moves focus to the quantity box and opens the custom keyboard there,
                // so the user can type the quantity next.
                if (isRequestFocus) {//跳向数量输入框
                    amountEdit.requestFocus();
                    if (mSoftKeyBoardForEditTextBuilder != null) {
                        mSoftKeyBoardForEditTextBuilder.showKeyboard(amountEdit);//显示键盘
                    }
                }
            }
        });
    }

    // 弹出错误提示
    @Override
    public void showMistakeDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showErrorDialog(NationalDebtActivity.this, msg);
            }
        });
    }

    //委托后，重置界面的价格和数量
    @Override
    public void reset(boolean isEntrust) {
        // Clears both inputs and returns focus to the price box. The behaviour is the same
        // whatever isEntrust holds.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                amountEdit.setText("");
                priceEdit.setText("");
                priceEdit.requestFocus();
            }
        });

    }

    @Override
    public void setAmountQuickText(String quick_text) {
        // Only the value "2" changes the quantity step labels, setting both to 1000; any other
        // value leaves them as they are.
        if ("2".equals(quick_text)) {
            amountAddView.setText(String.valueOf(1000));
            amountSubView.setText(String.valueOf(1000));
        }
    }

    @Override
    public void setPriceQuickText(String quick_text) {
        // Both price step labels show the same step text.
        priceAddView.setText(quick_text);
        priceSubView.setText(quick_text);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();

        // Adds a single header button named "head_text", which onHeaderClick below handles.
        HeaderTypeName listName = new HeaderTypeName("head_text", getResources().getString(R.string.quote));
        mHeaderView.setButtons(1, listName);
    }

    @Override
    public void onHeaderClick(String pName) {
        super.onHeaderClick(pName);
        if ("head_text".equals(pName)) {//跳转到行情
            // Clears the configured stock list, then opens the quote page with only this stock in
            // the intent.
            ConfigManager2.getInstance().setStockList(null);
            Intent intent = new Intent();
            intent.putExtra("stock_key", stock);
            ActivityNavigator.startPageWithIntent(this, "", intent);
        }

    }


    //标题显示
    @Override
    public CharSequence getCustomeTitle() {
        if (stock != null) {
            // Prefers the days name from NationalDebtDataHelper's record for this code and falls
            // back to the stock name, giving "NAME(CODE)".
            DebtInfo temp = NationalDebtDataHelper.getInstance().findDebtByCode(stock.getCode());
            String title = stock.getStockName();
            if (temp != null) {
                title = temp.getDaysName();
            }
            return title + "(" + stock.getCode() + ")";
        } else {
            return super.getCustomeTitle();
        }
    }


    /**
     * 注册接收行情的stock
     */
    @Override
    public List<? extends CodeInfo> getCodeInfos() {
        // The single stock registered for quote push, so onReceivedPush only needs to find this
        // one entry.
        return Arrays.asList(stock);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Push registration is paired with onPause, so updates arrive only while the screen is
        // resumed.
        AutoPushUtil.registerAutoPush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AutoPushUtil.unRegisterAutoPush(this);
    }

    //行情推送，更新五档行情
    @Override
    public void onReceivedPush(List<QuotePushDataModel> modelList) {
        // indexOf relies on equals between the pushed models and stock, and returns -1 when this
        // stock is absent from the batch.
        int index = modelList.indexOf(stock);
        if (index == -1) {
            return;
        }

        QuotePushDataModel pushDataModel = modelList.get(index);

        // Converts the matching push model into five-price data and redraws the quote rows for
        // this stock.
        fivePriceInfoView.setDataModel(stock, FivePriceConverter.fromPushData(pushDataModel));
    }


    @Override
    public Context getContext() {
        // Returns the activity itself as the Context for the presenter and the dialogs.
        return this;
    }

    public String getStockName() {
        return null;
    }
}
