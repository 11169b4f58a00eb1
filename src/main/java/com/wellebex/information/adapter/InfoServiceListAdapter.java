/*
 * Flat list adapter over the service list. Each row is an InfoServiceItemView filled with the
 * service's name, number, child services and site. setServiceList replaces the backing list, and a
 * null list shows as empty.
 */
package com.wellebex.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.information.model.InfoServiceData;
import com.wellebex.information.view.InfoServiceItemView;

import java.util.ArrayList;

public class InfoServiceListAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;

	/** 资讯候选区数据 */
	private ArrayList<InfoServiceData> serviceList;

	/**
	 * 设置候选区数据
	 * 
	 * @param serviceList
	 *            资讯候选区
	 */
	public void setServiceList(ArrayList<InfoServiceData> serviceList) {
		this.serviceList = serviceList;
	}

	/**
	 * 获得实例
	 * 
	 * @param context
	 *            上下文
	 */
	public InfoServiceListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		if (serviceList != null) {
			return serviceList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Null list and out-of-range positions give null instead of throwing.
		if (serviceList == null || position < 0
				|| position >= serviceList.size()) {
			return null;
		}
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids follow the rows when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < 0 || serviceList == null
				|| position >= serviceList.size()) {
			// Returns null when the position is out of range or there is no list.
			return null;
		}
		InfoServiceItemView item;
		if (convertView == null) {
			item = new InfoServiceItemView(context);
		} else {
			// The recycled view is cast directly, which assumes this list holds only
			// InfoServiceItemView rows.
			item = (InfoServiceItemView) convertView;
		}
		item.setName(serviceList.get(position).getName());
		item.setServiceNo(serviceList.get(position).getServiceNo());
		item.setChildService(serviceList.get(position).getChildService());
		item.setSite(serviceList.get(position).getSite());
		return item;
	}
}
