package com.wellebex.winner.trade.inter;

/**
 * Marks an entrust view whose product needs the suitability check before the order.
 */
public interface StockEligPrincipleInterface {
}
