/*
 * Lists the funds that are open to fixed investment. On every show, loadData builds a paged
 * general query and binds it to the list view. For each page it sends a request with aip_allow set
 * to "1" through networkHandler. Replies return to the same query object through onNetworkEvent.
 * Tapping a row reads fund_code from the current reply packet and opens another screen through
 * ActivityRouter, with pageTag as the "TAG" extra.
 */
package com.wellebex.otc.view;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.trade.biz.query.TradeGeneralQuery;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.ActivityRouter;

/**
 * 可定投基金列表页
 */
public class FundFixedUnInvestPage extends FundFixedListView {
	
	private String pageTag = "FundFixedUnInvestPage";
	
	private OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
		
		@Override
		public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 menuItem, int pos, int mpos) {
			
		}
		
		@Override
		public void onItem(final int pos) {
			// A tap does nothing unless the query is a TradeGeneralQuery and it has a current
			// packet.
			if (queryBusiness instanceof TradeGeneralQuery) {
				ColumnIndexBusiness curPacket = ((TradeGeneralQuery) queryBusiness).getCurrentPacket();
				if (curPacket != null) {
					// Moves the packet cursor to the tapped row first, because getString reads
					// from the current index.
					curPacket.setIndex(pos);
					String fundCode = curPacket.getString("fund_code");
					Intent intent = new Intent();
					intent.putExtra("TAG", pageTag);
					intent.putExtra("fundCode", fundCode);
					ActivityRouter.openActivity(getContext(), "1-21-54-4", intent);
				}
			}
			
		}
	};

	public FundFixedUnInvestPage(Context context) {
		super(context);
	}
	
	@Override
	public void setup() {
		// Runs from the base constructor, so pageTag and menuClickListener are not yet set here;
		// they are first used later, in loadData and onItem.
		initView();
	}
	
	@Override
	public void onPageShow() {
		super.onPageShow();
		loadData();
	}
	
	@Override
	protected void loadData() {
		// A new query object replaces the old one on every show, so any earlier paging state is
		// dropped.
		queryBusiness = TradeBusinessFactory.createQueryBusiness("1-21-54-1");
		((TradeGeneralQuery) queryBusiness).bindListView(listView, menuClickListener);
		((TradeGeneralQuery) queryBusiness).startPagination(new TradeGeneralQuery.PaginationCallback() {
			@Override
			public void sendPaginationPage() {
		        // Builds the request for one page: the query object fills in its own parameters
		        // first, and the aip_allow filter is added after that.
		        ColumnIndexBusiness req = new ColumnIndexBusiness(103, 7413);
				((TradeGeneralQuery) queryBusiness).fillRequestParams(req);
				req.insertString("aip_allow", "1");
				TradeRequests.sendDecorated(req, networkHandler, true);
			}
		});
		
	}
	
	@Override
	protected void onNetworkEvent(INetworkEvent networkEvent) {
		// Replies that arrive before loadData has created a query are ignored.
		if (queryBusiness != null) {
			((TradeGeneralQuery) queryBusiness).handleReply(networkEvent);
		}
	}

}
