/*
 * Inflates a row layout with a price text and a volume text and fills both, shrinking either text
 * from 12sp to 10sp when its string is long and coloring only the price.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_quote.R;

public class DevidePriceDetailView extends LinearLayout {
    private TextView priceView;
    private TextView volumeView;


    public DevidePriceDetailView(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.quote_devide_price_list_item, this, true);
        priceView = (TextView) findViewById(R.id.price_tv);
        volumeView = (TextView) findViewById(R.id.volume_tv);
    }

    /**
     * Each text is sized on its own: a price longer than 6 characters or a volume longer than 5
     * drops to 10sp, and any other value, including null or empty, uses 12sp. For example,
     * "12345.67" has 8 characters and gets 10sp, while a volume of "8000" stays at 12sp.
     */
    public void setDevidePriceData(String price, String volume, Integer colorInt) {
        if (!TextUtils.isEmpty(price) && price.length() > 6){
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }else{
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (!TextUtils.isEmpty(volume) && volume.length() > 5){
            volumeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }else{
            volumeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        priceView.setText(price);
        priceView.setTextColor(colorInt);
        volumeView.setText(volume);
    }
}
