/*
 * Parses an extended real-time quote: a 2-byte market type, a 2-byte count, a StockRealTimeData
 * block, then an ExtHeader trailer. The block's values are copied into the inherited quote fields.
 * getSize reports a fixed size by protocol rather than summing the parts read.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.base.data.util.ByteArrayReader;

/**
 * 实时行情扩展数据
 * 
 */
public class ExtraQuote extends RealtimeQuote {
    private short marketType;

    private short count2;

    private StockRealTimeData fieldBlock;

    private ExtHeader trailer; 
    
    /**
     * Fills the inherited RealtimeQuote fields from the block, so they read the same as those of
     * other quote kinds.
     */
    private void copyFrom(StockRealTimeData exquote) {
        volume = exquote.getVolume();
        low = exquote.getLow();

        tradeCount = exquote.getTradeCount();
        preClose = exquote.getPreClose();
        open = exquote.getOpen();

        flags = exquote.getFlags();

        high = exquote.getHigh();
        seqNo = exquote.getSeqNo();

        amount = exquote.getAmount();

        last = exquote.getLast();

        holdings = exquote.getHoldings();
        ratio = exquote.getRatio();
    }

    @Override
    public int getSize() {
        // 184 bytes under protocol 64, 136 otherwise. Entry parsers add this to their offset, so
        // it must match the bytes on the wire.
        if(DtkConfig.getInstance().getProtocol() == 64){
            return 184;
        }else
            return 136;
    }
    
	/**
	 * 行情字段数据
	 */
	public StockRealTimeData getFieldBlock() {
		return fieldBlock;
	}

	public ExtHeader getTrailer() {
		return trailer;
	}


    public ExtraQuote(byte buffer[], int offset) throws Exception {
        marketType = ByteArrayReader.toShort(buffer, offset);
        offset += 2;
        count2 = ByteArrayReader.toShort(buffer, offset);
        offset += 2;
        fieldBlock = new StockRealTimeData(buffer, offset);
        offset += fieldBlock.getSize();
        copyFrom(fieldBlock);

        // The trailer starts right after the field block, at an offset set by the block's own
        // size.
        trailer = new ExtHeader(buffer, offset);
        
    }
}
