/*
 * A RecyclerView adapter that renders a list of offer-information cards, each from one
 * OfferInfoItem, with every string copied into the matching TextView of a holder inflated from
 * item_offer_information. onCreateViewHolder delegates to createHolder, which inflates and skins
 * the card, and onBindViewHolder delegates to bindItem, which fills the texts. Two action views on
 * each card, when their flag is set, open a trade screen through ActivityRouter and pass the
 * item's code. The item list is kept by the reference handed to the constructor and may be null.
 */
package com.wellebex.sharetransferoffer.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.sharetransferoffer.R;
import com.wellebex.winner.skin_module.SkinManager;
import com.wellebex.winner.trade.utils.ActivityRouter;

import java.util.List;

/**
 * Description: 要约信息的adapter
 */

public final class OfferInfoAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed in, not a copy; when null, getItemCount reports 0 so
     * bindItem is not reached.
     */
    List<OfferInfoItem> items;

    /**
     * Plain data holder; both action flags start true, so a card's buttons are enabled unless the
     * caller clears them.
     */
    public static class OfferInfoItem {
        public String title;
        public String hint;
        public String name;
        public String nameLabel;
        public String code;
        public String codeLabel;
        public String price;
        public String priceLabel;
        public String amount;
        public String amountLabel;
        public String startDate;
        public String endDate;
        public boolean offerPreEnabled = true;
        public boolean withdrawEnabled = true;
    }

    /**
     * Looks up every child view once when the holder is created, so binding a recycled card does
     * no further findViewById calls.
     */
    public static class OfferInfoViewHold extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView hintView;
        TextView nameView;
        TextView nameLabelView;
        TextView codeView;
        TextView codeLabelView;
        TextView priceView;
        TextView priceLabelView;
        TextView amountView;
        TextView amountLabelView;
        TextView startDateView;
        TextView endDateView;
        TextView offerPreView;
        TextView withdrawView;

        public OfferInfoViewHold(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Each id must exist in item_offer_information; a missing id leaves the field null and
         * bindItem would fail on it.
         */
        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            hintView = (TextView) itemView.findViewById(R.id.tvHint);

            nameView = (TextView) itemView.findViewById(R.id.tvName);
            nameLabelView = (TextView) itemView.findViewById(R.id.tvNameLable);

            codeView = (TextView) itemView.findViewById(R.id.tvCode);
            codeLabelView = (TextView) itemView.findViewById(R.id.tvCodeLable);

            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            priceLabelView = (TextView) itemView.findViewById(R.id.tvPriceLable);

            amountView = (TextView) itemView.findViewById(R.id.tvAmount);
            amountLabelView = (TextView) itemView.findViewById(R.id.tvAmountLable);

            startDateView = (TextView) itemView.findViewById(R.id.tvStartDate);
            endDateView = (TextView) itemView.findViewById(R.id.tvEndDate);

            offerPreView = (TextView) itemView.findViewById(R.id.tvOfferPre);
            withdrawView = (TextView) itemView.findViewById(R.id.tvWithdraw);
        }
    }

    public OfferInfoAdapter(List<OfferInfoItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made and there is a
        // single view type.
        bindItem((OfferInfoViewHold) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public OfferInfoViewHold createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_information, parent, false);
        // Applies the current skin to the freshly inflated card before it is wrapped in a holder.
        SkinManager.getInstance().refreshView(v);
        return new OfferInfoViewHold(v);
    }

    public void bindItem(@NonNull final OfferInfoViewHold holder, int position) {
        // Position indexes the list directly, so the list must not change size without the adapter
        // being notified.
        final OfferInfoItem item = items.get(position);
        holder.titleView.setText(item.title);
        holder.hintView.setText(item.hint);

        holder.nameView.setText(item.name);
        // A label is only overwritten when the item supplies a non-empty one; otherwise the view
        // keeps its existing text, the layout's default on a new card.
        if (!TextUtils.isEmpty(item.nameLabel)) {
            holder.nameLabelView.setText(item.nameLabel);
        }

        holder.codeView.setText(item.code);
        if (!TextUtils.isEmpty(item.codeLabel)) {
            holder.codeLabelView.setText(item.codeLabel);
        }

        holder.priceView.setText(item.price);
        if (!TextUtils.isEmpty(item.priceLabel)) {
            holder.priceLabelView.setText(item.priceLabel);
        }

        holder.amountView.setText(item.amount);
        if (!TextUtils.isEmpty(item.amountLabel)) {
            holder.amountLabelView.setText(item.amountLabel);
        }

        holder.startDateView.setText(item.startDate);
        holder.endDateView.setText(item.endDate);

        // The listener closes over the final item, so a click uses the code of the item bound
        // here.
        if (item.offerPreEnabled) {
            holder.offerPreView.setEnabled(true);
            holder.offerPreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The route id is sent both as the openTradeActivity argument and as the
                    // next_activity_id extra, together with tradeType 1 and the item's code as
                    // stock_code.
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("next_activity_id", "1-21-82-2-1");
                    intent.putExtra("stock_code", item.code);
                    ActivityRouter.openTradeActivity(holder.withdrawView.getContext(), "1-21-82-2-1", intent);
                }
            });
        }else{
            // Disabled cards only get setEnabled(false); no listener is set in this branch.
            holder.offerPreView.setEnabled(false);
        }

        // Same pattern as the pre-acceptance action, differing only in the route id.
        if (item.withdrawEnabled) {
            holder.withdrawView.setEnabled(true);
            holder.withdrawView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tradeType", 1);
                    intent.putExtra("next_activity_id", "1-21-82-2-2");
                    intent.putExtra("stock_code", item.code);
                    ActivityRouter.openTradeActivity(holder.withdrawView.getContext(), "1-21-82-2-2", intent);
                }
            });
        }else{
            holder.withdrawView.setEnabled(false);
        }
    }

    @Override public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }
}
