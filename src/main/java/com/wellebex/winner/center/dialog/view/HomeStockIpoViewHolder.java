/*
 * Binds one PopupConfig row into home_ipo_item, using PopupConfig's generic fields the way
 * StockIpoView fills them. value is the name, name is the apply code, and type is the formatted
 * issue price. Two flags control the extra tag labels.
 */
package com.wellebex.winner.center.dialog.view;

import android.view.View;
import android.widget.TextView;

import com.wellebex.widget.radapter.RLayout;
import com.wellebex.widget.radapter.RViewHolder;
import com.wellebex.winner.center.R;
import com.wellebex.winner.center.dialog.data.PopupConfig;

@RLayout(layoutName = "home_ipo_item")
public class HomeStockIpoViewHolder extends RViewHolder<PopupConfig> {

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView issuePriceView;
    private TextView bondTypeView;
    private TextView regTypeView;

    public HomeStockIpoViewHolder(View itemView) {
        super(itemView);
        stockNameView = (TextView) itemView.findViewById(R.id.stock_name);
        stockCodeView = (TextView) itemView.findViewById(R.id.stock_code);
        issuePriceView = (TextView) itemView.findViewById(R.id.issue_price);
        bondTypeView = (TextView) itemView.findViewById(R.id.stock_type_bond);
        regTypeView = (TextView) itemView.findViewById(R.id.stock_type_reg);

    }

    @Override
    public void refresh() {
        stockNameView.setText(data.value);
        stockCodeView.setText(data.name);
        issuePriceView.setText(data.type);
        // enabled is set by StockIpoView for every bond row and shows the bond tag. visible marks
        // issue_system_type "2" and shows the registration tag. Each branch sets visibility
        // explicitly so a reused holder never keeps the previous row's tags.
        if (data.enabled) {
            bondTypeView.setVisibility(View.VISIBLE);
            bondTypeView.setText("债");
        } else {
            bondTypeView.setVisibility(View.GONE);
        }
        if (data.visible) {
            regTypeView.setVisibility(View.VISIBLE);
            regTypeView.setText("注");
        } else {
            regTypeView.setVisibility(View.GONE);
        }
    }
}
