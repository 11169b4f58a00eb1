/*
 * Builds a fixed 16-byte quote request that carries a contract code and an offset. Callers set
 * both through the setters. toByteArray then writes the code bytes followed by the offset bytes,
 * and getLength reports the same 16. setCode must be called before toByteArray, because the code
 * is read there.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * CodeOffsetRequest.java 代码偏移请求
 */
public class CodeOffsetRequest implements IQuoteRequest {

	/**
	 * 设置偏移量
	 * 
	 * @param offset
	 *            偏移量
	 */
	public void setOffset(long offset) {
		this.offset = offset;
	}

	/**
	 * 设置代码
	 * 
	 * @param code
	 *            代码
	 */
	public void setCode(CodeInfo code) {
		this.code = code;
	}

	/**
	 * 返回字节数组形式的该对象
	 * 
     * @return 报文数据
	 */
	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[16];
		byte[] buf = code.toByteArray();
		System.arraycopy(buf, 0, result, 0, 8);
		// Only the first four bytes of the long's encoding are copied, to bytes 8 to 11, and bytes
		// 12 to 15 stay zero.
		System.arraycopy(ByteArrayUtil.fromLong(offset), 0, result, 8, 4);
		return result;
	}

	@Override
	public void check() throws Exception {

	}

	/**
	 * 取得当前对象的字节长度
	 */
	@Override
	public int getLength() {
		return 16;
	}

	/**
	 * 交易代码
	 */
	private CodeInfo code;

	/**
	 * 偏移值
	 */
	private long offset;

}
