/*
 * Acts as a quote request and response for stock, index, futures, option and HK fields. The
 * no-argument constructor builds a FieldRequest sub-request whose code count and flag byte count
 * are mirrored into requestPacket, while the byte-array constructor decodes a reply. unpack wraps
 * the reply in a RecordSet and keeps its entries, and setIndex or selectCode then picks one
 * QuoteFieldParser as currentItem and loads its price format. Most getters read currentItem and
 * return a zero, empty or null default when nothing is selected, and several price values are
 * divided by priceUnit.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockInfoRecord;
import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.SessionQuoteCache;
import com.wellebex.armo.sdk.common.busi.quote.decode.QuoteFieldParser;
import com.wellebex.armo.sdk.common.busi.quote.decode.RecordSet;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.text.NumberFormat;
import java.util.List;

/**
 * 股票基础数据
 */
public class StockQuotePacket extends IndexedQuote implements HKStockFieldsPacket, FuturesFieldsPacket, StockOptionFieldsPacket, StockFieldsPacket, StockIndexFieldsPacket {
	/**
	 * A shared zero-length array.
	 */
	public static final byte[] EMPTY_BYTES = new byte[0];
	
	/**
	 * 调selectCode()时存储的CodeInfo
	 */
	protected CodeInfo codeInfo;
	
	/**
	 * 返回数据对象
	 */
	private RecordSet dataPacket = null;

	/**
	 * 请求数据报
	 */
	private FieldRequest request = null;

	/**
	 * 数据包中包含的数据列表
	 */
	private List<QuoteFieldParser> items = null;
	
	/**
	 * 当前选中的结果
	 */
	private QuoteFieldParser currentItem = null;
	
	/**
	 * 价格格式化用类
	 */
	private NumberFormat priceFormat = null;
	
	public int getCurrentSerial() {
		return currentItem==null?0:currentItem.getBoardLot();
	}

	/**
	 * Appends one flag byte to the sub-request and copies the sub-request's new byte count into
	 * requestPacket's flags, so the two stay in step. It does nothing when request is null, as
	 * after the byte-array constructor.
	 */
	public void setRequestFlag(byte requestFlag) {
		if(request == null){
			return;
		} 
		request.addField(requestFlag);
		requestPacket.setFlags((short) request.getByteCount());
	}

	@Override
	public void setIndex(int index) {
		// Calling this before unpack, or with a negative or out-of-range index, leaves the
		// previous selection and price format unchanged.
		if(items==null){
			return;
		}else if(index<0 || index>=items.size()){
			return;
		}else{
		    currentItem = items.get(index);
		    if(currentItem!=null){
		    	// priceFormat is assigned only here and in selectCode, so the Str getters that
		    	// format through it need one of these to have succeeded first.
		    	priceFormat = SessionQuoteCache.getPriceFormat(currentItem.getCodeInfo());
		    }
		}
	}

	public void addCodeInfo(CodeInfo info) {
		// Has the same effect as setCodeInfo3.
		setCodeInfo3(info);
	}

	public void setCodeInfo3(CodeInfo info) {
		// Null info or a missing request makes this a no-op. Otherwise the code is appended,
		// requestPacket's count is refreshed to the sub-request's total code count, and the code
		// is passed to setCodeInfo, so the last one added wins.
		if(info==null){
			return;
		}
		if(request == null){
			return;
		} 
		request.addCode(info);
		requestPacket.setCount((short) request.getCodeCount());
		setCodeInfo(info);
	}

	public void setRequestData(byte[] requestData) {
		// Hands a whole byte array to the sub-request rather than a single flag, then refreshes
		// requestPacket's flags to the sub-request's byte count; null input or a missing request
		// does nothing.
		if(requestData == null){
			return;
		}
		if(request == null){
			return;
		} 
		request.setBytes(requestData);
		requestPacket.setFlags((short) request.getByteCount());
	}

	public short getItemStatus() {
		return currentItem==null?0:currentItem.getPriceScale();
	}

	public boolean selectCode(CodeInfo info) {
		// Needs unpack to have run first, because dataPacket is used without a null check.
		// codeInfo and applyPriceUnit take info before the lookup, so they reflect it even when
		// the lookup fails and false is returned; in that case currentItem keeps its earlier
		// value.
		this.codeInfo = info;
		applyPriceUnit(info);
		QuoteFieldParser temp = dataPacket.find(info);
		if(temp!=null){
			currentItem = temp;
			priceFormat = SessionQuoteCache.getPriceFormat(currentItem.getCodeInfo());
			return true;
		}
		return false;
	}

	public short getItemFlags() {
		return currentItem==null?0:currentItem.getVolumeScale();
	}

	public int getItemNumber() {
		return currentItem==null?0:currentItem.getHoldingCount();
	}

	public short getItemKind() {
		return currentItem==null?0:currentItem.getExtFlag();
	}

	public String getItemText() {
		return currentItem==null?"":currentItem.getRawText();
	}

	public float getItemRatio() {
		// Dividing by priceUnit scales the raw figure, so a raw value of 1234 with a priceUnit of
		// 100 gives 12.34.
		return currentItem==null?0:(currentItem.getLimitRatio()/priceUnit);
	}

	@Override
	public float getBestBuyPrice(){
		return currentItem==null?0:(currentItem.getBestBuyPrice()/priceUnit);
	}

	@Override
	public String getBestBuyPriceStr() {
		// Formats through priceFormat, so this needs a prior successful setIndex or selectCode.
		return priceFormat.format(getBestBuyPrice());
	}

	@Override
	public long getBuyCount() {
		return currentItem==null?0:(currentItem.getUpdateTime());
	}

	@Override
	public float getBuySpead() {
		return currentItem==null?0:(currentItem.getMarketType()/priceUnit);
	}

	@Override
	public float getCapitalizationB() {
		return currentItem==null?0:(currentItem.getLastPrice());
	}

	@Override
	public float getCapitalizationCorporation() {
		return currentItem==null?0:(currentItem.getMidPrice());
	}

	@Override
	public float getCapitalizationEmployee() {
		return currentItem==null?0:(currentItem.getTurnover());
	}

	@Override
	public float getCapitalizationH() {
		return currentItem==null?0:(currentItem.getTurnoverRate());
	}

	@Override
	public float getCapitalizationInitiator() {
		return currentItem==null?0:(currentItem.getPeRatio());
	}

	@Override
	public float getCapitalizationNational() {
		return currentItem==null?0:(currentItem.getPbRatio());
	}

	@Override
	public float getCapitalizationPassA() {
		return currentItem==null?0:(currentItem.getDividend());
	}

	@Override
	public float getCapitalizationTotal() {
		return currentItem==null?0:(currentItem.getMarketValue());
	}

	@Override
	public CodeInfo getCodeInfo() {
		// Falls back to the code stored by selectCode when no item is selected.
		return currentItem!=null?currentItem.getCodeInfo():codeInfo;
	}

	@Override
	public float getCurrentClosePrice() {
		return currentItem==null?0:(currentItem.getPriority()/priceUnit);
	}

	@Override
	public String getCurrentClosePriceStr() {
		// Unlike the other Str getters, this one checks currentItem itself and returns "0" without
		// touching priceFormat when nothing is selected.
		return currentItem==null?"0":priceFormat.format(currentItem.getPriority()/priceUnit);
	}

	@Override
	public float getCurrentQuarter() {
		return currentItem==null?0:(currentItem.getFloatValue());
	}

	@Override
	public int getDataSize() {
		// Returns 0 until unpack has filled items.
		return (this.items==null)?0:items.size();
	}

	@Override
	public float getDownLimit() {
		return currentItem==null?0:(currentItem.getTotalShares());
	}

	@Override
	public float getFinanceAdjuperAssets() {
		return currentItem==null?0:(currentItem.getFloatShares());
	}

	@Override
	public float getFinanceAssetsYield() {
		return currentItem==null?0:(currentItem.getAvgPrice());
	}

	@Override
	public float getFinanceCapitalAccfund() {
		return currentItem==null?0:(currentItem.getPreSettle());
	}

	@Override
	public float getFinanceCapitalAssets() {
		return currentItem==null?0:(currentItem.getHighPrice());
	}

	@Override
	public float getFinanceCurrentAssets() {
		return currentItem==null?0:(currentItem.getLowPrice());
	}

	@Override
	public float getFinanceCurrentLiabilities() {
		return currentItem==null?0:(currentItem.getOpenPrice());
	}

	@Override
	public float getFinanceLaprofitLoss() {
		return currentItem==null?0:(currentItem.getClosePrice());
	}

	@Override
	public float getFinanceLongInvestment() {
		return currentItem==null?0:(currentItem.getUpperLimit());
	}

	@Override
	public float getFinanceMainIncome() {
		return currentItem==null?0:(currentItem.getSettlePrice());
	}

	@Override
	public float getFinanceMainProfit() {
		return currentItem==null?0:(currentItem.getPreOpenInterest());
	}

	@Override
	public float getFinanceOtherIncome() {
		return currentItem==null?0:(currentItem.getBidPrice1());
	}

	@Override
	public float getFinanceOtherProfit() {
		return currentItem==null?0:(currentItem.getBidPrice2());
	}

	@Override
	public float getFinancePartnerRight() {
		return currentItem==null?0:(currentItem.getBidPrice3());
	}

	@Override
	public float getFinancePartnerRightRatio() {
		return currentItem==null?0:(currentItem.getBidPrice4());
	}

	@Override
	public float getFinancePerAssets() {
		return currentItem==null?0:(currentItem.getBidPrice5());
	}

	@Override
	public float getFinancePerIncome() {
		return currentItem==null?0:(currentItem.getAskPrice1());
	}

	@Override
	public float getFinancePerUnpaid() {
		return currentItem==null?0:(currentItem.getAskPrice3());
	}

	@Override
	public float getFinancePerstockAccfund() {
		return currentItem==null?0:(currentItem.getAskPrice2());
	}

	@Override
	public float getFinanceRetainedProfits() {
		return currentItem==null?0:(currentItem.getAskPrice4());
	}

	@Override
	public float getFinanceScotProfit() {
		return currentItem==null?0:(currentItem.getAskPrice5());
	}

	@Override
	public float getFinanceTakingProfit() {
		return currentItem==null?0:(currentItem.getBidVolume1());
	}

	@Override
	public float getFinanceTotalAssets() {
		return currentItem==null?0:(currentItem.getBidVolume2());
	}

	@Override
	public float getFinanceTotalProfit() {
		return currentItem==null?0:(currentItem.getBidVolume3());
	}

	@Override
	public float getFinanceUnbodiedAssets() {
		return currentItem==null?0:(currentItem.getAskVolume1());
	}

	@Override
	public float getFinanceUnpaidProfit() {
		return currentItem==null?0:(currentItem.getAskVolume2());
	}

	@Override
	public float getFinanceYield() {
		return currentItem==null?0:(currentItem.getAskVolume3());
	}

	@Override
	public long getFiveDayVol() {
		return currentItem==null?0:(currentItem.getTotalVolume());
	}

	@Override
	public int getHand() {
		// With no item selected the default is 1 rather than 0.
		if(currentItem==null){
			return 1;
		}else{
			int ret = currentItem.getHandSize();
			// A zero hand size from the data is replaced by 100 when the item's market is 4096 and
			// by 1 otherwise; a hand size of 200, for example, is returned as is.
			if(ret == 0){
			    if(currentItem.getCodeInfo().getMarket()==4096){
				    ret = 100;
			    } else {
				ret = 1;
			    }
			}
			return ret;
		}
	}

	@Override
	public int getHighLimit() {
		return currentItem==null?0:(currentItem.getSequenceNo());
	}

	@Override
	public int getHisHigh() {
		return currentItem==null?0:(currentItem.getStatusCode());
	}

	@Override
	public int getHisLow() {
		return currentItem==null?0:(currentItem.getChannelId());
	}

	@Override
	public int getLowLimit() {
		return currentItem==null?0:(currentItem.getMarketId());
	}

	@Override
	public float getMaxPrice() {
		return currentItem==null?0:(currentItem.getBookLevel()/priceUnit);
	}

	@Override
	public String getMaxPriceStr() {
		return priceFormat.format(getMaxPrice());
	}

	@Override
	public float getMinPrice() {
		return currentItem==null?0:(currentItem.getDepth()/priceUnit);
	}

	@Override
	public String getMinPriceStr() {
		return priceFormat.format(getMinPrice());
	}

	@Override
	public float getMoney() {
		return currentItem==null?0:(currentItem.getWeightedPrice());
	}

	@Override
	public float getNationalDebtRatio() {
		return currentItem==null?0:(currentItem.getPriceStep());
	}

	@Override
	public float getNewPrice() {
		return currentItem==null?0:(currentItem.getLotSize()/priceUnit);
	}

	@Override
	public String getNewPriceStr() {
		return priceFormat.format(getNewPrice());
	}

	@Override
	public int getNominalFlat() {
		return currentItem==null?0:(currentItem.getDecimals());
	}

	@Override
	public int getNominalOpen() {
		return currentItem==null?0:(currentItem.getPrecision());
	}

	@Override
	public float getOpenPrice() {
		return currentItem==null?0:(currentItem.getMultiplier()/priceUnit);
	}

	@Override
	public String getOpenPriceStr() {
		return priceFormat.format(getOpenPrice());
	}

	@Override
	public StockInfoRecord getOptionInfo() {
		// Returns null, not zero, when nothing is selected.
		return currentItem==null?null:(currentItem.getHeader());
	}

	@Override
	public int getPositionFlat() {
		return currentItem==null?0:(currentItem.getFlags());
	}

	@Override
	public int getPositionOpen() {
		return currentItem==null?0:(currentItem.getLevelCount());
	}

	@Override
	public int getPreChiCang() {
		return currentItem==null?0:(currentItem.getSessionId());
	}

	@Override
	public float getPreClosePrice() {
		// Tests the stored codeInfo rather than the selected item's code, so codeInfo must be
		// non-null. When the market mask equals 16384 or the high byte equals 21248 or 21504, a
		// non-zero previous settlement price is returned; a zero one, or any other code type,
		// falls back to getStreamType divided by priceUnit.
		if((CodeTypeMasks.maskMarket(codeInfo.getCodeType())==16384 
				|| CodeTypeMasks.maskHighByte(codeInfo.getCodeType()) == 21248 
				|| CodeTypeMasks.maskHighByte(codeInfo.getCodeType()) == 21504) 
				&& (getPrevSettlementPrice()!=0)){
			return getPrevSettlementPrice();
		} else {
			return currentItem==null?0:(currentItem.getStreamType()/priceUnit);
		}
	}

	@Override
	public String getPreClosePriceStr() {
		return priceFormat.format(getPreClosePrice());
	}

	@Override
	public float getPrevSettlementPrice() {
		return currentItem==null?0:(currentItem.getSubType()/priceUnit);
	}

	@Override
	public float getPublicationDate() {
		return currentItem==null?0:(currentItem.getRatio());
	}

	@Override
	public long getSellCount() {
		return currentItem==null?0:(currentItem.getOpenInterest());
	}

	@Override
	public float getSellSpead() {
		return currentItem==null?0:(currentItem.getTradeDate()/priceUnit);
	}

	@Override
	public String getStockName() {
		return currentItem==null?"":(currentItem.getSymbol());
	}

	@Override
	public float getUpLimit() {
		return currentItem==null?0:(currentItem.getAuctionPrice());
	}

	@Override
	public long getVolume() {
		return currentItem==null?0:(currentItem.getCallAuctionTime());
	}

	public short getItemLevel() {
		return currentItem==null?0:(currentItem.getIndexFlag());
	}

	public int getItemExtra() {
		return currentItem==null?0:(currentItem.getCount());
	}

	public float getItemValue() {
		return currentItem==null?0:(currentItem.getBasisPrice());
	}

	public long getItemTotal() {
		return currentItem==null?0:(currentItem.getAcceptTime());
	}

	@Override
	public Object getData() {
		// Returns the items list itself, not a copy, so changes made through it are seen by
		// setIndex and getDataSize.
		return items;
	}

	public String getItemLabel() {
		return currentItem==null?null:(currentItem.getName());
	}

	public long getItemAmount() {
		return currentItem==null?0:(currentItem.getEventTimeMs());
	}

	@Override
	public boolean unpack(byte[] data) {
		try {
			// Null input returns false and keeps the previous data and selection.
			if(data==null){
				return false;
			}
			// The same RecordSet is stored both as the inherited response and as dataPacket, which
			// selectCode searches.
			response = dataPacket = new RecordSet(data);
			// currentItem is not reset here, so it can still refer to an entry of the previous
			// reply until a new selection is made.
			updateCodeInfo();
			items = dataPacket.getEntries();
			return true;
		} catch (Exception e) {
			// Any failure is printed and reported as false; if it happens after the RecordSet is
			// built, dataPacket and response already hold the new reply while items may still be
			// the old list.
			e.printStackTrace();
			return false;
		}
	}
	
	public StockQuotePacket(){
		super(109, 1039, 1039);
		// Protocol 64 replaces the function id and request count with 5135; otherwise the values
		// passed to super apply.
		if(DtkConfig.getInstance().getProtocol()==64){
			setFunctionId(5135);
			setRequestCount(5135);
		}
		
		//设置子命令
		setRequest(request = new FieldRequest());
		// request is assigned first because setRequestFlag returns early while it is null; flags 1
		// and 72 are then appended in that order.
		setRequestFlag((byte) 1);
		setRequestFlag((byte) 72);
	}
	
	
	public StockQuotePacket(byte[] b){
		super(b);
		// No FieldRequest is created on this path, so the request setters do nothing here. The
		// function id is fixed at 1039 whatever the protocol, and unpack's result is not checked.
		setFunctionId(1039);
		unpack(b);
	}

}
