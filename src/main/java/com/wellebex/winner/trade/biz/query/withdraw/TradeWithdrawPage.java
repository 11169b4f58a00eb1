/*
 * Shows a list of withdrawable orders in a tab page and lets the user withdraw one. initView
 * inflates the list, wires the menu listener and creates the business object; onResume and refresh
 * send its query packet, and every reply comes back through networkCallback into
 * handleNetworkEvent, which both fills the list and reports withdraw results. Tapping a row or its
 * first menu entry opens a confirm dialog whose confirm button calls withdraw, and that reply
 * follows the same callback path; confirming a success dialog calls onResume to reload the list.
 */
package com.wellebex.winner.trade.biz.query.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.biz.query.view.OnItemMenuClickListener;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.TitleListView;
import com.wellebex.winner.trade.biz.query.view.TitleListViewAdapter;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 撤单基类
 */
public class TradeWithdrawPage extends TabPage {

	private TitleListView titleListView;
	private TitleListViewAdapter adapter;

	/**
	 * Set by initBusiness during initView; subclasses can override initBusiness to supply a
	 * different implementation.
	 */
	protected TradeWithdrawBusiness business;

	/**
	 * Shared by the list query and the withdraw request, so one handler sees both kinds of reply;
	 * the message object is cast to INetworkEvent.
	 */
	protected NetworkEventHandler networkCallback = new NetworkEventHandler() {

		@Override
		public void hsHandleMessage(Message message) {
			INetworkEvent event = (INetworkEvent) message.obj;
			handleNetworkEvent(event);
		}

		@Override
		public void errorResult() {
		}
	};

	private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {

		@Override
		public void onItemMenu(TitleListViewAdapter adapter, MenuItem2 item,
				int index, int menuIndex) {
			if (business == null) {
				return;
			}
			// Menu entry 0 opens the withdraw confirm dialog, provided the business returns
			// exactly eight fields; entry 1 looks up the row's stock code.
			if (menuIndex == 0) {

				String[] dialog = business.getDialogFields(index);
				if (dialog != null && dialog.length == 8) {
					showWithdrawDialog(index, dialog[0], dialog[1], dialog[2],
							dialog[3], dialog[4], dialog[5], dialog[6],
							dialog[7]);
				}
			} else if (menuIndex == 1) {
				String code = business.getStockCode(index);
				if (!TextUtils.isEmpty(code)) {
					Intent intent = new Intent();
					intent.putExtra("stock_code", code);

				}
			}

		}

		
		@Override
		public void onItem(int index) {
			String[] dialog = business.getDialogFields(index);
			if (dialog != null && dialog.length == 8) {
				showWithdrawDialog(index, dialog[0], dialog[1], dialog[2],
						dialog[3], dialog[4], dialog[5], dialog[6], dialog[7]);
			}
		}
	};

	public TradeWithdrawPage(Context context, TabViewPagerController gestureDetector) {
		super(context, gestureDetector);
	}

	public TradeWithdrawPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void inflateLayout() {
		inflate(getContext(), R.layout.trade_title_listview, this);
	}

	@Override
	public void initView() {
		inflateLayout();
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
		adapter = new TitleListViewAdapter(getContext());
		titleListView.setAdapter(adapter);
		titleListView.setOnItemMenuClickListener(itemMenuListener);
		initBusiness();
	}

	/**
	 * The key passed to the factory selects which withdraw business is built; subclasses override
	 * this method to pick another.
	 */
	protected void initBusiness() {
		business = TradeBusinessFactory
				.createWithdrawBusiness("1-21-4-5");
	}

	@Override
	protected void onResume() {
		if (business == null) {
			return;
		}
		BizDataPacket packet = business.getPacket();
		if (packet != null) {
			// The sort direction is written into the packet before each send, so every resume
			// sends the query with the same value.
			packet.insertString("sort_direction", "1");
			TradeRequests.sendDecorated(packet, networkCallback, true);
		}
	}

	private void handleNetworkEvent(INetworkEvent event) {
		if (business == null) {
			return;
		}
		// Replies with any of these function ids skip the list update; all other replies are
		// treated as list data. Every reply, whichever branch it takes, is then also passed to
		// handleEvent below.
		if (event.getFunctionId() != 304 && event.getFunctionId() != 7765 && event.getFunctionId() != 719
				&& event.getFunctionId() != 9995 && event.getFunctionId() != 719 && event.getFunctionId() != 10314
				&& event.getFunctionId() != 7715) {
			List<QueryItem> items = business.getItems(event);
			if (items != null) {
				int maxCount = getMaxCount();
				// getMaxCount returns -1, so the maxCount > 0 guard keeps every row; with a
				// positive limit such as 20, rows from index 20 on would be removed one at a time
				// from the end of the kept range.
				while (maxCount > 0 && items.size() > maxCount) {
					items.remove(maxCount);
				}
				for (QueryItem item : items) {
					// Every row gets the same rowItems list reference as its menu.
					item.setItems(rowItems);
				}
			}

			// Runs even when getItems returned null, so the adapter then receives a null row list.
			adapter.setRows(items);
			adapter.setTitleData(business.getTitle());
			titleListView.fillTitles(adapter);
			adapter.notifyDataSetChanged();
		}
		// 撤单的结果
		final TypeName typeName = business.handleEvent(event);
		if (typeName != null) {

			// Type "0" shows a result dialog, posted to the view so it runs on the UI thread; any
			// other non-null type shows only a toast with the name.
			if (typeName.getType().equals("0")) {
				// 展示对话框
				post(new Runnable() {

					@Override
					public void run() {
						DialogHelper.showEntrustResultDialog(getContext(), true,typeName.getName(), "", null, "确认",
								new EntrustResultDialog.OnResultClickListener() {

									@Override
									public void OnClick(Dialog dialog) {
										dialog.dismiss();
										// Confirming re-sends the list query so the rows reflect
										// the withdraw.
										onResume();
									}
								});
					}
				});
			} else {
				ToastUtil.showShortToast(typeName.getName());
			}
		}
	}

	/**
	 * Builds five label/value rows from the fields. The first button only dismisses; the second
	 * sends the withdraw for the same row index and then dismisses.
	 */
	protected void showWithdrawDialog(final int index, String title,
			String stockCode, String stockName, String buy,
			String modleNum, String price,
			String entrustAmount, String billName) {

		ArrayList<ListDialogItem> itemList = new ArrayList<ListDialogItem>();
		itemList.add(new ListDialogItem("账户名称", billName));
		itemList.add(new ListDialogItem("证券名称", stockName));
		itemList.add(new ListDialogItem("证券代码", stockCode));
		itemList.add(new ListDialogItem("委托价格", price));
		itemList.add(new ListDialogItem("委托数量", entrustAmount));



		DialogHelper.showListDialog(title, new OnDialogClickListener() {

			@Override
			public void onClickListener(ListDialog dialog) {
				dialog.dismiss();
			}
		}, new OnDialogClickListener() {

			@Override
			public void onClickListener(ListDialog dialog) {
				withdraw(index);
				dialog.dismiss();
			}
		}, getContext(), itemList, null).create().show();
	}

	/**
	 * Sends through networkCallback so the reply reaches handleNetworkEvent and its handleEvent
	 * branch.
	 */
	protected void withdraw(int index) {
		if (business != null) {
			business.withdraw(getContext(), index, networkCallback);
		}
	}

	/**
	 * Sends the same query as onResume.
	 */
	@Override
	public void refresh() {
		if (business == null) {
			return;
		}
		BizDataPacket packet = business.getPacket();
		if (packet != null) {
			packet.insertString("sort_direction", "1");
			TradeRequests.sendDecorated(packet, networkCallback, true);
		}
	}

	private int getMaxCount() {
		return -1;
	}

	private List<MenuItem2> rowItems;
}
