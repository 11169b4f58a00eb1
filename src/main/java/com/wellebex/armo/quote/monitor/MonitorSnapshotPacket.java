/*
 * Parses a pushed single monitor entry: the whole body is one MonitorItem starting at offset 0,
 * and its record and detail are cached as soon as unpack succeeds. The getters mirror
 * MarketMonitorPacket, rebuilding price and volume from scaled integers and formatting them to the
 * detail's digit counts, but need no row selection. When parsing fails, item, record and detail
 * stay null and every getter falls back to 0, null or empty text.
 */
package com.wellebex.armo.quote.monitor;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteList;

import java.math.BigDecimal;

public class MonitorSnapshotPacket extends QuoteList {

	private MonitorItem item;
	
	private MonitorRecord record;
	
	private MonitorDetail detail;
	
	/**
	 * Half-up rounding for setScale, so a volume of 2.5 with 0 digits becomes "3".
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
	 * @return the codeInfo
	 */
	@Override
	public CodeInfo getCodeInfo() {
		if (record == null) {
			return null;
		}
		return record.getCodeInfo();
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
		double pow = Math.pow(10, record.getPriceScale());
		// Price 500 with scale 1 gives 500 * 10 = 5000.0.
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
		// A zero price gives "0.0" without rounding.
		if(detail==null || price==0){
			return price+"";
		}
		BigDecimal bigPrice = BigDecimal.valueOf(price);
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
		// Volume text with remark is the base; "手" is added only for the two listed type/typeName
		// pairs when tag is set and the remark is blank.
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

	/**
	 * @return the note
	 */
	public String getNote() {
		if (detail == null) {
			return "";
		}
		return detail.getNote();
	}

	public MonitorSnapshotPacket(byte[] bytes){
		super(bytes);
		setFunctionId(101);
		unpack(bytes);
	}

	@Override
	public int getDataSize() {
		// A snapshot carries at most one entry.
		return item == null ? 0 : 1;
	}

	@Override
	public boolean unpack(byte[] bytes) {
		try {
			// Exceptions from any nested parser, including the IllegalArgumentException from
			// MonitorDetail, are caught here and reported as a false return.
			item = new MonitorItem(bytes, 0);
			
			record = item.getRecord();
			detail = item.getDetail();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("短线精灵主推解析失败。。。");
			return false;
		}
		
		return true;
	}
	
}
