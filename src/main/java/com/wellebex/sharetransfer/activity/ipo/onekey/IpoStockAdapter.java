/*
 * List adapter that renders entries as rows of four text fields. Each row view is inflated once
 * and its text views are cached in a ViewHolder stored as the view's tag, so a recycled row only
 * needs new text.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.activity.TransferItem;

import java.util.List;

public class IpoStockAdapter extends BaseAdapter {
    private Context context;
    private List<TransferItem> items;

    @Override
    public Object getItem(int position) {
        return getStockItem(position);
    }

    public IpoStockAdapter(Context context, List<TransferItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * No range check: position must lie between 0 and getCount() - 1.
     */
    public TransferItem getStockItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ask_ipo_middle_list_item, null);
            holder = new ViewHolder();
            holder.stockNameView = convertView.findViewById(R.id.purchase_stock_name);
            holder.stockCodeView = convertView.findViewById(R.id.purchase_stock_code);
            holder.amountView = convertView.findViewById(R.id.purchase_amout);
            holder.priceView = convertView.findViewById(R.id.purchase_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransferItem ipoStock = getStockItem(position);
        holder.stockNameView.setText(ipoStock.getStockName());
        holder.stockCodeView.setText(ipoStock.getStockCode());
        // The amount and price views show the item's state text and note, the same fields
        // OnKeyViewHolder writes typed amount and price into.
        holder.amountView.setText(ipoStock.getStateText());
        holder.priceView.setText(ipoStock.getNote());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are the positions, so they do not stay with an item when the list changes.
        return position;
    }

    private class ViewHolder {
        public TextView stockNameView;
        public TextView stockCodeView;
        public TextView amountView;
        public TextView priceView;

    }

}
