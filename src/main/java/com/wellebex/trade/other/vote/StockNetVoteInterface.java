package com.wellebex.trade.other.vote;

/**
 * A vote group's answers: "code,answer;..." or, when a motion is unanswered, the message
 * naming it.
 */
public interface StockNetVoteInterface {
	String checkSelectItem();
}
