/*
 * Adds a latest price and a previous close price to StockLite; Gson maps prevClosePrice from the
 * pre_close_price key and newPrice from its own field name.
 */
package com.wellebex.common.model;

import com.google.gson.annotations.SerializedName;

public class HsStock extends StockLite {

	private float newPrice;
	@SerializedName("pre_close_price")
	private float prevClosePrice;

	public float getPrevClosePrice() {
		return prevClosePrice;
	}

	public void setPrevClosePrice(float prevClosePrice) {
		this.prevClosePrice = prevClosePrice;
	}

	public float getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(float newPrice) {
		this.newPrice = newPrice;
	}

}
