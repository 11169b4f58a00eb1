/*
 * Shows the parent table adapter's rows through an index list: visible position p displays parent
 * row indices.get(p), for both the item and its view.
 */
package com.wellebex.trade.general.securitiesmargin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.trade.general.securitiesmargin.views.MRCAItemView;
import com.wellebex.winner.trade.adapter.DataSetTableAdapter;

import java.util.List;

public class MarginIndexAdapter extends DataSetTableAdapter<MRCAItemView> {

	/**
	 * Has to be set through setIndices before getItem or getView runs, since both read it.
	 */
	private List<Integer> indices;

	public void setIndices(List<Integer> indices) {
		this.indices = indices;
	}
	
	public MarginIndexAdapter(Context context, Class itemViewClazz) {
		super(context, itemViewClazz);
		
	}
	
	@Override
	public Object getItem(int position) {
		return super.getItem(indices.get(position));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(indices.get(position), convertView, parent);
	}
}
