package com.wellebex.winner.trade.inter;

/** Marks a trade main (suitability) page. */
public interface TradeMainInterface {
}
