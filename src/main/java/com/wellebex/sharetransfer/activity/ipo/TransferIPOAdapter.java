/*
 * Feeds a RecyclerView with one row per TransferRecord plus a trailing footer row. getItemViewType
 * picks the row kind from the position and the record's selected flag, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder works out the kind again, casts the holder and
 * binds either the record with the shared Action listener or the footer's tips and title texts.
 * The list, listener and footer texts live in fields filled by the setters, so they should be set
 * before the rows are laid out.
 */
package com.wellebex.sharetransfer.activity.ipo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.sharetransfer.TransferRecord;

import java.util.List;

public class TransferIPOAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null means no rows at all, not even the footer; see getItemCount.
     */
    private List<TransferRecord> items;
    private Action action;
    private CharSequence tipsText;
    private String titleText;

    public List<TransferRecord> getItems() {
        return items;
    }

    /**
     * Only stores the reference; nothing here tells the RecyclerView, so the caller refreshes it
     * after swapping lists.
     */
    public void setItems(List<TransferRecord> items) {
        this.items = items;
    }

    public void setTipsText(CharSequence tipsText) {
        this.tipsText = tipsText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions run from 0 to items.size(), and the last one is the footer: with 3 records the
        // count is 4 and position 3 gives type 2.
        int itemCount = getItemCount();
        if (itemCount > 0) {
            if (position == itemCount - 1) {
                return 2;
            } else {
                return items.get(position).getSelected() ? 1 : 0;
            }
        } else {
            // -1 is reached only when items is null, and then the list has no positions to ask
            // about.
            return -1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_footer, parent, false);
            return new FooterViewHolder(rootView);
        } else if (viewType == 1) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_purchased, parent, false);
            return new PurchasedViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_purchasing, parent, false);
            return new PurchasingViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, and the casts below rely on it matching
        // the type the holder was created with.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            TransferRecord item = items.get(position);

            PurchasedViewHolder viewHolder = (PurchasedViewHolder) holder;
            viewHolder.setActionListener(action);
            viewHolder.bind(item);
        } else if (itemViewType == 0) {
            TransferRecord item = items.get(position);

            PurchasingViewHolder viewHolder = (PurchasingViewHolder) holder;
            viewHolder.setActionListener(action);
            viewHolder.bind(item);
        } else if (itemViewType == 2) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.tipsView.setText(tipsText);
            footer.titleView.setText(titleText);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer whenever a list is set, so an empty list still shows a
        // single footer row.
        return items == null ? 0 : (items.size() + 1);
    }

    /**
     * Every record holder gets the same instance at bind time.
     */
    public interface Action {
        void onItemClick(View view, TransferRecord item);

        void onItemBtnClick(View view, int index, TransferRecord item);
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tipsView;
        TextView titleView;

        public FooterViewHolder(@NonNull View rootView) {
            super(rootView);
            tipsView = rootView.findViewById(R.id.text_tips);
            titleView = rootView.findViewById(R.id.text_title);
        }
    }
}
