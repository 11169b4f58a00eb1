/*
 * Reads the volume-watch reply through the RecordSet constructor, which walks the records and asks
 * newEntry for each one. Because of that, every entry is a VolumeWatchItem.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.sdk.common.busi.quote.decode.QuoteFieldParser;
import com.wellebex.armo.sdk.common.busi.quote.decode.RecordSet;

/** Volume-watch reply (5010): the RecordSet layout, one VolumeWatchItem per code. */
public class VolumeWatchData extends RecordSet {
    public VolumeWatchData(byte[] data) throws Exception {
        super(data);
    }

    @Override
    protected QuoteFieldParser newEntry(byte[] data, int offset) {
        // Runs during the RecordSet constructor; fieldTypes is already filled by then.
        return new VolumeWatchItem(fieldTypes, data, offset);
    }

    public int getCount() {
        return getEntries().size();
    }

    public VolumeWatchItem getItem(int index) {
        // The cast holds because newEntry builds every entry.
        return (VolumeWatchItem) getEntries().get(index);
    }
}
