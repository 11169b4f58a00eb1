/*
 * Generic RecyclerView adapter for calendar rows: onCreateViewHolder inflates one shared row
 * layout and weights its columns from the array given at construction, and onBindViewHolder hands
 * the item at that position to the subclass's bindItem.
 */
package com.wellebex.trade.general.ipo_v2.calendar;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.trade.general.R;

import java.util.List;

public abstract class IPOCalendarAdapter<T> extends RecyclerView.Adapter {
    private List<T> items;
    private int[] columnWeights;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCalendarViewHolder is the only place this adapter creates
        // holders.
        bindItemAt((IPOCalendarViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCalendarViewHolder(parent,viewType);
    }

    public IPOCalendarAdapter(int[] columnWeights) {
        this.columnWeights = columnWeights;
    }

    /**
     * Stores the list by reference and calls no notify method, so a change shows up only on the
     * next count query or bind.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @NonNull
    public IPOCalendarViewHolder createCalendarViewHolder(@NonNull ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vh_ipo_calendar_list,parent,false);
        IPOCalendarViewHolder viewHolder = new IPOCalendarViewHolder(itemView);

        // Only as many columns as there are weights are resized and made visible; with weights
        // {2,1,1}, columns 1 to 3 split the row 2:1:1 and column 4 keeps the visibility set by the
        // layout.
        for (int i=0;i<columnWeights.length;i++){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.columns[i].getLayoutParams();
            params.weight = columnWeights[i];
            viewHolder.columns[i].setLayoutParams(params);
            viewHolder.columns[i].setVisibility(View.VISIBLE);
        }

        return viewHolder;
    }

    public void bindItemAt(@NonNull IPOCalendarViewHolder holder, int position) {
        bindItem(holder,items.get(position));
    }

    @Override
    public int getItemCount() {
        // Stays zero until setItems supplies a non-null list.
        return items == null ? 0 : items.size();
    }

    protected abstract void bindItem(IPOCalendarViewHolder holder,T item);
}
