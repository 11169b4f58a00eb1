/*
 * Displays the fields of one row of a query result as a list of paired entries. The constructor
 * inflates the layout and finds its ListView. setData moves the result's cursor to the requested
 * row, builds an adapter from it through DetailListBuilder, and then resizes the ListView so all
 * entries show at full height.
 */
package com.wellebex.winner.fixedinvest.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.trade.adapter.ViewListAdapter;
import com.wellebex.winner.trade.utils.DetailListBuilder;

public class FundInvestListItemDetailView extends LinearLayout{
	private BizDataPacket queryData;
	private ListView listView;
	private Context context;
	public FundInvestListItemDetailView(Context context) {
		this(context, null);
	}



	public FundInvestListItemDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.fund_invest_listitem_detail, this);
		listView = (ListView)view.findViewById(R.id.fund_invest_list);
	}

	public void setData(ColumnIndexBusiness data, int index) {
		// A null result or a negative index returns early, leaving the current list and queryData
		// untouched.
		if (null == data || index < 0) {
			return;
		}

		// The cursor has to be set before buildPairedAdapter runs, so that the adapter reads the
		// chosen row.
		data.setIndex(index);
		queryData = data;
		//填充数据
		ViewListAdapter adapter = DetailListBuilder.buildPairedAdapter(context, data);
		listView.setAdapter(adapter);
		//动态修改listview的高度
		DetailListBuilder.fitListViewHeight(listView);
	}
}
