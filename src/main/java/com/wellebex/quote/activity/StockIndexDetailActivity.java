package com.wellebex.quote.activity;

/**
 * Detail screen of an index opened from the bottom index strip (intent extra "stock_key"): the
 * stock detail screen, which shows an index with its index lists.
 */
public class StockIndexDetailActivity extends StockDetailActivity {
}
