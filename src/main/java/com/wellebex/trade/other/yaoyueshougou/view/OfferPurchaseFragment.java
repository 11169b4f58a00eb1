/*
 * Hosts the tender-offer acceptance form: the user picks a shareholder account, types a six-digit
 * offer code, picks an offer from the list, enters a price and an amount, and submits after a
 * confirmation dialog. Input goes to OfferPurchasePresenter, which holds the loaded accounts, the
 * resolved code info and the offer list. The presenter reports back through the view-action
 * methods at the end, which mostly post their UI work onto a main-looper handler. The resolved
 * code's market decides whether a typed price is needed, and that one check controls the picker,
 * the submit button, validation, the confirmation rows and the price that is sent.
 */
package com.wellebex.trade.other.yaoyueshougou.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.SoftKeyboardManager;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.yaoyueshougou.model.CodeInfo2;
import com.wellebex.trade.other.yaoyueshougou.model.OfferInfo;
import com.wellebex.trade.other.yaoyueshougou.presenter.OfferPurchasePresenter;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.CustomListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.TypedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 要约收购
 */
public class OfferPurchaseFragment extends AbstractBaseFragment implements OfferPurchaseViewAction {

    /**
     * Root view inflated in onCreateContentView; every init method finds its children through it,
     * so none of them may run before inflation.
     */
    private View contentView;

    /**
     * Created in initContent and released in onDestroy; the fragment reads accounts, code info and
     * offer infos back from it instead of keeping its own copies.
     */
    private OfferPurchasePresenter presenter;

    /**
     * Custom keyboard shared by the code, price and amount edits; it is created in initCodeViews,
     * which must therefore run before initPriceViews and initAmountViews register their edits with
     * it.
     */
    private SoftKeyboardManager.NewSoftKeyboardWrapper keyboard;

    /**
     * Account Area
     */
    private TextView accountView;
    /**
     * Lists the presenter's accounts; a selection copies the item's picker text into accountView,
     * which getAccountCode reads back when validating and submitting.
     */
    private OptionsPickerView<AccountItem> accountPicker;

    /**
     * code Area
     */
    private RelativeLayout codeEditLayout;
    private EditText codeEdit;
    private TextView codeNameText;
    private ImageView clearCodeImage;
    /**
     * Its visibility doubles as state: GONE means a code has been resolved by showQueryStock,
     * VISIBLE means the form is in its reset state.
     */
    private TextView codeTipInfoView;

    /**
     * Offer Info Area
     */
    private RelativeLayout offerInfoLayout;
    /**
     * Lists the presenter's offer infos; choosing one fills the offer rows and queries the
     * reference value for that offer.
     */
    private OptionsPickerView<OfferInfo> purchaseNamePicker;
    private TextView purchaseNameValue;
    /**
     * Filled from the chosen offer's getStockName; its text is also what gets sent as the price
     * when no typed price is required.
     */
    private TextView purchaseIdValue;
    /**
     * Filled from the chosen offer's getMarket; the same value is copied into an empty price edit
     * when a price is required.
     */
    private TextView purchasePriceValue;
    private TextView purchaseStatusValue;
    private TextView beginDateValue;
    private TextView endDateValue;

    /**
     * price Area
     */
    private RelativeLayout priceEditLayout;
    private EditText priceEdit;
    private ImageView clearPriceImage;

    /**
     * amount Area
     */
    private RelativeLayout amountEditLayout;
    private EditText amountEdit;
    private ImageView clearAmountImage;


    /**
     * Used as the maximum length for both the price edit and the amount edit.
     */
    private final int maxPriceLength = 15;
    /**
     * The code query fires only when the typed code is exactly this long.
     */
    private final int codeLength = 6;

    /**
     * All presenter callbacks that touch views post through this main-looper handler; onDestroy
     * clears its queue so pending posts do not run on a destroyed view.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private TextView referenceLabel;
    private TextView referenceValue;
    private Button referenceValueGetAll;

    private Button submitButton;

    /**
     * Restored by clearCode and removed by showQueryStock once a code resolves.
     */
    private String codeHint = "请输入要约代码";

    /**
     * Read only by initReferenceViews and getEntrustBs; since initReferenceViews runs inside
     * initContent, enableBuyMode has to be called before then to affect the label.
     */
    private boolean isBuyMode = false;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the base fragment adds the returned view itself; the same
        // view is kept in contentView for lookups.
        contentView = inflater.inflate(R.layout.offer_to_purchase_lift_view, container, false);
        return contentView;
    }

    /**
     * Builds every area, then resets the form and starts loading accounts; resetState touches all
     * areas, so it has to run after every init method.
     */
    @Override
    protected void initContent() {
        presenter = new OfferPurchasePresenter(this);
        initAccountPicker();
        // Must precede initPriceViews and initAmountViews because it creates the shared keyboard
        // they register with.
        initCodeViews();
        initOfferInfoViews();
        initPriceViews();
        initAmountViews();
        initReferenceViews();
        initSubmitView();

        resetState(true);
        // Accounts arrive later through initAccountView.
        presenter.loadAccounts();
    }

    /**
     * Switches the fragment to buy mode, which only changes getEntrustBs when a price is required.
     */
    public void enableBuyMode() {
        isBuyMode = true;
    }

    /**
     * presenter is null until initContent has run, so a visibility change that arrives earlier
     * loads nothing; the reload happens only while no accounts have been loaded yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // tab切换时，才第一次查询
            if (presenter != null && presenter.getAccounts() == null) {
                presenter.loadAccounts();
            }
        } else {
            // Hiding the tab closes the custom keyboard so it does not stay over another tab.
            dismissKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        // The keyboard is dismissed before it is nulled, and pending handler posts are removed
        // before the handler is nulled, so no queued callback runs afterwards.
        super.onDestroy();
        dismissKeyboard();
        keyboard = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        presenter.release();
    }

    /**
     * Both pickers share the same custom layout: finish hands the current selection back through
     * returnData, and cancel only dismisses the picker.
     */
    private void initAccountPicker() {
        accountView = (TextView) contentView.findViewById(R.id.accountText);
        accountView.setOnClickListener(clickListener);
        OptionsPickerView.OnOptionsSelectListener listener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,
                                        View v) {
                // Guards against a selection that arrives before accounts load or with an index
                // past the end of the list.
                if (presenter.getAccounts() != null &&
                        presenter.getAccounts().size() > options1) {
                    setAccountText(presenter.getAccounts().get(options1).getPickerViewText());
                }
            }
        };

        OptionsPickerView.OptionsPickerBuilder builder = new OptionsPickerView
                .OptionsPickerBuilder(this.getActivity(), listener);
        // Cyclic wheel, centred, and a tap outside closes it without selecting.
        builder.setGravity(Gravity.CENTER)
                .setLineSpacing(2f)
                .setLayoutRes(R.layout.trade_account_pickerview, new CustomListener() {  //设置布局
                    @Override
                    public void customLayout(View v) {
                        TextView finish = (TextView) v.findViewById(R.id.account_finish);
                        TextView cancel = (TextView) v.findViewById(R.id.account_cancel);
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                accountPicker.returnData(v);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                accountPicker.dismiss();
                            }
                        });
                    }
                })
                .setCyclic(true)
                .setOutSideCancelable(true);
        accountPicker = builder.build();
    }

    /**
     * keyboard can be null after onDestroy, and this method is also reached from
     * setUserVisibleHint, so the null check is required.
     */
    public void dismissKeyboard() {
        if (keyboard != null && keyboard.getDelegate().isShowing()) {
            keyboard.getDelegate().dismiss();
        }
    }

    /**
     * The whole purchaseNameLayout row opens the offer picker through clickListener, which refuses
     * to open it while a price is required.
     */
    private void initOfferInfoViews() {
        offerInfoLayout = (RelativeLayout) contentView.findViewById(R.id.offorInfoLayout);
        contentView.findViewById(R.id.purchaseNameLayout).setOnClickListener(clickListener);
        purchaseNameValue = (TextView) contentView.findViewById(R.id.purchaseNameValue);
        purchaseIdValue = (TextView) contentView.findViewById(R.id.purchaseIdValue);
        purchasePriceValue = (TextView) contentView.findViewById(R.id.purchasePriceValue);
        purchaseStatusValue = (TextView) contentView.findViewById(R.id.purchaseStatusValue);
        beginDateValue = (TextView) contentView.findViewById(R.id.beginDateValue);
        endDateValue = (TextView) contentView.findViewById(R.id.endDateValue);

        OptionsPickerView.OnOptionsSelectListener listener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // A negative index means nothing is selected, so the current offer rows are left
                // unchanged.
                if (options1 < 0) {
                    return;
                }

                if (presenter.getOfferInfos() != null
                        && presenter.getOfferInfos().size() > options1) {
                    OfferInfo info = presenter.getOfferInfos().get(options1);
                    showOfferInfo(info);
                    // The reference value is queried with the chosen offer's stock name; in the
                    // price-required case showQueryStock queries it with null instead.
                    presenter.queryReferenceValue(getAccountCode(), info.getStockName());
                }
            }
        };
        OptionsPickerView.OptionsPickerBuilder builder = new OptionsPickerView
                .OptionsPickerBuilder(this.getActivity(), listener);
        builder.setGravity(Gravity.CENTER)
                .setLineSpacing(2f)
                .setLayoutRes(R.layout.trade_account_pickerview, new CustomListener() {  //设置布局
                    @Override
                    public void customLayout(View v) {
                        TextView finish = (TextView) v.findViewById(R.id.account_finish);
                        TextView cancel = (TextView) v.findViewById(R.id.account_cancel);
                        TextView title = (TextView) v.findViewById(R.id.title);
                        title.setText("选择收购人名称");

                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                purchaseNamePicker.returnData(v);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                purchaseNamePicker.dismiss();
                            }
                        });
                    }
                })
                .setCyclic(true)
                .setOutSideCancelable(true);
        purchaseNamePicker = builder.build();
    }


    /**
     * Creates the keyboard, wires the code edit and makes a completed code trigger a query and
     * resolve the rest of the form.
     */
    private void initCodeViews() {
        keyboard = new SoftKeyboardManager.NewSoftKeyboardWrapper(getActivity());
        codeTipInfoView = (TextView) contentView.findViewById(R.id.codeTipInfoLayout);
        codeEditLayout = (RelativeLayout) contentView.findViewById(R.id.codeEditLayout);
        codeEdit = (EditText) contentView.findViewById(R.id.codeEdit);
        codeNameText = (TextView) contentView.findViewById(R.id.codeNameText);
        clearCodeImage = (ImageView) contentView.findViewById(R.id.clearCodeImage);
        codeEditLayout.setOnClickListener(clickListener);
        clearCodeImage.setOnClickListener(clickListener);
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!CommonUtils.isBlank(getTextValue(codeEdit))) {
                        clearCodeImage.setVisibility(View.VISIBLE);
                    } else {
                        clearCodeImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        TypedInputWatcher mTypedInputWatcher = new TypedInputWatcher(3, 6);
        mTypedInputWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence text) {
                // A non-empty code shows the clear icon; reaching exactly codeLength characters,
                // for example the sixth digit of 600000, asks the presenter to resolve the code.
                if (text.length() > 0) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                    if (text.length() == codeLength) {
                        presenter.queryCode(text.toString());
                    }
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
                // If a code had been resolved (tip GONE), any edit resets the form but keeps the
                // typed code; for example, deleting one digit of a resolved 600000 clears the
                // name, offer rows, price, amount and reference. The tip becomes visible again, so
                // later edits do not reset it a second time.
                if (codeTipInfoView.getVisibility() == View.GONE) {
                    resetState(false);
                }
            }
        });

        codeEdit.addTextChangedListener(mTypedInputWatcher);
        keyboard.addEditText(codeEdit, 6);
    }

    /**
     * Wires the price edit; the focus listener shows the clear icon only when the edit is focused
     * and not blank, while the text watcher shows it whenever there is text.
     */
    private void initPriceViews() {
        priceEditLayout = (RelativeLayout) contentView.findViewById(R.id.priceEditLayout);
        priceEdit = (EditText) contentView.findViewById(R.id.priceEdit);
        clearPriceImage = (ImageView) contentView.findViewById(R.id.clearPriceImage);
        priceEditLayout.setOnClickListener(clickListener);
        clearPriceImage.setOnClickListener(clickListener);

        // setFilters replaces any filters set in the layout, leaving only the length limit.
        priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPriceLength)});

        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!CommonUtils.isBlank(getTextValue(priceEdit))) {
                        clearPriceImage.setVisibility(View.VISIBLE);
                    } else {
                        clearPriceImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearPriceImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearPriceImage.setVisibility(View.VISIBLE);
                } else {
                    clearPriceImage.setVisibility(View.INVISIBLE);
                }
                // Each price change recomputes whether submit is allowed.
                updateSubmitEnabled();
            }
        });

        keyboard.addEditText(priceEdit, 0);
    }

    private void initReferenceViews() {
        referenceLabel = (TextView) contentView.findViewById(R.id.referenceLabel);
        referenceLabel.setText(isBuyMode ? "" : "");

        referenceValue = (TextView) contentView.findViewById(R.id.referenceValue);
        // Hidden until showReferenceValue receives a number above zero.
        referenceValueGetAll = (Button) contentView.findViewById(R.id.referenceValueGetAll);
        referenceValueGetAll.setOnClickListener(clickListener);
    }


    private void initSubmitView() {
        submitButton = (Button) contentView.findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
    }

    /**
     * Mirrors initPriceViews for the amount edit, and also refreshes submit enablement on each
     * change.
     */
    private void initAmountViews() {
        amountEditLayout = (RelativeLayout) contentView.findViewById(R.id.amountEditLayout);
        amountEdit = (EditText) contentView.findViewById(R.id.amountEdit);
        clearAmountImage = (ImageView) contentView.findViewById(R.id.clearAmountImage);
        amountEditLayout.setOnClickListener(clickListener);
        clearAmountImage.setOnClickListener(clickListener);

        amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPriceLength)});

        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!CommonUtils.isBlank(getTextValue(amountEdit))) {
                        clearAmountImage.setVisibility(View.VISIBLE);
                    } else {
                        clearAmountImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearAmountImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearAmountImage.setVisibility(View.VISIBLE);
                } else {
                    clearAmountImage.setVisibility(View.INVISIBLE);
                }
                updateSubmitEnabled();
            }
        });

        keyboard.addEditText(amountEdit, 0);
    }

    /**
     * One listener serves every clickable control and dispatches on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.accountText) {
                // Skipped while the picker is already showing so a double tap does not open it
                // twice; the keyboard is closed so it does not cover the picker.
                if (accountPicker != null && !accountPicker.isShowing()) {
                    accountPicker.show(Gravity.BOTTOM);
                    dismissKeyboard();
                }
            } else if (id == R.id.purchaseNameLayout) {
                // 需要输入价格时不弹出收购人选择
                if (isPriceRequired()) {
                    return;
                }

                if (purchaseNamePicker != null && !purchaseNamePicker.isShowing()) {
                    purchaseNamePicker.show(Gravity.BOTTOM);
                    dismissKeyboard();

                }
            } else if (id == R.id.codeEditLayout) {
                // Tapping anywhere in a row forwards a synthetic touch to that row's edit.
                simulateClick(codeEdit);
            } else if (id == R.id.clearCodeImage) {
                clearCode();
            } else if (id == R.id.priceEditLayout) {
                simulateClick(priceEdit);
            } else if (id == R.id.clearPriceImage) {
                clearPrice();
            } else if (id == R.id.amountEditLayout) {
                simulateClick(amountEdit);
            } else if (id == R.id.clearAmountImage) {
                clearAmount();
            } else if (id == R.id.referenceValueGetAll) {
                final String referenceValue = getTextValue(OfferPurchaseFragment.this.referenceValue);
                // Does nothing when the value is blank or still shows the "--" placeholder set by
                // resetReference.
                if (CommonUtils.isBlank(referenceValue) || "--".equals(referenceValue)) {
                    return;
                }
                // Removes grouping commas so the amount is a plain number, for example "12,300"
                // becomes "12300"; the cursor is then placed at the end.
                final String removeComma = referenceValue.replace(",", "");
                amountEdit.setText(removeComma);
                amountEdit.setSelection(removeComma.length());
            } else if (id == R.id.submit) {
                // isFastClick rejects rapid repeats on the same id, then the input is validated;
                // the keyboard is closed before the confirmation dialog appears.
                if (ClickUtils.isFastClick(id))
                    return;
                if (!validateInput()) {
                    return;
                }
                dismissKeyboard();
                showConfirmDialog();
            }

        }
    };

    // 向输入框派发一次抬起事件，使其获得焦点并弹出键盘
    private void simulateClick(View view) {
        MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getLeft(),
                view.getTop(), 0);
        view.dispatchTouchEvent(upEvent);
    }

    private String getTextValue(TextView tv) {
        return tv.getText().toString();
    }

    /**
     * Submit needs a code and an amount, plus a price only when isPriceRequired; for example code
     * 600000 and amount 100 with market "1" and an empty price stays disabled, while the same
     * entries with market "2" enable it.
     */
    private void updateSubmitEnabled() {
        boolean enabled = !CommonUtils.isBlank(getTextValue(codeEdit))
                && !CommonUtils.isBlank(getTextValue(amountEdit));
        if (isPriceRequired()) {
            enabled = enabled && !CommonUtils.isBlank(getTextValue(priceEdit));
        }
        submitButton.setEnabled(enabled);
    }

    /**
     * resetCode true also wipes the typed code and restores its hint; false keeps the typed code
     * and only blanks its name. The form always ends with the code edit focused.
     */
    private void resetState(boolean resetCode) {
        // The tip is made visible first, so any code-watcher callback triggered by clearCode sees
        // it visible and does not call resetState again.
        codeTipInfoView.setVisibility(View.VISIBLE);
        offerInfoLayout.setVisibility(View.GONE);
        if (resetCode) {
            clearCode();
        } else {
            codeNameText.setText("");
        }
        resetOfferInfoValues();
        clearPrice();
        clearAmount();
        resetReference();
        codeEdit.requestFocus();
    }

    private void clearCode() {
        codeEdit.setText("");
        codeEdit.setHint(codeHint);
        codeNameText.setText("");
        clearCodeImage.setVisibility(View.INVISIBLE);
    }

    private void resetOfferInfoValues() {
        purchaseNameValue.setText("--");
        purchaseIdValue.setText("--");
        purchasePriceValue.setText("--");
        purchaseStatusValue.setText("--");
        beginDateValue.setText("--");
        endDateValue.setText("--");
    }

    /**
     * Re-enables the price edit and removes its hint, undoing what showQueryStock does for markets
     * that need no price.
     */
    private void clearPrice() {
        priceEdit.setText("");
        priceEdit.setEnabled(true);
        priceEdit.setHint("");
    }

    private void clearAmount() {
        amountEdit.setText("");
    }

    private void resetReference() {
        // "--" is the placeholder that the fill-all handler refuses to copy.
        referenceValue.setText("--");
        referenceValueGetAll.setVisibility(View.GONE);
    }

    private void setAccountText(String pickerViewText) {
        accountView.setText(pickerViewText);
    }

    /**
     * Checks run in this order: account, price (only when required), amount, then whether the
     * typed code still matches the resolved code; the first failure shows a toast and stops.
     * getPositiveCheckMessage returns null when its input passes.
     */
    private boolean validateInput() {
        if (CommonUtils.isBlank(getAccountCode())) {
            showToast(getString(R.string.hs_tother_gudong_account_not_null));
            return false;
        }

        if (isPriceRequired()) {
            final String msg = InputValidator.getPositiveCheckMessage("", getTextValue(priceEdit));
            if (msg != null) {
                showToast(msg);
                return false;
            }
        }

        final String msg = InputValidator.getPositiveCheckMessage("", getTextValue(amountEdit));
        if (msg != null) {
            showToast(msg);
            return false;
        }
        // Catches a code edited after it was resolved, and the case where no code resolved at all,
        // which also keeps showConfirmDialog from reading a null code info.
        if (presenter.getCodeInfo() == null ||
                !getTextValue(codeEdit).equals(presenter.getCodeInfo().getStockCode())) {
            showToast(getString(R.string.hs_tother_no_this_code_or_unsupport_stock_trade));
            return false;
        }
        return true;
    }


    /**
     * Reached only after validateInput passes, so the code info is non-null here. The fourth row
     * follows the same price-required choice as getInputPrice, so the dialog shows exactly what
     * gets submitted.
     */
    private void showConfirmDialog() {
        CodeInfo2 info = presenter.getCodeInfo();


        ArrayList<ListDialogItem> items = new ArrayList<ListDialogItem>();
        items.add(new ListDialogItem("", getAccountCode()));
        items.add(new ListDialogItem("", info.getStockCode()));
        items.add(new ListDialogItem("", info.getStockName()));
        if (isPriceRequired()) {
            items.add(new ListDialogItem("", getTextValue(priceEdit)));
        } else {
            items.add(new ListDialogItem("", getTextValue(purchaseIdValue)));
        }
        items.add(new ListDialogItem("", getTextValue(amountEdit)));

        DialogHelper.showListDialog("", null, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog mDialog) {
                // Values are read again when the user confirms, not copied when the dialog is
                // built.
                presenter.submitEntrust(getAccountCode(), getInputPrice(), getTextValue(amountEdit));
            }
        }, getActivity(), items, null).build().show();
    }

    /**
     * On success the form is fully reset before the dialog shows, and confirming opens the trade
     * activity with tradeType 1. On failure the fields are kept, and the cancel action resubmits
     * the same account, price and amount.
     */
    @Override
    public void showEntrustResultDialog(boolean isSuccess, String content) {
        String subTitle = "";
        String okText = "";
        EntrustResultDialog.OnResultClickListener okListener = null;
        EntrustResultDialog.OnResultClickListener cancelListener = null;

        if (isSuccess) {
            resetState(true);
            okListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", 1);
                    ActivityRouter.openTradeActivity(getActivity(), "1-21-4-9", intent);
                }
            };
        } else {
            cancelListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    presenter.submitEntrust(getAccountCode(), getInputPrice(), getTextValue(amountEdit));
                }
            };
        }
        DialogHelper.showEntrustResultDialog(getActivity(), isSuccess, content, subTitle, okListener, okText, cancelListener);
    }

    // 市场为"1"或空时需要输入价格
    private boolean isPriceRequired() {
        // No code info yet, or a null market, throws here and is caught as false. Only market "1"
        // or an empty market requires a typed price; for example market "2" returns false.
        try {
            final String market = presenter.getCodeInfo().getMarket();
            return market.equals("1") || market.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    private String getAccountCode() {
        return AccountUtils.normalizeAccount(getTextValue(accountView));
    }

    // 不同市场的价格传值
    private String getInputPrice() {
        // When a price is required this sends the typed price; otherwise it sends the
        // purchaseIdValue text set from the chosen offer.
        return isPriceRequired() ? getTextValue(priceEdit) : getTextValue(purchaseIdValue);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 回调
    //////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public boolean isAlive() {
        // Reports whether the fragment is still attached, which lets the presenter skip callbacks
        // once it is gone.
        return isAdded();
    }

    /**
     * An empty or null list is ignored, so a previously loaded picker stays as it was.
     */
    @Override
    public void initAccountView(final List<AccountItem> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                accountPicker.setPicker(accounts);
                // Shows the account at the picker's current position, which is the default account
                // after a load.
                setAccountText(accounts.get(accountPicker.getCurrentItem()).getPickerViewText());
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        if (!CommonUtils.isBlank(msg) && getUserVisibleHint()) {
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void showQueryStock(final CodeInfo2 stock) {
        if (stock == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                codeEdit.setHint("");
                codeNameText.setText(stock.getStockName());
                codeTipInfoView.setVisibility(View.GONE);
                offerInfoLayout.setVisibility(View.VISIBLE);
                // With a typed price required, focus moves to price and the reference value is
                // queried at once. Otherwise the price edit is disabled and focus goes to amount,
                // and the reference value waits for an offer to be chosen.
                if (isPriceRequired()) {
                    priceEdit.setEnabled(true);
                    priceEdit.setHint("");
                    priceEdit.requestFocus();
                    // The keyboard is moved to the new field only if it was already open, so it
                    // never pops up unasked.
                    if (getUserVisibleHint() && keyboard.getDelegate().isShowing()) {
                        keyboard.showKeyboard(priceEdit);
                    }
                    presenter.queryReferenceValue(getAccountCode(), null);
                } else {
                    priceEdit.setEnabled(false);
                    priceEdit.setHint("深圳不需要输入价格");
                    amountEdit.requestFocus();
                    if (getUserVisibleHint() && keyboard.getDelegate().isShowing()) {
                        keyboard.showKeyboard(amountEdit);
                    }
                }

            }
        });
    }

    @Override
    public void showCodeLinkageAccount(final int index) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                accountPicker.setSelectOptions(index);
                setAccountText(presenter.getAccounts().get(index).getPickerViewText());
            }
        });
    }

    @Override
    public void initPurchaseNameView(final List<OfferInfo> offerInfos) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                purchaseNamePicker.setPicker(offerInfos);
                if (offerInfos != null && !offerInfos.isEmpty()) {
                    purchaseNamePicker.setSelectOptions(0);
                } else {
                    purchaseNameValue.setText("--");
                }
            }
        });
    }

    @Override
    public void showOfferInfo(final OfferInfo info) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                purchaseNameValue.setText(info.getStockCode());
                purchaseIdValue.setText(info.getStockName());
                String market = info.getMarket();
                purchasePriceValue.setText(market);
                // The offer's value is copied into the price only when a price is required and the
                // user has not typed one; for example "5.20" fills the price and moves focus to
                // amount, while a value not above zero leaves the price empty.
                if (isPriceRequired() && CommonUtils.isBlank(getTextValue(priceEdit))) {
                    // 价格为空时带入收购价格
                    if (CommonUtils.parseDoubleSafe(market) > 0) {
                        priceEdit.setText(market);
                        amountEdit.requestFocus();
                        if (getUserVisibleHint() && keyboard.getDelegate().isShowing()) {
                            keyboard.showKeyboard(amountEdit);
                        }

                    }
                }

                purchaseStatusValue.setText(info.getBsDirection());
                beginDateValue.setText(info.getStartDate());
                endDateValue.setText(info.getEndDate());
            }
        });

    }

    @Override
    public void showReferenceValue(final String v) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String value = "";
                try {
                    double vv = Double.parseDouble(v);
                    value = StockFormatter.formatInteger(vv);
                    // 数量不大于0时不显示“全选”
                    referenceValueGetAll.setVisibility(vv > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    referenceValueGetAll.setVisibility(View.GONE);
                }
                referenceValue.setText(value);
            }
        });
    }

    @Override
    //委托属性
    public String getEntrustProp() {

        if (isPriceRequired()) {
            return "";
        } else {
            if (isBuyMode) {
                return "";
            } else {
                return "";
            }
        }
    }

    @Override
    //委托方向
    public String getEntrustBs() {
        if (isBuyMode && isPriceRequired()) {
            return "1";
        }
        return "2";
    }
}
