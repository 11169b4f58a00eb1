/*
 * Decodes one fixed-width board record from a byte array: an 8-byte CodeInfo, four ints, a 2-byte
 * side, a float ratio, and open and close prices take 38 bytes. Five 64-byte BoardPriceSet blocks
 * follow. Each field starts where the one before it ends, so the order of the reads is the record
 * layout. The total of 38 + 5 × 64 = 358 is the step BoardSnapshot uses between entries.
 */
package com.wellebex.armo.quote.board;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

public class BoardEntry {
	CodeInfo code;
	int seqNo;
	int volume;
	int amount;
	int tradeCount;
	char side;
	float ratio;
	int openPrice;
	int closePrice;
	BoardPriceSet bids;
	BoardPriceSet asks;
	BoardPriceSet bidQueue;
	BoardPriceSet askQueue;
	BoardPriceSet extra;

	public BoardEntry(byte[] data, int offset) throws Exception{
		code = new CodeInfo(data, offset);
		offset +=8;
		seqNo = ByteParser.toInt(data, offset);
		offset +=4;
		volume = ByteParser.toInt(data, offset);
		offset +=4;
		amount = ByteParser.toInt(data, offset);
		offset +=4;
		tradeCount = ByteParser.toInt(data, offset);
		offset +=4;
		// The short is cast to char, which keeps all 16 bits, so a negative short maps into the
		// upper char range.
		side = (char)ByteParser.toShort(data, offset);
		offset +=2;
		ratio = ByteParser.toFloat(data, offset);
		offset +=4;
		openPrice = ByteParser.toInt(data, offset);
		offset +=4;
		closePrice = ByteParser.toInt(data, offset);
		offset += 4;
		bids = new BoardPriceSet(data, offset);
		offset += 64;
		asks = new BoardPriceSet(data, offset);
		offset += 64;
		bidQueue = new BoardPriceSet(data, offset);
		offset += 64;
		askQueue = new BoardPriceSet(data, offset);
		offset += 64;
		// The five sets start at relative bytes 38, 102, 166, 230 and 294, so the last one ends at
		// byte 358.
		extra = new BoardPriceSet(data, offset);
	}
	public CodeInfo getCodeInfo() {
		return code;
	}
}
