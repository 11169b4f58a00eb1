package com.drateto.core.parser;

public class PriceAdjuster {
}
