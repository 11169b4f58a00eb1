/*
 * Decodes a table of LevelEntry segments: a 2-byte count and a 2-byte version, then that many
 * variable-length entries read back to back. After parsing, the list is sorted ascending by start
 * time.
 */
package com.wellebex.armo.quote.pricevol;

import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * LevelTable.java 握手列表
 */
public class LevelTable {

	/**
	 * 握手列表
	 */
	private List<LevelEntry> levels = new ArrayList<LevelEntry>();

	/**
	 * 握手列表的长度
	 */
	private short levelCount;

	/**
	 * 版本号
	 */
	private short version;

	/**
	 * 取得 握手列表
	 */
	public List<LevelEntry> getLevels() {
		return levels;
	}

	/**
	 * LevelTable的构造函数
	 * 
	 * @param gatewayPack
	 *            网关报文
	 * @param offset
	 *            偏移量
	 */
	public LevelTable(byte[] gatewayPack, int offset) {
		int pos = offset;
		// levelCount is a short, so a zero or negative value yields an empty list.
		this.levelCount = (ByteArrayUtil.toShort(gatewayPack, pos));
		pos += 2;
		this.version = (ByteArrayUtil.toShort(gatewayPack, pos));
		pos += 2;
		for (int i = 0; i < this.levelCount; i++) {
			LevelEntry currentItem = new LevelEntry(gatewayPack, pos);
			// An entry's length depends on its record count, so the next offset is known only
			// after parsing it; for example, an entry with 3 records spans 16 + 3×36 = 124 bytes.
			pos += currentItem.getSize();
			this.levels.add(currentItem);
		}

		// 排序
		Collections.sort(this.levels, new ItemComparator());
	}

	/**
	 * 按开始时间排序
	 */
	public class ItemComparator implements Comparator {
		/**
		 * 比较
		 */
		@Override
		public int compare(Object o1, Object o2) {
			LevelEntry p1 = (LevelEntry) o1;
			LevelEntry p2 = (LevelEntry) o2;
			// Returns 1, -1 or 0 by comparison rather than by subtraction, which avoids int
			// overflow for widely separated start times.
			return (p1.getStartTime() > p2.getStartTime() ? 1 : (p1.getStartTime() < p2.getStartTime() ? -1 : 0));
		}
	}

}
