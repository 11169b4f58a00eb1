package com.wellebex.armo.sdk.common.busi.quote.decode;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.common.core.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the field query: packet header (16), record count (2), field count (2), the field ids
 * (1 byte each), then one record per code, each decoded by QuoteFieldParser with those ids.
 */
public class RecordSet extends BaseResponse {
    protected final byte[] fieldTypes;
    private final List<QuoteFieldParser> entries = new ArrayList<QuoteFieldParser>();

    public RecordSet(byte[] data) throws Exception {
        super(data);
        if (header == null) {
            throw new Exception("field reply shorter than its header");
        }
        int count = ByteArrayUtil.readUnsignedShort(data, 16);
        fieldTypes = new byte[ByteArrayUtil.readUnsignedShort(data, 18)];
        System.arraycopy(data, 20, fieldTypes, 0, fieldTypes.length);
        int offset = 20 + fieldTypes.length;
        for (int i = 0; i < count; i++) {
            QuoteFieldParser entry = newEntry(data, offset);
            entries.add(entry);
            offset += entry.getDataLength();
        }
    }

    protected QuoteFieldParser newEntry(byte[] data, int offset) {
        return new QuoteFieldParser(fieldTypes, data, offset);
    }

    public List<QuoteFieldParser> getEntries() {
        return entries;
    }

    /** The record of that code, or null. */
    public QuoteFieldParser find(CodeInfo code) {
        for (QuoteFieldParser entry : entries) {
            if (code != null && code.equals(entry.getCodeInfo())) {
                return entry;
            }
        }
        return null;
    }
}
