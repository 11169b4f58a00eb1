package com.wellebex.armo.quote.pricedistribution;

public class PriceDistributionQuery {
}
