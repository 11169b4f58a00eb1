package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.sdk.common.busi.quote.decode.QuoteFieldParser;

/** One code of the volume-watch reply, decoded with the reply's field ids. */
public class VolumeWatchItem extends QuoteFieldParser {
    public VolumeWatchItem(byte[] fieldTypes, byte[] data, int offset) {
        super(fieldTypes, data, offset);
    }
}
