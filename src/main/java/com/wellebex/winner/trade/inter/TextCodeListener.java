package com.wellebex.winner.trade.inter;

/**
 * Told the characters typed beyond an input's length limit.
 */
public interface TextCodeListener {
	void onTextOther(CharSequence text);
}
