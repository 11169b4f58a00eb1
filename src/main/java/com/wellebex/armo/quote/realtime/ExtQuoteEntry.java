/*
 * Parses an extended quote record: a 2-byte sequence, 2-byte flags, an 8-byte code, an auxiliary
 * header of 24 or 36 bytes, a real-time quote body and, for market 0x1000, an optional compact
 * trailer. The header size depends on the configured protocol and the code type. It is kept in
 * headerLength so that getTotalLength can tell the enclosing parser how far to advance. The parts
 * are set through the inherited setters.
 */
package com.wellebex.armo.quote.realtime;

import android.util.Log;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.base.data.util.ByteArrayReader;

public class ExtQuoteEntry extends QuoteEntry {
    /** 序号2 */
    private short sequence;
    /** 扩展标志2 */
    private short flags;
    
    public ExtQuoteEntry() {
    }
    
    
	/* 
	 * @see com.wellebex.armo.quote.realtime.QuoteEntry#getTotalLength()
	 */
	@Override
	public int getTotalLength() {
		// 12 covers sequence, flags and code, and the body counts as a fixed 128 bytes; a 24-byte
		// header gives 164. The compact trailer is not counted.
		return 12+headerLength+128;
	}


	public ExtQuoteEntry(byte buffer[], int offset) throws Exception {
        sequence = ByteArrayReader.toShort(buffer, offset);
        offset += 2;
        flags = ByteArrayReader.toShort(buffer, offset);
        offset += 2;
        CodeInfo codeInfo = new CodeInfo(buffer, offset);
        setCodeInfo(codeInfo);
        offset += 8;
        StockOtherData header;
        if (DtkConfig.getInstance().getProtocol() == 64)
        {
            int codeType = codeInfo.getCodeType();
            // Under protocol 64 the 36-byte header is used when the code type's high byte is 0x11,
            // 0x12, 0x13 or 0x61, or when the type is exactly 0x1003. For example, 0x1203 masks to
            // 0x1200 and takes 36 bytes; every other case takes 24.
            if((codeType & 0xFF00) == 0x1100
                    || (codeType & 0xFF00) == 0x1200
                    || (codeType & 0xFF00) == 0x1300
                    || (codeType & 0xFF00) ==  0x6100
                    || codeType ==  0x1003){
                header = new StockOtherData(buffer, offset, true);
                offset += 36;
                headerLength = 36;
            } else {
                header = new StockOtherData(buffer, offset, false);
                offset += 24;
                headerLength = 24;
            }
        } 
        else 
        {
            header = new StockOtherData(buffer, offset, false);
            offset += 24;
            headerLength = 24;
        }
        
        this.setHeader(header);
        RealtimeQuote quote = RealtimeQuote.create(codeInfo, buffer, offset, true);
        this.setBody(quote);
        // The body's own size moves the offset, so the trailer is read right after it.
        offset += quote.getSize();

        // 科创板数据
        if (this.getCodeInfo().getMarket() == 0x1000) {
            // A failed trailer parse is logged and swallowed, leaving extra null while the entry
            // itself still succeeds.
            try {
                this.extra = new CompactRealTimeData(buffer, offset);
                if(this.extra.getSize() == 0){
                    return;
                }
            } catch (Exception e) {
                Log.e(this.toString(), "科创板盘后数据解析错误");
            }
        }
    }
    
}
