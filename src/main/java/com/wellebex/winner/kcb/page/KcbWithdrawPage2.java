/*
 * Shows a pageable list of withdrawable orders and lets the user cancel one, optionally moving on
 * to a buy or sell page for the same stock once the cancel succeeds. onShow and refresh send the
 * list query, and every response, whether a list or a withdrawal result, arrives in
 * networkHandler. That handler fills WithdrawAdapter, whose row clicks open showCancelConfirm. The
 * confirm dialog writes pendingPosition and pendingStockCode before cancelOrder sends the request,
 * and the handler reads them to pick a toast then openPageAfterWithdraw, or a result dialog that
 * re-queries. The two pending fields are the state shared between the click, the network reply and
 * the delayed page opening.
 */
package com.wellebex.winner.kcb.page;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.kcb.factory.KcbBusinessFactory;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawBusiness;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.util.ArrayList;

public class KcbWithdrawPage2 extends TabPage {

	private Context context;
	private RecyclerView recyclerView;
	private WithdrawAdapter adapter;
	/**
	 * Placeholder shown under the list; networkHandler sets it VISIBLE when a list response has no
	 * rows and GONE otherwise.
	 */
	View emptyView;
	protected TradeWithdrawBusiness withdrawBusiness;

	/** 待操作委托类型：0=买入撤单后操作，1=卖出撤单后操作，默认为-1 */
	int pendingPosition = -1;
	/** 待操作委托的股票代码 */
	String pendingStockCode = "";

	public KcbWithdrawPage2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public KcbWithdrawPage2(Context context, TabViewPagerController activity) {
		super(context, activity);
		this.context = context;
	}

	/**
	 * Builds the vertical layout in code: the list first with wrap-content height, then the empty
	 * view filling the rest, so an empty list leaves the placeholder visible below it.
	 */
	protected void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#f4f5fa"));

		recyclerView = new RecyclerView(context);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(manager);

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		recyclerView.addItemDecoration(dividerItemDecoration);

		addView(recyclerView);
		LayoutParams recyclerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		recyclerView.setLayoutParams(recyclerViewLayoutParams);

		emptyView = View.inflate(context, R.layout.common_empty_title_listview, null);
		addView(emptyView);
		LayoutParams emptyViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(emptyViewLayoutParams);

	}

	@Override
	protected void init() {
		// initViews must run first, because it creates recyclerView, which the adapter is set on
		// below.
		initViews();
		withdrawBusiness = KcbBusinessFactory.createWithdrawBusiness("1-21-39-3");
		adapter = new WithdrawAdapter();
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onShow() {
		// Any dialog held in the inherited dialog field is closed before the list is queried
		// again.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (withdrawBusiness != null) {
			BizDataPacket packet = withdrawBusiness.getPacket();
			if (packet != null) {
				// Every list query sets sort_direction to "1" on the packet taken from
				// withdrawBusiness; refresh does the same.
				packet.insertString("sort_direction", "1");
				TradeRequests.sendDecorated(packet, networkHandler, true);
			}
		}
		if (TradeAccountUtils.isAccountTypeOne()) {
			HsStatisticManager.getInstance().onPageStart(getContext(), "1-21-4-5");
		}
	}

	@Override
	protected void onHide() {
		super.onHide();
		// The page-end statistic is sent only for a logged-in session of account type one, which
		// pairs it with the onPageStart call in onShow.
		if (ConfigManager2.getInstance().getSessionManager().isLoggedIn()) {
			if (TradeAccountUtils.isAccountTypeOne()) {
				HsStatisticManager.getInstance().onPageEnd(getContext(), "1-21-4-5");
			}
		}
	}

	@Override
	protected boolean onRelease() {
		// Drops queued network messages, so no response is handled after the page is released.
		networkHandler.removeCallbacksAndMessages(null);
		return super.onRelease();
	}

	/**
	 * Single receiver for both the list query and the withdrawal request, so one message can both
	 * refresh the list and report a result.
	 */
	NetworkEventHandler networkHandler = new NetworkEventHandler() {

		@Override
		public void errorResult() {

		}

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent iNetWorkEvent = INetworkEvent.class.cast(msg.obj);
			// Non-blank error info stops handling. A non-zero error number also stops handling,
			// showing the error number.
			if (!CommonUtils.isBlank(iNetWorkEvent.getErrorInfo())) {
				CommonUtils.showMessageDialog(KcbWithdrawPage2.this.context, iNetWorkEvent.getErrorInfo());
				return;
			}

			if (!CommonUtils.isBlank(iNetWorkEvent.getErrorNo()) && !"0".equals(iNetWorkEvent.getErrorNo())) {
				CommonUtils.showMessageDialog(KcbWithdrawPage2.this.context, iNetWorkEvent.getErrorNo());
				return;
			}

			if (withdrawBusiness == null) {
				return;
			}

			// 注意判断列表查询响应
			if (iNetWorkEvent.getFunctionId() != 304
											&& iNetWorkEvent.getFunctionId() != 7765
											&& iNetWorkEvent.getFunctionId() != 719
											&& iNetWorkEvent.getFunctionId() != 9995
											&& iNetWorkEvent.getFunctionId() != 719
											&& iNetWorkEvent.getFunctionId() != 719 + 9595) {
				withdrawBusiness.getItems(iNetWorkEvent);
				// Reads the rows from the message body; the row count decides both the placeholder
				// visibility and the adapter's item count.
				ColumnIndexBusiness business = new ColumnIndexBusiness(iNetWorkEvent.
						getMessageBody());
				if (business.getRowCount() > 0) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
				adapter.setData(business);
				adapter.notifyDataSetChanged();
			}
			// A null result means the message was not a withdrawal outcome, so no dialog is shown.
			TypeName handleEvent = withdrawBusiness.handleEvent(iNetWorkEvent);
			if (handleEvent != null) {
				// Type "0" with a pending stock code means a successful "cancel then continue"
				// request: a one-second success toast is shown, and it opens the next page on
				// either OK or dismissal.
				if (!CommonUtils.isBlank(pendingStockCode)&& "0".equals(handleEvent.getType())) {
					ToastDialog toastDialog = new ToastDialog(getContext(), handleEvent.getName(), R.drawable.success_bg, 1000L, new ToastDialogCallBack() {

						@Override
						public void onOkClick() {
							
							openPageAfterWithdraw(pendingPosition);
						}

						@Override
						public void onCancelClick() {
							
						}

						@Override
						public void onDismiss() {
							openPageAfterWithdraw(pendingPosition);
						}

					});
					toastDialog.setCanceledOnTouchOutside(false);
					toastDialog.setCancelable(false);
					toastDialog.show();
				} else {
					// Any other result, including a plain cancel, shows a confirm dialog whose
					// button re-runs onShow, so the list is queried again after the withdrawal.
					DialogHelper.showEntrustResultDialog(getContext(), true, handleEvent.getName(), "", null, "确认", new EntrustResultDialog.OnResultClickListener() {

						@Override
						public void OnClick(Dialog dialog) {
							onShow();
							if(dialog != null){
								dialog.dismiss();
							}
						}
					});
				}
			}
		}
	};

	class WithdrawAdapter extends RecyclerView.Adapter {
		ColumnIndexBusiness data;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemView(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItemView((WithdrawViewHolder)holder, position);
		}

		@Override
		public int getItemCount() {
			// Zero rows until the first list response has arrived through setData.
			return data == null ? 0 : data.getRowCount();
		}

		void setData(ColumnIndexBusiness data) {
			this.data = data;
		}

		public WithdrawViewHolder createItemView(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(context).inflate(R.layout.sx_withdraw_item, parent, false);
			return new WithdrawViewHolder(v);
		}

		public void bindItemView(WithdrawViewHolder holder, final int position) {
			// Moves the data cursor to this row; every getString call below reads from that row.
			data.setIndex(position);

			int side = 0;

			final String stock_code = data.getString("stock_code");
			final String stock_name = data.getString("stock_name");
			String report_time = data.getString("report_time");
			final String entrust_price = data.getString("entrust_price");
			final String entrust_amount = data.getString("entrust_amount");
			String status_name = data.getString("status_name");
			String businiss_amount = data.getString("business_amount");
			final String entrust_prop = data.getString("entrust_prop");

			// entrust_bs is accepted as a code or as text: "1" or 买入 gives side 0 with the buy
			// icon, and "2" or 卖出 gives side 1 with the sell icon.
			if ("1".equals(data.getString("entrust_bs")) || "买入".equals(data.getString("entrust_bs"))) {
				side = 0;
				holder.directionIcon.setImageDrawable(getResources().getDrawable(R.drawable.sx_direction_buy_icon));
			} else if ("2".equals(data.getString("entrust_bs")) || "卖出".equals(data.getString("entrust_bs"))) {
				side = 1;
				holder.directionIcon.setImageDrawable(getResources().getDrawable(R.drawable.sx_direction_sell_icon));
			} else {
				// -1 marks an entrust_bs value that is neither buy nor sell. The icon is cleared
				// in that case.
				side = -1;
				holder.directionIcon.setImageDrawable(null);
			}
			holder.nameText.setText(stock_name);
			holder.codeText.setText(stock_code);
			holder.timeText.setText(report_time);
			holder.priceText.setText(entrust_price);
			holder.amountText.setText(entrust_amount);
			holder.stateText.setText(status_name);
			holder.dealText.setText(businiss_amount);

			// Copied into a final local so the click listener captures this row's side; position
			// is captured for the same reason.
			final int positon = side;
			holder.rootView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showCancelConfirm(position, entrust_prop, stock_name, stock_code, entrust_price, entrust_amount,positon);
				}
			});
		}

		class WithdrawViewHolder extends RecyclerView.ViewHolder {
			View rootView;
			ImageView directionIcon;
			TextView nameText;
			TextView codeText;
			TextView timeText;
			TextView priceText;
			TextView amountText;
			TextView stateText;
			TextView dealText;

			public WithdrawViewHolder(View itemView) {
				super(itemView);
				rootView = itemView;
				directionIcon = (ImageView)itemView.findViewById(R.id.bs_direction);
				nameText = (TextView)itemView.findViewById(R.id.name_tv);
				codeText = (TextView)itemView.findViewById(R.id.code_tv);
				timeText = (TextView)itemView.findViewById(R.id.time_tv);
				priceText = (TextView)itemView.findViewById(R.id.price_tv);
				amountText = (TextView)itemView.findViewById(R.id.amount_tv);
				stateText = (TextView)itemView.findViewById(R.id.state_tv);
				dealText = (TextView)itemView.findViewById(R.id.deal_tv);
			}
		}
	}

	/**
	 * index is the list row passed on to the withdrawal request, and side is the buy or sell value
	 * from bindItemView.
	 */
	private void showCancelConfirm(final int index, String entrust_prop, final String stock_name, final String stock_code, String entrust_price, String entrust_amount, final int side) {
		ArrayList<ListDialogItem> contents = new ArrayList<ListDialogItem>();
		contents.add(new ListDialogItem("名称", stock_name));
		contents.add(new ListDialogItem("代码", stock_code));
		contents.add(new ListDialogItem("价格", entrust_price));
		contents.add(new ListDialogItem("数量", entrust_amount));

		// Only an entrust_prop of "0" or 买卖 offers the extra "cancel then continue" button,
		// labelled sell when side is 1 and buy for any other side.
		if ("0".equals(entrust_prop) || "买卖".equals(entrust_prop)) {
			DialogHelper.showListDialogWithButtons("撤单确认", "撤单", (side == 1) ? "撤单后继续卖出" : "撤单后继续买入", "取消", new OnDialogClickListener() {

				@Override
				public void onClickListener(ListDialog listDialog) {
					// A plain withdrawal clears the pending fields, so the result takes the
					// dialog branch.
					pendingPosition = -1;
					pendingStockCode = "";
					cancelOrder(index);
					listDialog.dismiss();
				}
			}, new OnDialogClickListener() {

				@Override
				public void onClickListener(ListDialog listDialog) {
					// Stores the direction and the stock before the request is sent, so
					// networkHandler sees them when the success result arrives.
					pendingPosition = side;
					pendingStockCode = stock_code;
					cancelOrder(index);
					listDialog.dismiss();
				}
			}, new OnDialogClickListener() {

				@Override
				public void onClickListener(ListDialog listDialog) {
					listDialog.dismiss();
				}
			}, getContext(), contents, null).create().show();
		} else {
			// Simpler two-button dialog: one listener only dismisses, the other clears the pending
			// fields and withdraws.
			DialogHelper.showListDialog("撤单确认", new OnDialogClickListener() {

				@Override
				public void onClickListener(ListDialog listDialog) {
					listDialog.dismiss();
				}
			}, new OnDialogClickListener() {

				@Override
				public void onClickListener(ListDialog listDialog) {
					pendingPosition = -1;
					pendingStockCode = "";
					cancelOrder(index);
					listDialog.dismiss();
				}
			}, getContext(), contents, null).create().show();
		}
	}

	/**
	 * The result of the withdrawal is delivered to networkHandler, not returned here.
	 */
	protected void cancelOrder(final int index) {
		if (withdrawBusiness != null) {
			withdrawBusiness.withdraw(getContext(), index, networkHandler);
		}
	}
	

	/** 撤单成功后，延迟进入待操作页面 */
	private void openPageAfterWithdraw(final int type) {
		// Once the runnable below has cleared pendingStockCode, a later call returns here without
		// posting anything.
		if(CommonUtils.isBlank(pendingStockCode)){
			return;
		}
		// Opens the page after a 50 ms delay on this view's message queue instead of at once.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				Bundle args = new Bundle();
				args.putString("stock_code", pendingStockCode);
				String page_name = "";
				// type 0 selects the buy-side page name and type 1 the sell-side one; any other
				// value leaves page_name empty.
				switch (type) {
				case 0:
					page_name = "1-21-4-1";
					break;
				case 1:
					page_name = "1-21-4-2";
					break;
				}
				openPage(page_name, args);
				// Cleared after opening, so the next withdrawal starts with no pending follow-up.
				pendingPosition = -1;
				pendingStockCode = "";
			}
		}, 50L);
	}
	

	@Override
	public void refresh() {
		if (withdrawBusiness != null){
			BizDataPacket packet = withdrawBusiness.getPacket();
			if (packet != null) {
				packet.insertString("sort_direction", "1");
				TradeRequests.sendDecorated(packet, networkHandler, true);
			}
		}
	}
	
	

}
