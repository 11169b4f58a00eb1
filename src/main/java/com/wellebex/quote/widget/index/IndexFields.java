package com.wellebex.quote.widget.index;

/**
 * Quote fields asked for the index strips: name, last, previous close, change (the ids the
 * quote field requests of the index lists use).
 */
public final class IndexFields {
    private IndexFields() {
    }

    public static final int[] REQUEST_FIELDS = {1, 49, 2, 51, 50};
}
