/*
 * List item view for one product in a spinner. It inflates a layout whose single text view shows
 * the stock code, and otherwise holds the product's attributes as plain strings that callers set
 * and read. Only setStockCode changes what is shown. Every other setter just stores its value, and
 * none of the values are parsed or checked.
 */
package com.wellebex.trade.other.baojiahuigou.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.wellebex.trade.other.R;
import com.wellebex.winner.trade.views.BaseListItemView;

public class PinZhongSpinnerItemView extends BaseListItemView{
	
	/**
	 * The only widget the item uses; it is found in initView and can be replaced through
	 * setCodeTV.
	 */
	private TextView codeTextView;

	/**
	 * Plain accessors for the exchangeType field declared below; nothing is displayed.
	 */
	public String getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	private String stockCode;
	private String stockName;
	private String bondTerm;
	private String expireYearRate;
	private String preendYearRate;
	private String codePostponeFlag;
	private String buyFlag;
	private String lowBalance;
	private String highBalance;
	private String buyUnit;
	
	private String postponeName;
	private String enableQuota;
	private String exchangeType;
	private String endDateFlag;
	
	

	/**
	 * The layout is inflated here, so the text view exists before any setter that writes to it is
	 * called.
	 */
	public PinZhongSpinnerItemView(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Inflates the layout with this view as its parent, finds the text view inside it, and applies
	 * a selector background so the item shows pressed and selected states.
	 */
	private void initView(Context context){
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.trade_bjhg_pinzhongspinneritemview, this);
		codeTextView= (TextView) findViewById(R.id.textview);
		this.setBackgroundResource(R.drawable.tabview_selector);
	}
	
	public TextView getCodeTV() {
		return codeTextView;
	}

	/**
	 * Later setStockCode calls write to the new view; the previously inflated text view keeps its
	 * text and stays in the layout.
	 */
	public void setCodeTV(TextView productTV) {
		this.codeTextView= productTV;
	}

	public String getStockCode() {
		return stockCode;
	}

	/**
	 * Stores the code and shows it as-is in the text view, with no formatting.
	 */
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
		this.codeTextView.setText(stockCode);
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getBondTerm() {
		return bondTerm;
	}

	public void setBondTerm(String bondTerm) {
		this.bondTerm = bondTerm;
	}

	public String getExpireYearRate() {
		return expireYearRate;
	}

	public void setExpireYearRate(String expireYearRate) {
		this.expireYearRate = expireYearRate;
	}

	public String getPreendYearRate() {
		return preendYearRate;
	}

	public void setPreendYearRate(String preendYearRate) {
		this.preendYearRate = preendYearRate;
	}

	public String getCodePostponeFlag() {
		return codePostponeFlag;
	}

	public void setCodePostponeFlag(String codePostponeFlag) {
		this.codePostponeFlag = codePostponeFlag;
	}

	public String getBuyFlag() {
		return buyFlag;
	}

	public void setBuyFlag(String buyFlag) {
		this.buyFlag = buyFlag;
	}

	public String getLowBalance() {
		return lowBalance;
	}

	public void setLowBalance(String lowBalance) {
		this.lowBalance = lowBalance;
	}

	public String getHighBalance() {
		return highBalance;
	}

	public void setHighBalance(String highBalance) {
		this.highBalance = highBalance;
	}

	public String getBuyUnit() {
		return buyUnit;
	}

	public void setBuyUnit(String buyUnit) {
		this.buyUnit = buyUnit;
	}

	public String getPostponeName() {
		return postponeName;
	}

	public void setPostponeName(String postponeName) {
		this.postponeName = postponeName;
	}

	public String getEnableQuota() {
		return enableQuota;
	}

	public void setEnableQuota(String enableQuota) {
		this.enableQuota = enableQuota;
	}

	/**
	 * Plain accessors for endDateFlag, kept under their m-prefixed names; the value is stored as
	 * given.
	 */
	public String getmEndDateFlag() {
		return endDateFlag;
	}

	public void setmEndDateFlag(String endDateFlag) {
		this.endDateFlag = endDateFlag;
	}

}
