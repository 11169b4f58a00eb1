/*
 * Serializes a real-time quote request into a byte array: a 16-byte fixed part holding type,
 * flags, pad, mode, timestamp and subtype, followed by each code's bytes. getLength sizes the
 * buffer that toByteArray fills, so the two must agree on the layout. The short fields are written
 * low byte first.
 */
package com.wellebex.armo.quote.message;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.base.data.util.ByteArrayConverter;

import java.util.ArrayList;

/**
 * 实时行情请求指令
 * 
 * 
 */
public class QuoteRequest2 implements IQuoteRequest {
	/** 包类型2 */
	private short type;

	/** 请求标志2 */
	private short flags;

	/** 保留2字节 */
	private short pad;

	/** 模式1 */
	private byte mode;
	
	/** 本地时间戳4 */
	private int timestamp;
	
	/** 二次包子类类型2 */
	private short subType;
	
	ArrayList<CodeInfo> codes = null;

	/*
	 * @see com.wellebex.armo.quote.IQuoteRequest#getLength()
	 */
	@Override
	public int getLength() {
		// With no code list the length is 16 plus 8, and the last 8 bytes stay zero. With a list,
		// even an empty one, it is 16 plus each code's length, so two codes of length 8 give 32.
		int len = 16+8;
		if(codes!=null){
			len = 16;
			for(int i=0;i<codes.size();i++){
				len += codes.get(i).getLength();
			}
		}
		return len;
	}

	/*
	 * @see com.wellebex.armo.quote.IQuoteRequest#toByteArray()
	 */
	@Override
	public byte[] toByteArray() {
		int len = getLength();
		byte[] buf = new byte[len];
		int offset = 0;
		buf[offset++] = (byte) (type & 0xff);
		buf[offset++] = (byte) (type >> 8 & 0xff);

		buf[offset++] = (byte) (flags & 0xff);
		buf[offset++] = (byte) (flags >> 8 & 0xff);

		buf[offset++] = (byte) (pad & 0xff);
		buf[offset++] = (byte) (pad >> 8 & 0xff);
		buf[offset++] = mode;
		// 时间戳从第8字节开始
		offset++;
		
		System.arraycopy(ByteArrayConverter.fromInt(timestamp), 0, buf, offset, 4);
		offset += 4;

		//subType
		buf[offset++] = (byte) (subType & 0xff);
		buf[offset++] = (byte) (subType >> 8 & 0xff);
		// 代码列表从第16字节开始
		offset += 2;
		
		if(codes!=null){
			for(int i=0;i<codes.size();i++){
				CodeInfo ci = codes.get(i);
			    // Copies getLength() bytes of each code's array, so that array must hold at least
			    // that many.
			    System.arraycopy(ci.toByteArray(), 0, buf, offset, ci.getLength());	
			    offset += ci.getLength();
			}
		}

		return buf;
	}
	
    @Override
    public void check() throws Exception {
    }
}
