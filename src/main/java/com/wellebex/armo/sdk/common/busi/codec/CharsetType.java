/*
 * A fixed set of seven charset constants in the typesafe-enum pattern: the private constructor
 * means no other instances exist. Each constant pairs a short code with a Java charset name.
 * decode uses only the name, and code is stored but never read in this class. decode turns a byte
 * range into a String and has three outcomes: the text, "" for a null or empty array, or null when
 * the JVM rejects the charset name.
 */
package com.wellebex.armo.sdk.common.busi.codec;

import java.io.UnsupportedEncodingException;

/**
 * 枚举港交易平台所支持的字符集编码类型
 * 
 * 如：GBK、ASCII、UNICODE、UTF8等编码类型
 * 
 */
public final class CharsetType {

	/**
	 * GBK 编码类型
	 */
	public static final CharsetType GBK = new CharsetType((short) 0, "GBK");

	/**
	 * ASCII 编码类型
	 */
	public static final CharsetType ASCII = new CharsetType((short) 1, "ASCII");

	/**
	 * GB2312 编码类型
	 */
	public static final CharsetType GB2312 = new CharsetType((short) 2,"GB2312");

	/**
	 * GB18030 编码类型
	 */
	public static final CharsetType GB18030 = new CharsetType((short) 3,"GB18030");

	/**
	 * BIG5 编码类型
	 */
	public static final CharsetType BIG5 = new CharsetType((short) 4, "Big5");

	/**
	 * UNICODE 编码类型
	 */
	public static final CharsetType UNICODE = new CharsetType((short) 5,"Unicode");

	/**
	 * UTF8 编码类型
	 */
	public static final CharsetType UTF8 = new CharsetType((short) 6, "UTF-8");

	/**
	 * code
	 */
	@SuppressWarnings("unused")
	private final short code;

	/* java字符串支持的编码名称 */
	private final String charsetName;

	/**
	 * 
	 * @param code
	 *            非java规定的serialVersionUID，而是港交易需要的
	 * @param charsetName
	 *            编码名
	 */
	private CharsetType(short code, String charsetName) {
		super();
		this.code = code;
		this.charsetName = charsetName;
	}

	/**
	 * 将二进制码转化为String类编码方式的字符串；长度超出时截到数组末尾，
	 * 数组为空时返回空串，编码不支持时返回null
	 * 
	 * @param buffer
	 * @param offset
	 * @param size
	 */
	public String decode(byte[] buffer, int offset, int size) {
		// A null buffer is treated like an empty one and yields "", not null.
		if (null == buffer) {
			return "";
		}

		if (0 == buffer.length) {
			return "";
		}

		int length = size;
		// Only an oversized size is clamped. For example, with buffer length 10, offset 4 and size
		// 20, length becomes 6. A negative offset or size is not adjusted, so the String
		// constructor throws for it.
		if ((size > buffer.length - offset)) {
			length = buffer.length - offset;
		}
		try {
			// The charset name is looked up at call time. If it is not supported, the catch below
			// prints the trace and the method falls through to return null.
			return new String(buffer, offset, length, charsetName);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
