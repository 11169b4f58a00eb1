/*
 * Copies twelve fields of a product query reply into final strings when built. Each value is read
 * once through read, which turns a null into "", so no getter returns null and later changes to
 * the reply leave this object as it was.
 */
package com.wellebex.otc.new_otc.security.quotationTransfer.model;

import com.wellebex.armo.sdk.common.busi.trade3.ProdInfoQuery;

/**
 * The product found by the quotation-transfer code query (10400 reply): the fields of its current
 * row, read once. Missing fields are "".
 */
public class QuotationStock {
    private final String prodCode;
    private final String prodName;
    private final String prodTaNo;
    private final String exchangeType;
    private final String prodType;
    private final String riskLevel;
    private final String econtractFlag;
    private final String econtractContent;
    private final String investorType;
    private final String signDate;
    private final String transAccount;
    private final String agencyNo;

    /**
     * reply must not be null: the first getString call would throw a NullPointerException.
     */
    public QuotationStock(ProdInfoQuery reply) {
        prodCode = read(reply, "prod_code");
        prodName = read(reply, "prod_name");
        prodTaNo = read(reply, "prodta_no");
        exchangeType = read(reply, "exchange_type");
        prodType = read(reply, "prod_type");
        // The field riskLevel comes from the key "prodrisk_level", not "risk_level".
        riskLevel = read(reply, "prodrisk_level");
        econtractFlag = read(reply, "econtract_flag");
        econtractContent = read(reply, "econtract_content");
        investorType = read(reply, "investor_type");
        signDate = read(reply, "sign_date");
        transAccount = read(reply, "trans_account");
        agencyNo = read(reply, "agency_no");
    }

    private static String read(ProdInfoQuery reply, String key) {
        // Only null is replaced; an empty or blank value is kept as it is. Every field of the
        // constructor goes through here, which is what keeps all getters non-null.
        String value = reply.getString(key);
        return value == null ? "" : value;
    }

    public String getProdCode() {
        return prodCode;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdTaNo() {
        return prodTaNo;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getProdType() {
        return prodType;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public String getEcontractFlag() {
        return econtractFlag;
    }

    public String getEcontractContent() {
        return econtractContent;
    }

    public String getInvestorType() {
        return investorType;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getTransAccount() {
        return transAccount;
    }

    public String getAgencyNo() {
        return agencyNo;
    }
}
