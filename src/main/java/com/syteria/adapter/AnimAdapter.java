package com.syteria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.syteria.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of strings. Each row slides up and fades in on bind, staggered by position.
 */
public class AnimAdapter extends RecyclerView.Adapter{

	OnItemClickListener2 l;
	/**
	 * The adapter owns this list. setItems copies into it, so later changes to the caller's list
	 * do not show.
	 */
	List<String> items = new ArrayList<String>();

	private boolean animated = false;

	private int lastPosition = -1;
	private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds only for holders made by createHolder.
        bindHolder((AnimViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }



    public AnimAdapter(Context context) {
		this.context = context;
	}



 
	
	public AnimViewHolder createHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_anim,
				viewGroup, false);
		AnimViewHolder holder = new AnimViewHolder(view);
		return holder;
	}

	public void bindHolder(final AnimViewHolder viewHolder, int i) {
		// The animation runs only the first time a position is bound, not when scrolling back.
		if (i > lastPosition) {
			animateItem(viewHolder.itemView, i);
			lastPosition = i;
		}
		viewHolder.titleView.setText(items.get(i));
		// The click listener keeps the position from bind time. setItems rebinds all rows, which
		// refreshes it.
		viewHolder.titleView.setOnClickListener(new ItemClickWrapper(this ,i));
	}


 

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// Rows are recycled once the list scrolls, so later rows no longer wait for a stagger.
		animated = true;
	}

	public void setItems(List<String> items) {
		this.items.clear();
		this.items.addAll(items);
		lastPosition = -1;
		notifyDataSetChanged();
	}

	private void animateItem(View view, int position) {
		// Example: position 10 starts 1000 px low and transparent, waits 300 ms (no wait once the
		// list has scrolled), then takes 500 ms with overshoot tension 1.5.
		view.setTranslationY(1000);
		view.setAlpha(0.f);
		view.animate().translationY(0).alpha(1.f).setStartDelay(animated ? 0 : position * 30)
				.setInterpolator(new OvershootInterpolator(1.5f))
				.setDuration(500).setListener(new AnimAdapterEndListener(this))
				.start();

	}

	static class AnimViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;

		public AnimViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_content);
		}

	}


	/**
	 * Receives the clicked text and its position.
	 */
	public static interface OnItemClickListener2 {

		public void onItemClick(String item, int position);

	}

	/**
	 * Must be set before any row is clicked, because the click wrapper calls it without a null
	 * check.
	 */
	public void setOnItemClickListener(OnItemClickListener2 l) {
		this.l = l;
	}

}
