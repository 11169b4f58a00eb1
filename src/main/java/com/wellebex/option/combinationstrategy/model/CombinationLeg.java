/*
 * Describes one option leg with code, name, type, unit, cost price, amount, remark and status. It
 * declares its own private fields under the same names as ExpiryItem's and overrides their
 * accessors, so values set here never reach the parent's copies, while expiry dates still live in
 * the parent.
 */
package com.wellebex.option.combinationstrategy.model;

public class CombinationLeg extends ExpiryItem {
	
	private String code;//期权代码
	
	private String name;//期权简称
	
	private String type;//合约类型
	
	private String value;
	
	private String unit;//单位
	
	private String price;//成本价
	
	private String amount;//数量
	
	private String remark;//备注
	
	private String status;
	
	public String getCode() {
		return code;
	}

	
	public void setCode(String code) {
		this.code = code;
	}

	
	public String getName() {
		return name;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	
	public String getType() {
		return type;
	}

	
	public void setType(String type) {
		this.type = type;
	}

	
	public String getValue() {
		return value;
	}

	
	public void setValue(String value) {
		this.value = value;
	}

	
	public String getUnit() {
		return unit;
	}

	
	public void setUnit(String unit) {
		this.unit = unit;
	}

	
	public String getPrice() {
		return price;
	}

	
	public void setPrice(String price) {
		this.price = price;
	}

	
	public String getAmount() {
		return amount;
	}

	
	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	public String getStatus() {
		return status;
	}

	
	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * Returns this class's value field, not the parent's, so a picker shows the leg's value text,
	 * or null if it was never set.
	 */
	@Override
	public String getPickerViewText() {
		return getValue();
	}

}
