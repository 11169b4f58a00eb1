/*
 * Renders vote and profit status from one Long flag word. setData stores it; getView extracts the
 * relevant bits with QuoteTimeUtils.extractMarketBits and picks a text pair for four recognised
 * values, then makes the root visible and reapplies the skin. Any other value leaves both text
 * views as they were.
 */
package com.wellebex.quote.view.colligatehead;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.utils.QuoteTimeUtils;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 按标志位显示投票权与盈利状态的头部视图
 */

public class VoteProfitLongHeader extends BaseColligateView<Long> {

    private TextView profitValueView;
    private TextView voteValueView;

    private View rootView;

    public VoteProfitLongHeader(Context context) {
        initViews(context);
    }

    protected void initViews(Context context) {
        rootView = View.inflate(context, R.layout.head_vote_profit_layout, null);
        profitValueView = (TextView) rootView.findViewById(R.id.profit_status_value);
        voteValueView = (TextView) rootView.findViewById(R.id.vote_status_value);
    }

    @Override
    public View getView() {
        // The root is forced visible on every getView call, whatever the flag value.
        rootView.setVisibility(View.VISIBLE);

        long varBtype = QuoteTimeUtils.extractMarketBits(data);
        if (varBtype == 0) {
            profitValueView.setText("");
            voteValueView.setText("");
        } else if (varBtype == 0x100000000000L) {
            profitValueView.setText("");
            voteValueView.setText("");
        } else if (varBtype == 0x200000000000L) {
            profitValueView.setText("");
            voteValueView.setText("");
        } else if (varBtype == 0x300000000000L) {
            profitValueView.setText("");
            voteValueView.setText("");
        }

        SkinManager.getInstance().refreshView(rootView);
        return rootView;
    }

    public void setData(Long data) {
        this.data = data;
    }

}
