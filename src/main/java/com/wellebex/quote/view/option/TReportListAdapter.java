/*
 * Fills each row of the option list with a call side and a put side around a shared strike price,
 * all taken from one TReportItem2. Rows are recycled through convertView, so every field, tag and
 * listener is set on both the null and non-null paths. Each side's root view carries a Stock tag
 * built from that side's code info and name. The shared click and long-click listeners read that
 * tag to tell the item listeners of the base TReportAdapter which contract was touched.
 */
package com.wellebex.quote.view.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.hs_quote.R;

public class TReportListAdapter extends TReportAdapter {

    public TReportListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A new row is inflated without a parent only when none is being recycled.
            convertView = inflater.inflate(R.layout.quote_treport_list_item, null);
        }

        View Rootc = convertView.findViewById(R.id.quote_treport_list_item_c);
        View Rootp = convertView.findViewById(R.id.quote_treport_list_item_p);

        TextView ec_buy_price = (TextView) convertView.findViewById(R.id.quote_treport_buy_pirce1_c);
        TextView ec_buy_num = (TextView) convertView.findViewById(R.id.quote_treport_buy_amount1_c);
        TextView ec_sell_price = (TextView) convertView.findViewById(R.id.quote_treport_sell_pirce1_c);
        TextView ec_sell_num = (TextView) convertView.findViewById(R.id.quote_treport_sell_amount1_c);

        TextView ep_buy_price = (TextView) convertView.findViewById(R.id.quote_treport_buy_pirce1_p);
        TextView ep_buy_num = (TextView) convertView.findViewById(R.id.quote_treport_buy_amount1_p);
        TextView ep_sell_price = (TextView) convertView.findViewById(R.id.quote_treport_sell_pirce1_p);
        TextView ep_sell_num = (TextView) convertView.findViewById(R.id.quote_treport_sell_amount1_p);

        TextView strike_price = (TextView) convertView.findViewById(R.id.trade_treport_price);

        // A null entry in items, which comes from TReportAdapter, gives a blank row.
        final TReportItem2 item = items.get(position);

        if (item == null) {
            ec_buy_price.setText("");
            ec_buy_num.setText("");

            ec_sell_price.setText("");
            ec_sell_num.setText("");

            ep_buy_price.setText("");
            ep_buy_num.setText("");

            ep_sell_price.setText("");
            ep_sell_num.setText("");

            strike_price.setText("");

            // An empty-string tag marks a side with no contract, and both row listeners return
            // early on it.
            Rootc.setTag("");
            Rootp.setTag("");

            // Clicks are removed for a blank row, while the long-click listener stays set and
            // returns false on the empty tag.
            Rootc.setOnClickListener(null);
            Rootp.setOnClickListener(null);

            Rootc.setOnLongClickListener(itemLongClickListener2);
            Rootp.setOnLongClickListener(itemLongClickListener2);
        } else {
            ec_buy_price.setText(item.getCallBuyPrice());
            ec_buy_num.setText(item.getCallBuyAmount());
            ec_sell_price.setText(item.getCallSellPrice());
            ec_sell_num.setText(item.getCallSellAmount());

            ep_buy_price.setText(item.getPutBuyPrice());
            ep_buy_num.setText(item.getPutBuyAmount());
            ep_sell_price.setText(item.getPutSellPrice());
            ep_sell_num.setText(item.getPutSellAmount());
            strike_price.setText(item.getStrikePrice());

            // Each price is colored by comparing it with its side's base price through
            // ThemeColors.getTrendColor. Any text that Float.valueOf cannot parse, such as an
            // empty quote, throws and skips this and all following color calls. Those prices then
            // keep the color the recycled row already had.
            try {
                ec_buy_price.setTextColor(ThemeColors.getTrendColor(Float.valueOf(item.getCallBuyPrice()), Float.valueOf(item.getCallBasePrice())));
                ec_sell_price.setTextColor(ThemeColors.getTrendColor(Float.valueOf(item.getCallSellPrice()), Float.valueOf(item.getCallBasePrice())));
                ep_buy_price.setTextColor(ThemeColors.getTrendColor(Float.valueOf(item.getPutBuyPrice()), Float.valueOf(item.getPutBasePrice())));
                ep_sell_price.setTextColor(ThemeColors.getTrendColor(Float.valueOf(item.getPutSellPrice()), Float.valueOf(item.getPutBasePrice())));
            } catch (Exception e) {
            }

            // Without code info the side gets the empty tag instead of a Stock, so taps on it are
            // not reported.
            if (item.getCallCodeInfo() != null) {
                Stock row = new Stock();
                row.setCodeInfo(item.getCallCodeInfo());
                row.setStockName(item.getCallStockName());
                Rootc.setTag(row);
            } else {
                Rootc.setTag("");
            }

            if (item.getPutCodeInfo() != null) {
                Stock row = new Stock();
                row.setCodeInfo(item.getPutCodeInfo());
                row.setStockName(item.getPutStockName());
                Rootp.setTag(row);
            } else {
                Rootp.setTag("");
            }

            Rootc.setOnClickListener(itemClickListener3);
            Rootp.setOnClickListener(itemClickListener3);

            Rootc.setOnLongClickListener(itemLongClickListener2);
            Rootp.setOnLongClickListener(itemLongClickListener2);
        }
        return convertView;
    }

    /**
     * Passes the tagged Stock to itemClickListener, inherited from TReportAdapter. Nothing happens
     * when no listener is set or the side has the empty tag.
     */
    private View.OnClickListener itemClickListener3 = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (itemClickListener == null) return;
            if (view.getTag().equals("")) return;
            if (view.getTag() == null) return;
            Stock item = (Stock) view.getTag();
            if (item == null) return;
            itemClickListener.onItemClick(item);
        }

    };

    /**
     * Returns true only after reporting a Stock to itemLongClickListener, which marks the long
     * press as consumed. On the empty tag or with no listener it returns false, leaving the press
     * to the default handling.
     */
    private View.OnLongClickListener itemLongClickListener2 = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener == null) {
                return false;
            }
            if (v.getTag().equals("")) {
                return false;
            }

            if (v.getTag() == null) {
                return false;
            }

            Stock item = (Stock) v.getTag();
            if (item == null) {
                return false;
            }
            itemLongClickListener.onItemLongClick(item);
            return true;
        }
    };
}
