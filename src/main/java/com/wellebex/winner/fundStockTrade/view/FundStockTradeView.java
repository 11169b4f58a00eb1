/*
 * Builds and drives a fund trading form: an account picker, a code field with a custom soft
 * keyboard and a search overlay, an amount field, quote, reference and balance rows, and a submit
 * button that leads to a confirmation dialog. The constructor creates a FundStockTradePresenter
 * bound to this view. Queries, selection and entrust calls go out to that presenter. Its results
 * come back through the FundStockTradeViewAction methods, which post view updates onto the main
 * looper. Subclasses supply the entrust direction, order property and code search mode. The
 * visibility of each optional section also decides whether the reset helpers clear it.
 */
package com.wellebex.winner.fundStockTrade.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.CustomListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.fundStockTrade.presenter.FundStockTradePresenter;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;
import com.wellebex.winner.trade.model.TypedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;
import com.wellebex.winner.trade.views.HsTradeCodeSearchLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class FundStockTradeView implements FundStockTradeViewAction{
    /**
     * 代码长度
     */
    private final int codeMaxLength = 6;
    /**
     *最大限制
     */
    private final int valueMaxLength = 15;

    private Activity activity;
    /**
     * Every presenter callback below posts its view work through this main-looper handler.
     * onDestroy removes any pending posts and then sets it to null.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private FundStockTradePresenter presenter;
    private View rootView;

    //账户标题
    private TextView accountText;
    private OptionsPickerView<AccountItem> accountPicker;
    private OptionsPickerView.OnOptionsSelectListener optionsSelectListener;

    //基金信息布局
    private LinearLayout fundQuoteInfoLayout;
    private TextView yesterdayNavValue;
    private TextView currentPriceValue;

    //代码布局
    private HsTradeCodeSearchLayout codeSearchLayout;
    private RelativeLayout codeEditLayout;
    private EditText codeEdit;
    /**
     * Kept so clearCodeFields can restore the hint after showSelectStock has blanked it.
     */
    private String codeHint = "";
    private TextView codeNameText;
    private ImageView clearCodeImage;
    private HsTradeCodeSearchLayout.CodeSearchLayoutListener codeSearchListener;

    //输入区域
    private RelativeLayout valueEditLayout;
    private TextView valueLabel;
    private EditText valueEdit;
    private ImageView clearValueImage;

    //参考数值
    private LinearLayout referenceValueLayout;
    private TextView enableLabel;
    private TextView enableValue;
    private Button enableGetAllButton;

    //可用余额
    private LinearLayout enableBalanceLayout;
    private TextView enableBalanceValue;

    //委托按钮
    private Button submitButton;
    /**
     * Created in initCodeViews and shared with initValueViews and the search layout. onDestroy
     * sets it to null, which is why dismissKeyboard and the show calls check it first.
     */
    private INewSoftKeyboard keyboard;


    /**
     * initCodeViews must run before initValueViews because it creates the keyboard that
     * initValueViews registers the amount field with. clickListener is a field initializer, so it
     * is already set when the init methods attach it. searchCodeFromTrade and getEntrustBs are
     * called from here, before any subclass fields are initialised, so their implementations must
     * not depend on subclass state.
     */
    public FundStockTradeView(Activity ac){
        activity = ac;
        rootView = LayoutInflater.from(activity).inflate(R.layout.fund_stock_trade_view,null);
        presenter = new FundStockTradePresenter(this);
        //初始化各区域视图
        initAccountPicker();
        initCodeViews();
        initFundQuoteViews();
        initValueViews();
        initReferenceViews();
        initSubmitButton();
    }


    /**
     * Asks the presenter to reload the accounts and update the available balance. The host can
     * call it again whenever fresh data is needed.
     */
    public void refresh() {
        presenter.loadAccounts();
        presenter.updateEnableBalance();
    }

    public View getRootView(){
        return rootView;
    }

    /**
     * 初始化账户选择器
     */
    private void initAccountPicker() {
        accountText = (TextView) rootView.findViewById(R.id.accountText);
        accountText.setOnClickListener(clickListener);
        optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Ignores a pick when the account list is missing or the index is past its end.
                // For example, with two accounts and options1 equal to 2, the method returns
                // without changing the label.
                if(presenter.getAccounts() == null || presenter.getAccounts().size() <= options1){
                    return;
                }
                setAccountText(presenter.getAccounts().get(options1).getPickerViewText());
            }
        };
        OptionsPickerView.OptionsPickerBuilder pickerBuilder = new OptionsPickerView.OptionsPickerBuilder(activity, optionsSelectListener);
        // Uses a custom layout with its own confirm and cancel buttons. Because outside taps
        // cannot cancel the dialog, those two buttons are the only way to close the picker.
        pickerBuilder.setGravity(Gravity.CENTER).setLineSpacingMultiplier(2.0F).setLayoutRes(R.layout.trade_account_pickerview, new CustomListener() {
            @Override
            public void customLayout(View v) {
                //                可以在这里自定义各种细节
                TextView ensure = (TextView)v.findViewById(R.id.account_finish);
                TextView cancel = (TextView)v.findViewById(R.id.account_cancel);
                ensure.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Hands the current wheel choice back through returnData, which reaches
                        // optionsSelectListener and updates the account label.
                        accountPicker.returnData(v);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        accountPicker.dismiss();
                    }
                });
            }
        }).isDialog(true).setOutSideCancelable(false);

        accountPicker = pickerBuilder.build();
    }

    /**
     * 基金净值信息
     */
    private void initFundQuoteViews() {
        fundQuoteInfoLayout = (LinearLayout) rootView.findViewById(R.id.fundQuoteInfoLayout);
        yesterdayNavValue = (TextView) rootView.findViewById(R.id.yesterdayNavValue);
        currentPriceValue = (TextView) rootView.findViewById(R.id.currentPriceValue);
    }

    /**
     * 初始化代码部分
     */
    private void initCodeViews() {

        codeSearchLayout = (HsTradeCodeSearchLayout) rootView.findViewById(R.id.codeSearchLayout);
        codeEditLayout = (RelativeLayout) rootView.findViewById(R.id.codeEditLayout);
        codeEdit = (EditText) rootView.findViewById(R.id.codeEdit);
        codeNameText = (TextView) rootView.findViewById(R.id.codeNameText);
        clearCodeImage = (ImageView) rootView.findViewById(R.id.clearCodeImage);
        codeEditLayout.setOnClickListener(clickListener);
        clearCodeImage.setOnClickListener(clickListener);
        keyboard = new SoftKeyboardManager(activity);
        keyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
            @Override
            public boolean onInputTextListener(String text) {
                // Acts only while the code field has focus. It returns true only on the
                // search-overlay branch, and false in every other case.
                boolean flag = false;
                if(codeEdit.hasFocus()) {
                    // Trade-search mode works in three cases. Blank text clears everything,
                    // including the code. Six or more characters query the first six: "1234567"
                    // becomes queryCode(true, "123456"). One to five characters keep the typed
                    // code but clear the name and all dependent fields.
                    if (searchCodeFromTrade()) {
                        if(CommonUtils.isBlank(text)){
                            clearInputs(true);
                        }else if(text.length() >= 6) {
                            presenter.queryCode(true,text.substring(0, 6));
                        }else{
                            clearInputs(false);
                        }
                    } else {

                        // Otherwise the search overlay opens with the typed text. Empty text opens
                        // nothing, but the listener still returns true.
                        if (!TextUtils.isEmpty(text)) {
                            codeSearchLayout.show(text);
                        }
                        flag = true;
                    }
                }
                return flag;
            }

            @Override
            public void onTouchListener(View view, MotionEvent motionEvent) {

            }

            @Override
            public void onKeyboardVisibleChange(boolean b) {

            }

            @Override
            public void onSpecialKeyClick(int type) {

            }

            @Override
            public void onOkClick(boolean b) {

            }
        });
        //搜索布局
        codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {
            @Override
            public void onClear() {
                // Hides the overlay and clears the code together with every dependent field.
                codeSearchLayout.setVisibility(View.GONE);
                clearInputs(true);
            }

            @Override
            public void onCancel() {
                codeSearchLayout.setVisibility(View.GONE);
                // Moves the keyboard back to the code field, but only if it is still showing.
                if(keyboard != null && keyboard.isShowing()){
                    keyboard.showKeyboard(codeEdit);
                }
            }

            @Override
            public void onCodeChanged(String arg) {
                if(!TextUtils.isEmpty(arg)){
                    // Overlay queries pass false, which sets them apart from the trade-path query
                    // that passes true.
                    presenter.queryCode(false,arg);
                }
            }

            @Override
            public void onItemSelected(SecurityItem item) {
                // The overlay closes before the chosen item is passed to the presenter.
                codeSearchLayout.setVisibility(View.GONE);
                presenter.onSecuritySelected(item);
            }
        };
        codeSearchLayout.setKeyBoard(keyboard);
        codeSearchLayout.setCodeSearchLayoutListener(codeSearchListener);
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field is focused and not blank. Losing focus
                // always hides it.
                if (hasFocus && !CommonUtils.isBlank(getText(codeEdit))) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 输入类型取决于代码的查询方式
        final TypedInputWatcher codeWatcher = new TypedInputWatcher(searchCodeFromTrade() ? 1 : 3,codeMaxLength);
        codeWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence text) {
                updateSubmitEnabled();
            }
        });
        codeEdit.addTextChangedListener(codeWatcher);
        keyboard.addEditText(codeEdit, codeMaxLength);
    }

    /**
     * 参考部分
     */
    private void initReferenceViews() {
        referenceValueLayout = (LinearLayout) rootView.findViewById(R.id.referenceValueLayout);
        enableLabel = (TextView) rootView.findViewById(R.id.enableLabel);
        enableValue = (TextView) rootView.findViewById(R.id.enableValue);
        enableGetAllButton = (Button) rootView.findViewById(R.id.enableGetAll);
        enableGetAllButton.setOnClickListener(clickListener);
        enableBalanceLayout = (LinearLayout) rootView.findViewById(R.id.enableBalanceLayout);
        enableBalanceValue = (TextView) rootView.findViewById(R.id.enableBalanceValue);
    }

    /**
     * 委托按钮
     */
    private void initSubmitButton() {
        submitButton = (Button) rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
        String entrustBsContent = getEntrustBs();
        if(!CommonUtils.isBlank(entrustBsContent) && entrustBsContent.equals("")){
            submitButton.setBackground(activity.getResources().getDrawable(R.drawable.t_trade_submit_sell_selector_bg));
        }

    }

    /**
     * 设置账户
     * @param account
     */
    private void setAccountText(String account){
        accountText.setText(account);
    }

    private String getText(TextView textView) {
        return textView.getText().toString();
    }

    private void updateSubmitEnabled() {
        // Enables submit only when both the code and the amount are non-blank. Both fields'
        // watchers call this on every change.
        submitButton.setEnabled(!CommonUtils.isBlank(getText(codeEdit)) && !CommonUtils
                .isBlank(getText(valueEdit)));
    }

    /**
     * 输入部分
     */
    private void initValueViews() {
        valueEditLayout = (RelativeLayout) rootView.findViewById(R.id.valueEditLayout);
        valueLabel = (TextView) rootView.findViewById(R.id.valueLabel);
        valueEdit = (EditText) rootView.findViewById(R.id.valueEdit);
        clearValueImage = (ImageView) rootView.findViewById(R.id.clearValueImage);
        valueEditLayout.setOnClickListener(clickListener);
        clearValueImage.setOnClickListener(clickListener);
        valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(valueMaxLength)});
        valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommonUtils.isBlank(getText(valueEdit))) {
                    clearValueImage.setVisibility(View.VISIBLE);
                } else {
                    clearValueImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here the clear icon follows the text length whether or not the field has focus,
                // and then the submit state is rechecked.
                if (s.length() > 0) {
                    clearValueImage.setVisibility(View.VISIBLE);
                }else {
                    clearValueImage.setVisibility(View.INVISIBLE);
                }
                updateSubmitEnabled();
            }
        });
        keyboard.addEditText(valueEdit, 0);
    }

    /**
     * One listener handles every clickable control in the form, choosing the action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.accountText) {
                // Opening the picker also closes the soft keyboard.
                if (accountPicker != null && !accountPicker.isShowing()) {
                    accountPicker.show(Gravity.BOTTOM);
                    dismissKeyboard();
                }
            } else if (id == R.id.codeEditLayout) {
                // A tap on the surrounding layout is forwarded to the field inside it.
                simulateTouch(codeEdit);
            } else if (id == R.id.valueEditLayout) {
                simulateTouch(valueEdit);
            } else if (id == R.id.clearCodeImage) {
                clearInputs(true);

            } else if (id == R.id.clearValueImage) {
                clearValueField();
            } else if (id == R.id.submit) {
                // Skips the click when ClickUtils.isFastClick reports a repeat for this id.
                if(ClickUtils.isFastClick(id)){
                    return;
                }
                // The confirmation dialog appears only after checkInput passes, and the keyboard
                // is closed first.
                if (checkInput()) {
                    dismissKeyboard();
                    showEntrustConfirm();
                }
            } else if (id == R.id.enableGetAll) {
                // Copies the displayed available amount into the amount field and puts the cursor
                // at its end.
                String enableAmount = getText(enableValue);
                if (!CommonUtils.isBlank(enableAmount) && !"".equals(enableAmount)) {
                    String value = enableAmount.replace("", "");
                    valueEdit.setText(value);
                    valueEdit.setSelection(value.length());
                }
            }

        }
    };

    private void simulateTouch(View v) {
        // Builds a single ACTION_UP event stamped with the current uptime and dispatches it
        // straight to the view.
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, v.getLeft(), v.getTop(), 0);
        v.dispatchTouchEvent(motionEvent);
    }

    /**
     * true wipes the code, its hint state and the name. false keeps the typed code and clears only
     * the name. Both then reset quote info, the amount and the reference value.
     */
    private void clearInputs(boolean isClearCode) {
        if(isClearCode){
            clearCodeFields();
        }else{
            codeNameText.setText("");
        }

        resetFundQuoteInfo();
        clearValueField();
        resetReferenceValue();
    }
    /**
     * 清空代码框
     */
    private void clearCodeFields() {
        codeEdit.setText("");
        codeEdit.setHint(codeHint);
        codeNameText.setText("");
        clearCodeImage.setVisibility(View.INVISIBLE);
    }

    private void resetFundQuoteInfo() {
        // Clears only when the quote section is visible. A hidden section keeps its old text.
        if(displayFundQuoteInfo()) {
            yesterdayNavValue.setText("");
            currentPriceValue.setText("");
        }
    }


    private void clearValueField() {
        valueEdit.setText("");
    }

    private void resetReferenceValue() {
        // Clears only when the reference section is visible, and also hides the get-all button.
        if(displayReferenceValue()) {
            enableValue.setText("");
            enableGetAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * 检查输入
     * @return
             */
    private boolean checkInput() {
        // Checks run in this order and stop at the first failure, which shows a toast: account,
        // then a positive amount (validated against the amount label), then the code. The code in
        // the field must exactly match the presenter's selected security, so editing the code
        // after picking one fails the check.
        if(CommonUtils.isBlank(getCurrentStockAccount())){
            showToast("");
            return false;
        }
        String message = InputValidator.getPositiveCheckMessage(getText(valueLabel), getText(valueEdit));
        if (message != null) {
            showToast(message);
            return false;
        }
        if(presenter.getSecurity() != null && getText(codeEdit).equals(presenter.getSecurity().getCode())) {
            return true;
        }
        showToast(activity.getString(R.string.hs_fund_no_code_or_account_not_trade));
        return false;
    }

    /**
     * 委托确认
     */
    private void showEntrustConfirm() {
        // checkInput has already ensured the security is not null. The amount is captured when the
        // dialog opens, so later edits do not change what gets entrusted.
        final SecurityItem securityItem = presenter.getSecurity();
        final String value = getText(valueEdit);
        OnDialogClickListener onClickListener = new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                presenter.entrust(value);
            }
        };
        ListDialog mListDialogAsset = DialogHelper.showListDialog("", null, onClickListener,
                activity, getEntrustConfirmInfo(getCurrentStockAccount(), securityItem.getCode(), securityItem.getName(), value),null).build();
        mListDialogAsset.show();
    }



    public void initCodeHint(String hint) {
        // Stored so that clearing the code field can bring the same hint back.
        codeHint = hint;
        codeEdit.setHint(codeHint);
    }
    public void initValueText(String text) {
       valueLabel.setText(text);
       valueEdit.setHint("" + text);
    }

    public void initReferenceText(String text) {
        enableLabel.setText(text);
    }

    public void initSubmitText(String text) {
        submitButton.setText(text);
    }

    public void setOfflowFundInfoVisibility(boolean flag){
        // These setters control display as well as clearing, because the reset helpers check the
        // matching display method.
        fundQuoteInfoLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setReferenceVisibility(boolean flag) {
        referenceValueLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
    public void setEnableBalanceVisibility(boolean flag) {
        enableBalanceLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void onDestroy(){
        // The keyboard is dismissed before the reference is dropped. Pending posts are removed so
        // queued updates no longer touch the views, and the presenter is released last.
        dismissKeyboard();
        keyboard = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        presenter.onDestroy();
    }


    /**
     * 关闭键盘
     */
    public void dismissKeyboard(){
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    @Override
    public boolean isAlive() {
        // A null activity short-circuits to false before the lifecycle checks run.
        return (activity != null && !activity.isFinishing()) && !activity.isDestroyed();
    }

    @Override
    public void initAccountView(final List<AccountItem> args) {
        // A null or empty list leaves the picker as it was. Otherwise the picker gets the data,
        // and the label shows the picker's currently selected entry.
        if(args == null || args.isEmpty()) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                accountPicker.setPicker(args);
                setAccountText(args.get(accountPicker.getSelectedPosition()).getPickerViewText());
            }
        });
    }


    @Override
    public void showToast(String msg) {
        if(!CommonUtils.isBlank(msg)){
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void showCodeQueryResult(final List<SecurityItem> args) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hands the query results to the search overlay on the main thread.
                codeSearchLayout.setData(args);
            }
        });
    }

    @Override
    public void showSelectStock(final SecurityItem arg) {
        if(arg == null){
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the hint and writes the code, which fires the code watcher and rechecks
                // submit. Focus then moves to the amount field, and the keyboard follows only if
                // it is showing.
                codeEdit.setHint("");
                codeEdit.setText(arg.getCode());
                codeNameText.setText(arg.getName());
                valueEdit.requestFocus();
                if(keyboard!= null && keyboard.isShowing()){
                    keyboard.showKeyboard(valueEdit);
                }
            }
        });
    }

    @Override
    public void showCodeLinkageAccount(final int position) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // position must be a valid index into the presenter's account list. The picker
                // wheel and the label are both moved to it.
                accountPicker.setSelectOptions(position);
                setAccountText(presenter.getAccounts().get(position).getPickerViewText());
            }
        });
    }

    @Override
    public void showYesterdayNav(final String arg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                yesterdayNavValue.setText(arg);
            }
        });
    }

    @Override
    public void showCurrentPrice(final String arg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                currentPriceValue.setText(arg);
            }
        });
    }
    @Override
    public void showReferenceValue(final String arg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // "1500" parses above zero, so the get-all button shows. "0" hides it. A null or
                // non-numeric value throws, which hides the button and leaves the text empty.
                String value = "";
                try {
                    double  enable = Double.parseDouble(arg);;
                    value = StockFormatter.formatInteger(enable);
                    enableGetAllButton.setVisibility(enable > 0 ? View.VISIBLE : View.GONE);
                }catch (Exception ex){
                    enableGetAllButton.setVisibility(View.GONE);
                    value = "";
                }
                enableValue.setText(value);
            }
        });
    }

    @Override
    public void showEnableBalance(final String arg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A value that cannot be parsed leaves the balance text empty.
                String value = "";
                try{
                    double  enable = Double.parseDouble(arg);
                    value = StockFormatter.formatDecimal2(enable);
                }catch (Exception ex){

                }
                enableBalanceValue.setText(value);
            }
        });
    }
    @Override
    public ArrayList<ListDialogItem> getEntrustConfirmInfo(String account, String stockCode, String stockName,
                                                           String entrustAmount) {
        // Builds four rows in a fixed order: account, code, name and amount. The amount row is
        // labelled with the current amount-field label.
        ArrayList<ListDialogItem> list = new ArrayList<>();
        ListDialogItem item = new ListDialogItem("", account);
        list.add(item);

        item = new ListDialogItem("", stockCode);
        list.add(item);

        item = new ListDialogItem("", stockName);
        list.add(item);

        item = new ListDialogItem(getText(valueLabel), entrustAmount);
        list.add(item);
        return list;
    }

    @Override
    public void showEntrustResultDialog(boolean flag, String errorMsg) {
        String confirm = null;
        EntrustResultDialog.OnResultClickListener okListener = null;
        EntrustResultDialog.OnResultClickListener cancelListener = null;
        String content = "";
        // On success every input is cleared, and the OK action opens the trade activity. On
        // failure the cancel action is set up to resubmit.
        if (flag) {
            //清空选项
            clearInputs(true);
            content = "";
            confirm = "";
            okListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog arg0) {
                    Intent intent = new Intent();
                    intent.putExtra("", 1);
                    ActivityRouter.openTradeActivity(activity, "", intent);
                }
            };

        } else {

            content = "";
            confirm = "";
            cancelListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog arg0) {
                    // Reads the amount field at click time rather than reusing the earlier
                    // captured value. Because a failure does not clear the inputs, both are
                    // normally the same.
                    presenter.entrust(getText(valueEdit));
                }
            };

        }
        DialogHelper.showEntrustResultDialog(activity, flag, errorMsg, content, okListener, confirm, cancelListener);
    }

    @Override
    public String getCurrentStockAccount() {
        // The account is parsed from the displayed picker label, so it stays blank until
        // setAccountText has run.
        return AccountUtils.getStockAccount(getText(accountText));
    }

    @Override
    public boolean displayFundQuoteInfo() {
        // Reads the live visibility, so the result follows the latest visibility setter call.
        return fundQuoteInfoLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean displayEnableBalance() {
        return enableBalanceLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean displayReferenceValue() {
        return referenceValueLayout.getVisibility() == View.VISIBLE;
    }
}
