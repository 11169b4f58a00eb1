/*
 * Wraps one row of a PurchaseQueryRequest result as a display item for a picker. The constructor
 * copies the row's fields once, and each getter returns the "--" placeholder in place of a blank
 * value. The status code is replaced when it parses as 0 or 1. The date getters try to reformat
 * the stored dates as yyyy-MM-dd and return the stored text when that fails.
 */
package com.wellebex.trade.other.yaoyueshougou.model;

import com.wellebex.armo.sdk.common.busi.request3.PurchaseQueryRequest;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.widget.pickerview.IPickerViewData;

import java.text.SimpleDateFormat;

public class OfferInfo implements IPickerViewData{

	/**
	 * 要约代码
	 */
	private String stockCode;

	/**
	 * 要约名称
	 */
	private String stockName;

	/**
	 * 要约价格
	 */
	private String market;

	/**
	 * 要约状态
	 */
	private String bsDirection;

	/**
	 * 开始日期
	 */
	private String startDate;

	/**
	 * 结束日期
	 */
	private String endDate;

	/**
	 * 原始日期格式
	 */
	private SimpleDateFormat rawDateFormat = new SimpleDateFormat("");
	/**
	 * 适配后的日期格式
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 数据为空时的默认占位符
	 */
	private String emptyText = "--";

	public OfferInfo(PurchaseQueryRequest queryRequest){
		// stockCode is filled from the purchase name and stockName from the purchase id, and the
		// getters return them under those field names.
		stockCode = queryRequest.getPurchaseName();
		stockName = queryRequest.getPurchaseId();
		market = queryRequest.getPurchasePrice();
		bsDirection = queryRequest.getPurchaseStatus();
		try{
			// Blank or non-numeric status text throws here and is kept unchanged, and numeric
			// values other than 0 or 1 are also kept.
			int status = Integer.parseInt(bsDirection);
			if(status == 0){
				bsDirection = "";
			}else if(status == 1){
				bsDirection = "";
			}
		}catch(Exception e){}
		startDate = queryRequest.getBeginDate();
		endDate = queryRequest.getEndDate();
	}

	public String getStockCode(){
		return valueOrDefault(stockCode);
	}

	public String getStockName(){
		return valueOrDefault(stockName);
	}

	public String getMarket(){
		return valueOrDefault(market);
	}

	public String getBsDirection(){
		return valueOrDefault(bsDirection);
	}

	public String getStartDate(){
		try{
			// Any parse or format exception falls back to the stored text, or to "--" when the
			// date is blank.
			return dateFormat.format(rawDateFormat.parse(valueOrDefault(startDate)));
		}catch(Exception e){
			return valueOrDefault(startDate);
		}
	}

	public String getEndDate(){
		try{
			return dateFormat.format(rawDateFormat.parse(valueOrDefault(endDate)));
		}catch(Exception e){
			return valueOrDefault(endDate);
		}
	}

	/**
	 * 获得一个字符串值，当val为空时返回默认值
	 * 
	 * @param val 需要判空的字段
	 * @return 适配后的值
	 */
	private String valueOrDefault(String val){
		if(CommonUtils.isBlank(val)) return emptyText;

		return val;
	}

	@Override
	public String getPickerViewText(){
		// The picker shows the value of getStockCode, which is the purchase name or "--".
		return getStockCode();
	}

}
