package com.wellebex.armo.sdk.common.busi.codec;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.codes.CodeTypeMasks;

import java.util.List;

/**
 * 与行情业务相关的工具方法
 * 
 */
public class QuoteUtils {

	/**
	 * 按代码类型返回价格单位
	 */
	public static int getPriceUnit(CodeInfo codeInfo) {
		if (codeInfo == null) {
			return 1;
		}
		// The market test runs first, so a code type matching both branches takes this one. Low
		// byte 0 gives 1, low byte 3 gives 10, any other low byte gives 100.
		if(4096 == CodeTypeMasks
				.maskMarket(codeInfo.getCodeType())) {
			if(CodeTypeMasks.maskLowByte(codeInfo.getCodeType())==0) {
				return 1;
			}
			else
			{
				if(3==CodeTypeMasks.maskLowByte(codeInfo.getCodeType())) {
					return 10;
				}
				else
				{
					return 100;
				}
			}
		} 
		else if (CodeTypeMasks.maskHighByte(codeInfo.getCodeType()) == 13056) {
			// Low byte 0, or market 12288, gives 1; otherwise 100. Any code type not matched above
			// gives 1.
			if(CodeTypeMasks.maskLowByte(codeInfo.getCodeType())==0) {
				return 1;
			}
			else if (12288 == CodeTypeMasks
					.maskMarket(codeInfo.getCodeType())) {
				return 1;
			}
			else
			{
				return 100;
			}
		}
		// 默认原值返回
		return 1;
	}

	/**
	 * 字节数组转十六进制字符串，数组为空时返回null
	 * 
	 * @param bb
	 */
	public static String toHexString(byte[] bb) {
		StringBuilder sb = new StringBuilder("");
		// Null or empty input returns null, not "".
		if (bb == null || bb.length <= 0) {
			return null;
		}

		for (int i = 0; i < bb.length; ++i) {
			// The 0xFF mask turns negative bytes into 00–ff. Single digits are zero-padded, e.g.
			// {0x0A, (byte)0xFF} gives "0aff", in lowercase.
			String hex = Integer.toHexString(bb[i] & 0xFF);
			if (hex.length() < 2) {
				sb.append(0);
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * to get the maximal positive number in the list in the range [i1,i2],
	 * START FROM 0, or 0 if there is none. If i1 is greater than i2, i2 is
	 * used as the start.
	 */
	public static Number maxInRange(List<?> doublelist, int i1, int i2) {
		if (doublelist == null || doublelist.isEmpty()) {
			return 0;
		}
		// Starting at 0 means only values above 0 can win. A range with no positive Number returns
		// 0, and ties keep the first one.
		double max = 0;
		Number res = 0;
		if (i1 < 0)
			i1 = 0;
		if (i2 < 0 || i2 >= doublelist.size())
			i2 = doublelist.size() - 1;
		// When i1 > i2, only index i2 is examined. For example, [3, -1, 5] with i1=5 and i2=1
		// scans index 1 only and returns 0.
		if (i1 > i2)
			i1 = i2;
		for (int i = i1; i < doublelist.size() && i <= i2; ++i) {
			Object o = doublelist.get(i);
			if (o instanceof Number) {
				Number n = (Number) o;
				if (n.doubleValue() > max) {
					res = n;
					max = n.doubleValue();
				}
			}
		}
		return res;
	}

	/**
	 * to get the minimal positive number in the list in the range [i1,i2],
	 * START FROM 0. If i1 is greater than i2, i2 is used as the start.
	 * Returns 0 if data[i1] is not a number.
	 */
	public static Number minPositiveInRange(List<?> doublelist, int i1, int i2) {
		if (doublelist != null && doublelist.size() > 0) {
			double min;

			Number res = 0;
			if (i1 < 0)
				i1 = 0;
			if (i2 < 0 || i2 >= doublelist.size())
				i2 = doublelist.size() - 1;
			if (i1 > i2)
				i1 = i2;
			// A non-Number at the start index returns 0 without scanning the rest.
			if (!(doublelist.get(i1) instanceof Number))
				return 0;
			Number n = (Number) doublelist.get(i1);
			min = n.doubleValue();
			// The start element is the seed and is returned unless a later positive value replaces
			// it. A zero seed is replaced by the first positive value, e.g. [0, 4, 2] gives 2.
			res = n;
			for (int i = i1; i < doublelist.size() && i <= i2; ++i) {
				Object o = doublelist.get(i);
				if (o instanceof Number) {
					n = (Number) o;
					if (n.doubleValue() > 0 && (min <= 0 || n.doubleValue() < min)) {
						res = n;
						min = n.doubleValue();
					}
				}
			}
			return res;
		}
		return 0;
	}

	public static boolean isNearZero(float number) {
		// The bounds are strict: 0.0005f is near zero, but 0.001f and -0.001f are not.
		return number < 0.001f && number > -0.001f;
	}

}
