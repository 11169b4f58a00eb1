package com.wellebex.armo.sdk.common.busi.quote.fields;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Request item of the DDX query: the CodeRequestFields layout followed by a long option (8) and a
 * list of shorts (count 2, then 2 each).
 */
public class DdxRequestFields extends CodeRequestFields {
    private long longOption;
    private List<Short> shortList = new ArrayList<Short>();

    public void setLongOption(long option) { this.longOption = option; }

    public void setShortList(List<Short> list) { this.shortList = list == null ? new ArrayList<Short>() : list; }

    @Override
    public int getLength() {
        return super.getLength() + 10 + shortList.size() * 2;
    }

    @Override
    public byte[] toByteArray() {
        ByteBuffer b = head().putLong(longOption).putShort((short) shortList.size());
        for (Short s : shortList) {
            b.putShort(s);
        }
        return b.array();
    }
}
