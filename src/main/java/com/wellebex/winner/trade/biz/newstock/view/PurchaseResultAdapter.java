/*
 * Renders a list of new-stock purchase results as list rows, one row per IPOPurchaseItem, read
 * straight from the list given to the constructor. getView inflates a row only when no recycled
 * view is offered. It keeps the row's text views in a holder stored as the view's tag, then styles
 * the row as a success or a failure depending on whether the item carries error text.
 */
package com.wellebex.winner.trade.biz.newstock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.common.model.IPOPurchaseItem;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.utils.ColorHelper;

import java.util.List;

class PurchaseResultAdapter extends BaseAdapter {

    private List<IPOPurchaseItem> items;
    private LayoutInflater inflater;

    public PurchaseResultAdapter(Context context, List<IPOPurchaseItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already has its holder in the tag. Inflating with attachToRoot false
        // leaves attaching the row to the list itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_new_stock_entrust_result_items, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IPOPurchaseItem item = items.get(position);
        holder.tvStockNameCode.setText(item.getStockNameAndCode());

        // Null error text means success. Both branches set the colours, the amount text and the
        // error visibility, because a recycled row still shows whatever the previous item set.
        if (item.getErrorInfo() == null) {

            holder.tvStockNameCode.setTextColor(ColorHelper.colorDarkBackground);
            // On success the amount shows as the purchased quantity followed by the suffix "股".
            holder.tvAmount.setText(item.getPurchaseAmount() +"股");
            holder.tvAmount.setTextColor(ColorHelper.colorDarkBackground);
            holder.tvErrorInfo.setVisibility(View.GONE);

        } else {

            holder.tvAmount.setText("失败");
            holder.tvStockNameCode.setTextColor(ColorHelper.colorGrayBackground);
            holder.tvErrorInfo.setText(item.getErrorInfo());
            holder.tvAmount.setTextColor(ColorHelper.colorGrayBackground);
            holder.tvErrorInfo.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
