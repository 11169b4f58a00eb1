/*
 * Builds the field query by collecting codes and field ids into one FieldRequest. The request is
 * packed little-endian as 12 fixed bytes followed by the codes and then the ids. The byte
 * constructor reads a reply instead, parsing variable-length OrderBookList records after the
 * 20-byte head. Subclasses reuse the same item under another function id and fill its paging and
 * sort fields, which stay 0 here.
 */
package com.wellebex.armo.quote.field;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.sdk.common.busi.quote.IndexedQuote;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * MACS field query (function 5022): asks for chosen fields (FieldIds) of some codes.
 * Request item, little-endian: start position (2), count (2), sort flag (1), sort direction (1),
 * sort field (1), pad (1), code count (2), field count (2), codes (8 each), field ids (1 each).
 * Reply: packet header (16), record count (2), 2 pad, then OrderBookList records.
 */
public class IndexedFieldList extends IndexedQuote {
    public static final int FUNCTION_ID = 5022;

    protected final FieldRequest request = new FieldRequest();
    private final List<OrderBookList> records = new ArrayList<OrderBookList>();

    public IndexedFieldList() {
        this(FUNCTION_ID);
    }

    protected IndexedFieldList(int functionId) {
        super(109, functionId, functionId);
        // Hands the item to the base as its request, so it is packed with the query.
        setRequest(request);
    }

    public IndexedFieldList(byte[] bytes) {
        super(bytes);
        setFunctionId(FUNCTION_ID);
        unpack(bytes);
    }

    public void addCode(CodeInfo codeInfo) {
        // The first code added also becomes the query's own code info; later codes only join the
        // list.
        if (request.codes.isEmpty()) {
            setCodeInfo(codeInfo);
        }
        request.codes.add(codeInfo);
    }

    public void addField(byte fieldId) {
        request.fields.add(fieldId);
    }

    /** The reply records, one per code. */
    public List<OrderBookList> getRecords() {
        return records;
    }

    @Override
    public int getDataSize() {
        return records.size();
    }

    @Override
    public boolean unpack(byte[] bytes) {
        // A reply shorter than 20 bytes cannot hold the head and the count, so it is refused
        // before anything is read.
        if (bytes == null || bytes.length < 20 || !super.unpack(bytes)) {
            return false;
        }
        // Clearing keeps a repeated unpack from appending a second copy of the records.
        records.clear();
        int count = ByteBuffer.wrap(bytes, 16, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        int offset = 20;
        for (int i = 0; i < count; i++) {
            OrderBookList record = new OrderBookList(bytes, offset);
            records.add(record);
            offset += record.getLength();
        }
        return true;
    }

    /** The request item of the field query. */
    protected static class FieldRequest implements IQuoteRequest {
        final List<CodeInfo> codes = new ArrayList<CodeInfo>();
        final List<Byte> fields = new ArrayList<Byte>();
        short startPosition;
        short count;
        byte sortFlag;
        byte sortDirection;
        byte sortField;

        @Override
        public int getLength() {
            // The length is 12 fixed bytes plus 8 per code and 1 per field: with 2 codes and 3
            // fields, 12 + 16 + 3 = 31.
            return 12 + codes.size() * CodeInfo.LENGTH + fields.size();
        }

        @Override
        public byte[] toByteArray() {
            ByteBuffer b = ByteBuffer.allocate(getLength()).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort(startPosition).putShort(count).put(sortFlag).put(sortDirection).put(sortField).put((byte) 0);
            // The code and field counts follow the pad byte as shorts.
            b.putShort((short) codes.size()).putShort((short) fields.size());
            for (CodeInfo code : codes) {
                // Only the first 8 bytes of each code's array are copied.
                b.put(code.toByteArray(), 0, CodeInfo.LENGTH);
            }
            for (Byte field : fields) {
                b.put(field);
            }
            return b.array();
        }

        @Override
        public void check() throws Exception {
            // At least one field is needed, but an empty code list still passes.
            if (fields.isEmpty()) {
                throw new Exception("no field asked");
            }
        }
    }
}
