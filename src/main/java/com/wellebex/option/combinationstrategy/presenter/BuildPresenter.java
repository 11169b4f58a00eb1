/*
 * Inherits CombinationPresenter unchanged, so sendRequest returns -1 and sends nothing.
 */
package com.wellebex.option.combinationstrategy.presenter;

public class BuildPresenter extends CombinationPresenter {

	public BuildPresenter(String exchangeType) {
		super(exchangeType);
	}

}
