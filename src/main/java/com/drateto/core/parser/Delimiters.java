package com.drateto.core.parser;

public class Delimiters {
    public static final String HEADER_SEP = String.valueOf((char) 0x01);

    /**
     * The byte 2 is used as delimiter for Fields inside Records.
     */
    public static final String FIELD_SEP = String.valueOf((char) 0x02);

    /**
     * The byte 3 is used as delimiter for Records.
     */
    public static final String RECORD_SEP = String.valueOf((char) 0x03);

    public static final String ITEM_SEP = String.valueOf((char) 0x04);

    /**
     * Wraps a decimal index into a record buffer, as resolved by SearchParser.search.
     */
    public static final String REF_START = String.valueOf((char) 0x05);
    public static final String REF_END = String.valueOf((char) 0x06);
}
