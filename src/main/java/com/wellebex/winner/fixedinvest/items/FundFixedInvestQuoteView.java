/*
 * Shows one fund's quote summary in a row of text views. Both constructors inflate the item layout
 * into this view and then look up the seven TextViews, so the lookups only work after inflation.
 * setData copies string columns of the packet's first row into those views, and the fund type code
 * is shown as its display name in parentheses.
 */
package com.wellebex.winner.fixedinvest.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.utils.AccountUtils;

public class FundFixedInvestQuoteView extends LinearLayout {
    private TextView nameText;
    private TextView typeText;
    private TextView codeText;
    private TextView companyText;
    private TextView riskLevelText;
    private TextView navText;
    private TextView statusText;

    public FundFixedInvestQuoteView(Context context) {
        this(context, null);
    }

    public FundFixedInvestQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        bindViews();
    }

    private void bindViews() {
        nameText = (TextView)findViewById(R.id.fund_name);
        typeText = (TextView)findViewById(R.id.ofund_type);
        codeText = (TextView)findViewById(R.id.fund_code);
        companyText = (TextView)findViewById(R.id.fund_company);
        riskLevelText = (TextView)findViewById(R.id.ofund_risklevel_name);
        navText = (TextView)findViewById(R.id.fund_nav);
        statusText = (TextView)findViewById(R.id.fund_status);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.fund_fixed_invest_quote_item, this);
    }

    /**
     * A null packet or one with no rows is ignored, so the views keep whatever text they showed
     * before.
     */
    public void setData(BizDataPacket data) {
        if (data != null && data.getRowCount() > 0) {
            fillValues(data);
        }
    }

    private void fillValues(BizDataPacket data) {
        // Moves the packet's row cursor to the first row, so every getString below reads row 0
        // whatever row the packet was left on; later rows are never shown.
        data.setIndex(0);
        String fundName = data.getString("fund_name");
        String type = data.getString("ofund_type");
        String fundCode = data.getString("fund_code");
        // The company view is filled from the exchange_name column, not from a column named after
        // the company.
        String exchangeName = data.getString("exchange_name");
        String riskLevelName = data.getString("fund_risklevel_name");
        String nav = data.getString("nav");
        String statusName = data.getString("status_name");

        nameText.setText(fundName);
        // The raw type code is turned into a name by AccountUtils.getFundTypeName and then
        // wrapped, so a returned name "N" is displayed as "(N)".
        typeText.setText("(" + AccountUtils.getFundTypeName(type) + ")");
        codeText.setText(fundCode);
        companyText.setText(exchangeName);
        riskLevelText.setText(riskLevelName);
        navText.setText(nav);
        statusText.setText(statusName);

    }
}
