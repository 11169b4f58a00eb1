/*
 * Drives the offer pre-acceptance form, acting as the view for OfferPreAcceptancePresenter.
 * initContent wires several controls that share one custom soft keyboard and one click listener:
 * the shareholder-account picker, the six-character code field, the share-nature picker, the price
 * and amount inputs, and the submit button. Typing a full code asks the presenter to query the
 * stock. The presenter answers through initAccountView, showQueryStock, showOfferInfo,
 * showReferenceValue and showCodeLinkageAccount, and each of these posts its view updates to a
 * main-thread Handler. Submitting validates the input, shows a confirmation list, then calls
 * presenter.submitEntrust, whose outcome comes back through showEntrustResultDialog.
 */
package com.wellebex.sharetransferoffer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseFragment;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.keyboard.MySoftKeyBoard;
import com.wellebex.sharetransferoffer.R;
import com.wellebex.sharetransferoffer.model.AccountStockInfo;
import com.wellebex.sharetransferoffer.model.OfferInfo;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog.OnResultClickListener;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.widget.pickerview.CustomListener;
import com.wellebex.widget.pickerview.OptionsPickerView;
import com.wellebex.widget.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.wellebex.widget.pickerview.OptionsPickerView.OptionsPickerBuilder;
import com.wellebex.winner.trade.inter.TextSizeListener;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.TypedInputWatcher;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.InputValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 要约预受
 */

public class OfferPreAcceptanceFragment extends AbstractBaseFragment implements OfferPreAcceptanceView {
    /**
     * Inflated layout that every init method looks its views up in, so onCreateContentView must
     * run before initContent.
     */
    private View rootView;
    /**
     * Holds the accounts, the queried stock info and the submit logic; this fragment reads them
     * back through getAccounts and getStockInfo.
     */
    private OfferPreAcceptancePresenter presenter;
    // 股东账号选择PickerView
    private TextView accountText;
    /**
     * Its data is set later in initAccountView; a selection writes the chosen account's picker
     * text into accountText, which getAccountCode then parses.
     */
    private OptionsPickerView<AccountItem> accountPicker;

    // 要约代码
    private RelativeLayout codeEditLayout;
    private EditText codeEdit;
    private TextView codeNameText;
    private ImageView clearCodeImage;

    // 要约信息
    private RelativeLayout offerInfoLayout;
    private TextView purchaseNameValue;
    private TextView purchaseIdValue;
    private TextView purchasePriceValue;
    private TextView purchaseStatusValue;
    private TextView beginDateValue;
    private TextView endDateValue;

    // 持股性质
    private RelativeLayout shareEditLayout;
    private TextView natureOfShare;
    /**
     * Built from natureOfShareOptions in list order; the selected label is both displayed and used
     * as the key into entrustBsMap on submit.
     */
    private OptionsPickerView<String> natureOfSharePicker;

    // 要约价
    private RelativeLayout priceEditLayout;
    private EditText priceEdit;
    private ImageView clearPriceImage;

    // 预受数量
    private RelativeLayout amountEditLayout;
    private EditText amountEdit;
    private ImageView clearAmountImage;

    // 最大可预受数量
    private TextView referenceLabel;
    private TextView referenceValue;
    private Button referenceValueGetAll;

    // 提交按钮
    private Button submitButton;

    // 自定键盘
    private MySoftKeyBoard softKeyBoard;

    // 设置maxLength，number使用
    private final int maxInputLength = 15;
    // 股票代码长度
    private final int stockCodeLength = 6;

    /**
     * Bound to the main looper so presenter callbacks can post view updates whatever thread they
     * are called on; onDestroy clears it and sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String codeHint = "请输入要约代码";
    // 决定委托属性、委托方向及参考标签的取值
    private boolean entrustFlag = false;
    // 持股性质选项
    private List<String> natureOfShareOptions = Arrays.asList("无限售流通股", "首发后个人类限售股", "",
            "首发后机构类限售股", "", "首发前个人类限售股", "首发前机构类限售股", "");
    // 持股性质与对应代码
    private Map<String, String> entrustBsMap = new HashMap<>();

    public OfferPreAcceptanceFragment() {
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offer_pre_acceptance, container, false);
        return rootView;
    }

    @Override
    protected void initContent() {
        // Order matters: initCodeEdit creates softKeyBoard, which initPriceEdit and initAmountEdit
        // register with. resetForm touches views from every init method, so it runs after all of
        // them.
        presenter = new OfferPreAcceptancePresenter(this);
        initAccountPicker();
        initCodeEdit();
        initShareNature();
        initOfferInfoViews();
        initPriceEdit();
        initAmountEdit();
        initReferenceViews();
        initSubmit();
        resetForm(true);
        presenter.loadAccounts();
        initEntrustMap();
        // Runs last because setting the code text fires the code watcher, which calls
        // presenter.queryStockByCode once six characters are present.
        handleIntentStockCode();
    }

    /**
     * Maps each share-nature label to the two-digit code sent with the entrust. showConfirmDialog
     * and the retry in showEntrustResultDialog look it up by the label currently shown in
     * natureOfShare.
     */
    private void initEntrustMap() {
        entrustBsMap.put("无限售流通股", "00");
        entrustBsMap.put("首发后个人类限售股", "01");
        entrustBsMap.put("", "02");
        entrustBsMap.put("首发后机构类限售股", "03");
        entrustBsMap.put("", "04");
        entrustBsMap.put("首发前个人类限售股", "05");
        entrustBsMap.put("首发前机构类限售股", "06");
        entrustBsMap.put("", "07");
    }


    /**
     * Prefills the offer code from the hosting activity's stock_code intent extra and puts the
     * cursor at its end. It returns early when there is no intent or when the activity_id extra
     * fails the check below.
     */
    private void handleIntentStockCode() {
        Intent intent;
        if (getActivity().getIntent() == null) {
            return;
        }
        intent = getActivity().getIntent();
        String next_activity_id = intent.getStringExtra("activity_id");
        if (!"".equals(next_activity_id)) {
            return;
        }
        String stockCode = intent.getStringExtra("stock_code");
        if (!TextUtils.isEmpty(stockCode)) {
            codeEdit.setText(stockCode);
            codeEdit.setSelection(stockCode.length());
        }
    }

    /**
     * When the page becomes visible, accounts are reloaded only if the presenter has none yet.
     * When it is hidden, the custom keyboard is closed so it does not stay on screen over another
     * page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (presenter != null && presenter.getAccounts() == null) {
                presenter.loadAccounts();
            }
        } else {
            if (softKeyBoard != null && softKeyBoard.isShowing()) {
                softKeyBoard.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (softKeyBoard != null && softKeyBoard.isShowing()) {
            softKeyBoard.dismiss();
            softKeyBoard = null;
        }
        // Drops any pending posted view updates so none run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        presenter.reloadAccounts();
    }

    // 股东账号选择器
    private void initAccountPicker() {
        accountText = (TextView) rootView.findViewById(R.id.accountText);
        accountText.setOnClickListener(clickListener);
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // options1 is the picked index; the size check skips the update when the accounts
                // are missing or fewer than that index.
                if (presenter.getAccounts() != null && presenter.getAccounts().size() > options1) {
                    setAccountText(presenter.getAccounts().get(options1).getPickerViewText());
                }
            }
        };
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getActivity(), listener);
        pickerBuilder.setGravity(Gravity.CENTER)
                .setLineSpacing(2.0f)
                .setLayout(R.layout.trade_account_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView finish = (TextView) v.findViewById(R.id.account_finish);
                        TextView cancel = (TextView) v.findViewById(R.id.account_cancel);

                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // accountPicker is read at click time, after build() below has
                                // assigned it.
                                accountPicker.confirmSelection(view);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                accountPicker.dismiss();
                            }
                        });
                    }
                }).setCyclic(true).setOutSideCancelable(false);
        accountPicker = pickerBuilder.build();
    }

    // 要约代码
    private void initCodeEdit() {
        // Created first in this init chain because initPriceEdit and initAmountEdit also register
        // their fields with it.
        softKeyBoard = new MySoftKeyBoard(getActivity(), 0);
        codeEditLayout = (RelativeLayout) rootView.findViewById(R.id.codeEditLayout);
        codeEdit = (EditText) rootView.findViewById(R.id.codeEdit);
        codeNameText = (TextView) rootView.findViewById(R.id.codeNameText);
        clearCodeImage = (ImageView) rootView.findViewById(R.id.clearCodeImage);
        codeEditLayout.setOnClickListener(clickListener);
        clearCodeImage.setOnClickListener(clickListener);
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and holds non-blank text.
                if (hasFocus && !CommonUtils.isBlank(getTextString(codeEdit))) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        TypedInputWatcher inputWatcher = new TypedInputWatcher(3, stockCodeLength);
        inputWatcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence charSequence) {
                // At exactly stockCodeLength characters the code goes to
                // presenter.queryStockByCode. A shorter non-empty code while offer details are
                // visible, such as after deleting one digit of a queried code, runs
                // resetForm(false). That hides the details but keeps the typed code.
                if (charSequence.length() > 0) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                    if (charSequence.length() == stockCodeLength) {
                        presenter.queryStockByCode(charSequence.toString());
                    } else {
                        if (offerInfoLayout.getVisibility() == View.VISIBLE) {
                            resetForm(false);
                        }
                    }
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);

                }
            }
        });
        codeEdit.addTextChangedListener(inputWatcher);
        softKeyBoard.addEditViewListener(codeEdit);
    }

    // 持股性质
    private void initShareNature() {
        shareEditLayout = (RelativeLayout) rootView.findViewById(R.id.shareEditLayout);
        shareEditLayout.setOnClickListener(clickListener);
        natureOfShare = (TextView) rootView.findViewById(R.id.natrueOfShare);
        // Starts on the first option, so a label is present for the entrustBsMap lookup even if
        // the picker is never opened.
        natureOfShare.setText(natureOfShareOptions.get(0));
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // The picker was given this same list, so the selected index maps straight back to
                // its label.
                natureOfShare.setText(natureOfShareOptions.get(options1));
            }
        };
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getActivity(), listener);
        pickerBuilder.setGravity(Gravity.CENTER)
                .setLineSpacing(2.0f)
                .setLayout(R.layout.pickerview_nature_of_share, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView finish = (TextView) v.findViewById(R.id.account_finish);
                        TextView cancel = (TextView) v.findViewById(R.id.account_cancel);

                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                natureOfSharePicker.confirmSelection(view);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                natureOfSharePicker.dismiss();
                            }
                        });
                    }
                })
                .setTitleText("").setCyclic(true).setOutSideCancelable(false);
        natureOfSharePicker = pickerBuilder.build();
        natureOfSharePicker.setPicker(natureOfShareOptions);
    }

    private void initOfferInfoViews() {
        offerInfoLayout = (RelativeLayout) rootView.findViewById(R.id.offorInfoLayout);
        purchaseNameValue = (TextView) rootView.findViewById(R.id.purchaseNameValue);
        purchaseIdValue = (TextView) rootView.findViewById(R.id.purchaseIdValue);
        purchasePriceValue = (TextView) rootView.findViewById(R.id.purchasePriceValue);
        purchaseStatusValue = (TextView) rootView.findViewById(R.id.purchaseStatusValue);
        beginDateValue = (TextView) rootView.findViewById(R.id.beginDateValue);
        endDateValue = (TextView) rootView.findViewById(R.id.endDateValue);
    }

    // 要约价
    private void initPriceEdit() {
        priceEditLayout = (RelativeLayout) rootView.findViewById(R.id.priceEditLayout);
        priceEdit = (EditText) rootView.findViewById(R.id.priceEdit);
        clearPriceImage = (ImageView) rootView.findViewById(R.id.clearPriceImage);
        priceEditLayout.setOnClickListener(clickListener);
        clearPriceImage.setOnClickListener(clickListener);
        // Caps the typed text at maxInputLength, 15 characters.
        priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommonUtils.isBlank(getTextString(priceEdit))) {
                    clearPriceImage.setVisibility(View.VISIBLE);
                } else {
                    clearPriceImage.setVisibility(View.INVISIBLE);

                }
            }
        });
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    clearPriceImage.setVisibility(View.VISIBLE);
                } else {
                    clearPriceImage.setVisibility(View.INVISIBLE);
                }
                // Any text change re-evaluates the submit button, including clearPrice and the
                // autofill in showOfferInfo.
                updateSubmitEnabled();
            }
        });
        // Registering the field lets the shared custom keyboard serve it as well as the code
        // field.
        softKeyBoard.addEditViewListener(priceEdit);
    }

    // 预受数量
    private void initAmountEdit() {
        amountEditLayout = (RelativeLayout) rootView.findViewById(R.id.amountEditLayout);
        amountEdit = (EditText) rootView.findViewById(R.id.amountEdit);
        clearAmountImage = (ImageView) rootView.findViewById(R.id.clearAmountImage);
        amountEditLayout.setOnClickListener(clickListener);
        clearAmountImage.setOnClickListener(clickListener);
        // Same 15-character cap as the price field.
        amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommonUtils.isBlank(getTextString(amountEdit))) {
                    clearAmountImage.setVisibility(View.VISIBLE);
                } else {
                    clearAmountImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    clearAmountImage.setVisibility(View.VISIBLE);
                } else {
                    clearAmountImage.setVisibility(View.INVISIBLE);
                }
                // Amount changes, including the get-all fill and clearAmount, also refresh the
                // submit button.
                updateSubmitEnabled();
            }
        });
        softKeyBoard.addEditViewListener(amountEdit);
    }

    // 最大可预受数量
    private void initReferenceViews() {
        referenceLabel = (TextView) rootView.findViewById(R.id.referenceLabel);
        referenceLabel.setText(entrustFlag ? "" : "");
        referenceValue = (TextView) rootView.findViewById(R.id.referenceValue);
        referenceValueGetAll = (Button) rootView.findViewById(R.id.referenceValueGetAll);
        referenceValueGetAll.setOnClickListener(clickListener);
    }

    // 预受
    private void initSubmit() {
        submitButton = (Button) rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
    }


    // 请求输入框焦点
    private void requestViewFocus(View view) {
        // Builds a synthetic touch event at the view's left/top position, stamped with the current
        // uptime, and dispatches it to the field, so tapping anywhere in its row acts on the field
        // itself.
        long now = SystemClock.uptimeMillis();
        MotionEvent motionEvent = MotionEvent.obtain(now,
                now, 1, view.getLeft(), view.getTop(), 0);
        view.dispatchTouchEvent(motionEvent);
    }

    // 获取编辑框的内容
    private String getTextString(TextView tv) {
        return tv.getText().toString();
    }

    // 更新提交按钮的可用状态
    private void updateSubmitEnabled() {
        // Example: with a code entered, amount "500" enables the button, while "0500" or a blank
        // amount disables it. When isPriceRequired is true, a blank price also disables it. Only
        // the price and amount watchers call this method.
        boolean isSubmitEnabled = !CommonUtils.isBlank(getTextString(codeEdit))
                && !CommonUtils.isBlank(getTextString(amountEdit))
                && !getTextString(amountEdit).startsWith("0");
        if (isPriceRequired()) {
            isSubmitEnabled = isSubmitEnabled && !CommonUtils.isBlank(getTextString(priceEdit));
        }
        submitButton.setEnabled(isSubmitEnabled);
    }

    // 重置页面
    private void resetForm(boolean clearCode) {
        offerInfoLayout.setVisibility(View.GONE);
        // True wipes the typed code as well. False keeps it and clears only the stock name, which
        // is how the code watcher uses it after the code is shortened.
        if (clearCode) {
            clearCode();
        } else {
            codeNameText.setText("");
        }
        clearOfferInfo();
        clearPrice();
        clearAmount();
        clearReference();
        // Returns focus to the code field, where every new entry starts.
        codeEdit.requestFocus();
    }

    // 清空要约代码
    private void clearCode() {
        // Setting empty text fires the code watcher with length zero, which only hides the clear
        // icon.
        codeEdit.setText("");
        codeEdit.setHint(codeHint);
        codeNameText.setText("");
        clearCodeImage.setVisibility(View.INVISIBLE);
    }

    // 清空要约信息
    private void clearOfferInfo() {
        purchaseNameValue.setText("--");
        purchaseIdValue.setText("--");
        purchasePriceValue.setText("--");
        purchaseStatusValue.setText("--");
        beginDateValue.setText("--");
        endDateValue.setText("--");
    }

    // 清空要约价
    private void clearPrice() {
        priceEdit.setText("");
        priceEdit.setEnabled(true);
        priceEdit.setHint("");
    }

    // 清空预受数量
    private void clearAmount() {
        amountEdit.setText("");
    }

    // 清空最大可预受数量
    private void clearReference() {
        // "--" is the placeholder that the get-all handler treats as "no value".
        referenceValue.setText("--");
        referenceValueGetAll.setVisibility(View.GONE);
    }

    // 校验输入
    private boolean validateInput() {
        // Checks run in this order: account, then the price when required, then the amount, then
        // whether the queried stock matches the code. The first failure shows its message and
        // stops.
        if (CommonUtils.isBlank(getAccountCode())) {
            showToast("股东账号不能为空!");
            return false;
        }
        if (isPriceRequired()) {
            String inputCheck = InputValidator.getPositiveCheckMessage("", getTextString(priceEdit));
            if (inputCheck != null) {
                showToast(inputCheck);
                return false;
            }
        }
        String inputCheck = InputValidator.getPositiveCheckMessage("", getTextString(amountEdit));
        if (inputCheck != null) {
            showToast(inputCheck);
            return false;
        }
        // Rejects the submission when no stock has been queried or the code was edited after the
        // last query. This keeps the confirmation from listing a different security than the code
        // field holds.
        if (presenter.getStockInfo() == null || !getTextString(codeEdit).equals(presenter.getStockInfo().getStockCode())) {
            showToast("");
            return false;
        }
        return true;
    }

    // 操作前弹窗提醒
    private void showConfirmDialog() {
        // Reached only after validateInput passed, so getStockInfo is non-null here.
        AccountStockInfo accountStockInfo = presenter.getStockInfo();
        ArrayList<ListDialogItem> listDialogItems = new ArrayList<>();
        listDialogItems.add(new ListDialogItem("", getAccountCode()));
        listDialogItems.add(new ListDialogItem("", accountStockInfo.getStockCode()));
        listDialogItems.add(new ListDialogItem("", accountStockInfo.getStockName()));
        listDialogItems.add(new ListDialogItem("", getTextString(natureOfShare)));
        listDialogItems.add(new ListDialogItem("", getTextString(purchaseNameValue)));
        listDialogItems.add(new ListDialogItem("", getTextString(amountEdit)));
        DialogHelper.showListDialog("", null, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                // The presenter receives only the account, the share-nature code looked up by its
                // label, and the amount; no price is passed.
                presenter.submitEntrust(getAccountCode(), entrustBsMap.get(getTextString(natureOfShare))
                        , getTextString(amountEdit));
            }
        }, this.getActivity(), listDialogItems, null).build().show();
    }

    @Override
    public void showEntrustResultDialog(boolean success, String msg) {
        String positiveText = "";
        String negativeText = "";
        OnResultClickListener positiveClickListener = null;
        OnResultClickListener negativeClickListener = null;
        // On success the form is cleared before the dialog shows, and the positive action opens
        // the trade activity with tradeType 1. On failure the form is left intact, so the negative
        // action can resend the same account, share-nature code and amount.
        if (success) {
            resetForm(true);
            positiveText = "";
            positiveClickListener = new OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("next_activity_id", "");
                    ActivityRouter.openTradeActivity(getActivity(), "", intent);
                }
            };
        } else {
            negativeText = "";
            negativeClickListener = new OnResultClickListener() {
                @Override
                public void OnClick(Dialog dialog) {
                    presenter.submitEntrust(getAccountCode(), entrustBsMap.get(getTextString(natureOfShare)), getTextString(amountEdit));
                }
            };
        }
        DialogHelper.showEntrustResultDialog(getActivity(), success, msg, positiveText, positiveClickListener, negativeText, negativeClickListener);
    }

    // 校验当前证券选择预受操作时是否需要输入价格
    private boolean isPriceRequired() {
        // Any exception returns false, so the price is treated as optional. This includes
        // getStockInfo() returning null before any query, or a null property code.
        try {
            String shareProperty = presenter.getStockInfo().getSharePropertyCode();
            return shareProperty.equals("1") || shareProperty.equals("");
        } catch (Exception e) {
        }
        return false;
    }

    // 获取股东账号
    private String getAccountCode() {
        // Parses the code out of the displayed picker text, so it depends on setAccountText having
        // run at least once.
        return AccountUtils.extractAccountCode(getTextString(accountText));
    }

    // 设置股东账号text
    private void setAccountText(String accountText) {
        this.accountText.setText(accountText);
    }

    // 获取委托价格
    private String getEntrustPrice() {
        // When no price is required, this returns the text shown in purchaseIdValue, which
        // showOfferInfo fills from offerInfo.getName().
        return isPriceRequired() ? getTextString(priceEdit) : getTextString(purchaseIdValue);
    }

    /**
     * Initialized with the field declarations at construction, so it already exists when the init
     * methods register it during initContent.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.accountText) {
                if (accountPicker != null && !accountPicker.isShowing()) {
                    accountPicker.show(Gravity.BOTTOM);
                }
            } else if (id == R.id.shareEditLayout) {
                if (natureOfSharePicker != null && !natureOfSharePicker.isShowing()) {
                    natureOfSharePicker.show(Gravity.BOTTOM);
                }
            } else if (id == R.id.codeEditLayout) {
                requestViewFocus(codeEdit);
            } else if (id == R.id.clearCodeImage) {
                clearCode();
                clearOfferInfo();
                clearPrice();
            } else if (id == R.id.priceEditLayout) {
                requestViewFocus(priceEdit);
            } else if (id == R.id.clearPriceImage) {
                clearPrice();
            } else if (id == R.id.amountEditLayout) {
                requestViewFocus(amountEdit);
            } else if (id == R.id.clearAmountImage) {
                clearAmount();
            } else if (id == R.id.referenceValueGetAll) {
                String maxAmount = getTextString(referenceValue);
                // Example: "12,300" has its grouping commas stripped to "12300" before it fills
                // the amount; a blank or "--" value leaves the amount unchanged.
                if (!CommonUtils.isBlank(maxAmount) && !"--".equals(maxAmount)) {
                    maxAmount = maxAmount.replace(",", "");
                    amountEdit.setText(maxAmount);
                    amountEdit.setSelection(maxAmount.length());
                }
            } else if (id == R.id.submit) {
                // Ignores a tap that ClickUtils judges too soon after the previous one on the same
                // id.
                if (ClickUtils.isFastClick(id)) {
                    return;
                }
                // Closes the custom keyboard before any toast or dialog appears.
                if (softKeyBoard.isShowing()) {
                    softKeyBoard.dismiss();
                }
                if (validateInput()) {
                    showConfirmDialog();
                }
            }
        }
    };


    @Override
    public boolean isAlive() {
        // Alive means the fragment is currently added to its activity.
        return isAdded();
    }

    @Override
    public void initAccountView(final List<AccountItem> accounts) {
        // A null or empty list leaves the picker and the label unchanged.
        if (accounts != null && !accounts.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    accountPicker.setPicker(accounts);
                    // The label follows whichever item the picker reports as currently selected.
                    setAccountText(accounts.get(accountPicker.getCurrentItem()).getPickerViewText());
                }
            });
        }
    }

    @Override
    public void showToast(String msg) {
        if (!CommonUtils.isBlank(msg) && getUserVisibleHint()) {
            ToastUtil.showShortToast(msg);
        }
    }

    @Override
    public void showQueryStock(final AccountStockInfo accountStockInfo) {
        // A null result is ignored, leaving the previous display as it was.
        if (accountStockInfo == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeEdit.setHint("");
                // Shows the stock name beside the code, reveals the offer details, and moves focus
                // to the amount field.
                codeNameText.setText(accountStockInfo.getStockName());
                offerInfoLayout.setVisibility(View.VISIBLE);
                amountEdit.requestFocus();
            }
        });
    }

    @Override
    public void showCodeLinkageAccount(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // position is used directly to index presenter.getAccounts(), with no bounds check
                // here.
                accountPicker.setCurrentItem(position);
                setAccountText(presenter.getAccounts().get(position).getPickerViewText());
            }
        });

    }

    @Override
    public void showOfferInfo(final OfferInfo offerInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The name row gets getCode(), the id row gets getName(), and the price row gets
                // getQuantity().
                purchaseNameValue.setText(offerInfo.getCode());
                purchaseIdValue.setText(offerInfo.getName());
                String price = offerInfo.getQuantity();
                purchasePriceValue.setText(price);
                // A positive parsed value is copied into priceEdit, whose watcher then refreshes
                // the submit button; zero or unparseable text leaves the price input untouched.
                if (CommonUtils.parseDoubleSafe(price) > 0) {
                    priceEdit.setText(price);
                    amountEdit.requestFocus();
                }
                purchaseStatusValue.setText(offerInfo.getStatus());
                beginDateValue.setText(offerInfo.getStartDate());
                endDateValue.setText(offerInfo.getEndDate());
            }
        });
    }

    @Override
    public void showReferenceValue(final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String maxAmount = "";
                try {
                    // Example: "1500" shows its integer formatting and the get-all button. "0" is
                    // formatted but the button is hidden. Unparseable text shows an empty value
                    // and hides the button.
                    double amount = Double.parseDouble(value);
                    maxAmount = StockFormatter.formatInteger(amount);
                    referenceValueGetAll.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    referenceValueGetAll.setVisibility(View.GONE);
                }
                referenceValue.setText(maxAmount);
            }
        });

    }

    @Override
    public String getEntrustProp() {
        return entrustFlag ? "" : "";
    }

    @Override
    public String getEntrustBs() {
        // entrustFlag starts false and is never reassigned in this class, so this returns "2".
        return entrustFlag && isPriceRequired() ? "1" : "2";
    }
}
