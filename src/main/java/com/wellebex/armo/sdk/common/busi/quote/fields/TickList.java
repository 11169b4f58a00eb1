/*
 * Parses a tick detail response: 16 header bytes, an unsigned 4-byte last sequence number, a
 * 4-byte record count, then that many TickRecord entries of 24 or 28 bytes each.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.tick.TickRecord;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交明细列表
 * 
 * 
 */
public class TickList extends BaseResponse {
	/**
	 * 最后成交序号
	 */
	private long sequenceNo;
	/**
	 * 取到的实际记录个数
	 */
	private int count;
	/**
	 * 分笔成交集合
	 */
	private List<TickRecord>  records;

	/**
	 * 构造函数
	 * 
	 * @param bytes
	 *            数据
	 * @throws Exception
	 *             异常
	 */
	public TickList(byte[] bytes) throws Exception {
		this(bytes, 0);
	}

	/**
	 * 返回分笔成交集合
	 * @return 分笔成交集合
	 */
	public List<TickRecord> getRecords() {
		return records;
	}

	/**
	 * 构造函数
	 * 
	 * @param bytes
	 *            数据
	 * @param pos
	 *            偏移量
	 * @throws Exception
	 *             异常
	 */
	public TickList(byte[] bytes, int pos) throws Exception {
		super(bytes, pos);
		// With no bytes, or an offset at or past the end, parsing stops here: records stays null
		// and count stays 0.
		if (bytes == null || pos >= bytes.length) {
			return;
		}
		pos += 16;
		sequenceNo = ByteReader.toUnsignedInt(bytes, pos);
		pos += 4;
		count = ByteReader.toInt(bytes, pos);
		pos += 4;
        
        //保存记录
        // 协议为64且满足代码类型或长度条件时，记录按28字节解析，否则按24字节
        boolean size = false;
        // Records are 28 bytes under protocol 64 when the header code type's high byte is 0x11,
        // 0x12 or 0x13. They are also 28 bytes when the type is 0 and the remaining bytes divided
        // by 28 equal count; && binds before ||. Example: type 0, 280 bytes left and count 10 give
        // 28-byte records.
        if (DtkConfig.getInstance().getProtocol() == 64 && header != null) {
            int type = header.getCodeInfo().getCodeType() & 0xff00;
            size = type == 0x1100 || type == 0x1200 || type == 0x1300
                    || type == 0 && (bytes.length - pos) / 28 == count;
        }
        int length = size ? 28 : 24;
        // Rejects a negative count, or one needing more bytes than remain; for example, 100 bytes
        // left allow at most 4 records of 24 bytes.
        if (count < 0 || count > (bytes.length - pos) / length) {
            throw new Exception("invalid tick record count: " + count);
        }
        records = new ArrayList<TickRecord>(count);
        
        int p = pos;
		for (int i = 0; i < count; i++) {
			// Each TickRecord receives the same size flag used to compute the stride.
			records.add(new TickRecord(bytes, p , size));
			p += length;
		}
	}
}
