/*
 * Builds a fixed 16-byte quote request body, with bytes 0–7 holding the serialized CodeInfo and
 * bytes 8–15 holding four shorts, each written low byte first. Callers fill it through the setters
 * and then read getLength and toByteArray, and check never throws.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

public class MarketDataRequest implements IQuoteRequest {

	private CodeInfo codeInfo;
	private short firstValue;
	private short secondValue;
	private short thirdValue;
	private short fourthValue;
	
	/**
	 * 设置要查询的CodeInfo
	 * @param codeInfo 要查询的code
	 */
	public void setCodeInfo(CodeInfo codeInfo){
		this.codeInfo = codeInfo;
	}
	
	public void setFirstValue(short v){
		this.firstValue = v;
	}
	
	public void setSecondValue(short v){
		this.secondValue = v;
	}
	
	public void setThirdValue(short v){
		this.thirdValue = v;
	}

	@Override
	public void check() throws Exception {
	}

	@Override
	public int getLength() {
		// This is 8 bytes of code plus four 2-byte shorts.
		return 16;
	}
	
	

	@Override
	public byte[] toByteArray() {
		//前8字节为CodeInfo，其后四个short按低字节在前写入
		byte[] b = new byte[16];
		// With no code set, bytes 0–7 stay zero.
		if(codeInfo != null){
			System.arraycopy(codeInfo.toByteArray(), 0, b, 0, 8);
		}
		// For example, firstValue 0x1234 gives b[8]=0x34 and b[9]=0x12, and -1 gives 0xFF in both
		// bytes.
		b[8] = (byte) (firstValue&0xff);
		b[9] = (byte) ((firstValue>>8)&0xff);
		b[10] = (byte) (secondValue&0xff);
		b[11] = (byte) ((secondValue>>8)&0xff);
		b[12] = (byte) (thirdValue&0xff);
		b[13] = (byte) ((thirdValue>>8)&0xff);
		b[14] = (byte) (fourthValue&0xff);
		b[15] = (byte) ((fourthValue>>8)&0xff);
		return b;
	}

}
