/*
 * Redemption form view with a product code input, amount field, available balance text, info line,
 * submit button and a four-column trade list. Code edits go to the presenter: any change triggers
 * resetCode and clears the fields, and a complete code triggers queryCode then queryEnable. Submit
 * passes the amount text to presenter.submit, and accepting the confirmation dialog calls
 * sendEntrustPacket. The presenter field is dereferenced unchecked by these listeners, so
 * setPresenter must run before any user input. The attached flag follows window attachment and
 * backs isActive.
 */
package com.wellebex.otc.new_otc.security.redeem;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.dialog.DialogHelper;
import com.wellebex.otc.new_otc.OTCCodeEditText;
import com.wellebex.otc.view.DecimalTextWatcher;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.adapter.InfoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SecurityRedeemView extends LinearLayout implements View.OnClickListener, SecurityRedeemContract.View {


    /**
     * Set in onAttachedToWindow, cleared in onDetachedFromWindow, and reported by isActive.
     */
    boolean attached;
    SecurityRedeemContract.Presenter presenter;
    OTCCodeEditText codeInput;
    EditText balanceEdit;
    TextView enableBalanceText;
    TextView infoText;
    TextView redeemAllText;
    Button submitButton;
    TextView[] titleViews;
    ListView tradeList;
    InfoListAdapter listAdapter;
    private INewSoftKeyboard softKeyboard;

    public SecurityRedeemView(Context context) {
        super(context);
        initViews();
    }

    public SecurityRedeemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this. It inflates the layout into this view first, because every
     * findViewById below depends on it.
     */
    void initViews() {
        inflate(getContext(), R.layout.security_redeem_view, this);
        codeInput = (OTCCodeEditText) findViewById(R.id.otc_code_input);
        balanceEdit = (EditText) findViewById(R.id.otc_balance_edit);
        enableBalanceText = (TextView) findViewById(R.id.otc_enable_balance_text);
        infoText = (TextView) findViewById(R.id.otc_info_text);
        redeemAllText = (TextView) findViewById(R.id.otc_redeem_all);
        submitButton = (Button) findViewById(R.id.otc_submit);

        redeemAllText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The button starts disabled and only setBtnEnable turns it on, once both the code and the
        // amount are non-empty.
        submitButton.setEnabled(false);

        codeInput.setOnCodeInputListener(new OTCCodeEditText.OnCodeInputListener() {
            @Override
            public void onInput() {
                // Any edit invalidates the earlier product. The amount is cleared, the balance
                // goes back to the no_data placeholder, and the info line is hidden.
                presenter.resetCode();
                balanceEdit.setText("");
                enableBalanceText.setText(R.string.no_data);
                infoText.setText("");
                infoText.setVisibility(View.GONE);
            }

            @Override
            public void onInputComplete(String code) {
                // Both queries use the same completed code.
                presenter.queryCode(code);
                presenter.queryEnable(code);
            }
        });

        balanceEdit.addTextChangedListener(new DecimalTextWatcher(balanceEdit) {

            @Override
            public void afterTextChanged(Editable editable) {

                // A non-empty amount uses 35sp with no padding. An empty field drops to 18sp with
                // 8dp top padding. Either way, the submit button state is rechecked afterwards.
                if (editable.length() > 0) {
                    balanceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    balanceEdit.setPadding(0, 0, 0, 0);
                } else {
                    balanceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    balanceEdit.setPadding(0, CommonUtils.dpToPx(8), 0, 0);
                }
                setBtnEnable();
            }
        });


        // Each of the four title slots can hold two column titles, so refreshList handles at most
        // eight titles.
        titleViews = new TextView[4];
        titleViews[0] = (TextView) findViewById(R.id.trade_list_title1);
        titleViews[1] = (TextView) findViewById(R.id.trade_list_title2);
        titleViews[2] = (TextView) findViewById(R.id.trade_list_title3);
        titleViews[3] = (TextView) findViewById(R.id.trade_list_title4);

        tradeList = (ListView) findViewById(R.id.trade_list);
        tradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The inputs, including the amount, are cleared before the presenter handles the
                // row, so anything the presenter fills in for that row is not wiped afterwards.
                resetInputs(true);
                presenter.listItemClick(i);
            }
        });
        listAdapter = new InfoListAdapter(getContext());
        tradeList.setAdapter(listAdapter);
    }

    /**
     * Without this call softKeyboard stays null. onClick and showProductInfo check for that, so
     * they just skip the keyboard.
     */
    public void setSoftKeyBoard(INewSoftKeyboard keyBoard) {
        softKeyboard = keyBoard;
        // keyboard type codes: 6 for the product code, 0 for the amount
        softKeyboard.addEditText(codeInput.getCodeEditor(), 6);
        softKeyboard.addEditText(balanceEdit, 0);
        softKeyboard.setScrollView((ScrollView) findViewById(R.id.sv));
    }


    public void setBtnEnable() {
        // Both the code and the amount must be non-empty, and any change to either field should
        // rerun this check.
        if (codeInput.getCode().length() > 0 && balanceEdit.getText().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.otc_submit) {
            // isFastClick is keyed on the button id and drops repeated submit taps that come too
            // close together.
            if (ClickUtils.isFastClick(id)) {
                return;
            }
            if (softKeyboard != null && softKeyboard.isShowing()) {
                softKeyboard.dismiss();
            }
            String amount = balanceEdit.getText().toString();
            presenter.submit(amount);
        } else if (id == R.id.otc_redeem_all) {
            // The available balance is copied into the amount only when it is neither blank nor
            // the no_data placeholder. Setting the text fires the amount watcher, which may enable
            // submit.
            if (!CommonUtils.isBlank(enableBalanceText.getText().toString())
                    && !getContext().getString(R.string.no_data).equals(enableBalanceText.getText().toString())) {
                balanceEdit.setText(enableBalanceText.getText().toString());
            }
        }
    }

    @Override
    public void setPresenter(SecurityRedeemContract.Presenter presenter) {
        // A null presenter is ignored and the previous one is kept.
        if (presenter == null) {
            return;
        }
        this.presenter = presenter;
    }


    @Override
    public boolean isActive() {
        return attached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }


    @Override
    public void showResultDialog(final boolean success, String msg) {

        // The single button closes the dialog, and on success it also finishes the hosting
        // Activity.
        DialogHelper.showConfirmWithButtons(getActivityContext(), "提示", msg, "确定", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (success) {
                    getActivityContext().finish();
                }
            }
        }, null);

    }

    @Override
    public void showToast(final String msg) {
        // Posting to the view's message queue puts the dialog on the UI thread, so callers on
        // other threads can use this.
        post(new Runnable() {
            @Override
            public void run() {
                com.wellebex.winner.trade.utils.DialogHelper.showTipDialog(getContext(), msg);
            }
        });
    }


    @Override
    public Activity getActivityContext() {
        // Unwraps nested ContextWrappers until an Activity is found, or returns null when the
        // chain has none.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void setCode(String s) {
        codeInput.setCode(s);
    }

    @Override
    public void showEnable(String s) {
        enableBalanceText.setText(s);
    }

    @Override
    public void showProductInfo(String name, String code, String expireDate, String expectRate) {
        codeInput.setNameAndCode(name, code);
        // Focus moves to the amount with the caret at its end. The keyboard is switched to that
        // field only if it is already showing.
        balanceEdit.requestFocus();
        balanceEdit.setSelection(balanceEdit.length());
        if (softKeyboard != null && softKeyboard.isShowing()) {
            softKeyboard.showKeyboard(balanceEdit);
        }
        // Blank values become null so that combineInfo skips them. Present values get their
        // labels.
        expectRate = CommonUtils.isBlank(expectRate) ? null : "到期收益：" + expectRate;
        expireDate = CommonUtils.isBlank(expireDate) ? null : "到期日：" + expireDate;
        String info = combineInfo(expectRate, expireDate);
        // Info is only ever shown here, and it is hidden again by the code-input listener and
        // resetInputs.
        if (!CommonUtils.isBlank(info)) {
            infoText.setVisibility(VISIBLE);
            infoText.setText(info);
        }
    }

    /**
     * Joins the labelled values with a full-width comma: rate first, then date. With only one
     * value present, it is returned alone. With neither, the result is null.
     */
    private String combineInfo(String expectRate, String expireDate) {

        if (!CommonUtils.isBlank(expectRate) && !CommonUtils.isBlank(expireDate)) {
            return expectRate + "，" + expireDate;
        } else if (!CommonUtils.isBlank(expectRate)) {
            return expectRate;
        } else if (!CommonUtils.isBlank(expireDate)) {
            return expireDate;
        } else {
            return null;
        }
    }

    @Override
    public void setListVisibility(int visibility) {
        findViewById(R.id.trade_list_layout).setVisibility(visibility);
    }

    @Override
    public int getListVisibility() {
        return findViewById(R.id.trade_list_layout).getVisibility();
    }

    @Override
    public void refreshList(List<String> mListTitle, ColumnIndexBusiness business, List<Integer> mListView) {
        // Titles are paired per slot. For five titles a to e, slot 0 shows a/ and b, slot 1 shows
        // c/ and d, and slot 2 shows e. The loop below then starts hiding at (5+1)/2 = 3.
        int len = mListTitle.size();
        for (int i = 0; i < len; i += 2) {
            String title = mListTitle.get(i);
            if (i + 1 < len) {
                title += "/\n" + mListTitle.get(i + 1);
            }
            final int j = i / 2;
            titleViews[j].setVisibility(View.VISIBLE);
            titleViews[j].setText(title);
        }


        for (int i = (mListTitle.size() + 1) / 2; i < titleViews.length; i++) {
            titleViews[i].setVisibility(View.GONE);
        }
        // The adapter receives the business data and column index list, and then the list is
        // redrawn.
        listAdapter.setEightColumns(business, mListView);
        listAdapter.notifyDataSetChanged();

    }

    @Override
    public void showEntrustConfirmDialog(String code, String name, String balance) {
        ArrayList<ListDialogItem> dialogItems = new ArrayList<>();
        dialogItems.add(new ListDialogItem("产品名称", name));
        dialogItems.add(new ListDialogItem("产品代码", code));
        dialogItems.add(new ListDialogItem("赎回份额", balance));
        // One listener only closes the dialog. The other sends the entrust packet through the
        // presenter and then closes it.
        com.wellebex.winner.trade.utils.DialogHelper.showListDialog("交易确认", new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                dialog.dismiss();
            }
        }, new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog dialog) {
                presenter.sendEntrustPacket();
                dialog.dismiss();
            }
        }, getContext(), dialogItems, "").build().show();
    }

    /**
     * Resets the code, balance placeholder and info line. The amount is kept unless isClearBalance
     * is true.
     */
    public void resetInputs(boolean isClearBalance) {
        codeInput.reset();
        enableBalanceText.setText(R.string.no_data);
        infoText.setText("");
        infoText.setVisibility(View.GONE);
        if (isClearBalance) {
            balanceEdit.setText("");
        }
    }
}
