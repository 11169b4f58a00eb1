/*
 * Binds the StockHoldItem rows that QuickSellAction builds for its confirmation dialog into
 * quick_hold_middle_list_item views, showing name, code, price and amount. Each inflated view
 * keeps a HoldViewHolder in its tag, so its TextViews are looked up only once. A recycled view
 * reuses that holder. Each row's id is its position.
 */
package com.wellebex.trade.other.quick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.trade.other.R;

import java.util.List;

public class HoldListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: QuickSellAction clears and refills this same list before each
     * dialog.
     */
    private List<StockHoldItem> items;
    private Context context;

    public HoldListAdapter(Context context, List<StockHoldItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty dialog list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getHoldItem(i);
    }

    public StockHoldItem getHoldItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View contextView, ViewGroup viewGroup) {
        HoldViewHolder holder;
        // A view is inflated only when the list has none to recycle. A recycled view already
        // carries the holder stored by an earlier call.
        if (contextView == null) {
            contextView = View.inflate(context, R.layout.quick_hold_middle_list_item, null);
            holder = new HoldViewHolder();
            holder.stockName = (TextView) contextView.findViewById(R.id.stock_name);
            holder.stockCode = (TextView) contextView.findViewById(R.id.stock_code);
            holder.price = (TextView) contextView.findViewById(R.id.price);
            holder.amount = (TextView) contextView.findViewById(R.id.amout);
            contextView.setTag(holder);
        } else {
            holder = (HoldViewHolder) contextView.getTag();
        }
        StockHoldItem item = getHoldItem(pos);
        holder.stockName.setText(item.getStockName());
        holder.stockCode.setText(item.getStockCode());
        holder.amount.setText(item.getAmount());
        holder.price.setText(item.getPrice());
        return contextView;
    }

    private class HoldViewHolder {
        public TextView stockName;
        public TextView stockCode;
        public TextView price;
        public TextView amount;
    }
}
