/*
 * Shows the fragment's flat menu list with section breaks and forwards taps to the host activity.
 * getItemViewType uses sectionSizes to mark the first entry of each section, which
 * onCreateViewHolder gives a small top margin. It also sends a fixed set of menu ids to a separate
 * layout. onBindViewHolder sets the caption, puts an icon only on entries of the first section and
 * wires each row to the listener.
 */
package com.wellebex.winner.trade.base.menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.common.config.TradeSysConfig.TradeSysConfigItem;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TradeSysConfigItem} and makes a call to the
 * specified {@link ListColumnItemFragment.OnListFragmentInteractionListener}.
 */
public class MyListColumnItemRecyclerViewAdapter extends RecyclerView.Adapter<MyListColumnItemRecyclerViewAdapter.ViewHolder> {
    /**
     * Assigned by reference in the constructor, so the list shown is the fragment's own list.
     */
    private List<TradeSysConfigItem> items = null;
    private int[] sectionSizes;
    private final ListColumnItemFragment.OnListFragmentInteractionListener listener;

    public MyListColumnItemRecyclerViewAdapter(List<TradeSysConfigItem> items, int[] sectionSizes, ListColumnItemFragment.OnListFragmentInteractionListener listener) {
        this.items = items;
        this.listener = listener;
        this.sectionSizes = sectionSizes;
    }


    @Override
    public int getItemViewType(int position) {
        // Walks the section start offsets. For sectionSizes {3, 2} they are 0 and 3, so positions
        // 0 and 3 return 1 and the others go on to the id checks. A section's first entry returns
        // 1 even if its id is one of those below.
        int index = 0;
        for (int i = 0; i < sectionSizes.length; i++) {
            if (index == position) {
                return 1;
            }
            index += sectionSizes[i];
        }

        TradeSysConfig.TradeSysConfigItem item = items.get(position);
        String name = item.getName();

        // These eight ids get view type 2 and the fragment_list_column_item_null layout.
        if (name.equals("1-21-24-1-7-1") || name.equals("1-21-24-1-7-2") || name.equals("1-21-24-1-7-3") || name.equals("1-21-24-1-7-4")||
                name.equals("1-21-24-1-8-1") || name.equals("1-21-24-1-8-2") || name.equals("1-21-24-1-8-3") || name.equals("1-21-24-1-8-4")) {
            return 2;
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if (2 == viewType) {
            view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fragment_list_column_item_null, parent, false);
        } else {
            // Type 1 uses the normal item layout plus a 5 dp top margin converted to pixels, which
            // separates sections. Type 0 uses the same layout without the margin.
            if (viewType == 1) {
                view =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.fragment_list_column_item, parent, false);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                RecyclerView.LayoutParams recyclerViewLp = (RecyclerView.LayoutParams) lp;
                recyclerViewLp.setMargins(0, CommonUtils.dpToPx(5.0f), 0, 0);
            } else {
                view =
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.fragment_list_column_item, parent, false);
            }
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.item = items.get(position);
        holder.titleText.setText(items.get(position).getCaption());
        // 0 removes any icon, so a recycled holder that was bound to a first-section entry does
        // not keep the icon.
        int drawableLeftId = 0;
        // For sectionSizes {3, 2}, positions 0 to 2 get the square icon.
        if (position < sectionSizes[0]) {
            drawableLeftId = R.drawable.icon_trade_square;
        }
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(drawableLeftId, 0, 0, 0);

        // The click reads holder.item when it happens, so it reports the entry bound at that
        // moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    listener.onListFragmentInteraction(holder.item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView titleText;
        /**
         * Set on each bind and read by the row's click listener.
         */
        public TradeSysConfigItem item;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            titleText = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + titleText.getText() + "'";
        }
    }
}
