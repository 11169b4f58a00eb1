/*
 * Expandable list adapter. Its groups are the child services of the one service at groupIndex in
 * serviceList. The children of each group are the rows of the NoticeQueryRequest stored in dataMap
 * under that group's position. Every lookup catches exceptions and returns null or 0, so a missing
 * map entry or a bad index shows as an empty group rather than a crash. Each group row's list
 * button opens a page for that child service.
 */
package com.wellebex.information.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.service.NoticeQueryRequest;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.hs_information.R;
import com.wellebex.information.model.InfoServiceData;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoServiceExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;

	private LayoutInflater inflater;

	private ArrayList<InfoServiceData> serviceList;
	/**
	 * Index into serviceList of the service whose child services become the groups; it is fixed at
	 * construction.
	 */
	private int groupIndex;
	/**
	 * Keyed by group position. getDataMap returns this same map, so entries added through that
	 * reference become visible once the list is redrawn.
	 */
	private HashMap<Integer, NoticeQueryRequest> dataMap;

	/**
	 * 获得组实例
	 * 
	 * @param service
	 *            业务类别列表
	 * @param dataMap
	 *            查询结果记录
	 * @param context
	 *            上下文
	 * @param service_no
	 *            候选区索引
	 */
	public InfoServiceExpandableAdapter(ArrayList<InfoServiceData> service,
			HashMap<Integer, NoticeQueryRequest> dataMap, Context context,
			int service_no) {
		this.serviceList = service;
		this.groupIndex = service_no;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataMap = dataMap;
	}

	/**
	 * 取第groupPosition组的第childPosition子条目的数据
	 * 
	 * @param groupPosition
	 *            组位置
	 * @param childPosition
	 *            子条目位置
	 * @return 数据子条目内容
	 */
	public NoticeQueryRequest getChildItem(int groupPosition, int childPosition) {
		// Returns the shared packet with its cursor moved, not a per-row copy. A later call for
		// another child moves the same cursor, so callers must read fields right away. A missing
		// map entry throws a NullPointerException, which is caught and turned into null.
		try {
			NoticeQueryRequest response = dataMap.get(groupPosition);
			response.setIndex(childPosition);
			return response;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child id is 0, which matches hasStableIds returning false.
		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// A new view and holder are made only when there is no view to recycle; a recycled view
		// gets its holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.info_expand_child_view,
					null);
			holder = new ChildViewHolder();

			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.bodyView = (TextView) convertView.findViewById(R.id.body);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Each getChildItem call moves the cursor back to the same child, so the title and summary
		// come from one row.
		if(getChildItem(groupPosition, childPosition) != null && holder != null){
			holder.titleView.setText(getChildItem(groupPosition, childPosition).getTitle());
			holder.bodyView.setText(getChildItem(groupPosition, childPosition).getSummary());
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		try {
			// A group with no packet in dataMap throws a NullPointerException here, which gives a
			// count of 0.
			return dataMap.get(groupPosition).getRowCount();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	/**
	 * 取第groupPosition组的数据
	 * 
	 * @param groupPosition
	 *            组位置
	 * @return 数据内容
	 */
	public InfoServiceData getGroupItem(int groupPosition) {
		try {
			// For example, with groupIndex 2 and groupPosition 0, this returns the first child
			// service of the third service.
			return serviceList.get(groupIndex).getChildService()
					.get(groupPosition);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		try {
			return serviceList.get(groupIndex).getChildService().size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.info_expand_group_view,
					null);
			holder = new GroupViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.lm_name);
			holder.listButton = (ImageButton) convertView
					.findViewById(R.id.list_btn);
			holder.groupIcon = (ImageView) convertView
					.findViewById(R.id.group_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Both branches set the icon, the button image and the background, so a recycled view
		// never keeps the look of the other state.
		if (isExpanded) {
			holder.groupIcon
					.setBackgroundResource(R.drawable.zixun_icon_unfold_h);
			holder.listButton.setImageResource(R.drawable.zixun_icon_more_h);
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.common_expand_list_group_h_background));
		} else {
			holder.groupIcon.setBackgroundResource(R.drawable.zixun_icon_unfold);
			holder.listButton.setImageResource(R.drawable.zixun_icon_more);
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.common_expand_list_group_background));
		}
		if(getGroupItem(groupPosition) != null && holder != null){
			holder.nameView.setText(getGroupItem(groupPosition).getName());
			holder.listButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is looked up again at click time, so the intent uses the list's
					// contents at that moment.
					InfoServiceData tmp = getGroupItem(groupPosition);
					Intent intent = new Intent();
					intent.putExtra("activity_title_key", tmp.getName());
					intent.putExtra("info_service", tmp.getServiceNo());
					intent.putExtra("info_lock_flag", tmp.getLockFlag());
					// The branch flag comes from the parent service at groupIndex, not from the
					// clicked child service.
					intent.putExtra("branch_no_send", serviceList.get(groupIndex).getNeedBranchNo());
					ActivityNavigator.startPageWithIntent(context, "", intent);
				}
			});
			// A focusable button inside a list row takes the row's clicks, so it is made
			// non-focusable to keep group expand and collapse working.
			holder.listButton.setFocusable(false);
			holder.listButton.setFocusableInTouchMode(false);
		}
		return convertView;
	}

	public HashMap<Integer, NoticeQueryRequest> getDataMap() {
		return dataMap;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so child click callbacks are delivered.
		return true;
	}

	/**
	 * 组元素的Holder
	 * 
	 * 
	 */
	private static class GroupViewHolder {
		private ImageView groupIcon;
		private TextView nameView;
		private ImageButton listButton;
	}

	/**
	 * 子条目的Holder
	 * 
	 * 
	 */
	private static class ChildViewHolder {
		private TextView titleView;
		private TextView bodyView;
	}
}
