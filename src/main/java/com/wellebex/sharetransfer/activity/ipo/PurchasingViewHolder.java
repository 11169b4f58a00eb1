/*
 * Binds one IPO record that can still be subscribed into a list row: name, code, a price range,
 * minimum and maximum quantities, an object code and an action button. The labels depend on the
 * shareholder code: one branch shows a single price when the formatted high and low match and a
 * range otherwise, using the online quantity label, while the other branch always shows the range.
 * The button reports the adapter position and record through onItemBtnClick, and a tap on the row
 * reports the record through onItemClick, each only when a listener is set.
 */
package com.wellebex.sharetransfer.activity.ipo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.TransferRecord;

import java.util.Locale;

public class PurchasingViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView, codeView, highLowPriceView, upDownPriceView, highLowAmountView, objectCodeView, entrustButton;
    private TextView amountLabelView;
    /**
     * The record from the latest bind; both click handlers read this field, so recycled rows
     * report the current record.
     */
    private TransferRecord ipo;
    private TransferIPOAdapter.Action actionListener;

    public PurchasingViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.text_stock_name);
        codeView = (TextView) itemView.findViewById(R.id.text_stock_code);
        highLowPriceView = (TextView) itemView.findViewById(R.id.label_high_low_price);
        upDownPriceView = (TextView) itemView.findViewById(R.id.text_up_down_price);
        highLowAmountView = (TextView) itemView.findViewById(R.id.text_high_low_amount);
        objectCodeView = (TextView) itemView.findViewById(R.id.text_object_code);
        amountLabelView = (TextView) itemView.findViewById(R.id.label_high_low_amount);
        entrustButton = (TextView) itemView.findViewById(R.id.btn_entrust);
    }

    public void setActionListener(TransferIPOAdapter.Action actionListener) {
        this.actionListener = actionListener;
    }

    public void bind(TransferRecord ipo) {
        this.ipo = ipo;
        nameView.setText(this.ipo.getStockName());
        codeView.setText(this.ipo.getStockCode());

        // The high and low prices come from the getSecAccount and getEntrustNo getters of the
        // record, passed through the price formatter.
        String priceHigh = formatPrice(this.ipo.getSecAccount());
        String priceLow = formatPrice(this.ipo.getEntrustNo());
        if ("".equals(this.ipo.getShareholderCode())) {
            // Compares the formatted strings, not the numbers, so two unparsable values both
            // become "- -" and count as equal.
            if (priceHigh.equals(priceLow)) {
                highLowPriceView.setText("");
                upDownPriceView.setText(String.format("", priceHigh));
            } else {
                highLowPriceView.setText("");
                upDownPriceView.setText(String.format("", priceLow, priceHigh));
            }
            entrustButton.setText("");
            amountLabelView.setText("网上最小/最大申购数量");
        } else {
            highLowPriceView.setText("");
            upDownPriceView.setText(String.format("", priceLow, priceHigh));
            entrustButton.setText("");
            amountLabelView.setText("最小/最大申购数量");
        }

        // The quantity pair comes from getEntrustAmount and getEntrustPrice, each truncated to a
        // whole number; the amount is passed to the format first.
        String entrustPrice = formatQuantity(this.ipo.getEntrustPrice());
        String entrustAmount = formatQuantity(this.ipo.getEntrustAmount());
        highLowAmountView.setText(String.format("", entrustAmount, entrustPrice));

        // The object code shown is the record's entrust status value.
        objectCodeView.setText(this.ipo.getEntrustStatus());

        entrustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // getAdapterPosition is read when the button is tapped, so it reflects any
                    // moves since binding and can be RecyclerView.NO_POSITION while the list is
                    // changing.
                    actionListener.onItemBtnClick(v, getAdapterPosition(), PurchasingViewHolder.this.ipo);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(v, PurchasingViewHolder.this.ipo);
                }
            }
        });
    }

    /**
     * Parses as a float; any failure, including null input, returns "- -".
     */
    private String formatPrice(String price) {
        String priceStr = "- -";
        try {
            float p = Float.parseFloat(price);
            priceStr = String.format(
                    Locale.getDefault(), "", p);
        } catch (Exception e) {
        }
        return priceStr;
    }

    /**
     * Truncates toward zero, so "200.0" becomes "200" and "99.9" becomes "99"; unparsable input
     * gives "- -".
     */
    private String formatQuantity(String quantity) {
        String quantityStr = "- -";
        try {
            quantityStr = String.valueOf(Double.valueOf(Double.parseDouble(quantity)).longValue());
        } catch (Exception e) {
        }
        return quantityStr;
    }
}
