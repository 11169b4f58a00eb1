/*
 * Sx variant of the stock hold tab with its own layout: a money card flipper driven by
 * TradeStockHoldMoneyAdapterForSx and a titled recycler list inside a nested scroll view. initView
 * wires these up. The inherited query flow then calls showItems to bind rows, and row menu taps go
 * through itemMenuListener to handleMenuAction. showDetailDialog opens a detail activity, and
 * onResume and onPause report page start and end for statistics under one activity id.
 */
package com.wellebex.winner.trade.biz.stock.page.sx;

import android.content.Context;
import android.content.Intent;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.widget.nestedscrollview.HsNestedScrollView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.sx.detail.hold.TradeHoldDetailActivity;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.stock.page.TradeStockHoldPage;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.utils.TradeAccountUtils;
import com.wellebex.winner.trade.views.PointFlipper;

import java.util.List;

public class TradeStockHoldPageForSx extends TradeStockHoldPage{
	protected OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {
		@Override
		public void onItemMenu(TradeRecyclerViewAdapter adapter,MenuItem2 item, int index, int row) {
			// index is the tapped row and row the menu slot (TradeRecyclerViewAdapter); the slot is
			// recorded as the menu type before the action runs, as the list page does.
			menuType = row;
			handleMenuAction(index, row);
		}

		// Taps on a row body do nothing; only its menu entries act.
		@Override
		public void onItem(int position) {
		}
	};
	private TradeRecyclerViewAdapter recyclerAdapter;
	private TradeTitleRecyclerView titleRecyclerView;
	private HsNestedScrollView nestedScrollView;
	
	public TradeStockHoldPageForSx(Context context) {
		super(context);
	}
	
	public TradeStockHoldPageForSx(Context context,TabViewPagerController mController) {
		super(context, mController);
	}

	@Override
	protected void inflateView() {
		// The layout must contain trade_titlelist and nested_scroll_view, which initView uses
		// without null checks; trade_hold_money is optional.
		inflate(getContext(), R.layout.sx_trade_hold_tabpage, this);
	}
	
	@Override
	public void initView() {
		// Created with an empty key; showItems later reads its items and columns.
		queryBusiness = TradeBusinessFactory.createQueryBusiness("");
		inflateView();
		moneyFlipper = (PointFlipper) findViewById(R.id.trade_hold_money);

		if (moneyFlipper != null) {
			// The field is cast back to the Sx adapter on the next line, since
			// setFinanceVisibleListener exists only there.
			moneyAdapter = new TradeStockHoldMoneyAdapterForSx(getContext());
			((TradeStockHoldMoneyAdapterForSx)moneyAdapter).setFinanceVisibleListener(new TradeStockHoldMoneyAdapterForSx.OnFinanceVisibleListener() {
				@Override
				public void OnFinanceVisible() {
					// Redraws only when there are cards. notifyDataSetChanged re-runs getView,
					// which rereads the show/hide value the checkbox just stored.
					if(TradeStockHoldPageForSx.this.moneyAdapter.getCount() > 0){
						TradeStockHoldPageForSx.this.moneyAdapter.notifyDataSetChanged();
					}
				}
			});
			moneyFlipper.setAdapter(moneyAdapter);
		}
		
		//recyclerView
		titleRecyclerView = (TradeTitleRecyclerView) findViewById(R.id.trade_titlelist);
		recyclerAdapter = new TradeRecyclerViewAdapter(getContext());
		titleRecyclerView.setAdapter(recyclerAdapter);
		titleRecyclerView.setOnItemMenuClickListener(itemMenuListener);
		
		//nestedScrollView
		nestedScrollView = (HsNestedScrollView) findViewById(R.id.nested_scroll_view);
		
		nestedScrollView.setNestedScrollListener(new HsNestedScrollView.NestedScrollListener() {
			
			// Caps the list so that list plus title fill the height the scroll view reports: 1200
			// minus a 100-pixel title gives 1100.
			@Override
			public void setNestedChildHeight(int nestedHeight) {
				//设置RecyclerView的高度
				titleRecyclerView.getRecyclerView().setMaxHeight(nestedHeight - titleRecyclerView.getTitleLayout().getMeasuredHeight());
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Start is logged for account type one only; onPause also requires a logged-in session
		// before logging the end.
		if (TradeAccountUtils.isAccountTypeOne())
			HsStatisticManager.getInstance().onPageStart(getContext(), "1-21-4-6");

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(ConfigManager2.getInstance().getSessionManager().isLoggedIn()){
			if (TradeAccountUtils.isAccountTypeOne())
				HsStatisticManager.getInstance().onPageEnd(getContext(), "1-21-4-6");
		}
	}
	
	@Override
	protected void showItems(INetworkEvent event) {
		List<QueryItem> items = queryBusiness.getItems(event);
		TitleColumns columns = queryBusiness.getTitle();

		// A null list is treated as a network failure and leaves the old rows shown; an empty list
		// is bound normally.
		if (items == null) {
			ToastUtil.showShortToast(getContext().getString(R.string.hs_trade_net_not_good));
		} else {
			// Every row shares the same menuItems list.
			for (QueryItem item : items)
				item.setItems(menuItems);
			
			//为recyclerView绑定数据
			recyclerAdapter.setColumnInfo(columns);
			recyclerAdapter.setItems(items);
			titleRecyclerView.setColumnInfo(columns);
			titleRecyclerView.refresh();
		}
	}

	@Override
	protected void showDetailDialog(int index) {
		// Passes the tapped row index and the raw response bytes of columnBusiness under the keys
		// index and byte_data.
		Intent intent = new Intent(context, TradeHoldDetailActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("byte_data", columnBusiness.getRawContent());
		context.startActivity(intent);
	}
}
