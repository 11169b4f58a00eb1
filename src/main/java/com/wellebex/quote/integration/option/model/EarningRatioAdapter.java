/*
 * Shows EarningRatioItem rows of price, ratio and profit, and colors the profit by its sign. Rows
 * are recycled through a holder kept in the view's tag, and the skin is applied only to newly
 * inflated rows. The item's getters already swap blank values for its placeholder, so this adapter
 * compares the profit with that placeholder to find rows that have no figures.
 */
package com.wellebex.quote.integration.option.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.hs_quote.R;
import com.wellebex.winner.skin_module.SkinManager;

public class EarningRatioAdapter extends BaseListAdapter {
    public EarningRatioAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EarningRatioItem item = (EarningRatioItem) getItem(position);
        if (item == null) {
            return null;
        }
        EarningRatioViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.option_earning_ratio_listview_item, parent, false);
            holder = new EarningRatioViewHolder();
            holder.priceView = convertView.findViewById(R.id.price_tv);
            holder.earningRatioView = convertView.findViewById(R.id.earnings_ration_tv);
            holder.earningsView = convertView.findViewById(R.id.earnings_tv);
            convertView.setTag(holder);
            SkinManager.getInstance().refreshView(convertView);
        } else {
            holder = (EarningRatioViewHolder) convertView.getTag();
        }

        holder.priceView.setText(item.getPrice());
        holder.earningRatioView.setText(item.getRatio());

        String earnings = item.getProfit();
        holder.earningsView.setText(earnings);
        // The placeholder test must come first because the default placeholder "--" also starts
        // with "-"; in any other order an empty row would be painted in the fall color.
        if (earnings.equals(item.getPlaceholder())) {
            holder.earningsView.setTextColor(SkinManager.getColor("marketListViewColorNormal"));
        } else if (earnings.startsWith("-")) {
            holder.earningsView.setTextColor(context.getResources().getColor(R.color.skin_g4_stock_fall));
        } else {
            holder.earningsView.setTextColor(context.getResources().getColor(R.color.skin_g2_stock_rise));
        }

        return convertView;
    }

    private class EarningRatioViewHolder {
        TextView priceView;
        TextView earningRatioView;
        TextView earningsView;
    }
}
