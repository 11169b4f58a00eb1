package com.wellebex.armo.quote.kline;

public class PriceItem {
}
