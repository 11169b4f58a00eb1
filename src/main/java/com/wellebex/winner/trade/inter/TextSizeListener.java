package com.wellebex.winner.trade.inter;

/**
 * Told the text of an input once it is within its length limit.
 */
public interface TextSizeListener {
	void handler(CharSequence text);
}
