package com.wellebex.winner.trade.model;

/**
 * A type id with its display name (query menu entries; result code with its message).
 */
public class TypeName {
	private String type;
	private String name;
	private String url;
	private boolean endGroup;

	public TypeName(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** True for the last entry of a menu group (drawn with a group divider). */
	public boolean isEndGroup() {
		return endGroup;
	}

	public void setEndGroup(boolean endGroup) {
		this.endGroup = endGroup;
	}
}
