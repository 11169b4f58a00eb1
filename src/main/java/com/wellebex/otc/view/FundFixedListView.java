/*
 * Abstract base for tab pages that show a titled query list. The constructor calls setup,
 * subclasses send their query in loadData, and each network reply arrives at onNetworkEvent
 * through the shared networkHandler. initView inflates the list layout and creates the adapter,
 * but it runs only when a subclass calls it, as FundFixedUnInvestPage does from setup.
 */
package com.wellebex.otc.view;

import android.content.Context;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.otc.R;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.winner.trade.biz.query.TradeQueryBusiness;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;

/**
 * 固定定投列表页模板
 */
public abstract class FundFixedListView extends TabPage {
	
	protected TitleListView listView;
	
	protected TradeQueryBusiness queryBusiness;
	
	protected TitleListViewAdapter adapter;
	
	public FundFixedListView(Context context) {
		super(context);
		// setup runs before the subclass's own field initializers, so those fields are still unset
		// inside it.
		setup();
	}
	
	@Override
	protected void initView() {
		inflate(getContext(), R.layout.trade_title_listview, this);
		listView = (TitleListView) findViewById(R.id.trade_titlelist);
		adapter = new TitleListViewAdapter(getContext());
	}
	
	/**
	 * 初始化参数
	 */
	protected abstract void setup();
	
	/**
	 * 查询数据
	 */
	protected abstract void loadData();
	
	/**
	 * Unwraps the event carried in msg.obj and hands it to the subclass; requests sent with this
	 * handler have their replies routed here.
	 */
	NetworkEventHandler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent networkEvent = (INetworkEvent) msg.obj;
			onNetworkEvent(networkEvent);
		}

		@Override
		public void errorResult() {

		}

	};
	
	
	protected abstract void onNetworkEvent(INetworkEvent networkEvent);

}
