/*
 * Shows a stock header and an intraday trend chart for one stock, driven through setTag. A null
 * tag clears both views, a Stock selects that stock and requests quote data, and a
 * QuotePushDataModel forwards push updates. The quote response is posted to the UI thread and
 * applied only if the same Stock object is still selected. It then writes the name, previous close
 * and new price into that Stock and refreshes both views. lock guards the stock field across these
 * paths, and the chart reports its average price back through messageHandler.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.QuoteComboData;
import com.wellebex.quote.base.QuoteComboResponse;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.base.model.Realtime;
import com.wellebex.quote.base.model.TrendDataModel;
import com.wellebex.quote.widget.trend.FenshiView;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.factory.TradeRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易通分时图
 */
public class TradeFenshiChartView extends LinearLayout {

	private TradeQuoteObjectStockView stockView;
	
	private FenshiView trendView;
	
	/**
	 * Java monitors are reentrant, so applyQuote can call the locked packet setters while the
	 * response runnable already holds this lock.
	 */
	private final Object lock = new Object();
	private Stock stock = null;
	
	private TextView averagePriceView;
	
	private boolean hasAutoData = true;

	
	
	public TradeFenshiChartView(Context context){
		super(context);
		
        initViews();
	}
	
	public TradeFenshiChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}
	
	@Override
	public void setTag(Object obj) {
		super.setTag(obj);
		if (obj == null) {
			stockView.clearView();
			trendView.clearData();
		} else if (obj instanceof Stock) {
			setStock((Stock) obj);
		} else if (obj instanceof QuotePushDataModel) {
			setAutoData((QuotePushDataModel) obj);
		}
	}

	private void initViews() {
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(this.getResources().getColor(R.color.skin_c8_background_block));
		inflate(getContext(), R.layout.trade_fenshi_chart_view, this);
		stockView = (TradeQuoteObjectStockView) this.findViewById(R.id.trade_quote_object_stock_view);
		averagePriceView = (TextView) findViewById(R.id.average_price);
		trendView = (FenshiView) this.findViewById(R.id.fenshi);
		trendView.setShowAmountText(false);
		trendView.setMsgHandler(messageHandler);
	}

	private void setStock(Stock stock) {
		synchronized (lock) {
			this.stock = stock;
			if (this.stock != null) {
				stockView.setCodeInfo(this.stock);
				trendView.setStock(this.stock);
				subscribeQuote();
			} else {
				// With a null stock, setCodeInfo(null) resets the header, the average shows "--",
				// and no request is sent.
				stockView.setCodeInfo(this.stock);
				averagePriceView.setText("--");
				
			}

		}
	}
	
	private void applyQuote(QuoteResult<QuoteComboData<Realtime, TrendDataModel, Object>> response) {
		// A nonzero error code or missing realtime data leaves the views as they are. Trend data
		// is passed on even when null.
		if (response.getErrorNo() != 0) {
			return;
		}
		final Realtime realtime = response.getData().getData1();
		final TrendDataModel trendData = response.getData().getData2();
		if (realtime == null) {
			return;
		}
		
		stock.setStockName(realtime.getStockName());
		stock.setPrevClosePrice(realtime.getPrevClosePrice());
		stockView.setPreClosePrice(realtime.getPrevClosePrice());
		trendView.setStock(stock);
		
		// For future types, the header shows the previous settlement price in place of the
		// previous close.
		if (CommonUtils.isFutureType(stock.getCodeType())) {
			stock.setPrevSettlementPrice(realtime.getPrevSettlementPrice());
			stockView.setPreClosePrice(realtime.getPrevSettlementPrice());
		}

		setRealTimePacket(realtime);
		setQuoteTrendPacket(trendData);
	}
    /**
     * Created without a Looper argument, this handler uses the looper of the thread that builds
     * the view. Only message code 990 from the chart is handled.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 990:
                    Bundle bundle = msg.getData();
                    String averageString = bundle.getString("fenshi_average_price");
                    float prevClosePrice = bundle.getFloat("prevClosePrice");
                    if (averagePriceView != null) {
                        // A null average shows "--". A zero or unparsable average (parseFloat
                        // falls back to 0) shows the previous close formatted for the current
                        // stock.
                        if (averageString == null) {
                        	averagePriceView.setText("--");
                        	averagePriceView.setTextColor(-6579300);
                        } else {
                            float averagePrice = ParseUtils.parseFloat(averageString, 0.0F);
                            if(averagePrice==0f){
                            	averagePriceView.setText(StockFormatter.formatByCode(stock, prevClosePrice));
                            }else{
                            	averagePriceView.setText(averageString);
                            }
                            
                        }
                    }
                    break;
            }
        }
    };
	
	private void setQuoteTrendPacket(TrendDataModel trend) {
		synchronized (lock) {
			if (stock == null) {
				return;
			}
			
			if (trendView != null) {
				trendView.setStock(stock);
				trendView.setTrendData(trend);
				trendView.refresh();
			}
		}
	}
	
	//将实时数据的值赋值到stock和stockView上
	private  void setRealTimePacket(Realtime realtime) {
		synchronized(lock) {
	    	if(stock == null||realtime==null) {
	    		return;
	    	}

	    	stock.setNewPrice(realtime.getNewPrice());
	    	stock.setAnyPersent(null);
	    	stockView.setData(realtime);
		}
	}
	
	private void setAutoData(QuotePushDataModel pushData) {
		synchronized (lock) {
			// Push data is ignored until a stock has been selected.
			if (stock == null || pushData == null) {
				return;
			}
			if(hasAutoData==false){
				hasAutoData = true;
			}
			if (stockView != null) {
				stockView.setAutoPushData(pushData);
			}
			if (trendView != null) {
				trendView.setAutoData(pushData);
			}
		}
	}
	
	//请求行情数据
	private void subscribeQuote() {
		synchronized (lock) {
			if (stock == null) {
				return;
			}
			
			List<Integer> list = getQuoteFieldIds(stock);
			int[] ids = new int[list.size()];
			for(int i=0;i<list.size();i++) {
				ids[i] = list.get(i);
			}
			// The selected Stock is captured so the response can be checked against it by
			// identity. If another stock was selected in the meantime, the response is dropped.
			final Stock requested = stock;
			TradeRequests.sendQuoteCombo(stock, ids, new QuoteComboResponse<Realtime, TrendDataModel, Object>() {

				@Override
				public void onResponse(final QuoteResult<QuoteComboData<Realtime, TrendDataModel, Object>> response) {
					// The result is applied through post(), so it runs on the UI thread, and only
					// while the requested stock is still shown.
					post(new Runnable() {

						@Override
						public void run() {
							synchronized (lock) {
								if (stock == requested) {
									applyQuote(response);
								}
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Builds the requested field ids: a common base set, one of two ids depending on isStockB,
	 * then extras by type. The outer condition is false only when codeInfo counts as both stock
	 * and bond. Future types add one id, isHK2SH codes add eleven, and others add two.
	 */
	private List<Integer> getQuoteFieldIds(CodeInfo codeInfo){
		List<Integer> list = new ArrayList<Integer>();
		list.add(Integer.valueOf(2));
		list.add(Integer.valueOf(3));
		list.add(Integer.valueOf(4));
		list.add(Integer.valueOf(5));
		list.add(Integer.valueOf(8));
			
		list.add(Integer.valueOf(41));
		list.add(Integer.valueOf(1));
		list.add(Integer.valueOf(77));
		IQuoteToolkit toolKit = QuoteManager.getTool();
		if(toolKit.isStockB(codeInfo)) {
			list.add(Integer.valueOf(12));
		} else {
			list.add(Integer.valueOf(14));
		}
		if (!toolKit.isStock(codeInfo) || !toolKit.isBond(codeInfo)) {
			if(CommonUtils.isFutureType(codeInfo.getCodeType())) {
				list.add(Integer.valueOf(117));
			} else {
				if (toolKit.isHK2SH(codeInfo)) {
					list.add(6);
					list.add(8);
					list.add(120);
					list.add(40);
					list.add(31);
					
					list.add(41);
					list.add(17);
					list.add(121);
					list.add(44);
					list.add(42);
					list.add(18);
					
				} else {
					list.add(Integer.valueOf(40));
					list.add(Integer.valueOf(7));
				}
			}
		}
		return list;
	}
}
