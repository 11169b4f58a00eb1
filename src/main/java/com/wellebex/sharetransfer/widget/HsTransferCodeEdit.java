/*
 * Extends the inherited code entry box with an info row that shows two extra strings under the
 * code. The base class inflates the layout chosen by getLayoutRes, which holds that row. clear()
 * hides the row and empties it. setFcAndTradeType fills and shows it only while the inherited
 * stock field is set.
 */
package com.wellebex.sharetransfer.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.winner.trade.views.widget.HsCodeEditText;

public class HsTransferCodeEdit extends HsCodeEditText {

    private LinearLayout infoLayout;
    private TextView fcText;
    private TextView tradeTypeText;

    public HsTransferCodeEdit(Context context) {
        super(context);
        // The info views are looked up after the super constructor, so they must exist in the
        // layout returned by getLayoutRes.
        initViews();
    }

    public HsTransferCodeEdit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_transfer_hs_code_search;
    }

    private void initViews() {
        infoLayout = (LinearLayout) findViewById(R.id.layout_code_info);
        fcText = (TextView) findViewById(R.id.text_fc);
        tradeTypeText = (TextView) findViewById(R.id.text_trade_type);
    }

    @Override
    public void clear() {
        super.clear();
        infoLayout.setVisibility(GONE);

        fcText.setText("");
        tradeTypeText.setText("");
    }

    public void setFcAndTradeType(String fc, String tradeType) {
        // With no stock selected the call is ignored, and the row keeps its current text and
        // visibility.
        if (stock == null) {
            return;
        }

        fcText.setText(fc);
        tradeTypeText.setText(tradeType);
        infoLayout.setVisibility(VISIBLE);
    }
}
