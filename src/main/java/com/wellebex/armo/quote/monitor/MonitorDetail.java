/*
 * Decodes the variable-length detail block of a monitor item: two digit counts, four length
 * prefixes, then four GBK strings whose sizes those prefixes give. getByteLength reports how many
 * bytes the block occupied so MonitorItem can step to the next field.
 */
package com.wellebex.armo.quote.monitor;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

public class MonitorDetail {

	//详情在包中的长度
	private int[] lengths = new int[4];
	//价格精度
	private int priceDigits;
	//数量精度
	private int volumeDigits;
	//类型
	private String type;
	//类型名称
	private String typeName;
	//单位
	private String remark;
	//注释
	private String note;
	
	public MonitorDetail() {
	}
	
	public int getByteLength() {
		int len = 0;
		try {
			// 24 covers the two digit ints and four length ints; the string part is recomputed by
			// re-encoding each decoded string in GBK, so type "6" and a four-character Chinese
			// typeName with empty remark and note give 24 + 1 + 8 = 33. Any exception, such as
			// null strings from the no-argument constructor, yields 0.
			len = 24 + 
					 type.getBytes("GBK").length + 
					 typeName.getBytes("GBK").length +
					 remark.getBytes("GBK").length +
					 note.getBytes("GBK").length ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return len;
	}
	
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}


	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}


	/**
	 * @return the priceDigits
	 */
	public int getPriceDigits() {
		return priceDigits;
	}

	/**
	 * @return the volumeDigits
	 */
	public int getVolumeDigits() {
		return volumeDigits;
	}



	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}



	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}



	public MonitorDetail(byte[] bytes, int offset) {
		
		int off = offset;
		priceDigits = ByteConverter.toInt(bytes, off);
		off += 4;
		
		volumeDigits = ByteConverter.toInt(bytes, off);
		off += 4;
		
		// Lengths are read in the same order the strings follow: type, typeName, remark, note.
		for (int i = 0; i < lengths.length; i++) {
			lengths[i] = ByteConverter.toInt(bytes, off);
			off += 4;
		}
		
		try {
			byte[] buf = null; 
			
			buf = new byte[lengths[0]];
			System.arraycopy(bytes, off, buf, 0, lengths[0]);
			type = new String(buf, "GBK");
			off += lengths[0];
			
			
			buf = new byte[lengths[1]];
			System.arraycopy(bytes, off, buf, 0, lengths[1]);
			typeName = new String(buf, "GBK");
			off += lengths[1];
			
			
			buf = new byte[lengths[2]];
			System.arraycopy(bytes, off, buf, 0, lengths[2]);
			remark = new String(buf, "GBK");
			off += lengths[2];
			
			
			buf = new byte[lengths[3]];
			System.arraycopy(bytes, off, buf, 0, lengths[3]);
			note = new String(buf, "GBK");
			off += lengths[3];
		} catch (Exception e) {
			// Bad lengths, negative or running past the array end, surface as
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
		
	}

}
