/*
 * Binds one PopupInfo row into the home_ipo_item layout. content goes to the name column, title to
 * the code column and url to the price column, matching how TransIpoView fills those fields.
 * refresh reads the data field supplied by RViewHolder.
 */
package com.wellebex.winner.center.dialog.view;

import android.view.View;
import android.widget.TextView;

import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.data.PopupInfo;

@RLayout(layoutName = "home_ipo_item")
public class HomeShareIpoViewHolder extends RViewHolder<PopupInfo> {

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView issuePriceView;

    public HomeShareIpoViewHolder(View itemView) {
        super(itemView);
        stockNameView = (TextView) itemView.findViewById(R.id.stock_name);
        stockCodeView = (TextView) itemView.findViewById(R.id.stock_code);
        issuePriceView = (TextView) itemView.findViewById(R.id.issue_price);
    }

    @Override
    public void refresh() {
        stockNameView.setText(data.content);
        stockCodeView.setText(data.title);
        issuePriceView.setText(data.url);
    }
}
