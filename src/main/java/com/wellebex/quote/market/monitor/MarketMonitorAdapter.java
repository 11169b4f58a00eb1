/*
 * Shows market monitor records in list rows, each with time, stock name, style name and value, all
 * tinted by the record's direction. Rows are recycled through a ViewHolder kept as the view's tag.
 * Each bind also attaches a click listener that opens a stock page for that row's record.
 */
package com.wellebex.quote.market.monitor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.base.BaseListAdapter;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.base.model.MarketMonitorData;

/**
 * Items come from BaseListAdapter and are cast to MarketMonitorData in getView, so every item set
 * on this adapter must be of that type.
 */
public class MarketMonitorAdapter extends BaseListAdapter {
    /**
     * Indexed by the value from getDirectionColor: 0 gives the parity color, 1 the rise color and
     * 2 the fall color.
     */
    protected int[] colors;

    public MarketMonitorAdapter(Context context) {
        super(context);
        colors = new int[]{context.getResources().getColor(R.color.skin_g3_stock_parity), context.getResources().getColor(R.color.skin_g2_stock_rise), context.getResources().getColor(R.color.skin_g4_stock_fall)};
    }

    /**
     * Protected so a subclass can tint rows its own way; here all four text views get the same
     * color.
     */
    protected void setTextColors(ViewHolder tagHolder, int color) {
        tagHolder.timeTv.setTextColor(color);
        tagHolder.stockNameTv.setTextColor(color);
        tagHolder.styleNameTv.setTextColor(color);
        tagHolder.valueTv.setTextColor(color);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MarketMonitorData data = (MarketMonitorData) getItem(position);
        ViewHolder tagHolder;
        // The layout is inflated and its four TextViews looked up only for a new row; a recycled
        // row takes its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tabpage_quote_market_monitor_item, parent, false);
            tagHolder = new ViewHolder();
            tagHolder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            tagHolder.stockNameTv = (TextView) convertView.findViewById(R.id.stock_name);
            tagHolder.styleNameTv = (TextView) convertView.findViewById(R.id.style_name);
            tagHolder.valueTv = (TextView) convertView.findViewById(R.id.value_tv);
            convertView.setTag(tagHolder);
        } else {
            tagHolder = (ViewHolder) convertView.getTag();
        }

        tagHolder.timeTv.setText(data.getTime());
        tagHolder.stockNameTv.setText(data.getStockName());
        tagHolder.styleNameTv.setText(data.getStyleName());
        tagHolder.valueTv.setText(data.getValue());
        setTextColors(tagHolder, getDirectionColor(data.getDirection()));

        // The listener is replaced on every bind, and it captures the final data of this bind, so
        // a recycled row always opens the record it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only code, code type and stock name are copied into the Stock that travels under
                // the "stock_key" extra.
                Stock stock = new Stock();
                stock.setCode(data.getCode());
                stock.setCodeType(data.getCodeType());
                stock.setStockName(data.getStockName());
                Intent intent = new Intent();
                intent.putExtra("stock_key", stock);
                ActivityNavigator.startPageWithIntent(context, "", intent);
            }
        });

        return convertView;
    }

    /**
     * Direction -1 is turned into index 2, so -1 gives the fall color, 0 parity and 1 rise; a
     * value below -1 or above 2 falls outside colors and throws.
     */
    private int getDirectionColor(int direction) {
        if (direction == -1) {
            direction = 2;
        }
        return colors[direction];
    }

    protected class ViewHolder {
        TextView timeTv;
        TextView stockNameTv;
        TextView styleNameTv;
        TextView valueTv;
    }
}
