/*
 * Base result callback whose onResult hook subclasses override; requestCode defaults to 1402.
 */
package com.wellebex.winner.trade.biz.newstock.base;

public class AccountCheckCallback {
	public int requestCode = 1402;

	public void onResult(boolean success) {}
}
