package com.wellebex.armo.sdk.common.busi.macs;

/** Answer of the exchange code query (217) read for the code's quote type (stock_type, numeric). */
public class MacsCodeQuery extends MacsPacket {
    public MacsCodeQuery(byte[] buf) {
        super(buf);
    }

    public long getCodeType() {
        return dataset == null ? 0 : dataset.getLong("stock_type");
    }
}
