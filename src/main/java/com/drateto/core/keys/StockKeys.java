package com.drateto.core.keys;

/** Status tags ("st" of a code) a search may leave out; none is left out by default. */
public class StockKeys {
    public static final String[] KEYS = new String[0];
}
