/*
 * Lists the account's cancellable orders and lets the user cancel one, optionally going on to
 * trade the same stock afterwards. initView builds the views and the withdraw business. onResume
 * and refresh send the list query, and the shared networkListener receives both query and cancel
 * replies, either filling WithdrawAdapter or showing result dialogs. Tapping a row opens
 * showWithdrawConfirm, which calls doWithdraw. When the "continue" button is chosen it first
 * stores pendingPosition and pendingStockCode, and the later success toast passes them to
 * jumpToOrderPage, which switches tabs and resets both fields.
 */
package com.wellebex.winner.trade.biz.query.withdraw.sx;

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
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.widget.toastdialog.ToastDialog;
import com.wellebex.common.widget.toastdialog.ToastDialogCallBack;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.widget.dialog.entrustresultdialog.EntrustResultDialog;
import com.wellebex.widget.dialog.listdialog.ListDialog;
import com.wellebex.widget.dialog.listdialog.ListDialogItem;
import com.wellebex.widget.dialog.listdialog.interfaces.OnDialogClickListener;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.withdraw.TradeWithdrawBusiness;
import com.wellebex.winner.trade.factory.TradeBusinessFactory;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.DialogHelper;
import com.wellebex.winner.trade.utils.TradeAccountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TradeWithdrawPageForSx extends TabPage{
	private Context context;
	private RecyclerView recyclerView;
	/**
	 * Shown while the latest query reply has no rows and hidden otherwise; it sits below the list
	 * in the vertical layout.
	 */
	View emptyView;
	private WithdrawAdapter adapter;
	
	/**
	 * Built in initView; every request path and the reply handler check it for null before use.
	 */
	protected TradeWithdrawBusiness business;
	/**
	 * Despite the name, holds the trade direction chosen for continuing (0 buy, 1 sell) rather
	 * than a list row; -1 means no pending jump.
	 */
	int pendingPosition = -1;

	/**
	 * Stock code to open on the order page after a cancel; blank means no jump, and the toast
	 * branch in the reply handler runs only when it is non-blank.
	 */
	String pendingStockCode = "";
	public TradeWithdrawPageForSx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public TradeWithdrawPageForSx(Context context, TabViewPagerController tabViewPagerController) {
		super(context, tabViewPagerController);
		this.context = context;
	}
	
	/**
	 * The list uses WRAP_CONTENT height so that the empty view added after it, with MATCH_PARENT
	 * height, fills the space below.
	 */
	protected void initLayout(){
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#f4f5fa"));
		recyclerView = new RecyclerView(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
		recyclerView.addItemDecoration(decoration);
		addView(recyclerView);
		LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		recyclerView.setLayoutParams(rvParams);
		emptyView = View.inflate(context, R.layout.common_empty_title_listview, null);
		addView(emptyView);
		LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(emptyViewParams);
	}
	
	@Override
	protected void initView() {
		initLayout();
		// The same id string is used for the page start and end statistics below.
		business = TradeBusinessFactory.createWithdrawBusiness("1-21-4-5");
		adapter = new WithdrawAdapter();
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		// Re-queries the list on every resume, writing sort_direction into the packet before each
		// send; the reply arrives in networkListener.
		if (business != null) {
			BizDataPacket packet = business.getPacket();
			if (packet != null) {
				packet.insertString("sort_direction", "1");
				TradeRequests.sendDecorated(packet,networkListener,true);
			}
		}
		// Page statistics are recorded only for this account type; onPageHidden ends the page only
		// when the user is also logged in.
		if (TradeAccountUtils.isAccountTypeOne()) {
			HsStatisticManager.getInstance().onPageStart(getContext(), "1-21-4-5");
		}
	}
	
	@Override
	protected void onPageHidden() {
		super.onPageHidden();
		if(ConfigManager2.getInstance().getSessionManager().isLoggedIn() &&
				TradeAccountUtils.isAccountTypeOne()){
			HsStatisticManager.getInstance().onPageEnd(getContext(), "1-21-4-5");
		}
	}
	
	@Override
	protected boolean releaseListener() {
		// Drops queued reply messages so that no list update or dialog runs after the page
		// releases its listeners.
		networkListener.removeCallbacksAndMessages(null);
		return super.releaseListener();
	}

	/**
	 * Handles replies for both the list query and the cancel request, since doWithdraw passes this
	 * same handler.
	 */
	NetworkEventHandler networkListener = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			// Server error text takes priority; otherwise a non-blank error number other than "0"
			// is shown. Only a reply with neither reaches the list and result handling.
			INetworkEvent netEvent = (INetworkEvent) msg.obj;
			//业务异常错误
			if (!CommonUtils.isBlank(netEvent.getErrorInfo())) {
				CommonUtils.showToast(context, netEvent.getErrorInfo());
			} else if (!CommonUtils.isBlank(netEvent.getErrorNo()) && !"0".equals(netEvent.getErrorNo())) {
				CommonUtils.showToast(context, "错误号：" + netEvent.getErrorNo());
			} else {
				if (business == null) {
					return;
				}
				// 以下功能号的应答不刷新列表
				if (netEvent.getFunctionId() != 304
						&&netEvent.getFunctionId() != 7765
						&&netEvent.getFunctionId() != 719
						&&netEvent.getFunctionId() != 9995
						&&netEvent.getFunctionId() != 719
						&&netEvent.getFunctionId() != 10314) {
						// For function ids outside the excluded set, the reply body is wrapped in
						// a fresh ColumnIndexBusiness that replaces the adapter data, so the list
						// mirrors the last such reply.
						business.getItems(netEvent);
						ColumnIndexBusiness busi = new ColumnIndexBusiness(netEvent.getMessageBody());
						if (busi.getRowCount() > 0) {
							emptyView.setVisibility(GONE);
						} else {
							emptyView.setVisibility(VISIBLE);
						}
					adapter.setData(busi);
					adapter.notifyDataSetChanged();
				}
				// Runs for every reply without an error, including those that refreshed the list;
				// a non-null result means a message is shown.
				TypeName handleNotify = business.handleEvent(netEvent);
				if (handleNotify != null) {
					// Type "0" with a stored stock code shows a short toast, and the toast jumps
					// to the order page whether it is dismissed or confirmed.
					if (!CommonUtils.isBlank(pendingStockCode) && "0".equals(handleNotify.getType())) {
						ToastDialog toastDialog = new ToastDialog(getContext(),
								handleNotify.getName(), R.drawable.success_bg, 1000l, new ToastDialogCallBack() {
							@Override
							public void onDismiss() {
								jumpToOrderPage(pendingPosition);
							}

							@Override
							public void onOkClick() {
								jumpToOrderPage(pendingPosition);
							}

							@Override
							public void onCancelClick() {

							}
						});
                        // Back and outside touches can't cancel it, so the toast leaves only
                        // through onDismiss or onOkClick, both of which jump.
                        toastDialog.setCanceledOnTouchOutside(false);
                        toastDialog.setCancelable(false);
						toastDialog.show();
					} else {
						// Any other result shows a one-button dialog whose confirm re-sends the
						// list query through onResume.
						DialogHelper.showEntrustResultDialog(getContext(),true,handleNotify.getName(),"",null,"确认", new EntrustResultDialog.OnResultClickListener() {
							@Override
							public void OnClick(Dialog d) {
								// 重新加载列表
								onResume();
								if(d!=null){
									d.dismiss();
								}
							}
						});
					}
				}
			}
		}

		@Override
		public void errorResult() {

		}
	};

	/**
	 * bs is the row's direction (0 buy, 1 sell, -1 unknown); it picks the label of the continue
	 * button and later the target page.
	 */
	private void showWithdrawConfirm(final int position, String entrust_prop, String s_name, String s_code, String s_price, String s_amount, final int bs) {
		ArrayList<ListDialogItem> items = new ArrayList<>();
		items.add(new ListDialogItem("名称", s_name));
		items.add(new ListDialogItem("代码", s_code));
		items.add(new ListDialogItem("价格", s_price));
		items.add(new ListDialogItem("数量", s_amount));
		//撤单后继续交易
		if ("0".equals(entrust_prop) || "买卖".equals(entrust_prop)) {
			// The three-button form appears only for entrust_prop "0" or "买卖". For bs 1 the
			// continue button reads continue selling; for any other bs it reads continue buying.
			DialogHelper.showListDialogWithButtons("撤单确认", "撤单", bs == 1 ? "撤单后继续卖出" : "撤单后继续买入", "取消", new OnDialogClickListener() {
				@Override
				public void onClickListener(ListDialog listDialog) {
					// Clearing the code here keeps a choice left over from an earlier dialog from
					// triggering a jump after this plain cancel.
					pendingStockCode = "";
					doWithdraw(position);
					listDialog.dismiss();
				}
			}, new OnDialogClickListener() {
				@Override
				public void onClickListener(ListDialog listDialog) {
					//记录当前用户选择，且用做判断之后弹框窗
					pendingPosition = bs;
					//记录当前用户选择
					pendingStockCode = s_code;
					// Both fields are set before the request is sent, so they are already in place
					// when the reply reaches networkListener.
					doWithdraw(position);
					listDialog.dismiss();
				}
			}, new OnDialogClickListener() {
				@Override
				public void onClickListener(ListDialog listDialog) {
					listDialog.dismiss();
				}
			}, getContext(), items, null).create().show();
		} else {
			// Other order types get two buttons: one only closes the dialog, the other clears
			// pendingStockCode and cancels.
			DialogHelper.showListDialog("撤单确认", new OnDialogClickListener() {
				@Override
				public void onClickListener(ListDialog listDialog) {
					listDialog.dismiss();
				}
			}, new OnDialogClickListener() {
				@Override
				public void onClickListener(ListDialog listDialog) {
					pendingStockCode = "";
					doWithdraw(position);
					listDialog.dismiss();
				}
			}, getContext(), items, null).create().show();
		}
	}

	/**
	 * position is the adapter row index; the business resolves the order from it and sends its
	 * reply to networkListener.
	 */
	protected void doWithdraw(int position){
		if (business == null) {
			return;
		}
		business.withdraw(getContext(), position, networkListener);
	}

	/**
	 * position receives pendingPosition. For example, a sell order with continue chosen stores 1,
	 * so the tab changes to "1-21-4-2" with the stock code in the bundle; a value other than 0 or
	 * 1 leaves pageId empty.
	 */
	private void jumpToOrderPage(int position) {
		if (CommonUtils.isBlank(pendingStockCode)) {
			return;
		}
		// The tab switch is posted 50 ms later rather than run inside the dialog callback, and the
		// stock code is read when the runnable runs.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("stock_code", pendingStockCode);
				//买入
				String pageId = "";
				if (position == 0) {
					pageId = "1-21-4-1";
				}

				//卖出
				if (position == 1) {
					pageId = "1-21-4-2";
				}
				getController().onTabChange(pageId, bundle);
				//重置数据
				pendingPosition = -1;
				// Both fields are reset so a later reply can't repeat the jump.
				pendingStockCode = "";
			}
		}, 50);
	}

	@Override
	public void refresh() {
		// Sends the same request as onResume but skips the statistics call.
		if (business != null) {
			BizDataPacket packet = business.getPacket();
			if (packet != null) {
				packet.insertString("sort_direction", "1");
				TradeRequests.sendDecorated(packet, networkListener, true);
			}
		}
	}

	/**
	 * Shows rows from the ColumnIndexBusiness of the last list reply. Its row count gives
	 * getItemCount, which is 0 before any reply arrives.
	 */
	class WithdrawAdapter extends RecyclerView.Adapter {

		ColumnIndexBusiness data;

		void setData(ColumnIndexBusiness data) {
			this.data = data;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return new WithdrawViewHolder(LayoutInflater.from(context).inflate(R.layout.sx_withdraw_item, viewGroup, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
			WithdrawViewHolder holder = (WithdrawViewHolder) viewHolder;
			// The data object works as a cursor: setIndex moves it to this row, and every
			// getString after it reads that row.
			data.setIndex(position);
			final String s_code = data.getString("stock_code");
			final String s_name = data.getString("stock_name");
			String s_time = data.getString("entrust_time");
			final String s_price = data.getString("entrust_price");
			final String s_amount = data.getString("entrust_amount");
			String s_state = data.getString("entrust_status");
			String s_deal = data.getString("business_amount");
			final String entrust_prop = data.getString("entrust_prop");

			final int bs;
			// entrust_bs may come as a code ("1"/"2") or as Chinese text. Anything else gives bs
			// -1 and clears the icon.
			if ("1".equals(data.getString("entrust_bs")) || "买入".equals(data.getString("entrust_bs"))) {
				holder.directionIcon.setImageDrawable(getResources().getDrawable(R.drawable.sx_direction_buy_icon));
				bs = 0;
			} else if ("2".equals(data.getString("entrust_bs")) || "卖出".equals(data.getString("entrust_bs"))) {
				holder.directionIcon.setImageDrawable(getResources().getDrawable(R.drawable.sx_direction_sell_icon));
				bs = 1;
			} else {
				holder.directionIcon.setImageDrawable(null);
				bs = -1;
			}

			holder.nameText.setText(s_name);
			holder.codeText.setText(s_code);

			// Time arrives as HHmmss and is shown with colons; for example, "093015" becomes
			// "09:30:15".
			SimpleDateFormat parseFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
			try {
				Date parse = parseFormat.parse(s_time);
				SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
				s_time = displayFormat.format(parse);
			} catch (ParseException e) {
				// On a parse failure the raw string is still shown unchanged.
				LogUtils2.error("HSEXCEPTION", e.getMessage());
			}

			holder.timeText.setText(s_time);
			holder.priceText.setText(s_price);
			holder.amountText.setText(s_amount);
			holder.statusText.setText(s_state);
			holder.dealText.setText(s_deal);

			final int finalBs = bs;
			holder.rootView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes the values captured when the row was bound, so the dialog shows what
					// the row displayed.
					showWithdrawConfirm(position, entrust_prop, s_name, s_code, s_price, s_amount, finalBs);
				}
			});
		}

		@Override
		public int getItemCount() {
			return data == null ? 0 : data.getRowCount();
		}
	}

	class WithdrawViewHolder extends RecyclerView.ViewHolder {

		View rootView;
		ImageView directionIcon;
		TextView nameText;
		TextView codeText;
		TextView timeText;
		TextView priceText;
		TextView amountText;
		TextView statusText;
		TextView dealText;

		/**
		 * Looks up the row layout's views once per holder, so binding reuses them.
		 */
		public WithdrawViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			directionIcon = (ImageView) itemView.findViewById(R.id.bs_direction);
			nameText = (TextView) itemView.findViewById(R.id.name_tv);
			codeText = (TextView) itemView.findViewById(R.id.code_tv);
			timeText = (TextView) itemView.findViewById(R.id.time_tv);
			priceText = (TextView) itemView.findViewById(R.id.price_tv);
			amountText = (TextView) itemView.findViewById(R.id.amount_tv);
			statusText = (TextView) itemView.findViewById(R.id.state_tv);
			dealText = (TextView) itemView.findViewById(R.id.deal_tv);
		}
	}
}
