/*
 * Describes one security type within a market (name, type code, counts, price unit, trading
 * sessions and fixed code and name widths) and holds that type's list of security records. It
 * converts to and from a block made of a 34-byte header, a 2-byte session count, 4 bytes per
 * SecuTypeTime and a 2-byte record count. Each SecuInfo then follows in a slot of code width plus
 * name width, plus one flag byte when the market version is nonzero. The parsing constructor
 * builds every SecuInfo from the widths it reads, then gives each one this type's code.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecuType implements Serializable {
	// 定长属性
	// 属性
	private short marketType;
	private short totalCount; // 该类型证券的总数
	private short offset; // 该类型证券的开始偏移
	private short priceUnit;
	private short totalOpenTime;
	/**
	 * Stored as an int but written as a single byte and read back masked with 0xff, so only 0–255
	 * survive a round trip.
	 */
	private int codeLength;
	private int nameLength;
	private short reserved;
	private String typeName;

	private List<SecuTypeTime> typeTimeList;
	private List<SecuInfo> secuInfoList;

	public void addSecuInfo(SecuInfo secuInfo) {
		if (this.secuInfoList == null)
			this.secuInfoList = new ArrayList<SecuInfo>();

		this.secuInfoList.add(secuInfo);
	}

	public void addTimeType(SecuTypeTime timeType) {
		if (this.typeTimeList == null)
			this.typeTimeList = new ArrayList<SecuTypeTime>();

		this.typeTimeList.add(timeType);
	}

	/**
	 * The cast keeps the low 8 bits, and callers mask with 0xff to get back 0–255; for example, a
	 * width of 200 returns -56 and masks back to 200.
	 */
	public byte getCodeLength() {
		return (byte) codeLength;
	}

	/**
	 * 36 covers the header and the session count, and the 2 added after the sessions is the record
	 * count, counted even when a list is null. Example: widths 6 and 8, version 1, two sessions
	 * and ten records give 36 + 8 + 2 + 15 × 10 = 196.
	 */
	public int getLength(short version) {
		int length = 36;

		if (typeTimeList != null)
			length += typeTimeList.size() * SecuTypeTime.LENGTH;

		length += 2;

		if (secuInfoList != null) {
			if (version != 0) {
				length += ((this.getCodeLength() & 0xff) + (this.getNameLength() & 0xff) + 1) * secuInfoList.size();
			} else {
				length += ((this.getCodeLength() & 0xff) + (this.getNameLength() & 0xff)) * secuInfoList.size();
			}

		}
		return length;
	}

	public short getMarketType() {
		return marketType;
	}

	public byte getNameLength() {
		return (byte) nameLength;
	}

	public short getOffset() {
		return offset;
	}

	public short getPriceUnit() {
		return priceUnit;
	}

	public short getReserved() {
		return reserved;
	}

	public List<SecuInfo> getSecuInfoList() {
		return secuInfoList;
	}

	public short getTotalCount() {
		return totalCount;
	}

	public short getTotalOpenTime() {
		return totalOpenTime;
	}

	public String getTypeName() {
		return typeName;
	}

	public List<SecuTypeTime> getTypeTimeList() {
		return typeTimeList;
	}

	public short getNumberDecimal(){
		return 0;
	}
	
	public void setMarketType(short marketType) {
		this.marketType = marketType;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	public void setPriceUnit(short priceUnit) {
		this.priceUnit = priceUnit;
	}

	public void setReserved(short reserved) {
		this.reserved = reserved;
	}

	public void setSecuInfoList(List<SecuInfo> vInfoList) {
		secuInfoList = new ArrayList<SecuInfo>(vInfoList);
	}

	public void setTotalCount(short count) {
		this.totalCount = count;
	}

	public void setTotalOpenTime(short totalTime) {
		this.totalOpenTime = totalTime;
	}

	public void setTypeName(String name) {
		this.typeName = name;
	}

	public void setTypeTimeList(List<SecuTypeTime> vTimeList) {
		typeTimeList = new ArrayList<SecuTypeTime>(vTimeList);
	}

	public byte[] toBytes(short marketType, short version) {
		byte[] bytesData = new byte[getLength(version)];
		if (typeName != null) {
			try {
				byte[] bytesTypeName = typeName.getBytes(AhQuote.getCharset(marketType));
				int len = bytesTypeName.length > 20 ? 20 : bytesTypeName.length;

				System.arraycopy(bytesTypeName, 0, bytesData, 0, len);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		System.arraycopy(ByteArrayUtil.fromShort(this.marketType), 0, bytesData, 20, 2);
		System.arraycopy(ByteArrayUtil.fromShort(totalCount), 0, bytesData, 22, 2);
		System.arraycopy(ByteArrayUtil.fromShort(offset), 0, bytesData, 24, 2);
		System.arraycopy(ByteArrayUtil.fromShort(priceUnit), 0, bytesData, 26, 2);
		System.arraycopy(ByteArrayUtil.fromShort(totalOpenTime), 0, bytesData, 28, 2);
		bytesData[30] = getCodeLength();
		bytesData[31] = getNameLength();
		System.arraycopy(ByteArrayUtil.fromShort(reserved), 0, bytesData, 32, 2);

		int offset = 36;
		if (typeTimeList != null) {
			// The session count is written only when a list exists; otherwise bytes 34–35 stay
			// zero, which reads back as no sessions.
			System.arraycopy(ByteArrayUtil.fromShort((short) typeTimeList.size()), 0, bytesData, 34, 2);
			Iterator<SecuTypeTime> iter = typeTimeList.iterator();
			while (iter.hasNext()) {
				SecuTypeTime typeTime = iter.next();

				System.arraycopy(typeTime.toBytes(), 0, bytesData, offset, SecuTypeTime.LENGTH);

				offset += SecuTypeTime.LENGTH;
			}
		}

		if (secuInfoList != null) {

			System.arraycopy(ByteArrayUtil.fromShort((short) secuInfoList.size()), 0, bytesData, offset, 2);

			offset += 2;
			// Each record takes the same slot width that getLength assumes, so the block size and
			// the offsets stay in step.
			int secuInfoLength = (this.getCodeLength() & 0xff) + (this.getNameLength() & 0xff);

			if (version != 0) {
				secuInfoLength += 1;
			}

			Iterator<SecuInfo> infoIter = secuInfoList.iterator();
			while (infoIter.hasNext()) {
				SecuInfo info = infoIter.next();

				System.arraycopy(info.toBytes(marketType, version), 0, bytesData, offset, secuInfoLength);
				offset += secuInfoLength;
			}
		}

		return bytesData;
	}

	public SecuType() {
	}

	public SecuType(short marketType, short version, byte[] vData, int nOffset) {
		int offset = nOffset;
		try {
			typeName = (new String(vData, offset, 20, AhQuote.getCharset(marketType))).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		offset += 20;
		this.marketType = ByteArrayUtil.toShort(vData, offset);
		offset += 2;

		totalCount = ByteArrayUtil.toShort(vData, offset);
		offset += 2;

		this.offset = ByteArrayUtil.toShort(vData, offset);
		offset += 2;

		priceUnit = ByteArrayUtil.toShort(vData, offset);
		offset += 2;

		totalOpenTime = ByteArrayUtil.toShort(vData, offset);
		offset += 2;

		codeLength = vData[offset] & 0xff;
		offset += 1;

		nameLength = vData[offset] & 0xff;
		offset += 1;

		reserved = ByteArrayUtil.toShort(vData, offset);
		offset += 2;

		short timeCount = ByteArrayUtil.toShort(vData, offset);
		typeTimeList = new ArrayList<SecuTypeTime>();
		offset += 2;
		for (int i = 0; i < timeCount; i++) {
			typeTimeList.add(new SecuTypeTime(vData, offset));
			offset += SecuTypeTime.LENGTH;
		}

		// Read as a signed short, so a negative count makes the loop below add no records; the
		// dump shows the two raw bytes at that offset.
		int count = ByteArrayUtil.toShort(vData, offset);

		if (count < 0) {
			System.err.println("----------------------");
			System.err.println(count);
			System.err.println("offset:" + offset + " " + Integer.toHexString((vData[offset] & 0xff)) + " " + Integer.toHexString(vData[offset + 1] & 0xff));
			System.err.println("----------------------");
		}
		offset += 2;

		secuInfoList = new ArrayList<SecuInfo>();

		for (int i = 0; i < count; i++) {
			SecuInfo secuInfo = new SecuInfo(marketType, version, codeLength, nameLength, vData, offset);
			// The SecuInfo constructor ran its alias conversion before any code type was set, so
			// setCodeType repeats it with this type's code.
			secuInfo.setCodeType(this.marketType);
			secuInfoList.add(secuInfo);

			// The step matches what the SecuInfo constructor consumed: code width, name width and
			// one flag byte when version is nonzero.
			offset += codeLength + nameLength;

			if (version != 0) {
				offset += 1;
			}
		}
	}
}
