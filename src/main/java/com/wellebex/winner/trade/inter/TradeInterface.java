package com.wellebex.winner.trade.inter;

/** Marks a trade list page. */
public interface TradeInterface {
}
