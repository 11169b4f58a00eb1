/*
 * Combines a scroll menu bar, an expandable list and an empty/login view in one layout.
 * Group-expand and child-click events are forwarded to listeners set by the owner. After each
 * expand, collapse, child click or adapter change, the list's height is set to the measured total
 * of its visible group and child rows plus dividers.
 */
package com.wellebex.information.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.widget.ScrollMenuBar;
import com.wellebex.common.widget.ScrollMenuOnCheckedListenner;
import com.wellebex.hs_information.R;

import java.util.ArrayList;

/**
 * Class Description 资讯展开的布局
 * 
 * 
 */
public class InfoMainExpandView extends LinearLayout {

	/**
	 * 滚动顶部
	 */
	private ScrollMenuBar menuBar;

	/**
	 * 展开文件列表
	 */
	private ExpandableListView expandList;
	
	/**
	 * 组展开监听
	 */
	private ExpandableListView.OnGroupExpandListener groupExpandListener;

	/**
	 * child点击监听
	 */
	private ExpandableListView.OnChildClickListener childClickListener;

	/**
	 * Shown in place of the list through setContentVisibility; it holds the login button.
	 */
	private LinearLayout emptyView;

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 */
	public InfoMainExpandView(Context context) {
		super(context);
		initViews();
	}
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attrs Attribute集合
	 */
	public InfoMainExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Callers pass opposite values, such as GONE for the list and VISIBLE for the empty view when
	 * login is needed.
	 */
	public void setContentVisibility(int listVisibility, int emptyVisibility){
		expandList.setVisibility(listVisibility);
		emptyView.setVisibility(emptyVisibility);
	}
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this view makes the findViewById calls below search its own children.
		inflater.inflate(R.layout.info_expand_main_view, this);
		expandList = (ExpandableListView) findViewById(R.id.expandableInfo);
		emptyView = (LinearLayout)findViewById(R.id.empty);
		findViewById(R.id.info_main_tradelogin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.startPage(getContext(),"");
			}
		});
		menuBar = (ScrollMenuBar) findViewById(R.id.top_bar);
		expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// The internal listener is installed once, so the owner's listener may be set
				// later or left null. The height is recomputed after the owner has reacted.
				if(groupExpandListener != null){
					groupExpandListener.onGroupExpand(groupPosition);
				}
				setListViewHeightBasedOnChildren();
			}
		});
		expandList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				setListViewHeightBasedOnChildren();
			}
		});
		expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if(childClickListener != null){
					childClickListener.onChildClick(parent, v, groupPosition, childPosition, id);
				}
				setListViewHeightBasedOnChildren();
				// Always returns true, whatever the owner's listener returns, so the list treats
				// every child click as handled.
				return true;
			}
		});
	}

	/**
	 * 设置expandable listview高度 这个函数会重新设置ListView的LayoutParams
	 */
	public void setListViewHeightBasedOnChildren() {
		ExpandableListAdapter listAdapter = expandList.getExpandableListAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int currentChildNum = 0;
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			// Each row is built fresh with no recycled view and measured unconstrained to get its
			// natural height.
			View groupItem = listAdapter.getGroupView(i, false, null, expandList);
			groupItem.measure(0, 0);
			totalHeight += groupItem.getMeasuredHeight();

			if (expandList.isGroupExpanded(i)) {
				int childrenCount = listAdapter.getChildrenCount(i);
				for (int j = 0; j < childrenCount; j++) {
					View listItem = listAdapter.getChildView(i, j, false, null, expandList);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				// Children of expanded groups are counted so their dividers are included.
				currentChildNum += listAdapter.getChildrenCount(i);
			}
		}

		ViewGroup.LayoutParams params = expandList.getLayoutParams();
		// With 3 groups, one of them expanded with 2 children, and a 1-pixel divider, (3 - 1) + 2
		// = 4 pixels are added to the summed row heights.
		params.height = totalHeight + (expandList.getDividerHeight() * ((listAdapter.getGroupCount() - 1) + currentChildNum));
		expandList.setLayoutParams(params);
	}

	public void setScrollMenuTexts(ArrayList<String> texts) {
		menuBar.setText(texts);
	}
	
	public void setScrollMenuCheckListener(ScrollMenuOnCheckedListenner checkedListener) {
		menuBar.setCheckedListener(checkedListener);
	}
	
	public void setExpandListAdapter(ExpandableListAdapter adapter) {
		// The height is recomputed for the new adapter's rows.
		expandList.setAdapter(adapter);
		setListViewHeightBasedOnChildren();
	}

	public void setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener listener) {
		this.groupExpandListener = listener;
	}

	public void setOnChildClickListener(ExpandableListView.OnChildClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}

	public ExpandableListView getExpandList() {
		return expandList;
	}

}
