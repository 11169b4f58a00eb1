/*
 * Binds one already-purchased IPO record into a list row: name and code as plain text, the
 * entrusted quantity and price formatted and colored with the rise color, and the remark in a
 * neutral color when one is present. Tapping the row passes the bound record to the adapter's
 * Action listener. The quantity and price formatters fall back to "- -" when a value cannot be
 * parsed.
 */
package com.wellebex.sharetransfer.activity.ipo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.TransferRecord;

import java.util.Locale;

public class PurchasedViewHolder extends RecyclerView.ViewHolder{
    public TextView nameView, codeView, priceView, amountView, alreadyView;
    /**
     * The record from the latest bind; the click handler reads this field, so after recycling it
     * reports the current record.
     */
    private TransferRecord ipo;
    /**
     * Must be set before the row can be tapped, because the click handler calls it without a null
     * check.
     */
    private TransferIPOAdapter.Action actionListener;

    public PurchasedViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_ipo_name);
        codeView = (TextView) itemView.findViewById(R.id.tv_ipo_code);
        priceView = (TextView) itemView.findViewById(R.id.tv_ipo_price);
        amountView = (TextView) itemView.findViewById(R.id.tv_ipo_amount);
        alreadyView = (TextView) itemView.findViewById(R.id.tv_ipo_already);
    }

    public void setActionListener(TransferIPOAdapter.Action actionListener) {
        this.actionListener = actionListener;
    }

    public void bind(TransferRecord ipo) {
        this.ipo = ipo;
        nameView.setText(this.ipo.getStockName());
        codeView.setText(this.ipo.getStockCode());

        // getEntrustRecord must return a non-null record for both the quantity and the price
        // lines.
        String sAmount = formatQuantity(this.ipo.getEntrustRecord().getQuantity());
        SpannableString ssAmount = new SpannableString(String.format("", sAmount));
        ForegroundColorSpan ipoColor = new ForegroundColorSpan(itemView.getResources().getColor(R.color.g2_stock_rise));
        // The span runs from index 3 to one character before the end, so the formatted text must
        // be at least four characters long for setSpan to accept the range.
        ssAmount.setSpan(ipoColor, 3, ssAmount.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        alreadyView.setText(ssAmount);

        String sPrice = formatPrice(this.ipo.getEntrustRecord().getPrice());
        SpannableString ssPrice = new SpannableString(String.format("", sPrice));
        ssPrice.setSpan(ipoColor, 0, ssPrice.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(ssPrice);

        // The remark line is written only when the remark is non-empty.
        if (!TextUtils.isEmpty(ipo.getRemark())) {
            SpannableString ssLeft = new SpannableString(String.format("", ipo.getRemark()));
            ForegroundColorSpan greyColor = new ForegroundColorSpan(
                    itemView.getResources().getColor(R.color.g7_neutral_color)
            );
            ssLeft.setSpan(
                    greyColor, 0, ssLeft.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            amountView.setText(ssLeft);
        }

        // A new listener is attached on each bind; it reads the ipo field when tapped.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onItemClick(v, PurchasedViewHolder.this.ipo);
            }
        });
    }

    private String formatPrice(String price) {
        String priceStr = "- -";
        try {
            // Any parse failure, including a null price, is swallowed, and "- -" is returned
            // instead.
            float p = Float.parseFloat(price);
            priceStr = String.format(
                    Locale.getDefault(), "", p);
        } catch (Exception e) {
        }
        return priceStr;
    }

    private String formatQuantity(String quantity) {
        String quantityStr = "- -";
        try {
            // Parses as a double and truncates toward zero with longValue, so "1500.7" becomes
            // "1500"; unparsable input gives "- -".
            quantityStr = String.valueOf(Double.valueOf(Double.parseDouble(quantity)).longValue());
        } catch (Exception e) {
        }
        return quantityStr;
    }
}
