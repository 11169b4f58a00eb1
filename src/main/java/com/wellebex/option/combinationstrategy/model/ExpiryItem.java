/*
 * Describes an option expiry, and also serves as the base row for picker lists through
 * IPickerViewData. CombinationPresenter builds one per 5017 row from exe_date, exp_date and
 * num_date, and only expDate feeds the picker label.
 */
package com.wellebex.option.combinationstrategy.model;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.pickerview.IPickerViewData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExpiryItem implements IPickerViewData {
	
	private String code;//期权代码
	
	private String name;//期权简称
	
	private String type;//合约类型
	
	private String value;
	
	private String unit;//单位
	
	private String price;//成本价
	
	private String amount;//数量
	
	private String tag;
	
	private String remark;//备注
	
	private String status;
	
	private String exeDate;//执行日期

	private String expDate;//到期日期

	private String numDate;
	
	public String getExpDate(){
		return expDate;
	}
	
	public ExpiryItem () {
		
	}
	
	/**
	 * Leaves every other field null.
	 */
	public ExpiryItem(String exeDate,String expDate,String numDate){
		this.exeDate=exeDate;
		this.expDate=expDate;
		this.numDate=numDate;
	}
	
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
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
	 * Reads expDate as yyyyMMdd and returns the four-digit year, 年, the two-digit month and 月, so
	 * the day is dropped and two expiries in the same month get the same label.
	 */
	@Override
	public String getPickerViewText() {
		// A new formatter per call means no SimpleDateFormat instance is shared between callers.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		// Blank dates and unparseable ones both yield an empty label rather than null.
		if(CommonUtils.isBlank(expDate)) return "";
		try {
			// parse reads from the start of the text and may leave trailing characters unread, so
			// extra text after the eight digits does not raise ParseException.
			Date date=sdf.parse(expDate);
			sdf=new SimpleDateFormat("yyyy年MM月",Locale.getDefault());
			return sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

}
