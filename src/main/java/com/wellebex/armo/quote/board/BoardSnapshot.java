/*
 * Parses a board snapshot packet: a 16-byte PacketHeader, a short entry count, and a 2-byte
 * reserved field that is read and discarded. Then count BoardEntry records follow, packed 358
 * bytes apart from byte 20 past offset. A count of 3 spans 20 + 3 × 358 = 1094 bytes, and a zero
 * or negative count leaves the list empty.
 */
package com.wellebex.armo.quote.board;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

import java.util.ArrayList;
import java.util.List;

public class BoardSnapshot extends BaseResponse {

	public List<BoardEntry> getEntries() {
		return entries;
	}

	short count;
	List<BoardEntry> entries;
	public BoardSnapshot(byte[] data) throws Exception {
		this(data, 0);
		this.data = data;
	}
	public BoardSnapshot(byte[] data, int offset) throws Exception {
		this.header = new PacketHeader(data, offset);
		offset += 16; // size of header

		count = ByteParser.toShort(data, offset);
		offset += 2;
		ByteParser.toShort(data, offset); // reserved
		offset += 2;
		entries = new ArrayList<BoardEntry>();
		for (int i = 0; i < count;i++)
		{
			BoardEntry boardEntry = new BoardEntry(data, offset);
			entries.add(boardEntry);
			offset += 358;
		}
	}


}
