/*
 * Drives the re-signing flow that moves the cash product from a held fund to another fund.
 * responseHandler fills holdingFunds from 28494 replies, and queryHandler fills signableFunds from
 * a configured code list with held codes removed, so the held list must arrive first.
 * requestAccountInfo starts a chain: queryHandler's 7414 reply calls requestCashAccount,
 * responseHandler's 7414 reply stores the accounts and sends the 271 agreement query, and that
 * reply leads to submitChangeSign or to querySignStatus followed by submitSignChange.
 * selectedFundCode must already be a key of signableFunds.
 */
package com.wellebex.trade.other.xinjinbao.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundActionRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundSerialRequest;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * 现基宝改签的Presenter
 *
 */
public class OfCashChangeSignPresenter extends OfCashBasePresenter {

	/**
	 * Every step in the chain looks up this code's company in signableFunds under key "1".
	 */
	public String selectedFundCode;
	/**
	 * Each value holds the fund name under "0", the company under "1", and "ofcash_balance", which
	 * is "0" when the reply field is null or empty.
	 */
	public Map<String, Map<String,String>> holdingFunds = new HashMap<>();//现在持有的基金代码
	/**
	 * Each value holds the fund name under "0" and the company under "1". queryHandler rebuilds it
	 * on each 28494 reply.
	 */
	public Map<String, Map<String,String>> signableFunds = new HashMap<>();//所有可签约的基金代码（用于改签）
	private IOfCashCancelView view;
	/**
	 * Filled from a 7414 reply's stock account and sent as the stock account by submitSignChange.
	 */
	private String contractNo;
	/**
	 * Filled from a 7414 reply's trans account and sent as the trans account by submitSignChange.
	 */
	private String contractSerial;

	public OfCashChangeSignPresenter(IXJBBaseView v) {
		super(v);
		// The cast requires the view to implement IOfCashCancelView, otherwise construction throws
		// ClassCastException.
		view = (IOfCashCancelView) v;
	}

	public Handler responseHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			Object o = msg.obj;
			if (o instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) o;
				byte[] bytes = event.getMessageBody();
				if (event.getFunctionId() == 28494) {
					BizDataPacket packet = new BizDataPacket(bytes);
					holdingFunds.clear();
					if (packet.getRowCount() > 0) {
						for (int i = 0; i < packet.getRowCount(); i++) {
							packet.setIndex(i);
							Map<String,String> infos = new HashMap<>();
							infos.put("0",packet.getString("fund_name"));
							infos.put("1",packet.getString("fund_company"));
							String ofCashBalance = packet.getString("ofcash_balance");
							// A null or empty balance becomes "0", so every entry carries a
							// balance string.
							if(TextUtils.isEmpty(ofCashBalance)){
								ofCashBalance = "0";
							}
							infos.put("ofcash_balance",ofCashBalance);
							holdingFunds.put(packet.getString("fund_code"), infos);
						}
					}
					view.onQuoteResult(event);

				} else if (event.getFunctionId() == 7414) {
					AccountInfoRequest accountInfo = new AccountInfoRequest(bytes);
					// No rows means no account, so the open-account prompt is shown and the chain
					// stops here.
					if (accountInfo.getRowCount() == 0) {
						view.showOpenAccount();
						return;
					}
					contractNo = accountInfo.getStockAccount();
					contractSerial = accountInfo.getTransAccount();
					// The accounts must be stored first because submitSignChange, reached later in
					// this chain, reads contractNo and contractSerial.
					requestAgreement();
				} else if(event.getFunctionId() == 271){
					BizDataPacket bizDataPacket = new BizDataPacket(event.getMessageBody());
					// Any row in the 271 reply sends the change directly, using the balance the
					// base status query stored. No rows falls back to querying the sign status.
					if(bizDataPacket.getRowCount() > 0){
						submitChangeSign(selectedFundCode, signableFunds.get(selectedFundCode).get("1"),ofcashBalance);
					}else{
						querySignStatus();
					}
				} else if (event.getFunctionId() == 28498) {
					BizDataPacket packet = new BizDataPacket(event.getMessageBody());
					// An empty 28498 reply ends the chain without any message to the user.
					if (packet.getRowCount() > 0) {
						submitSignChange();
					}
				}

				// This check sits apart from the chain above, but the function ids differ, so at
				// most one block runs per event.
				if (event.getFunctionId() == 7475) {
					FundSerialRequest fundReg = new FundSerialRequest(event.getMessageBody());
					// Success means an error number of "0" or empty. Any other value shows the
					// server's error info after the failure text.
					if(fundReg.getErrorNo().equals("0") || fundReg.getErrorNo().equals("")){
						view.showInfo("改签成功");
					}else {
						view.showInfo("改签失败,"+fundReg.getErrorInfo());
					}
				}

			}
		}

		@Override
		public void errorResult() {

		}


	};


	@Override
	protected void handleEvent(INetworkEvent event) {
		// Reply to submitChangeSign. Success is shown only when the error info is blank, and
		// otherwise the server's error info is shown.
		if (event.getFunctionId() == 28493){
			BizDataPacket packet = new BizDataPacket(event.getMessageBody());
			if (CommonUtils.isBlank(packet.getErrorInfo())) {
				view.showInfo("改签成功");
			} else {
				view.showInfo("改签失败,"+packet.getErrorInfo());
			}
		} else if(event.getFunctionId() == 7418){
			FundActionRequest fundAction = new FundActionRequest(event.getMessageBody());
			if (fundAction.getErrorNo().equals("0")) {
				// On error number "0", this asks for the selected company's account on
				// responseHandler, where its 7414 branch stores the accounts and continues the
				// chain.
				requestCashAccount(signableFunds.get(selectedFundCode).get("1"), responseHandler);
			} else {
				view.showAlertDialog("基金公司开户失败");
			}
		}

	}


	/**
	 * The reply goes to responseHandler's 271 branch, which picks the submission path.
	 */
	private void requestAgreement(){
		BizDataPacket dataPacket = new BizDataPacket(103,271);
		dataPacket.insertString("agree_type","m");
		TradeRequests.sendDefault(dataPacket,responseHandler);
	}


	//下单
	private void submitSignChange() {
		FundSerialRequest regRequest = new FundSerialRequest();
		regRequest.setFundCode(selectedFundCode);
		// The balance comes from the view here, unlike submitChangeSign, which uses the balance
		// stored by the base status query.
		regRequest.setOfcashBalance(view.getOfCashBalance());
		regRequest.setOfcashStatus("0");
		regRequest.setFundCompany(signableFunds.get(selectedFundCode).get("1"));
		regRequest.setStockAccount(contractNo);
		regRequest.setTransAccount(contractSerial);
		TradeRequests.sendDefault(regRequest, responseHandler);
	}

	private void querySignStatus(){
		BizDataPacket dataPacket = new BizDataPacket(103,28498);
		dataPacket.insertString("agree_type","m");
		// The reply goes to responseHandler's 28498 branch, which submits only when rows come
		// back.
		TradeRequests.sendDefault(dataPacket,responseHandler);
	}

	public void submitCashCancel() {
		FundActionRequest fundreg = new FundActionRequest();
		fundreg.setActionIn("1");
		fundreg.setFundCompany(signableFunds.get(selectedFundCode).get("1"));
		// This is sent through sendDm on networkHandler, so its reply reaches handleEvent rather
		// than responseHandler.
		TradeRequests.sendDm(fundreg, networkHandler);
	}

	private void requestCashAccount(String selectedFundCompanyCode,
                                    Handler handler) {
		AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
		accountInfoRequest.setFundCompany(selectedFundCompanyCode);

		// Every caller here passes responseHandler, so the 7414 reply stores the accounts and
		// moves the chain on.
		TradeRequests.sendDefault(accountInfoRequest, handler);
	}

	/**
	 * 弹出确认改签的dialog
	 */
	public void confirmSign(String oldFundCode, String newFundCode, String oldFundName,
                            String newFundName, String amount) {
		// The checks run in order and stop at the first blank field, so only one message shows.
		// For example, if both codes are blank, only 已签代码不能为空 appears. The names themselves are
		// not checked.
		if (CommonUtils.isBlank(oldFundCode)) {
			view.showInfo("已签代码不能为空");
		} else if (CommonUtils.isBlank(newFundCode)) {
			view.showInfo("改签代码不能为空");
		} else if (CommonUtils.isBlank(amount)) {
			view.showInfo("请输入留存金额");
		}  else {
			view.showAlertDialog(
					"已签产品代码:" + oldFundCode + 
					"\n" + "已签产品名称:" + oldFundName + 
					"\n\n" + "改签产品代码:" + newFundCode + 
					"\n" + "改签产品名称:" + newFundName + 
					"\n" + "留存金额:" + amount + 
					"\n\n确定要改签吗？");
		}
	}

	/**
	 * 查询基金账户信息，结果由queryHandler处理
	 */
	public void requestAccountInfo(String fundCode, String fundCompany, String ofcashBalance) {
		// The reply reaches queryHandler, whose 7414 branch either prompts the user or continues
		// through requestCashAccount.
		TradeRequests.sendDefault(new AccountInfoRequest(), queryHandler);
	}

	private void submitChangeSign(String fundCode, String fundCompany, String ofcashBalance) {
		BizDataPacket dataPacket = new BizDataPacket(103,28493);
		dataPacket.insertString("fund_code",fundCode);
		dataPacket.insertString("fund_company",fundCompany);
		dataPacket.insertString("ofcash_balance",ofcashBalance);
		// This is sent on networkHandler, so the reply passes through the base dispatch into
		// handleEvent's 28493 branch.
		TradeRequests.sendDefault(dataPacket,networkHandler);
	}

	public Handler queryHandler = new NetworkEventHandler() {
		@Override
		public void hsHandleMessage(Message msg) {
			Object o = msg.obj;
			if (o instanceof INetworkEvent) {
				INetworkEvent event = (INetworkEvent) o;
				byte[] bytes = event.getMessageBody();

				if (event.getFunctionId() == 28494) {
					BizDataPacket packet = new BizDataPacket(bytes);

					// When the filter is blank, the handler returns before clearing signableFunds,
					// so the previous map stays and neither view callback runs.
					String codesfilter = ConfigManager2.getInstance().getPreferences().getString("credit_codes_filter");
					if(CommonUtils.isBlank(codesfilter)){
						return;
					}
					// The list is split on commas with no trimming: "A1,B2" gives A1 and B2, but
					// "A1, B2" gives " B2", which matches no code.
					String[] fundCodes = codesfilter.split(",");

					signableFunds.clear();
					// 跳过前两条记录
					packet.beforeFirst();
					packet.moveNext();
					packet.moveNext();
					// After the two moveNext calls, the loop starts at the third row. With five
					// rows, rows three to five are checked.
					while (packet.moveNext()){
						for (int i = 0;i < fundCodes.length; i++){
							// A row is kept when its fund_code equals any filter entry. A later
							// row with the same code overwrites the earlier entry.
							if (packet.getString("fund_code").equals(fundCodes[i])){
								Map<String, String> infos = new HashMap<>();
								infos.put("0",packet.getString("fund_name"));
								infos.put("1",packet.getString("fund_company"));
								signableFunds.put(packet.getString("fund_code"), infos);
							}
						}
					}

					// Codes already held are removed, so a fund currently held is never offered as
					// a target.
					for (Map.Entry<String, Map<String, String>> entry: holdingFunds.entrySet()){
						signableFunds.remove(entry.getKey());
					}
					view.canSignCodes(signableFunds);
					if (packet.getRowCount() > 0) {
						// The table is rebuilt from the same bytes, so it includes the two skipped
						// rows. A row stays only if its fund_code is a key of signableFunds.
						ColumnIndexBusiness table = new ColumnIndexBusiness(bytes);
						// Rows are deleted from the last index downward, so removing row i never
						// shifts rows not yet visited. With four rows, indices 3, 2, 1 and 0 are
						// checked in that order.
						for (int i = table.getRowCount() - 1; i >= 0; i--) {
							table.setIndex(i);
							if (!signableFunds.containsKey(table
									.getString("fund_code"))) {
								table.deleteRow(i);
							}
						}
						view.OnListView(table);
					}
				} else if (event.getFunctionId() == 7414) {
					AccountInfoRequest accountInfo = new AccountInfoRequest(bytes);
					if (accountInfo.getRowCount() == 0) {
						// No rows means the user is told to open an off-exchange fund account in
						// person, and the chain stops.
						view.alertDialog("尚未在本公司开立过场外基金账户的客户请携带有效证件前往就近的营业部临柜办理");
					} else {
						// Otherwise the chain continues with the selected fund's company, and
						// responseHandler receives the next 7414 reply.
						String code = signableFunds.get(selectedFundCode).get("1");
						requestCashAccount(code, responseHandler);
					}
				} else if (event.getFunctionId() == 7418) {
					FundActionRequest accountInfo = new FundActionRequest(event.getMessageBody());
					// This handles a 7418 reply routed to this handler the same way handleEvent's
					// 7418 branch does.
					if (accountInfo.getErrorNo().equals("0")) {
						String code = signableFunds.get(selectedFundCode).get("1");
						requestCashAccount(code, responseHandler);
					} else {
						view.showAlertDialog("基金公司开户失败");
					}
				}
			}
		}

		@Override
		public void errorResult() {

		}


	};

}
