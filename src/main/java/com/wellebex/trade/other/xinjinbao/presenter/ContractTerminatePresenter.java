/*
 * Drives the contract-termination screen. submitTerminate sends a FundRegisterRequest on the
 * inherited networkHandler. Any reply whose function id is not 7470 lands in handleEvent, where a
 * 7476 reply with blank error info reports success, disables the submit button and calls
 * queryFundType so the status reply refreshes the shown sign state. The separate responseHandler
 * turns 28494 fund-list replies into fundInfos and then notifies the view.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.request3.FundRegisterRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 现基宝解约的Presenter
 *
 */
public class ContractTerminatePresenter extends OfCashBasePresenter {
	private IXJBJYView view3;

	public ContractTerminatePresenter(IXJBJYView v) {
		super(v);
		view3 = v;
	}

	/**
	 * Maps each fund_code to its fund_name, fund_company and exchange_name. It is rebuilt from
	 * scratch on every 28494 reply, so codes missing from the latest reply disappear, and a
	 * repeated code keeps its last row.
	 */
	public Map<String, Map<String,String>> fundInfos = new HashMap<>();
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
					// The view gets the raw event only after fundInfos is rebuilt, so it can read
					// the map here. This runs even when the reply has no rows, leaving the map
					// empty.
					view3.onQuoteResult(event);
				}
			}


		}

		@Override
		public void errorResult() {

		}


	};

	public void submitTerminate(String submitFundCode, String submitFundCompany,
								String stockAccount, String transAccount) {
		FundRegisterRequest regRequest = new FundRegisterRequest();
		regRequest.setFundCode(submitFundCode);
		regRequest.setFundCompany(submitFundCompany);
		regRequest.setStockAccount(stockAccount);
		regRequest.setTransAccount(transAccount);
		TradeRequests.sendDefault(regRequest, networkHandler);
	}

	@Override
	protected void handleEvent(INetworkEvent event) {
		if (event.getFunctionId() == 7476) {
			// 解约
			if (CommonUtils.isBlank(event.getErrorInfo())) {
				view3.showAlertDialog("解约成功");
				// 设置解约按钮不可用
				view3.enableSubmit(false);
				// The status query goes out on networkHandler, so a 7470 reply updates the state
				// label through onStateResult.
				queryFundType();
			} else {
				// On failure the server's error text itself is the dialog message, and the submit
				// button keeps its state.
				view3.showAlertDialog(event.getErrorInfo());

			}

		}
	}
}
