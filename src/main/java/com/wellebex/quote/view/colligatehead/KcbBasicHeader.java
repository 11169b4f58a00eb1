/*
 * Holds a KCBBasicData given through setData and renders it only when getView is called. getView
 * writes both name cells, chooses one of two profit texts from whether getIsProfit is zero,
 * chooses one of two vote texts from whether getSamShareRight is zero, and then reapplies the
 * skin. setData alone does not update the screen, and with no data getView returns the layout
 * untouched.
 */
package com.wellebex.quote.view.colligatehead;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.KCBBasicData;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 科创板 投票权与盈利状态的头部视图
 */

public class KcbBasicHeader extends BaseColligateView<KCBBasicData> {
    private TextView profitNameView;
    private TextView profitValueView;
    private TextView voteNameView;
    private TextView voteValueView;

    private View rootView;

    public KcbBasicHeader(Context context) {
        initViews(context);
    }

    /**
     * The constructor calls this. Calling it again inflates a new root, and later getView calls
     * fill and return that new root instead of any view handed out earlier.
     */
    public void initViews(Context context) {
        rootView = View.inflate(context, R.layout.head_vote_profit_layout, null);
        profitNameView = (TextView) rootView.findViewById(R.id.profit_status_name);
        profitValueView = (TextView) rootView.findViewById(R.id.profit_status_value);
        voteNameView = (TextView) rootView.findViewById(R.id.vote_status_name);
        voteValueView = (TextView) rootView.findViewById(R.id.vote_status_value);
    }

    @Override
    public View getView() {
        if (data != null) {
            profitNameView.setText("");
            voteNameView.setText("");
            // Only zero versus non-zero matters for both flags; any non-zero value selects the
            // second text.
            long equitizationPlanMark = data.getSamShareRight();
            if (data.getIsProfit() == 0) {
                profitValueView.setText("");
            } else {
                profitValueView.setText("");
            }
            if (equitizationPlanMark == 0) {
                voteValueView.setText("");
            } else {
                voteValueView.setText("");
            }

        }
        SkinManager.getInstance().refreshView(rootView);
        return rootView;
    }

    public void setData(KCBBasicData data) {
        this.data = data;
    }
}
