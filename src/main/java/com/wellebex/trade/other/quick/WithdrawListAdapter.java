/*
 * Binds the cancel-confirmation rows that WithdrawAction builds into
 * quick_withdraw_middle_list_item views. Each inflated view keeps its holder in its tag, so its
 * TextViews are looked up only once. Items are read by position from the list passed in, which
 * stays shared with WithdrawAction, and each row's id is its position. The direction text is
 * colored from the resource id stored in the row's count slot.
 */
package com.wellebex.trade.other.quick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.trade.other.R;

import java.util.List;

public class WithdrawListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: WithdrawAction clears and refills this same list before each
     * dialog.
     */
    private List<QuickTradeRequest> items;
    private Context context;

    public WithdrawListAdapter(Context context, List<QuickTradeRequest> items) {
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
        return getWithdrawItem(i);
    }

    public QuickTradeRequest getWithdrawItem(int i) {
        return items.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A view is inflated, and its holder stored as the tag, only when the list has none to
     * recycle. A recycled view carries a WithdrawViewHolder from an earlier call.
     */
    @Override
    public View getView(int pos, View contextView, ViewGroup viewGroup) {
        WithdrawListAdapter.WithdrawViewHolder holder;
        if (contextView == null) {
            contextView = View.inflate(context, R.layout.quick_withdraw_middle_list_item, null);
            holder = new WithdrawListAdapter.WithdrawViewHolder();
            holder.stockName = (TextView) contextView.findViewById(R.id.stock_name);
            holder.stockCode = (TextView) contextView.findViewById(R.id.stock_code);
            holder.price = (TextView) contextView.findViewById(R.id.price);
            holder.amount = (TextView) contextView.findViewById(R.id.amout);
            holder.direction = (TextView) contextView.findViewById(R.id.direction);
            contextView.setTag(holder);
        } else {
            holder = (WithdrawListAdapter.WithdrawViewHolder) contextView.getTag();
        }
        QuickTradeRequest request = getWithdrawItem(pos);
        // Reads the slots back in the same layout WithdrawAction filled them: requestId as name,
        // accountCode as code, stockCode as price and date as direction text.
        holder.stockName.setText(request.getRequestId());
        holder.stockCode.setText(request.getAccountCode());
        holder.amount.setText(request.getAmount());
        holder.price.setText(request.getStockCode());
        holder.direction.setText(request.getDate());
        // count is a color resource id and goes through ThemeColors.getColor before it is used as
        // the text color.
        holder.direction.setTextColor(ThemeColors.getColor(request.getCount()));
        return contextView;
    }

    private class WithdrawViewHolder {
        public TextView stockName;
        public TextView stockCode;
        public TextView price;
        public TextView amount;
        public TextView direction;
    }
}
