/*
 * Runs a form screen for an account, a security code and an amount, with the work split between
 * this fragment and a DebtToEquityPresenter. The user picks an account from a bottom picker. The
 * user types a code on a custom soft keyboard, which opens a search layout. The presenter answers
 * the queries and keeps the selected security. The presenter's callbacks (accounts, search
 * results, selection, available amount) are posted through a Handler before they touch any view.
 * Submitting validates the inputs and shows a confirmation list. Confirming passes the amount to
 * the presenter, which reports back through a result dialog that either opens another trade screen
 * or retries. Subclasses change only the label getters and getEntrustProp.
 */
package com.wellebex.trade.other.zhuanguhuishou;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.other.R;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.CustomListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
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

/**
 * Implements DebtToEquityViewAction so the presenter can read the current inputs and push results.
 * Validation, dialogs and submission are shared by every subclass.
 */
public class DebtToEquityFragment extends AbstractBaseFragment implements DebtToEquityViewAction {
    /**
     * Created in initContent, so it is null before then; setUserVisibleHint checks for null
     * because it can be called earlier.
     */
    private DebtToEquityPresenter presenter;

    protected OptionsPickerView<AccountItem> accountPicker;
    /**
     * Created with the fragment, so it is bound to the Looper of the thread that built the
     * fragment. Presenter callbacks post through it to update views. onDestroy clears it and sets
     * it to null.
     */
    protected Handler handler = new Handler();

    protected TextView accountText;
    protected HsTradeCodeSearchLayout codeSearchLayout;

    protected RelativeLayout codeEditLayout;
    protected TextView codeLabel;
    protected EditText codeEdit;
    protected TextView codeNameText;
    protected ImageView clearCodeImage;

    protected RelativeLayout valueEditLayout;
    protected TextView valueLabel;
    protected EditText valueEdit;
    protected ImageView clearValueImage;

    protected LinearLayout enableLayout;
    protected TextView enableLabel;
    protected TextView enableAmountText;
    protected Button enableGetAllButton;

    protected Button submitButton;

    /**
     * One custom keyboard serves both edit fields. It is set to null in onDestroy, which is why
     * hideKeyboard checks for null.
     */
    protected INewSoftKeyboard keyboard;
    protected HsTradeCodeSearchLayout.CodeSearchLayoutListener codeSearchListener;
    protected OptionsPickerView.OnOptionsSelectListener optionsSelectListener;

    /**
     * A single listener for every clickable view, dispatched on the view id. onCreateContentView
     * registers it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.accountText) {
                // Ignores the tap while the picker is not built yet or is already on screen, so a
                // second tap does not show it again.
                if (accountPicker == null || accountPicker.isShowing()) {
                    return;
                }
                accountPicker.show(Gravity.BOTTOM);
                hideKeyboard();
            } else if (id == R.id.codeEditLayout) {
                // A tap on the surrounding layout is forwarded as a synthetic touch, so it acts
                // like a tap on the edit field itself.
                touchView(codeEdit);
            } else if (id == R.id.valueEditLayout) {
                touchView(valueEdit);
            } else if (id == R.id.clearCodeImage) {
                // Clearing the code resets the whole form, including the amount and the
                // available-amount display.
                resetInputs();
            } else if (id == R.id.clearValueImage) {
                clearValueInput();
            } else if (id == R.id.submit) { // 提交
                // isFastClick is keyed by the button id and drops repeated taps, so a double tap
                // does not open two confirmation dialogs.
                if (ClickUtils.isFastClick(id)) {
                    return;
                }

                if (validateInputs()) {
                    hideKeyboard();
                    showConfirmDialog();
                }
            } else if (id == R.id.enableGetAll) { // 可转债可转金额全部转入
                // The text is "--" after resetEnableAmount, empty after a failed parse in
                // showEnableAmount, or a formatted number. Only the last case fills the field.
                String assets = textOf(enableAmountText);

                if (!CommonUtils.isBlank(assets) && !"--".equals(assets)) {
                    // Thousands separators are stripped so the amount field gets plain digits,
                    // e.g. "12,300" becomes "12300". The caret is then placed after the last
                    // digit.
                    assets = assets.replace(",", "");
                    valueEdit.setText(assets);
                    valueEdit.setSelection(assets.length());
                }
            }
        }
    };

    /**
     * Only binds views and attaches clickListener. initContent reads these fields, so it must run
     * after this method.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debt_to_equity, container, false);

        codeSearchLayout = (HsTradeCodeSearchLayout) view.findViewById(R.id.codeSearchLayout);
        accountText = (TextView) view.findViewById(R.id.accountText);
        accountText.setOnClickListener(clickListener);

        codeEditLayout = (RelativeLayout) view.findViewById(R.id.codeEditLayout);
        codeLabel = (TextView) view.findViewById(R.id.codeLabel);
        codeEdit = (EditText) view.findViewById(R.id.codeEdit);
        codeNameText = (TextView) view.findViewById(R.id.codeNameText);
        clearCodeImage = (ImageView) view.findViewById(R.id.clearCodeImage);

        codeEditLayout.setOnClickListener(clickListener);
        clearCodeImage.setOnClickListener(clickListener);

        valueEditLayout = (RelativeLayout) view.findViewById(R.id.valueEditLayout);
        valueLabel = (TextView) view.findViewById(R.id.valueLabel);
        valueEdit = (EditText) view.findViewById(R.id.valueEdit);
        clearValueImage = (ImageView) view.findViewById(R.id.clearValueImage);

        valueEditLayout.setOnClickListener(clickListener);
        clearValueImage.setOnClickListener(clickListener);

        enableLayout = (LinearLayout) view.findViewById(R.id.enableLayout);
        enableLabel = (TextView) view.findViewById(R.id.enableLabel);
        enableAmountText = (TextView) view.findViewById(R.id.enableTv);
        enableGetAllButton = (Button) view.findViewById(R.id.enableGetAll);
        enableGetAllButton.setOnClickListener(clickListener);

        submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
        return view;
    }

    /**
     * Order matters here. The presenter must exist before any listener calls it. setupCodeInput
     * creates the keyboard that setupValueInput registers valueEdit with. The picker is built
     * before loadAccounts, whose answer goes into accountPicker.
     */
    @Override
    protected void initContent() {
        presenter = new DebtToEquityPresenter(this);

        // 设置帐号选择
        setupAccountPicker();

        // 设置代码输入
        setupCodeInput();

        // 设置金额输入
        setupValueInput();

        String numLabel = getCodeInputLabel();
        codeLabel.setText(numLabel);
        codeEdit.setHint("" + numLabel);

        String amountLabel = getAmountInputLabel();
        valueLabel.setText(amountLabel);
        valueEdit.setHint("" + amountLabel);

        String assetsLabel = getEnableAmountLabel();
        enableLabel.setText(assetsLabel);

        presenter.loadAccounts();
    }

    /**
     * Creates the soft keyboard and connects it to the code search layout. Typed code text opens
     * the search, and picking a result is forwarded to the presenter.
     */
    private void setupCodeInput() {
        keyboard = new SoftKeyboardManager(getContext());
        keyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {
            @Override
            public void onOkClick(boolean isShow) {

            }

            @Override
            public void onKeyboardVisibleChange(boolean isShow) {

            }

            @Override
            public void onSpecialKeyClick(int key) {

            }

            @Override
            public boolean onInputTextListener(String s) {
                // Returns true only while codeEdit has focus, and opens the search layout with any
                // non-empty text. For valueEdit it returns false.
                if (codeEdit.hasFocus()) {
                    if (!TextUtils.isEmpty(s)) {
                        codeSearchLayout.show(s);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchListener(View view, MotionEvent motionEvent) {

            }
        });

        codeSearchListener = new HsTradeCodeSearchLayout.CodeSearchLayoutListener() {
            @Override
            public void onClear() {
                // Clearing the search hides it and resets the whole form, the same as the
                // clear-code icon.
                codeSearchLayout.setVisibility(View.GONE);
                resetInputs();
            }

            @Override
            public void onCancel() {
                codeSearchLayout.setVisibility(View.GONE);
                // After the search is cancelled, a keyboard that is still showing is attached to
                // codeEdit again.
                if (keyboard.isShowing()) {
                    keyboard.showKeyboard(codeEdit);
                }
            }

            @Override
            public void onCodeChanged(String s) {
                // Empty text is never queried. Results come back through showCodeQueryResult.
                if (!TextUtils.isEmpty(s)) {
                    presenter.queryCode(s);
                }
            }

            @Override
            public void onItemSelected(SecurityItem entity) {
                // The presenter keeps the chosen security. getCurrentStock reads it back from
                // there.
                codeSearchLayout.setVisibility(View.GONE);
                presenter.onStockSelected(entity);
            }
        };

        codeSearchLayout.setKeyBoard(keyboard);
        codeSearchLayout.setCodeSearchLayoutListener(codeSearchListener);

        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and holds non-blank text.
                if (hasFocus && !CommonUtils.isBlank(textOf(codeEdit))) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        TypedInputWatcher codeWatcher = new TypedInputWatcher(3, 6);
        // Every notification from the watcher's size listener re-checks whether submit can be
        // enabled.
        codeWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                updateSubmitEnabled();
            }
        });

        codeEdit.addTextChangedListener(codeWatcher);
        keyboard.addEditText(codeEdit, 6);
    }

    private void setupValueInput() {
        // Caps the amount at 15 characters.
        valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommonUtils.isBlank(textOf(valueEdit))) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the focus listener, this shows the clear icon whenever there is text,
                // whether or not the field has focus.
                if (s.length() > 0) {
                    clearValueImage.setVisibility(View.VISIBLE);
                } else {
                    clearValueImage.setVisibility(View.INVISIBLE);
                }

                // An empty amount or one with a leading zero disables submit at once, e.g. "0" or
                // "05". An amount such as "50" goes on to updateSubmitEnabled, which also needs
                // code text.
                if (TextUtils.isEmpty(s) || s.toString().startsWith("0")) {
                    submitButton.setEnabled(false);
                    return;
                }

                updateSubmitEnabled();
            }
        });

        // Registers the amount field with the same keyboard. codeEdit was registered in
        // setupCodeInput.
        keyboard.addEditText(valueEdit, 0);
    }

    /**
     * Posted to the handler. position must be a valid index into getAccounts(), because it sets
     * both the picker and the displayed account text.
     */
    @Override
    public void showCodeLinkageAccount(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                accountPicker.setSelectOptions(position);
                setAccountText(getAccounts().get(position).getPickerViewText());
            }
        });
    }

    /**
     * Builds the account picker with a custom layout whose finish and cancel views drive the
     * picker. Choosing an option only changes accountText, which getCurrentStockAccount later
     * parses.
     */
    private void setupAccountPicker() {
        optionsSelectListener = new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // An index outside the current account list is ignored and leaves the displayed
                // account unchanged.
                if (getAccounts() == null || getAccounts().size() <= options1) {
                    return;
                }

                setAccountText(getAccounts().get(options1).getPickerViewText());
            }
        };

        OptionsPickerView.OptionsPickerBuilder builder =
                new OptionsPickerView.OptionsPickerBuilder(getActivity(), optionsSelectListener);
        builder.setGravity(Gravity.CENTER)
                .setLineSpacingMultiplier(2.0f)
                .setLayoutRes(R.layout.trade_account_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView finishTv = (TextView) v.findViewById(R.id.account_finish);
                        TextView cancelTv = (TextView) v.findViewById(R.id.account_cancel);

                        finishTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The accountPicker field is only assigned after build() returns.
                                // This works because the click happens later, when the field is
                                // already set.
                                accountPicker.confirm(v);
                            }
                        });

                        cancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                accountPicker.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(true)
                .setCyclic(false);

        accountPicker = builder.build();
    }

    /**
     * Becoming visible reloads the accounts if none are loaded yet. Becoming hidden dismisses the
     * custom keyboard.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (presenter != null && presenter.getAccounts() == null) {
                presenter.loadAccounts();
            }
        } else {
            hideKeyboard();
        }
    }

    private String textOf(TextView view) {
        return view.getText().toString();
    }

    private void resetInputs() {
        clearCodeInput();
        clearValueInput();
        resetEnableAmount();
    }

    /**
     * Puts back the hint that showSelectStock blanks, and clears the security name shown next to
     * the code.
     */
    private void clearCodeInput() {
        codeEdit.setText("");
        codeEdit.setHint("" + getCodeInputLabel());
        codeNameText.setText("");
        clearCodeImage.setVisibility(View.INVISIBLE);
    }

    private void clearValueInput() {
        valueEdit.setText("");
    }

    /**
     * "--" is the placeholder that the get-all click handler checks for. The get-all button is
     * hidden until showEnableAmount reports a positive amount.
     */
    private void resetEnableAmount() {
        enableAmountText.setText("--");
        enableGetAllButton.setVisibility(View.GONE);
    }


    /**
     * Builds a single ACTION_UP event at the view's left/top position, which is in its parent's
     * coordinates, and dispatches it straight to the view.
     */
    private void touchView(View hitView) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, hitView.getLeft(),
                hitView.getTop(), 0);
        hitView.dispatchTouchEvent(event);
    }

    /**
     * Uses the same leading-zero rule as the amount watcher. For example, code "600000" with
     * amount "100" enables submit, but amount "0100" does not.
     */
    private void updateSubmitEnabled() {
        submitButton.setEnabled(!CommonUtils.isBlank(textOf(codeEdit))
                && !CommonUtils.isBlank(textOf(valueEdit))
                && !textOf(valueEdit).startsWith("0"));
    }

    /**
     * Checks run in order and stop at the first failure, with a toast: account, then the
     * positive-number check (InputValidator returns null when the amount is valid), then the code.
     * The typed code must equal the selected security's code, so a code typed without picking it
     * from the search fails. For example, a selected "110030" that is edited to "110031" is
     * rejected.
     */
    private boolean validateInputs() {
        String label = getAmountInputLabel();

        if (CommonUtils.isBlank(getCurrentStockAccount())) {
            showToast(getString(R.string.hs_tother_gudong_account_not_null));
            return false;
        }

        // 正整数校验
        String checkMsg = InputValidator.getPositiveCheckMessage(label, textOf(valueEdit));

        if (null != checkMsg) {
            showToast(checkMsg);
            return false;
        }

        if (getCurrentStock() == null
                || !textOf(codeEdit).equals(getCurrentStock().getCode())) {

            showToast(getString(R.string.hs_tother_no_this_code_or_unsupport_stock_trade));
            return false;
        }
        return true;
    }

    private void setAccountText(String text) {
        accountText.setText(text);
    }

    /**
     * Only called after validateInputs has passed, so getCurrentStock() is not null here. The
     * amount is read once and held in a final variable, so edits made while the dialog is open do
     * not change what is submitted.
     */
    private void showConfirmDialog() {
        final SecurityItem stockEntity = getCurrentStock();
        final String assets = textOf(valueEdit);
        String accountCode = getCurrentStockAccount();
        List<ListDialogItem> infoLists = new ArrayList<>();
        infoLists.add(new ListDialogItem("", accountCode));
        String label = getEntrustLabel();
        infoLists.add(new ListDialogItem(label + "", stockEntity.getCode()));
        infoLists.add(new ListDialogItem(label + "", stockEntity.getName()));
        infoLists.add(new ListDialogItem(label + "", assets + ""));

        DialogHelper.showListDialog("", null, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                // Confirming submits the amount read when the dialog was built.
                presenter.submitEntrust(assets);
            }
        }, getContext(), infoLists, null).create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The keyboard is hidden before its reference is dropped. Pending posted view updates are
        // removed before the handler is set to null, and then the presenter is released.
        hideKeyboard();
        keyboard = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        presenter.release();
    }

    public void hideKeyboard() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    @Override
    public boolean isAlive() {
        // Counts as alive only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void showToast(String msg) {
        // Blank messages and messages sent while the fragment is not visible to the user are
        // dropped.
        if (CommonUtils.isBlank(msg) || !getUserVisibleHint()) {
            return;
        }

        ToastUtil.showShortToast(msg);
    }

    @Override
    public String getCurrentStockAccount() {
        // The account code comes from the displayed account text, so whatever setAccountText last
        // wrote decides which account is used.
        return AccountUtils.getAccountCode(textOf(accountText));
    }

    @Override
    public SecurityItem getCurrentStock() {
        return presenter.getSelectedStock();
    }

    @Override
    public List<AccountItem> getAccounts() {
        return presenter.getAccounts();
    }

    @Override
    public void initAccountView(final List<AccountItem> accountList) {
        // A null or empty list leaves the picker and the account text as they are.
        if (accountList == null || accountList.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                accountPicker.setItems(accountList);
                // After setItems, the picker's selected index chooses which account text is shown.
                setAccountText(accountList.get(accountPicker.getSelectedIndex()).getPickerViewText());
            }
        });
    }

    @Override
    public void showCodeQueryResult(final List<SecurityItem> items) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeSearchLayout.setData(items);
            }
        });
    }

    @Override
    public void showSelectStock(final SecurityItem item) {
        if (item == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Blanks the hint, fills in the code and name, and moves focus to the amount
                // field. The keyboard is moved to the amount field only if it is already showing
                // and the fragment is visible.
                codeEdit.setHint("");
                codeEdit.setText(item.getCode());
                codeNameText.setText(item.getName());
                valueEdit.requestFocus();

                if (getUserVisibleHint() && keyboard.isShowing()) {
                    keyboard.showKeyboard(valueEdit);
                }
            }
        });
    }

    /**
     * Parses the amount as a double. On success the formatted value is shown, and the get-all
     * button appears only if the amount is above zero, e.g. "12300" shows it and "0" hides it. A
     * value that does not parse, null included, shows empty text and hides the button.
     */
    @Override
    public void showEnableAmount(final String assets) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                double amount;
                String result;

                try {
                    amount = Double.parseDouble(assets);
                    result = StockFormatter.formatInteger(amount);
                    enableGetAllButton.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    result = "";
                    enableGetAllButton.setVisibility(View.GONE);
                }

                enableAmountText.setText(result);
            }
        });
    }

    /**
     * On success the form is reset and the positive action opens a trade activity with tradeType
     * 1. On failure the negative action resubmits the current amount text, which may differ from
     * the amount that was confirmed.
     */
    @Override
    public void showEntrustResultDialog(boolean isSuccess, String msg) {
        String positiveStr = "";
        EntrustResultDialog.OnResultClickListener positiveListener = null;
        String negativeStr = "";
        EntrustResultDialog.OnResultClickListener negativeListener = null;

        if (isSuccess) {
            resetInputs();
            positiveStr = "";
            positiveListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", 1);
                    ActivityRouter.openTradeActivity(getContext(), "1-21-4-9", intent);
                }
            };
        } else {
            negativeStr = "";
            negativeListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    presenter.submitEntrust(textOf(valueEdit));
                }
            };
        }
        DialogHelper.showEntrustResultDialog(getActivity(), isSuccess, msg, positiveStr, positiveListener, negativeStr, negativeListener);
    }

    /**
     * The four label getters are hooks that subclasses override. initContent, clearCodeInput,
     * validateInputs and showConfirmDialog read them.
     */
    @Override
    public String getCodeInputLabel() {
        return "";
    }

    @Override
    public String getAmountInputLabel() {
        return "";
    }

    @Override
    public String getEnableAmountLabel() {
        return "";
    }

    @Override
    public String getEntrustLabel() {
        return "";
    }

    /**
     * The base entrust property. BondsSoldBackFragment overrides it with "8".
     */
    @Override
    public String getEntrustProp() {
        return "7";
    }
}
