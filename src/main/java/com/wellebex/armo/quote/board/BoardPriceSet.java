/*
 * Reads a 64-byte block of eight 4-byte float prices followed by eight 4-byte int lots. Price n
 * sits at byte 4(n−1) and lot n at byte 32 + 4(n−1), so lot3 is read from byte 40. Price and lot
 * are paired only by position, not interleaved. BoardEntry depends on this fixed 64-byte width
 * when it advances past each set.
 */
package com.wellebex.armo.quote.board;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

public class BoardPriceSet {
	float price1;
	float price2;
	float price3;
	float price4;
	float price5;
	float price6;
	float price7;
	float price8;
	int lot1;
	int lot2;
	int lot3;
	int lot4;
	int lot5;
	int lot6;
	int lot7;
	int lot8;
	public BoardPriceSet(byte[] data, int offset) {
		price1 = ByteParser.toFloat(data, offset);
		offset += 4;
		price2 = ByteParser.toFloat(data, offset);
		offset += 4;
		price3 = ByteParser.toFloat(data, offset);
		offset += 4;
		price4 = ByteParser.toFloat(data, offset);
		offset += 4;
		price5 = ByteParser.toFloat(data, offset);
		offset += 4;
		price6 = ByteParser.toFloat(data, offset);
		offset += 4;
		price7 = ByteParser.toFloat(data, offset);
		offset += 4;
		price8 = ByteParser.toFloat(data, offset);
		offset += 4;
		lot1= ByteParser.toInt(data, offset);
		offset += 4;
		lot2= ByteParser.toInt(data, offset);
		offset += 4;
		lot3= ByteParser.toInt(data, offset);
		offset += 4;
		lot4= ByteParser.toInt(data, offset);
		offset += 4;
		lot5= ByteParser.toInt(data, offset);
		offset += 4;
		lot6= ByteParser.toInt(data, offset);
		offset += 4;
		lot7= ByteParser.toInt(data, offset);
		offset += 4;
		lot8 = ByteParser.toInt(data, offset);
	}

}
