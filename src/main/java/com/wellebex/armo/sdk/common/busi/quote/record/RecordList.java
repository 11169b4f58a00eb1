/*
 * Parses a 5014 reply into a RecordSet, which is kept both as the generic response and as records;
 * the data size is its entry count.
 */
package com.wellebex.armo.sdk.common.busi.quote.record;

import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;
import com.wellebex.armo.sdk.common.busi.quote.decode.RecordSet;

/**
 * Record-list reply (5014): field records per code in the RecordSet layout (next / setIndex walk them).
 */
public class RecordList extends IndexedQuote {
    private RecordSet records;

    public RecordList(byte[] data) {
        super(data);
        setFunctionId(5014);
        unpack(data);
    }

    @Override
    public boolean unpack(byte[] data) {
        try {
            response = records = new RecordSet(data);
            updateCodeInfo();
            return true;
        } catch (Exception e) {
            setErrorInfo("记录列表报文解包失败！");
            return false;
        }
    }

    @Override
    public int getDataSize() {
        return records == null ? 0 : records.getEntries().size();
    }
}
