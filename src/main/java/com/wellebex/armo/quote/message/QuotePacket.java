/*
 * Parses a real-time quote reply from a byte buffer. The layout is a 16-byte header, a 2-byte
 * entry count, a 2-byte version, then that many QuoteEntry records laid end to end. Each entry
 * reports its own length, and the constructor uses it to step to the next record. findEntry then
 * scans the parsed list for a matching code.
 */
package com.wellebex.armo.quote.message;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.realtime.QuoteEntry;
import com.wellebex.armo.t2sdk.base.data.util.ByteArrayConverter;

import java.util.ArrayList;

/**
 * 实时行情数据包
 * 
 */
public class QuotePacket extends BaseResponse {
	/** 数量2 */
	private short count;

	/** 版本号2 */
	private short version;

	private ArrayList<QuoteEntry> entries;

	/**
	 * Parses from the start of the array.
	 */
	public QuotePacket(byte[] header) throws Exception {
		this(header, 0);
	}

	private void addEntry(QuoteEntry entry) {
		entries.add(entry);
	}

	public ArrayList<QuoteEntry> getLow() {
		return entries;
	}
	
	public QuotePacket(byte buffer[], int offset) throws Exception {
		// 16个字节包头
		header = new PacketHeader(buffer, offset);
		offset += 16;
		count = ByteArrayConverter.toShort(buffer, offset);
		offset += 2;
		version = ByteArrayConverter.toShort(buffer, offset);
		offset += 2;

		entries = new ArrayList<QuoteEntry>(count);
		for (int i = 0; i < count; i++) {
			QuoteEntry entry = new QuoteEntry(buffer, offset);
			// Advancing by each entry's reported length keeps the next record aligned; a wrong
			// length misplaces every later entry.
			offset += entry.getTotalLength();
			addEntry(entry);
		}
	}
	
	/**
	 * Returns the first entry whose code equals the given one, or null when the code is null, the
	 * list is empty or nothing matches.
	 */
	public QuoteEntry findEntry(CodeInfo code) {
		QuoteEntry entry = null;
		if(code==null){
			return null;
		}
		if(entries!=null && entries.size()>0){
			for (int i = 0; i < entries.size(); i++) {
				QuoteEntry candidate = entries.get(i);
				if (code.equals(candidate.getCodeInfo())) {
					entry = candidate;
					break;
				}
			}
		}
		
		return entry;
	}
}
