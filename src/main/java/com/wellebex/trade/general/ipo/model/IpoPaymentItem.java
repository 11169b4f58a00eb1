/*
 * Plain mutable holder for one payment row of the purchase list: market type, name, apply code,
 * limit, price, status and remark, plus a selected flag. MyPurchaseFragment reads the apply code
 * and market type when a row is tapped.
 */
package com.wellebex.trade.general.ipo.model;

public class IpoPaymentItem {

	/**市场类型**/
	private String marketType;
	/**名称**/
	private String name;
	/**申购代码**/
	private String applyCode;
	/**申购限额**/
	private String applyLimit;
	/**中签价**/
	private String price;
	/**中签状态**/
	private String status;
	/**描述**/
	private String remark;

	/**
	 * Kept apart from the row's data fields; a new item starts unselected.
	 */
	private boolean selected;

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplyCode() {
		return applyCode;
	}

	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}

	public String getApplyLimit() {
		return applyLimit;
	}

	public void setApplyLimit(String applyLimit) {
		this.applyLimit = applyLimit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRemark(String remark) { this.remark = remark; }

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
