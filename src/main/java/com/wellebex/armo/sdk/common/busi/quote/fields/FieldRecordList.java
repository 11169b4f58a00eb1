package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.sdk.common.busi.quote.decode.QuoteFieldParser;
import com.wellebex.armo.sdk.common.busi.quote.decode.RecordSet;

import java.util.List;

/**
 * Field-query reply read as a list of FieldRecord (one per code), in the RecordSet layout.
 */
public class FieldRecordList extends RecordSet {

    public FieldRecordList(byte[] data) throws Exception {
        super(data);
    }

    @Override
    protected QuoteFieldParser newEntry(byte[] data, int offset) {
        return new FieldRecord(fieldTypes, data, offset);
    }

    public List<QuoteFieldParser> getRecords() {
        return getEntries();
    }

    public int getCount() {
        return getEntries().size();
    }

    /** One code's fields. */
    public static class FieldRecord extends QuoteFieldParser {
        public FieldRecord(byte[] fieldTypes, byte[] data, int offset) {
            super(fieldTypes, data, offset);
        }
    }
}
