package com.wellebex.widget.radapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter whose rows are RViewHolders: the delegate picks the holder class for each
 * position, the holder's @RLayout names its layout, and a click on a row goes to the
 * OnItemClickListener.
 */
public class RAdapter<T> extends RecyclerView.Adapter<RViewHolder<T>> {

    private final Context context;
    private final RAdapterDelegate delegate;
    private List<T> data;
    private OnItemClickListener onItemClickListener;

    public RAdapter(Context context, List<T> data, RAdapterDelegate delegate) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<T>();
        this.delegate = delegate;
    }

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Moves a row (drag and drop) and shows the move. */
    public void moveItem(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    /** The view type is the position: the delegate chooses the holder class by position. */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends RViewHolder> holderClass = delegate.getViewHolderClass(viewType);
        RLayout layout = holderClass.getAnnotation(RLayout.class);
        if (layout == null) {
            throw new IllegalStateException(holderClass.getName() + " has no @RLayout");
        }
        int layoutId = context.getResources().getIdentifier(layout.layoutName(), "layout", context.getPackageName());
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        try {
            return holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(final RViewHolder<T> holder, int position) {
        holder.data = data.get(position);
        holder.mData = holder.data;
        holder.position = position;
        holder.context = context;
        holder.mContext = context;
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.refresh();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
