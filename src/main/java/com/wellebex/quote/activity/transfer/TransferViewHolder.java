/*
 * Holds the views of one list row: name, code and status texts, plus eight key/value rows looked
 * up by their ids. setKeyValue makes a row visible and writes the key and value into its text_key
 * and text_value children, which lets the binder fill rows by index.
 */
package com.wellebex.quote.activity.transfer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;

public class TransferViewHolder extends RecyclerView.ViewHolder {

    TextView stockNameView;
    TextView stockCodeView;
    TextView stockStatusView;

    LinearLayout[] keyValueRows;

    public TransferViewHolder(@NonNull View itemView) {
        super(itemView);
        stockNameView = (TextView) itemView.findViewById(R.id.text_stock_name);
        stockCodeView = (TextView) itemView.findViewById(R.id.text_stock_code);
        stockStatusView = (TextView) itemView.findViewById(R.id.text_stock_status);

        // Fixed at eight slots because the binder addresses rows 0 to 7 directly.
        keyValueRows = new LinearLayout[8];

        keyValueRows[0] = (LinearLayout) itemView.findViewById(R.id.text_key_value_0);
        keyValueRows[1] = (LinearLayout) itemView.findViewById(R.id.text_key_value_1);
        keyValueRows[2] = (LinearLayout) itemView.findViewById(R.id.text_key_value_2);
        keyValueRows[3] = (LinearLayout) itemView.findViewById(R.id.text_key_value_3);
        keyValueRows[4] = (LinearLayout) itemView.findViewById(R.id.text_key_value_4);
        keyValueRows[5] = (LinearLayout) itemView.findViewById(R.id.text_key_value_5);
        keyValueRows[6] = (LinearLayout) itemView.findViewById(R.id.text_key_value_6);
        keyValueRows[7] = (LinearLayout) itemView.findViewById(R.id.text_key_value_7);
    }

    /**
     * Each call makes the row visible again, which undoes a GONE set while this recycled holder
     * showed an earlier record.
     */
    void setKeyValue(@NonNull LinearLayout linearLayout,
                     String key, String value) {
        linearLayout.setVisibility(View.VISIBLE);
        ((TextView) linearLayout.findViewById(R.id.text_key)).setText(key);
        ((TextView) linearLayout.findViewById(R.id.text_value)).setText(value);
    }
}
