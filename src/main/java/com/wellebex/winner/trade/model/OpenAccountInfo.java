/*
 * Setters turn every input into a trimmed, non-null string. The checks read the stored values each
 * time they are called, so they follow the latest setters. The account type chooses the check: "1"
 * runs the institution list through getIncompleteInfo. Any other non-empty type runs the personal
 * list through getTipType. An empty type makes both return "". Both lists go through missing,
 * which keeps the field order. Most other getters return either the type itself or one of those
 * two results.
 */
package com.wellebex.winner.trade.model;

/**
 * Client data from the client info query (415), filled by AccountInfoFiller, and the checks made
 * on it before an account is opened or signed: fund account type "1" is an institution.
 * Required fields left blank make the data incomplete; the prompt lists them.
 */
public class OpenAccountInfo {
	/**
	 * Every field starts as "" and no setter stores null, so missing can call length() without
	 * null checks.
	 */
	private String fundAccountType = "";
	private String degreeCode = "";
	private String idNo = "";
	private String issuedDepart = "";
	private String idAddress = "";
	private String address = "";
	private String zipcode = "";
	private String jobTitle = "";
	private String professionCode = "";
	private String controlPerson = "";
	private String companyName = "";
	private String income = "";
	private String nationality = "";
	private String benefitPerson = "";
	private String clientName = "";
	private String mobileTelephone = "";
	private String clientGender = "";
	private String birthday = "";
	private String idKind = "";
	private String businessLicence = "";
	private String instreprIdKind = "";
	private String instreprIdNo = "";
	private String instreprTel = "";
	private String instreprName = "";
	private String companyKind = "";
	private String controlHolder = "";
	private String workRange = "";
	private String organCode = "";
	private String organCodeBeginDate = "";
	private String organCodeEndDate = "";
	private String taxRegister = "";
	private String taxRegisterBeginDate = "";
	private String taxRegisterEndDate = "";
	private String businessLicenceBeginDate = "";
	private String businessLicenceEndDate = "";
	private String instreprIdBeginDate = "";
	private String instreprIdEndDate = "";
	private String controlIdKind = "";
	private String controlIdNo = "";
	private String controlIdBeginDate = "";
	private String controlIdEndDate = "";
	private String proveIdKind = "";
	private String proveIdNo = "";
	private String proveIdBeginDate = "";
	private String proveIdEndDate = "";

	/**
	 * Every setter follows this pattern. Null becomes "" and the value is trimmed, so
	 * whitespace-only input counts as blank.
	 */
	public void setFundAccountType(String v) {
		this.fundAccountType = v == null ? "" : v.trim();
	}

	public void setDegreeCode(String v) {
		this.degreeCode = v == null ? "" : v.trim();
	}

	public void setIdNo(String v) {
		this.idNo = v == null ? "" : v.trim();
	}

	public void setIssuedDepart(String v) {
		this.issuedDepart = v == null ? "" : v.trim();
	}

	public void setIdAddress(String v) {
		this.idAddress = v == null ? "" : v.trim();
	}

	public void setAddress(String v) {
		this.address = v == null ? "" : v.trim();
	}

	public void setZipcode(String v) {
		this.zipcode = v == null ? "" : v.trim();
	}

	public void setJobTitle(String v) {
		this.jobTitle = v == null ? "" : v.trim();
	}

	public void setProfessionCode(String v) {
		this.professionCode = v == null ? "" : v.trim();
	}

	public void setControlPerson(String v) {
		this.controlPerson = v == null ? "" : v.trim();
	}

	public void setCompanyName(String v) {
		this.companyName = v == null ? "" : v.trim();
	}

	public void setIncome(String v) {
		this.income = v == null ? "" : v.trim();
	}

	public void setNationality(String v) {
		this.nationality = v == null ? "" : v.trim();
	}

	public void setBenefitPerson(String v) {
		this.benefitPerson = v == null ? "" : v.trim();
	}

	public void setClientName(String v) {
		this.clientName = v == null ? "" : v.trim();
	}

	public void setMobileTelephone(String v) {
		this.mobileTelephone = v == null ? "" : v.trim();
	}

	public void setClientGender(String v) {
		this.clientGender = v == null ? "" : v.trim();
	}

	public void setBirthday(String v) {
		this.birthday = v == null ? "" : v.trim();
	}

	public void setIdKind(String v) {
		this.idKind = v == null ? "" : v.trim();
	}

	public void setBusinessLicence(String v) {
		this.businessLicence = v == null ? "" : v.trim();
	}

	public void setInstreprIdKind(String v) {
		this.instreprIdKind = v == null ? "" : v.trim();
	}

	public void setInstreprIdNo(String v) {
		this.instreprIdNo = v == null ? "" : v.trim();
	}

	public void setInstreprTel(String v) {
		this.instreprTel = v == null ? "" : v.trim();
	}

	public void setInstreprName(String v) {
		this.instreprName = v == null ? "" : v.trim();
	}

	public void setCompanyKind(String v) {
		this.companyKind = v == null ? "" : v.trim();
	}

	public void setControlHolder(String v) {
		this.controlHolder = v == null ? "" : v.trim();
	}

	public void setWorkRange(String v) {
		this.workRange = v == null ? "" : v.trim();
	}

	public void setOrganCode(String v) {
		this.organCode = v == null ? "" : v.trim();
	}

	public void setOrganCodeBeginDate(String v) {
		this.organCodeBeginDate = v == null ? "" : v.trim();
	}

	public void setOrganCodeEndDate(String v) {
		this.organCodeEndDate = v == null ? "" : v.trim();
	}

	public void setTaxRegister(String v) {
		this.taxRegister = v == null ? "" : v.trim();
	}

	public void setTaxRegisterBeginDate(String v) {
		this.taxRegisterBeginDate = v == null ? "" : v.trim();
	}

	public void setTaxRegisterEndDate(String v) {
		this.taxRegisterEndDate = v == null ? "" : v.trim();
	}

	public void setBusinessLicenceBeginDate(String v) {
		this.businessLicenceBeginDate = v == null ? "" : v.trim();
	}

	public void setBusinessLicenceEndDate(String v) {
		this.businessLicenceEndDate = v == null ? "" : v.trim();
	}

	public void setInstreprIdBeginDate(String v) {
		this.instreprIdBeginDate = v == null ? "" : v.trim();
	}

	public void setInstreprIdEndDate(String v) {
		this.instreprIdEndDate = v == null ? "" : v.trim();
	}

	public void setControlIdKind(String v) {
		this.controlIdKind = v == null ? "" : v.trim();
	}

	public void setControlIdNo(String v) {
		this.controlIdNo = v == null ? "" : v.trim();
	}

	public void setControlIdBeginDate(String v) {
		this.controlIdBeginDate = v == null ? "" : v.trim();
	}

	public void setControlIdEndDate(String v) {
		this.controlIdEndDate = v == null ? "" : v.trim();
	}

	public void setProveIdKind(String v) {
		this.proveIdKind = v == null ? "" : v.trim();
	}

	public void setProveIdNo(String v) {
		this.proveIdNo = v == null ? "" : v.trim();
	}

	public void setProveIdBeginDate(String v) {
		this.proveIdBeginDate = v == null ? "" : v.trim();
	}

	public void setProveIdEndDate(String v) {
		this.proveIdEndDate = v == null ? "" : v.trim();
	}

	/**
	 * values and names are matched by index, so names must be at least as long as values. Blank
	 * values add their labels in order, with "、" before every label but the first. For example,
	 * values {"", "x", ""} with names {"A", "B", "C"} give "A、C". The result is "" when nothing is
	 * blank.
	 */
	private static String missing(String[] values, String[] names) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (values[i].length() == 0) {
				sb.append(sb.length() == 0 ? "" : "、").append(names[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Ten institution fields, each with its label at the same index; benefitPerson also appears in
	 * the personal list.
	 */
	private String corporateMissing() {
		return missing(new String[] {benefitPerson, businessLicence, instreprIdNo, instreprTel, instreprName, controlHolder, workRange, organCode, taxRegister, controlIdNo},
				new String[] {"最终受益人", "营业执照号码", "法人代表证件号码", "法人代表电话", "法人代表姓名", "实际控制人", "经营范围", "组织机构代码", "税务登记证号码", "控制人证件号码"});
	}

	/**
	 * Eleven personal fields, each with its label at the same index.
	 */
	private String personalMissing() {
		return missing(new String[] {degreeCode, idNo, issuedDepart, idAddress, address, zipcode, professionCode, controlPerson, nationality, benefitPerson, mobileTelephone},
				new String[] {"学历", "证件号码", "发证机关", "证件地址", "联系地址", "邮编", "职业", "控制人", "国籍(地区)", "最终受益人", "移动电话"});
	}

	/** Fund account type; "1" = institution. */
	public String getClientType() {
		return fundAccountType;
	}

	/**
	 * getOpenStatus, getStatus, getAccountFlag, getMergeFlag and getFlag all return the same value
	 * as getClientType.
	 */
	public String getOpenStatus() {
		return fundAccountType;
	}

	public String getStatus() {
		return fundAccountType;
	}

	public String getAccountFlag() {
		return fundAccountType;
	}

	public String getMergeFlag() {
		return fundAccountType;
	}

	public String getFlag() {
		return fundAccountType;
	}

	/** The blank required fields of an institution, "" when complete or not an institution. */
	public String getIncompleteInfo() {
		// The check is run again on each call. For example, type "1" with only organCode and
		// taxRegister blank gives their two labels joined by "、".
		return "1".equals(fundAccountType) ? corporateMissing() : "";
	}

	/**
	 * True only for type "1" with at least one of its ten fields blank.
	 */
	public boolean hasIncompleteInfo() {
		return getIncompleteInfo().length() > 0;
	}

	/**
	 * needsInstitutionTip, isInstitutionOpening, isOrgan and isRetestNeeded all return
	 * hasIncompleteInfo().
	 */
	public boolean needsInstitutionTip() {
		return hasIncompleteInfo();
	}

	public boolean isInstitutionOpening() {
		return hasIncompleteInfo();
	}

	public boolean isOrgan() {
		return hasIncompleteInfo();
	}

	public boolean isRetestNeeded() {
		return hasIncompleteInfo();
	}

	/** The blank required fields of a person (the tip to show), "" when complete or an institution. */
	public String getTipType() {
		// An empty type, meaning no type has been set yet or it was blank, gives "" just as "1"
		// does. For example, type "0" with only zipcode and mobileTelephone blank gives those two
		// labels.
		return "1".equals(fundAccountType) || fundAccountType.length() == 0 ? "" : personalMissing();
	}

	/**
	 * getPromptType, getPromptInfo and getErrorCode all return getTipType().
	 */
	public String getPromptType() {
		return getTipType();
	}

	public String getPromptInfo() {
		return getTipType();
	}

	public String getErrorCode() {
		return getTipType();
	}
}
