/*
 * Fetches a stock's trade records, cost prices and dated trade history over the network and caches
 * them per stock inside the current client session, for the K-line chart. Each public request
 * method first makes sure the stock's exchange type is known. If it is not, the method sends a
 * lookup, and when the reply reaches networkHandler, retryRequest re-runs the request that is
 * waiting. Replies are parsed into the stock's cache entry, and listener is notified as records or
 * cost prices arrive. The fields stock, listener and stockCaches are shared by all requests, so
 * the handler and the getters work on the stock of the most recent request.
 */
package com.wellebex.common.utils.business;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.armo.sdk.common.busi.macs.ExchangeStockQuery;
import com.wellebex.armo.sdk.common.busi.trade.ColumnIndexBusiness;
import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.ClientSession;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.TimeEntry;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.network.NetworkEventHandler;
import com.wellebex.common.network.RequestHelper;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 行情数据管理 
 *
 */
public class KlineDataManager 
{

	/**
	 * Shared instance created when the class loads and returned by getInstance; the public
	 * constructor still allows separate instances, each with its own state.
	 */
	private static KlineDataManager instance = new KlineDataManager();

	/**
	 * 股票代码与交易所类别对应Map
	 */
	private HashMap<Stock, String> exchangeTypes = new HashMap<Stock, String>();

	/**
	 * 当有数据时的回调
	 */
	private OnDataCompletedListener listener;
	
	/**
	 * 交易请求时的请求ID（-1402 表示市场类别已知，无需等待）
	 */
	private int tradeRequestId = -1402;

	/**
	 * 历史数据请求时的请求ID
	 */
	private int historyRequestId = -1402;
	
	/**
	 * 点位数据请求时的请求ID
	 */
	private int pointsRequestId = -1402;
	
	/**
	 * Stock of the most recent request; the network handler and the getters read and write the
	 * cache entry of this stock.
	 */
	private Stock stock;
	
	/**
	 * K图点位缓存数据
	 */
	private HashMap<Stock, StockCache> stockCaches = new HashMap<Stock, StockCache>();
	
	/**
	 * Session attribute key under which getOrCreateCache keeps the Stock-to-StockCache map, so
	 * cached data stays with the session object.
	 */
	private final String klinePointsKey = "klinePoints";
	
	/**
	 * 点位查询的日期区间个数
	 */
	private final int historyCount = 6;
	
	/**
	 * 最多请求的日期区间个数
	 */
	private final int pointCount = 3;

	public KlineDataManager()
	{

	}

	public static KlineDataManager getInstance()
	{
		return instance;
	}

	@SuppressLint("HandlerLeak")
	private NetworkEventHandler networkHandler = new NetworkEventHandler() 
	{
		@Override
		protected void netWorkError(INetworkEvent event) {

		}

		@Override
		public void errorResult() {

		}

		@Override
		public void hsHandleMessage(Message msg) {

			if(msg.obj == null) {return;}
			
			if(msg.obj instanceof INetworkEvent)
			{
				INetworkEvent event = (INetworkEvent) msg.obj;
				switch(event.getFunctionId())
				{
				// Reply to the lookup sent by sendSubscribe. A row matches when its code is equal
				// and the high byte of its type equals the stock's (mask 0xFF00, so 0x1101 and
				// 0x11A2 match). Once a type is stored, the request that was waiting is sent
				// again.
				case 217:
				{
					ExchangeStockQuery query = new ExchangeStockQuery(event.getMessageBody());
					if(stock == null) {return;}
					for(int i = 0; i < query.getRowCount(); i ++) {
						query.setIndex(i);
						if(stock.getCode().equals(query.getStockCode()) 
								&& ((stock.getCodeType() & 0xFF00) == (query.getStockTypeValue() & 0xFF00))) {
							exchangeTypes.put(stock, query.getExchangeType());
						}
					}
					if(exchangeTypes.containsKey(stock)) {
						retryRequest(stock, event.getEventId());
					}
				}
				break;
				// 交易
				case 402:
				{
					BizDataPacket packet = new BizDataPacket(event.getMessageBody());
					packet.beforeFirst();
					if(packet.getRowCount() > 0)
					{
						// 解析交易数据
						parseTrades(packet);
					}
					
				}
				break;
				// 成本价
				case 403:
				{
					BizDataPacket packet = new BizDataPacket(event.getMessageBody());
					if(packet.getRowCount() > 0)
					{
						while(packet.moveNext())
						{
							// Cost prices are keyed by stock_code; the entry for stock exists
							// because every request method calls getOrCreateCache before sending.
							stockCaches.get(stock).costPrices.put(packet.getString("stock_code"), packet.getString("cost_price"));
						}
						
						// 回调
						if(listener != null)
						{
							listener.onComplete();
						}
					}
					
				}
				break;
				// 按日期区间的交易记录
				case 411:
				{
					BizDataPacket packet = new BizDataPacket(event.getMessageBody());
					// The finished date window is removed first, so a later requestKlinePoints
					// call moves on to the windows that remain. History replies share case 411,
					// but their id matches no window, so nothing is removed for them.
					removePointById(event.getEventId());
					if(packet.getRowCount() > 0)
					{
						// 解析交易数据
						parseTrades(packet);
					}
				}
				break;
	            default:
	                break;
				}
			}
		}

		@Override
		public void error(INetworkEvent event) {
			// A failed request also drops its date window, so it is not sent again until the list
			// empties and initPointDates rebuilds it.
			removePointById(event.getEventId());
		}

		
	};
	
	/**
	 * 请求交易记录及成本价数据
	 */
	public void requestTrades(Stock stock, OnDataCompletedListener listener)
	{
		// listener and stock are set before the session check, so they change even when nothing is
		// sent.
		this.listener = listener;
		this.stock = stock;
    	ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    	if(session == null) {
    		return;
    	}
		// stockCaches is replaced by the session's map on every request, which also creates an
		// entry for stock if it has none.
		stockCaches = getOrCreateCache(session, stock);

		// 先查询股票的市场类别
		tradeRequestId = sendSubscribe(stock);
		
		// -1402 from sendSubscribe means the exchange type is cached. Otherwise the lookup id is
		// kept, and retryRequest re-enters this method when the 217 reply matches it.
		if(tradeRequestId == -1402) {
			// 有类别后再查询对应的交易记录
			BizDataPacket packet = new BizDataPacket(103, 402);
			// Margin sessions use 112 in place of 103; option sessions send nothing.
			if(session.isMargin())
			{
				packet = new BizDataPacket(112, 402);
			}
			else if(session.isOption())
			{
				return;
			}
			
			
			// 股票代码 
			packet.insertString("stock_code", stock.getCode());
			// 交易所类型 
			packet.insertString("exchange_type", exchangeTypes.get(stock));
			// 请求条数
			packet.insertString("request_num", "1000");
			
			RequestHelper.sendRequest(packet, networkHandler);
			
			// 发送成本价查询
			
			ColumnIndexBusiness business = new ColumnIndexBusiness(103, 403);
			if(session.isMargin())
			{
				business = new ColumnIndexBusiness(112, 403);
			}
			else if(session.isOption())
			{
				return ;
			}
			
			// 股票代码 
			business.insertString("stock_code", stock.getCode());
			// 交易所类型 
			business.insertString("exchange_type", exchangeTypes.get(stock));
			// 预留字段
			business.insertString("position_str", "");
			
			// The reply to this query is handled under case 403 and fills StockCache.costPrices.
			RequestHelper.sendRequestWithOptions(business, networkHandler, false);
		}
	}
	
	/**
     * 请求历史数据
     */
	public void requestHistory(Stock stock)
	{
		this.stock = stock;
    	ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    	if(session == null) {
    		return;
    	}
		stockCaches = getOrCreateCache(session, stock);

		// 先查询股票的市场类别
		historyRequestId = sendSubscribe(stock);
		
		if(historyRequestId == -1402) {
		
			// 日期区间：昨天往前七天
			long currTime = System.currentTimeMillis();
		    Date date = new Date(currTime);
		    SimpleDateFormat df = null;
		    Calendar cal = Calendar.getInstance();
		    cal.setTime(date);
		    df = new SimpleDateFormat("yyyyMMdd");
		    cal.add(Calendar.DATE, -1);
		    String endDate = df.format(new Date(cal.getTimeInMillis()));
		    cal.add(Calendar.DATE, -7);
		    String startDate = df.format(new Date(cal.getTimeInMillis()));
			
			TradeBusiness business = new TradeBusiness(103, 411);
			if(session.isMargin())
			{
				business = new TradeBusiness(112, 411);
			}
			else if(session.isOption())
			{
				return;
			}
			// 开始日期
			business.insertString("start_date", startDate);
			// 结束日期 
			business.insertString("end_date", endDate);
			// 证券代码 
			business.insertString("stock_code", stock.getCode());
			// 请求条数 
			business.insertString("request_num", "1000");

			// The returned id is not stored, so the 411 reply to this request removes no date
			// window.
			RequestHelper.sendRequest(business, networkHandler);
		}
	}
	
    /**
     * 请求K图点位数据
     */
    public void requestKlinePoints(Stock stock)
    {
    	this.stock = stock;
    	ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    	if(session == null) {
    		return;
    	}
		stockCaches = getOrCreateCache(session, stock);

		// 先查询股票的市场类别
		pointsRequestId = sendSubscribe(stock);
		
		if(pointsRequestId == -1402) {
			
			initPointDates();
			
			if(stockCaches.get(stock).points == null || stockCaches.get(stock).points.isEmpty())
			{
				return;
			}
			
			// Each call sends at most pointCount (3) of the historyCount (6) windows, always the
			// first ones still listed. Each window keeps its request id so that its reply or error
			// can remove it.
			for(int i = 0; i < pointCount && i < stockCaches.get(stock).points.size(); i ++)
			{
				DateRequest dr = stockCaches.get(stock).points.get(i);
				TradeBusiness business = new TradeBusiness(103, 411);
				if(session.isMargin())
				{
					business = new TradeBusiness(112, 411);
				}
				else if(session.isOption())
				{
					return;
				}
				// 开始日期
				business.insertString("start_date", dr.startDate);
				// 结束日期 
				business.insertString("end_date", dr.endDate);
				// 证券代码 
				business.insertString("stock_code", stock.getCode());
				// 请求条数 
				business.insertString("request_num", "1000");
	
				dr.requestId = RequestHelper.sendRequest(business, networkHandler);
			}
		}
    }
    
    /**
     * 初始化K图点位时间
     */
    private void initPointDates()
    {
    	ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    	if(session == null)
    	{
    		stockCaches.clear();
    		return;
    	}
    	
		// Windows are built only when none remain; while any are still listed, the existing ones
		// are kept.
		if(stockCaches.get(stock).points == null || stockCaches.get(stock).points.isEmpty())
		{
			stockCaches.get(stock).points = new ArrayList<DateRequest>();
			
			long currTime = System.currentTimeMillis();
	        Date date = new Date(currTime);
	        SimpleDateFormat df = null;
	        Calendar cal = Calendar.getInstance();
	        cal.setTime(date);
	        df = new SimpleDateFormat("yyyyMMdd");
	        
			// Steps back from today D in 31-day strides, each window covering 30 days: window i
			// ends at D-1-31i and starts at D-31-31i. For example, window 0 runs from D-31 to D-1,
			// and window 1 from D-62 to D-32.
			for(int i = 0; i < historyCount; i ++)
			{
		        cal.add(Calendar.DATE, -1);
		        String endDate = df.format(new Date(cal.getTimeInMillis()));
		        cal.add(Calendar.DATE, -30);
		        String startDate = df.format(new Date(cal.getTimeInMillis()));
		        DateRequest item = new DateRequest();
		        item.startDate = startDate;
		        item.endDate = endDate;
				stockCaches.get(stock).points.add(item);
			}
		}
    }
    
    /**
     * 市场类别返回后重新发起对应的请求
     * @param eventId 请求的ID
     */
    private void retryRequest(Stock stock, int eventId)
    {
		// The stored ids are overwritten on each call, so only the latest lookup of each kind is
		// matched; an id matching none of the three re-runs nothing.
		if(eventId == tradeRequestId) 
		{
			requestTrades(stock, listener);
		} 
		else if(eventId == historyRequestId)
		{
			requestHistory(stock);
		} 
		else if(eventId == pointsRequestId)
		{
			requestKlinePoints(stock);
		}
    }
    
    /**
     * 查询股票的市场类别
     * @return 类别已知时返回 -1402，否则返回查询请求的ID
     */
    private int sendSubscribe(Stock stock) {
    	
    	// 先查询市场类别

		String type = exchangeTypes.get(stock);
		// A cached non-blank type returns -1402 at once, so callers send their real requests
		// without waiting.
		if(!CommonUtils.isBlank(type)) {
			return -1402;
		}

		// Otherwise asks for up to 20 rows by code and code type and returns the id NetworkClient
		// assigns, which callers keep to match the 217 reply.
		ExchangeStockQuery query    = new ExchangeStockQuery();
		query.setCode(stock.getCode());
		query.setType(stock.getCodeType());
		query.setCount(20);
		return NetworkClient.sendBizPacket(query, networkHandler);
    }
    
    /**
     * 根据事件ID，移除K图点位相应项
     */
    private void removePointById(int eventId)
    {
    	if(stockCaches.get(stock).points == null)
    	{
    		return;
    	}
    	// The loop returns right after the first removal, so the for-each iterator is never
    	// advanced after the list has changed.
    	for(DateRequest dr : stockCaches.get(stock).points) {
    		if(dr.requestId == eventId) {
    			stockCaches.get(stock).points.remove(dr);
    			return;
    		}
    	}
    }
    
    /**
     * 解析交易相关的数据
     */
    private void parseTrades(BizDataPacket packet)
    {
    	
    	// The cursor is rewound so rows are read from the start, even when the caller has already
    	// moved it.
    	packet.beforeFirst();

		while (packet.moveNext()) // 每行记录 
		{

			TimeEntry record = new TimeEntry();
			record.time = packet.getString("business_time");
			record.bizType = packet.getString("business_price");
			record.date = packet.getString("date");
			String code = packet.getString("stock_code");
			record.code = code;
			
			// Rows with a blank code, an unusable time, or an entrust_bs other than 1 or 2 are
			// dropped.
			if(TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) 
			{
				continue;
			}
			
			if(!isValidTrade(record))
			{
				continue;
			}

			String exc = packet.getString("exchange_type");
			if (TextUtils.isEmpty(exc)) 
			{
				record.name = "";
			}
			else
			{
				// name holds the exchange type; together with code, it is what isSameTrade
				// compares.
				record.name = packet.getString("exchange_type");
			}

			// 买：entrust_bs=1，卖：entrust_bs=2
			if(packet.getString("entrust_bs").equals("1"))
			{
				record.status = "B";
				record.remark = "B";
			}
			else if(packet.getString("entrust_bs").equals("2"))
			{
				record.status = "S";
				record.remark = "S";
			}
			else
			{
				continue;
			}
			
			ArrayList<TimeEntry> buyRecords;
			// Both maps are keyed by the row's date, and each list is created the first time its
			// date appears.
			if(stockCaches.get(stock).buyRecords.containsKey(record.date))
			{
				buyRecords = stockCaches.get(stock).buyRecords.get(record.date);
			}
			else
			{
				buyRecords = new ArrayList<TimeEntry>();
				stockCaches.get(stock).buyRecords.put(record.date, buyRecords);
			}
			
			ArrayList<TimeEntry> sellRecords;
			if(stockCaches.get(stock).sellRecords.containsKey(record.date))
			{
				sellRecords = stockCaches.get(stock).sellRecords.get(record.date);
			}
			else
			{
				sellRecords = new ArrayList<TimeEntry>();
				stockCaches.get(stock).sellRecords.put(record.date, sellRecords);
			}
			
			// Every kept row goes into both maps. The sell map merges opposite sides traded in the
			// same minute. The buy map keeps one entry per code and exchange type per date.
			mergeTradeRecord(sellRecords, record);
			addTradeRecord(buyRecords, record);
		}
    }
    
    /**
     * 合并交易记录
     */
    private void mergeTradeRecord(ArrayList<TimeEntry> sellRecords, TimeEntry record)
    {
    	// 合并
		boolean isMerge = false;
		for (TimeEntry old : sellRecords) 
		{
			// An older record for the same code and exchange with the other side (B vs S), whose
			// time has the same first four characters (hour and minute in HHmmss), is marked T,
			// and the new record is not added. For example, B at 100512 followed by S at 100548
			// leaves one T. Every such older record is marked, not only the first.
			if (isSameTrade(old, record)
					&& !old.remark.equals(record.remark)) 
			{
				if(old.time.substring(0, 4).equals(record.time.substring(0, 4)))
				{
					isMerge = true;
					old.remark = "T";
				}
			}
		}
		if (!isMerge) 
		{
			if (record != null)
			{
				sellRecords.add(record);
			}
		}
    }
    
    /**
     * 是否是有效的交易记录
     */
    private boolean isValidTrade(TimeEntry record) 
    {
		
    	if(CommonUtils.isBlank(record.time))
    	{
    		return false;
    	}
		
		// The hour and minute parts fall back to -1 when they cannot be parsed, which rejects the
		// row.
		int hourInt = ParseUtils.parseInt(record.getHourPart(), -1);
		int minuteInt = ParseUtils.parseInt(record.getMinutePart(), -1);
		if(hourInt < 0 || minuteInt < 0)
		{
			return false;
		}
		
		// Times before 09:25 are rejected; times from 09:25 to 09:29 are moved to 093000, so those
		// trades sit at the 09:30 point.
		if(hourInt == 9 & minuteInt < 25)
		{
			return false;
		}
		if(hourInt == 9 && minuteInt >= 25 && minuteInt < 30)
		{
			record.time = "093000";
		}

		return true;
	}
    
    /**
     * 添加交易记录
     */
    private void addTradeRecord(ArrayList<TimeEntry> buyRecords, TimeEntry record)
    {
		// 相同交易的不添加
		boolean exist = false;
		for (TimeEntry old : buyRecords) 
		{
			// The first record with the same code and exchange type absorbs the new one and
			// becomes T if its B/S status differs, so a date holds at most one such entry here.
			if (isSameTrade(old, record))
			{
				if(!old.status.equals(record.status))
				{
					old.status = "T";
				}
				exist = true;
				break;
			}
		}

		if(!exist)
		{
			if (record != null)
			{
				buyRecords.add(record);
			}
		}

		// The listener fires once per parsed row, not once per reply.
		if(listener != null)
		{
			listener.onComplete();
		}
    }
    
    /**
     * 判断是否相同交易
     */
	private boolean isSameTrade(TimeEntry a, TimeEntry b) {

		// Time and side are ignored; only code and exchange type (name) decide whether two records
		// count as the same trade.
		if(b.code.equals(a.code) && b.name.equals(a.name)) { 
			return true;  
		}
		return false;
	}
	
	/**
	 * 获取或创建点位缓存
	 */
	private HashMap<Stock, KlineDataManager.StockCache> getOrCreateCache(ClientSession session, 
			Stock stock)
	{
		// The map lives as a session attribute, so a new session starts with an empty cache. The
		// map is created on first use, and an empty StockCache is added for any stock not yet
		// seen.
		@SuppressWarnings("unchecked")
		HashMap<Stock, KlineDataManager.StockCache> attribute = (HashMap<Stock, KlineDataManager.StockCache>) session.getAttribute(klinePointsKey);
		if(attribute == null) {
			attribute = new HashMap<Stock, KlineDataManager.StockCache>();
			session.putAttribute(klinePointsKey, attribute);
		}
		if(!attribute.containsKey(stock))
		{
			attribute.put(stock, new StockCache());
		}
		return attribute;
	}
    
    public HashMap<String, ArrayList<TimeEntry>> getBuyRecords() {
    	
    	ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    	if(session == null) {
    		return null;
    	}
    	
    	// Returns the cache's own map for the last requested stock, so callers see later updates;
    	// returns null when there is no session or no entry.
    	if(stockCaches != null && stockCaches.containsKey(stock))
    	{
    		return stockCaches.get(stock).buyRecords;
    	}
    	else
    	{
    		return null;
    	}
	}
    
    public HashMap<String, ArrayList<TimeEntry>> getSellRecords() {
    	
    	ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    	if(session == null) {
    		return null;
    	}

    	if(stockCaches != null && stockCaches.containsKey(stock))
    	{
    		return stockCaches.get(stock).sellRecords;
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * 成本价信息
     */
    public HashMap<String, String> getCostPrices()
    {
    	ClientSession session = ConfigManager2.getInstance().getSessionManager().getCurrentSession();
    	if(session == null) {
    		return null;
    	}

    	if(stockCaches != null && stockCaches.containsKey(stock))
    	{
    		return stockCaches.get(stock).costPrices;
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * One date window for point queries; requestId links it to its 411 reply or error so that it
     * can be removed.
     */
    private class DateRequest
    {
    	String startDate;
    	String endDate;
    	int requestId;
    }
    
    /**
     * K图点位缓存项
     *
     */
    private class StockCache
    {
    	/**
    	 * 成本价
    	 */
    	HashMap<String, String> costPrices = new HashMap<String, String>();
    	
    	/**
    	 * 最近几个交易日
    	 */
    	ArrayList<DateRequest> points;
    	
    	/**
    	 * 买点
    	 */
    	HashMap<String, ArrayList<TimeEntry>> buyRecords = new HashMap<String, ArrayList<TimeEntry>>();
    	
    	/**
    	 * 卖点
    	 */
    	HashMap<String, ArrayList<TimeEntry>> sellRecords = new HashMap<String, ArrayList<TimeEntry>>();
    }

}
