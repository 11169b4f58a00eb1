/*
 * Holds one suitability result for EligibilityChecker: four match flags, translated display texts
 * for the client and the product, and product names and codes, filled by parseEligResult. Many
 * getters and setters near the end reach the same fields under other names, so a value written
 * through one name is read back through all its aliases.
 */
package com.wellebex.winner.trade.biz.adequacy;

public class EligibilityResult {
    /**
     * Risk match flag: formatTemplate treats "1" as a match, and needsEligCheck treats "0" as a
     * failure. getEligRiskFlag, getRiskLevelMatchFlag, getRiskLevelMatch and setEligRiskFlag all
     * reach this field.
     */
    private String riskFlag;
    /**
     * Invest-kind match flag, tested for both 300 and 431; aliases are getEligInvestKindFlag,
     * getKindMatchFlag, getKindMatch and setEligInvestKindFlag.
     */
    private String investKindFlag;
    /**
     * Term match flag, tested only for 431; aliases are getEligTermFlag, getTermMatch and
     * setEligTermFlag.
     */
    private String termFlag;
    /**
     * Maximum-loss match flag, tested only for 431; read by getDeficitRateMatch and
     * getDeficitRateMatchFlag and written by setEligDeficitRateFlag.
     */
    private String deficitRateFlag;
    /**
     * Product risk level name shown in templates; getProdRiskLevelName and setProdRiskLevelName
     * reach the same field.
     */
    private String prodriskLevelName;
    /**
     * Separate from termFlag and not aliased to it.
     */
    private String termMatchFlag;
    /**
     * Translated finance type; getFinanceTypeName and getProductTypeName return it.
     */
    private String financeType;
    /**
     * Translated product term; getProdTermName and setProdTermName reach the same field.
     */
    private String prodTerm;
    private String maxDeficitRate;
    /**
     * getStockSubName returns this fund name, not stockName.
     */
    private String fundName;
    private String stockName;
    private String stockCode;
    private String prodName;

    /**
     * Primitive field, so it reads 0 until setMatchStatus is called.
     */
    private int matchStatus;
    /**
     * Translated client invest kinds; getInvestKind, getInvestTypeName and setInvestTypeName reach
     * the same field.
     */
    private String enInvestKind;
    /**
     * Translated client invest term, also returned by getInvestTerm.
     */
    private String enInvestTerm;
    private String corpRiskLevelName;

    /**
     * Read by both getEnMaxdeficitRate and getEnMaxDeficitRate.
     */
    private String enMaxdeficitRate;//结构化存款最大跌幅
    /**
     * These two raw level fields are separate from the name fields above and have no aliases.
     */
    private String corpRiskLevel;
    private String prodRiskLevel;  //产品风险等级

    private String eligTag;
    private String remark;  //匹配结果备注
    /**
     * The three default fields are only stored and returned by their own accessors.
     */
    private String investDeficitDefault;
    private String investKindDefault;

    private String investTermDefault;

    public String getEnMaxdeficitRate() {
        return enMaxdeficitRate;
    }

    public void setEnMaxdeficitRate(String enMaxdeficitRate) {
        this.enMaxdeficitRate = enMaxdeficitRate;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getEnInvestKind() {
        return enInvestKind;
    }

    public void setEnInvestKind(String enInvestKind) {
        this.enInvestKind = enInvestKind;
    }

    public String getEnInvestTerm() {
        return enInvestTerm;
    }

    public void setEnInvestTerm(String enInvestTerm) {
        this.enInvestTerm = enInvestTerm;
    }

    public String getCorpRiskLevelName() {
        return corpRiskLevelName;
    }

    public void setCorpRiskLevelName(String corpRiskLevelName) {
        this.corpRiskLevelName = corpRiskLevelName;
    }

    public void setRiskFlag(String riskFlag) {
        this.riskFlag = riskFlag;
    }

    public String getInvestKindFlag() {
        return investKindFlag;
    }

    public void setInvestKindFlag(String investKindFlag) {
        this.investKindFlag = investKindFlag;
    }

    public void setTermFlag(String termFlag) {
        this.termFlag = termFlag;
    }

    public void setDeficitRateFlag(String deficitRateFlag) {
        this.deficitRateFlag = deficitRateFlag;
    }

    public void setProdriskLevelName(String prodriskLevelName) {
        this.prodriskLevelName = prodriskLevelName;
    }

    public void setTermMatchFlag(String termMatchFlag) {
        this.termMatchFlag = termMatchFlag;
    }

    public void setProdTerm(String prodTerm) {
        this.prodTerm = prodTerm;
    }

    public void setFinanceType(String financeType) {
        this.financeType = financeType;
    }

    public void setMaxDeficitRate(String maxDeficitRate) {
        this.maxDeficitRate = maxDeficitRate;
    }

    public String getRiskFlag() {
        return riskFlag;
    }

    public String getTermFlag() {
        return termFlag;
    }

    public String getDeficitRateFlag() {
        return deficitRateFlag;
    }

    public String getProdriskLevelName() {
        return prodriskLevelName;
    }

    public String getTermMatchFlag() {
        return termMatchFlag;
    }

    public String getFinanceType() {
        return financeType;
    }

    public String getProdTerm() {
        return prodTerm;
    }

    public String getMaxDeficitRate() {
        return maxDeficitRate;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getFundName() {
        return fundName;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getProdName() {
        return prodName;
    }

    public void setCorpRiskLevel(String corpRiskLevel) {
        this.corpRiskLevel = corpRiskLevel;
    }

    public String getCorpRiskLevel() {
        return corpRiskLevel;
    }

    public void setProdRiskLevel(String prodRiskLevel) {
        this.prodRiskLevel = prodRiskLevel;
    }

    public String getProdRiskLevel() {
        return prodRiskLevel;
    }

    public void setInvestKindDefault(String investKindDefault) {
        this.investKindDefault = investKindDefault;
    }

    public String getInvestKindDefault() {
        return investKindDefault;
    }

    public void setInvestTermDefault(String investTermDefault) {
        this.investTermDefault = investTermDefault;
    }

    public String getInvestTermDefault() {
        return investTermDefault;
    }

    public void setInvestDeficitDefault(String investDeficitDefault) {
        this.investDeficitDefault = investDeficitDefault;
    }

    public String getInvestDeficitDefault() {
        return investDeficitDefault;
    }

    public String getEligTag() {
        return eligTag;
    }

    public void setEligTag(String eligTag) {
        this.eligTag = eligTag;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }



    // Names the suitability screens use for the fields above.
    public String getProdRiskLevelName() {
        return prodriskLevelName;
    }

    public String getEnMaxDeficitRate() {
        return enMaxdeficitRate;
    }

    public String getEligRiskFlag() {
        return riskFlag;
    }

    public String getEligInvestKindFlag() {
        return investKindFlag;
    }

    public String getEligTermFlag() {
        return termFlag;
    }

    /**
     * Both deficit-rate getters here return the same field as getDeficitRateFlag.
     */
    public String getDeficitRateMatch() {
        return deficitRateFlag;
    }

    public String getDeficitRateMatchFlag() {
        return deficitRateFlag;
    }

    public String getRiskLevelMatchFlag() {
        return riskFlag;
    }

    public String getRiskLevelMatch() {
        return riskFlag;
    }

    public String getKindMatchFlag() {
        return investKindFlag;
    }

    public String getKindMatch() {
        return investKindFlag;
    }

    public String getTermMatch() {
        return termFlag;
    }

    public String getInvestTerm() {
        return enInvestTerm;
    }

    public String getInvestKind() {
        return enInvestKind;
    }

    public String getInvestTypeName() {
        return enInvestKind;
    }

    public String getFinanceTypeName() {
        return financeType;
    }

    public String getProductTypeName() {
        return financeType;
    }

    public String getProdTermName() {
        return prodTerm;
    }

    public String getStockSubName() {
        return fundName;
    }

    /**
     * These setters write the same fields as the original setters, so whichever call runs last
     * decides the value.
     */
    public void setProdRiskLevelName(String value) {
        this.prodriskLevelName = value;
    }

    public void setEnMaxDeficitRate(String value) {
        this.enMaxdeficitRate = value;
    }

    public void setEligRiskFlag(String value) {
        this.riskFlag = value;
    }

    public void setEligInvestKindFlag(String value) {
        this.investKindFlag = value;
    }

    public void setEligTermFlag(String value) {
        this.termFlag = value;
    }

    public void setEligDeficitRateFlag(String value) {
        this.deficitRateFlag = value;
    }

    public void setInvestTypeName(String value) {
        this.enInvestKind = value;
    }

    public void setProdTermName(String value) {
        this.prodTerm = value;
    }
}
