/*
 * A trade-order confirmation panel with a label and a value for each of seven fields: account,
 * code, name, prop, price, amount and bs. initView inflates the layout and caches every TextView.
 * Each value setter either shows its text or hides the whole row when the value is empty. Label
 * setters only change text. getPrice and getAmount read back the price and amount that are shown.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.wellebex.winner.trade.R;

public class EntrustConfirmView extends AbstractView {

    private TextView codeLabel;
    private TextView nameLabel;
    private TextView propLabel;
    private TextView priceLabel;
    private TextView amountLabel;
    private TextView bsLabel;
    private TextView accountLabel;

    private TextView account;
    private TextView code;
    private TextView name;
    private TextView prop;
    private TextView price;
    private TextView amount;
    private TextView bs;

    public EntrustConfirmView(Context context) {
        super(context);
    }

    public EntrustConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initView() {
        // Runs from the AbstractView constructor, before this class's own constructor body.
        inflate(getContext(), R.layout.entrust_confirm_view, this);

        codeLabel = (TextView) findViewById(R.id.entrust_confirm_code_label);
        nameLabel = (TextView) findViewById(R.id.entrust_confirm_name_label);
        propLabel = (TextView) findViewById(R.id.entrust_confirm_prop_label);
        priceLabel = (TextView) findViewById(R.id.entrust_confirm_price_label);
        amountLabel = (TextView) findViewById(R.id.entrust_confirm_amount_label);
        bsLabel = (TextView) findViewById(R.id.entrust_confirm_bs_label);
        accountLabel = (TextView) findViewById(R.id.entrust_confirm_account_label);

        account = (TextView) findViewById(R.id.entrust_confirm_account);
        code = (TextView) findViewById(R.id.entrust_confirm_code);
        name = (TextView) findViewById(R.id.entrust_confirm_name);
        prop = (TextView) findViewById(R.id.entrust_confirm_prop);
        price = (TextView) findViewById(R.id.entrust_confirm_price);
        amount = (TextView) findViewById(R.id.entrust_confirm_amount);
        bs = (TextView) findViewById(R.id.entrust_confirm_bs);
    }

    /**
     * The value TextView is expected to sit in a row container, so hiding the parent also hides
     * that row's label. With a null parent nothing happens.
     */
    private void setParentViewGone(View v) {
        ViewParent parent = v.getParent();
        View view = (View) parent;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty value hides the row. A non-empty value sets the text, but nothing here makes
     * a row visible again once it has been hidden.
     */
    private void setTextOrHide(TextView v, String value) {
        if (TextUtils.isEmpty(value)) {
            setParentViewGone(v);
        } else {
            v.setText(value);
        }
    }

    public void setAccount(String value) {
        setTextOrHide(account, value);
    }

    public void setCode(String value) {
        setTextOrHide(code, value);
    }

    public void setName(String value) {
        setTextOrHide(name, value);
    }

    public void setProp(String value) {
        setTextOrHide(prop, value);
    }

    public void setPrice(String value) {
        setTextOrHide(price, value);
    }

    public void setAmount(String value) {
        setTextOrHide(amount, value);
    }

    public void setBs(String value) {
        setTextOrHide(bs, value);
    }

    /**
     * Label setters never hide anything, so an empty label leaves the row visible with blank label
     * text.
     */
    public void setCodeLabel(String value) {
        codeLabel.setText(value);
    }

    public void setAccountLabel(String value) {
        accountLabel.setText(value);
    }

    public void setNameLabel(String value) {
        nameLabel.setText(value);
    }

    public void setPropLabel(String value) {
        propLabel.setText(value);
    }

    public void setPriceLabel(String value) {
        priceLabel.setText(value);
    }

    public void setAmountLabel(String value) {
        amountLabel.setText(value);
    }

    public void setBsLabel(String value) {
        bsLabel.setText(value);
    }

    /**
     * Returns whatever text the view holds. If setPrice was never called, or was called with an
     * empty value, that is the layout's own text.
     */
    public String getPrice() {
        return price.getText().toString();
    }

    public String getAmount() {
        return amount.getText().toString();
    }
}
