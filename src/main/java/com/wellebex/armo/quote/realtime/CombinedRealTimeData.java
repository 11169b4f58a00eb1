/*
 * Decodes a combined record from a byte buffer: two leading shorts, then a StandardQuote snapshot,
 * then an ExtHeader read from the bytes after the snapshot. The snapshot's base figures are copied
 * into the inherited quote fields, so callers can use the inherited getters or fetch the snapshot
 * itself.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteParser;

/**
 * 将所有品种情数据封装成此类型
 *
 */
public class CombinedRealTimeData extends RealtimeQuote {

    private short leadingShort;
    private short trailingShort;
    private StandardQuote snapshot;
    private ExtHeader extHeader;

    // 从快照复制基础行情字段
    private void copyFrom(StandardQuote snapshot)
    {
        // The snapshot is fully built before this runs. Twelve base figures are copied; last takes
        // the snapshot's getHeader value.
        volume = snapshot.getVolume();
        low = snapshot.getLow();
        tradeCount = snapshot.getTradeCount();
        preClose = snapshot.getPreClose();
        open = snapshot.getOpen();
        flags = snapshot.getFlags();
        high = snapshot.getHigh();
        seqNo = snapshot.getSeqNo();
        amount = snapshot.getAmount();
        last = snapshot.getHeader();
        holdings = snapshot.getHoldings();
        ratio = snapshot.getRatio();
    }

    public StandardQuote getSnapshot() {
        return snapshot;
    }

    public CombinedRealTimeData(byte data[], int iStart) throws Exception
    {
        leadingShort = ByteParser.toShort(data, iStart);
        iStart += 2;

        trailingShort = ByteParser.toShort(data, iStart);
        iStart += 2;

        snapshot = new StandardQuote(data, iStart);
        // The snapshot is 160 bytes under protocol 64 and 112 otherwise, so ExtHeader starts right
        // after it.
        if (DtkConfig.getInstance().getProtocol() == 64)
            iStart += 160;
        else
            iStart += 112;

        // This must follow the snapshot's construction, because copyFrom dereferences it.
        copyFrom(snapshot);

        extHeader = new ExtHeader(data, iStart);

    }

    @Override
    public int getSize() {
        return 104;
    }

}
