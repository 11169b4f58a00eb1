/*
 * Generic query list screen driven by a QueryConfig chosen from the activity id; it finishes when
 * no config exists. requestData builds a request from the config's function id, extra fields and
 * optional date range. The handler filters the reply by the config's column filter, keeps it as
 * lastResponse and renders it. Row taps call the overridable onItemClick with lastResponse, and
 * replies for other function ids go to the overridable handlerOtherEvent, which subclasses use for
 * their own requests. Data is requested on every resume, on the refresh button and on a date
 * search.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.query;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.otc.R;
import com.wellebex.winner.trade.base.AbstractTradeActivity;
import com.wellebex.winner.trade.biz.query.TradeDateSearchView;
import com.wellebex.winner.trade.biz.query.recycler.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.recycler.TradeRecyclerViewAdapter;
import com.wellebex.winner.trade.biz.query.recycler.TradeTitleRecyclerView;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.RefreshAnimationUtils;
import com.wellebex.winner.trade.utils.TradeResultUtils;
import com.wellebex.winner.trade.views.TradeDetailDialog;

import java.util.List;
import java.util.Map;

/**
 * 意向处理查询
 */
public class QuotationTransferQueryActivity extends AbstractTradeActivity {

	private TradeDateSearchView dateSearchView;
	private TradeTitleRecyclerView titleRecyclerView;

	private TradeRecyclerViewAdapter recyclerAdapter;

	private QueryConfig queryConfig;

	/**
	 * The filtered packet behind the rows on screen. Row indexes from the table refer to it, so it
	 * is replaced together with the displayed items.
	 */
	private ColumnIndexBusiness lastResponse;

	@Override
	protected void onSetContentView(Context context, ViewGroup mainLayout) {
		View.inflate(context, R.layout.activity_quotation_transfer_query, getMainLayout());
	}


	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView.setButtons(1, new HeaderTypeName("head_btn_refresh", null));
	}

	@Override
	public void onHeaderClick(String resourceName) {
		super.onHeaderClick(resourceName);
		if ("head_btn_refresh".equals(resourceName)) {
			RefreshAnimationUtils.startRefreshAnimation(mHeaderView.findViewWithTag("head_btn_refresh"));
			requestData();
		}
	}


	@Override
	protected void onWellebexInitPage() {
		super.onWellebexInitPage();
		// Binds the views before loadQueryConfig, which sets dateSearchView's visibility and needs
		// that view bound.
		applyFontScale();
		loadQueryConfig();
	}

	private void applyFontScale() {

		dateSearchView = (TradeDateSearchView) findViewById(R.id.dateSearchView);
		dateSearchView.setOnDateSearchListener(new TradeDateSearchView.OnDateSearchListener() {
			@Override
			public void onDateSearch(String beginDate, String endDate, int subIndex) {
				requestData();
			}
		});

		// 表格
		titleRecyclerView = (TradeTitleRecyclerView) findViewById(R.id.titleRecyclerView);
		recyclerAdapter = new TradeRecyclerViewAdapter(this);
		titleRecyclerView.setAdapter(recyclerAdapter);
		titleRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
			@Override
			public void onItem(int index) {
				// Passes the field as it is at tap time; it is null before the first reply, and
				// onItemClick implementations check for that.
				QuotationTransferQueryActivity.this.onItemClick(lastResponse, index);
			}

			@Override
			public void onItemMenu(TradeRecyclerViewAdapter adapter, MenuItem2 menuItem2, int index, int subIndex) {
			}
		});

	}


	private void loadQueryConfig() {
		queryConfig = QueryConfigProvider.forActivity(getActivityId());
		if (null == queryConfig) {
			finish();
			return;
		}
		// The date view shows only for configs that enable it, matching the begin_date and
		// end_date fields requestData adds.
		dateSearchView.setVisibility(queryConfig.isDateSearchEnabled() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 查询请求
	 */
	public void requestData() {
		ColumnIndexBusiness request = new ColumnIndexBusiness(103, queryConfig.getFunctionId());

		// 额外的查询条件
		if (null != queryConfig.getExtraParams()) {
			for (Map.Entry<String, String> entry : queryConfig.getExtraParams().entrySet()) {
				request.insertString(entry.getKey(), entry.getValue());
			}
		}

		// 日期查询条件
		if (queryConfig.isDateSearchEnabled()) {
			// 在查询的时候，日期需要去掉横线
			request.insertString("begin_date", dateSearchView.getBeginDate().replace("-", ""));
			request.insertString("end_date", dateSearchView.getEndDate().replace("-", ""));
		}
		// 排序方向
		request.insertString("sort_direction", "1");

		TradeRequests.sendDecorated(request, networkHandler, true);
	}


	/**
	 * 打开查询结果详情
	 * @param columnPacket
	 * @param index
	 */
	public void onItemClick(ColumnIndexBusiness columnPacket, int index) {
		// The dialog is created on the first tap and reused afterwards, even when this tap's index
		// is then rejected.
		if (null == detailDialog) {
			detailDialog = new TradeDetailDialog(this);
			detailDialog.setTitleText("详情");
		}
		if (null == columnPacket || columnPacket.getRowCount() <= index)
			return;
		detailDialog.loadDetail(columnPacket, index);
		detailDialog.show();
	}



	/**
	 * 网络事件处理
	 */
	protected Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = INetworkEvent.class.cast(msg.obj);

			// A reply counts as success only when the error info is blank and the error number is
			// blank or "0". On failure, a reply to the query shows its error info as a toast.
			if (CommonUtils.isBlank(event.getErrorInfo()) && (CommonUtils.isBlank(event.getErrorNo()) || event.getErrorNo().equals("0"))) {

				if (event.getFunctionId() == queryConfig.getFunctionId()) {

					ColumnIndexBusiness columnPacket = new ColumnIndexBusiness(event.getMessageBody());

					// 过滤结果集
					TradeResultUtils.retainMatchingRows(columnPacket, queryConfig.getColumnFilter());


					// 保存查询结果
					lastResponse = columnPacket;

					TitleColumns title = TradeResultUtils.buildHeaderView(event.getStyle(), columnPacket);
					List<QueryItem> items = TradeResultUtils.toRowList(columnPacket);
					showResult(title, items);

				} else {
					// Lets subclasses handle replies to their own requests, such as the withdraw
					// reply in WithdrawQueryActivity.
					handlerOtherEvent(event);
				}

			} else {

				if (event.getFunctionId() == queryConfig.getFunctionId()) {
					ToastUtil.showShortToast(event.getErrorInfo());
				} else {
					handlerOtherEvent(event);
				}
			}
		}

		@Override
		public void errorResult() {

		}

		@Override
		public void error(INetworkEvent event) {
			// Network errors for the query use the inherited handling; errors for other functions
			// go to the same hook as their replies.
			if (event.getFunctionId() == queryConfig.getFunctionId()) {
				super.error(event);
			} else {
				handlerOtherEvent(event);
			}
		}
	};


	/**
	 * 处理其他功能的响应事件（例如：撤单返回）
	 *
	 * @param event
	 */
	public void handlerOtherEvent(INetworkEvent event) {

	}


	/**
	 * 展示查询结果
	 *
	 * @param titles
	 * @param items
	 */
	private void showResult(TitleColumns titles, List<QueryItem> items) {

		// A reply can arrive after the user has left, so rendering stops when the activity is
		// finishing or destroyed.
		if (this.isFinishing()) {
			return;
		}

		if (isDestroyed()) {
			return;
		}

		// 更新 HeaderView
		recyclerAdapter.setColumnInfo(titles);
		recyclerAdapter.setItems(items);

		titleRecyclerView.setColumnInfo(titles);
		// Posted, so the refresh runs after the column info and items above are set.
		networkHandler.post(new Runnable() {
			@Override
			public void run() {
				titleRecyclerView.refresh();
			}
		});

	}

	protected TradeDetailDialog detailDialog;

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries each time the screen returns to the foreground, for example after coming back
		// from a trade screen.
		requestData();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages and callbacks so nothing pending runs against a destroyed
		// activity.
		if (null != networkHandler) {
			networkHandler.removeCallbacksAndMessages(null);
			networkHandler = null;
		}
	}
}
