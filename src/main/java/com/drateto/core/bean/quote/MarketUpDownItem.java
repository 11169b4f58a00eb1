package com.drateto.core.bean.quote;

public class MarketUpDownItem {
}
