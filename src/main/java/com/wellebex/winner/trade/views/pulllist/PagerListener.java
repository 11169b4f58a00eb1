package com.wellebex.winner.trade.views.pulllist;

/**
 * Paging asked for by a pull on a list: up = pulled up at the bottom (next page), down = pulled
 * down at the top.
 */
public interface PagerListener {
	void up();

	void down();
}
