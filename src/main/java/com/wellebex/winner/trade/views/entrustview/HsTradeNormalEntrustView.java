/*
 * Builds an order-entry form for a securities trade: an account spinner, a stock code field with
 * suggestions, and price and quantity fields with step and fraction buttons. Typed code text goes
 * through a length watcher to requestCode. Replies come back through mHandler, which posts them to
 * the UI thread, where doHandle either fills the suggestion dropdown or resolves the code into
 * mStock. A resolved code then drives account selection, a stock-type request and the listener
 * callbacks. The flags isReset, isLock and isCodeClickcomplete coordinate these paths, and
 * validate runs the field checks in order before submission.
 */
package com.wellebex.winner.trade.views.entrustview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoDetailRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.constants.TradeConstants;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.adapter.TradeCodeTipAdapter;
import com.wellebex.winner.trade.biz.newstock.model.NewStockAccount;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.inter.HsEntrusViewAction;
import com.wellebex.winner.trade.inter.TextCodeListener;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.LimitedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.utils.OrderQuantityHelper;
import com.wellebex.winner.trade.utils.QuantityAdjuster;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;
import com.wellebex.winner.trade.views.TradeAutoCompleteTextView;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Form view that keeps the current security in mStock and notifies an optional IStatusChanged
 * listener when the account, code, price or loaded code info changes. Subclasses can hook in
 * through the protected methods near the end of the class.
 */
@Keep
public class HsTradeNormalEntrustView extends FrameLayout implements HsEntrusViewAction {
    private Spinner mAccountSP;
    private TextView mCodeLabel;
    protected TradeAutoCompleteTextView mCodeET;
    private TextView mNameLabel;
    protected EditText mPriceET;
    protected TextView mEnableAmountLabel;
    /**
     * Price watcher installed by setPriceListener, which sets its size callback to forward to
     * priceChange; setTypePriceListener swaps it out for charWatcher.
     */
    private LimitedInputWatcher watcher;
    /**
     * Alternative price watcher installed by setTypePriceListener. No size listener is set on it
     * in this class, so while it is attached, price edits do not reach priceChange.
     */
    private LimitedInputWatcher charWatcher;
    protected LimitedInputWatcher protectPriceWatcher;
    protected EditText mAmountET;
    private LinearLayout mRealUsedDayLL;
    private TextView mRealUsedDayTV;
    private TextView mPriceUpLabel;
    private TextView mPriceUp;
    private TextView mPriceLowLabel;
    private TextView mPriceLow;
    /**
     * Code length that counts as a complete code; refreshed from getCodeWatcherLength in
     * setStockCodeListener. Typing exactly this many characters switches the lookup into
     * direct-resolve mode.
     */
    private int mCodeWatcherLength;
    /**
     * Exchange of the resolved code, taken from the query row. It is cleared to "" when a complete
     * code is typed, and onCodeInfoLoaded uses it to choose which accounts the spinner offers.
     */
    protected String mExchangeType;
    /**
     * Set through setCodeType. When non-null, a complete code that matches several rows is
     * resolved directly instead of being shown as suggestions.
     */
    private String mCodeType;
    /**
     * True while a completion callback is registered with TradeAccountUtils, so repeated
     * loadStockAccount calls before the accounts arrive register only one callback.
     */
    private boolean isLoadStockAccount;
    protected RadioButton third;
    protected RadioButton half;
    protected RadioButton fourth;
    protected RadioButton all;
    protected QuantityAdjuster mTradeAmountKbUtils;
    protected OrderQuantityHelper mTradeAmountUtils;
    private ExchangeStockQuery aMacsStockExQuery;
    /**
     * Set when the code reaches full length, or when the typed text equals the resolved code. It
     * makes the next query reply resolve a single security rather than only list suggestions, and
     * is cleared once that reply is handled.
     */
    private boolean isCodeClickcomplete;
    /**
     * Re-entry guard. It is true during doClearData and while priceChange notifies the listener,
     * so text changes made then do not start lookups or nested price notifications.
     */
    private boolean isReset;
    /**
     * Set when the code watcher reports the text "-". The next size callback then only clears it
     * and does nothing else.
     */
    private boolean isLock;
    protected INewSoftKeyboard keyBoardBuilder;
    /**
     * Label text restored by doClearData. While it is empty, setEnableAmount rounds ordinary
     * stocks down to whole hundreds.
     */
    protected String enableAmountLabelStr;
    protected IStatusChanged mStatusChangedListener;
    private String lastStockAccount;
    /**
     * Choices shown by showAccountSelectDialog; mOnClickListener maps the clicked index back into
     * this array.
     */
    private String[] mAccountArray;
    private AlertDialog mAccountAlertDialog;

    // 控制默认选中的股东。如果passStockAccount有值，则选中passStockAccount，而不是Spinner的第一个item
    private String passStockAccount;
    /**
     * The preselected account applies only when the exchange passed to selectStockAccountByType
     * equals this value.
     */
    private String passExchangeType;
    /**
     * Filled by delStockType from a stock-info reply, and returned by getStockType.
     */
    private NewStockAccount stockType;
    /**
     * Defaults to "1" and is forwarded to both quantity helpers by setBuyOrSell.
     */
    private String entrustBsType = "1"; // 记录卖出、买入


    // 实体类
    protected Stock mStock;

    /**
     * Each constructor sets the same defaults and then inflates. Field initializers such as
     * priceClickListener and mHandler have already run by then, so loadViews can bind them.
     */
    public HsTradeNormalEntrustView(Context context) {
        super(context);
        this.watcher = new LimitedInputWatcher(4, 100);
        this.charWatcher = new LimitedInputWatcher(10, 100);
        this.protectPriceWatcher = new LimitedInputWatcher(4, 100);
        this.mCodeWatcherLength = 6;
        this.isLoadStockAccount = false;
        this.isCodeClickcomplete = false;
        this.isLock = false;
        this.enableAmountLabelStr = "";
        this.inflate(context);
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML.
     */
    public HsTradeNormalEntrustView(Context context, AttributeSet set) {
        super(context, set);
        this.watcher = new LimitedInputWatcher(4, 100);
        this.charWatcher = new LimitedInputWatcher(10, 100);
        this.protectPriceWatcher = new LimitedInputWatcher(4, 100);
        this.mCodeWatcherLength = 6;
        this.isLoadStockAccount = false;
        this.isCodeClickcomplete = false;
        this.isLock = false;
        this.enableAmountLabelStr = "";
        this.inflate(context);
    }

    /**
     * Same setup again, with a default style attribute passed to FrameLayout.
     */
    public HsTradeNormalEntrustView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.watcher = new LimitedInputWatcher(4, 100);
        this.charWatcher = new LimitedInputWatcher(10, 100);
        this.protectPriceWatcher = new LimitedInputWatcher(4, 100);
        this.mCodeWatcherLength = 6;
        this.isLoadStockAccount = false;
        this.isCodeClickcomplete = false;
        this.isLock = false;
        this.enableAmountLabelStr = "";
        this.inflate(context);
    }

    /**
     * Every callback site null-checks this listener, so leaving it unset is allowed.
     */
    @Override
    public void setStatusChangedListener(IStatusChanged mStatusChangedListener) {
        this.mStatusChangedListener = mStatusChangedListener;
    }

    /**
     * Inflates the layout with this view as its parent, then loadViews finds the children. This
     * must happen in that order, or the lookups return null.
     */
    protected void inflate(final Context context) {
        this.inflate(context, R.layout.hs_trade_normal_entrust_view, this);
        this.loadViews();
    }

    /**
     * isShown is true only when the price field and all its ancestors are visible.
     */
    @Override
    public boolean isPriceEditorShown() {
        return this.mPriceET.isShown();
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return this.mPriceET.isEnabled();
    }

    /**
     * Binds the children and wires the listeners. The quantity helpers are created before
     * loadStockAccount, and focus is requested in a post so it happens after the view is attached.
     * Because this runs from the constructor, any subclass override reached from here runs before
     * that subclass's own fields are initialized.
     */
    protected void loadViews() {
        this.mAccountSP = (Spinner) this.findViewById(R.id.account_sp);
        // Every spinner selection, including programmatic ones from selectStockAccount, reports an
        // empty string to the listener.
        this.mAccountSP.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                if (HsTradeNormalEntrustView.this.mStatusChangedListener != null) {
                    HsTradeNormalEntrustView.this.mStatusChangedListener.OnStockAccountChanged("");
                }
            }

            public void onNothingSelected(final AdapterView<?> adapterView) {
            }
        });
        this.mCodeLabel = (TextView) this.findViewById(R.id.code_label);
        (this.mCodeET = (TradeAutoCompleteTextView) this.findViewById(R.id.code_et)).setOnItemClickListener((AdapterView.OnItemClickListener) new AdapterView.OnItemClickListener() {
            // Resolving a suggestion clears prices and amounts but keeps the code text. The
            // clicked position is used as the row index into the last query result.
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
                HsTradeNormalEntrustView.this.doClearData(false);
                HsTradeNormalEntrustView.this.aMacsStockExQuery.setIndex(n);
                HsTradeNormalEntrustView.this.mStock = new Stock();
                HsTradeNormalEntrustView.this.mStock.setCode(HsTradeNormalEntrustView.this.aMacsStockExQuery.getStockCode());
                HsTradeNormalEntrustView.this.mStock.setCodeType((int) HsTradeNormalEntrustView.this.aMacsStockExQuery.getStockTypeValue());
                HsTradeNormalEntrustView.this.mStock.setStockName(HsTradeNormalEntrustView.this.aMacsStockExQuery.getStockName());
                HsTradeNormalEntrustView.this.mStock.setStockNameLong(HsTradeNormalEntrustView.this.aMacsStockExQuery.getStockNameLong());
                HsTradeNormalEntrustView.this.mExchangeType = HsTradeNormalEntrustView.this.aMacsStockExQuery.getExchangeType();
                HsTradeNormalEntrustView.this.mCodeET.setRightText(CommonUtils.formatQuoteName(HsTradeNormalEntrustView.this.aMacsStockExQuery));
                // The code counts as loaded only when both the formatted name and the exchange are
                // non-blank. Otherwise a dialog is chosen by the code type.
                if (CommonUtils.formatQuoteName(HsTradeNormalEntrustView.this.aMacsStockExQuery).length() > 0 && HsTradeNormalEntrustView.this.mExchangeType.trim().length() > 0) {
                    HsTradeNormalEntrustView.this.onCodeInfoLoaded();
                    return;
                }
                HsTradeNormalEntrustView.this.showNoCodeToast((short) HsTradeNormalEntrustView.this.aMacsStockExQuery.getStockTypeValue());
            }
        });
        this.mNameLabel = (TextView) this.findViewById(R.id.name_label);
        this.mPriceET = (EditText) this.findViewById(R.id.price_et);
        this.mEnableAmountLabel = (TextView) this.findViewById(R.id.enable_tv);
        // The plus and minus price buttons are optional in the layout, hence the null checks.
        final View viewById = this.findViewById(R.id.price_add);
        if (viewById != null) {
            viewById.setOnClickListener(this.priceClickListener);
        }
        final View viewById2 = this.findViewById(R.id.price_sub);
        if (viewById2 != null) {
            viewById2.setOnClickListener(this.priceClickListener);
        }
        this.mAmountET = (EditText) this.findViewById(R.id.amount_et);
        // Suggestions start from the first typed character, in a dropdown a quarter of the screen
        // tall.
        this.mCodeET.setThreshold(1);
        this.mCodeET.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
        // Limits the quantity field's input; the size callback here is intentionally empty.
        final LimitedInputWatcher sizeListener = new LimitedInputWatcher(1, 20);
        sizeListener.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(final CharSequence charSequence) {
            }
        });
        this.mAmountET.addTextChangedListener(sizeListener);
        this.mRealUsedDayLL = (LinearLayout) this.findViewById(R.id.real_used_day_ll);
        this.mRealUsedDayTV = (TextView) this.findViewById(R.id.real_used_day_tv);
        this.mPriceUpLabel = (TextView) this.findViewById(R.id.price_up_label);
        this.mPriceUp = (TextView) this.findViewById(R.id.price_up);
        this.mPriceLowLabel = (TextView) this.findViewById(R.id.price_low_label);
        this.mPriceLow = (TextView) this.findViewById(R.id.price_low);
        (this.mTradeAmountUtils = new OrderQuantityHelper()).bindButton(this, R.id.trade_one_four_btn, 4);
        this.mTradeAmountUtils.bindButton(this, R.id.trade_one_third_btn, 3);
        this.mTradeAmountUtils.bindButton(this, R.id.trade_half_btn, 2);
        this.mTradeAmountUtils.bindButton(this, R.id.trade_all_btn, 1);
        this.mTradeAmountUtils.setPriceView(this.mEnableAmountLabel);
        this.mTradeAmountUtils.setQuantityInput(this.mAmountET);
        this.mTradeAmountUtils.setUnit(1);
        (this.mTradeAmountKbUtils = new QuantityAdjuster()).setPriceView(this.mEnableAmountLabel);
        this.mTradeAmountKbUtils.setQuantityEdit(this.mAmountET);
        this.mTradeAmountKbUtils.setLotSize(1);
        this.setPriceListener();
        this.setStockCodeListener();
        this.loadStockAccount();
        this.post((Runnable) new Runnable() {
            @Override
            public void run() {
                HsTradeNormalEntrustView.this.mCodeET.requestFocus();
            }
        });
    }

    /**
     * Returns the part of the selected item after its first dash. For example, "SH-A123" gives
     * "A123", while "-A1" (dash at index 0) and "SH-" (nothing after the dash) are returned whole.
     * It returns null when nothing is selected, which checkAccount reports.
     */
    @Override
    public String getStockAccount() {
        if (this.mAccountSP.getSelectedItem() != null) {
            final String string = this.mAccountSP.getSelectedItem().toString();
            if (string.indexOf("-") > 0 && string.length() > string.indexOf("-") + 1) {
                return string.substring(string.indexOf("-") + 1);
            }
            return string;
        } else {
            return null;
        }
    }

    @Override
    public String getCode() {
        return String.valueOf(this.mCodeET.getText());
    }

    @Override
    public String getStockName() {
        return this.mCodeET.getRightText();
    }

    /**
     * The checks short-circuit, so only the first failing check shows its dialog.
     */
    @Override
    public boolean validate() {
        return this.checkAccount() && this.checkCode() && this.checkPrice() && this.checkAmount();
    }

    /**
     * True only for a resolved, tradable security whose name shown beside the code contains "*".
     */
    @Override
    public boolean isWarningFundClassification() {
        if (this.mStock == null) {
            return false;
        } else {
            boolean b = false;
            if (CommonUtils.isTradableStock((CodeInfo) this.mStock) && this.getStockName().contains("*")) {
                b = true;
            }
            return b;
        }
    }

    public boolean checkAccount() {
        if (this.getStockAccount() == null) {
            DialogHelper.showTipDialog(this.getContext(), this.getContext().getString(R.string.hs_trade_gd_account_not_null));
            return false;
        } else {
            return true;
        }
    }

    public boolean checkCode() {
        if (TextUtils.isEmpty((CharSequence) this.getCode())) {
            DialogHelper.showTipDialog(this.getContext(), this.getContext().getString(R.string.codeisnull));
            return false;
        } else {
            return true;
        }
    }

    /**
     * A session flag chooses the detailed request subclass. The reply arrives through mHandler,
     * where doHandle stores function 105 replies via delStockType.
     */
    public void requestStockType() {
        final StockInfoRequest stockInfoRequest;
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession().useDetailStockQuery()) {
            stockInfoRequest = new StockInfoDetailRequest();
        } else {
            stockInfoRequest = new StockInfoRequest();
        }
        stockInfoRequest.setExchangeType(this.getExchangeType());
        stockInfoRequest.setStockCode(this.getCode());
        TradeRequests.sendDefault(stockInfoRequest, this.mHandler);
    }

    /**
     * A disabled price field passes, and so does the entrust prop equal to typeR.
     * InputValidator.validatePrice returns 0 for a valid price, or else a string resource id that
     * is shown in a dialog. The else branch below is reached only for the exact text "0".
     */
    protected boolean checkPrice() {
        if (!this.mPriceET.isEnabled()) {
            return true;
        }
        final String entrustProp = this.getEntrustProp();
        if (!TradeConstants.typeR.equals(entrustProp)) {
            final String string = this.mPriceET.getText().toString();
            if (!AccountUtils.isNumeric(string) || !string.equals("0")) {
                final int n = InputValidator.validatePrice(string);
                if (n == 0) {
                    return true;
                } else {
                    DialogHelper.showTipDialog(this.getContext(), ConfigManager2.getInstance().getContext().getString(n));
                    return false;
                }
            } else {
                DialogHelper.showTipDialog(this.getContext(), ConfigManager2.getInstance().getContext().getString(R.string.stockcannotempty_dialog));
            }
        }
        return true;
    }

    /**
     * A validator result of 0 means the amount is valid; any other value is a string resource id
     * for the dialog.
     */
    public boolean checkAmount() {
        final int n = InputValidator.validateAmount(this.mAmountET.getText().toString());
        if (n != 0) {
            DialogHelper.showTipDialog(this.getContext(), ConfigManager2.getInstance().getContext().getString(n));
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null adapter means the accounts are not ready yet. The spinner is then disabled and a
     * single completion callback is registered, which clears the guard flag and reloads.
     * doClearData calls this on every clear, so the guard keeps callbacks from piling up.
     */
    private void loadStockAccount() {
        final ArrayAdapter<CharSequence> spinnerAdapter = TradeAccountUtils.createSpinnerAdapter(this.getContext());
        if (spinnerAdapter == null) {
            ToastUtil.showShortToast("");
            if (!this.isLoadStockAccount) {
                this.isLoadStockAccount = true;
                TradeAccountUtils.addCompletedNotification(new TradeAccountUtils.ICompletedNotification() {
                    @Override
                    public void onCompleted() {
                        if (HsTradeNormalEntrustView.this.isLoadStockAccount) {
                            HsTradeNormalEntrustView.this.isLoadStockAccount = false;
                            HsTradeNormalEntrustView.this.loadStockAccount();
                        }
                    }
                });
            }
            this.mAccountSP.setEnabled(false);
        } else {
            this.mAccountSP.setEnabled(true);
            this.mAccountSP.setAdapter((SpinnerAdapter) spinnerAdapter);
            spinnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The size handler has three cases. While isLock is set, it only clears that flag. When no
     * reset is running and the text differs from the resolved code, it looks the code up.
     * Otherwise (during a reset, or when the text equals mStock's code) it only closes the
     * suggestions. With a length of 6, typing "60000" asks for suggestions, and typing "600000"
     * switches to direct-resolve mode.
     */
    private void setStockCodeListener() {
        this.mCodeWatcherLength = this.getCodeWatcherLength();
        final LimitedInputWatcher sizeListener = new LimitedInputWatcher(3, this.mCodeWatcherLength);
        sizeListener.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(final CharSequence charSequence) {
                if (HsTradeNormalEntrustView.this.isLock) {
                    HsTradeNormalEntrustView.this.isLock = false;
                } else if (!HsTradeNormalEntrustView.this.isReset && (HsTradeNormalEntrustView.this.mStock == null || !HsTradeNormalEntrustView.this.mStock.getCode().equals(charSequence.toString()))) {
                    // Text longer than the complete-code length, after trimming, is ignored.
                    if (charSequence.toString().trim().length() > HsTradeNormalEntrustView.this.mCodeWatcherLength) {
                        return;
                    }
                    // For a complete code, the suggestion adapter is removed and the dropdown
                    // collapsed, so the reply resolves one security instead of popping up a list.
                    if (charSequence.length() == HsTradeNormalEntrustView.this.mCodeWatcherLength) {
                        HsTradeNormalEntrustView.this.isCodeClickcomplete = true;
                        HsTradeNormalEntrustView.this.mCodeET.setAdapter(null);
                        HsTradeNormalEntrustView.this.mCodeET.setDropDownHeight(0);
                        HsTradeNormalEntrustView.this.doClearData(false);
                        HsTradeNormalEntrustView.this.mExchangeType = "";
                        HsTradeNormalEntrustView.this.requestCode(charSequence);
                    } else {
                        HsTradeNormalEntrustView.this.mCodeET.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                    }
                    // Empty text clears the resolved security and the other fields, but not the
                    // code field itself.
                    if (charSequence.length() > 0) {
                        HsTradeNormalEntrustView.this.requestCode(charSequence);
                    } else {
                        HsTradeNormalEntrustView.this.doClearData(false);
                    }
                    if (HsTradeNormalEntrustView.this.mStatusChangedListener != null) {
                        HsTradeNormalEntrustView.this.mStatusChangedListener.OnCodeChanged();
                    }
                } else {
                    // Marks the next reply for direct handling and hides suggestions.
                    HsTradeNormalEntrustView.this.isCodeClickcomplete = true;
                    HsTradeNormalEntrustView.this.mCodeET.setAdapter(null);
                    HsTradeNormalEntrustView.this.mCodeET.setDropDownHeight(0);
                }
            }
        });
        // Seeing exactly "-" locks out the following size callback.
        sizeListener.setCodeListener((TextCodeListener) new TextCodeListener() {
            @Override
            public void onTextOther(final CharSequence charSequence) {
                if (charSequence.toString().equals("-")) {
                    HsTradeNormalEntrustView.this.isLock = true;
                }
            }
        });
        this.mCodeET.addTextChangedListener(sizeListener);
    }

    /**
     * Sends the code query with the typed text; the reply is handled in
     * processMacsStockExQuery217.
     */
    protected void requestCode(final CharSequence charSequence) {
        TradeRequests.sendCapitalQuery(this.mHandler, 4, charSequence.toString());
    }

    /**
     * Both watchers are removed first, so calling this repeatedly never attaches the price watcher
     * twice.
     */
    protected void setPriceListener() {
        this.mPriceET.removeTextChangedListener(this.watcher);
        this.mPriceET.removeTextChangedListener(this.charWatcher);
        this.watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(final CharSequence charSequence) {
                HsTradeNormalEntrustView.this.priceChange(charSequence);
            }
        });
        this.mPriceET.addTextChangedListener(this.watcher);
    }

    protected void setTypePriceListener() {
        this.mPriceET.removeTextChangedListener(this.watcher);
        this.mPriceET.removeTextChangedListener(this.charWatcher);
        this.mPriceET.addTextChangedListener(this.charWatcher);
    }

    /**
     * isReset makes this non-reentrant: if the listener writes the price back into the field, the
     * nested callback returns at once. It also does nothing during doClearData or when no security
     * is resolved.
     */
    protected void priceChange(final CharSequence charSequence) {
        if (this.isReset || this.mStock == null) {
            return;
        }
        this.isReset = true;
        if (this.mStatusChangedListener != null) {
            this.mStatusChangedListener.OnPriceChanged(String.valueOf(charSequence));
        }
        this.isReset = false;
    }

    public QuantityAdjuster getmTradeAmountKbUtils() {
        return this.mTradeAmountKbUtils;
    }

    /**
     * Must be called before setAmountKeyBoardType or setPriceAndFocusAmount, because both use
     * keyBoardBuilder without a null check.
     */
    @Override
    public void setKeyBoard(final INewSoftKeyboard keyBoardBuilder) {
        this.keyBoardBuilder = keyBoardBuilder;
        this.keyBoardBuilder.addEditText(this.mCodeET, 6);
        this.keyBoardBuilder.addEditText(this.mPriceET, 2);
        this.keyBoardBuilder.addEditText(this.mAmountET, 3);
        this.keyBoardBuilder.setTradeIsClickable(true);
    }

    /**
     * Removing the field first keeps it from being registered twice; mode 0 maps to 3, and any
     * other mode maps to 4.
     */
    public void setAmountKeyBoardType(final int n) {
        this.keyBoardBuilder.removeEditText(this.mAmountET);
        this.keyBoardBuilder.addEditText(this.mAmountET, (n == 0) ? 3 : 4);
    }

    /**
     * isReset stays true for the whole clear, so emptying the fields fires no lookups or price
     * notifications. With b false the typed code survives. The clear also reloads accounts and
     * resets the limit prices to "--".
     */
    @Override
    public void doClearData(final boolean b) {
        this.mTradeAmountUtils.clear();
        this.mTradeAmountKbUtils.clearQuantity();
        this.isReset = true;
        this.mStock = null;
        if (b) {
            this.clearText((TextView) this.mCodeET);
        }
        this.clearText((TextView) this.mPriceET);
        this.clearText((TextView) this.mAmountET);
        if (this.mRealUsedDayTV != null) {
            this.clearText(this.mRealUsedDayTV);
        }
        this.mCodeET.setRightText("");
        if (this.mEnableAmountLabel != null) {
            this.mEnableAmountLabel.setText((CharSequence) this.enableAmountLabelStr);
        }
        this.loadStockAccount();
        this.setPriceUpLow(null, null);
        this.isReset = false;
    }

    /**
     * Setting text only when non-empty avoids firing the text watchers for fields that are already
     * blank.
     */
    protected void clearText(final TextView textView) {
        if (!TextUtils.isEmpty(textView.getText())) {
            textView.setText("");
        }
    }

    @Override
    public String getExchangeType() {
        return this.mExchangeType;
    }

    /**
     * Both helpers receive mStock as it is at call time, which is null if no code has been
     * resolved yet.
     */
    @Override
    public void setDividedMod(final int unit, final String quantityType) {
        this.mTradeAmountUtils.setUnit(unit);
        this.mTradeAmountUtils.setStock(this.mStock);
        this.mTradeAmountUtils.setQuantityType(quantityType);
        this.mTradeAmountKbUtils.setLotSize(unit);
        this.mTradeAmountKbUtils.setStock(this.mStock);
        this.mTradeAmountKbUtils.setSellMode(quantityType);
    }

    public void setCodeLabel(final String s) {
        this.mCodeLabel.setText((CharSequence) s);
    }

    @Override
    public void setCode(final String text) {
        this.mCodeET.setText(text);
    }

    @Override
    public void setPassStockAccount(final String passStockAccount) {
        this.passStockAccount = passStockAccount;
    }

    public void setNameLabel(final String text) {
        this.mNameLabel.setText(text);
    }

    /**
     * For 7168-type codes the text is reformatted with two decimals, so "3.1" becomes "3.10";
     * other codes go through AccountUtils.formatPrice, with a parse default of 0. If formatting
     * throws, the field is left unchanged. Without a resolved security the text is used as given.
     * The write is posted to the UI thread.
     */
    @Override
    public void setPrice(final String s) {
        String s2 = s;
        if (this.mStock != null) {
            String s3 = s;
            if (this.mStock != null) {
                try {
                    if (CommonUtils.isType7168(this.mStock.getCodeType())) {
                        s3 = new DecimalFormat("0.00").format(Double.parseDouble(s));
                    } else {
                        s3 = AccountUtils.formatPrice(this.mStock, ParseUtils.parseFloat(s, 0.0f));
                    }
                    s2 = s3;
                } catch (Exception ex) {
                    return;
                }
            }
        }
        final String price = s2;
        this.post(new Runnable() {
            @Override
            public void run() {
                HsTradeNormalEntrustView.this.mPriceET.setText((CharSequence) price);
            }
        });
    }

    /**
     * setPrice posts again, so the price text lands after the focus has already moved to the
     * amount field. The keyboard is switched to the amount field only if it is already showing.
     */
    @Override
    public void setPriceAndFocusAmount(final String price) {
        this.post(new Runnable() {
            @Override
            public void run() {
                HsTradeNormalEntrustView.this.setPrice(price);
                HsTradeNormalEntrustView.this.mAmountET.requestFocus();
                if (HsTradeNormalEntrustView.this.keyBoardBuilder.isShowing()) {
                    HsTradeNormalEntrustView.this.keyBoardBuilder.showKeyboard(HsTradeNormalEntrustView.this.mAmountET);
                }
            }
        });
    }

    /**
     * Blank text gives null rather than an empty string.
     */
    @Override
    public String getPrice() {
        if (CommonUtils.isBlank(this.mPriceET.getText())) {
            return null;
        }
        return this.mPriceET.getText().toString();
    }

    /**
     * Stores the text so doClearData can restore it, and rebinds the label on both quantity
     * helpers.
     */
    @Override
    public void setEnableAmountLabel(final String enableAmountLabelStr) {
        this.enableAmountLabelStr = enableAmountLabelStr;
        if (this.mEnableAmountLabel != null) {
            this.mEnableAmountLabel.setText((CharSequence) enableAmountLabelStr);
        }
        this.mTradeAmountUtils.setPriceView(this.mEnableAmountLabel);
        this.mTradeAmountKbUtils.setPriceView(this.mEnableAmountLabel);
    }

    /**
     * The amount shown depends on the label and the security. With an empty label and an ordinary
     * stock, "1234" shows 1200. For a 4358-info code, 150 shows 0 and 250 shows 250. A non-empty
     * label shows the parsed value unchanged. Blank or non-numeric input shows "0", and with no
     * resolved security the label is left as it was.
     */
    @Override
    public void setEnableAmount(final String s) {
        if (!CommonUtils.isBlank((CharSequence) s) && CommonUtils.isFloatString(s)) {
            long n = 0L;
            final long n2 = ParseUtils.parseLong(s, 0L);
            if (this.mStock != null) {
                QuoteData.get().getHand(this.mStock, 0);
                if (this.enableAmountLabelStr.equals("")) {
                    if (this.mStock == null || !CommonUtils.isCode4358Info(this.mStock)) {
                        n = 100L * (n2 / 100L);
                    } else if (n2 >= 200L) {
                        n = n2;
                    }
                } else {
                    n = n2;
                }
                final String value = String.valueOf(n);
                this.mEnableAmountLabel.setText((CharSequence) value);
            }
        } else {
            this.mEnableAmountLabel.setText((CharSequence) "0");
        }
    }

    public void setAmount(final String text) {
        this.mAmountET.setText(text);
    }

    @Override
    public String getAmount() {
        return String.valueOf(this.mAmountET.getText());
    }

    /**
     * Rebuilds the spinner for one exchange. The passed-in account wins only when its exchange
     * matches, and it is consumed (set to null) so it applies once; otherwise the first account
     * for the exchange is selected.
     */
    private void selectStockAccountByType(final String s) {
        final ArrayList<String> valuesForKey = TradeAccountUtils.getValuesForKey(s);
        final ArrayAdapter<CharSequence> legacySelectedFirstSpinnerAdapter = TradeAccountUtils.createLegacySelectedFirstSpinnerAdapter(this.getContext(), s);
        this.mAccountSP.setAdapter((SpinnerAdapter) legacySelectedFirstSpinnerAdapter);
        if (valuesForKey.size() > 0) {
            if (!TextUtils.isEmpty((CharSequence) this.passStockAccount) && s.equals(this.passExchangeType)) {
                this.selectStockAccount(this.passStockAccount);
                this.passStockAccount = null;
            } else {
                this.selectStockAccount(valuesForKey.get(0));
            }
        }
    }

    /**
     * Price step. 7168-type codes step by 0.01, or by 0.001 for codes starting "42" when the
     * config value is empty. Other codes step by 0.1 raised to the quote decimal count, so 3
     * decimals gives about 0.001.
     */
    protected double getSpread() {
        if (this.mStock != null && CommonUtils.isType7168(this.mStock.getCodeType())) {
            if (CommonUtils.isConfigValueEmptyG() && this.getCode() != null && this.getCode().startsWith("42")) {
                return 0.001;
            }
            return 0.01;
        } else {
            return Math.pow(0.1, QuoteManager.getTool().getDecimalPointSize(this.mStock));
        }
    }

    /**
     * Copies the list into mAccountArray so the dialog's click listener can map the index, with
     * the first entry preselected.
     */
    private void showAccountSelectDialog(final ArrayList<String> list) {
        final int size = list.size();
        this.mAccountArray = new String[size];
        for (int i = 0; i < size; ++i) {
            this.mAccountArray[i] = list.get(i);
        }
        this.mAccountAlertDialog = new AlertDialog.Builder(this.getContext()).setTitle((CharSequence) "").setSingleChoiceItems((CharSequence[]) this.mAccountArray, 0, this.mOnClickListener).show();
    }

    /**
     * Selects the first item whose text contains s, so "123" would match "SH-A123" or "SH-A1234",
     * whichever comes first. No match leaves the selection unchanged.
     */
    private void selectStockAccount(final String s) {
        final SpinnerAdapter adapter = this.mAccountSP.getAdapter();
        for (int i = 0; i < adapter.getCount(); ++i) {
            if (String.valueOf(adapter.getItem(i)).contains(s)) {
                this.mAccountSP.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * Accounts are chosen first, then the stock-type request is sent. The helpers receive the new
     * stock only when a listener is set.
     */
    protected void onCodeInfoLoaded() {
        this.selectStockAccountByType(this.getExchangeType());
        this.requestStockType();
        if (this.mStatusChangedListener != null) {
            this.mStatusChangedListener.OnCodeInfoLoaded(this.mStock);
            if (this.mTradeAmountUtils != null) {
                this.mTradeAmountUtils.setStock(this.mStock);
            }
            if (this.mTradeAmountKbUtils != null) {
                this.mTradeAmountKbUtils.setStock(this.mStock);
            }
        }
    }

    /**
     * The filter hook runs before the row count is read, so a subclass can narrow the result.
     */
    private void processMacsStockExQuery217(final INetworkEvent networkEvent) {
        this.aMacsStockExQuery = new ExchangeStockQuery(networkEvent.getMessageBody());
        this.doFilterQuery217(this.aMacsStockExQuery);
        if (this.aMacsStockExQuery != null && this.aMacsStockExQuery.getDataset() != null) {
            final int c = this.aMacsStockExQuery.getRowCount();
            // Direct-resolve mode, after a complete code or a match with the resolved code. An
            // empty result shows a toast and leaves this mode.
            if (this.isCodeClickcomplete) {
                if (c <= 0) {
                    this.showToast(R.string.hs_trade_input_code_unexist);
                    this.isCodeClickcomplete = false;
                    return;
                }
                // A single row is resolved exactly as a clicked suggestion would be.
                if (c == 1) {
                    this.aMacsStockExQuery.setIndex(0);
                    (this.mStock = new Stock()).setCode(this.aMacsStockExQuery.getStockCode());
                    this.mStock.setCodeType((int) this.aMacsStockExQuery.getStockTypeValue());
                    this.mStock.setStockName(this.aMacsStockExQuery.getStockName());
                    this.mStock.setStockNameLong(this.aMacsStockExQuery.getStockNameLong());
                    this.mExchangeType = this.aMacsStockExQuery.getExchangeType();
                    this.mCodeET.setRightText(CommonUtils.formatQuoteName(this.aMacsStockExQuery));
                    if (CommonUtils.formatQuoteName(this.aMacsStockExQuery).length() > 0 && this.mExchangeType.trim().length() > 0) {
                        this.onCodeInfoLoaded();
                    } else {
                        this.showNoCodeToast((short) this.aMacsStockExQuery.getStockTypeValue());
                    }
                } else if (this.mCodeType != null) {
                    this.aMacsStockExQuery.beforeFirst();
                    long stockTypeValue;
                    try {
                        stockTypeValue = this.aMacsStockExQuery.getStockTypeValue();
                    } catch (Exception ex) {
                        LogUtils2.log("HSEXCEPTION", ex.getMessage());
                        stockTypeValue = 0L;
                    }
                    while (this.aMacsStockExQuery.moveNext() && !("" + stockTypeValue).equals(this.mCodeType)) {
                    }
                    (this.mStock = new Stock()).setCode(this.aMacsStockExQuery.getStockCode());
                    this.mStock.setCodeType((int) this.aMacsStockExQuery.getStockTypeValue());
                    this.mStock.setStockName(this.aMacsStockExQuery.getStockName());
                    this.mStock.setStockNameLong(this.aMacsStockExQuery.getStockNameLong());
                    final short n = (short) stockTypeValue;
                    this.mExchangeType = this.aMacsStockExQuery.getExchangeType();
                    this.mCodeET.setRightText(CommonUtils.formatQuoteName(this.aMacsStockExQuery));
                    if (CommonUtils.formatQuoteName(this.aMacsStockExQuery).length() > 0 && this.mExchangeType.trim().length() > 0) {
                        this.onCodeInfoLoaded();
                    } else {
                        this.showNoCodeToast(n);
                    }
                } else {
                    // Several rows and no code type: the dropdown height is restored and the rows
                    // are offered as suggestions instead.
                    if (c <= 1) {
                        return;
                    }
                    this.mCodeET.setDropDownHeight(CommonUtils.getScreenHeight() / 4);
                    this.doCodeAssociate(this.aMacsStockExQuery);
                }
                // Reached for every direct-mode branch except the early returns, ending direct
                // mode.
                this.isCodeClickcomplete = false;
            } else {
                // Suggestion mode: with no rows, any stale suggestions are cleared and hidden
                // before the toast.
                if (c <= 0) {
                    if (this.mCodeET.getAdapter() != null && this.mCodeET.getAdapter().getCount() > 0) {
                        ((TradeCodeTipAdapter) this.mCodeET.getAdapter()).clear();
                        this.mCodeET.dismissDropDown();
                    }
                    this.showToast(R.string.hs_trade_input_code_unexist);
                    return;
                }
                this.doCodeAssociate(this.aMacsStockExQuery);
            }
        }
    }

    /**
     * Builds "code-name" entries plus a map from code to StockInfo. A code that appears twice
     * keeps its later row in the map while both entries stay in the array. The adapter is filtered
     * by the current text, and the dropdown opens on the next pre-draw. The listener removes
     * itself so it runs once, and any exception from showDropDown is swallowed.
     */
    private void doCodeAssociate(final ExchangeStockQuery exchangeStockQuery) {
        final HashMap<String, StockInfo> hashMap = new HashMap<String, StockInfo>(exchangeStockQuery.getRowCount());
        final String[] array = new String[exchangeStockQuery.getRowCount()];
        exchangeStockQuery.beforeFirst();
        int n = 0;
        while (exchangeStockQuery.moveNext()) {
            final StockInfo stockInfo = new StockInfo(exchangeStockQuery.getStockCode(), (short) exchangeStockQuery.getStockTypeValue());
            stockInfo.setStockName(exchangeStockQuery.getStockName());
            hashMap.put(stockInfo.getCode(), stockInfo);
            array[n] = exchangeStockQuery.getStockCode() + "-" + CommonUtils.formatQuoteName(exchangeStockQuery);
            ++n;
        }
        final TradeCodeTipAdapter adapter = new TradeCodeTipAdapter(this.getContext(), hashMap, array);
        adapter.getFilter().filter((CharSequence) this.mCodeET.getText());
        this.mCodeET.setAdapter(adapter);
        this.mCodeET.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                HsTradeNormalEntrustView.this.mCodeET.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    HsTradeNormalEntrustView.this.mCodeET.showDropDown();
                    return true;
                } catch (Exception ex) {
                    return true;
                }
            }
        });
    }

    /**
     * Dispatches by function id: 217 goes to the code query handler, 105 fills stockType, and
     * everything else goes to processOtherData.
     */
    private void doHandle(final INetworkEvent networkEvent) {
        if (networkEvent == null) {
            return;
        }
        if (networkEvent.getFunctionId() == 217) {
            this.processMacsStockExQuery217(networkEvent);
        } else if (networkEvent.getFunctionId() == 105) {
            this.delStockType(new StockInfoRequest(networkEvent.getMessageBody()));
        } else {
            this.processOtherData(networkEvent);
        }
    }

    /**
     * The sub type is stored as primary and the stock type as secondary.
     */
    public void delStockType(final StockInfoRequest stockInfoRequest) {
        (this.stockType = new NewStockAccount()).setPrimary(stockInfoRequest.getSubStockType());
        this.stockType.setSecondary(stockInfoRequest.getStockType());
    }

    protected void showToast(final int n) {
        this.showToast(this.getResources().getString(n));
    }

    protected void showToast(final String s) {
        ToastUtil.showShortToast(s);
    }

    /**
     * Builds a single string of account (only when a session exists), the name if non-blank, then
     * code, price and amount.
     */
    @Override
    public String getSubmitConfirmMessage() {
        final StringBuilder sb = new StringBuilder();
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            sb.append("");
            sb.append(this.getStockAccount());
        }
        sb.append("");
        if (!CommonUtils.isBlank((CharSequence) this.getStockName())) {
            sb.append(this.getStockName());
        }
        sb.append("").append(this.getCode()).append("").append(this.getPrice()).append("").append(this.getAmount());
        return sb.toString();
    }

    /**
     * Uses flagFour only for special fund codes when the session's entrust-prop mode is 1; every
     * other case uses flagZero.
     */
    @Override
    public String getEntrustProp() {
        if (CommonUtils.isSpecialFundCode(this.mStock) && ConfigManager2.getInstance().getSessionManager().getCurrentSession().getTradeConfig().getEntrustPropMode() == 1) {
            return TradeConstants.flagFour.toString();
        }
        return TradeConstants.flagZero.toString();
    }

    @Override
    public String getEntrustPropName() {
        return TradeConstants.limitOrder.toString();
    }

    @Override
    public void hideAccountRow() {
        this.findViewById(R.id.accountRow).setVisibility(View.GONE);
    }

    @Override
    public void setCodeType(final String mCodeType) {
        this.mCodeType = mCodeType;
    }

    /**
     * Shows a tip dialog whose message depends on whether the code type counts as a stock.
     */
    private void showNoCodeToast(final int n) {
        String s;
        if (AccountUtils.isStockCodeType(n)) {
            s = this.getContext().getString(R.string.hs_trade_no_this_stock_code);
        } else {
            s = this.getContext().getString(R.string.hs_trade_no_this_code_or_unsupport_trade);
        }
        DialogHelper.showTipDialog(this.getContext(), s);
    }

    public void requestFocusCode() {
        this.mCodeET.requestFocus();
    }

    public void requestFocusPrice() {
        this.mPriceET.requestFocus();
    }

    /**
     * Needs both value views in the layout. An empty or null value shows "--" in the divider
     * colour, also greying its label. The update is posted to the UI thread.
     */
    @Override
    public void setPriceUpLow(final String upText, final String lowText) {
        if (this.mPriceUp != null && this.mPriceLow != null) {
            this.post((Runnable) new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty((CharSequence) upText)) {
                        HsTradeNormalEntrustView.this.mPriceUp.setText((CharSequence) "--");
                        HsTradeNormalEntrustView.this.mPriceUp.setTextColor(HsTradeNormalEntrustView.this.getResources().getColor(R.color.common_divider_line_color));
                        HsTradeNormalEntrustView.this.mPriceUpLabel.setTextColor(HsTradeNormalEntrustView.this.getResources().getColor(R.color.common_divider_line_color));
                    } else {
                        HsTradeNormalEntrustView.this.mPriceUp.setText((CharSequence) upText);
                        HsTradeNormalEntrustView.this.mPriceUp.setTextColor(HsTradeNormalEntrustView.this.getResources().getColor(R.color.common_stock_up_color));
                        HsTradeNormalEntrustView.this.mPriceUpLabel.setTextColor(HsTradeNormalEntrustView.this.getResources().getColor(R.color.main_textcolor));
                    }
                    if (TextUtils.isEmpty((CharSequence) lowText)) {
                        HsTradeNormalEntrustView.this.mPriceLow.setText((CharSequence) "--");
                        HsTradeNormalEntrustView.this.mPriceLow.setTextColor(HsTradeNormalEntrustView.this.getResources().getColor(R.color.common_divider_line_color));
                        HsTradeNormalEntrustView.this.mPriceLowLabel.setTextColor(HsTradeNormalEntrustView.this.getResources().getColor(R.color.common_divider_line_color));
                    } else {
                        HsTradeNormalEntrustView.this.mPriceLow.setText((CharSequence) lowText);
                        HsTradeNormalEntrustView.this.mPriceLow.setTextColor(HsTradeNormalEntrustView.this.getResources().getColor(R.color.stock_down_color));
                        HsTradeNormalEntrustView.this.mPriceLowLabel.setTextColor(HsTradeNormalEntrustView.this.getResources().getColor(R.color.main_textcolor));
                    }
                }
            });
        }
    }

    @Override
    public void setRealUsedDayTv(final String text) {
        if (this.mRealUsedDayTV != null) {
            this.mRealUsedDayTV.setText((CharSequence) text);
        }
    }

    @Override
    public void setRealUsedDayLLVisiable(final int visibility) {
        if (this.mRealUsedDayLL != null) {
            this.mRealUsedDayLL.setVisibility(visibility);
        }
    }

    @Override
    public void setPassExchangeType(final String passExchangeType) {
        this.passExchangeType = passExchangeType;
    }

    /**
     * Keeps both quantity helpers in step with the buy or sell choice.
     */
    @Override
    public void setBuyOrSell(final String entrustBsType) {
        this.entrustBsType = entrustBsType;
        if (this.mTradeAmountUtils != null) {
            this.mTradeAmountUtils.setQuantityType(entrustBsType);
        }
        if (this.mTradeAmountKbUtils != null) {
            this.mTradeAmountKbUtils.setSellMode(entrustBsType);
        }
    }

    @Override
    public void setTag(final JSONObject jsonObject) {
    }

    @Override
    public void setMarketNormalExchageTv(final boolean b) {
    }

    /**
     * Same fields and conditions as getSubmitConfirmMessage, but as separate dialog items.
     */
    @Override
    public ArrayList<ListDialogItem> getSubmitConfirmMsg() {
        final ArrayList<ListDialogItem> list = new ArrayList<ListDialogItem>();
        if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null) {
            list.add(new ListDialogItem("", this.getStockAccount()));
        }
        if (!CommonUtils.isBlank((CharSequence) this.getStockName())) {
            list.add(new ListDialogItem("", this.getStockName()));
        }
        list.add(new ListDialogItem("", this.getCode()));
        list.add(new ListDialogItem("", this.getPrice()));
        list.add(new ListDialogItem("", this.getAmount()));
        return list;
    }

    @Override
    public NewStockAccount getStockType() {
        return this.stockType;
    }

    @Override
    public  void setSearchLayout(final HsTradeCodeSearchLayout hsTradeCodeSearchLayout, final LinearLayout linearLayout) {
    }

    /**
     * Hook that runs on each code query result before it is read; empty here.
     */
    protected void doFilterQuery217(final ExchangeStockQuery exchangeStockQuery) {
    }

    /**
     * Read once, in setStockCodeListener during construction, so an override must return a
     * constant.
     */
    protected int getCodeWatcherLength() {
        return 6;
    }

    @Override
    public String getEnableAmount() {
        return "";
    }

    /**
     * Hook for replies whose function id is neither 217 nor 105.
     */
    protected void processOtherData(final INetworkEvent networkEvent) {
    }


    /**
     * Steps the price up or down by getSpread and formats the result. It does nothing until a
     * security is resolved.
     */
    private View.OnClickListener priceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mStock == null) {
                return;
            }
            String priceStr = mPriceET.getText().toString();
            if (priceStr.contains("")) {
                return;
            }

            // If parsing fails, the price stays 0 before the step is applied.
            double price = 0;
            double spread = getSpread();
            try {
                price = CommonUtils.parseScaledFloat(priceStr);
            } catch (Exception e) {

            }
            if (v.getId() == R.id.price_add) {
                price = price + spread;
            } else if (v.getId() == R.id.price_sub) {
                price = price - spread;
            }
            // The price is clamped at 0, so stepping down from 0.005 with a spread of 0.01 gives 0
            // rather than a negative price.
            if (price < 0) {
                price = 0;
            }
            // 7168-type codes always show two decimals; others use the quote's decimal format for
            // the security.
            if (mStock != null && CommonUtils.isType7168(mStock.getCodeType())) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                mPriceET.setText(decimalFormat.format(price));
            } else {
                mPriceET.setText(QuoteManager.getTool().getDecimalFormat(mStock).format(price));
            }
        }
    };

    /**
     * This view fires OnStockAccountChanged, OnPriceChanged, OnCodeInfoLoaded and OnCodeChanged;
     * the other two callbacks are declared for implementers but are not fired here.
     */
    public interface IStatusChanged {
        void OnStockAccountChanged(String s);

        void OnEntrustPropChanged(String s);

        void OnPriceChanged(String s);

        void OnCodeInfoLoaded(Stock p0);

        void OnCodeChanged();

        public    void OnClearCodeBtnClicked() ;
    }

    public interface ICodeChanged{
    }

    /**
     * Selects the clicked account and closes the dialog. The null check ignores clicks after the
     * dialog reference has been dropped.
     */
    private DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
            if (HsTradeNormalEntrustView.this.mAccountAlertDialog != null) {
                HsTradeNormalEntrustView.this.selectStockAccount(HsTradeNormalEntrustView.this.mAccountArray[n]);
                HsTradeNormalEntrustView.this.mAccountAlertDialog.dismiss();
                HsTradeNormalEntrustView.this.mAccountAlertDialog = null;
            }
        }
    };

    /**
     * Network replies arrive here; the event is handed to doHandle in a post so views are only
     * touched on the UI thread. Errors trigger no UI change.
     */
    protected NetworkEventHandler mHandler = new NetworkEventHandler() {
        INetworkEvent event;

        @Override
        public void hsHandleMessage(Message msg) {

            event = (INetworkEvent) msg.obj;
            post(new Runnable() {
                public void run() {
                    doHandle(event);
                }
            });

        }


        @Override
        public void errorResult() {

        }

    };
}
