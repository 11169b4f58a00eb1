package com.syteria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteria.bean.StockTableBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Grid of the stocks of one group; a tap chooses or drops a stock (told with an event carrying the
 * stock), the chosen ones are shown selected.
 */
public class itemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<StockTableBean.ResultBean.DataBean> data = new ArrayList<>();
    private final Set<StockTableBean.ResultBean.DataBean> selected;

    /**
     * selected is kept by the caller, so the chosen stocks outlive this adapter when its row is
     * bound again.
     */
    public itemAdapter(Context context, Set<StockTableBean.ResultBean.DataBean> selected) {
        this.context = context;
        this.selected = selected;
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
        view.setSelected(selected.contains(stock));
        view.setOnClickListener(v -> {
            if (!selected.remove(stock)) {
                selected.add(stock);
            }
            v.setSelected(selected.contains(stock));
            EventBus.getDefault().post(stock);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
