package com.wellebex.armo.t2sdk.common.share.dataset.impl;

/** One cell of a dataset row: the column it belongs to and its value. */
public class RecordList {
	private final String name;
	private final int type;
	private final Object value;

	public RecordList(String name, int type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
