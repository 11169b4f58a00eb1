/*
 * Lays out the subscription form and implements the contract view: code input, amount field,
 * available balance with refresh and transfer buttons, an info line and a submit button. User
 * actions go to the presenter, and the presenter calls back to fill in product info and the
 * balance and to show dialogs. Submit is enabled from the two text watchers when the other field
 * already holds text, and refresh is re-enabled only when a balance arrives.
 */
package com.wellebex.otc.new_otc.bank.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.OTCCodeEditText;
import com.wellebex.otc.view.DecimalTextWatcher;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

/**
 * 银行产品购买页面
 */
public class BankSubscribeView extends LinearLayout implements View.OnClickListener,BankSubscribeContract.View{

    /**
     * Set through setPresenter from the presenter's constructor.
     */
    BankSubscribeContract.Presenter presenter;

    OTCCodeEditText codeInput;
    EditText balanceEdit;
    TextView enableBalanceText;
    ImageButton refreshButton;
    Button transButton;
    Button submitButton;
    TextView infoText;

    /**
     * Tracks window attachment; isActive returns it so late network responses skip a detached
     * view.
     */
    private boolean attached;

    public BankSubscribeView(Context context) {
        super(context);
        initViews();
    }

    public BankSubscribeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews(){
        inflate(getContext(), R.layout.bank_subscribe_view,this);
        codeInput = (OTCCodeEditText) findViewById(R.id.otc_code_input);
        balanceEdit = (EditText) findViewById(R.id.otc_balance_edit);
        enableBalanceText= (TextView) findViewById(R.id.otc_enable_balance_text);
        infoText = (TextView) findViewById(R.id.otc_info_text) ;
        refreshButton = (ImageButton) findViewById(R.id.otc_enable_balance_refresh);
        transButton = (Button) findViewById(R.id.otc_enable_balance_trans);
        submitButton = (Button) findViewById(R.id.otc_submit);

        refreshButton.setOnClickListener(this);
        transButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Both start disabled: refresh waits for the first balance, and submit waits for input.
        refreshButton.setEnabled(false);
        submitButton.setEnabled(false);

        //监听基金代码输入
        codeInput.setOnCodeInputListener(new OTCCodeEditText.OnCodeInputListener() {
            @Override
            public void onInput() {
                // Fires while the code is 1 to 5 characters long. The info line goes back to
                // placeholder dashes, and submit is enabled if an amount is already typed.
                if (balanceEdit.getText().length()>0){
                    submitButton.setEnabled(true);
                }
                infoText.setText(String.format("首次起购金额%s元，递增金额%s元", "-\t-", "-\t-"));
            }

            @Override
            public void onInputComplete(String code) {
                // Six or more characters start a product search.
                presenter.queryCode(code);
            }
        });

        //监听认购金额输入
        balanceEdit.addTextChangedListener(new DecimalTextWatcher(balanceEdit) {
            @Override
            public void afterTextChanged(Editable editable) {

                // A non-empty amount switches to 35sp with no padding and enables submit only if a
                // code is typed; an empty amount disables submit and returns to 18sp with 8dp top
                // padding.
                if (editable.length() > 0) {
                    boolean flag = codeInput.getCode().length()>0;
                    submitButton.setEnabled(flag);
                    balanceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,35);
                    balanceEdit.setPadding(0,0,0,0);
                }else{
                    submitButton.setEnabled(false);
                    balanceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                    balanceEdit.setPadding(0, CommonUtils.dpToPx(8.0F),0,0);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id==R.id.otc_submit){
            String balance = balanceEdit.getText().toString();
            presenter.submit(balance);
        }else if (id == R.id.otc_enable_balance_refresh){
            // The balance shows no data, and refresh stays disabled until showEnable delivers the
            // new value.
            enableBalanceText.setText(R.string.no_data);
            presenter.queryEnable();
            refreshButton.setEnabled(false);
        }else if (id == R.id.otc_enable_balance_trans){
            presenter.forwardBankTransfer();
        }
    }

    public void setSoftKeyBoard(INewSoftKeyboard softKeyboard){
        // Registers both editors with the keyboard manager; the activity calls this before it
        // creates the presenter.
        softKeyboard.addEditText(codeInput.getCodeEditor(), 6);
        softKeyboard.addEditText(balanceEdit, 0);
    }

    @Override
    public void setPresenter(BankSubscribeContract.Presenter presenter) {
        // A null presenter is ignored, and the previous one is kept.
        if (presenter==null) return;
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return attached;
    }

    @Override
    public void showResultDialog(final boolean success, final String msg) {
        // On success the activity is finished after the dialog closes; a failure only closes the
        // dialog.
        DialogHelper.showTitledMessage(getActivityContext(), "提示", msg, new CommonSelectDialog.OnDialogClickListener() {
            @Override
            public void onClickListener(CommonSelectDialog dialog) {
                dialog.dismiss();
                if (success) getActivityContext().finish();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        DialogHelper.showTipDialog(getContext(),msg);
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
    public Activity getActivityContext() {
        // A view's context may wrap the activity, so the ContextWrapper chain is walked until an
        // Activity is found; null is returned if the chain ends first.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    @Override
    public void showDialog(String title, String message,String positive, String negative, DialogInterface.OnClickListener pos, DialogInterface.OnClickListener neg){
        // An empty negative label gives a single-button message without listeners; otherwise both
        // buttons are shown with their listeners.
        if (CommonUtils.isEmpty(negative))
            com.wellebex.otc.aip.dialog.DialogHelper.showMessageWithButton(getContext(),title,message,positive);
        else
            com.wellebex.otc.aip.dialog.DialogHelper.showConfirmWithButtons(getContext(),title,message,positive,negative,pos,neg);
    }

    @Override
    public void setCode(String code) {
        codeInput.setCode(code);
    }

    @Override
    public void showEnable(String msg) {
        enableBalanceText.setText(msg);
        // Re-enables the refresh button that the click handler disabled.
        refreshButton.setEnabled(true);
    }

    @Override
    public void showProductInfo(
            String name,
            String code,
            String amount,
            String increase,
            String dueDate,
            String incomeRate) {
        // Shows the name and code label in place of the editor, or the editor again when both are
        // empty.
        codeInput.setNameAndCode(name,code);
        //投资信息
        String temp = "";
        temp = String.format("首次起购金额%s元，递增金额%s元", amount, increase);
        // The second line holds the income and the due date. They are joined by a comma only when
        // both exist, and the line is left out when neither does; with only the rate 4.50%, the
        // text ends in a new line followed by 到期收益：4.50%.
        String tip1 = CommonUtils.isEmpty(incomeRate) ? "" : "到期收益：" + incomeRate;
        String tip2 = CommonUtils.isEmpty(dueDate) ? "" : "到期日：" + dueDate;
        String divider = (CommonUtils.isEmpty(tip1) || CommonUtils.isEmpty(tip2)) ? "" : "，";
        String tip3 = CommonUtils.isEmpty(tip1) && CommonUtils.isEmpty(tip2)? "" : tip1 + divider + tip2;
        temp = CommonUtils.isEmpty(tip3) ? temp : temp + "\n"+ tip3;

        infoText.setText(temp);
    }

    @Override
    public void showEntrustConfirmDialog(String code,String name, String amount) {
        ArrayList<ListDialogItem> strList = new ArrayList<ListDialogItem>();
        strList.add(new ListDialogItem("产品名称", name));
        strList.add(new ListDialogItem("产品代码", code));
        strList.add(new ListDialogItem("认购金额", amount));
        // The first listener only closes the dialog; the second sends the order and then closes
        // it.
        DialogHelper.showListDialog("交易确认", new OnDialogClickListener() {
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
        }, getContext(), strList, "").build().show();
    }

}
