package com.wellebex.winner.trade.adapter;

/**
 * A name / value row of a query detail list.
 */
public class GeneralQueryDetailData {
	public final String name;
	public final String value;

	public GeneralQueryDetailData(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
