/*
 * Single ex-rights and ex-dividend record holding an int date and four float ratios for bonus
 * shares, allotment, allotment price and cash given. It adds only accessors over public fields.
 */
package com.wellebex.quote.base.model.XR;

/**
 * 除权除息model.
 */
public class XRItem extends AbstractXRItem {
	/**
	 * 日期
	 */
	public int time;
	/**
	 * 送股比/每股红股比例
	 */
	public float fSg;
	/**
	 * 派股比/每10股配股数
	 */
	public float fPg;
	/**
	 * 配股价/每10股配股比例
	 */
	public float fPgPrice;
	/**
	 * 送现金/每股送现金比例
	 */
	public float fGive;
	
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public float getfSg() {
		return fSg;
	}

	public void setfSg(float fSg) {
		this.fSg = fSg;
	}

	public float getfPg() {
		return fPg;
	}

	public void setfPg(float fPg) {
		this.fPg = fPg;
	}

	public float getfPgPrice() {
		return fPgPrice;
	}

	public void setfPgPrice(float fPgPrice) {
		this.fPgPrice = fPgPrice;
	}

	public float getfGive() {
		return fGive;
	}

	public void setfGive(float fGive) {
		this.fGive = fGive;
	}
	
	/**
	 * length is not declared in this class, so it is inherited from AbstractXRItem or its
	 * supertypes.
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
