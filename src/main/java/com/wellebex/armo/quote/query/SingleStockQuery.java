package com.wellebex.armo.quote.query;

public class SingleStockQuery {
}
