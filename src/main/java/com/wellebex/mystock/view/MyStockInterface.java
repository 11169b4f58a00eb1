/*
 * Contract with four calls: list refresh, swipe-row close, sort cancel and closeEyes; two of them
 * return a boolean.
 */
package com.wellebex.mystock.view;

public interface MyStockInterface {
	
	void refreshMyStockList(boolean isRefresh);

	boolean closeMHorizontalSwipeView();
	
	boolean cancelSort();

	void closeEyes(boolean isOpen);
}
