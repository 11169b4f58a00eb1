package com.wellebex.winner.trade.biz.adequacy.special;

/** Told when the special suitability flow passed (signed / confirmed). */
public interface STAdequacyListener {
	void onSucceed();
}
