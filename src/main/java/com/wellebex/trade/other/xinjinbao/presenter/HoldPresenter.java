/*
 * Backs the holdings screen. queryEnableAmount and queryQuota send their requests on the inherited
 * networkHandler, whose non-7470 replies reach handleEvent. There a 7472 reply is parsed as
 * EnableAmountQuery and pushes the sellable and enabled amounts to the view, while a 7411 reply is
 * parsed as FundShareQueryRequest2 and handed over whole as the quota packet. The separate
 * responseHandler turns 28494 replies into fundInfos before notifying the view.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.FundShareQueryRequest2;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.HashMap;
import java.util.Map;

public class HoldPresenter extends OfCashBasePresenter {
	private IHoldView view2;

	public HoldPresenter(IXJBBaseView v) {
		super(v);
		// The cast means the view passed in must also implement IHoldView, otherwise construction
		// throws ClassCastException.
		view2 = (IHoldView) v;
	}

	/**
	 * Keyed by fund_code, with fund_name, fund_company and exchange_name in each value. It is
	 * cleared on every 28494 reply, so an empty reply leaves it empty.
	 */
	public Map<String, Map<String,String>> fundInfos = new HashMap<>();//所有现签产品 代码和名字
	public Handler responseHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			Object o = msg.obj;
			if (o instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) o;
				byte[] bytes = event.getMessageBody();
				if (event.getFunctionId() == 28494) {
					BizDataPacket packet = new BizDataPacket(bytes);
					fundInfos.clear();
					if (packet.getRowCount() > 0) {
						for (int i = 0; i < packet.getRowCount(); i++) {
							packet.setIndex(i);
							Map<String,String> infos = new HashMap<>();
							infos.put("fund_name",packet.getString("fund_name"));
							infos.put("fund_company",packet.getString("fund_company"));
							infos.put("exchange_name",packet.getString("exchange_name"));
							fundInfos.put(packet.getString("fund_code"), infos);
						}
					}
					// This is called after the map is rebuilt, including when no rows came back.
					view2.onQuoteResult(event);
				}
			}


		}

		@Override
		public void errorResult() {

		}


	};

	public void queryEnableAmount(String fundCode, String fundCompany) {
		EnableAmountQuery enableAquery = new EnableAmountQuery();
		enableAquery.setFundCode(fundCode);
		enableAquery.setFundCompany(fundCompany);
		TradeRequests.sendDefault(enableAquery, networkHandler);
	}
	
	public void queryQuota(String fundCode, String fundCompany) {
		FundShareQueryRequest2 request = new FundShareQueryRequest2();
		request.setFundCompany(fundCompany);
		request.setFundCode(fundCode);
		TradeRequests.sendDefault(request, networkHandler);
	}

	@Override
	protected void handleEvent(INetworkEvent event) {
		/*
		 * 查询额度
		 */
		if (event.getFunctionId() == 7472) {
			EnableAmountQuery amountQuery = new EnableAmountQuery(
					event.getMessageBody());
			// Both amounts are passed as strings straight from the reply, with no parsing or
			// defaulting.
			view2.setEnableSell(amountQuery.getEnableSell());
			view2.setEnableAmount(amountQuery.getEnableAmount());
		} else if (event.getFunctionId() == 7411) {
			FundShareQueryRequest2 query = new FundShareQueryRequest2(
					event.getMessageBody());
			// The parsed reply object itself is the packet the view receives.
			view2.setQuotaPackge(query);
		}
	}

}
