/*
 * Callback interface with one method, onComplete, which takes no arguments and returns nothing.
 */
package com.wellebex.common.utils.business;

public interface OnDataCompletedListener {

	public void onComplete();
}
