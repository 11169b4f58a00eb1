package com.wellebex.winner.trade.biz.adequacy;

/**
 * A suitability (eligibility) check run before an order: start(product) checks the client against
 * the product and calls ContinueEntruest only when the order may go on.
 */
public interface StockEligPrincipleProcessSerevice {
	void start(MatchResult product);

	void setEnEligBusiKind(String enEligBusiKind);

	void queryUserAge();
}
