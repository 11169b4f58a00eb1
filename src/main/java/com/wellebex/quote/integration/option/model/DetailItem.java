/*
 * Holds one row's display strings and price color, plus a public reference to the OptionTick it
 * was made from. The constructor stores only the tick, so every display field stays null and the
 * color stays 0 until its setter runs.
 */
package com.wellebex.quote.integration.option.model;

public class DetailItem {
	private String time;
	private String price;
	/**
	 * Passed unchanged to setTextColor by DetailAdapter.
	 */
	private int color;
	private String hands;
	private String zengCang;
	private String kaiPing;

	public OptionTick tick;

	public DetailItem(OptionTick tick) {
		super();
		this.tick = tick;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getHands() {
		return hands;
	}

	public void setHands(String hands) {
		this.hands = hands;
	}

	public String getZengCang() {
		return zengCang;
	}

	public void setZengCang(String zengCang) {
		this.zengCang = zengCang;
	}

	public String getKaiPing() {
		return kaiPing;
	}

	public void setKaiPing(String kaiPing) {
		this.kaiPing = kaiPing;
	}
}
