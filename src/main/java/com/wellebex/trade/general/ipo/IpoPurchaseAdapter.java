/*
 * Binds a list of IPO purchase items to rows showing stock name, code, amount and price. Recycled
 * row views are reused through a holder kept in each view's tag. The list reference passed in is
 * stored and read on every call.
 */
package com.wellebex.trade.general.ipo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.trade.general.R;

import java.util.List;

/**
 * 新股申购列表Adapter
 */
public class IpoPurchaseAdapter extends BaseAdapter {
    private Context context;
    private List<IPOPurchaseItem> items;
    /**
     * Caches the four looked-up TextViews so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView stockNameView;
        public TextView stockCodeView;
        public TextView amountView;
        public TextView priceView;
    }

    public IpoPurchaseAdapter(Context context, List<IPOPurchaseItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getPurchaseItem is never
        // reached.
        return items == null ? 0 : items.size();
    }

    public IPOPurchaseItem getPurchaseItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPurchaseItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ipo_middle_list_item, null);
            holder = new ViewHolder();
            holder.stockNameView = (TextView) convertView.findViewById(R.id.purchase_stock_name);
            holder.stockCodeView = (TextView) convertView.findViewById(R.id.purchase_stock_code);
            holder.amountView = (TextView) convertView.findViewById(R.id.purchase_amout);
            holder.priceView = (TextView) convertView.findViewById(R.id.purchase_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IPOPurchaseItem item = getPurchaseItem(position);

        holder.stockNameView.setText(item.getStockName());
        holder.stockCodeView.setText(item.getStockCode());
        holder.amountView.setText(item.getPurchaseAmount());
        holder.priceView.setText(item.getPurchasePrice());

        return convertView;
    }
}
