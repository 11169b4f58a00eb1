/*
 * Builds the purchase form view on top of the subscribe view. It relabels the amount field for
 * purchases, shows the dividend row and lets the user open the dividend-setting screen for the
 * current code. The dividend way is stored as an int tag on the value view: setDividendWay sets it
 * at start-up and from the presenter, and the click handler reads it back. The confirm dialog
 * lists code, name and amount, and it sends the entrust through the inherited presenter when
 * confirmed.
 */
package com.wellebex.otc.new_otc.security.purchase;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.otc.R;
import com.wellebex.otc.aip.activity.SimpleFundDividendSetActivity;
import com.wellebex.otc.new_otc.security.subscribe.SecuritySubscribeView;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;

public class SecurityPurchaseView extends SecuritySubscribeView {

    protected TextView dividendValueView;

    public SecurityPurchaseView(Context context) {
        super(context);
    }

    public SecurityPurchaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView mainLabel = (TextView) findViewById(R.id.otc_trade_type_label);
        mainLabel.setText(R.string.otc_purchase_money_label);
        EditText mainEdit = (EditText) findViewById(R.id.otc_balance_edit);
        mainEdit.setHint(R.string.otc_purchase_money_hint);
        findViewById(R.id.fenHongQueryLayout).setVisibility(VISIBLE);

        dividendValueView = (TextView) findViewById(R.id.fenHongValue);
        dividendValueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the code as it is typed, not the last queried product; a blank code only
                // shows a toast.
                String code = codeEdit.getCode();
                if (CommonUtils.isBlank(code)) {
                    ToastUtil.showShortToast("");
                    return;
                }
                Intent intent = new Intent(getActivityContext(), SimpleFundDividendSetActivity.class);
                intent.putExtra("fund_code", code);
                // The tag is always an Integer here, because setDividendWay runs at the end of
                // initViews, before any click can happen.
                intent.putExtra("currentDividendMethod", (int) dividendValueView.getTag());
                // Started with startActivity, so no result is delivered back to this view.
                getActivityContext().startActivity(intent);
            }
        });
        // Gives the tag its first value, which the click handler's cast relies on.
        setDividendWay(1);
    }

    @Override
    public void showEntrustConfirmDialog(String name, String code, String amount) {
        ArrayList<ListDialogItem> items = new ArrayList<>();
        items.add(new ListDialogItem("", code));
        items.add(new ListDialogItem("", name));
        items.add(new ListDialogItem("", amount));
        // The negative button only closes the dialog.
        OnDialogClickListener listener = new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog listDialog) {
                listDialog.dismiss();
            }
        };

        OnDialogClickListener positive = new OnDialogClickListener() {
            @Override
            public void onClickListener(ListDialog listDialog) {
                // The entrust is sent through the inherited presenter before the dialog closes.
                presenter.sendEntrustPacket();
                listDialog.dismiss();
            }
        };
        DialogHelper.showListDialog("", listener, positive, getContext(), items, "").build().show();
    }

    /**
     * Ids other than 0 and 1 skip the switch and keep the initial text, but they are still stored
     * as the tag, so the setting screen receives them unchanged.
     */
    public void setDividendWay(int id) {
        String dividendText = "";
        switch (id) {
            case 0:
                dividendText = "";
                break;
            case 1:
                dividendText = "";
                break;
        }
        dividendValueView.setTag(id);
        dividendValueView.setText(dividendText);
    }
}
