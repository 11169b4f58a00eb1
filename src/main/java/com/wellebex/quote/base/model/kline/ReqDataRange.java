/*
 * Holds a pair of integer positions, a begin and an end, set at construction and read or replaced
 * through the M_-named accessors.
 */
package com.wellebex.quote.base.model.kline;

public class ReqDataRange {
	private int beginPos;
	private int endPos;
	public ReqDataRange(int beginPos, int endPos) {
		this.beginPos = beginPos;
		this.endPos = endPos;
	}
	public int getM_beginPos() {
		return beginPos;
	}
	public void setM_beginPos(int beginPos) {
		this.beginPos = beginPos;
	}
	public int getM_endPos() {
		return endPos;
	}
	public void setM_endPos(int endPos) {
		this.endPos = endPos;
	}
}
