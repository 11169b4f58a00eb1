package com.drateto.core.keys;

public class StockKeys {
    public static String[] KEYS;
}
