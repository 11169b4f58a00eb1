/*
 * Wraps a market monitor exchange: outgoing parameters are forwarded to a MarketMonitorRequest
 * registered in the constructor, and the reply body is parsed by unpack into a MonitorListPacket.
 * Callers then pick a row with setIndex, which caches that row's item, record and detail, and the
 * getters read from that cache. Price and volume are stored as scaled integers and rebuilt as
 * doubles, then formatted to the digit counts carried in the detail. Until a row is selected,
 * record and detail are null and the getters return 0, null or plain text.
 */
package com.wellebex.armo.quote.monitor;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;

import java.math.BigDecimal;
import java.util.List;

public class MarketMonitorPacket extends IndexedQuote {

	private MonitorListPacket list;
	
	private MonitorItem item;
	
	private MonitorRecord record;
	
	private MonitorDetail detail;

	private MarketMonitorRequest request;

	/**
	 * Used by setScale in the text getters; half-up rounding turns 12.345 with 2 digits into
	 * 12.35.
	 */
	private int roundingMode = BigDecimal.ROUND_HALF_UP;
	

	/**
	 * @return the name
	 */
	public String getItemName() {
		if (item == null) {
			return null;
		}
		return item.getName();
	}

	/**
	 * @param index the index to set
	 */
	@Override
	public void setIndex(int index) {
		// Requires a successful unpack with at least one item, because list and its item list are
		// null otherwise.
		super.setIndex(index);
		item = list.getItems().get(index);
		if (item != null) {
			record = item.getRecord();
			detail = item.getDetail();
		}
	}

	public void setCodes(List<Short> codes){
		if (request == null || codes == null) {
			return;
		}
		request.setCodes(codes);
	}
	
	public void setMarket(short market){
		if (request == null) {
			return;
		}
		request.setMarket(market);
	}
	

	/**
	 * @return the serial
	 */
	public int getSerial() {
		if (record == null) {
			return 0;
		}
		return record.getSerial();
	}

	

	/**
	 * @return the codeInfo
	 */
	public CodeInfo getCodeInfo3() {
		if (record == null) {
			return null;
		}
		return record.getCodeInfo();
	}

	public CodeInfo getCodeInfo() {
		return getCodeInfo3();
	}

	
	/**
	 * @return the kind
	 */
	public byte getKind() {
		if (record == null) {
			return 0;
		}
		return record.getKind();
	}

	/**
	 * @return the level
	 */
	public byte getLevel() {
		if (record == null) {
			return 0;
		}
		return record.getLevel();
	}

	/**
	 * @return the price
	 */
	public double getPrice() {
		if (record == null) {
			return 0;
		}
		double price = record.getPrice();
		// The scale is a signed power-of-ten exponent: price 1234 with scale -2 gives 1234 * 0.01
		// = 12.34.
		double pow = Math.pow(10, record.getPriceScale());
		return price * pow;
	}

	/**
	 * @return the volume
	 */
	public double getVolume() {
		if (record == null) {
			return 0;
		}
		double volume = record.getVolume();
		double pow = Math.pow(10, record.getVolumeScale());
		return volume * pow;
	}

	public String getPriceText() {
		double price = getPrice();
		// A zero price, or no row selected, skips formatting and yields the double's own text,
		// such as "0.0".
		if(detail==null || price==0){
			return price+"";
		}
		BigDecimal bigPrice = BigDecimal.valueOf(price);
		// Pads or rounds to the detail's digit count: 12.34 with 3 digits gives "12.340".
		bigPrice = bigPrice.setScale(detail.getPriceDigits(), roundingMode);
		return bigPrice.toString();
	}
	
	public String getVolumeText(){
		double volume = getVolume();
		if(detail==null || volume==0){
			return volume+"";
		}
		BigDecimal bigVolume = BigDecimal.valueOf(volume);
		bigVolume = bigVolume.setScale(detail.getVolumeDigits(), roundingMode);
		return bigVolume.toString();
	}

	public String getPriceWithRemark(){
		if(detail==null){
			return getPriceText();
		}
		
		return getPriceText()+detail.getRemark();
	}
	
	/**
	 * 重写价格、数量加上特殊类型的标示
	 */
	public String getPriceWithTag(boolean tag){
		// Starts from the volume text plus remark, and appends "手" only when tag is set, the
		// remark is blank and type/typeName are "6"/"大笔买入" or "7"/"大笔卖出".
		String buffer = getVolumeWithRemark();
		
		if(detail!=null && tag){
			String type =  detail.getType().trim();
			String typeName = detail.getTypeName().trim();
			
			if(detail.getRemark().trim().equals("") && (type.equals("6")&&typeName.equals("大笔买入")||type.equals("7")&&typeName.equals("大笔卖出"))){
				buffer += "手";
			}
		}
		return buffer;
	}


	public String getVolumeWithRemark(){
		if(detail==null){
			return getVolumeText();
		}
		
		return getVolumeText()+detail.getRemark();
	}
	
	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		if (detail == null) {
			return "";
		}
		return detail.getTypeName();
	}

	
	public MarketMonitorPacket(){
		super(109, 2313, 2313);
		request = new MarketMonitorRequest();
		setRequest(request);
	}

	@Override
	public int getDataSize() {
		return list == null ? 0 : list.getCount();
	}

	@Override
	public boolean unpack(byte[] bytes) {
		try {
			// The parsed list also becomes the inherited response; on failure list keeps its
			// previous value and the error text is recorded.
			response = list = new MonitorListPacket(bytes);
		} catch (Exception e) {
			setErrorInfo("QuoteMarketMonitorPacket解包失败！");
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	public void initRequest(int pagesize){
		if (request == null) {
			return;
		}
		// Stores pagesize as the request's offset field.
		request.setOffset(pagesize);
	}

	public void setLimit(int limit) {
		if (request == null) {
			return;
		}
		request.setLimit(limit);
	}

	public void setFlags(int flags) {
		if (request == null) {
			return;
		}
		request.setFlags(flags);
	}

	public MarketMonitorPacket(byte[] bytes){
		super(bytes);
		setFunctionId(2313);
		// Parsing happens at construction; a failed parse only records an error, so check
		// getDataSize before selecting rows.
		unpack(bytes);
	}

	

}
