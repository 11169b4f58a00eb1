package com.wellebex.armo.sdk.common.busi.quote.multilevel;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayLongUtil;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

/**
 * 档位
 * 
 */

public class PriceLevel {

	private long price;

	private long volume;

	/**
	 * 获取档位价格
	 * 
	 * @return 档位价格
	 */
	public long getPrice() {
		return price;
	}

	/**
	 * 获取档位上的量
	 * @return 档位上的量
	 */
	public long getVolume() {
		return volume;
	}

	/**
	 * 构造方法
	 * @param buf 传入的buffer
	 * @param offset 偏移
	 */
	public PriceLevel(byte[] buf, int offset) {
		// The price is a 4-byte unsigned value widened to long, range 0 to 4294967295.
		price = ByteArrayUtil.toUnsignedInt(buf, offset);
		offset += 4;

		// The volume is the following 8 bytes.
		volume = ByteArrayLongUtil.toLong(buf, offset);
	}

	/**
	 * 获取对象长度，固定12个字节
	 * 
	 * @return 12
	 */
	public static int getLength() {
		// A 4-byte price plus an 8-byte volume. OrderBook advances by this for each level.
		return 12;
	}
}
