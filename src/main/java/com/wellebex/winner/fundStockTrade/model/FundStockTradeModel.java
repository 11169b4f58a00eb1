/*
 * Sends the fund trade requests (accounts, code lookup, fund value, price, quantity, balance and
 * order) and routes each reply back to the callback passed with it. Each request method sends
 * through TradeRequests with the shared CallbackHandler and then registers its callback under the
 * returned event id. When a reply or network error arrives, the handler takes that callback out,
 * picks a parser by function id and calls the matching success method or onError. Account queries
 * may answer at once from the session's cached holders, and the price query uses its own quote
 * response instead of the handler.
 */
package com.wellebex.winner.fundStockTrade.model;

import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.request3.EnableAmountQuery2;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrder;
import com.wellebex.armo.sdk.common.busi.request3.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.request3.FundBalanceQuery;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * M层,完成数据请求及业务判断
 */
public class FundStockTradeModel {

	/**
	 * One instance dispatches every reply; callbacks are told apart only by event id.
	 */
	private CallbackHandler handler = new CallbackHandler();

	//callbacks
	public interface ModelCallback {
		void onError(String error);
	}

	public interface QueryAccountCallBack extends ModelCallback {
		void onLoadAccountsSuccess(List<AccountItem> stockAccounts);
	}

	public interface QueryCodeCallBack extends ModelCallback {
		void onQueryCodeSuccess(List<SecurityItem> result);//根据关键字输入代码，获取代码列表
		void onQueryTradeCodeSuccess(SecurityItem stockItem);//根据完整代码查询交易代码
	}

	public interface QueryBankCapitalCallBack extends ModelCallback {
		void onQueryBankCapitalSuccess(String balance);
	}

	public interface QueryFundQuoteCallback extends ModelCallback {
		void onQueryFundQuoteSuccess(String nav);
	}

	public interface QueryQuoteCallback extends ModelCallback {
		void onQueryQuoteSuccess(String quote);
	}

	public interface QueryReferenceValueCallBack extends ModelCallback {
		void onQueryReferenceValueSuccess(String value);
	}

	public interface EntrustCallback extends ModelCallback {
		void onEntrustSuccess(String orderNo);
	}

	/**
	 * 查询账户列表
	 */
	public void queryAccounts(final QueryAccountCallBack callback) {

		// The cached holders are two parallel arrays indexed alike. Item i pairs the row 1 and row
		// 0 entries, so row 1 must be at least as long as row 0.
		CharSequence[][] info = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();

		// Null means no holders are cached for this session yet, so they are requested, and the
		// callback waits for the reply.
		if (info == null) {
			//未从服务器获取账户信息
			int eventId = TradeRequests.sendByEntrustType(handler, 1);
			handler.registerCallback(eventId, callback);
		} else {
			//已经缓存了账户信息
			int len = info[0].length;
			List<AccountItem> accountItems = new ArrayList<AccountItem>();
			for (int i = 0; i < len; i++)
				accountItems.add(i, new AccountItem(info[1][i].toString(), info[0][i].toString()));
			// In the cached case the callback runs synchronously, before queryAccounts returns.
			callback.onLoadAccountsSuccess(accountItems);
		}
	}

	/**
	 * 获取基金代码列表
	 * @param stockCode 关键字
	 * @param callback 回调
	 */
	public void queryStockCode(final String stockCode, final QueryCodeCallBack callback) {
		// Keyword search; the handler answers through onQueryCodeSuccess with every matching row.
		int eventId = TradeRequests.sendCapitalQuery(handler, 0, stockCode);
		handler.registerCallback(eventId, callback);
	}

	/**
	 * 查询基金代码，用于交易代码查询基金代码
	 * @param tradeCode 交易型代码
	 * @param callback 回调
	 */
	public void queryTradeCode(final String tradeCode, final QueryCodeCallBack callback) {
		// Builds a raw packet whose function id 464 is the one the handler answers through
		// onQueryTradeCodeSuccess.
		BizDataPacket packet = new BizDataPacket(103, 464);
		packet.insertString("stock_code", tradeCode);

		int eventId = TradeRequests.sendDefault(packet, handler);
		handler.registerCallback(eventId, callback);
	}

	/**
	 * 获取基金净值
	 * @param security 当前基金代码
	 * @param callback 回调
	 */
	public void queryFundQuote(String security, final QueryFundQuoteCallback callback) {
		FundInfoQueryRequest request = new FundInfoQueryRequest();
		request.setFundCode(security);

		int eventId = TradeRequests.sendDefault(request, handler);
		handler.registerCallback(eventId, callback);
	}

	/**
	 * 获取基金的实时价格
	 * @param code 基金codeInfo
	 * @param callback 回调
	 */
	public void queryQuote(CodeInfo code, final QueryQuoteCallback callback) {
		int[] fields = {49};
		// This reply bypasses CallbackHandler. On a non-zero error number it returns without
		// calling the callback, so this query never raises onError.
		IQuoteResponse<Realtime> response = new IQuoteResponse<Realtime>() {
			@Override
			public void onResponse(QuoteResult<Realtime> realTimeQuoteResult) {
				if (realTimeQuoteResult.getErrorNo() != 0)
					return;

				Realtime data = realTimeQuoteResult.getData();
				// Formats the latest price with the decimal format the quote tool picks for this
				// instrument.
				String quote = QuoteManager.getTool().getDecimalFormat(data).format(data.getNewPrice());
				callback.onQueryQuoteSuccess(quote);
			}
		};

		TradeRequests.sendQuoteField4(code, fields, response);
	}

	/**
	 * 查询可买数量(委买)及可卖数量(委卖)
	 * @param security 当前基金
	 * @param stockAccount 当前股份账户
	 * @param entrustProp 委托类型
	 * @param entrustBs 委托方向
	 * @param callback 回调
	 */
	public void queryReferenceValue(
			SecurityItem security,
			String stockAccount,
			String entrustProp,
			String entrustBs,
			final QueryReferenceValueCallBack callback) {

		int eventId;
		// Direction "2" sends an EntrustOrderRequest. Any other direction, including a blank one,
		// sends EnableAmountQuery2 with a fixed price of "1". The handler reads the enable amount
		// from either reply type.
		if (!CommonUtils.isBlank(entrustBs) && entrustBs.equals("2")) {
			EntrustOrderRequest request = new EntrustOrderRequest();
			request.setStockAccount(stockAccount);
			request.setExchangeType(security.getExtra());
			request.setStockCode(security.getCode());
			request.setEntrustProp(entrustProp);
			request.setEntrustBs(entrustBs);
			eventId = TradeRequests.sendDefault(request, handler);
		} else {
			EnableAmountQuery2 query = new EnableAmountQuery2();
			query.setStockAccount(stockAccount);
			query.setExchangeType(security.getExtra());
			query.setStockCode(security.getCode());
			query.setEntrustPrice("1");
			query.setEntrustProp(entrustProp);
			query.setEntrustBs(entrustBs);
			eventId = TradeRequests.sendDefault(query, handler);
		}
		// eventId is set on both paths, so one registration covers either request.
		handler.registerCallback(eventId, callback);
	}

	/**
	 * 查询银行余额（可用资金）
	 * @param callback 回调
	 */
	public void queryBankCapital(final QueryBankCapitalCallBack callback) {
		FundBalanceQuery balanceQuery = new FundBalanceQuery();
		balanceQuery.setMoneyType("0");
		int eventId = TradeRequests.sendDefault(balanceQuery, handler);
		handler.registerCallback(eventId, callback);
	}

	/**
	 * 股票交易(委买/委卖)
	 * @param security 当前基金
	 * @param stockAccount 当前股份账户
	 * @param entrustProp 委托类型
	 * @param entrustBs 委托方向
	 * @param entrustAmount 委托数量
	 * @param callback 回调
	 */
	public void entrust(SecurityItem security, String stockAccount,
						String entrustProp, String entrustBs, String entrustAmount,
						final EntrustCallback callback) {
		// Price is fixed at "1" and entrust type at "0"; only the account, code, exchange, amount,
		// direction and property come from the caller.
		EntrustOrder order = new EntrustOrder();
		order.setExchangeType(security.getExtra());
		order.setStockAccount(stockAccount);
		order.setStockCode(security.getCode());
		order.setEntrustAmount(entrustAmount);
		order.setEntrustPrice("1");
		order.setEntrustBs(entrustBs);
		order.setEntrustProp(entrustProp);
		order.setEntrustType("0");

		int eventId = TradeRequests.sendDefault(order, handler);
		handler.registerCallback(eventId, callback);
	}

	/**
	 * Used for network errors: blank error info becomes a fixed request-error text.
	 */
	private String getErrorText(String errorInfo) {
		if (CommonUtils.isBlank(errorInfo))
			return "请求异常";
		return errorInfo;
	}

	/**
	 * 释放对象，适宜在onDestroy中调用
	 */
	public void release() {
		// Removes messages already queued on the handler so their callbacks do not run. Afterwards
		// handler is null, so no request method may be called again.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	private class CallbackHandler extends NetworkEventHandler {

		/**
		 * Pending callbacks keyed by event id. Each entry is removed on its first reply or network
		 * error, so a registered callback fires at most once.
		 */
		private SparseArray<ModelCallback> callbacks = new SparseArray<ModelCallback>();

		public void registerCallback(int eventId, ModelCallback callback){
			callbacks.put(eventId, callback);
		}

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent iNetworkEvent = INetworkEvent.class.cast(msg.obj);

			// The callback is removed before dispatch, so a duplicate or late reply for the same
			// event finds null and is dropped.
			ModelCallback callback = callbacks.get(iNetworkEvent.getEventId());

			callbacks.remove(iNetworkEvent.getEventId());

			if (callback == null)
				return;

			// Success needs empty error info and an error number that is blank or "0". For
			// example, error number "0" with info "ok" still counts as an error and passes "ok" to
			// onError.
			if (CommonUtils.isBlank(iNetworkEvent.getErrorInfo())
					&& (CommonUtils.isBlank(iNetworkEvent.getErrorNo())
							|| iNetworkEvent.getErrorNo().equals("0"))) {
				//on success
				switch (iNetworkEvent.getFunctionId()) {
					case 217:
						//查询代码列表
						ExchangeStockQuery exchangeStockQuery = new ExchangeStockQuery(iNetworkEvent.getMessageBody());
						int resultCount = exchangeStockQuery.getRowCount();
						// A negative row count is reported as a missing code; zero rows passes an
						// empty list to onQueryCodeSuccess.
						if (resultCount < 0) {
							callback.onError("输入的代码不存在!");
							break;
						}
						List<SecurityItem> stockItems = new ArrayList<SecurityItem>();
						for (int i = 0; i < resultCount; i++) {
							exchangeStockQuery.setIndex(i);
							stockItems.add(new SecurityItem(
									new CodeInfo(exchangeStockQuery.getStockCode(), (int)exchangeStockQuery.getStockTypeValue()),
									exchangeStockQuery.getStockName(),
									exchangeStockQuery.getStockNameLong(),
									exchangeStockQuery.getExchangeType()
							));
						}
						QueryCodeCallBack codeCallBack = QueryCodeCallBack.class.cast(callback);
						codeCallBack.onQueryCodeSuccess(stockItems);
						break;
					case 405:
						//查询资金余额
						FundBalanceQuery fundBalanceQuery = new FundBalanceQuery(iNetworkEvent.getMessageBody());
						QueryBankCapitalCallBack balanceCallBack = QueryBankCapitalCallBack.class.cast(callback);
						balanceCallBack.onQueryBankCapitalSuccess(fundBalanceQuery.getEnableBalance());
						break;
					case 407:
						//查询股东帐号
						ShareholderQueryRequest shareholderQueryRequest = new ShareholderQueryRequest(iNetworkEvent.getMessageBody());
						if (shareholderQueryRequest.getDataset() != null) {
							// The reply is loaded into the session first, so later queryAccounts
							// calls find the holders cached and answer without a request.
							ConfigManager2.getInstance().getSessionManager().getCurrentSession().loadHolders(shareholderQueryRequest);
							CharSequence[][] tradeUserInfo = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
							int len = tradeUserInfo[0].length;
							List<AccountItem> accountItems = new ArrayList<AccountItem>();
							for (int i = 0; i < len; i++)
								accountItems.add(i, new AccountItem(tradeUserInfo[1][i].toString(), tradeUserInfo[0][i].toString()));
							QueryAccountCallBack accountCallBack = QueryAccountCallBack.class.cast(callback);
							accountCallBack.onLoadAccountsSuccess(accountItems);
						} else
							callback.onError("查询股东账号失败!");
						break;
					case 464:
						//通过交易代码查询基金代码
						BizDataPacket bizDataPacket = new BizDataPacket(iNetworkEvent.getMessageBody());
						if (bizDataPacket.getRowCount() > 0) {
							// Builds the item from stock_code, stock_name and exchange_type, with
							// an empty long name and code type 0.
							SecurityItem tradeItem = new SecurityItem(new CodeInfo(bizDataPacket.getString("stock_code"), 0),
									bizDataPacket.getString("stock_name"), "", bizDataPacket.getString("exchange_type"));
							QueryCodeCallBack queryCodeCallBack = QueryCodeCallBack.class.cast(callback);
							queryCodeCallBack.onQueryTradeCodeSuccess(tradeItem);
						} else {
							callback.onError("输入的代码不存在!");
						}
						break;
					case 7413:
						//查询基金信息
						FundInfoQueryRequest fundInfoQueryRequest = new FundInfoQueryRequest(iNetworkEvent.getMessageBody());
						QueryFundQuoteCallback fundQuoteCallback = QueryFundQuoteCallback.class.cast(callback);
						fundQuoteCallback.onQueryFundQuoteSuccess(fundInfoQueryRequest.getNav());
						break;
					case 300:
						//查询参考数量
						EntrustOrderRequest entrustOrderRequest = new EntrustOrderRequest(iNetworkEvent.getMessageBody());
						QueryReferenceValueCallBack requestAmountCallback = QueryReferenceValueCallBack.class.cast(callback);
						requestAmountCallback.onQueryReferenceValueSuccess(entrustOrderRequest.getEnableAmount());
						break;
					case 301:
						//查询参考数量
						EnableAmountQuery2 enableAmountQuery2 = new EnableAmountQuery2(iNetworkEvent.getMessageBody());
						QueryReferenceValueCallBack queryAmountCallback = QueryReferenceValueCallBack.class.cast(callback);
						queryAmountCallback.onQueryReferenceValueSuccess(enableAmountQuery2.getEnableAmount());
						break;
					case 302:
						//股票交易（委买/卖）
						EntrustOrder entrustOrder = new EntrustOrder(iNetworkEvent.getMessageBody());
						EntrustCallback entrustCallback = EntrustCallback.class.cast(callback);
						entrustCallback.onEntrustSuccess(entrustOrder.getEntrustNo());
						break;
				}
			} else {
				//on error
				callback.onError(iNetworkEvent.getErrorInfo());
			}
		}

		@Override
		protected void netWorkError(INetworkEvent iNetworkEvent) {
			ModelCallback callback = callbacks.get(iNetworkEvent.getEventId());

			callbacks.remove(iNetworkEvent.getEventId());

			String errorInfo = getErrorText(iNetworkEvent.getErrorInfo());

			// Failures of the shareholder, code list and trade code queries always go to the base
			// handling and never reach the callback. Any other function reports the error text to
			// its callback, or falls back to the base handling when none is registered.
			switch (iNetworkEvent.getFunctionId()) {
				case 407://查询股东帐号
				case 217://查询代码列表
				case 464://通过交易代码查询基金代码
					super.netWorkError(iNetworkEvent);
					break;
				default:
					if (callback != null)
						callback.onError(errorInfo);
					else
						super.netWorkError(iNetworkEvent);
					break;
			}

		}

		/**
		 * The body is empty; callbacks get their errors from hsHandleMessage and netWorkError
		 * instead.
		 */
		@Override
		public void errorResult() {
			//do nothing
		}
	}
}
