/*
 * Shows available cash plus the available amounts for two exchange types, filled in from two
 * asynchronous trade queries. loadData picks a column type from the current session's account type
 * and sends a 28525 request and a 405 request, both answered on networkHandler. The handler routes
 * each reply by function id. A 28525 reply writes the per-exchange amounts into haEnable and
 * saEnable, and a 405 reply writes the formatted enable_balance into enableMoney. A network error
 * shows a short toast.
 */
package com.wellebex.winner.trade.views.entrustview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.common.busi.request3.StockExchangeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.inter.EnalbeQueryViewAction;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 显示可用资金及沪A、深A可用数额的view
 */
public class TradeEnableEntrustView extends FrameLayout implements
		EnalbeQueryViewAction {
	private TextView enableMoney;
	private TextView haEnable;
	private TextView saEnable;
	private String queryAccount = null;

	/**
	 * One handler receives both replies. A reply whose message body is null changes nothing on
	 * screen.
	 */
	private Handler networkHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			final INetworkEvent netWorkEvent = (INetworkEvent) msg.obj;
			int event_id = netWorkEvent.getFunctionId();
			byte[] data = netWorkEvent.getMessageBody();

			if (data != null) {
				if (event_id == 28525) {
					StockExchangeQuery stockExchangeQuery = new StockExchangeQuery(
							data);
					if (stockExchangeQuery.getRowCount() > 0) {
						// Every row is visited. Rows with exchange type "1" or "2" set their own
						// text view, and other types are skipped. If two rows share a type, the
						// later row's amount is the one left on screen.
						for (int i = 0; i < stockExchangeQuery.getRowCount(); i++) {
							stockExchangeQuery.setIndex(i);
							String type = stockExchangeQuery.getExchangeType();
							if (type.equals("1")) {// 沪A
								haEnable.setText(stockExchangeQuery
										.getAvailableAmount());
							} else if (type.equals("2")) {// 深A
								saEnable.setText(stockExchangeQuery
										.getAvailableAmount());

							}
						}
					}

				} else if (event_id == 405) {
					// enable_balance is parsed as a double before compact formatting, so the reply
					// must carry it as numeric text.
					TradeBusiness tradeBusinessBean = new TradeBusiness(data);
					enableMoney.setText(StockFormatter
							.formatCompact(Double.parseDouble(tradeBusinessBean
									.getString("enable_balance"))));
				}
			}
		}

		@Override
		public void error(INetworkEvent networkEvent) {
			// Failed requests only surface as a toast, and the three text views keep whatever they
			// showed before.
			ToastUtil.showShortToast(networkEvent.getErrorInfo());
		}

		@Override
		public void errorResult() {

		}
	};

	public TradeEnableEntrustView(Context context) {
		super(context);
		init(context);
	}

	public TradeEnableEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TradeEnableEntrustView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All three constructors end here, so the text views are bound before any caller can run
	 * loadData.
	 */
	private void init(Context context) {
		inflate(context, R.layout.trade_enable_entrust_view_layout, this);
		findViews();
	}

	private void findViews() {
		enableMoney = (TextView) findViewById(R.id.enable_money);
		haEnable = (TextView) findViewById(R.id.ha_enable);
		saEnable = (TextView) findViewById(R.id.sa_enable);
	}

	@Override
	public boolean loadData() {
		int type;
		// With no current session, level stays 1 and falls to the default type 103. For example,
		// account type 2 gives 111, 3 gives 112 and 4 gives 18.
		int level = 1;
		if (ConfigManager2.getInstance().getSessionManager().getCurrentSession() != null)
			level = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getAccountTypeValue().getType();
		if (level == 3) {
			type = 112;
		} else if (level == 2) {
			type = 111;
		} else if(level == 4){
			type = 18;
		}
		else {
			type = 103;
		}
		ColumnIndexBusiness ci = new ColumnIndexBusiness(type,
                28525);
		// Only the 28525 query uses queryAccount, and only when it is non-empty. The 405 query
		// below is always sent without an account.
		if (!TextUtils.isEmpty(queryAccount)) {
			TradeRequests.sendRequestWithAccount(ci, networkHandler, false, queryAccount);
		} else {
			TradeRequests.sendRequest(ci, networkHandler, false);
		}
        TradeRequests.sendRequest(
				new ColumnIndexBusiness(type, 405),
				networkHandler, false);
		// Returns true in every case. Success or failure of the requests shows up later through
		// the handler.
		return true;
	}

	@Override
	public void setViewVisibility(int visibility) {
		this.setVisibility(visibility);

	}
}
