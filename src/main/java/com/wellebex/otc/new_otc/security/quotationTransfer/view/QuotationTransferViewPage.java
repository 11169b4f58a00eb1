/*
 * Builds and drives an order-entry form for a quotation transfer: a product code, a price, an
 * amount, optional contact, batch-flag and declaration-number rows, a submit button, and a tabbed
 * record list below them. The class inflates its layout, connects every input to one custom soft
 * keyboard, and passes user actions to the presenter. The presenter answers through the
 * view-action callbacks, which post their UI changes to a main-thread handler. A normal order runs
 * as follows: a full-length code starts a product query, submit runs the input checks, an optional
 * warning and a confirmation, and then the presenter's submission reports back through the result
 * dialog. The queried product lives in the presenter, and the order of listFlags maps each segment
 * index to a list type.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.utils.ActivityStack;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.security.quotationTransfer.presenter.QuotationTransferPresenter;
import com.wellebex.otc.new_otc.security.quotationTransfer.model.QuotationStock;
import com.wellebex.otc.new_otc.security.quotationTransfer.query.IntentQuoteData;
import com.wellebex.otc.new_otc.security.quotationTransfer.query.IntentQuoteDetailActivity;
import com.wellebex.quote.widget.keyboard.KeyboardType;
import com.wellebex.quote.widget.keyboard.NewSoftKeyboardWrapper;
import com.wellebex.widget.HSSegmentControl;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.nestedscrollview.HsNestedScrollView;
import com.wellebex.widget.nestedscrollview.MaxHeightRecyclerView;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.TypedInputWatcher;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete subclasses decide which optional rows appear and which product property and entrust
 * label are used, through the display and property hooks called throughout this class.
 */
public abstract class QuotationTransferViewPage implements QuotationTransferViewAction {

    private Activity activity;

    private View rootView;

    private HsNestedScrollView scrollView;

    /**
     * Set only by fillFromIntentQuote. It switches the success handler from resetting the form to
     * closing this screen and the detail screen below it.
     */
    private boolean fromIntentQuote;

    private QuotationTransferPresenter presenter;

    /**
     * Every presenter callback posts its view updates through this handler so they run on the main
     * thread. onDestroy clears its queue and sets it to null.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * One keyboard instance is shared by all input fields. It is created in initCodeInput, so that
     * method must run before the other init methods that register fields with it.
     */
    private NewSoftKeyboardWrapper keyboard;

    // 代码输入
    private RelativeLayout codeEditLayout;

    private EditText codeEdit;

    private TextView codeNameText;

    /**
     * Restored as the code field's hint whenever clearCode empties the field.
     */
    private String codeHint = "";

    private ImageView clearCodeImage;

    /**
     * Kept in a field so fillFromIntentQuote can detach it and stop edits from triggering queries
     * and form resets.
     */
    private TypedInputWatcher codeWatcher;

    /**
     * A code of exactly this length starts the product query. The same value limits the watcher's
     * input length.
     */
    private final int codeLength = 6;

    // 委托价格
    private RelativeLayout priceEditLayout;

    private EditText priceEdit;

    /**
     * Used as the maximum character count for the amount, contact name and contact phone fields as
     * well as the price.
     */
    private final int maxPriceLength = 15;

    // 委托数量
    private RelativeLayout amountEditLayout;

    private EditText amountEdit;

    private LinearLayout referenceValueLayout;

    // 参考可委托（卖出）
    private TextView referenceValueText;

    // 全部卖出
    private Button referenceValueGetAll;

    //可用余额布局
    private LinearLayout enableBalanceLayout;

    // 可用余额
    private TextView enableBalanceText;

    // 联系人
    private RelativeLayout relationNameEditLayout;// 联系人

    private EditText relationNameEdit;

    // 联系电话
    private RelativeLayout relationTelEditLayout;

    private EditText relationTelEdit;

    // 批量标志
    private RelativeLayout lumpFlagLayout;

    private TextView lumpFlagText;

    /**
     * The selected option's text is written into lumpFlagText. getLumpFlagValue later turns that
     * text into a submission flag.
     */
    private OptionsPickerView lumpFlagPicker;// 大宗交易批量标志

    // 申报编号
    private RelativeLayout conferNoEditLayout;

    private EditText conferNoEdit;

    // 提交按钮
    private Button submitButton;

    // 列表展示
    private LinearLayout listControlLayout;
    private HSSegmentControl segmentControl;

    private TradeTitleRecyclerView titleRecyclerView;
    private TradeRecyclerViewAdapter listAdapter;
    /**
     * Stays null until setListFlags runs. Position i holds the list type shown by segment i, so
     * segment clicks and getCurrentListFlag both index into it.
     */
    private ArrayList<String> listFlags;

    /**
     * The presenter is attached before the init methods run, so the listeners they install can
     * call it. The init order matters because initCodeInput creates the keyboard that the later
     * methods register fields with.
     */
    public QuotationTransferViewPage(Activity activity, QuotationTransferPresenter presenter) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.security_quotation_transfer_view, null);
        scrollView = rootView.findViewById(R.id.scrollView);
        this.presenter = presenter;
        this.presenter.attachView(this);
        initCodeInput();
        initPriceInput();
        initAmountInput();
        initReferenceValue();
        initRelationName();
        initRelationTel();
        initConferNo();
        initLumpFlag();
        initSubmitButton();
        initListControl();
    }

    public View getView() {
        return rootView;
    }

    /**
     * The focus listener shows the clear icon only while the field is focused and non-empty. The
     * watcher's listener runs on every code change.
     */
    private void initCodeInput() {
        keyboard = new NewSoftKeyboardWrapper(activity);
        keyboard.setFunctionKeyType(KeyboardType.KEY_TYPE_NEXT);
        keyboard.setScrollView(scrollView);
        codeEditLayout = rootView.findViewById(R.id.codeEditLayout);
        codeEdit = rootView.findViewById(R.id.codeEdit);
        codeNameText = rootView.findViewById(R.id.codeNameText);
        clearCodeImage = rootView.findViewById(R.id.clearCodeImage);
        codeEditLayout.setOnClickListener(clickListener);
        clearCodeImage.setOnClickListener(clickListener);
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommonUtils.isBlank(getText(codeEdit))) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        codeWatcher = new TypedInputWatcher(3, codeLength);
        codeWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                // On each edit the clear icon follows emptiness. Only an exact six-character code
                // calls queryStockByCode, so the sixth typed character triggers one query.
                if (s.length() > 0) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                    if (s.length() == codeLength) {
                        presenter.queryStockByCode(s.toString());
                    }
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
                // Any change to the code clears the product name and every dependent input, so a
                // price or amount entered for one product never carries over to another.
                resetInput(false);
            }
        });
        codeEdit.addTextChangedListener(codeWatcher);
        keyboard.addEditText(codeEdit, 6);
    }

    private void initPriceInput() {
        priceEditLayout = rootView.findViewById(R.id.priceEditLayout);
        priceEdit = rootView.findViewById(R.id.priceEdit);
        priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPriceLength)});
        keyboard.addEditText(priceEdit, 0);
    }

    private void initReferenceValue() {
        referenceValueLayout = rootView.findViewById(R.id.referenceValueLayout);
        // Visibility is fixed once at construction from the display hooks. Later hook changes do
        // not show or hide these rows.
        referenceValueLayout.setVisibility(displaySellableEnableAmount() ? View.VISIBLE : View.GONE);
        referenceValueText = rootView.findViewById(R.id.referenceValue);
        referenceValueGetAll = rootView.findViewById(R.id.referenceValueGetAll);
        referenceValueGetAll.setOnClickListener(clickListener);
        enableBalanceLayout = rootView.findViewById(R.id.enableBalanceLayout);
        enableBalanceLayout.setVisibility(displayEnableBalance() ? View.VISIBLE : View.GONE);
        enableBalanceText = rootView.findViewById(R.id.enableBalanceValue);
    }

    private void initAmountInput() {
        amountEditLayout = rootView.findViewById(R.id.amountEditLayout);
        amountEdit = rootView.findViewById(R.id.amountEdit);
        amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPriceLength)});
        // When the batch-flag row is shown, the amount field gets this tag. Otherwise only the
        // declaration-number field carries it.
        if (displayLumpFlag()) {
            amountEdit.setTag(R.id.keyboard_last_focus_view, true);
        }
        keyboard.addEditText(amountEdit, 0);
    }

    private void initRelationName() {
        relationNameEditLayout = rootView.findViewById(R.id.relationNameEditLayout);
        relationNameEditLayout.setVisibility(displayRelationInfo() ? View.VISIBLE : View.GONE);
        relationNameEdit = rootView.findViewById(R.id.relationNameEdit);
        relationNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPriceLength)});
        // Pressing "next" on the system IME while the custom keyboard is open jumps focus to the
        // phone field and consumes the event. In every other case it returns false so default
        // handling runs.
        relationNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (keyboard != null && keyboard.getDelegate().isShowing()) {
                        keyboard.showKeyboard(relationTelEdit);
                        return true;
                    }
                }
                return false;
            }
        });
        keyboard.addEditText(relationNameEdit, 7);
    }

    private void initLumpFlag() {
        lumpFlagLayout = rootView.findViewById(R.id.lumpFlagLayout);
        lumpFlagLayout.setVisibility(displayLumpFlag() ? View.VISIBLE : View.GONE);
        lumpFlagText = rootView.findViewById(R.id.lumpFlagText);
        lumpFlagLayout.setOnClickListener(clickListener);

        // The picker's list and the selection callback share this final list, so options1 indexes
        // straight into the labels shown.
        final List<String> options = new ArrayList<>();
        options.add("");
        options.add("");
        lumpFlagPicker = new OptionsPickerView.OptionsPickerBuilder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                lumpFlagText.setText(options.get(options1));
            }
        }).setContentTextSize(17).setLineSpacingMultiplier(2.0f).setTitleText("")
                .setTitleColor(0xff333333).setTitleSize(16).setSubmitColor(0xff3f87f4).setButtonTextSize(14)
                .setOutSideCancelable(true).setCyclic(false).build();
        lumpFlagPicker.setPicker(options);
    }

    private void initRelationTel() {
        relationTelEditLayout = rootView.findViewById(R.id.relationTelEditLayout);
        relationTelEditLayout.setVisibility(displayRelationInfo() ? View.VISIBLE : View.GONE);
        relationTelEdit = rootView.findViewById(R.id.relationTelEdit);
        relationTelEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPriceLength)});
        keyboard.addEditText(relationTelEdit, 0);
    }

    private void initSubmitButton() {
        submitButton = rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
        // The button stays enabled at all times. Input validity is checked on click in checkInput
        // rather than by disabling the button.
        submitButton.setEnabled(true);
    }

    private void initListControl() {
        listControlLayout = rootView.findViewById(R.id.listControlView);
        segmentControl = rootView.findViewById(R.id.segmentControl);
        titleRecyclerView = rootView.findViewById(R.id.titleRecyclerView);

        segmentControl.setOnSegmentControlClickListener(new HSSegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {

                // Guards against clicks before setListFlags has run and against an index beyond
                // the configured tabs. Without it, get() would throw.
                if (listFlags == null || listFlags.size() <= index) {
                    return;
                }

                // Each known flag maps to one presenter load call. A flag matching none of the
                // branches does nothing.
                String flag = listFlags.get(index);

                if (flag.equals("")) {
                    presenter.loadPrimaryList();
                } else if (flag.equals("")) {
                    presenter.loadSecondaryList();
                } else if (flag.equals("")) {
                    presenter.loadTertiaryList();
                }
            }
        });
        // Rows come from the presenter through showList. A row tap passes only its index, and the
        // presenter resolves it against its own data.
        listAdapter = new TradeRecyclerViewAdapter(activity);
        titleRecyclerView.setAdapter(listAdapter);
        titleRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItem(final int rowIndex) {
                presenter.selectItem(rowIndex);
            }

            @Override
            public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 selectMenu, int rowIndex, int columnIndex) {
                //不需要处理
            }
        });
        // The scroll view reports the height left for the nested list, and that height becomes the
        // recycler's maximum. The list then scrolls inside that space rather than growing the
        // outer page.
        scrollView.setNestedScrollListener(new HsNestedScrollView.NestedScrollListener() {
            @Override
            public void setNestedChildHeight(int childHeight) {
                //noinspection ConstantConditions
                ((MaxHeightRecyclerView) titleRecyclerView.findViewById(R.id.trade_recycler_view)).setMaxHeight(childHeight);
            }
        });
    }

    private void initConferNo() {
        conferNoEditLayout = rootView.findViewById(R.id.conferNoEditLayout);
        conferNoEditLayout.setVisibility(displayConferNo() ? View.VISIBLE : View.GONE);
        conferNoEdit = rootView.findViewById(R.id.conferNoEdit);
        // This tag is set unconditionally, even when the declaration-number row is hidden.
        conferNoEdit.setTag(R.id.keyboard_last_focus_view, true);
        keyboard.addEditText(conferNoEdit, 0);
    }

    /**
     * A single listener handles the code row, clear icon, get-all button, batch-flag row and
     * submit, dispatching on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.codeEditLayout) {
                // Tapping the row around the code field replays a touch on the field itself, so
                // the whole row behaves like the input.
                simulateClick(codeEdit);
            } else if (id == R.id.clearCodeImage) {
                clearCode();
            } else if (id == R.id.referenceValueGetAll) {
                String value = getText(referenceValueText);
                // Skips the blank text and the "--" placeholder set by resetReferenceValue.
                // Thousands separators are stripped, so a displayed "12,300" fills the amount
                // field with "12300" and puts the cursor at position 5.
                if (!CommonUtils.isBlank(value) && !"--".equals(value)) {
                    value = value.replace(",", "");
                    amountEdit.setText(value);
                    amountEdit.setSelection(value.length());
                }
            } else if (id == R.id.lumpFlagLayout) {
                // 大宗交易
                if (lumpFlagPicker != null && !lumpFlagPicker.isShowing()) {
                    // The keyboard is dismissed when the picker opens so both are not on screen
                    // together.
                    lumpFlagPicker.show(Gravity.BOTTOM);
                    dismissKeyboard();
                }
            } else if (id == R.id.submit) {
                // Repeated taps within ClickUtils' interval are dropped, which stops double
                // submissions.
                if (ClickUtils.isFastClick(id)) {
                    return;
                }
                // 页面输入检查
                if (!checkInput()) {
                    return;
                }
                dismissKeyboard();
                // For some product properties the user must first accept a warning dialog. The
                // order only proceeds from that dialog's confirm callback.
                if (needsIntentionWarning()) {
                    DialogHelper.showMessageWithListener(getActivityContext(),
                            "意向委托仅有展示功能且会冻结您的资金或份额，如己达成意向需确认委托时，请先撤销此处意向委托记录。",
                            new CommonSelectDialog.OnDialogClickListener() {

                                @Override
                                public void onClickListener(CommonSelectDialog dialog) {
                                    submitEntrust();
                                }
                            });
                } else {
                    submitEntrust();
                }
            }

        }
    };

    /**
     * Either the presenter runs its own confirmation step, or the local list-style confirmation
     * dialog is shown. Both paths end in presenter.submitEntrust.
     */
    private void submitEntrust() {
        if (needsEntrustConfirm()) {
            presenter.showEntrustConfirm();
        } else {
            showEntrustConfirmDialog();
        }
    }

    /**
     * Both helpers key off getProdProp. The result depends only on the subclass's product
     * property, never on the form contents.
     */
    private boolean needsIntentionWarning() {
        String transType = getProdProp();
        return transType.equals("")
                || transType.equals("");
    }

    private boolean needsEntrustConfirm() {
        String transType = getProdProp();
        return transType.equals("")
                || transType.equals("")
                || transType.equals("");
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns false. The rows
     * that only some subclasses display are validated only when displayed.
     */
    private boolean checkInput() {
        // 代码检查
        if (CommonUtils.isBlank(getText(codeEdit))) {
            showToast(activity.getString(R.string.hs_otc_code_not_null));
            return false;
        }
        // 输入代码须与已查询的产品代码一致
        if (presenter.getStockInfo() == null || !getText(codeEdit).equals(presenter.getStockInfo().getProdCode())) {
            showToast(activity.getString(R.string.hs_otc_no_this_code_unsupport_stock_trade));
            return false;
        }
        // 价格检查
        String checkMsg = InputValidator.getPositiveCheckMessage("", getText(priceEdit));
        if (checkMsg != null) {
            showToast(checkMsg);
            return false;
        }
        // 数量检查
        checkMsg = InputValidator.getPositiveCheckMessage("", getText(amountEdit));
        if (checkMsg != null) {
            showToast(checkMsg);
            return false;
        }
        if (displayRelationInfo()) {
            // 联系人
            if (CommonUtils.isBlank(getText(relationNameEdit))) {
                showToast(activity.getString(R.string.hs_otc_con_person_not_null));
                return false;
            }
            // 联系电话
            if (CommonUtils.isBlank(getText(relationTelEdit))) {
                showToast(activity.getString(R.string.hs_otc_con_type_not_null));
                return false;
            }
        }
        // 申报编号
        if (displayConferNo() && CommonUtils.isBlank(getText(conferNoEdit))) {
            showToast(activity.getString(R.string.hs_otc_trade_id_not_null));
            return false;
        }
        return true;
    }

    /**
     * The getters below return null for hidden rows, so fields a subclass does not display are
     * sent to the presenter as null rather than as stale text.
     */
    private String getRelationName() {
        return displayRelationInfo() ? getText(relationNameEdit) : null;
    }

    private String getRelationTel() {
        return displayRelationInfo() ? getText(relationTelEdit) : null;
    }

    private String getLumpFlagValue() {
        if (displayLumpFlag()) {
            // The batch-flag text is compared with a fixed label and mapped to "1" or "0". An
            // untouched picker still yields a value because every non-matching text gives "0".
            return getText(lumpFlagText).equals("") ? "1" : "0";
        }
        return null;
    }

    private String getConferNo() {
        return displayConferNo() ? getText(conferNoEdit) : null;
    }

    /**
     * With clearCode false, called from the code watcher, the typed code is kept and only its
     * product name is cleared. With true, after a successful order, the code is emptied as well.
     * Either way focus returns to the code field.
     */
    private void resetInput(boolean clearCode) {
        if (clearCode) {
            // 清空代码
            clearCode();
        } else {
            // 重置代码名
            codeNameText.setText("");
        }
        // 代码聚焦
        codeEdit.requestFocus();
        // 清空输入框
        priceEdit.setText("");
        amountEdit.setText("");
        resetReferenceValue();
        relationNameEdit.setText("");
        relationTelEdit.setText("");
        conferNoEdit.setText("");
    }

    private void clearCode() {
        codeEdit.setText("");
        codeEdit.setHint(codeHint);
        codeNameText.setText("");
        clearCodeImage.setVisibility(View.INVISIBLE);
    }

    private void resetReferenceValue() {
        // The "--" placeholder is recognised by the get-all click handler, which refuses to copy
        // it into the amount.
        referenceValueText.setText("--");
        referenceValueGetAll.setVisibility(View.GONE);
    }

    /**
     * 模拟按钮点击事件
     */
    private void simulateClick(View view) {
        // Only an ACTION_UP event at the view's left and top offsets is dispatched, built from the
        // current uptime for both down and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getLeft(),
                view.getTop(), 0));
    }

    private String getText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Tabs are appended in a fixed order: entrust, then transfer, then deal. The segment index
     * therefore depends on which flags are on. For example, if entrust is false, index 0 is the
     * transfer list.
     */
    public void setListFlags(boolean entrust, boolean trans, boolean deal) {
        listFlags = new ArrayList<>();

        if (entrust) {
            listFlags.add("");
        }
        if (trans) {
            listFlags.add("");
        }
        if (deal) {
            listFlags.add("");
        }

        segmentControl.setText(listFlags.toArray(new String[listFlags.size()]));

        // With no tabs the whole list area is hidden. With one tab only the segment bar is hidden
        // and the list stays visible.
        if (listFlags.size() == 0) {
            listControlLayout.setVisibility(View.GONE);
        } else if (listFlags.size() == 1) {
            segmentControl.setVisibility(View.GONE);
        }
    }

    @Override
    public Activity getActivityContext() {
        return activity;
    }

    @Override
    public void onDestroy() {
        // Tears down in order: hide the keyboard while the reference is still set, drop it, clear
        // pending posted runnables, then cancel presenter requests.
        dismissKeyboard();
        keyboard = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        presenter.cancelRequests();
    }

    public void dismissKeyboard() {
        // Null-checked because onDestroy sets keyboard to null and this method is public.
        if (keyboard != null && keyboard.getDelegate().isShowing()) {
            keyboard.getDelegate().dismiss();
        }
    }

    @Override
    public boolean isAlive() {
        // Reports false once the host activity is finishing or destroyed, as well as when it is
        // null.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void showToast(String message) {
        if (!CommonUtils.isBlank(message)) {
            ToastUtil.showShortToast(message);
        }
    }

    @Override
    public void onItemLinkageCode(String code) {
        // 联动代码
        codeEdit.setText(code);
        // 滚动到顶部列表
        scrollView.scrollTo(0, 0);
        titleRecyclerView.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void showQueryStock(final QuotationStock stock) {
        // A null result leaves the form untouched. A found product fills the name and, if no price
        // is entered yet, moves focus and the open keyboard to the price field.
        if (stock == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // 代码输入完成
                codeEdit.setHint("");
                codeNameText.setText(stock.getProdName());
                if (CommonUtils.isBlank(getText(priceEdit))) {
                    // 价格未填写聚焦到价格
                    priceEdit.requestFocus();
                    if (keyboard != null && keyboard.getDelegate().isShowing()) {
                        keyboard.showKeyboard(priceEdit);
                    }
                }
            }
        });
    }

    @Override
    public void showSellableEnableAmount(final String amount) {
        uiHandler.post(new Runnable() {
            public void run() {
                String amountStr;
                try {
                    // The raw amount must parse as a number. A null or non-numeric value throws
                    // and leaves the text empty with the get-all button hidden.
                    double amountDouble = Double.parseDouble(amount);
                    amountStr = StockFormatter.formatInteger(amountDouble);
                    // The get-all button shows only for a positive amount and when still enabled.
                    // fillFromIntentQuote disables it for some intent orders, which keeps it
                    // hidden.
                    referenceValueGetAll.setVisibility((amountDouble > 0 && referenceValueGetAll.isEnabled()) ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    amountStr = "";
                    referenceValueGetAll.setVisibility(View.GONE);
                }
                referenceValueText.setText(amountStr);
            }
        });
    }

    @Override
    public void showEnableBalance(final String balance) {
        uiHandler.post(new Runnable() {
            public void run() {
                // A balance that fails to parse, including null, leaves the text empty rather than
                // showing the raw string.
                String balanceStr = "";
                try {
                    double balanceDouble = Double.parseDouble(balance);
                    balanceStr = StockFormatter.formatDecimal2(balanceDouble);
                } catch (Exception ignored) {
                }
                enableBalanceText.setText(balanceStr);
            }
        });
    }

    @Override
    public void showEntrustConfirmDialog() {
        // Expects the presenter to hold a queried stock. On the submit path checkInput has already
        // ensured this.
        final QuotationStock stock = presenter.getStockInfo();
        final ArrayList<ListDialogItem> items = new ArrayList<>();
        items.add(new ListDialogItem("", stock.getProdName()));
        items.add(new ListDialogItem("", stock.getProdCode()));
        items.add(new ListDialogItem("", getText(priceEdit)));
        items.add(new ListDialogItem("", getText(amountEdit)));
        // Optional rows are appended only when their section is displayed, so the dialog lists the
        // same fields that checkInput validated.
        if (displayRelationInfo()) {
            items.add(new ListDialogItem("", getText(relationNameEdit)));
            items.add(new ListDialogItem("", getText(relationTelEdit)));
        }
        if (displayLumpFlag()) {
            items.add(new ListDialogItem("", getText(lumpFlagText)));
        }
        if (displayConferNo()) {
            items.add(new ListDialogItem("", getText(conferNoEdit)));
        }
        DialogHelper.showListDialog(getEntrustLable(),
                null,
                new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        // Field values are read again when the user confirms, not when the dialog
                        // is built. The stock is the one captured above.
                        presenter.submitEntrust(stock.getProdCode(), stock.getExchangeType(), getProdProp(), getText(priceEdit), getText(amountEdit),
                                getRelationName(), getRelationTel(), getLumpFlagValue(), getConferNo());
                    }
                },
                activity, items, null).build().show();

    }

    @Override
    public void showEntrustResultDialog(boolean success, String message) {
        String title;
        String rightText;
        EntrustResultDialog.OnResultClickListener clickListener;
        if (success) {
            // 委托成功
            title = null;
            rightText = "";
            clickListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    // After a success from an intent quote this screen closes. If the activity
                    // then on top of the stack is the intent-quote detail screen, it closes too.
                    if (fromIntentQuote) {
                        // 关闭当前页面及意向详情页
                        getActivityContext().finish();

                        Activity topActivity = ActivityStack.getInstance().getTopActivity();
                        if (topActivity instanceof IntentQuoteDetailActivity) {
                            topActivity.finish();
                        }
                    } else {
                        // 重置界面输入（清空代码）
                        resetInput(true);
                        if (displayEnableBalance()) {
                            presenter.queryBankCapital();
                        }
                        // 刷新当前列表
                        if (getCurrentListFlag().equals("")) {
                            presenter.loadTertiaryList();
                        }
                    }
                }
            };
        } else {
            // 委托失败
            title = "";
            rightText = "";
            clickListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    //重新委托
                    QuotationStock stock = presenter.getStockInfo();
                    presenter.submitEntrust(stock.getProdCode(), stock.getExchangeType(), getProdProp(), getText(priceEdit), getText(amountEdit),
                            getRelationName(), getRelationTel(), getLumpFlagValue(), getConferNo());
                }
            };
        }

        DialogHelper.showEntrustResultDialog(activity, success, message, title, null, rightText, clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    // 当前标签类型
    @Override
    public String getCurrentListFlag() {
        // With no tabs configured this returns an empty string. Otherwise it returns the flag at
        // the segment's current index.
        if (listFlags != null && !listFlags.isEmpty()) {
            return listFlags.get(segmentControl.getCurrentIndex());
        }
        return "";
    }

    @Override
    public void showList(String flag, TitleColumns title, List<QueryItem> items) {
        // Results for a tab other than the current one are dropped, so a slow response cannot
        // overwrite the list of a newly selected tab.
        if (flag.equals(getCurrentListFlag())) {
            listAdapter.setColumnInfo(title);
            listAdapter.setItems(items);
            titleRecyclerView.setColumnInfo(title);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    titleRecyclerView.refresh();
                }
            });
        }
    }

    public void refreshCurrentList() {
        if (displayEnableBalance()) {
            presenter.queryBankCapital();
        }
        // Calls the segment listener with the current index, so a refresh runs the same load as
        // tapping the current tab.
        segmentControl.getOnSegmentControlClicklistener().onSegmentControlClick(segmentControl.getCurrentIndex());
    }

    public void fillFromIntentQuote(final IntentQuoteData intentQuoteData) {
        // A null argument changes nothing. Otherwise the form is switched to a fixed product from
        // an intent quote, and the list is hidden by clearing every tab flag.
        if (intentQuoteData == null) {
            return;
        }
        fromIntentQuote = true;
        // 隐藏列表
        setListFlags(false, false, false);
        // 代码不可修改
        codeEdit.removeTextChangedListener(codeWatcher);
        codeEdit.setFocusable(false);
        codeEdit.setEnabled(false);
        codeEdit.setText(intentQuoteData.getProdCode());
        presenter.queryStockByCode(intentQuoteData.getProdCode());
        codeNameText.setText(intentQuoteData.getProdName());
        // 填入价格数量
        priceEdit.setText(intentQuoteData.getEntrustPrice());
        amountEdit.setText(intentQuoteData.getEntrustAmount());

        // The quote's transaction type chooses the lock state. Two types only move focus to the
        // declaration number. The other two lock the price, copy and lock the declaration number,
        // and lock the amount when the batch flag is "1".
        String transType = intentQuoteData.getTransType();
        if (transType.equals("")) {
            conferNoEdit.requestFocus();
        } else if (transType.equals("")) {
            conferNoEdit.requestFocus();
        } else if (transType.equals("")) {
            priceEdit.setEnabled(false);
            if (intentQuoteData.getLumpFlag().equals("1")) {
                // 全部成交数量不可修改
                amountEdit.setEnabled(false);
                // Disabling get-all here also keeps it hidden later, because
                // showSellableEnableAmount shows the button only while it is enabled.
                referenceValueGetAll.setEnabled(false);
            }
            conferNoEdit.setText(intentQuoteData.getConferNo());
            conferNoEdit.setEnabled(false);
            submitButton.requestFocus();
        } else if (transType.equals("")) {
            priceEdit.setEnabled(false);
            if (intentQuoteData.getLumpFlag().equals("1")) {
                // 全部成交数量不可修改
                amountEdit.setEnabled(false);
            }
            conferNoEdit.setText(intentQuoteData.getConferNo());
            conferNoEdit.setEnabled(false);
            submitButton.requestFocus();
        }
    }
}
