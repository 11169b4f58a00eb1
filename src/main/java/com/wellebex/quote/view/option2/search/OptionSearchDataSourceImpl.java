/*
 * Fetches option search data through QuoteRequests and converts replies into OptionDate and Stock
 * lists for the callbacks. The date and underlying queries use IQuoteResponse replies and show an
 * error dialog on a non-zero error number. The condition search goes through a single
 * ResponseHandler instead. The request returns an event id, a callback is stored under that id,
 * and hsHandleMessage looks it up when the network event arrives and parses function 249 bodies
 * into an OptionSearchPacket. The instance is created lazily and shared, so every caller uses the
 * same handler and callback map.
 */
package com.wellebex.quote.view.option2.search;

import android.os.Message;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.busi.macs.OptionSearchPacket;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.StockOptionModel;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.view.option.OptionDate;
import com.wellebex.quote.view.option2.OptionCallback;

import java.util.ArrayList;
import java.util.List;

public class OptionSearchDataSourceImpl implements OptionSearchDataSource {
	/**
	 * These fixed market type codes are passed with every underlying query.
	 */
	private static int[] marketTypes = new int[] {1, 49, 2};
	private static OptionSearchDataSourceImpl instance;
	private ResponseHandler responseHandler;

	private OptionSearchDataSourceImpl() {
		responseHandler = new ResponseHandler();
	}

	/**
	 * The instance is built on the first call and returned on every later call.
	 */
	public static OptionSearchDataSourceImpl getInstance() {
		if (instance == null) {
			instance = new OptionSearchDataSourceImpl();
		}
		return instance;
	}

	@Override
	public void requestOptionDate(String stockCode, final OptionDateCallback callback) {
		QuoteRequests.queryOptionDate(stockCode, new IQuoteResponse<List<StockOptionModel>>() {
			@Override
			public void onResponse(QuoteResult<List<StockOptionModel>> result) {
				if (result.getErrorNo() == 0) {
					List<StockOptionModel> data = result.getData();
					List<OptionDate> list = new ArrayList<>();
					// A null or empty payload still counts as success and delivers an empty list.
					if (data == null || data.size() == 0) {
						callback.onDateSuccess(list);
						return;
					}
					for (StockOptionModel m : data) {
						// Each model becomes one OptionDate built from its getExeDate, getExpDate
						// and getNumDate values.
						list.add(new OptionDate(m.getExeDate(), m.getExpDate(), m.getNumDate()));
					}
					if (callback != null) {
						callback.onDateSuccess(list);
					}
				} else {
					// On an error the dialog is shown and the callback is never called.
					CommonUtils.showDialogOnMainThread(result.getErrorInfo());
				}
			}
		});
	}

	@Override
	public void requestOptionObject(QuoteMarket market, short maxYTPriceRatio, short minYTPriceRatio, int dispatchType, byte isFall, final OptionObjectCallback callback) {
		QuoteRequests.querySortOption(market, maxYTPriceRatio, minYTPriceRatio, dispatchType, isFall, marketTypes,
				null, new IQuoteResponse<List<MarketDetailStockInfo>>() {
			@Override
			public void onResponse(QuoteResult<List<MarketDetailStockInfo>> result) {
				if (result.getErrorNo() == 0) {
					List<MarketDetailStockInfo> data = result.getData();
					List<Stock> list = new ArrayList<>();
					// Each row is wrapped in a Stock, with its name converted to half-width
					// characters and its new and previous close prices copied over.
					for (int i = 0; i < data.size(); i++) {
						MarketDetailStockInfo marketDetailStockInfoItem = data.get(i);
						Stock stock = new Stock(marketDetailStockInfoItem);
						stock.setStockName(CommonUtils.toHalfWidth(marketDetailStockInfoItem.getStockName()));
						stock.setNewPrice(marketDetailStockInfoItem.getNewPrice());
						stock.setPrevClosePrice(marketDetailStockInfoItem.getPrevClosePrice());
						// contains relies on Stock.equals, so when two rows compare equal only the
						// first one is kept.
						if (!list.contains(stock)) {
							list.add(stock);
						}
					}
					if (callback != null) {
						callback.onObjectSuccess(list);
					}
				} else {
					CommonUtils.showDialogOnMainThread(result.getErrorInfo());
				}
			}
		});
	}

	@Override
	public void requestOptionSearch(int saleDay, String stockCode, String optionCode, String callType, String marketType, final OptionSearchCallback callback) {
		// The reply arrives on responseHandler, keyed by the event id that the request returns.
		int eventId = QuoteRequests.queryOptionList(saleDay, stockCode, optionCode, callType, marketType, responseHandler);
		responseHandler.registerCallback(eventId, new OptionCallback() {
			@Override
			public void onSuccess(IBizPacket baseResponse) {
				OptionSearchPacket packet = (OptionSearchPacket) baseResponse;
				List<Stock> list = new ArrayList<>();
				for (int i = 0; i < packet.getRowCount(); i++) {
					// The packet works as a row cursor: setIndex selects row i before the getters
					// read it.
					packet.setIndex(i);
					// Only rows whose code type passes isFutureType are kept. The others are
					// skipped.
					if (CommonUtils.isFutureType(packet.getCodeType())) {
						Stock optionStock = new Stock();
						optionStock.setCode(packet.getCode());
						optionStock.setCodeType(packet.getCodeType());
						optionStock.setStockName(packet.getStockName());
						list.add(optionStock);
					}
				}
				callback.onSearchSuccess(list);
			}

			@Override
			public void onFailed(String msg) {}
		});
	}

	/**
	 * Dispatches network replies to the callbacks registered by event id.
	 */
	private static class ResponseHandler extends NetworkEventHandler {
		SparseArray<OptionCallback> callbacks = new SparseArray<>();

		@Override
		public void errorResult() {}

		void registerCallback(int eventId, OptionCallback callback) {
			callbacks.put(eventId, callback);
		}

		@Override
		public void hsHandleMessage(Message message) {
			INetworkEvent networkEvent = (INetworkEvent) message.obj;
			// A blank error number counts as success, the same as "0".
			if (CommonUtils.isBlank(networkEvent.getErrorNo()) || "0".equals(networkEvent.getErrorNo())) {
				OptionCallback callback = callbacks.get(networkEvent.getEventId());
				// An event id with no registered callback is ignored.
				if (callback == null) {
					return;
				}
				// 249：期权条件查询应答
				if (networkEvent.getFunctionId() == 249) {
					callback.onSuccess(new OptionSearchPacket(networkEvent.getMessageBody()));
				}
			} else {
				// On failure the server's error text goes to onFailed of the matching callback, if
				// one exists.
				if (callbacks.get(networkEvent.getEventId()) != null) {
					callbacks.get(networkEvent.getEventId()).onFailed(networkEvent.getErrorInfo());
				}
			}
		}
	}
}
