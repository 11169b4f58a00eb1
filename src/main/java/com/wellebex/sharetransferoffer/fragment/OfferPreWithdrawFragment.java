/*
 * Builds and drives a form for entering an offer pre-acceptance withdrawal order in a
 * share-transfer trade. The user picks a shareholder account, types a six-digit code, picks a
 * nature of share, and may fill price and amount. A complete code is sent to the presenter for
 * lookup. The presenter answers through the view callbacks (accounts, stock, linked account, offer
 * details, reference amount, entrust result), and each callback posts its UI work to a main-looper
 * handler. The presenter holds the shared state (accounts and the queried stock), which the
 * validation, price rule and entrust flags read back. Submitting validates the form, shows a
 * confirmation list, and passes account, nature code and amount to the presenter.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment: 要约预受接撤--股份转让.
 */
public final class OfferPreWithdrawFragment extends AbstractBaseFragment implements OfferPreAcceptanceView {

    /**
     * Presenter对象
     */
    private OfferPreAcceptancePresenter presenter;

    /**
     * 根视图
     */
    private View rootView;

    /**
     * 键盘
     */
    private MySoftKeyBoard keyBoard;

    /**
     * 文字：账号
     */
    private TextView accountText;

    /**
     * 账号选择对象
     */
    private OptionsPickerView<AccountItem> accountPicker;

    /**
     * 布局：证券代码
     */
    private RelativeLayout codeEditLayout;

    /**
     * EditText：证券代码
     */
    private EditText codeEdit;

    /**
     * 文字：证券名称
     */
    private TextView codeNameText;

    /**
     * 图片：清除证券代码
     */
    private ImageView clearCodeImage;

    /**
     * 要约信息布局
     */
    private RelativeLayout offerInfoLayout;

    /**
     * 文字：申请名称
     */
    private TextView purchaseNameValue;

    /**
     * 文字：申报编号
     */
    private TextView purchaseIdValue;

    /**
     * 文字：要约价格
     */
    private TextView purchasePriceValue;

    /**
     * 文字：申报状态
     */
    private TextView purchaseStatusValue;

    /**
     * 文字：申报开始日期
     */
    private TextView beginDateValue;

    /**
     * 文字：申报结束日期
     */
    private TextView endDateValue;

    /**
     * 布局：股份性质
     */
    private RelativeLayout shareEditLayout;

    /**
     * 文字：股份性质
     */
    private TextView natureOfShareText;

    /**
     * 股份性质选择对象
     */
    private OptionsPickerView<String> sharePicker;

    /**
     * 布局：委托价格
     */
    private RelativeLayout priceEditLayout;

    /**
     * EditText：委托价格
     */
    private EditText priceEdit;

    /**
     * 图片：清除委托价格
     */
    private ImageView clearPriceImage;

    /**
     * 布局：委托数量
     */
    private RelativeLayout amountEditLayout;

    /**
     * EditText：委托数量
     */
    private EditText amountEdit;

    /**
     * 图片：清除委托数量
     */
    private ImageView clearAmountImage;

    /**
     * 文字：可申报数量
     */
    private TextView referenceLabel;

    /**
     * 文字：可申报数量值
     */
    private TextView referenceValue;

    /**
     * 按钮：可申报数量全选
     */
    private Button referenceGetAllButton;

    /**
     * 文字最长长度
     */
    private final int maxInputLength = 15;

    /**
     * 按钮：提交
     */
    private Button submitButton;

    /**
     * 证券代码长度，固定6位
     */
    private final int codeLength = 6;

    /**
     * Handler对象
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 默认的提示文本.
     */
    private String emptyCodeHint = "请输入要约代码";

    /**
     * 是否是买入
     */
    private boolean buyFlag = true;

    /**
     * Nature of share: names
     */
    private List<String> natureOfShareList = Arrays.asList(
            "无限售流通股",
            "首发后个人类限售股",
            "",
            "首发后机构类限售股",
            "",
            "首发前个人类限售股",
            "首发前机构类限售股",
            "");

    /**
     * Nature of share: name to code
     */
    private Map<String, String> natureCodeMap = new HashMap<>();

    /**
     * Inflates the layout and keeps it in rootView. Every init method finds its views through
     * rootView, so this must run before initContent.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offer_pre_acceptance, container, false);
        return rootView;
    }

    /**
     * Order matters here. The presenter comes first because listeners built below call it.
     * initCodeInput creates the keyboard that the price and amount inputs register with. All views
     * exist before resetForm(true) touches them, and the intent code is applied last so its text
     * change can safely start a query.
     */
    @Override
    protected void initContent() {
        presenter = new OfferPreAcceptancePresenter(this);
        initAccountPicker();
        initCodeInput();
        initNatureOfSharePicker();
        initOfferInfoViews();
        initPriceInput();
        initAmountInput();
        initReferenceViews();
        initSubmitButton();
        resetForm(true);

        presenter.loadAccounts();

        // The map is only read when a confirmed or retried entrust is submitted, so filling it
        // after the account load starts is early enough.
        initNatureCodeMap();

        initStockCodeFromIntent();
    }

    /**
     * Initializes nature code map.
     */
    private void initNatureCodeMap() {
        // Maps each picker display name to the two-digit code passed to submitEntrust. Non-blank
        // names at list index n map to code 0n, for example index 3 to 03, so the map must be kept
        // in step with natureOfShareList.
        natureCodeMap.put("无限售流通股", "00");
        natureCodeMap.put("首发后个人类限售股", "01");
        natureCodeMap.put("", "02");
        natureCodeMap.put("首发后机构类限售股", "03");
        natureCodeMap.put("", "04");
        natureCodeMap.put("首发前个人类限售股", "05");
        natureCodeMap.put("首发前机构类限售股", "06");
        natureCodeMap.put("", "07");
    }

    /**
     * Prefills the code from the host activity's intent only when its activity_id extra equals the
     * literal compared below; a null extra never matches, because equals is called on the literal.
     */
    private void initStockCodeFromIntent() {
        if (getActivity().getIntent() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        String nextActivityId = intent.getStringExtra("activity_id");
        if ("".equals(nextActivityId)) {
            String stockCode = intent.getStringExtra("stock_code");
            if (!TextUtils.isEmpty(stockCode)) {
                // Setting the text fires the code watcher, so a six-character code from the intent
                // starts a stock query at once.
                codeEdit.setText(stockCode);
                // Moves the cursor to the end so any further typing appends to the prefilled code.
                codeEdit.setSelection(stockCode.length());
            }
        }
    }

    /**
     * When the page becomes visible, accounts are loaded again only if the presenter holds none.
     * The presenter null check covers calls made before initContent. When the page is hidden, the
     * keyboard is closed so it does not stay over another page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (presenter != null && presenter.getAccounts() == null) {
                presenter.loadAccounts();
            }
        } else {
            if (keyBoard != null && keyBoard.isShowing()) {
                keyBoard.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyBoard != null && keyBoard.isShowing()) {
            keyBoard.dismiss();
            keyBoard = null;
        }
        // Drops every runnable still queued by the view callbacks, so none of them updates views
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        presenter.reloadAccounts();
    }

    /**
     * 初始化账号选择.
     */
    private void initAccountPicker() {
        accountText = (TextView) rootView.findViewById(R.id.accountText);
        accountText.setOnClickListener(clickListener);

        // options1 is the chosen row. It is checked against the presenter's account list before
        // indexing, so a stale or empty list leaves the account text unchanged.
        OptionsPickerView.OnOptionsSelectListener listener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (presenter.getAccounts() == null || presenter.getAccounts().size() <= options1) {
                    return;
                }
                setAccountText(presenter.getAccounts().get(options1).getPickerViewText());
            }
        };
        // The custom layout's finish button calls returnData, which fires the select listener
        // above. Its cancel button only dismisses. Outside taps are disabled, so these two buttons
        // are the only way to close the picker.
        OptionsPickerView.OptionsPickerBuilder builder = new OptionsPickerView.OptionsPickerBuilder(getActivity(), listener);
        builder.setGravity(Gravity.CENTER)
                .setLineSpacing(2.0f)
                .setLayoutRes(R.layout.trade_account_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.account_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.account_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                accountPicker.returnData(v);
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                accountPicker.dismiss();
                            }
                        });
                    }
                })
                .setCyclic(true)
                .setOutSideCancelable(false);

        accountPicker = builder.build();
    }

    /**
     * 初始化证券代码输入.
     */
    private void initCodeInput() {
        keyBoard = new MySoftKeyBoard(getActivity(), 0);
        codeEditLayout = (RelativeLayout) rootView.findViewById(R.id.codeEditLayout);
        codeEdit = (EditText) rootView.findViewById(R.id.codeEdit);
        codeNameText = (TextView) rootView.findViewById(R.id.codeNameText);
        clearCodeImage = (ImageView) rootView.findViewById(R.id.clearCodeImage);

        codeEditLayout.setOnClickListener(clickListener);
        clearCodeImage.setOnClickListener(clickListener);
        // The clear icon shows only while the code field has focus and holds non-blank text.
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


        // The size listener below receives the current text after each change and drives both the
        // clear icon and the lookup.
        TypedInputWatcher watcher = new TypedInputWatcher(3, codeLength);
        watcher.setSizeListener(new TextSizeListener() {
            @Override
            public void handler(CharSequence s) {
                if (s.length() > 0) {
                    clearCodeImage.setVisibility(View.VISIBLE);
                    // Exactly six characters start a stock query. A shorter non-empty code, while
                    // the offer panel is shown, resets the form but keeps the typed digits. For
                    // example, typing 600000 queries, and deleting one digit to 60000 hides the
                    // panel and clears the name, offer fields, price, amount and reference value.
                    if (s.length() == codeLength) {
                        presenter.queryStockByCode(s.toString());
                    } else if (offerInfoLayout.getVisibility() == View.VISIBLE) {
                        resetForm(false);
                    }
                } else {
                    clearCodeImage.setVisibility(View.INVISIBLE);
                }
            }
        });
        codeEdit.addTextChangedListener(watcher);
        keyBoard.addEditViewListener(codeEdit);
    }

    /**
     * 初始化股份性质选择.
     */
    private void initNatureOfSharePicker() {
        shareEditLayout = (RelativeLayout) rootView.findViewById(R.id.shareEditLayout);
        shareEditLayout.setOnClickListener(clickListener);
        natureOfShareText = (TextView) rootView.findViewById(R.id.natrueOfShare);
        // Shows the first list entry before any selection, so a nature name is always present for
        // the natureCodeMap lookup at submit time.
        natureOfShareText.setText(natureOfShareList.get(0)); // 设置默认初始值

        OptionsPickerView.OnOptionsSelectListener listener = new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the same list given to setPicker below, so the index is within
                // the list.
                natureOfShareText.setText(natureOfShareList.get(options1));
            }
        };
        OptionsPickerView.OptionsPickerBuilder builder = new OptionsPickerView.OptionsPickerBuilder(getActivity(), listener);
        builder.setGravity(Gravity.CENTER)
                .setLineSpacing(2.0f)
                .setLayoutRes(R.layout.pickerview_nature_of_share, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.account_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.account_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharePicker.returnData(v);
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharePicker.dismiss();
                            }
                        });
                    }
                })
                .setTitleText("")
                .setCyclic(true)
                .setOutSideCancelable(false);

        sharePicker = builder.build();
        // The picker rows are the entries of natureOfShareList, in list order.
        sharePicker.setPicker(natureOfShareList);
    }

    /**
     * 初始化要约信息，默认隐藏.
     */
    private void initOfferInfoViews() {
        offerInfoLayout = (RelativeLayout) rootView.findViewById(R.id.offorInfoLayout);

        purchaseNameValue = (TextView) rootView.findViewById(R.id.purchaseNameValue);
        purchaseIdValue = (TextView) rootView.findViewById(R.id.purchaseIdValue);
        purchasePriceValue = (TextView) rootView.findViewById(R.id.purchasePriceValue);
        purchaseStatusValue = (TextView) rootView.findViewById(R.id.purchaseStatusValue);
        beginDateValue = (TextView) rootView.findViewById(R.id.beginDateValue);
        endDateValue = (TextView) rootView.findViewById(R.id.endDateValue);
    }

    /**
     * 初始化委托价格.
     */
    private void initPriceInput() {
        priceEditLayout = (RelativeLayout) rootView.findViewById(R.id.priceEditLayout);
        priceEdit = (EditText) rootView.findViewById(R.id.priceEdit);
        clearPriceImage = (ImageView) rootView.findViewById(R.id.clearPriceImage);

        priceEditLayout.setOnClickListener(clickListener);
        clearPriceImage.setOnClickListener(clickListener);
        // Caps price input at maxInputLength (15) characters. The amount field uses the same
        // limit.
        priceEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxInputLength)
        });

        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommonUtils.isBlank(getText(priceEdit))) {
                    clearPriceImage.setVisibility(View.VISIBLE);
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

            // Runs after every edit, including the programmatic one in showOfferInfo. It toggles
            // the clear icon and then recomputes whether submit is enabled.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearPriceImage.setVisibility(View.VISIBLE);
                } else {
                    clearPriceImage.setVisibility(View.INVISIBLE);
                }
                updateSubmitEnabled();
            }
        });
        keyBoard.addEditViewListener(priceEdit);
    }

    /**
     * 初始化委托数量.
     */
    private void initAmountInput() {
        amountEditLayout = (RelativeLayout) rootView.findViewById(R.id.amountEditLayout);
        amountEdit = (EditText) rootView.findViewById(R.id.amountEdit);
        clearAmountImage = (ImageView) rootView.findViewById(R.id.clearAmountImage);

        amountEditLayout.setOnClickListener(clickListener);
        clearAmountImage.setOnClickListener(clickListener);
        amountEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxInputLength)
        });

        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !CommonUtils.isBlank(getText(amountEdit))) {
                    clearAmountImage.setVisibility(View.VISIBLE);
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the price watcher: any amount change, including clearAmount or the
                // get-all button, re-evaluates the submit button.
                if (s.length() > 0) {
                    clearAmountImage.setVisibility(View.VISIBLE);
                } else {
                    clearAmountImage.setVisibility(View.INVISIBLE);
                }
                updateSubmitEnabled();
            }
        });
        // Registers the amount field with the same keyboard that the code and price fields use.
        keyBoard.addEditViewListener(amountEdit);
    }

    /**
     * 初始化可申报数量.
     */
    private void initReferenceViews() {
        referenceLabel = (TextView) rootView.findViewById(R.id.referenceLabel);
        referenceLabel.setText(buyFlag ? "" : "");
        referenceValue = (TextView) rootView.findViewById(R.id.referenceValue);
        // The get-all button stays hidden until showReferenceValue receives a positive value.
        referenceGetAllButton = (Button) rootView.findViewById(R.id.referenceValueGetAll);
        referenceGetAllButton.setOnClickListener(clickListener);
    }

    /**
     * 初始化提交按钮.
     */
    private void initSubmitButton() {
        submitButton = (Button) rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
    }

    /**
     * 模拟点击事件
     */
    private void touchView(View view) {
        // Sends a synthetic ACTION_UP to the field so that tapping the surrounding layout acts
        // like tapping the field itself. The coordinates are the view's left and top edges.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock
                .uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, view.getLeft(),
                view.getTop(), 0));
    }

    /**
     * 根据控件获取文本
     */
    private String getText(TextView view) {
        String text = view.getText().toString();
        return text;
    }

    /**
     * 根据条件更新提交按钮状态
     */
    private void updateSubmitEnabled() {
        // Submit is enabled only when the code is filled and the amount is non-blank and does not
        // start with "0". When a price is required, the price must also be filled. For example,
        // amount "012" or "0" disables it, and amount "100" with a blank price disables it only
        // when isPriceRequired is true.
        boolean enabled = true;
        if (CommonUtils.isBlank(getText(codeEdit))
                || CommonUtils.isBlank(getText(amountEdit)) || getText(amountEdit).startsWith("0")) {
            enabled = false;
        }
        if (isPriceRequired() && CommonUtils.isBlank(getText(priceEdit))) {
            enabled = false;
        }
        submitButton.setEnabled(enabled);
    }

    /**
     * 重置表单.
     *
     * @param clearCode 是否需要清空证券代码
     */
    private void resetForm(boolean clearCode) {
        // Always hides the offer panel and clears offer fields, price, amount and reference.
        // clearCode=true also empties the code and restores its hint. With false, only the stock
        // name is cleared, so the typed digits stay. Focus then returns to the code field.
        offerInfoLayout.setVisibility(View.GONE);
        if (clearCode) {
            clearCode();
        } else {
            codeNameText.setText("");
        }
        resetOfferInfo();
        clearPrice();
        clearAmount();
        resetReferenceValue();

        codeEdit.requestFocus();
    }

    /**
     * 清除证券代码.
     */
    private void clearCode() {
        codeEdit.setText("");
        // Restores the hint, because showQueryStock blanks it after a successful lookup.
        codeEdit.setHint(emptyCodeHint);
        codeNameText.setText("");
        clearCodeImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 清除要约信息.
     */
    private void resetOfferInfo() {
        purchaseNameValue.setText("--");
        purchaseIdValue.setText("--");
        purchasePriceValue.setText("--");
        purchaseStatusValue.setText("--");
        beginDateValue.setText("--");
        endDateValue.setText("--");
    }

    /**
     * 清除委托价格.
     */
    private void clearPrice() {
        priceEdit.setText("");
        // Re-enables the price field and blanks its hint as well as its text, so the field is
        // editable again after any reset.
        priceEdit.setEnabled(true);
        priceEdit.setHint("");
    }

    /**
     * 清除委托数量.
     */
    private void clearAmount() {
        amountEdit.setText("");
    }

    private void resetReferenceValue() {
        // "--" is the placeholder that the get-all handler treats as having no value to copy.
        referenceValue.setText("--");
        referenceGetAllButton.setVisibility(View.GONE);
    }

    /**
     * 检查输入，不合法输入给出提示.
     *
     * @return 返回false时表示输入不合法
     */
    private boolean validateInput() {
        // The checks run in a fixed order, and the first failure shows its message and stops:
        // account, then price when one is required, then amount, then the stock match. The final
        // check needs the code field to equal the code the presenter last looked up. For example,
        // shortening 600000 to 60000 after a query fails here, because stockInfo still holds
        // 600000.
        if (CommonUtils.isBlank(getShareholderAccount())) {
            showToast("股东账号不能为空!");
            return false;
        }

        if (isPriceRequired()) {
            // InputValidator returns null for an acceptable positive value; any other result is
            // the message to show.
            String message = InputValidator.getPositiveCheckMessage("", getText(priceEdit));
            if (message != null) {
                showToast(message);
                return false;
            }
        }

        String message = InputValidator.getPositiveCheckMessage("", getText(amountEdit));
        if (message != null) {
            showToast(message);
            return false;
        }

        if (presenter.getStockInfo() == null || !getText(codeEdit).equals(presenter.getStockInfo().getStockCode())) {
            showToast("");
            return false;
        }
        return true;
    }

    /**
     * 弹出对话框，确认是否提交委托.
     */
    private void showConfirmDialog() {
        // stockInfo is non-null here because validateInput has just passed its stock match. The
        // rows echo account, code, name, nature, offer name field and amount. On confirm, the
        // nature code is looked up from the displayed nature text and sent with the account and
        // amount.
        AccountStockInfo stockInfo = presenter.getStockInfo();
        ArrayList<ListDialogItem> list = new ArrayList<>();
        list.add(new ListDialogItem("", getShareholderAccount()));
        list.add(new ListDialogItem("", stockInfo.getStockCode()));
        list.add(new ListDialogItem("", stockInfo.getStockName()));
        list.add(new ListDialogItem("", getText(natureOfShareText)));
        list.add(new ListDialogItem("", getText(purchaseNameValue)));
        list.add(new ListDialogItem("", getText(amountEdit)));

        DialogHelper.showListDialog("", null, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                presenter.submitEntrust(
                        getShareholderAccount(),
                        natureCodeMap.get(getText(natureOfShareText)),
                        getText(amountEdit)
                );
            }
        }, getActivity(), list, null).build().show();
    }

    /**
     * On success the form is cleared at once, and the single button opens the trade activity with
     * tradeType 1. On failure the form is kept, so the positive button can resubmit the same
     * account, nature code and amount read back from the views.
     */
    @Override
    public void showEntrustResultDialog(boolean success, String message) {
        String singleButtonName = "";
        EntrustResultDialog.OnResultClickListener singleButtonListener = null;
        String positiveButtonName = "";
        EntrustResultDialog.OnResultClickListener positiveButtonListener = null;
        if (success) {
            resetForm(true);
            singleButtonListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog v) {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("next_activity_id", "");
                    ActivityRouter.openTradeActivity(getActivity(), "", intent);
                }
            };
        } else {
            positiveButtonListener = new EntrustResultDialog.OnResultClickListener() {
                @Override
                public void OnClick(Dialog v) {
                    presenter.submitEntrust(getShareholderAccount(), natureCodeMap.get(getText(natureOfShareText)), getText(amountEdit));
                }
            };
        }
        DialogHelper.showEntrustResultDialog(getActivity(), success, message,
                singleButtonName, singleButtonListener,
                positiveButtonName, positiveButtonListener);
    }

    /**
     * 当前委托是否报价委托.
     *
     * @return true表示委托需要填写报价
     */
    private boolean isPriceRequired() {
        // The result depends on the queried stock's share property code. Any exception, such as no
        // stock queried yet or a null code, yields false. Submit enabling, validation and
        // getEntrustBs all depend on this result.
        boolean ret = false;
        try {
            String buyType = presenter.getStockInfo().getSharePropertyCode();
            if (buyType.equals("1") || buyType.equals("")) {
                ret = true;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 从界面获取股东账号
     */
    private String getShareholderAccount() {
        // The account text is read back from the label and passed to AccountUtils.extractAccount,
        // so the label is the only source of the selected account.
        String accountText = getText(this.accountText);
        return AccountUtils.extractAccount(accountText);
    }

    /**
     * 设置账户文本
     */
    private void setAccountText(String accountText) {
        this.accountText.setText(accountText);
    }

    /**
     * 需要报价时返回输入的委托价格，否则返回申报编号.
     */
    private String getEntrustPrice() {
        String price;
        if (isPriceRequired()) {
            price = getText(priceEdit);
        } else {
            price = getText(purchaseIdValue);
        }
        return price;
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. It is assigned
     * before initContent runs, so the init methods can register it.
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
                if (sharePicker != null && !sharePicker.isShowing()) {
                    sharePicker.show(Gravity.BOTTOM);
                }
            } else if (id == R.id.codeEditLayout) {
                touchView(codeEdit);
            } else if (id == R.id.clearCodeImage) {
                // Clears the code, offer fields and price. The amount and reference value are left
                // as they are.
                clearCode();
                resetOfferInfo();
                clearPrice();
            } else if (id == R.id.priceEditLayout) {
                touchView(priceEdit);
            } else if (id == R.id.clearPriceImage) {
                clearPrice();
            } else if (id == R.id.amountEditLayout) {
                touchView(amountEdit);
            } else if (id == R.id.clearAmountImage) {
                clearAmount();
            } else if (id == R.id.referenceValueGetAll) {
                String value = getText(referenceValue);
                // Skips blank text and the "--" placeholder. Thousands separators are removed, so
                // "123,456" becomes "123456" before it is put in the amount field, which in turn
                // re-evaluates submit.
                if (!CommonUtils.isBlank(value) && !"--".equals(value)) {
                    // Value has format like 123,456
                    value = value.replace(",", "");
                    amountEdit.setText(value);
                    amountEdit.setSelection(value.length());
                }
            } else if (id == R.id.submit) {
                // isFastClick filters out rapid repeat taps on the submit id, so one tap opens at
                // most one confirmation dialog.
                if (ClickUtils.isFastClick(id)) {
                    return;
                }
                // Closes the keyboard first so the toast or confirmation dialog is not hidden
                // behind it.
                if (keyBoard.isShowing()) {
                    keyBoard.dismiss();
                }
                if (validateInput()) {
                    showConfirmDialog();
                }
            }
        }
    };

    @Override
    public boolean isAlive() {
        // Reports whether the fragment is still attached, so callers can skip work once it is
        // detached.
        return isAdded();
    }

    @Override
    public void initAccountView(final List<AccountItem> accounts) {
        // A null or empty list is ignored. Otherwise the picker data and the label are updated on
        // the main thread, and the label shows the picker's current item.
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                accountPicker.setPicker(accounts);
                setAccountText(accounts.get(accountPicker.getCurrentItem()).getPickerViewText());
            }
        });
    }

    @Override
    public void showToast(String text) {
        // Blank messages are dropped, and nothing is shown while the fragment is not the visible
        // page.
        if (CommonUtils.isBlank(text) || !getUserVisibleHint()) {
            return;
        }
        ToastUtil.showShortToast(text);
    }

    @Override
    public void showQueryStock(final AccountStockInfo stockInfo) {
        // A null result is ignored. Otherwise the stock name is shown, the code hint is blanked,
        // the offer panel is revealed and focus moves to the amount field.
        if (stockInfo == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                codeEdit.setHint("");
                codeNameText.setText(stockInfo.getStockName());
                offerInfoLayout.setVisibility(View.VISIBLE);
                // 设置焦点到下一个控件
                amountEdit.requestFocus();
            }
        });
    }

    @Override
    public void showCodeLinkageAccount(final int index) {
        // Selects the account at the given index in both the picker and the label. The index must
        // be valid for the presenter's current account list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                accountPicker.setSelectOptions(index);
                setAccountText(presenter.getAccounts().get(index).getPickerViewText());
            }
        });
    }

    @Override
    public void showOfferInfo(final OfferInfo offerInfo) {
        // Fills the offer fields from the offer's getters. Only a price that parses above zero is
        // copied into the price field. Its watcher then re-evaluates submit, so "0" or unparsable
        // text leaves the price field untouched.
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchaseNameValue.setText(offerInfo.getCode());
                purchaseIdValue.setText(offerInfo.getName());
                String price = offerInfo.getQuantity();
                purchasePriceValue.setText(price);
                if (CommonUtils.parseDoubleSafe(price) > 0) {
                    priceEdit.setText(price);
                    // 设置焦点到下一个控件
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
        // Parses the value and formats it as an integer. The get-all button shows only for a
        // result above zero. A null or non-numeric value throws, which is caught; the result is
        // then blank text and a hidden button.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String formattedString;
                try {
                    double result = Double.parseDouble(value);
                    formattedString = StockFormatter.formatInteger(result);
                    referenceGetAllButton.setVisibility(result > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    formattedString = "";
                    referenceGetAllButton.setVisibility(View.GONE);
                }
                referenceValue.setText(formattedString);
            }
        });
    }

    @Override
    public String getEntrustProp() {
        return buyFlag ? "" : "";
    }

    /**
     * Before any stock is queried, isPriceRequired is false, so this returns "2".
     */
    @Override
    public String getEntrustBs() {
        // 买入且需要填写报价时为1
        // 其他情况均为2
        if (buyFlag && isPriceRequired()) {
            return "1";
        } else {
            return "2";
        }
    }
}
