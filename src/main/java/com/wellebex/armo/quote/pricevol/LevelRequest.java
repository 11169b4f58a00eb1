/*
 * Serialises a 16-byte level request for one contract: 8 code bytes, a 4-byte position, a 2-byte
 * type and 2 bytes from extra. Position and type default to 0. setCode must precede toByteArray,
 * since the code is read there.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * LevelRequest.java 代码握手请求
 */
public class LevelRequest implements IQuoteRequest {

	private int position = 0;

	private short type = 0;

	/**
	 * No method here assigns extra, so its two bytes are always written as 0.
	 */
	private short extra;

	/**
	 * 设置位置
	 * 
	 * @param position
	 *            位置
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 设置代码
	 * 
	 * @param code
	 *            交易代码
	 */
	public void setCode(CodeInfo code) {
		this.code = code;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 *            类型
	 */
	public void setType(short type) {
		this.type = type;
	}

	/**
	 * 返回字节数组形式的该对象
	 * 
	 * @return 报文数据
	 */
	@Override
	public byte[] toByteArray() {
		// The buffer is sized from getLength, which matches the layout 8 + 4 + 2 + 2 = 16.
		byte[] result = new byte[getLength()];
		byte[] buf = code.toByteArray();
		System.arraycopy(buf, 0, result, 0, 8);
		int offset = 8;
		System.arraycopy(ByteArrayUtil.fromInt(this.position), 0, result, offset, 4);
		offset += 4;
		System.arraycopy(ByteArrayUtil.fromShort(this.type), 0, result, offset, 2);
		offset += 2;
		System.arraycopy(ByteArrayUtil.fromShort(this.extra), 0, result, offset, 2);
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
}
