package com.syteria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteria.bean.StockTableBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the stocks of one group; a tap chooses or drops a stock (told with an event carrying the
 * stock), the chosen ones are shown selected.
 */
public class itemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<StockTableBean.ResultBean.DataBean> data = new ArrayList<>();

    public itemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StockTableBean.ResultBean.DataBean> stocks) {
        data.clear();
        if (stocks != null) {
            data.addAll(stocks);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StockTableBean.ResultBean.DataBean stock = data.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(stock.getName());
        view.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            EventBus.getDefault().post(stock);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
