/*
 * Shows a contract list with one action button per row. requestData sends a contract query with
 * query type "34". getListener returns one shared click handler. A click reads the clicked row
 * from lastResponse and starts RepurchaseZhanqiEntrustPage with that row's contract_id,
 * exchange_type and real_date_back.
 */
package com.wellebex.trade.other.stockrepurchase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.margin.repo.MarginContractInfo;
import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.base.TradeListActivity;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.views.item.SixInfoButtonViewBsName;

public class RepurchaseZhanqiActivity extends TradeListActivity<SixInfoButtonViewBsName> {

	/**
	 * Set to the clicked row's position on each button click.
	 */
	private int selectedPosition ;
	
	private View.OnClickListener clickListener ;
	
	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		functionId = 7786;
		emptyMessage = ""; // 没有数据提示
		groupKey = "1-21-4-5";// 根据功能号码配置按钮菜单
		useButtonView = true; // 使列表上的该按钮生效
	}

	@Override
	protected boolean requestData() {
		showProgressDialog(); //数据加载
		MarginContractInfo request = new MarginContractInfo() ;
		request.setQueryType("34") ;
		request.setPositionStr("") ;
		request.setRequestNum("") ;
		TradeRequests.sendEFlag(request, networkHandler, true); //调用网络
		
		return true;
	}

	@Override
	protected void onSetContentView(Context inflater, ViewGroup mainLayout) {
		View.inflate(inflater, R.layout.trade_withdraw_activity, getMainLayout());//展示列表的视图控件
	}

	@Override
	public View.OnClickListener getListener() {
		// Built once and handed to every row's button, so the row is identified only through the
		// view tag.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag(); //选中的是哪个index
					selectedPosition = index ;
					// The cursor must point at the clicked row before the getString calls below
					// read its fields.
					lastResponse.setIndex(index) ; //设置当前所查看的list Position 所对应的数据
					Intent intent = new Intent() ;
					intent.setClass(RepurchaseZhanqiActivity.this, RepurchaseZhanqiEntrustPage.class) ;
					intent.putExtra("contract_id", lastResponse.getString("contract_id"));
					intent.putExtra("exchange_type", lastResponse.getString("exchange_type"));
					// Sent as "date"; the entrust page uses it as both the start and the end date.
					intent.putExtra("date", lastResponse.getString("real_date_back"));
					startActivity(intent);
				}
			} ;
		}
		return clickListener ; //设置每个button的onclick事件
	}
	
	@Override
	public String getButtonName() {
		return "展期";
	}

	@Override
	public CharSequence getCustomeTitle() {
		return "";
	}

}
