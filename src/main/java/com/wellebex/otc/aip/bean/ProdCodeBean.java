package com.wellebex.otc.aip.bean;

/**
 * The product found by the fixed-investment code query (AIPPresenter): type, TA number, code,
 * name, company, e-contract flag and content, risk level and code type.
 */
public class ProdCodeBean {
    private final String prodType;
    private final String prodtaNo;
    private final String prodCode;
    private final String prodName;
    private final String companyName;
    private final String econtractFlag;
    private final String econtractContent;
    private final String riskLevel;
    private final String prodcodeType;

    public ProdCodeBean(String prodType, String prodtaNo, String prodCode, String prodName, String companyName,
                        String econtractFlag, String econtractContent, String riskLevel, String prodcodeType) {
        this.prodType = prodType;
        this.prodtaNo = prodtaNo;
        this.prodCode = prodCode;
        this.prodName = prodName;
        this.companyName = companyName;
        this.econtractFlag = econtractFlag;
        this.econtractContent = econtractContent;
        this.riskLevel = riskLevel == null ? "" : riskLevel;
        this.prodcodeType = prodcodeType;
    }

    public String getProdType() {
        return prodType;
    }

    public String getProdtaNo() {
        return prodtaNo;
    }

    public String getProdCode() {
        return prodCode;
    }

    public String getProdName() {
        return prodName;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    // The contract flow (OTCContractPresenter.initData: sign status, contract content, risk level,
    // type) reads the last four fields through these names.

    public String getInvestTerm() {
        return econtractFlag;
    }

    public String getInvestKind() {
        return econtractContent;
    }

    public String getIncomeType() {
        return riskLevel;
    }

    public String getAgreementType() {
        return prodcodeType;
    }
}
