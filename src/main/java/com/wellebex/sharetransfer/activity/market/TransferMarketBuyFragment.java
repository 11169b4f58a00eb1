/*
 * Drives a buy-order screen for share-transfer securities: the user picks an account, finds a
 * code, enters a protection price and an amount, confirms, and the order goes to the presenter.
 * The fragment is the passive view of a presenter set through setPresenter. User input flows out
 * through presenter calls, and results come back through the show* callbacks, which may run on any
 * thread and so post their UI work through runOnUi. A shared custom soft keyboard feeds the code,
 * price and amount fields. The fragment also re-derives the submit button's enabled state and
 * label from those fields after each text change.
 */
package com.wellebex.sharetransfer.activity.market;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.fiveprice.FivePriceData;
import com.wellebex.quote.widget.fiveprice.FivePriceInfoView;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.sharetransfer.widget.HsTransferCodeEdit;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.nestedscrollview.HsNestedScrollView;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.model.EntrustProp;
import com.wellebex.winner.trade.model.Account;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;
import com.wellebex.winner.trade.views.widget.HsAccountSpinner;
import com.wellebex.winner.trade.views.widget.HsAddSubEditText;
import com.wellebex.winner.trade.views.widget.HsCodeEditText;
import com.wellebex.winner.trade.views.widget.HsEntrustPropSpinner;
import com.wellebex.winner.trade.views.widget.HsPositionGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransferMarketBuyFragment extends AbstractBaseFragment implements TransferMarketEntrustContract.MarketEntrustView {
    // content
    protected HsNestedScrollView scrollView;
    protected HsAccountSpinner accountSpinner;
    protected HsTransferCodeEdit codeEdit;
    protected HsTradeCodeSearchLayout codeSearchLayout;
    protected TextView newPriceText;
    protected HsEntrustPropSpinner entrustPropSpinner;
    protected HsAddSubEditText protectPriceEdit;
    protected TextView upPriceText;
    protected TextView downPriceText;
    protected TextView upPriceLabel;
    protected TextView downPriceLabel;
    protected HsAddSubEditText amountEdit;
    protected TextView enableLabel;
    protected TextView enableText;
    protected HsPositionGroup positionGroup;
    protected Button submitButton;

    protected FivePriceInfoView fivePriceView;

    // data
    protected TradeQueryBusiness queryBusiness;
    /**
     * Raw holding query result behind the hold list; it stays null until the first non-null
     * showHoldList and is replaced on each later one.
     */
    private ColumnIndexBusiness holdData;
    protected TradeRecyclerViewAdapter recyclerAdapter;
    protected TradeTitleRecyclerView titleRecyclerView;

    /**
     * Prefix for the submit button label; it is set in initSubmitButton and reused by
     * updateSubmitState so the label keeps it when the amount is appended.
     */
    protected String tradeActionText;
    /**
     * Custom keyboard shared by the code, price and amount fields and by the code search layout;
     * created in initKeyboard, which must run before any field listener that calls it.
     */
    protected INewSoftKeyboard keyboard;
    /**
     * Set by setPresenter, which must be called before initContent, because initContent ends with
     * presenter.start().
     */
    protected TransferMarketEntrustContract.MarketEntrustPresenter presenter;

    @Override
    public void setPresenter(TransferMarketEntrustContract.MarketEntrustPresenter p){
        presenter = p;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and only caches widget references; listeners and data are attached
        // later in initContent.
        View v = inflater.inflate(R.layout.fragment_transfer_market_entrust, container, false);

        scrollView = (HsNestedScrollView) v.findViewById(R.id.sv);
        accountSpinner = v.findViewById(R.id.accountRow);
        codeEdit = v.findViewById(R.id.code_name_layout);
        codeSearchLayout = v.findViewById(R.id.code_full_screen);
        newPriceText = v.findViewById(R.id.new_price_tv);
        entrustPropSpinner = v.findViewById(R.id.entrustPropRow);
        protectPriceEdit = v.findViewById(R.id.edit_price_protect);
        upPriceText = v.findViewById(R.id.text_up_price);
        downPriceText = v.findViewById(R.id.text_down_price);
        upPriceLabel = v.findViewById(R.id.label_up_price);
        downPriceLabel = v.findViewById(R.id.label_down_price);
        amountEdit = v.findViewById(R.id.edit_amount);
        enableLabel = v.findViewById(R.id.label_enable);
        enableText = v.findViewById(R.id.text_enable);
        positionGroup = v.findViewById(R.id.radio_position);
        submitButton = v.findViewById(R.id.btn_submit);

        fivePriceView = v.findViewById(R.id.five_price_view);

        titleRecyclerView = v.findViewById(R.id.trade_titlelist);

        return v;
    }

    @Override
    protected void initContent() {
        // Query helper used to turn hold results into rows and column titles for the hold list.
        queryBusiness = TradeBusinessFactory.createQueryBusiness("");
        scrollView.setNestedScrollListener(new HsNestedScrollView.NestedScrollListener() {
            @Override
            public void setNestedChildHeight(int height) {
                // Caps the hold list so it fits the nested scroll area; when
                // CommonUtils.isConfigValueEmptyC() is true, the title row's measured height is
                // subtracted from the height handed in, otherwise the full height is used.
                titleRecyclerView
                        .getRecyclerView()
                        .setMaxHeight(
                                CommonUtils.isConfigValueEmptyC()
                                        ? height
                                        - titleRecyclerView
                                        .getTitleLayout()
                                        .getMeasuredHeight()
                                        : height);
            }
        });

        // Order matters: the keyboard is built first because initCodeSearch hands it to the search
        // layout and the field listeners call it, and the presenter is started only after every
        // widget is wired so its first callbacks find listeners and the adapter in place.
        initKeyboard();
        initCodeEdit();
        initCodeSearch();
        initPriceInput();
        initPriceLabels();
        initAmountInput();
        initPositionGroup();
        initHoldList();
        initFivePrice();
        initSubmitButton();

        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume re-queries the quote for the current code, the enable amount and the
        // holdings; onPause cancels the auto push that the quote query feeds, so pushes run only
        // while the screen is visible.
        presenter.queryStockQuote(codeEdit.getInputStock());
        queryEnableAmount();

        presenter.queryHold();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.cancelAutoPush();
    }

    @Override
    public void showStockAccount(final List<Account> accounts) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                accountSpinner.setAccounts(accounts);
            }
        });
    }

    @Override
    public void showEntrustProp(final List<EntrustProp> props) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                entrustPropSpinner.setProps(props);
            }
        });
    }

    /**
     * The raw result is kept together with the rows it yields, because tapping a row later reads it
     * by index.
     */
    @Override
    public void showHoldList(final ColumnIndexBusiness data) {
        // Rows are built before switching to the UI thread; a null result returns early and leaves
        // the previous holdData and rows untouched.
        final List items = queryBusiness.getItems(data);
        if (items == null) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                holdData = data;
                recyclerAdapter.setItems(items);
                recyclerAdapter.setColumnInfo(queryBusiness.getTitle());
                if (titleRecyclerView != null) {
                    titleRecyclerView.setColumnInfo(queryBusiness.getTitle());
                    titleRecyclerView.refresh();
                }
            }
        });
    }

    @Override
    public void showCodeQueryResult(final List<SecurityItem> data) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                codeSearchLayout.setData(data);
            }
        });
    }

    @Override
    public void showCodeAndName(final SecurityItem i) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
        // The code field is updated first, even with a null item, so a lookup miss is shown before
        // the tip dialog.
        codeEdit.setCodeAndName(i);
        if (i == null) {
            showDialog(R.string.hs_trade_no_this_stock_code);
            return;
        }

        // A positive code type counts as a found security; otherwise the type chooses the tip,
        // with the stock tip, then the product tip, then the generic unsupported-code tip.
        if (i.getSecurity().getCodeType() > 0) {
            if (i.getCode().startsWith("42") || i.getCode().startsWith("40")) {
                // codes starting with 42 or 40 are not traded here
                showDialog(R.string.hs_st_trade_in_two_net);
                resetQuote();
                return;
            }
            // For a usable code it starts the quote query, selects the account matching the item's
            // extra field, scrolls both lists to the top and moves focus and keyboard to the price
            // field, the next input.
            presenter.queryStockQuote(i);
            accountSpinner.selectAccount(i.getExtra());
            titleRecyclerView.getRecyclerView().scrollTo(0, 0);
            scrollView.scrollTo(0, 0);

            protectPriceEdit.getEditText().requestFocus();
            keyboard.showKeyboard(protectPriceEdit.getEditText());
        } else {
            int codeType = i.getSecurity().getCodeType();
            int strRes = AccountUtils.isStockCodeType(codeType) ? R.string.hs_trade_no_this_stock_code
                    : CommonUtils.isProductCodeType(codeType) ? R.string.hs_trade_no_this_prod_code
                            : R.string.hs_trade_no_this_code_or_unsupport_trade;
            showDialog(strRes);
        }
            }
        });
    }

    @Override
    public void showFcAndTradeType(final String fc, final String tradeType) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                codeEdit.setFcAndTradeType(fc, tradeType);
            }
        });
    }

    @Override
    public void showNewPrice(final String price, final String ratio, final int color) {
        // Formats the latest price with its ratio in parentheses, e.g. price "1.23" and ratio
        // "2.50%" give "1.23 (2.50%)"; the color is a resource id resolved on the UI thread.
        final String newPriceStr = String.format("%s (%s)", price, ratio);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                newPriceText.setText(newPriceStr);
                newPriceText.setTextColor(getResources().getColor(color));
            }
        });
    }

    @Override
    public void showUpDownLimit(final String up, final String down) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                upPriceText.setText(up);
                downPriceText.setText(down);
            }
        });
    }

    @Override
    public void showFivePrice(final Stock stock, final FivePriceData data) {
        try {
            // Drops five-price data whose stock no longer matches the code in the input, so a late
            // push for an earlier code cannot overwrite the panel; any exception during the
            // comparison is logged and the data is dropped as well.
            if (!stock.equals(codeEdit.getInputStock().getSecurity())) {
                return;
            }
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                fivePriceView.setDataModel(stock, data);
            }
        });
    }

    @Override
    public void showEnableAmount(final String enable) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                enableText.setText(enable);
            }
        });
    }

    @Override
    public void showEntrustResult(final boolean success, final String message) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // One listener serves both dialog buttons; only a successful order clears the
                // quote and reloads accounts and holdings, and a failed one leaves the form as
                // typed so it can be retried.
                EntrustResultDialog.OnResultClickListener listener = new EntrustResultDialog.OnResultClickListener() {

                    @Override
                    public void OnClick(Dialog dialog) {
                        if (success) {
                            resetQuote();
                            presenter.queryStockAccount();
                            presenter.queryHold();
                        }
                    }
                };
                DialogHelper
                        .buildEntrustResultDialog(getActivity(), success, message, listener, listener)
                        .show();
            }
        });
    }

    public void submitEntrust() {
        // Reached from the submit button and from the keyboard's OK key; any failure reading the
        // selected account becomes an empty account number and stops submission with a toast.
        String accountNo;
        try {
            accountNo = accountSpinner.getSelectedAccount().getStockAccount();
        } catch (Exception e) {
            accountNo = "";
        }

        if (TextUtils.isEmpty(accountNo)) {
            ToastUtil.showShortToast("股东账号不能为空！");
            return;
        }

        // The amount check never blocks the order; it only fills warnedInfo, which is shown inside
        // the confirm dialog. The warning appears when the amount does not parse, is below 100, or
        // exceeds the enable amount, and also when the enable text does not parse, such as the
        // "--" placeholder from queryEnableAmount.
        String warnedInfo = null;
        String amount = amountEdit.getText();
        try {
            long amountNum = Long.parseLong(amount);
            if (amountNum > Long.parseLong(enableText.getText().toString())) {
                warnedInfo = "委托数量不正确，交易可能不会成功";
            } else if (amountNum < 100) {
                warnedInfo = "委托数量不正确，交易可能不会成功";
            }
        } catch (NumberFormatException e) {
            warnedInfo = "委托数量不正确，交易可能不会成功";
        }

        String code = codeEdit.getCodeText();
        String name = codeEdit.getNameText();
        String price = protectPriceEdit.getText();
        String market = codeEdit.getInputStock().getExtra();
        String edp = entrustPropSpinner.getSelectedProp().getValue();
        // The keyboard is dismissed before the confirm dialog is built so it does not stay over
        // the dialog.
        keyboard.dismiss();

        ArrayList<ListDialogItem> itemList = new ArrayList<>();
        itemList.add(new ListDialogItem("股东账户", accountSpinner.getSelectedAccount().getDisplayName()));
        itemList.add(new ListDialogItem("证券代码", code));
        itemList.add(new ListDialogItem("证券名称", name));
        itemList.add(new ListDialogItem("委托方式", entrustPropSpinner.getSelectedProp().getName()));
        itemList.add(new ListDialogItem("保护限价", price));
        itemList.add(new ListDialogItem("委托数量", amount));
        itemList.add(new ListDialogItem("委托方向", "买入"));

        // accountNo is assigned in both try and catch, so it is not effectively final; this final
        // copy lets the confirm callback capture it.
        final String accountNoCp = accountNo;
        DialogHelper.showListDialog(
                "委托确认",
                new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();
                    }
                },
                new OnDialogClickListener() {
                    @Override
                    public void onClickListener(ListDialog dialog) {
                        dialog.dismiss();

                        // Fields are read when the dialog opens, so the order uses the values
                        // shown in the dialog even if inputs change while it is open.
                        presenter.entrust(market, accountNoCp, code, amount, price, edp);
                    }
                },
                getContext(),
                itemList,
                warnedInfo)
                .build()
                .show();
    }

    @Override
    public void showDialog(final int tipsId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                String tips = getResources().getString(tipsId);
                DialogHelper.showTipDialog(getContext(), tips);
            }
        });
    }

    @Override
    public void showDialog(final String tips) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showTipDialog(getContext(), tips);
            }
        });
    }

    /**
     * Special keys fill the amount with a fraction of the enable amount through amountForPosition,
     * the same path the position buttons use.
     */
    protected void initKeyboard() {
        keyboard = new SoftKeyboardManager(getContext());
        keyboard.setActionListener(
                new INewSoftKeyboard.KeyBoardActionListener() {

                    @Override
                    public void onSpecialKeyClick(int type) {
                        switch (type) {
                            case 1402002:
                                amountEdit.setText(
                                        amountForPosition(HsPositionGroup.Position.POSITION_ALL));
                                break;
                            case 1402003:
                                amountEdit.setText(
                                        amountForPosition(
                                                HsPositionGroup.Position.POSITION_HALF));
                                break;
                            case 1402004:
                                amountEdit.setText(
                                        amountForPosition(
                                                HsPositionGroup.Position.POSITION_ONE_THIRD));
                                break;
                            case 1402005:
                                amountEdit.setText(
                                        amountForPosition(
                                                HsPositionGroup.Position.POSITION_ONE_FOURTH));
                                break;
                        }
                    }

                    @Override
                    public boolean onInputTextListener(String text) {
                        // While the code field has focus, non-empty typed text opens the code
                        // search with that text and the method returns true; with focus elsewhere
                        // it returns false.
                        if (codeEdit.getEditText().hasFocus()) {
                            if (!TextUtils.isEmpty(text)) {
                                codeSearchLayout.show(text);
                            }
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onOkClick(boolean status) {
                        // The keyboard's OK key submits only when status is true, which follows
                        // the flag set by updateSubmitState through setTradeIsClickable.
                        if (status) {
                            submitEntrust();
                        }
                    }

                    @Override
                    public void onTouchListener(View v, MotionEvent m) {
                        // Touching the code field opens the search layout with no text, but only
                        // when the field is blank and the layout is hidden, so an open search is
                        // not reset.
                        if (v.getId() == R.id.entrust_code_et) {
                            codeSearchLayout.setShowType(1);
                            if (CommonUtils.isBlank(((TextView) v).getText().toString())
                                    && codeSearchLayout.getVisibility() == View.GONE) {
                                codeSearchLayout.show(null);
                            }
                        }
                    }

                    @Override
                    public void onKeyboardVisibleChange(boolean visible) {}
                });
        // Registers each field with the keyboard together with a per-field numeric argument passed
        // as given.
        keyboard.addEditText(codeEdit.getEditText(), 6);
        keyboard.addEditText(
                protectPriceEdit.getEditText(), 2);
        keyboard.addEditText(amountEdit.getEditText(), 3);
    }

    private void initCodeEdit() {
        codeEdit.setActionListener(
                new HsCodeEditText.Action() {

                    @Override
                    public void onTextChange(String text) {
                        // Typing a code only re-evaluates the submit state; the lookup itself goes
                        // through the keyboard text path and the search layout.
                        updateSubmitState();
                    }

                    @Override
                    public void onClearClick(View v) {
                        resetQuote();
                    }
                });
    }

    private void initCodeSearch() {
        HsTradeCodeSearchLayout.CodeSearchLayoutListener l =
                new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {

                    @Override
                    public void onItemSelected(SecurityItem item) {
                        // A picked search result is handled exactly like a direct lookup result,
                        // through showCodeAndName.
                        codeSearchLayout.hide();
                        showCodeAndName(item);
                    }

                    @Override
                    public void onCodeChanged(String code) {
                        // Empty text from the search box sends no query.
                        if (!TextUtils.isEmpty(code)) {
                            presenter.queryCodeSearch(code);
                        }
                    }

                    @Override
                    public void onCancel() {
                        codeSearchLayout.hide();
                        // Cancelling hides the search and re-targets the keyboard to the code
                        // field when the keyboard is still showing, so typing can continue.
                        if (keyboard != null) {
                            if (keyboard.isShowing()) {
                                keyboard.showKeyboard(codeEdit.getEditText());
                            }
                        }
                    }

                    @Override
                    public void onClear() {
                        codeSearchLayout.hide();
                        resetQuote();
                    }
                };

        codeSearchLayout.setKeyBoard(keyboard);
        codeSearchLayout.setCodeSearchLayoutListener(l);
    }

    /**
     * Auto push is cancelled first, then each quote-derived field and the price and amount inputs
     * return to empty or the no-data text; account, order type and hold list are left as they are.
     */
    private void resetQuote() {
        presenter.cancelAutoPush();

        codeEdit.clear();
        newPriceText.setText(R.string.no_data);
        newPriceText.setTextColor(getResources().getColor(R.color.g3_stock_parity));
        upPriceText.setText(R.string.no_data);
        downPriceText.setText(R.string.no_data);
        protectPriceEdit.setText("");
        amountEdit.setText("");
        enableText.setText(R.string.no_data);

        fivePriceView.clear();
    }

    protected void initPriceInput() {
        // Price steps by 0.01 per add or subtract tap.
        protectPriceEdit.setInputType(HsAddSubEditText.HsEditTextInputType.TYPE_PRICE);
        protectPriceEdit.setHint("请输入最高买入价");
        protectPriceEdit.setStepLength(new BigDecimal("0.01"));
        protectPriceEdit.setActionListener(
                new HsAddSubEditText.Action() {

                    @Override
                    public void onTextChange(String text) {
                        // The enable amount depends on the price, so each price change triggers a
                        // new enable query as well as a submit-state check.
                        updateSubmitState();
                        queryEnableAmount();
                    }

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            keyboard.showKeyboard((EditText) v);
                        }
                    }
                });
    }

    /**
     * Fills the price only when the text parses as a double, so taps on non-numeric text such as a
     * no-data placeholder leave the price unchanged; a parse failure is logged.
     */
    private void fillPrice(String number) {
        try {
            Double.parseDouble(number);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            return;
        }
        protectPriceEdit.setText(number);
    }

    private void initPriceLabels() {
        View.OnClickListener listener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Label and value of each limit share one listener, so a tap on either
                        // fills the price with that limit.
                        if (v.getId() == R.id.label_up_price
                                || v.getId() == R.id.text_up_price) {
                            fillPrice(upPriceText.getText().toString());
                        } else if ((v.getId() == R.id.label_down_price || v.getId() == R.id.text_down_price)) {
                            fillPrice(downPriceText.getText().toString());
                        }
                    }
                };
        upPriceLabel.setOnClickListener(listener);
        downPriceLabel.setOnClickListener(listener);
        upPriceText.setOnClickListener(listener);
        downPriceText.setOnClickListener(listener);
    }

    protected void queryEnableAmount() {
        // Shows "--" before asking the presenter, so until the answer arrives amountForPosition
        // returns "" and submitEntrust treats the enable amount as unparseable.
        showEnableAmount("--");
        presenter.queryEnable(
                codeEdit.getInputStock(),
                accountSpinner.getSelectedAccount(),
                protectPriceEdit.getText(),
                entrustPropSpinner.getSelectedProp());
    }

    private void initAmountInput() {
        amountEdit.setInputType(HsAddSubEditText.HsEditTextInputType.TYPE_AMOUNT);
        amountEdit.setHint("输入数量");
        // Amount steps by 100 per tap; the amount does not feed the enable query, so only the
        // submit state is re-evaluated.
        amountEdit.setStepLength(new BigDecimal("100"));
        amountEdit.setActionListener(
                new HsAddSubEditText.Action() {

                    @Override
                    public void onTextChange(String text) {
                        updateSubmitState();
                    }

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            keyboard.showKeyboard((EditText) v);
                        }
                    }
                });
    }

    private void initPositionGroup() {
        positionGroup.setActionListener(
                new HsPositionGroup.Action() {

                    @Override
                    public void onPositionSelected(HsPositionGroup.Position p) {
                        // Position buttons share amountForPosition with the keyboard's special
                        // keys.
                        String amountStr = amountForPosition(p);
                        amountEdit.setText(amountStr);
                    }
                });
    }

    /**
     * Takes the displayed enable amount and rounds the fraction half up in float; e.g. 350 gives
     * 350, 175, 117 (116.67+0.5) or 88 (87.5+0.5) for all, half, one third and one fourth. A
     * result under 100 becomes 0, e.g. 150 at one fourth gives 38 and so 0. Non-numeric enable
     * text gives "". The result is not rounded to a multiple of 100.
     */
    protected String amountForPosition(HsPositionGroup.Position p) {
        long enableAmount;
        try {
            enableAmount = Long.parseLong(enableText.getText().toString());
        } catch (NumberFormatException e) {
            return "";
        }

        switch (p) {
            case POSITION_ALL:
                break;
            case POSITION_HALF:
                enableAmount = (long) (enableAmount / 2f + 0.5f);
                break;
            case POSITION_ONE_THIRD:
                enableAmount = (long) (enableAmount / 3f + 0.5f);
                break;
            case POSITION_ONE_FOURTH:
                enableAmount = (long) (enableAmount / 4f + 0.5f);
                break;
            default:
                return "";
        }

        if (enableAmount < 100) {
            enableAmount = 0;
        }
        return String.valueOf(enableAmount);
    }

    private void initHoldList() {
        recyclerAdapter = new TradeRecyclerViewAdapter(getContext());
        // Page type is passed to the adapter as given.
        recyclerAdapter.setPageType(403);
        titleRecyclerView.setAdapter(recyclerAdapter);
        titleRecyclerView.setOnItemMenuClickListener(
                new OnItemMenuClickListener() {
                    @Override
                    public void onItem(int size) {
                        // The callback argument is used as the row index: the cursor on holdData
                        // moves to that row, its code and exchange type are read and a code search
                        // is run for them, and the current quote is cleared.
                        holdData.setIndex(size);
                        String code = holdData.getString("stock_code");
                        String exchangeType = holdData.getString("exchange_type");
                        presenter.queryCodeSearch(code, exchangeType);
                        resetQuote();
                    }
                    @Override
                    public void onItemMenu(
                            TradeRecyclerViewAdapter adapter,
                            MenuItem2 clickItem,
                            int selectIndex,
                            int subIndex) {}
                });
    }

    private void initFivePrice() {
        fivePriceView.setPriceSelectedListener(
                new FivePriceInfoView.OnPriceSelected() {
                    @Override
                    public void onSelected(String price, int index) {
                        fillPrice(price);
                    }
                });
    }

    protected void initSubmitButton() {
        // The label is written once here; updateSubmitState rewrites it from tradeActionText on
        // each input change, with the order total appended when inputs are valid.
        tradeActionText = "买入";
        submitButton.setText(tradeActionText);
        submitButton.setBackgroundResource(R.drawable.t_trade_submit_buy_selector_bg);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEntrust();
            }
        });
    }

    /**
     * Each failed check disables the button and the keyboard's trade key together and returns, so
     * both always agree. The checks require a non-blank code, a price that parses above 0 and an
     * amount that parses as a long above 0.
     */
    protected void updateSubmitState() {
        submitButton.setText(tradeActionText);
        if (CommonUtils.isBlank(codeEdit.getCodeText())) {
            submitButton.setEnabled(false);
            keyboard.setTradeIsClickable(false);
            return;
        }

        if (CommonUtils.isBlank(protectPriceEdit.getText())) {
            submitButton.setEnabled(false);
            keyboard.setTradeIsClickable(false);
            return;
        }

        double price;
        try {
            price = Double.parseDouble(protectPriceEdit.getText());
            if (price <= 0) {
                submitButton.setEnabled(false);
                keyboard.setTradeIsClickable(false);
                return;
            }
        } catch (NumberFormatException e) {
            submitButton.setEnabled(false);
            keyboard.setTradeIsClickable(false);
            return;
        }

        if (CommonUtils.isBlank(amountEdit.getText())) {
            submitButton.setEnabled(false);
            keyboard.setTradeIsClickable(false);
            return;
        }

        long amount;
        try {
            amount = Long.parseLong(amountEdit.getText());
            if (amount <= 0) {
                submitButton.setEnabled(false);
                keyboard.setTradeIsClickable(false);
                return;
            }
        } catch (NumberFormatException e) {
            submitButton.setEnabled(false);
            keyboard.setTradeIsClickable(false);
            return;
        }

        submitButton.setEnabled(true);
        keyboard.setTradeIsClickable(true);
        // The total is price times amount, e.g. 1.5 and 200 give 300.0, formatted by
        // StockFormatter; codes starting with "42" get the total without the currency sign, others
        // get it after "￥".
        double totalMoney = price * amount;
        String totalMoneyStr = StockFormatter.formatScaled(totalMoney);
        if (codeEdit.getCodeText().startsWith("42")) {
            submitButton.setText(String.format("%s%s", tradeActionText, totalMoneyStr));
        } else {
            submitButton.setText(String.format("%s￥%s", tradeActionText, totalMoneyStr));
        }
    }

    protected void runOnUi(Runnable r) {
        // Posts only while the fragment is attached; a null activity during detach surfaces as a
        // caught NullPointerException, so the runnable is dropped and logged instead of crashing.
        if (isAdded()) {
            try {
                getActivity().runOnUiThread(r);
            } catch (NullPointerException npe) {
                LogUtils2.error("HSEXCEPTION", npe.getMessage());
            }
        }
    }

}
