package com.wellebex.armo.sdk.common.busi.macs;

/** Code search by code (200) as the web pages send it: the StockInfoPacket request and its answer rows. */
public class MacsStockInfoPacket extends StockInfoPacket {
    public MacsStockInfoPacket() {
        super();
    }

    public MacsStockInfoPacket(byte[] buf) {
        super(buf);
    }

    /** True when the answer found at least one code. */
    public boolean hasRecord() {
        return getRowCount() > 0;
    }
}
