/*
 * Base for tab pages that call onRefreshDue on a repeating timer that follows server time. On
 * resume it reads the interval from preferences and asks the server for the current time. When the
 * reply comes, it starts a chain of delayed runnables that move a local copy of the server clock
 * forward by one interval each time, and calls onRefreshDue only when that clock falls within
 * trading time. The same reply also starts a trading-day query, and its answer (function 306)
 * clears the timer when the market is not trading today. Pause increments a sequence number and
 * clears all callbacks, so a time reply that arrives late starts nothing.
 */
package com.wellebex.quote.market.tabpages;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.IQuoteResponse;
import com.wellebex.quote.base.QuoteResult;
import com.wellebex.quote.request.QuoteRequests;
import com.wellebex.quote.utils.QuoteTimeUtils;
import com.wellebex.quote.widget.tab.TabPage;
import com.wellebex.quote.widget.tab.TabViewPagerController;

import java.util.Calendar;
import java.util.Date;

public abstract class TimerTabPage extends TabPage{
	/**
	 * Delay between ticks in milliseconds, read again on every resume.
	 */
	private int refreshInterval;
	private int timeRequestSeq;
	/**
	 * Holds the server clock as the timer moves it forward; each tick reads and advances it.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Handler handler = new NetworkEventHandler(){
@Override
public void errorResult() {
	
}

		@Override
		public void hsHandleMessage(Message msg) {
			INetworkEvent event = (INetworkEvent) msg.obj;
			// trade day query: stop the timer when the market is not trading today
			if(event.getFunctionId() == 306) {
				BizDataPacket packet = new BizDataPacket(event.getMessageBody());
				String codeType = packet.getString("market_type");
				String istradeDay = packet.getString("istrade_day");
				QuoteMarket quoteMarket = new QuoteMarket();
				quoteMarket.setCodeType(ParseUtils.parseInt(codeType, 0));
				// A reply for a market other than getCodeType() is treated as a non-trading day.
				if (!quoteMarket.equals(getCodeType())) {
					istradeDay = null;
				}
				if (istradeDay == null ||!istradeDay.equals("true")) {
					// Removing every callback breaks the chain of scheduleRefresh runnables, so no
					// further refreshes happen until the next resume.
					handler.removeCallbacksAndMessages(null);
				}
			}
		}
		
	};
	protected TimerTabPage(Context context, TabViewPagerController controller) {
		super(context, controller);		
	}
	
	@Override
	protected void onPageResume(){
		super.onPageResume();
		fetchServerTime();
	}
	
	@Override
	protected void onPagePause(){
		super.onPagePause();
		timeRequestSeq++;
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * The next tick is posted before the trading-time check, so the chain keeps running outside
	 * trading hours and onRefreshDue simply is not called. For example, with a server time of
	 * 09:30:00 and an interval of 5000, the clock becomes 09:30:05, is checked right away, and the
	 * next tick runs about 5 s later with the clock at 09:30:10.
	 */
	private void scheduleRefresh(Date time){
		calendar.setTime(time);
		calendar.add(Calendar.MILLISECOND, refreshInterval);
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				scheduleRefresh(calendar.getTime());
			}
		}, refreshInterval);
		if (QuoteTimeUtils.isInTradingTime(calendar.getTime(), getCodeType(), 30)) {
			onRefreshDue();
		}
	}
	
	private void fetchServerTime(){
		refreshInterval = ConfigManager2.getInstance().getPreferences().getInt("refresh_time");
		final int seq = ++timeRequestSeq;
		QuoteRequests.queryQuoteTime(new CodeInfo("", getCodeType()), new IQuoteResponse<Long>() {
			@Override
			public void onResponse(QuoteResult<Long> result) {
				// When the reply carries an error, no timer is started for this resume.
				if (result.getErrorNo() != 0) {
					return;
				}
				// A reply that arrives after the page was paused starts nothing.
				if (seq != timeRequestSeq) {
					return;
				}
				// The server time arrives in seconds and is multiplied as a long to get Date
				// milliseconds.
				Date serverTime = new Date(result.getData() * 1000);
				scheduleRefresh(serverTime);
				// The trading-day reply is handled by hsHandleMessage through this handler.
				QuoteRequests.queryDayData(getCodeType().getCodeType(), serverTime, handler);
			}
		});
	}
	
	/**
	 * Subclasses may override this to time another market; the same value drives the time query,
	 * the trading-time check and the trading-day match.
	 */
	protected QuoteMarket getCodeType(){
		return new QuoteMarket(4352);
	}
	
	protected abstract void onRefreshDue();
}
