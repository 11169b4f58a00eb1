/*
 * Holds one quote record: an 8-byte code, an auxiliary header, a real-time quote body built by
 * RealtimeQuote.create, and an optional compact trailer for market 0x1000. The parsing constructor
 * reads these in order and records the header size in headerLength. getTotalLength uses that value
 * to report where the next record starts. Subclasses use the no-arg constructor and fill the parts
 * through the setters.
 */
package com.wellebex.armo.quote.realtime;

import android.util.Log;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class QuoteEntry {
    /** 股票代码 8 */
    private CodeInfo codeInfo;
    /** 周边股票辅助信息 24/36 */
    private StockOtherData header;
    /** 实时行情 */
    private RealtimeQuote body;

    /** 周边股票辅助信息的大小*/
    protected int headerLength = 0;
    /** 科创板数据*/
    protected CompactRealTimeData extra;
    
    public QuoteEntry() {
    }
    
    public CodeInfo getCodeInfo() {
        return codeInfo;
    }
    
    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }
    
    public void setHeader(StockOtherData header) {
        this.header = header;
    }
    
    public void setBody(RealtimeQuote body) {
        this.body = body;
    }
    
    public StockOtherData getHeader() {
        return header;
    }
    
    public RealtimeQuote getBody() {
        return body;
    }
    
    /**
     * A 24-byte header and a 136-byte body give 168; the compact trailer is not counted. Throws
     * NullPointerException if no body has been set.
     */
    public int getTotalLength() {
        return 8 /* codeInfo */+ headerLength /* header */+ body.getSize() /* body */;
    }

    /**科创板数据*/
    public CompactRealTimeData getExtra() {
        return extra;
    }

    public QuoteEntry(byte buffer[], int offset) throws Exception {
        codeInfo = new CodeInfo(buffer, offset);
        offset += 8;
        if(DtkConfig.getInstance().getProtocol() == 64)
        {
            if(codeInfo != null) {
                int codeType = codeInfo.getCodeType();
                // Here only the high bytes 0x11, 0x12 and 0x13 select the 36-byte header. Every
                // other type under protocol 64 takes 24 bytes, as does every type under other
                // protocols.
                if((codeType & 0xFF00) == 0x1100 || (codeType & 0xFF00) == 0x1200 || (codeType & 0xFF00) == 0x1300){
                    header = new StockOtherData(buffer, offset, true);
                    offset += 36;
                    headerLength = 36;
                } else {
                    header = new StockOtherData(buffer, offset, false);
                    offset += 24;
                    headerLength = 24;
                }
            }
            
        } 
        else 
        {
            header = new StockOtherData(buffer, offset, false);
            offset += 24;
            headerLength = 24;
        }
        
        body = RealtimeQuote.create(codeInfo, buffer, offset);
        // The body's own getSize moves the offset, so the trailer is read right after it.
        offset += body.getSize();

        // 科创板数据
        if (this.getCodeInfo().getMarket() == 0x1000) {
            // A trailer parse failure is logged and extra stays null, while the entry remains
            // usable.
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
