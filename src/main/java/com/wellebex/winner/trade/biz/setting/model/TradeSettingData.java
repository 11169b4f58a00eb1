package com.wellebex.winner.trade.biz.setting.model;

/**
 * A function the user placed on the trade "more" page: its function id and caption.
 */
public class TradeSettingData {
	private final String id;
	private String name;

	public TradeSettingData(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public TradeSettingData(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
