/*
 * Runs a stock search screen. Keywords go to StockSearchManager, which holds both handlers, and
 * searchHandler turns each message that carries a keyword into a search. Results pass through
 * stockResponse, which filters them and requests quotes; realtimeResponse then fills in the fields
 * and installs a new SearchStockAdapter. showSelectedStocks instead shows quoted history with a
 * footer that clears it. stockList is shared by these callbacks and the keyboard OK action, and
 * list changes are posted to searchHandler.
 */
package com.wellebex.quote.widget.searchstock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.common.base.INewSoftKeyboard;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.statistic.HsStatisticManager;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStockController {

	private Context context;
	/**
	 * Holds at most one entry, the latest request id with its keyword, because it is cleared
	 * before each put. It is also the lock used in search().
	 */
	private SparseArray<String> requestKeywords = new SparseArray<String>();
	private StockSearchManager requester;
	private LinearLayout container;
	private ListView listView;
	private TextView footerView;
	private INewSoftKeyboard keyboard;
	private List<Stock> selectedStocks = new ArrayList<Stock>();
	private int requestId;
	/**
	 * Only the reply for this keyword is passed on. The field is volatile because it is written in
	 * handleMessage and read inside response callbacks.
	 */
	private volatile String currentKeyword;
	private SearchStockAdapter adapter;
	private volatile boolean searching = false;
	private ArrayList<Stock> stockList;

	public SearchStockController(Context context, LinearLayout container,
			ListView listView, TextView footerView) {
		super();
		this.context = context;
		this.container = container;
		this.listView = listView;
		this.footerView = footerView;
		// Field initialisers run before the constructor body, so both handlers already exist when
		// passed here.
		requester = new StockSearchManager(context, searchHandler, adapterHandler);
	}

	public void search(String newText) {
		// The lock makes removing queued messages and posting the keyword one step for concurrent
		// callers.
		synchronized (requestKeywords) {
			searchHandler.removeMessages(-2);
			requester.postSearchKeyword(newText);
		}
	}

	public void showSelectedStocks() {
		// While adapter is null, adapterHandler does nothing.
		adapter = null;
		searching = true;
		// The callback reads selectedStocks when the reply arrives, so a reply after this method
		// returns sees the list assigned from requester.getStocks() below.
		requester.loadHistoryQuotes(new IQuoteResponse<List<Realtime>>() {
			@Override
			public void onResponse(QuoteResult<List<Realtime>> result) {
				if (selectedStocks.size() > 0) {
					stockList = new ArrayList<Stock>();
					// The order follows selectedStocks, and stocks with no quote of the same code
					// type and code are dropped. Example: history [A, B] with a quote only for B
					// gives [B].
					for (int i = 0; i < selectedStocks.size(); i++) {
						Stock stock = selectedStocks.get(i);
						for (Realtime realtime : result.getData()) {
							if (realtime.getCodeType() == stock.getCodeType()
									&& TextUtils.equals(realtime.getCode(),
											stock.getCode())) {
								stock.setStockName(realtime.getStockName());
								stock.setStockNameLong(realtime
										.getCodeNameLong());
								stock.setSpecialMarker(realtime
										.getSpecialMarker());
								stock.setNewPrice(realtime
										.getNewPrice());
								stock.setPrevClosePrice(realtime
										.getPrevClosePrice());
								stock.setPrevSettlementPrice(realtime
										.getPrevSettlementPrice());
								stockList.add(stock);
							}
						}
					}
					adapter = new SearchStockAdapter(
							context,
							new ArrayList<Stock>(stockList),
							stockList,
							searchHandler, requester);

					if (listView != null) {
						searchHandler.post(new Runnable() {

							@Override
							public void run() {
								// 先删后加
								listView.removeFooterView(footerView);
								listView.setAdapter(null);
								SkinManager.getInstance().refreshView(footerView);
								listView.addFooterView(footerView);
								listView.setAdapter(adapter);
								footerView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The footer clears the search history list.
										ConfigManager2.getInstance()
												.getLocalStorage()
												.clearHistory();
										// The in-memory selection is cleared along with the stored
										// history, then the footer and rows are removed.
										selectedStocks.clear();
										listView.removeFooterView(footerView);
										listView.setAdapter(null);
									}
								});
							}
						});
					}

				} else {
					searchHandler.post(new Runnable() {
						@Override
						public void run() {
							listView.setAdapter(null);
						}
					});
				}
			}
		});

		selectedStocks = requester.getStocks();
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
	}

	public void setKeyboard(INewSoftKeyboard keyboard) {
		this.keyboard = keyboard;
		this.keyboard.setActionListener(new INewSoftKeyboard.KeyBoardActionListener() {

			@Override
			public void onTouchListener(View v, MotionEvent event) {
			}

			@Override
			public boolean onInputTextListener(String text) {
				return false;
			}

			@Override
			public void onKeyboardVisibleChange(boolean visible) {
			
			}

			@Override
			public void onSpecialKeyClick(int keycode) {
				
			}

			@Override
			public void onOkClick(boolean isAuto) {
				// Only an automatic OK chooses a stock: the first entry of the latest stockList,
				// if there is one.
				if(isAuto){
					if(requester!=null&&stockList!=null&&stockList.size()>0){
						requester.finishWithStock(stockList.get(0));
					}
				}
			}

		});
	}

	private IQuoteResponse<List<Realtime>> realtimeResponse = new IQuoteResponse<List<Realtime>>() {

		@Override
		public void onResponse(QuoteResult<List<Realtime>> result) {
			// A failed quote reply leaves the list as it is.
			if (result.getErrorNo() != 0) {
				return;
			}

			
			List<Realtime> data = result.getData();
			
				for(int i = 0; i < stockList.size(); i++) {
					Stock stock = stockList.get(i);
					// List.indexOf calls stock.equals on each Realtime, so matching depends on
					// Stock.equals accepting a Realtime. Unmatched stocks keep their old fields.
					int indexOf = data.indexOf(stock);
					if(indexOf != -1) {
						Realtime rt = data.get(indexOf);
						stock.setSpecialMarker(rt.getSpecialMarker());
						stock.setStockName(rt.getStockName());
						stock.setStockNameLong(rt.getCodeNameLong());
						stock.setNewPrice(rt.getNewPrice());
						stock.setPrevClosePrice(rt.getPrevClosePrice());
						stock.setPrevSettlementPrice(rt.getPrevSettlementPrice());
					}
				}
				
				if (stockList!=null&&stockList.size() != 0 && listView!=null) {
					// This local adapter leaves the adapter field, which is used by
					// adapterHandler, unchanged.
					final SearchStockAdapter adapter = new SearchStockAdapter(
							context,
							new ArrayList<Stock>(stockList),
							stockList,
							searchHandler, requester);
					searchHandler.post(new Runnable() {

						@Override
						public void run() {
							listView.setAdapter(adapter);
							
						}
					});
				}
		}
	};


	private IQuoteResponse<List<Stock>> stockResponse = new IQuoteResponse<List<Stock>>() {

		@Override
		public void onResponse(QuoteResult<List<Stock>> result) {
			List<Stock> rawData = result.getData();
			ArrayList<Stock> originData = new ArrayList<Stock>(rawData);
			if (originData.isEmpty()) {
				searchHandler.post(new Runnable() {
					@Override
					public void run() {
						container.setVisibility(View.VISIBLE);
						listView.setAdapter(null);
					}
				});
			} else {
				stockList = new ArrayList<Stock>();
				for (Stock stock : originData) {
					
					// With "0", bond codes are deduplicated; with "1", every result is kept; with
					// any other value, none is kept.
					if(ConfigManager2.getInstance()
							.getPreferences()
							.getString("show_all_hkcode").equals("0")) {
						
						boolean shouldAdd = true; 	//是否应该添加到列表中						
						if(CommonUtils.isBondCode(stock)){
							for(int i = 0; i < stockList.size(); i ++){
								CodeInfo tmpStock = stockList.get(i);
								// A duplicate replaces the kept entry if its type passes
								// isType9728, or if it passes isType9984 and the kept entry's type
								// is not isSpecialMarket. Otherwise it is dropped.
								if(CommonUtils.isBondCode(tmpStock) && tmpStock.getCode().equals(stock.getCode())) {
									shouldAdd = false;
								
									//同代码时按市场类型决定保留哪一条
									if(CommonUtils.isType9728(stock.getCodeType())){
										stockList.set(i, stock);
									} else if( CommonUtils.isType9984(stock.getCodeType()) && !CommonUtils.isSpecialMarket(tmpStock.getCodeType())){
										stockList.set(i, stock);
									}
									break;
								}
							}
						}
						
						if(shouldAdd) {
							stockList.add(stock);
						}
					} else if(ConfigManager2.getInstance()
							.getPreferences()
							.getString("show_all_hkcode").equals("1")) {
						stockList.add(stock);
					}
					
					// A single result is chosen at once, even if the filter dropped it, and no
					// quotes are requested.
					if (originData.size() == 1) {
						 requester.finishWithStock(stock);
						 return;
					}

				}
				
				// If the filter removed everything, the list is cleared and no quote request is
				// sent.
				if (stockList.isEmpty()) {
					searchHandler.post(new Runnable() {
						@Override
						public void run() {
							listView.setAdapter(null);
						}
					});
					return;
				}
				List<Stock> requestList = new ArrayList<Stock>(); 
				requestList.addAll(stockList);
				// 请求的行情字段
				int[] fields = { 1, -9, 49, 2, 77 };
				requester.sendQuoteFields(requestList, fields, realtimeResponse);
			}
		}
	};
	private Handler searchHandler = new Handler() {
		private Object lock = new byte[0];

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				return;
			}
			final String value = (String) msg.obj;
			// Setting currentKeyword before sending means a late reply for an earlier keyword is
			// dropped. Example: "60" then "600" is dispatched, and a late "60" reply fails the
			// equals check.
			currentKeyword = value;
			requestId = requester.searchStocks(value, new IQuoteResponse<List<Stock>>() {
				@Override
				public void onResponse(QuoteResult<List<Stock>> result) {
					if (TextUtils.equals(value, currentKeyword)) {
						stockResponse.onResponse(result);
					}
				}
			});
			requestKeywords.clear();
			requestKeywords.put(requestId, value);
			
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("param1", value);
			HsStatisticManager.getInstance().onEvent(context, 20006, parms);
		};
	};

	private Handler adapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj == null) {
				return;
			}
			// Only a message with what 1 and an obj reinstalls the history adapter from
			// showSelectedStocks.
			if (msg.what == 1) {
				if (listView == null || adapter == null) {
					return;
				}

				this.post(new Runnable() {
					@Override
					public void run() {
						listView.setAdapter(adapter);
					}
				});
			}
		}
	};
}
