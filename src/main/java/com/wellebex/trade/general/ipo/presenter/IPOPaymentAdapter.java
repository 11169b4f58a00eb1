/*
 * Shows one row per IPO payment item: name, code, issue price, amount and limit, plus an optional
 * bond icon. updateData swaps the whole list and redraws. A null list is allowed and counts as
 * zero rows. Each view holder forwards taps on its row, with the current adapter position, to the
 * click listener it was given when created.
 */
package com.wellebex.trade.general.ipo.presenter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.trade.general.R;
import com.wellebex.trade.general.ipo.model.IpoPaymentItem;
import com.wellebex.trade.general.ipo.views.RecycleViewItemClickListener;

import java.util.List;

public class IPOPaymentAdapter extends RecyclerView.Adapter<IPOPaymentAdapter.PaymentViewHolder> {
    private List<IpoPaymentItem> stockItems;
    private Context context;
    /**
     * Passed to every holder built in onCreateViewHolder. Holders call it only when it is not
     * null.
     */
    private RecycleViewItemClickListener itemClickListener;

    public IPOPaymentAdapter(Context context, List<IpoPaymentItem> stockItems) {
        this.context = context;
        this.stockItems = stockItems;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ipo_payment_item,null);
        return new PaymentViewHolder(itemView, itemClickListener);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so observers such as
     * EmptyRecyclerView recheck their empty state. Passing null makes getItemCount return 0.
     */
    public void updateData(List<IpoPaymentItem> stockItems) {
        this.stockItems = stockItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        IpoPaymentItem ipoStockItem = stockItems.get(position);
        holder.stockName.setText(ipoStockItem.getName());
        // Selected items show the convertible-bond icon before the name, and other items have it
        // cleared, so a recycled row does not keep it.
        if (ipoStockItem.isSelected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.stockName.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.common_convertible_bond), null, null, null);
            } else {
                holder.stockName.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.common_convertible_bond), null, null, null);
            }
        } else {
            holder.stockName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The status field carries the won amount, and only the text before its first '.' is
        // shown, so "1000.00" becomes "1000".
        String luckyAmount = ipoStockItem.getStatus().substring(0, ipoStockItem.getStatus().indexOf("."));
        holder.luckyAmount.setText(luckyAmount);
        String stockCode = ipoStockItem.getApplyCode();
        // The price string is parsed with parseDoubleSafe and then formatted by
        // StockFormatter.formatFixed2 before display.
        holder.issuePrice.setText(StockFormatter.formatFixed2(CommonUtils.parseDoubleSafe(ipoStockItem.getPrice())));
        holder.needMoney.setText(ipoStockItem.getApplyLimit());
        holder.stockCode.setText(stockCode);
    }

    @Override
    public int getItemCount() {
        if (stockItems == null) {
            return 0;
        }
        return stockItems.size();
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView stockName;
        TextView stockCode;
        TextView needMoney;
        TextView issuePrice;
        TextView luckyAmount;
        RecycleViewItemClickListener itemClickListener;

        public PaymentViewHolder(View itemView, RecycleViewItemClickListener itemClickListener) {
            super(itemView);
            stockName = (TextView)itemView.findViewById(R.id.stock_name);
            stockCode = (TextView)itemView.findViewById(R.id.stock_code);
            needMoney = (TextView)itemView.findViewById(R.id.need_money);
            issuePrice = (TextView)itemView.findViewById(R.id.issue_price);
            luckyAmount = (TextView)itemView.findViewById(R.id.luckly_amount);
            itemView.setOnClickListener(this);
            this.itemClickListener = itemClickListener;
        }

        /**
         * Reports the holder's current adapter position, so the index matches the adapter's data
         * at the time of the tap.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
