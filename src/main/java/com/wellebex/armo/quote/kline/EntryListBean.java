package com.wellebex.armo.quote.kline;

/**
 * K-line reply in the extended bar format (with after-hours figures).
 */
public class EntryListBean extends EntryList {
    public EntryListBean(byte[] bytes) {
        super(bytes, true);
    }
}
