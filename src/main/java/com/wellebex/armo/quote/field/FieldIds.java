/*
 * Holds the one-byte field ids that a field query names. addField() puts them in the request, and
 * the same ids key the values read from each reply record. The STAR-market ids run from 1 to 8 and
 * the Shanghai-London ids from 32 to 63, with no gaps. Whether a field comes back as a number or a
 * text is set by the kind byte in the reply, not by its id.
 */
package com.wellebex.armo.quote.field;

/**
 * Field ids of the MACS field query (IndexedFieldList / HltFieldRequest): STAR-market (KCB) and
 * Shanghai-London Connect (HLT) fields. Each id is one byte of the request and of the reply records.
 */
public final class FieldIds {
    /**
     * Holds only constants, so no instance is ever made.
     */
    private FieldIds() {
    }

    /**
     * STAR-market fields, read with getNumberValue() or getStringValue() of a reply record under
     * these ids.
     */
    public static final byte KCB_SAME_SHARE_RIGHT = 1;
    public static final byte KCB_ATP_VOLUME = 2;
    public static final byte KCB_ATP_VALUE = 3;
    public static final byte KCB_CAPITALIZATION = 4;
    public static final byte KCB_ISSUED_CAPITAL = 5;
    public static final byte KCB_IS_PROFIT = 6;
    public static final byte KCB_REPORT_UP_LIMIT = 7;
    public static final byte KCB_REPORT_DOWN_LIMIT = 8;
    /**
     * Shanghai-London Connect fields, numbered from 32 so they never clash with the STAR-market
     * ids.
     */
    public static final byte HLT_LEADING_FIELD = 32;
    public static final byte HLT_DETAIL_FIELD = 33;
    public static final byte HLT_BASIC_SECURITY_ID = 34;
    public static final byte HLT_BASIC = 35;
    public static final byte HLT_BASIC_CONVERT = 36;
    public static final byte HLT_PREMIUM_RATE = 37;
    public static final byte HLT_TOTAL_CIRCULATION = 38;
    public static final byte HLT_CHANGE_COUNT = 39;
    public static final byte HLT_DEPOSITORY_NAME = 40;
    public static final byte HLT_EFFECTIVE_DATE = 41;
    public static final byte HLT_OPENING_PRICE = 42;
    public static final byte HLT_CLOSING_PRICE = 43;
    public static final byte HLT_CLOSING_BID_PRICE = 44;
    public static final byte HLT_CLOSING_OFFER_PRICE = 45;
    public static final byte HLT_TRADE_VOLUME = 46;
    public static final byte HLT_TRADE_VALUE = 47;
    public static final byte HLT_TRADE_NUMBER = 48;
    public static final byte HLT_AVG_PRICE = 49;
    public static final byte HLT_CURRENCY_CODE = 50;
    public static final byte HLT_HIGH_PRICE_DAY_AUTO = 51;
    public static final byte HLT_LOW_PRICE_DAY_AUTO = 52;
    public static final byte HLT_HIGH_PRICE_YEAR_AUTO = 53;
    public static final byte HLT_HIGH_PRICE_YEAR_AUTO_DATE = 54;
    public static final byte HLT_LOW_PRICE_YEAR_AUTO = 55;
    public static final byte HLT_LOW_PRICE_YEAR_AUTO_DATE = 56;
    public static final byte HLT_HIGH_PRICE_DAY_NON_AUTO = 57;
    public static final byte HLT_LOW_PRICE_DAY_NON_AUTO = 58;
    public static final byte HLT_HIGH_PRICE_YEAR_NON_AUTO = 59;
    public static final byte HLT_HIGH_PRICE_YEAR_NON_AUTO_DATE = 60;
    public static final byte HLT_LOW_PRICE_YEAR_NON_AUTO = 61;
    public static final byte HLT_LOW_PRICE_YEAR_NON_AUTO_DATE = 62;
    public static final byte HLT_LONDON_DATE = 63;
}
