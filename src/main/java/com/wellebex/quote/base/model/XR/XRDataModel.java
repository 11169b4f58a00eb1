/*
 * Plain holder for one code's ex-rights and ex-dividend reply: the code, a length, a count, a
 * reserved value and the typed item list. Each field is set and read independently, with no checks
 * or derived values.
 */
package com.wellebex.quote.base.model.XR;

import com.wellebex.common.model.CodeInfo;

import java.util.List;

/**
 * 除权除息数据模型
 */
public class XRDataModel<T extends AbstractXRItem> {
	/**
	 * 代码市场
	 */
	public CodeInfo code;

	/**
	 * 长度
	 */
	private int length;
	/**
	 * 数量
	 */
	public short size;
	/**
	 * 保留
	 */
	public short reserved;
	/**
	 * 除权除息数据
	 */
	public List<T> xrItemList;
	public CodeInfo getCode() {
		return code;
	}
	public void setCode(CodeInfo code) {
		this.code = code;
	}
	/**
	 * size is stored apart from xrItemList, and nothing here keeps it equal to the list's length.
	 */
	public short getSize() {
		return size;
	}
	public void setSize(short size) {
		this.size = size;
	}
	public short getReserved() {
		return reserved;
	}
	public void setReserved(short reserved) {
		this.reserved = reserved;
	}
	public List<T> getXrItemList() {
		return xrItemList;
	}
	public void setXrItemList(List<T> xrItemList) {
		this.xrItemList = xrItemList;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}


}
