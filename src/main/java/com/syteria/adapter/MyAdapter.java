/*
 * Shows a vertical list of stock sections. Each row has a title above a nested three-column grid
 * of that section's stocks, built by itemAdapter. Every grid shares the one selected set held
 * here, so a stock chosen in one grid is seen by all grids and stays chosen when rows are rebound.
 */
package com.syteria.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteria.R;
import com.syteria.bean.StockTableBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list is stored as passed in, so callers that change it must notify this adapter.
     */
    private List<StockTableBean.ResultBean> items;
    /** The chosen stocks of all sections; each row's grid shows and toggles them. */
    private final Set<StockTableBean.ResultBean.DataBean> selected = new HashSet<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((GridViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }



    public MyAdapter(Context context, List<StockTableBean.ResultBean> items) {
        this.context = context;
        this.items = items;
    }


    public GridViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout,
                viewGroup, false);
        GridViewHolder holder = new GridViewHolder(view);
        return holder;
    }

    /**
     * Each bind sets a new three-span GridLayoutManager and a new itemAdapter on the row's grid. A
     * recycled row therefore shows only the data of its new position, while the selections live in
     * the shared set.
     */
    public void bindHolder(final GridViewHolder viewHolder, int i){
        viewHolder.titleView.setText(items.get(i).getTitle());
        RecyclerView.LayoutManager manager = new GridLayoutManager(context, 3);
        viewHolder.gridView.setLayoutManager(manager);
        itemAdapter adapter = new itemAdapter(context, selected);
        viewHolder.gridView.setAdapter(adapter);
        adapter.setData(items.get(i).getData());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView gridView;

        public GridViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            gridView = (RecyclerView) itemView.findViewById(R.id.recycleview);
        }

    }
}
