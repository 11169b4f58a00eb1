package com.wellebex.armo.sdk.common.busi.quote.hkdividend;

import java.nio.ByteBuffer;

/**
 * One HK dividend record, little-endian: ex date, register date, payable date, listing date of
 * dividend shares (yyyyMMdd, 4 each), cash dividend per share, share dividend, warrant dividend,
 * adjusting ratio (float, 4 each): LENGTH bytes.
 */
public class XrHkDividendItem {
    public static final int LENGTH = 32;
    public int exDate;
    public int rightRegDate;
    public int dividendPayableDate;
    public int shareDiviListingDate;
    public float cashDividendPs;
    public float shareDividend;
    public float warrantDividend;
    public float ratioAdjustingFactor;

    public XrHkDividendItem(ByteBuffer b) {
        exDate = b.getInt();
        rightRegDate = b.getInt();
        dividendPayableDate = b.getInt();
        shareDiviListingDate = b.getInt();
        cashDividendPs = b.getFloat();
        shareDividend = b.getFloat();
        warrantDividend = b.getFloat();
        ratioAdjustingFactor = b.getFloat();
    }

    public int getLength() {
        return LENGTH;
    }
}
