/*
 * Holds one market's header and its list of security types, and converts them to and from bytes.
 * The layout is a 34-byte header followed by each SecuType's bytes back to back. The header holds
 * the 6-byte MarketCRC, a 20-byte name, the version, a reserved field and a 4-byte type count. The
 * version decides whether each security record carries a flag byte, so it is passed down to every
 * SecuType for measuring, writing and parsing.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecuMarketData implements Serializable {
	// 定长属性
	// 属性
	private MarketCRC marketCRC;
	private String marketName;
	private short version;
	private short reserved;
	/**
	 * Set by the parsing constructor so that setVersion cannot change the version that sized the
	 * parsed records.
	 */
	private boolean versionLocked = false;
	private List<SecuType> secuTypes; // 证券类型列表

	public void addSecuType(SecuType secuType) {
		if (secuTypes == null)
			secuTypes = new ArrayList<SecuType>();

		secuTypes.add(secuType);
	}

	public int getCount() {
		if (secuTypes != null)
			return secuTypes.size();
		else
			return 0;
	}

	/**
	 * 34 is the header size, and each type adds its own length at this market's version; for
	 * example, two types of 196 bytes give 426.
	 */
	public int getLength() {
		int length = 34;
		if (secuTypes != null && secuTypes.size() > 0) {
			for (int i = 0; i < secuTypes.size(); i++) {
				SecuType secuType = secuTypes.get(i);
				length += secuType.getLength(version);
			}
		}

		return length;
	}

	public MarketCRC getMarketCRC() {
		return marketCRC;
	}

	public String getMarketName() {
		return marketName;
	}

	public short getMarketType() {
		return marketCRC.getMarketType();
	}

	public short getReserved() {
		return reserved;
	}

	/**
	 * Returns the first type whose own market type field equals secuType, or null when none match
	 * or no list exists.
	 */
	public SecuType getSecuType(short secuType) {
		if (secuTypes == null)
			return null;

		Iterator<SecuType> iter = secuTypes.iterator();
		while (iter.hasNext()) {
			SecuType type = iter.next();
			if (type.getMarketType() == secuType)
				return type;
		}

		return null;
	}

	public List<SecuType> getSecuTypes() {
		return secuTypes;
	}

	public short getVersion() {
		return version;
	}

	public void setMarketCRC(MarketCRC marketCRC) {
		this.marketCRC = marketCRC;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public void setReserved(short reserved) {
		this.reserved = reserved;
	}

	public void setSecuTypes(List<SecuType> vSecuTypes) {
		secuTypes = new ArrayList<SecuType>(vSecuTypes);
	}

	public void setVersion(short version) {
		if (!versionLocked)
			this.version = version;
	}

	public byte[] toBytes(short marketType) {
		byte[] bytesData = new byte[getLength()];
		System.arraycopy(marketCRC.toBytes(), 0, bytesData, 0, 6);
		if (marketName != null) {
			try {
				byte[] bytesMarketName = marketName.getBytes(AhQuote.getCharset(marketType));
				// Names longer than 20 encoded bytes are cut to 20, and shorter ones leave zero
				// bytes in the rest of the field.
				int len = bytesMarketName.length > 20 ? 20 : bytesMarketName.length;

				System.arraycopy(bytesMarketName, 0, bytesData, 6, len);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		System.arraycopy(ByteArrayUtil.fromShort(version), 0, bytesData, 26, 2);
		System.arraycopy(ByteArrayUtil.fromShort(reserved), 0, bytesData, 28, 2);
		int count = getCount();
		System.arraycopy(ByteArrayUtil.fromInt(count), 0, bytesData, 30, 4);

		int offset = 34;
		for (int i = 0; i < count; i++) {
			SecuType secuType = secuTypes.get(i);

			byte[] bytesSecuType = secuType.toBytes(marketType, version);
			System.arraycopy(bytesSecuType, 0, bytesData, offset, bytesSecuType.length);

			offset += bytesSecuType.length;
		}

		return bytesData;
	}

	public SecuMarketData() {
	}

	/**
	 * Reads the fields in the order toBytes writes them; the count is taken as read, and each
	 * SecuType's getLength at the parsed version gives the step to the next type.
	 */
	public SecuMarketData(short wareType, byte[] vData, int nOffset) {
		versionLocked = true;
		int offset = nOffset;
		marketCRC = new MarketCRC(vData, offset);
		offset += MarketCRC.LENGTH;

		try {
			marketName = (new String(vData, offset, 20, AhQuote.getCharset(wareType))).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		offset += 20;

		version = ByteArrayUtil.toShort(vData, offset);
		offset += 2;

		reserved = ByteArrayUtil.toShort(vData, offset);
		offset += 2;

		int count = ByteArrayUtil.toInt(vData, offset);
		offset += 4;

		secuTypes = new ArrayList<SecuType>();
		for (int i = 0; i < count; i++) {
			SecuType secuType = new SecuType(wareType, version, vData, offset);

			secuTypes.add(secuType);

			offset += secuType.getLength(version);
		}
	}
}
