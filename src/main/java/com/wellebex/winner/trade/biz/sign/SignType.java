package com.wellebex.winner.trade.biz.sign;

/**
 * The trading-permission agreements signed in the app: CDR, STAR market (KCB), Shanghai-London (UK).
 */
public enum SignType {
	CDR, KCB, UK
}
