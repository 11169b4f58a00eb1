package com.wellebex.armo.sdk.common.busi.quote.fields.exrights;

import com.wellebex.armo.quote.BaseResponse;
import com.wellebex.armo.quote.CodeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Simplified ex-rights reply: packet header (16), code count (2), 2 pad, then one block per code.
 */
public class ExrightsData extends BaseResponse {
    private final List<ExrightsInfo> infos = new ArrayList<ExrightsInfo>();

    public ExrightsData(byte[] bytes) {
        super(bytes);
        int count = ByteBuffer.wrap(bytes, 16, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        int offset = 20;
        for (int i = 0; i < count; i++) {
            ExrightsInfo info = new ExrightsInfo(bytes, offset);
            infos.add(info);
            offset += info.getLength();
        }
    }

    /** The block of that code; the first block when the code is null or not found (null if none). */
    public ExrightsInfo getInfo(CodeInfo code) {
        for (ExrightsInfo info : infos) {
            if (code != null && code.equals(info.code)) {
                return info;
            }
        }
        return infos.isEmpty() ? null : infos.get(0);
    }
}
