/*
 * Holds one appropriateness result as plain fields set only by the constructors, with nothing
 * changing them later. Each of the four constructors fills a different subset, and whatever it
 * skips stays null, false or 0, which the getters return as is.
 */
package com.wellebex.winner.trade.biz.adequacy;

/**
 * 适当性信息对象
 * 
 */
public class MatchResult {
	private boolean eligible; // 是否合格投资者
	private int mode; // 目前状态
	private String productName;
	private String code;
	private String displayCode;
	//匹配结果
	private String riskLevelName; 
	private String termName; 
	private String kindName; 
	
	//原始数据
	private String extraInfo;
	private String batchNo;
	
	/**
	 * displayCode is set to code here and in the next constructor, and both stay null in the other
	 * two, so displayCode always equals code.
	 */
	public MatchResult(boolean eligible, int mode,String productName,
			String code) {
		this.eligible = eligible;
		this.mode = mode;
		this.productName = productName;
		this.code = code;
		this.displayCode = code;
	}
	public MatchResult(boolean eligible, int mode,String batchNo,String productName,
			String code) {
		this.eligible = eligible;
		this.mode = mode;
		this.batchNo = batchNo;
		this.productName = productName;
		this.code = code;
		this.displayCode = code;
	}

	/**
	 * Leaves mode at 0 and code and displayCode null; extraInfo is set only here, so getExtraInfo
	 * returns null for objects from the other constructors.
	 */
	public MatchResult(boolean eligible,
			String extraInfo, String productName, String riskLevelName, String termName,
			String kindName) {
		this.eligible = eligible;
		this.extraInfo = extraInfo;
		this.productName = productName;
		this.riskLevelName = riskLevelName;
		this.termName = termName;
		this.kindName = kindName;
	}

	public MatchResult(boolean eligible,
			String productName, String riskLevelName, String termName, String kindName) {
		this.eligible = eligible;
		this.productName = productName;
		this.riskLevelName = riskLevelName;
		this.termName = termName;
		this.kindName = kindName;
	}

	public String getProductName() {
		return productName;
	}

	public boolean isEligible() {
		return eligible;
	}

	public String getRiskLevelName() {
		return riskLevelName;
	}

	public String getTermName() {
		return termName;
	}

	public String getKindName() {
		return kindName;
	}

	public int getMode() {
		return mode;
	}

	public String getCode() {
		return code;
	}

	public String getDisplayCode(){
		return displayCode;
	}
	
	public String getExtraInfo() {
		return extraInfo;
	}
	
	/*
	 * The same fields under the names the eligibility senders use: the stock constructor
	 * (inside, code, exchange type, stock account, entrust prop) fills productName, riskLevelName,
	 * termName and kindName; the product one (inside, system type, code, fund company / prodta no)
	 * fills mode, productName and code.
	 */
	public boolean isInside() {
		return eligible;
	}

	public int getSystemType() {
		return mode;
	}

	/**
	 * Both product-code aliases return productName, the same value as getProductName.
	 */
	public String getProductCode() {
		return productName;
	}

	public String getProdCode() {
		return productName;
	}

	/**
	 * getExchangeType and getStockExchangeType both map to riskLevelName.
	 */
	public String getExchangeType() {
		return riskLevelName;
	}

	public String getStockExchangeType() {
		return riskLevelName;
	}

	public String getStockAccount() {
		return termName;
	}

	public String getEntrustProp() {
		return kindName;
	}

	public String getFundCompany() {
		return code;
	}

	public String getProdTaNo() {
		return displayCode;
	}
}
