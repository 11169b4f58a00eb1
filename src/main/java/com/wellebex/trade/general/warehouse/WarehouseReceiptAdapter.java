/*
 * List adapter that shows receipt rows with a checkbox and keeps a select-all listener informed.
 * Each bind attaches two things to its receipt: a click handler that toggles it, and a select
 * listener that recomputes whether all items are selected. After that, selection changes from
 * rows, selectAll or deselectAll on a bound receipt reach the select-all listener. Rows are
 * recycled through a ViewHolder stored as the view tag.
 */
package com.wellebex.trade.general.warehouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.general.R;

import java.util.List;

public class WarehouseReceiptAdapter extends BaseAdapter {

    /**
     * Held by reference; null and empty both give a count of zero.
     */
    private List<WarehouseReceipt> items;

    private OnSelectAllListener selectAllListener;

    public void setItems(List<WarehouseReceipt> items) {
        // When the new list is null or empty, the previous list is cleared in place before it is
        // replaced, so any other holder of that list sees it emptied.
        if ((items == null || items.isEmpty()) && this.items != null) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever setItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Context context = parent.getContext();
        View view;
        final ViewHolder holder;

        // New rows are inflated and their child views cached; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.warehouse_receipt_item, parent, false);
            holder.selectLayout = view.findViewById(R.id.select_ll);
            holder.selectIcon = view.findViewById(R.id.select);
            holder.stockCodeView = view.findViewById(R.id.stock_code);
            holder.stockNameView = view.findViewById(R.id.stock_name);
            holder.dateView = view.findViewById(R.id.date);
            holder.balanceView = view.findViewById(R.id.banlance);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final WarehouseReceipt receipt = (WarehouseReceipt) getItem(position);
        // Reattached on every bind so that a recycled row acts on the receipt it now shows, not
        // the earlier one.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a non-selectable receipt this does nothing, and the icon redraws as
                // unchecked.
                receipt.toggleSelected();
                if (receipt.isSelected()) {
                    holder.selectIcon.setBackground(context.getResources().getDrawable(R.drawable.checkbox_checked));
                } else {
                    holder.selectIcon.setBackground(context.getResources().getDrawable(R.drawable.checkbox_unchecked));
                }
            }
        });
        // Replaces the receipt's previous listener on each bind, so only the latest one fires.
        receipt.setSelectListener(new WarehouseReceiptOnSelectListener() {
            @Override
            public void onSelect(boolean isSelected) {
                if (selectAllListener != null) {
                    selectAllListener.onSelectAll(isAllSelected());
                }
            }
        });

        // Non-selectable receipts hide the checkbox entirely.
        if (receipt.isSelectable()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (receipt.isSelected()) {
                holder.selectIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_checked));
            } else {
                holder.selectIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_unchecked));
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.stockCodeView.setText(receipt.getStockCode());
        holder.stockNameView.setText(receipt.getStockName());
        holder.dateView.setText(CommonUtils.reformatDateSlashes(receipt.getOriginalDueDate()));
        holder.balanceView.setText(receipt.getDebtAmount());

        return view;
    }

    /**
     * True only for a non-empty list with no unselected item; the loop stops at the first
     * unselected one.
     */
    private boolean isAllSelected() {
        if (items == null || items.isEmpty())
            return false;
        boolean b = true;
        for (WarehouseReceipt warehouseReceipt : items) {
            if (warehouseReceipt.isSelected())
                continue;
            b = false;
            break;
        }
        return b;
    }

    /**
     * Each setSelected call fires that receipt's listener, so the select-all listener can be
     * called once per bound item before the final refresh.
     */
    public void deselectAll() {
        if (items == null || items.isEmpty())
            return;
        for (WarehouseReceipt warehouseReceipt : items) {
            warehouseReceipt.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Non-selectable receipts stay unselected, e.g. with one such item in the list, isAllSelected
     * still returns false afterwards.
     */
    public void selectAll() {
        if (items == null || items.isEmpty())
            return;
        for (WarehouseReceipt warehouseReceipt : items) {
            warehouseReceipt.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void setSelectAllListener(OnSelectAllListener selectAllListener) {
        this.selectAllListener = selectAllListener;
    }

    /**
     * Caches a row's child views; stored as the row view's tag.
     */
    private static class ViewHolder {
        private LinearLayout selectLayout;
        private ImageView selectIcon;
        private TextView stockCodeView;
        private TextView stockNameView;
        private TextView dateView;
        private TextView balanceView;
    }
}
