/*
 * Runs a contract-signing variant of the suitability check for fund products as a chain of
 * requests whose replies return to one handler. start lets eligible products through at once.
 * Otherwise it queries client info and, by the reply, opens profile completion, an activity or the
 * contract page, or goes on to a fund account query (7414) and a suitability query (431). The 431
 * reply lets professional investors through, or builds an EligibilityResult and opens a
 * suitability or risk-warning signing dialog, checking a product video (10404) first when one is
 * needed. A successful signature ends in continueEntruest.goEntruest().
 */
package com.wellebex.winner.trade.biz.adequacy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.fund.AccountInfoRequest;
import com.wellebex.armo.sdk.common.busi.request3.ClientInfoQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.jalvirex.JalvirexActionManager;
import com.wellebex.winner.trade.biz.sign.RiskWarningConfirmDialog;
import com.wellebex.winner.trade.biz.sign.SignListener;
import com.wellebex.winner.trade.biz.sign.SignType;
import com.wellebex.winner.trade.biz.sign.SuitabilityConfirmDialog;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.utils.AccountUtils;
import com.wellebex.winner.trade.utils.ActivityRouter;
import com.wellebex.winner.trade.utils.DialogHelper;

/**
 * 适当性验证
 */
public class EligibilitySignCheck implements View.OnClickListener,StockEligPrincipleProcessSerevice {
	private Context context;
	private ContinueEntruest continueEntruest;
	
	/**
	 * Stored only when start takes the query path; later replies read its fund code, company and
	 * name.
	 */
	private MatchResult stockInfo;
	private EligibilityResult eligMode;
	
	private String instrBatchNo;
	/**
	 * Stays "" until set. It becomes "0" for professional investors or the agreement dialog, and
	 * "1" for the risk-warning dialog.
	 */
	private String signType = "";
	private String minRankFlag;
	private String signFlag;
	
	Handler handler = new NetworkEventHandler() {
		
		public void hsHandleMessage(Message msg) {
			
			INetworkEvent event = (INetworkEvent) msg.obj;
			
			if(event.getFunctionId()==415){
				ClientInfoQuery sPacket = new ClientInfoQuery(event.getMessageBody());
				// Checks run in order: incomplete info first, then valid_flag values 1, 2, 4 or 5,
				// then product rights.
				if(sPacket.getString("full_info").equals("0")){
					//去信息完善
					JalvirexActionManager.getInstance().openUserCenter(context);
				}else if(sPacket.getString("full_info").equals("-1")){
					JalvirexActionManager.getInstance().updateIndex(context);
				} else if(sPacket.getString("valid_flag").equals("1") 
						|| sPacket.getString("valid_flag").equals("2")
						|| sPacket.getString("valid_flag").equals("4")
						|| sPacket.getString("valid_flag").equals("5")){
					Intent option = new Intent();
					ActivityRouter.openTradeActivity(context, "1-21-4-27-1",option);
				}else{
					//去合同签署
					//判断产品权限
					if(sPacket.getString("client_rights").contains("e")){
						AccountInfoRequest p = new AccountInfoRequest();
						p.setFundCompany(stockInfo.getCode());
						TradeRequests.sendDefault(p, handler);
					}else{
						JalvirexActionManager.getInstance().contractIndex(context);
					}
				}
			}else if(event.getFunctionId() == 7414){
				AccountInfoRequest sPacket = new AccountInfoRequest(event.getMessageBody());
				// With no account rows the fund account risk page opens; otherwise the suitability
				// query is sent.
				if(sPacket.getRowCount() <= 0){
					JalvirexActionManager.getInstance().fundOpenRiskInfo(context);
				}else{
					AdequacyQueryRequest sPack = new AdequacyQueryRequest();
					sPack.insertString("fund_code", stockInfo.getProductName());
					sPack.insertString("fund_company", stockInfo.getCode());
					TradeRequests.sendDefault(sPack, handler);
				}
				
				
			}else if(event.getFunctionId()==431){
				AdequacyQueryRequest sPacket = new AdequacyQueryRequest(event.getMessageBody());
				minRankFlag = sPacket.getString("min_rank_flag");
				signFlag = sPacket.getEligRiskFlag();
				// A professional investor skips signing; minRankFlag "1" opens the assessment
				// activity instead.
				if (sPacket.getProfFlag().equals("1")){
					signType = "0";
					continueTrade();
					return;
				}else if(minRankFlag.equals("1")){
					Intent option = new Intent();
					ActivityRouter.openTradeActivity(context, "1-21-4-27-1",option);
					return;
				}
				// A video flag other than "0" or "1" leads to no further step.
				if(sPacket.getNeedVideoFlag().equals("0")){
					//不需要视频,直接进行风险警示并签约
					instrBatchNo = sPacket.getInstrBatchNo();
					eligMode = new EligibilityResult();
					eligMode.setRiskFlag(sPacket.getEligRiskFlag());
					eligMode.setInvestKindFlag(sPacket.getEligInvestkindFlag());
					eligMode.setTermFlag(sPacket.getEligTermFlag());
					eligMode.setCorpRiskLevel(sPacket.getProdriskLevelName());
					eligMode.setRemark(sPacket.getCorpRiskLevelName());
					eligMode.setStockName(stockInfo.getExtraInfo());
					
					String enInvestKind = ConfigManager2.getInstance().getPreferences().getString("en_invest_kind");
					eligMode.setEnInvestKind(AccountUtils.mapConfigValue(enInvestKind, sPacket.getEnInvestKind()));
					String enInvestTerm = ConfigManager2.getInstance().getPreferences().getString("en_invest_term");
					eligMode.setEnInvestTerm(AccountUtils.mapConfigValue(enInvestTerm, sPacket.getEnInvestTerm()));
					eligMode.setProdName(sPacket.getProdTypeName());
					eligMode.setProdTerm(sPacket.getProdTermName());

					checkSignNeeded();
				}else if(sPacket.getNeedVideoFlag().equals("1")){
					//需要视频，在进行风险警示签约
					ProductVideoQueryRequest sPack = new ProductVideoQueryRequest();
					sPack.setProdCode(stockInfo.getProductName());
					TradeRequests.sendDefault(sPack, handler);
				}	
			}else if(event.getFunctionId() == 10404){
				ProductVideoQueryRequest sPacket = new ProductVideoQueryRequest(event.getMessageBody());
				// Only status "1" continues to signing; otherwise the user is told to attend in
				// person and the flow stops.
				if(sPacket.getProdVideoStatus().equals("1")){
					//产品已经录制过视频
					checkSignNeeded();
				}else{
					DialogHelper.showMessage(context, "尊敬的投资者，此产品需要进行录音录像，请您到我司就近营业部现场办理！");
				}
			}
		}

		@Override
		public void errorResult() {
		}
	};

	public EligibilitySignCheck(Context context,
			ContinueEntruest continueEntruest) {
		this.context = context;
		this.continueEntruest = continueEntruest;

	}

	public void start(MatchResult stockInfo) {
		if(stockInfo.isEligible()){
			continueTrade();
			return;
		}
		this.stockInfo = stockInfo;
		//查询当前用户是否签约
		queryUserInfo();
	}
	
	/**
	 * 查询是否签约
	 */
	public void queryUserInfo(){
		RequestHelper.sendRequest(new ClientInfoQuery(), handler);
	}
	
	/**
	 * signFlag is the risk flag from the 431 reply: "1" opens the agreement dialog, "0" opens the
	 * risk-warning dialog, and any other value does nothing.
	 */
	public void checkSignNeeded(){
		if(signFlag.equals("1")){
			signType = "0";
			startSignAgreement();
		}else if(signFlag.equals("0")){
			signType = "1";
			startSignProcess();
		}
	}
	
	
	
	public void startSignAgreement(){
		Intent intent = new Intent();
		// context must be an AbstractBaseActivity because of this cast. Cancelling leaves the
		// trade unsent.
		SuitabilityConfirmDialog dialog = new SuitabilityConfirmDialog((AbstractBaseActivity)context,  intent);
		dialog.showResult(eligMode,instrBatchNo);
		dialog.setSignListener(new SignListener() {
			
			@Override
			public void signSuccess(SignType signType) {
				continueTrade();
			}
			
			@Override
			public void cancelSubmit() {
				
			}
		});
		dialog.showPopup();
		
	}
	
	public String getSignType(){
		return signType;
	}
	
	public void startSignProcess(){
		Intent intent = new Intent();
		// Same cast and cancel behavior as the agreement dialog, but for a risk mismatch.
		RiskWarningConfirmDialog dialog = new RiskWarningConfirmDialog((AbstractBaseActivity)context,  intent);
		dialog.showResult(eligMode,instrBatchNo);
		dialog.setSignListener(new SignListener() {
			
			@Override
			public void signSuccess(SignType signType) {
				continueTrade();
			}
			
			@Override
			public void cancelSubmit() {
				
			}
		});
		dialog.showPopup();
		
	}
	

	@Override
	public void queryUserAge() {
		
	}

	/**
	 * Also the path start takes for eligible products, skipping every query.
	 */
	public void continueTrade() {
		continueEntruest.goEntruest();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void setEnEligBusiKind(String enEligBusiKind) {
		
	}
}
