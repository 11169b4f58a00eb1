/*
 * Shared base for the cash-product presenters. networkHandler handles 7470 replies itself: it
 * reads the fund code, account status, balance and accounts into fields, then pushes the raw
 * packet and a status label to the view. Every other event goes to the subclass's handleEvent.
 * queryFundInfo and queryFundList send a 28494 packet to a handler the caller chooses, which lets
 * subclasses route those replies to their own handlers.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.winner.trade.factory.TradeRequests;

/**
 * 现基宝各页面Presenter的基类
 */
public abstract class OfCashBasePresenter {
	private IXJBBaseView view;
	public String fundCode;
	private String acctStatus;
	public String ofcashBalance;
	public String stockAccount;
	private ArrayAdapter<String> adapter;
	private String transAccount;
	private String ofcashStatus;
	public Handler networkHandler = new NetworkEventHandler() {

		@Override
		public void errorResult() {

		}

		@Override
		public void hsHandleMessage(Message msg) {
			Object o = msg.obj;
			if (o instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) o;
				byte[] bytes = event.getMessageBody();
				/*
				 * 查询现基宝状态
				 */
				if (event.getFunctionId() == 7470) {
					FundInfoQuery qu = new FundInfoQuery(bytes);

					// The view gets the packet before the row check, so it is notified even when
					// no row came back.
					view.onCashRegResult(qu);
					// With zero rows, the stored fields keep their earlier values.
					if (qu.getRowCount() > 0) {
						fundCode = qu.getString("fund_code");
						acctStatus = qu.getString("ofcashacct_status");
						stateText = parseSignStatus(acctStatus);
						view.onStateResult(stateText);
						// ofcashBalance is later sent by
						// OfCashChangeSignPresenter.submitChangeSign.
						ofcashBalance = qu.getString("ofcash_balance");
						stockAccount = qu.getString("stock_account");
						transAccount = qu.getString("trans_account");
						ofcashStatus = qu.getString("ofcash_status");
					}
				} else {
					// Each event other than 7470 is passed on unchanged.
					handleEvent((INetworkEvent) o);
				}
			}
		}
	};

	/**
	 * This sends on networkHandler, so its reply goes through the 7470 branch or on to
	 * handleEvent.
	 */
	public void queryFundType() {
		FundInfoQuery fundInfoQuery = new FundInfoQuery();
		fundInfoQuery.insertString("ofund_type", "m");
		TradeRequests.sendDecorated(fundInfoQuery, networkHandler, false);
	}

	public void queryFundInfo(String fundCode, String fundCompany,
							  Handler handler, boolean silentMode) {
		TradeBusiness pkt = new TradeBusiness(103, 28494);
		pkt.insertString("fund_code", fundCode);
		pkt.insertString("fund_company", fundCompany);
		pkt.insertString("ofund_type", "m");
		// silentMode goes straight to sendDecorated, and both codes are inserted as given, blank
		// or not.
		TradeRequests.sendDecorated(pkt, handler, silentMode);
	}

	public void queryFundList(Handler handler) {
		FundInfoQueryRequest query = new FundInfoQueryRequest();
		TradeBusiness pkt = new TradeBusiness(103, 28494);
		pkt.insertString("ofund_type", "m");
		TradeRequests
				.sendFull(pkt, handler, true,
						"01");
	}

	/**
	 * 下拉框选中时记录基金代码
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// This reads the adapter stored by setAdapter, so setAdapter must run before any
			// selection event arrives.
			fundCode = adapter.getItem(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	private String stateText;

	public OfCashBasePresenter(IXJBBaseView v) {
		this.view = v;
	}

	/**
	 * 解析查询返回状态
	 */
	private String parseSignStatus(String signStatus) {
		String stateName;
		// Maps "0" to signed (已签约), "4" to terminated (已解约), and any other value to not signed
		// (未签约). For example, "2" yields 未签约.
		if (signStatus.equals("0")) {
			stateName = "已签约";
		} else if (signStatus.equals("4")) {
			stateName = "已解约";
		} else {
			stateName = "未签约";
		}
		return stateName;
	}

	public void setAdapter(ArrayAdapter<String> adapter) {
		this.adapter = adapter;
	}

	/**
	 * Receives every networkHandler event whose function id is not 7470.
	 */
	protected abstract void handleEvent(INetworkEvent event);

	public String getOfcashStatus() {
		return ofcashStatus;
	}

	public void setOfcashStatus(String ofcashStatus) {
		this.ofcashStatus = ofcashStatus;
	}
}
