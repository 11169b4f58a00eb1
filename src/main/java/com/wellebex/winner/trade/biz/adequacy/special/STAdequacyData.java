/*
 * A mutable Serializable bean, so it can travel as one extra in a Bundle or Intent. Every field is
 * a String that stays null until set. Setters store values as given, with no trimming or checks.
 * The fields come in triples for kind, level and time limit: the client's value, the product's
 * value and their result. An overall result and its explanation follow.
 */
package com.wellebex.winner.trade.biz.adequacy.special;

/**
 * The client's and the product's suitability attributes and the match result of each, as shown
 * on the assessment result page.
 */
public class STAdequacyData implements java.io.Serializable {
	private String account;
	private String code;
	/**
	 * Result for the triple made with userKind and productKind.
	 */
	private String kindResult;
	/**
	 * Result for the triple made with userLevel and productLevel.
	 */
	private String levelResult;
	private String productKind;
	private String productLevel;
	private String productName;
	private String productTimeLimit;
	/**
	 * Result for the triple made with userTimeLimit and productTimeLimit.
	 */
	private String timeLimitResult;
	/**
	 * Overall outcome across the three triples; totalResultExplain holds its text.
	 */
	private String totalResult;
	private String totalResultExplain;
	private String userKind;
	private String userLevel;
	private String userName;
	private String userTimeLimit;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getKindResult() {
		return kindResult;
	}

	public void setKindResult(String kindResult) {
		this.kindResult = kindResult;
	}

	public String getLevelResult() {
		return levelResult;
	}

	public void setLevelResult(String levelResult) {
		this.levelResult = levelResult;
	}

	public String getProductKind() {
		return productKind;
	}

	public void setProductKind(String productKind) {
		this.productKind = productKind;
	}

	public String getProductLevel() {
		return productLevel;
	}

	public void setProductLevel(String productLevel) {
		this.productLevel = productLevel;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductTimeLimit() {
		return productTimeLimit;
	}

	public void setProductTimeLimit(String productTimeLimit) {
		this.productTimeLimit = productTimeLimit;
	}

	public String getTimeLimitResult() {
		return timeLimitResult;
	}

	public void setTimeLimitResult(String timeLimitResult) {
		this.timeLimitResult = timeLimitResult;
	}

	public String getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(String totalResult) {
		this.totalResult = totalResult;
	}

	public String getTotalResultExplain() {
		return totalResultExplain;
	}

	public void setTotalResultExplain(String totalResultExplain) {
		this.totalResultExplain = totalResultExplain;
	}

	public String getUserKind() {
		return userKind;
	}

	public void setUserKind(String userKind) {
		this.userKind = userKind;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserTimeLimit() {
		return userTimeLimit;
	}

	public void setUserTimeLimit(String userTimeLimit) {
		this.userTimeLimit = userTimeLimit;
	}
}
