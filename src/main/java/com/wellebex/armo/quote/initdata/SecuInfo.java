/*
 * Represents one security record (code, name, an optional flag byte and pinyin abbreviations) and
 * converts it to and from a fixed-width byte slot. The code and name widths of that slot come from
 * the enclosing security type. Parsing and writing both use the per-market charset from
 * AhQuote.getCharset. When DtkConfig reports logging enabled, the code is held in the form
 * CodeAliasUtils.toStandardCode gives and is written back through toLegacyCode, so setCodeType
 * converts the code again once the type changes.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.d.CodeAliasUtils;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SecuInfo implements Serializable {
	// 定长属性
	// 属性
	private byte flag; // 证券模板支持标志
	private int codeLength;
	private int nameLength;
	private String code; // 证券的代码
	private String stockName; // 证券名称
	protected short mCodeType;
    private List<String> pinyinInitials; // 拼音简称
	/**
	 * Set when the record was parsed with a nonzero version, so getLength counts the flag byte
	 * even when the flag is zero; being transient, it is false again after Java deserialization.
	 */
	private transient boolean hasFlagByte; // 解析的记录含标志字节

	public SecuInfo() {
	}	

    public void addPinYin(String pinYin) {
        if (pinYin == null) {
            return;
        }
        if (this.pinyinInitials == null) {
            this.pinyinInitials = new ArrayList<String>();
        }
        this.pinyinInitials.add(pinYin);
    }	
	/**
	 * The pinyin list gets its own ArrayList, so adding to the clone leaves this list unchanged,
	 * while the strings themselves are shared.
	 */
	public Object clone() {
		SecuInfo mbt = new SecuInfo(this.codeLength, this.nameLength);

		mbt.code = this.code;
		mbt.stockName = this.stockName;
		mbt.flag = this.flag;
		mbt.mCodeType = this.mCodeType;
		mbt.hasFlagByte = this.hasFlagByte;
		if (this.pinyinInitials != null) {
			mbt.pinyinInitials = new ArrayList<String>(this.pinyinInitials);
		}
		return mbt;
	}
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null || !(obj instanceof SecuInfo))
			return false;

		
		SecuInfo other = (SecuInfo) obj;

		// Equality uses only name and code; a record whose name or code is null equals no other
		// object but itself.
		if (this.stockName == null || !this.stockName.equals(other.stockName)) {
			return false;
		}

		if (this.code == null || !this.code.equals(other.code)) {
			return false;
		}

		return true;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
		// 支持双代码
		if (DtkConfig.getInstance().isLogEnabled()) {
			this.code = CodeAliasUtils.toStandardCode(this.code, mCodeType);
		}
	}
	// CodeInfo 代码信息封装对象 获得标准代码、类型
	public CodeInfo getCodeInfo() {
		return new CodeInfo(code, mCodeType);
	}
	/**
	 * 获取品类
	 * 
	 * @return
	 */
	public short getCodeType() {
		return mCodeType;
	}
	public void setCodeType(short codeType) {
		this.mCodeType = codeType;
		if (DtkConfig.getInstance().isLogEnabled()) {
			this.code = CodeAliasUtils.toStandardCode(code, mCodeType);
		}
	}
	public byte getFlag() {
		return flag;
	}
	public void setFlag(byte flag) {
		this.flag = flag;
	}
	/**
	 * Slot width is the code width plus the name width, plus one when a flag byte is present; for
	 * example, widths 6 and 8 parsed with a nonzero version give 15.
	 */
	public int getLength() {
		int length = codeLength + nameLength;
		if (flag != 0 || hasFlagByte) {
			length += 1;
		}

		return length;
	}
	/**
	 * 获取拼音简称
	 * 
	 * @return
	 */
	public List<String> getPyjc() {
		return this.pinyinInitials;
	}
	public String getStockName() {
		return this.stockName;
	}
	public int hashCode() {
		int stockNameHash = 0;
		int codeHash = 0;

		if (this.stockName != null) {
			stockNameHash = stockName.hashCode();
		}

		if (this.code != null) {
			codeHash = code.hashCode();
		}

		return stockNameHash + codeHash;
	}

	public void setPyjc(List<String> pyjcs) {
		this.pinyinInitials = new ArrayList<String>( pyjcs );
	}


	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public byte[] toBytes(short marketType, short version) {
		// The flag byte is written when either the version or the flag is nonzero, which makes the
		// array one byte longer than the two widths.
		byte[] bytesData = new byte[codeLength + nameLength + ((version != 0 || flag != 0) ? 1 : 0)];

		int offset = 0;

		if (version != 0 || flag != 0) {
			bytesData[offset] = flag;
			offset += 1;
		}

		String charset = AhQuote.getCharset(marketType);
		byte[] bytesCode = null;

		try {
			bytesCode = code.getBytes(charset);
			// 双代码
			if (DtkConfig.getInstance().isLogEnabled()) {
				String legacyCode = CodeAliasUtils.toLegacyCode(this.code, mCodeType);
				bytesCode = legacyCode.getBytes(charset);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		byte[] bytesStockName = null;
		try {
			bytesStockName = stockName.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 代码
		if (bytesCode != null) {
			int len = bytesCode.length > codeLength ? codeLength : bytesCode.length;
			System.arraycopy(bytesCode, 0, bytesData, offset, len);
		}

		offset += codeLength;
		// 证券名
		if (bytesStockName != null) {
			int len = bytesStockName.length > nameLength ? nameLength : bytesStockName.length;
			System.arraycopy(bytesStockName, 0, bytesData, offset, len);
		}

		return bytesData;
	}

	public SecuInfo(int codeLen, int nameLen) {
		this.codeLength = codeLen;
		this.nameLength = nameLen;
	}

	/**
	 * Parses a flag byte only when version is nonzero, then codeLen bytes of code and nameLen
	 * bytes of name, each trimmed. mCodeType is still 0 here, so the alias conversion runs with
	 * type 0 until SecuType calls setCodeType.
	 */
	public SecuInfo(short marketType, short version, int codeLen, int nameLen, byte[] bytes, int offset) {
		this(codeLen, nameLen);

		int pos = offset;

		if (version != 0) {
			this.flag = bytes[pos];
			this.hasFlagByte = true;
			pos += 1;
		}
		// 以市场 类型为单位进去设置字符集
		String charset = AhQuote.getCharset(marketType);
		try {
			this.code = new String(bytes, pos, codeLen, charset).trim();
			if (DtkConfig.getInstance().isLogEnabled()) {
				this.code = CodeAliasUtils.toStandardCode(this.code, mCodeType);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		pos += codeLen;

		try {
			this.stockName = new String(bytes, pos, nameLength, charset).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
