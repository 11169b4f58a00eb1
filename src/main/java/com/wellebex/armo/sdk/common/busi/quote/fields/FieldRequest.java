package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.IQuoteRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Request item of the field query (1039 / 5135): the codes asked for (8 bytes each) followed by the
 * field ids (1 byte each). The block head carries the code count and the field count.
 */
public class FieldRequest implements IQuoteRequest {
    private final List<CodeInfo> codes = new ArrayList<CodeInfo>();
    private final ByteArrayOutputStream fields = new ByteArrayOutputStream();

    public void setCodes(List<CodeInfo> list) {
        codes.clear();
        codes.addAll(list);
    }

    public void addCode(CodeInfo code) {
        codes.add(code);
    }

    /** Replaces the asked fields. */
    public void setBytes(byte[] ids) {
        fields.reset();
        fields.write(ids, 0, ids.length);
    }

    public void addField(byte id) {
        fields.write(id);
    }

    public int getCodeCount() {
        return codes.size();
    }

    public int getByteCount() {
        return fields.size();
    }

    @Override
    public int getLength() {
        return codes.size() * CodeInfo.LENGTH + fields.size();
    }

    @Override
    public byte[] toByteArray() {
        byte[] b = new byte[getLength()];
        int off = 0;
        for (CodeInfo code : codes) {
            System.arraycopy(code.toByteArray(), 0, b, off, CodeInfo.LENGTH);
            off += CodeInfo.LENGTH;
        }
        System.arraycopy(fields.toByteArray(), 0, b, off, fields.size());
        return b;
    }

    @Override
    public void check() throws Exception {
        if (codes.isEmpty() || fields.size() == 0) {
            throw new Exception("field query without code or field");
        }
    }
}
