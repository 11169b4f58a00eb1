/*
 * Adapter for the one-key rows. It shows one OnKeyViewHolder per TransferItem, followed by a
 * single footer with the warning title and tips. Each row holder gets the shared keyboard, the
 * bottom view and the Action listener, so edits in a row are reported back to the host activity.
 */
package com.wellebex.sharetransfer.activity.ipo.onekey;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hs_sharetransfer.R;
import com.wellebex.quote.widget.keyboard.HSKeyBoardView;
import com.wellebex.sharetransfer.activity.TransferItem;

import java.util.List;

/**
 * 一键申购
 */
public class OnKeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TransferItem> items;
    private CharSequence warningTips;
    private String warningTitle;
    private HSKeyBoardView keyboardView;
    private View bottomView;

    private Action action;

    public OnKeyAdapter(HSKeyBoardView keyboardView1, View bottomView1) {
        this.keyboardView = keyboardView1;
        this.bottomView = bottomView1;
    }

    public void setItems(List<TransferItem> data) {
        this.items = data;
    }

    public List<TransferItem> getItems() {
        return items;
    }

    public void setWarningTips(CharSequence warningTips) {
        this.warningTips = warningTips;
    }

    public void setWarningTitle(String warningTitle) {
        this.warningTitle = warningTitle;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public int getItemViewType(int position) {
        // With n items the count is n+1: positions 0 to n-1 are rows (type 0) and position n is
        // the footer (type 2). For example, 3 items give rows 0–2 and the footer at 3. -1 is
        // returned only when the count is zero, where no position exists to ask about.
        int viewType = -1;
        int count = getItemCount();
        if (count > 0) {
            if (position == count - 1) {
                viewType = 2;
            } else {
                viewType = 0;
            }
        }
        return viewType;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            View footerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_footer, viewGroup, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(footerView);
            return footerViewHolder;

        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_onkey_purchasing, viewGroup, false);
            // Each row holder gets the same keyboard and bottom view instances.
            return new OnKeyViewHolder(itemView, keyboardView, bottomView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            TransferItem item = items.get(position);
            OnKeyViewHolder holder = (OnKeyViewHolder) viewHolder;
            // The listener is set on every bind because holders are recycled across positions.
            holder.setActionListener(action);
            holder.bind(item, position);
        } else if (type == 2) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.tipsView.setText(warningTips);
            footerViewHolder.titleView.setText(warningTitle);
        }

    }

    @Override
    public int getItemCount() {
        // With no list there are no rows and no footer; any list, even an empty one, adds the
        // footer.
        return items == null ? 0 : items.size() + 1;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tipsView;
        TextView titleView;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.text_tips);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
        }
    }

    /**
     * Callbacks from rows to the host; BaseOnKeyActivity implements them to refresh the submit
     * state, query enable amounts and open details.
     */
    public interface Action {
        void onItemClick(View view, TransferItem item);

        void onItemBtnClick(View view, int position, TransferItem item);

        void onAmountChange(int position, TransferItem item);

        void onPriceChange(int position, TransferItem item);

        void onItemSelect(int position);
    }
}
