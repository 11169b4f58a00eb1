/*
 * A vertical LinearLayout implementing the subscription view contract. It holds the code and
 * amount inputs, the available-amount row with refresh and transfer buttons, a product info line
 * and a holdings list whose column titles are shown in pairs. User actions (code entry, list taps,
 * refresh, transfer, submit and confirm) go to the presenter, which pushes results back through
 * the contract methods. The active flag follows window attach and detach, and isActive reports it.
 */
package com.wellebex.otc.new_otc.security.subscribe;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.utils.ClickUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.otc.new_otc.OTCCodeEditText;
import com.wellebex.otc.view.DecimalTextWatcher;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.adapter.InfoListAdapter;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class SecuritySubscribeView extends LinearLayout implements View.OnClickListener ,SecuritySubscribeContract.View {

    protected ListView tradeList;
    /**
     * Four header cells, each showing up to two titles, so refreshList has room for at most eight
     * titles.
     */
    protected TextView[] titleViews;
    protected InfoListAdapter tradeListAdapter;

    protected SecuritySubscribeContract.Presenter presenter;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow.
     */
    protected boolean active = false;
    protected OTCCodeEditText codeEdit;
    protected EditText balanceEdit;
    protected TextView enableBalanceText;
    protected ImageButton refreshButton;
    protected Button transferButton;
    protected Button submitButton;
    protected TextView infoText;

    /**
     * Null until setSoftKeyBoard runs, so every use checks it first.
     */
    private INewSoftKeyboard softKeyboard;

    public SecuritySubscribeView(Context context) {
        super(context);
        initViews();
    }

    public SecuritySubscribeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from both constructors, so the views and listeners exist before any contract method
     * is used.
     */
    protected void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.c7_background_page));

        inflate(getContext(), R.layout.security_subscribe_purchase_view, this);

        codeEdit = (OTCCodeEditText) findViewById(R.id.otc_code_input);
        balanceEdit = (EditText) findViewById(R.id.otc_balance_edit);
        enableBalanceText = (TextView) findViewById(R.id.otc_enable_balance_text);
        infoText = (TextView) findViewById(R.id.otc_info_text);
        refreshButton = (ImageButton) findViewById(R.id.otc_enable_balance_refresh);
        transferButton = (Button) findViewById(R.id.otc_enable_balance_trans);
        submitButton = (Button) findViewById(R.id.otc_submit);

        refreshButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Refresh stays disabled until showEnable runs. Submit stays disabled until setBtnEnable
        // sees both inputs filled.
        refreshButton.setEnabled(false);
        submitButton.setEnabled(false);

        codeEdit.setOnCodeInputListener(new OTCCodeEditText.OnCodeInputListener() {
            @Override
            public void onInput() {
                // Any edit of the code clears the presenter's product fields and the amount, and
                // puts placeholders back in the info line.
                presenter.resetCode();
                balanceEdit.setText("");
                infoText.setText(String.format("首次起购金额%s元，递增金额%s元", "--", "--"));
            }

            @Override
            public void onInputComplete(String code) {
                // Only a completed code triggers a product query.
                presenter.queryCode(code);
            }
        });

        balanceEdit.addTextChangedListener(new DecimalTextWatcher(balanceEdit) {
            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty amount gets large text with no padding. An empty field gets smaller
                // text with top padding. Either way the submit button state is re-checked.
                if (s.length() > 0) {
                    balanceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    balanceEdit.setPadding(0, 0, 0, 0);
                } else {
                    balanceEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    balanceEdit.setPadding(0, CommonUtils.dpToPx(8), 0, 0);
                }
                setBtnEnable();
            }
        });
        titleViews = new TextView[4];
        titleViews[0] = (TextView) findViewById(R.id.trade_list_title1);
        titleViews[1] = (TextView) findViewById(R.id.trade_list_title2);
        titleViews[2] = (TextView) findViewById(R.id.trade_list_title3);
        titleViews[3] = (TextView) findViewById(R.id.trade_list_title4);

        tradeList = (ListView) findViewById(R.id.trade_list);
        tradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inputs are cleared first, so the code the presenter sets from the tapped row
                // starts from a blank form.
                resetInputs(true);
                presenter.listItemClick(position);
            }
        });
        tradeListAdapter = new InfoListAdapter(getContext());
        tradeList.setAdapter(tradeListAdapter);
    }

    public void setBtnEnable() {
        // Only checks that both fields are non-empty; the amount's value is not examined here.
        if (codeEdit.getCode().length() > 0 && balanceEdit.getText().length() > 0) {
            submitButton.setEnabled(true);
        }else {
            submitButton.setEnabled(false);
        }
    }

    public void setSoftKeyBoard(INewSoftKeyboard softKeyboard) {
        this.softKeyboard = softKeyboard;
        softKeyboard.addEditText(codeEdit.getCodeEditor(), 6);
        softKeyboard.addEditText(balanceEdit, 0);
        // The scroll view is passed to the keyboard along with the two editors.
        softKeyboard.setScrollView((ScrollView) findViewById(R.id.sv));
    }

    public OTCCodeEditText getCodeEdit() {
        return codeEdit;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.otc_submit) {
            // Repeated fast taps on submit are ignored.
            if (ClickUtils.isFastClick(id)) {
                return;
            }

            // Hides the keyboard before the confirm dialog opens.
            if (softKeyboard != null && softKeyboard.isShowing()) {
                softKeyboard.dismiss();
            }

            String amount = balanceEdit.getText().toString();
            presenter.submit(amount);
        } else if (id == R.id.otc_enable_balance_refresh) {
            // Shows a placeholder and disables refresh until showEnable delivers the reply and
            // re-enables it.
            enableBalanceText.setText(R.string.no_data);
            presenter.queryEnable();
            refreshButton.setEnabled(false);
        } else if (id == R.id.otc_enable_balance_trans) {
            presenter.forwardBankTransfer();
        }
    }

    @Override
    public void setPresenter(SecuritySubscribeContract.Presenter presenter) {
        // A null presenter is ignored and the old one is kept.
        if (presenter == null) {
            return;
        }
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        active = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        active = false;
    }

    @Override
    public Activity getActivityContext() {
        Context context = this.getContext();
        // Unwraps the ContextWrapper chain until an Activity is found. It returns null when there
        // is none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void setCode(String code) {
        codeEdit.setCode(code);
    }

    @Override
    public void showEnable(String enableAmount) {
        enableBalanceText.setText(enableAmount);
        refreshButton.setEnabled(true);
    }

    @Override
    public void showProductInfo(String productName, String productCode, String saleStartDate, String saleEndDate, String endDate, String interestRate) {
        codeEdit.setNameAndCode(productName, productCode);

        // Moves focus to the amount with the cursor at the end. The keyboard switches to that
        // field only if it is already showing.
        balanceEdit.requestFocus();
        balanceEdit.setSelection(balanceEdit.length());
        if (softKeyboard != null && softKeyboard.isShowing()) {
            softKeyboard.showKeyboard(balanceEdit);
        }

        String tmp = "";

        // The first line uses the first two text arguments. Those two parameters are then reused:
        // saleStartDate holds the yield text, saleEndDate holds the due-date text, and finally
        // saleStartDate holds the whole message.
        tmp += String.format("首次起购金额%s元，递增金额%s元", saleStartDate, saleEndDate);

        saleStartDate = !CommonUtils.isBlank(interestRate) ? "到期收益：" + interestRate : null;
        saleEndDate = !CommonUtils.isBlank(endDate) ? "到期日：" + endDate : null;
        String sale = joinDescriptions(saleStartDate, saleEndDate);
        // The second line appears only when a yield or a due date is present, for example
        // "到期收益：3.50%，到期日：…". When neither is present, only the first line is shown.
        if (!CommonUtils.isBlank(sale)) {
            tmp += "\n" + sale;
        }
        saleStartDate = tmp;

        infoText.setText(saleStartDate);
    }

    private @Nullable String joinDescriptions(@Nullable String desc1,@Nullable String desc2) {
        // Joins two non-blank parts with a full-width comma. It returns a single non-blank part
        // alone, and null when both are blank.
        if (!CommonUtils.isBlank(desc1) && !CommonUtils.isBlank(desc2)) {
            return desc1 + "，" + desc2;
        } else if (!CommonUtils.isBlank(desc1)) {
            return desc1;
        } else if (!CommonUtils.isBlank(desc2)) {
            return desc2;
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
    public void refreshList(List<String> titles, ColumnIndexBusiness queryResult, List<Integer> names) {
        int count = titles.size();// 列数
        int i = 0;
        // Titles are paired into header cells. For example, five titles fill cell 0 with
        // "t0/\nt1", cell 1 with "t2/\nt3" and cell 2 with "t4".
        while (i < count) {
            String title = titles.get(i);
            if (i + 1 < count) {
                title = title + "/\n" + titles.get(i + 1);
            }
            titleViews[i / 2].setVisibility(View.VISIBLE);
            titleViews[i / 2].setText(title);

            i += 2;
        }
        // Hides the cells left over. With five titles, (5+1)/2 = 3, so only cell 3 is hidden.
        i = (titles.size() + 1) / 2;
        while (i < titleViews.length) {
            titleViews[i].setVisibility(View.GONE);
            i++;
        }

        // The column indexes tell the adapter which columns of queryResult to show.
        tradeListAdapter.setEightColumns(queryResult, names);
        tradeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEntrustConfirmDialog(String code, String name, String amount) {
        final ArrayList<ListDialogItem> dataList = new ArrayList<>();
        dataList.add(new ListDialogItem("产品名称", name));
        dataList.add(new ListDialogItem("产品代码", code));
        dataList.add(new ListDialogItem("认购金额", amount));

        // The first listener only dismisses the dialog. The second sends the order through the
        // presenter and then dismisses.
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
        }, getContext(), dataList, "").build().show();
    }

    @Override
    public void showResultDialog(final boolean isSuccess, String serialNo) {
        // The text argument is shown as the message, whether it is a success message or error
        // info. On confirm, a success closes the activity, while a failure only dismisses the
        // dialog.
        com.wellebex.otc.aip.dialog.DialogHelper.showConfirmWithButtons(getActivityContext(),
                "提示", serialNo,
                "确定", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isSuccess) {
                            getActivityContext().finish();
                        }
                    }
                }, null);
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showShortToast(content);
    }

    public void resetInputs(boolean clear) {
        codeEdit.reset();
        // Placeholders here use "-\t-", unlike the "--" set on code input. The amount is cleared
        // only when clear is true.
        infoText.setText(String.format("首次起购金额%s元，递增金额%s元", "-\t-", "-\t-"));
        if (clear) {
            balanceEdit.setText("");
        }
    }

}
