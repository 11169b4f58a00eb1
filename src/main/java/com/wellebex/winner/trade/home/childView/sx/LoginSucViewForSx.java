/*
 * Shows the logged-in asset summary for one variant, with a checkbox that hides or reveals the
 * amounts. The choice is kept in local storage under "financial_show_money": "0" means show, and
 * any other value means mask. bindViews, setData and onCheckedChanged all read or write that key,
 * and onCheckedChanged redraws through setData using the last account passed in. Two question
 * icons open dialogs that explain total assets and total market value.
 */
package com.wellebex.winner.trade.home.childView.sx;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.dialog.commondialog.CommonSelectDialog;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.home.childView.LoginSuccFragment;
import com.wellebex.winner.trade.model.QuoteInfo;

public class LoginSucViewForSx extends LoginSuccFragment implements CompoundButton.OnCheckedChangeListener {

    private CheckBox seeMoneyCheckBox;
    /**
     * The last non-null quote given to setData. It is kept so that toggling the checkbox can
     * redraw without new data.
     */
    private QuoteInfo account;


    public LoginSucViewForSx(Context context) {
        super(context);
    }

    public LoginSucViewForSx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurTradeType(int curTradeType) {
        // Only stores the trade type. Nothing else runs here.
        this.curTradeType = curTradeType;
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.sx_fragment_login_succ, this);
        bindViews();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        seeMoneyCheckBox = (CheckBox) findViewById(R.id.cb_const_total_asset_see_money);
        // The checkbox is set before its listener is attached, so this first sync neither writes
        // storage nor triggers a redraw.
        seeMoneyCheckBox.setChecked(ConfigManager2.getInstance().getLocalStorage().getValue("financial_show_money").equals("0"));
        seeMoneyCheckBox.setOnCheckedChangeListener(this);
        findViewById(R.id.ib_const_total_asset_question).setOnClickListener(this);
        findViewById(R.id.total_market_question).setOnClickListener(this);
    }

    @Override
    public void setData(QuoteInfo quoteInfo) {
        // A null quote changes nothing: the previous account and the current display stay as they
        // are.
        if (quoteInfo == null) return;
        account = quoteInfo;
        // The checkbox is set to match the stored value. When this runs from onCheckedChanged, the
        // state is already the same, so no second change callback fires.
        if (ConfigManager2.getInstance().getLocalStorage().getValue("financial_show_money").equals("0")) {
            seeMoneyCheckBox.setChecked(true);
            super.setData(quoteInfo);
        } else {
            seeMoneyCheckBox.setChecked(false);
            maskAssetValues();
        }
    }

    /**
     * Replaces all five amounts with asterisks and gives them one fixed color, so masked fields
     * lose any color they had before.
     */
    void maskAssetValues(){
        int textColor = Color.parseColor("#414141");
        totalAsset.setText("******");
        floatBreak.setText("******");
        totalMarket.setText("******");
        enableMoney.setText("******");
        fetchMoney.setText("******");

        totalAsset.setTextColor(textColor);
        floatBreak.setTextColor(textColor);
        totalMarket.setTextColor(textColor);
        enableMoney.setTextColor(textColor);
        fetchMoney.setTextColor(textColor);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ConfigManager2.getInstance().getLocalStorage().setValue("financial_show_money", "0");
        } else {
            ConfigManager2.getInstance().getLocalStorage().setValue("financial_show_money", "1");
        }
        // Redraws right away in the new mode. If no account has arrived yet, setData returns
        // without doing anything.
        setData(account);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ib_const_total_asset_question) {
            // The dialog width is 74.7% of the screen width, truncated. For example, 1080 px gives
            // 806 px.
            new CommonSelectDialog.Builder(getContext())
                    .setTitle("总资产说明")
                    .setContent(getContext().getString(R.string.hs_trade_all_include))
                    .setPositiveButton("确定", null)
                    .setCancelable(false)
                    .setContentGravity(Gravity.START)
                    .setContentTextSize(14)
                    .show(0, 0, (int) (CommonUtils.getScreenWidth() * 0.747f));
        } else if (id == R.id.total_market_question) {
            new CommonSelectDialog.Builder(getContext())
                    .setTitle("总市值说明")
                    .setContent(getContext().getString(R.string.hs_trade_all_value_include))
                    .setPositiveButton("确定", null)
                    .setCancelable(false)
                    .setContentGravity(Gravity.START)
                    .setContentTextSize(14)
                    .show(0, 0, (int) (CommonUtils.getScreenWidth() * 0.747f));
        }
    }
}
