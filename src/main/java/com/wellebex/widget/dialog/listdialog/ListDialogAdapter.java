/*
 * Feeds ListDialog's list with one row per ListDialogItem, showing its left and right text with
 * optional per-item color and size. A null item list counts as zero rows.
 */
package com.wellebex.widget.dialog.listdialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.widget.R;

import java.util.List;

public class ListDialogAdapter extends BaseAdapter {

    Context context;
    List<ListDialogItem> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ListDialogAdapter(Context context, List<ListDialogItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ListDialogItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row once and caches its two text views in the view's tag, so a recycled row
        // skips the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.widget_hs_trade_common_middle_list_dialog_item, null);
            holder = new ViewHolder();
            holder.leftText = (TextView) convertView.findViewById(R.id.mTv_left);
            holder.rightText = (TextView) convertView.findViewById(R.id.mTv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListDialogItem item = items.get(position);
        holder.leftText.setText(item.getLeftText());
        // A color of -1 keeps the layout's text color and a size of 0 keeps its text size. A set
        // size is taken in sp and applied to both texts, so 14 gives 14 sp.
        if (item.getTextColor() != -1)
            holder.leftText.setTextColor(item.getTextColor());
        if (item.getTextSize() != 0) {
            holder.leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
        }
        holder.rightText.setText(item.getRightText());
        if (item.getTextColor() != -1)
            holder.rightText.setTextColor(item.getTextColor());
        if (item.getTextSize() != 0) {
            holder.rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView leftText;
        public TextView rightText;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }
}
