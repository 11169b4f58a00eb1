/*
 * Links the offer-purchase view to RequestModel. It starts requests, keeps the latest results in
 * its fields, and pushes them to the view through OfferPurchaseViewAction. Every callback first
 * checks view.isAlive() and ignores the result once the view is gone. A stock query continues
 * through handleCodeInfo, which selects the matching shareholder account and then loads the offer
 * names for the stock's relative code. Accounts must be loaded before a stock is queried for that
 * match to happen, and release drops pending responses when the view goes away.
 */
package com.wellebex.trade.other.yaoyueshougou.presenter;

import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.trade.other.yaoyueshougou.model.CodeInfo2;
import com.wellebex.trade.other.yaoyueshougou.model.OfferInfo;
import com.wellebex.trade.other.yaoyueshougou.model.RequestModel;
import com.wellebex.trade.other.yaoyueshougou.model.RequestModel.EntrustCallback;
import com.wellebex.trade.other.yaoyueshougou.model.RequestModel.QueryAccountCallBack;
import com.wellebex.trade.other.yaoyueshougou.model.RequestModel.QueryCodeCallBack;
import com.wellebex.trade.other.yaoyueshougou.model.RequestModel.QueryOfferInfoCallBack;
import com.wellebex.trade.other.yaoyueshougou.model.RequestModel.QueryReferenceValueCallBack;
import com.wellebex.trade.other.yaoyueshougou.view.OfferPurchaseViewAction;
import com.wellebex.winner.trade.model.AccountItem;

import java.util.List;

public class OfferPurchasePresenter{
	private OfferPurchaseViewAction view;
	private RequestModel model;

	public OfferPurchasePresenter(OfferPurchaseViewAction v){
		view = v;
		model = new RequestModel();
	}

	/**
	 * 加载股东账户列表
	 */
	public void loadAccounts(){
		model.queryAccounts(new QueryAccountCallBack(){
			@Override
			public void onLoadAccountsSuccess(List<AccountItem> result){
				if(!view.isAlive()) return; 
				// Stored for linkAccount, which matches later stock queries against this list.
				accounts = result;
				view.initAccountView(accounts);
			}

			@Override
			public void onError(String errMsg){
				if(!view.isAlive()) return; 
				view.showToast(errMsg);
			}
		});
	}

	/**
	 * 查询股票
	 * 
	 * @param code 股票代码输入框代码
	 */
	public void queryCode(String code){
		if(CommonUtils.isBlank(code)) return; // 代码为空不查询股票

		model.queryCode(code, new QueryCodeCallBack(){
			@Override
			public void onQueryCodeSuccess(StockInfoRequest stockReq){
				if(!view.isAlive()) return; 

				// Scans the rows for a preferred pair of exchange type and stock type, "1" with
				// "8" or "2" with "0". Rows with a blank value are skipped, and the first match
				// wins.
				boolean hasRemindayRet = false;
				for(int i=0; i<stockReq.getRowCount(); i++){
					stockReq.setIndex(i);
					String stockMarket = stockReq.getExchangeType();
					String stockType = stockReq.getStockType();
					if(CommonUtils.isBlank(stockMarket) || CommonUtils.isBlank(stockType)) continue;
					if((stockMarket.equals("1") || stockMarket.equals("")) && stockType.equals("8")){
						hasRemindayRet = true;
						break;
					}else if((stockMarket.equals("2") || stockMarket.equals("")) && stockType.equals("0")){
						hasRemindayRet = true;
						break;
					}
				}
				// With no preferred row the first row is used. setIndex leaves the request on the
				// chosen row for the reads below.
				if(!hasRemindayRet) stockReq.setIndex(0);

				// The relative code read here drives the offer-name query in loadOfferInfo.
				CodeInfo2 codeInfo = new CodeInfo2(stockReq.getStockCode(), stockReq.getString("relative_code"), 
						stockReq.getStockName(), stockReq.getExchangeType(), stockReq.getStockType());
				handleCodeInfo(codeInfo);
			}

			@Override
			public void onError(String errMsg){
				if(!view.isAlive()) return; 

				view.showToast(errMsg);
			}
		});
	}

	/**
	 * 加载要约收购名称列表(加载股票后触发)
	 */
	private void loadOfferInfo(){
		// Without a stock or a relative code, the view's offer list is cleared and no request is
		// sent.
		if(codeInfo == null || CommonUtils.isBlank(codeInfo.getRelativeCode())){
			offerInfos = null;
			view.initPurchaseNameView(offerInfos);
			return;
		}

		model.queryOfferInfo(codeInfo.getRelativeCode(), new QueryOfferInfoCallBack(){
			@Override
			public void onQuerySuccess(List<OfferInfo> result){
				if(!view.isAlive()) return; 

				offerInfos = result;
				view.initPurchaseNameView(offerInfos);
			}

			@Override
			public void onError(String errMsg){
				if(!view.isAlive()) return; 

				// The list is cleared before the error is shown, so the view never keeps offers
				// from an earlier stock.
				offerInfos = null;
				view.initPurchaseNameView(offerInfos);
				view.showToast(errMsg);
			}
		});
	}

	/**
	 * 查询参考值：可转券值或最大可购买量
	 * 
	 * @param recycleCode 可转债用的回售代码
	 */
	public void queryReferenceValue(String accountCode, String recycleCode){
		// Nothing is sent until both a stock and an account have been chosen.
		if(codeInfo == null || CommonUtils.isBlank(accountCode)) return;

		// The entrust property and direction are read from the view at call time, and the
		// direction decides which request the model sends.
		model.queryReferenceValue(codeInfo, recycleCode, accountCode, view.getEntrustProp(), 
				view.getEntrustBs(), new QueryReferenceValueCallBack(){
			public void onQueryReferenceValueSuccess(String result){
				if(!view.isAlive()) return; 

				view.showReferenceValue(result);
			}

			public void onError(String errMsg){
				if(!view.isAlive()) return; 

				// The "--" placeholder replaces any earlier reference value before the error toast
				// appears.
				view.showReferenceValue("--");
				view.showToast(errMsg);
			}
		});
	}

	/**
	 * 提交委托
	 * 
	 * @param accountCode 股东账号
	 * @param price 委托价
	 * @param amount 委托量
	 */
	public void submitEntrust(String accountCode, String price, String amount){
		// Uses the stock saved by the last queryCode, and the model reads its exchange type and
		// code, so a stock must have been queried first.
		model.submitEntrust(codeInfo, accountCode, price, view.getEntrustProp(), view.getEntrustBs(), amount, new EntrustCallback(){
			@Override
			public void onEntrustSuccess(String entrustNo){
				if(!view.isAlive()) return; 

				view.showEntrustResultDialog(true, String.format("", entrustNo));
			}

			@Override
			public void onError(String errMsg){
				if(!view.isAlive()) return; 

				view.showEntrustResultDialog(false, errMsg);
			}
		});
	}

	/**
	 * 处理查询股票返回的结果
	 * 
	 * @param ci 代码信息
	 */
	private void handleCodeInfo(CodeInfo2 ci){
		// The new stock replaces the old one even when it fails the check below, and the view
		// shows it in both cases.
		codeInfo = ci; // 重置codeInfo
		// getMarket and getExchangeType must not return null, since trim is called on them
		// directly.
		if(codeInfo.getMarket().trim().length()>0 && codeInfo.getExchangeType().trim().length()>0){// 有市场和交易品种信息
			linkAccount(codeInfo.getExchangeType());
			loadOfferInfo(); // 查询要约收购列表
		}else{
			view.showToast(AppContext.getApplication().getResources().getString(R.string.hs_tother_no_this_code_or_unsupport_stock_trade));
		}

		view.showQueryStock(codeInfo); // 回调View的股票输入显示
	}

	/**
	 * 根据股票代码联动股东账号的正确行
	 * 
	 * @param exchangType 股票交易市场
	 */
	private String linkAccount(String exchangType){
		// Returns an empty string when accounts are not loaded yet or have no row for the exchange
		// type, and the view's account selection is then left unchanged.
		if(accounts == null || accounts.isEmpty()) return "";

		// 循环match交易所找到股东行
		int accountIndex = -1;
		// Takes the first account whose market code equals the exchange type; for example, a stock
		// with exchange type "1" selects the first account with market code "1".
		for(int i=0; i<accounts.size(); i++){
			if(accounts.get(i).getMarketCode().equals(exchangType)){
				accountIndex = i;
				break;
			}
		}

		// 如果没有对应的股东账号
		if(accountIndex < 0){
			view.showToast(AppContext.getApplication().getResources().getString(R.string.hs_tother_no_find_resp_gd_account));
			return "";
		}

		// 回调View设置对应Spinner
		view.showCodeLinkageAccount(accountIndex);
		return accounts.get(accountIndex).getAccountCode();
	}

	/**
	 * 要获得当前选择的股票代码信息
	 * 
	 * @return 股票代码信息
	 */
	public CodeInfo2 getCodeInfo(){
		return codeInfo;
	}

	/**
	 * 获得股东账号列表
	 */
	public List<AccountItem> getAccounts(){
		return accounts;
	}

	/**
	 * 获得要约收购列表
	 */
	public List<OfferInfo> getOfferInfos(){
		return offerInfos;
	}

	/**
	 * 释放资料
	 */
	public void release(){
		// Releasing the model stops pending responses from reaching the view, and the presenter
		// must send no requests afterwards.
		model.release();
	}

	/**
	 * 股票信息
	 */
	private CodeInfo2 codeInfo;

	/**
	 * 股东账户信息列表
	 */
	private List<AccountItem> accounts;

	/**
	 * 要约收购列表
	 */
	private List<OfferInfo> offerInfos;

}
