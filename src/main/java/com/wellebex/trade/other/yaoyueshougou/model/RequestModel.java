/*
 * Sends the trade requests behind the offer-purchase pages and routes each response to the
 * caller's callback. Every query method builds a request, sends it through TradeRequests with the
 * shared ResponseHandler, and registers the callback under the returned event id. The handler
 * later looks the callback up by the response's event id and removes it, reports errors through
 * onError, and otherwise parses the body by function id and calls the matching success method.
 * Account lookup can answer at once from the session's cached holder table. release drops the
 * handler, so it must be the last call on an instance.
 */
package com.wellebex.trade.other.yaoyueshougou.model;

import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.PurchaseQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.StockInfoRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.trade.other.R;
import com.wellebex.trade.other.app.AppContext;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.AccountItem;

import java.util.ArrayList;
import java.util.List;

public class RequestModel{
	/**
	 * Shared by every request of this instance; it holds the map from event id to callback.
	 */
	private ResponseHandler responseHandler;

	public RequestModel(){
		super();
		responseHandler = new ResponseHandler();
	}

	/**
	 * 回调接口
	 */
	public interface ModelCallback{
		/**
		 * Receives either the server's error text, which can be blank, or a resource message
		 * chosen by the handler.
		 */
		public void onError(String errMsg);
	}

	/**
	 * 查询股东账户回调
	 */
	public interface QueryAccountCallBack extends ModelCallback{
		public void onLoadAccountsSuccess(List<AccountItem> data);
	}

	public void queryAccounts(QueryAccountCallBack callback){
		// Row 0 and row 1 of the cached table are read in parallel, and each column i describes
		// one shareholder account.
		CharSequence[][] accountTable = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();

		if(accountTable == null){// 未缓存股东账号，先缓存
			// With no cache, the callback fires only after the handler has loaded the holders into
			// the session and built the account list.
			int eventId = TradeRequests.sendByEntrustType(responseHandler, 1);
			responseHandler.registerCallback(eventId, callback); // 回调会在缓存完成后进行
		}else{
			// 已有缓存的情况下，直接回调，不再发请求
			int len = accountTable[0].length;

			// The count comes from row 0, so row 1 must hold at least as many entries. On this
			// path the callback runs synchronously, before queryAccounts returns.
			List<AccountItem> accounts = new ArrayList<AccountItem>();
			for(int i = 0; i < len; i++){
				// AccountItem takes row 1 first and row 0 second, the same order the handler uses.
				accounts.add(i, new AccountItem(accountTable[1][i].toString(), accountTable[0][i].toString()));
			}

			callback.onLoadAccountsSuccess(accounts);
		}
	}

	/**
	 * 查询代码信息的回调
	 */
	public interface QueryCodeCallBack extends ModelCallback{
		public void onQueryCodeSuccess(StockInfoRequest result);
	}

	public void queryCode(String code, QueryCodeCallBack callback){
		StockInfoRequest req = new StockInfoRequest();
		req.setStockCode(code);
		// The handler turns an empty result for this query into onError rather than
		// onQueryCodeSuccess.
		int eventId = TradeRequests.sendDefault(req, responseHandler);

		responseHandler.registerCallback(eventId, callback);
	}

	/**
	 * 查询要约收购名称信息的回调
	 */
	public interface QueryOfferInfoCallBack extends ModelCallback{
		public void onQuerySuccess(List<OfferInfo> data);
	}

	public void queryOfferInfo(String relativeId, QueryOfferInfoCallBack callback){
		PurchaseQueryRequest req = new PurchaseQueryRequest();
		// The relative code is sent as the request's stock code, and the handler parses each
		// returned row into an OfferInfo.
		req.setStockCode(relativeId);
		int eventId = TradeRequests.sendDefault(req, responseHandler);
		responseHandler.registerCallback(eventId, callback);
	}
	
	/**
	 * 查询要约收购列表信息的回调
	 */
	public interface QueryOfferInfoListCallBack extends ModelCallback{
		public void onQuerySuccess(INetworkEvent event);
	}
	
	public void queryOfferInfoList(QueryOfferInfoListCallBack callback){
		// A column query with fixed parameters. Unlike queryOfferInfo, its callback receives the
		// raw INetworkEvent and must parse it itself.
		ColumnIndexBusiness req = new ColumnIndexBusiness(103, 5119);
		req.insertString("query_type", "1");
		req.insertString("action_in", "1");
		req.insertString("en_exchange_type", "1,2");
		int eventId = TradeRequests.sendColumnQuery(req, responseHandler, true);
		responseHandler.registerCallback(eventId, callback);
	}

	/**
	 * 查询要约划转参考值的回调
	 */
	public interface QueryReferenceValueCallBack extends ModelCallback{
		public void onQueryReferenceValueSuccess(String result);
	}

	public void queryReferenceValue(CodeInfo2 codeInfo, String recycleCode, String accountCode, String entrustProp, String entrustBs, QueryReferenceValueCallBack callback){
		// A blank value or any value other than "2" takes the buyable-amount query, for example
		// entrustBs "1". Only "2" takes the entrust-order check, which carries recycleCode as
		// other_code. Both answers reach onQueryReferenceValueSuccess as an enable amount.
		if(CommonUtils.isBlank(entrustBs) || !entrustBs.equals("2")){// 可购买量查询
			EnableAmountQuery2 enableAmountRequest = new EnableAmountQuery2();
			enableAmountRequest.setStockAccount(accountCode);
			enableAmountRequest.setExchangeType(codeInfo.getExchangeType());
			enableAmountRequest.setStockCode(codeInfo.getStockCode());
			enableAmountRequest.setEntrustPrice("1");
			enableAmountRequest.setEntrustProp(entrustProp);
			enableAmountRequest.setEntrustBs(entrustBs);
			int eventId = TradeRequests.sendDefault(enableAmountRequest, responseHandler);

			responseHandler.registerCallback(eventId, callback);
		}else{
			EntrustOrderRequest checkEntrustAvailableAmountRequest = new EntrustOrderRequest();
			checkEntrustAvailableAmountRequest.setStockAccount(accountCode);
			checkEntrustAvailableAmountRequest.setExchangeType(codeInfo.getExchangeType());
			checkEntrustAvailableAmountRequest.setStockCode(codeInfo.getStockCode());
			checkEntrustAvailableAmountRequest.insertString("other_code", recycleCode);
			checkEntrustAvailableAmountRequest.setEntrustProp(entrustProp);
			checkEntrustAvailableAmountRequest.setEntrustBs(entrustBs);
			int eventId = TradeRequests.sendDefault(checkEntrustAvailableAmountRequest, responseHandler);

			responseHandler.registerCallback(eventId, callback);
		}
	}

	/**
	 * 提交委托信息的回调
	 */
	public interface EntrustCallback extends ModelCallback{
		public void onEntrustSuccess(String entrustNo);
	}

	public void submitEntrust(CodeInfo2 codeInfo, String accountCode, String price, String entrustProp, String entrustBs, String amount, EntrustCallback callback){
		EntrustOrder entrustOrderRequest = new EntrustOrder();
		entrustOrderRequest.setExchangeType(codeInfo.getExchangeType());
		entrustOrderRequest.setStockAccount(accountCode);
		entrustOrderRequest.setStockCode(codeInfo.getStockCode());
		entrustOrderRequest.setEntrustAmount(amount);
		entrustOrderRequest.setEntrustPrice(price);
		entrustOrderRequest.setEntrustBs(entrustBs);
		entrustOrderRequest.setEntrustProp(entrustProp);
		// Price and amount are passed on as the caller's strings, with no checks here.
		entrustOrderRequest.setEntrustType("0");
		int eventId = TradeRequests.sendDefault(entrustOrderRequest, responseHandler);

		responseHandler.registerCallback(eventId, callback);
	}

	/**
	 * 转译错误信息
	 * 
	 * @param errMsg 错误信息
	 */
	private String resolveErrorText(String errMsg){
		String resultStr;
		// Uses a generic request-failure message when the server sent no error text.
		if(CommonUtils.isBlank(errMsg)){
			resultStr = AppContext.getApplication().getString(R.string.hs_tother_req_err);
		}else{
			resultStr = errMsg;
		}
		return resultStr;
	}

	/**
	 * 释放其余数据
	 */
	public void release(){
		// Passing null removes every pending message, so no queued response reaches a callback
		// afterwards. The field then becomes null, so any later request on this model throws.
		responseHandler.removeCallbacksAndMessages(null);
		responseHandler = null;
	}

	/**
	 * 统一的响应事件处理器
	 */
	private class ResponseHandler extends NetworkEventHandler{
		/**
		 * An entry is removed as soon as its response or network error arrives, so each callback
		 * fires at most once. A registration under an event id that is still pending replaces the
		 * earlier callback.
		 */
		private SparseArray<ModelCallback> callbacks = new SparseArray<ModelCallback>();

		/**
		 * 注册回调接口
		 * 
		 * @param eventId 事件ID
		 * @param cb 回调接口
		 */
		public void registerCallback(int eventId, ModelCallback cb){
			callbacks.put(eventId, cb);
		}

		@Override
		public void hsHandleMessage(Message msg){
			// The message object must be an INetworkEvent, or the cast throws.
			INetworkEvent responseEvent = INetworkEvent.class.cast(msg.obj);

			// 获得对应的回调函数
			ModelCallback callback = callbacks.get(responseEvent.getEventId());
			callbacks.remove(responseEvent.getEventId());

			// A response whose callback was never registered, or was already consumed, is dropped.
			if(callback == null) return;

			// 请求出错，调用callback的onError方法
			if(!CommonUtils.isBlank(responseEvent.getErrorInfo()) || (!CommonUtils.isBlank(responseEvent.getErrorNo()) && !responseEvent.getErrorNo().equals("0"))){
				callback.onError(responseEvent.getErrorInfo());
				return;
			}

			// 请求正确处理请求
			switch(responseEvent.getFunctionId()){
				case 105:// 代码查询
					StockInfoRequest stockInfoRequest = new StockInfoRequest(responseEvent.getMessageBody());

					if(stockInfoRequest.getRowCount() > 0){// 记录非空才执行回调
						((QueryCodeCallBack)callback).onQueryCodeSuccess(stockInfoRequest);
					}else{
						callback.onError(AppContext.getApplication().getString(R.string.hs_tother_no_input_code));
					}

					break;

				case 300:// 委托可购买量查询
					// Cases 300 and 301 each read the enable amount from their own response type
					// and send it to the same reference-value callback.
					EntrustOrderRequest checkEntrustAvailableAmountResponse = new EntrustOrderRequest(responseEvent.getMessageBody());
					((QueryReferenceValueCallBack)callback).onQueryReferenceValueSuccess(checkEntrustAvailableAmountResponse.getEnableAmount());
					break;

				case 301:// 股票可买股数查询
					EnableAmountQuery2 enableAmountResponse = new EnableAmountQuery2(responseEvent.getMessageBody());
					((QueryReferenceValueCallBack)callback).onQueryReferenceValueSuccess(enableAmountResponse.getEnableAmount());
					break;

				case 302:// 委托交易请求
					EntrustOrder entrustOrderResponse = new EntrustOrder(responseEvent.getMessageBody());
					((EntrustCallback)callback).onEntrustSuccess(entrustOrderResponse.getEntrustNo());
					break;

				case 407:// 股东账号查询
					ShareholderQueryRequest shareholderRequest = new ShareholderQueryRequest(responseEvent.getMessageBody());
					if(shareholderRequest.getResult() != null){
						// The holders are stored in the session first, so later queryAccounts
						// calls take the cached path.
						ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHolders(shareholderRequest);

						// 配置缓存成功，调用配置缓存后的回调
						CharSequence[][] accountTable = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
						// Rebuilds the list from the freshly sorted table, the same way
						// queryAccounts does.
						int len = accountTable[0].length;
						List<AccountItem> accounts = new ArrayList<AccountItem>();
						for(int i = 0; i < len; i++){
							accounts.add(i, new AccountItem(accountTable[1][i].toString(), accountTable[0][i].toString()));
						}
						((QueryAccountCallBack)callback).onLoadAccountsSuccess(accounts);
					}else{
						callback.onError(AppContext.getApplication().getString(R.string.hs_tother_check_gd_account_fail));
					}
					break;

				case 5119:// 要约收购查询
					// Function 5119 serves two callback types, which instanceof tells apart.
					// Offer-name queries get parsed OfferInfo rows and list queries get the raw
					// event.
					if(callback instanceof QueryOfferInfoCallBack){
						PurchaseQueryRequest queryRequest = new PurchaseQueryRequest(responseEvent.getMessageBody());
						List<OfferInfo> infos = new ArrayList<OfferInfo>();
						// moveNext advances the request's row cursor, so each OfferInfo reads the
						// current row when it is constructed.
						while(queryRequest.moveNext()){
							infos.add(new OfferInfo(queryRequest));
						}
						((QueryOfferInfoCallBack)callback).onQuerySuccess(infos);
					}else if(callback instanceof QueryOfferInfoListCallBack){
						((QueryOfferInfoListCallBack)callback).onQuerySuccess(responseEvent);
					}
				default:
					break;
			}
		}

		@Override
		public void errorResult(){
			// nothing to do
		}

		@Override
		protected void netWorkError(INetworkEvent responseEvent){
			//需要根据每个回调的错误信息重载网络错误处理
			ModelCallback callback = callbacks.get(responseEvent.getEventId());
			// The callback is removed before the function check, so for any other function id it
			// is discarded and the base class handles the error.
			callbacks.remove(responseEvent.getEventId());

			String errorText = resolveErrorText(responseEvent.getErrorInfo());

			int functionId = responseEvent.getFunctionId();
			// The generic message replaces blank server text here. Requests with other function
			// ids never receive onError for a network failure.
			if(callback != null && (functionId == 301 || functionId == 302)){
				// 可买股数，委托，获取错误信息
				callback.onError(errorText);
			}else{
				super.netWorkError(responseEvent);
			}
		}
	}

}
