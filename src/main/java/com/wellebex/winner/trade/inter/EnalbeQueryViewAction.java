package com.wellebex.winner.trade.inter;

/** A view that loads its enable (available) figures itself. */
public interface EnalbeQueryViewAction {
	boolean loadData();

	void setViewVisibility(int visibility);
}
