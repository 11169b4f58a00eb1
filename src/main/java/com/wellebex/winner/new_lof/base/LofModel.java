/*
 * LofModel sends LOF fund trade requests and routes each response back to the caller's callback.
 * The model is created lazily as a single shared instance with one LofResponseHandler. Most public
 * methods send a request through TradeRequests, get back an event id, and register the caller's
 * callback under that id. When the handler gets a response, it looks up the callback by event id,
 * picks a branch by function id, casts the callback to the interface that branch expects, and
 * usually removes the entry. Two paths skip the handler: queryQuote goes through the quote
 * service, and queryAccounts can answer at once from the holders cached in the session.
 */
package com.wellebex.winner.new_lof.base;

import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.request3.ShareholderQueryRequest;
import com.wellebex.armo.sdk.common.busi.fund.FundInfoQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.entrust.EnableAmountQuery;
import com.wellebex.armo.sdk.common.busi.trade.entrust.EntrustCancel;
import com.wellebex.armo.sdk.common.busi.trade.entrust.EntrustSubmit;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.winner.fund.R;
import com.wellebex.winner.fund.base.FundApplication;
import com.wellebex.winner.trade.factory.TradeRequests;
import com.wellebex.winner.trade.model.AccountItem;
import com.wellebex.winner.trade.model.SecurityItem;

import java.util.ArrayList;
import java.util.List;

public class LofModel {
	/**
	 * Base of every callback kept in the handler's map, so that any response with error info or a
	 * non-"0" error number can be reported through onError before the handler knows which
	 * subinterface it holds.
	 */
	public interface LofCallback {
		void onError(String error);
	}

	public interface QueryAccountCallBack extends LofCallback {
		void onLoadAccountsSuccess(List<AccountItem> accounts);
	}

	public interface QueryCodeCallBack extends LofCallback {
		void onQueryCodeSuccess(List<SecurityItem> codes);
	}

	public interface QueryMoneyCallBack extends LofCallback {
		void onQueryMoneySuccess(String mount);
	}

	public interface QueryHoldCallBack extends LofCallback {
		void onQueryHoldSuccess(ColumnIndexBusiness data);
	}

	public interface QueryFundQuoteCallback extends LofCallback {
		void onQueryFundQuoteSuccess(String value);
	}

	public interface QueryQuoteCallback extends LofCallback {
		void onQueryQuoteSuccess(String value);
	}

	public interface QueryLofEnableCallback extends LofCallback {
		void onQueryEnableSuccess(String value);
	}

	public interface QuerySplitOrMergeEnableCallback extends LofCallback {
		void onQueryEnableSuccess(String split, String merge);
	}

	public interface LofEntrustCallback extends LofCallback {
		void onEntrustSuccess(String entrustNo);
	}

	public interface QueryTodayEntrustCallback extends LofCallback {
		void onQueryTodayEntrustSuccess(ColumnIndexBusiness entrust);
	}

	public interface LofWithdrawCallback extends LofCallback {
		void onWithdrawSuccess(String entrustNo);
	}

	private static LofModel instance;

	/**
	 * Created on the first call and never replaced, so every caller shares one handler and one
	 * callback map.
	 */
	public static LofModel getInstance() {
		if (instance == null) {
			instance = new LofModel();
		}
		return instance;
	}

	/**
	 * Passed to every TradeRequests call, so every trade response comes back here and is matched
	 * by event id.
	 */
	private LofResponseHandler networkHandler;

	private LofModel() {
		networkHandler = new LofResponseHandler();
	}

	/**
	 * When the session already has sorted holders, this calls the callback at once on the caller's
	 * thread. Otherwise the list arrives later through the handler's 407 branch. The first array
	 * gives the count and the second constructor argument, and the second array gives the first
	 * argument.
	 */
	public void queryAccounts(final QueryAccountCallBack callback) {
		CharSequence[][] datas = ConfigManager2.getInstance()
				.getSessionManager().getCurrentSession().getSortedHolders();
		if (datas == null) {
			requestAccounts(callback);
			return;
		}
		int count = datas[0].length;
		List<AccountItem> list = new ArrayList<AccountItem>();
		for (int i = 0; i < count; i++) {
			list.add(i, new AccountItem(datas[1][i].toString(), datas[0][i]
					.toString()));
		}
		callback.onLoadAccountsSuccess(list);
	}

	/**
	 * The 407 branch stores the returned holders in the session, so a later queryAccounts takes
	 * the cached path.
	 */
	private void requestAccounts(QueryAccountCallBack callback) {
		int eventId = TradeRequests.sendByEntrustType(networkHandler, 1);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * The result is read by the 217 branch, which reports an empty result as an unknown code.
	 */
	public void queryCode(String key, QueryCodeCallBack callback) {
		int eventId = TradeRequests.sendCapitalQuery(networkHandler, 4, key);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * Answered by the 405 branch, which passes enable_balance from the first row.
	 */
	public void queryMoney(QueryMoneyCallBack callback) {
		int eventId = TradeRequests.sendMoneyQuery(0, networkHandler);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * Answered by the 403 branch, which keeps only rows whose stock type is "L".
	 */
	public void queryHold(QueryHoldCallBack callback) {
		int eventId = TradeRequests.sendPositionQuery(networkHandler, null,
				false);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * Answered by the 7413 branch, which passes the fund's NAV string.
	 */
	public void queryFundQuote(String code, QueryFundQuoteCallback callback) {
		FundInfoQueryRequest request = new FundInfoQueryRequest();
		request.setFundCode(code);
		int eventId = TradeRequests.sendFundInfoQueryPacket(request, networkHandler);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * The quote service answers an anonymous listener instead of the handler. On a non-zero error
	 * number it returns without calling the callback, so onError is never called here. The new
	 * price is formatted with the decimal format the quote tool gives for that Realtime.
	 */
	public void queryQuote(final CodeInfo code, QueryQuoteCallback callback) {
		TradeRequests.requestQuoteField(code, new int[] { 49 },
				new IQuoteResponse<Realtime>() {
					@Override
					public void onResponse(QuoteResult<Realtime> result) {
						if (result.getErrorNo() != 0) {
							return;
						}
						Realtime realtime = result.getData();
						String value = QuoteManager.getTool()
								.getDecimalFormat(realtime).format(
										realtime.getNewPrice());
						callback.onQueryQuoteSuccess(value);
					}
				});
	}

	/**
	 * The exchange type comes from the item's extra field. The 28900 branch passes the enable
	 * amount only when the response has a dataset.
	 */
	public void queryLofEnable(SecurityItem code, String stockAccount,
			String tradeType, QueryLofEnableCallback callback) {
		EnableAmountQuery request = new EnableAmountQuery();
		request.setExchangeType(code.getExtra());
		request.setStockCode(code.getCode());
		request.setStockAccount(stockAccount);
		request.setEntrustProp(tradeType);
		int eventId = TradeRequests.sendDefault(request, networkHandler);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * The business object is built with function id 7800, which matches the 7800 branch that reads
	 * split_amount and merge_amount from the response.
	 */
	public void querySplitOrMergeEnable(SecurityItem code, String stockAccount,
			String tradeType, QuerySplitOrMergeEnableCallback callback) {
		ColumnIndexBusiness biz = new ColumnIndexBusiness(103, 7800);
		biz.insertString("stock_code", code.getCode());
		biz.insertString("exchange_type", code.getExtra());
		biz.insertString("stock_account", stockAccount);
		biz.insertString("entrust_prop", tradeType);
		int eventId = TradeRequests.sendDefault(biz, networkHandler);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * The entrust price is fixed at "1", so only quantity, type, account and market vary. A
	 * success gives the 28901 branch an entrust number. A network failure for this function goes
	 * to netWorkError instead.
	 */
	public void entrust(String code, String market, String stockAccount,
			String tradeQuantity, String tradeType, LofEntrustCallback callback) {
		EntrustSubmit request = new EntrustSubmit();
		request.setStockCode(code);
		request.setExchangeType(market);
		request.setStockAccount(stockAccount);
		request.setEntrustProp(tradeType);
		request.setEntrustAmount(tradeQuantity);
		request.setEntrustPrice("1");
		int eventId = TradeRequests.sendEntrustSubmit(request, networkHandler);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * The query fields are sent as literal strings under function id 28903, and the 28903 branch
	 * passes the whole result object to the callback.
	 */
	public void queryTodayEntrust(final QueryTodayEntrustCallback callback) {
		ColumnIndexBusiness biz = new ColumnIndexBusiness(103, 28903);
		biz.insertString("sort_direction", "1");
		biz.insertString("action_in", "1");
		biz.insertString("cancel_flag", "1");
		biz.insertString("query_type", "1");
		biz.insertString("request_num", "1000");
		int eventId = TradeRequests.sendDecorated(biz, networkHandler, true);
		networkHandler.registerCallback(eventId, callback);
	}

	/**
	 * Answered by the 28902 branch, which passes back the entrust number from the response.
	 */
	public void withdraw(String entrustNo, LofWithdrawCallback callback) {
		EntrustCancel request = new EntrustCancel();
		request.setEntrustNo(entrustNo);
		int eventId = TradeRequests.sendDefault(request, networkHandler);
		networkHandler.registerCallback(eventId, callback);
	}

	private static class LofResponseHandler extends NetworkEventHandler {
		/**
		 * Event id to pending callback. Entries are removed after a successful dispatch. The error
		 * branch of hsHandleMessage and netWorkError return without removing them.
		 */
		SparseArray<LofCallback> callbacks = new SparseArray<LofCallback>();

		@Override
		public void errorResult() {

		}

		/**
		 * Putting a callback under an id that is already present replaces the earlier callback.
		 */
		void registerCallback(int eventId, LofCallback callBack) {
			callbacks.put(eventId, callBack);
		}

		/**
		 * Only function 28901 is handled here, and its callback is cast to LofEntrustCallback.
		 * Non-blank error info is passed as it is. Otherwise a non-blank error number gives a
		 * generic message. If both are blank, nothing is called. Exceptions thrown from the
		 * callback are logged rather than passed on.
		 */
		@Override
		protected void netWorkError(INetworkEvent event) {
			if (event.getFunctionId() == 28901) {
				LofEntrustCallback callback = (LofEntrustCallback) callbacks
						.get(event.getEventId());
				if (callback == null) {
					return;
				}
				try {
					if (!CommonUtils.isBlank(event.getErrorInfo())) {
						callback.onError(event.getErrorInfo());
					} else if (!CommonUtils.isBlank(event.getErrorNo())) {
						callback.onError(FundApplication.getApplication()
								.getString(R.string.hs_fund_req_err));
					}
				} catch (Exception e) {
					LogUtils2.logError("HSEXCEPTION", e.getMessage());
				}
			} else {
				super.netWorkError(event);
			}
		}

		/**
		 * The response counts as an error if it has error info, or if it has an error number other
		 * than "0". For example, number "0" with blank info goes on to the switch. In the error
		 * case onError gets the error info as given, which may be blank when only the number is
		 * set.
		 */
		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = INetworkEvent.class
					.cast(msg.obj);
			if (!CommonUtils.isBlank(event.getErrorInfo())
					|| (!CommonUtils.isBlank(event.getErrorNo()) && !"0"
							.equals(event.getErrorNo()))) {
				if (callbacks.get(event.getEventId()) != null) {
					callbacks.get(event.getEventId()).onError(
							event.getErrorInfo());
				}
				return;
			}
			LofCallback callback = callbacks.get(event.getEventId());
			if (callback == null) {
				return;
			}
			// Each case casts the stored callback to the interface its request registered, so a
			// callback of another type under that id would throw ClassCastException.
			switch (event.getFunctionId()) {
			case 405:
				ColumnIndexBusiness queryMoney = new ColumnIndexBusiness(
						event.getMessageBody());
				// When there is no dataset the callback is never called, yet its entry is still
				// removed after the switch.
				if (queryMoney.getDatasetRaw() != null) {
					queryMoney.setIndex(0);
					((QueryMoneyCallBack) callback).onQueryMoneySuccess(queryMoney.getString("enable_balance"));
				}
				break;
			case 407:
				ShareholderQueryRequest shareholderRequest = new ShareholderQueryRequest(
						event.getMessageBody());
				if (shareholderRequest.getDatasetRaw() != null) {
					// The holders are loaded into the session first, so the sorted arrays read
					// next are the ones just returned. The list is built the same way as in
					// queryAccounts.
					ConfigManager2.getInstance().getSessionManager().getCurrentSession()
							.loadHolders(shareholderRequest);
					CharSequence[][] datas = ConfigManager2.getInstance().getSessionManager().getCurrentSession().getSortedHolders();
					int count = datas[0].length;
					List<AccountItem> list = new ArrayList<AccountItem>();
					for (int i = 0; i < count; i++) {
						list.add(i, new AccountItem(datas[1][i].toString(), datas[0][i].toString()));
					}
					((QueryAccountCallBack) callback).onLoadAccountsSuccess(list);
				} else {
					callback.onError(FundApplication.getApplication().getString(R.string.hs_fund_check_gd_account_fail));
				}
				break;
			case 7413:
				// Unlike the other branches, this one does not check for a dataset before reading
				// the NAV.
				FundInfoQueryRequest fundRequest = new FundInfoQueryRequest(
						event.getMessageBody());
				((QueryFundQuoteCallback) callback).onQueryFundQuoteSuccess(fundRequest.getNav());
				break;
			case 217:
				ExchangeStockQuery request = new ExchangeStockQuery(event.getMessageBody());
				if (request.getDatasetRaw() != null) {
					// An empty result is reported as an unknown code and leaves the switch here,
					// still reaching the removal after the switch.
					if (request.getRowCount() <= 0) {
						callback.onError(FundApplication.getApplication().getString(R.string.hs_fund_input_code_unexist));
						break;
					}
					List<SecurityItem> items = new ArrayList<SecurityItem>();
					// Each row becomes one SecurityItem, with the stock type value cast to int for
					// the CodeInfo.
					for (int i = 0; i < request.getRowCount(); i++) {
						request.setIndex(i);
						SecurityItem item = new SecurityItem(new CodeInfo(request.getStockCode(), (int) request.getStockTypeValue()),
								request.getStockName(), request.getStockNameLong(), request.getExchangeType());
						items.add(item);
					}
					((QueryCodeCallBack) callback).onQueryCodeSuccess(items);
				}
				break;
			case 403:
				// This branch looks up its own typed callback, then removes the entry and returns,
				// which matches the shared removal at the end.
				QueryHoldCallBack queryHoldCallBack = (QueryHoldCallBack) callbacks
						.get(event.getEventId());
				if (queryHoldCallBack == null) {
					return;
				}
				ColumnIndexBusiness buzRequest = new ColumnIndexBusiness(event.getMessageBody());
				// keep only holdings whose stock type is "L"
				for (int i = buzRequest.getRowCount() - 1; i >= 0; i--) {
					// Rows are walked from last to first, so deleteRow(i) shifts only rows already
					// checked. For example, with rows 0 to 2, deleting row 2 leaves rows 0 and 1
					// where they were.
					buzRequest.setIndex(i);
					if (!"L".equals(buzRequest.getString("stock_type"))) {
						buzRequest.deleteRow(i);
					}
				}
				queryHoldCallBack.onQueryHoldSuccess(buzRequest);
				callbacks.remove(event.getEventId());
				return;
			case 28900:
				EnableAmountQuery queryEnable = new EnableAmountQuery(event.getMessageBody());
				if (queryEnable.getDatasetRaw() != null) {
					((QueryLofEnableCallback) callback).onQueryEnableSuccess(queryEnable.getEnableAmount());
				}
				break;
			case 7800:
				ColumnIndexBusiness enableBiz = new ColumnIndexBusiness(event.getMessageBody());
				((QuerySplitOrMergeEnableCallback) callback).onQueryEnableSuccess(enableBiz.getString("split_amount"), enableBiz.getString("merge_amount"));
				break;
			case 28901:
				EntrustSubmit entrustSubmit = new EntrustSubmit(event.getMessageBody());
				if (entrustSubmit.getDatasetRaw() != null) {
					// A dataset without an entrust number is reported as a failed operation, not
					// as success.
					if (!CommonUtils.isBlank(entrustSubmit.getEntrustNo())) {
						((LofEntrustCallback) callback).onEntrustSuccess(entrustSubmit.getEntrustNo());
					} else {
						callback.onError(FundApplication.getApplication().getString(R.string.hs_fund_commend_op_fail));
					}
				}
				break;
			case 28903:
				ColumnIndexBusiness dayEntrust = new ColumnIndexBusiness(event.getMessageBody());
				if (dayEntrust.getDatasetRaw() != null) {
					((QueryTodayEntrustCallback) callback).onQueryTodayEntrustSuccess(dayEntrust);
				}
				break;
			case 28902:
				EntrustCancel queryCancel = new EntrustCancel(event.getMessageBody());
				((LofWithdrawCallback) callback).onWithdrawSuccess(queryCancel.getEntrustNo());
				break;

			default:
				break;
			}
			// Reached by every branch that breaks out of the switch. The error return, the
			// missing-callback return and the 403 return skip it.
			callbacks.remove(event.getEventId());
		}

	}

}
