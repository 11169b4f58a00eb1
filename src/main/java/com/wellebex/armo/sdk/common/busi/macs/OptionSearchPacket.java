package com.wellebex.armo.sdk.common.busi.macs;

/** Answer of the option condition query (249): one row per contract, read as WarrantPacket rows. */
public class OptionSearchPacket extends WarrantPacket {
    public OptionSearchPacket(byte[] buf) {
        super(buf);
    }

    public String getCode() {
        return getStockCode();
    }

    public int getCodeType() {
        return getStockType();
    }
}
