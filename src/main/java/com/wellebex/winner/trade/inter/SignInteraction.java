package com.wellebex.winner.trade.inter;

import com.wellebex.winner.trade.biz.adequacy.EligibilityResult;
import com.wellebex.winner.trade.biz.adequacy.MatchResult;

/**
 * What a suitability sign page (matching result, risk agreement) asks of the check that opened it.
 */
public interface SignInteraction {
	EligibilityResult getMode();

	MatchResult getStockInfo();

	String getRegisteSureFlag();

	String getInstrBatcNo();

	/** The client signed: record it and go on with the order. */
	void entruest();

	void queryPhone();

	/** Starts the eligibility / suitability flow for this match. */
	void start(MatchResult info);
}
