/*
 * Serializable holder of reference and trading values for a security and its linked
 * depositary-receipt data, with one getter and one setter per field. Apart from the long exchange
 * rate, every field is a String. Prices, volumes, counts and dates are therefore kept exactly as
 * supplied, and any parsing falls to callers. No accessor derives, checks or links one field to
 * another, and unset String fields read as null.
 */
package com.wellebex.quote.base.model;

import java.io.Serializable;

/**
 * Default Java serialization writes each non-transient field under its name and type, so renaming,
 * removing or retyping any field here changes what earlier serialized copies can be read back
 * into.
 */
public class HLTBasicData implements Serializable {
    //ADR挂钩港股       H 股挂钩 ADR         H 股挂钩假 ADR
    private long HTLExchangeRate;
    /**
     * Starts null, while the long HTLExchangeRate declared above starts at 0, so only this field
     * can show that nothing was ever set.
     */
    private String HTLLandonDate;

    public String getHTLLandonDate() {
        return HTLLandonDate;
    }

    public void setHTLLandonDate(String HTLLandonDate) {
        this.HTLLandonDate = HTLLandonDate;
    }

    /**
     * Returns the stored long unchanged; the class applies no scale or unit, so a rate with
     * decimals must already be scaled to a whole number by whoever sets it.
     */
    public long getHTLExchangeRate() {
        return HTLExchangeRate;
    }

    /**
     * Accepts any long, including 0 and negatives; 0 is also the value before any set, so the two
     * cannot be told apart.
     */
    public void setHTLExchangeRate(long HTLExchangeRate) {
        this.HTLExchangeRate = HTLExchangeRate;
    }

    //托管人名称
    private String HLTDepositortyName;

    //当前份数
    private String HLTCurrentQuotient;

    //总更新次数
    private String HLTTotalChangeTime;

    //托管机构
    private String HLTDepositoryCompany;

    //生效日期
    private String HLTEffectiveDate;

    //每一基准单位之新价格
    private String HLTBasicConvert;

    //新价格
    private String HLTNewPrice;

    //每一存托凭证单位之新比率
    private String HLTCdrConvert;


    //基准每股的比率
    private String HLTBasicConver;

    //基准证券代码
    private String BasicSecurityId;

    /**
     * Paired in meaning with BasicSecurityId, but the two are set separately, and nothing keeps
     * them consistent when one changes.
     */
    private String HLTBasic;//基准证券代码类型

    /**
     * Independent of HLTDepositoryCompany; updating the code leaves the company value as it was.
     */
    private String HLTDepositoryCode;//托管机构代码

    /**
     * The begin and end dates are separate free-form Strings; no check keeps the begin date before
     * the end date.
     */
    private String HLTLiQuidityBenginDate;//庄股开始日期

    private String HLTLiQuidityEndDate;//庄股结束日期
    /**
     * Stored with no date format enforced, like the other date Strings in this class, so two
     * records may differ in layout.
     */
    private String HLTListingDate;//上市日期

    //总流通量
    private String HLTTotalCirculation;

    //更新次数
    private String HLTChangeCount;

    //溢价率
    private String HLTPremiumRate;

    //可供本证券交易日期
    private String HLTavailabilityDate;

    /**
     * This field and HLTCdrSymbol are independent Strings; setting one never updates the other.
     */
    private String HLTCdrSecurityId;

    private String HLTCdrSymbol;
    //本国发行者名称
    private String HLTIssuerName;

    /**
     * Stored as given; no price field here is tied to or converted by it, so callers pair the two
     * themselves.
     */
    private String HLTCurrencyCode;

    /**
     * The prices, volumes and counts from here on are Strings, so null and "0" are different
     * states that readers must each handle.
     */
    private String HLTOpeningPrice;//开盘

    /**
     * Closing bid, closing price and closing offer are three separate fields; nothing keeps the
     * closing price between the bid and the offer.
     */
    private String HLTClosingBidPrice;//收盘买

    private String HLTClosingPrice;//收盘

    private String HLTClosingOfferPrice;//收盘卖

    /**
     * Volume, value and number of trades are set independently, and nothing checks that they agree
     * with one another.
     */
    private String HLTTradeVolume;//成交量

    private String HLTTradeValue;//成交金额

    private String HLTTradeNumber;//成交笔数

    /**
     * The automatic and non-automatic highs and lows are four distinct day fields; the class never
     * merges them into one overall high or low.
     */
    private String HLTHighPriceDayAuto;//日最高自动

    private String HLTLowPriceDayAuto;//日最低自动

    private String HLTHighPriceDAayNoAuto;//日最高非自动

    private String HLTLowPriceDayNonAuto;//日最低非自动

    /**
     * Each yearly extreme keeps its price and its date in two fields with separate setters, so
     * updating a price without its date leaves them out of step.
     */
    private String HLTHighPriceYearAuto;//最高自动

    private String HLTHighPriceYearAutoDate;//最高自动的日期

    private String HLTLowPriceYearAuto;//最低自动

    private String HLTLowPriceYearAutoDate;//最低自动的日期

    private String HLTHighPriceYearNonAuto;//最高非自动

    private String HLTHighPriceYearNonAutoDate;//最高非自动的日期

    private String HLTLowPriceYearNonAuto;//最低非自动

    private String HLTLowPriceYearNonAutoDate;//最低非自动的日期

    /**
     * Supplied directly rather than computed from HLTTradeValue and HLTTradeVolume, so it may not
     * equal their quotient.
     */
    private String HLTAvgPrice;//平均价

    /**
     * Each accessor below reads or writes its one field directly, with no trimming or defaulting.
     */
    public String getHLTDepositortyName() {
        return HLTDepositortyName;
    }

    public void setHLTDepositortyName(String HLTDepositortyName) {
        this.HLTDepositortyName = HLTDepositortyName;
    }

    public String getHLTCurrentQuotient() {
        return HLTCurrentQuotient;
    }

    public void setHLTCurrentQuotient(String HLTCurrentQuotient) {
        this.HLTCurrentQuotient = HLTCurrentQuotient;
    }

    /**
     * Reads HLTTotalChangeTime, which is independent of HLTChangeCount; neither setter touches the
     * other field.
     */
    public String getHLTTotalChangeTime() {
        return HLTTotalChangeTime;
    }

    public void setHLTTotalChangeTime(String HLTTotalChangeTime) {
        this.HLTTotalChangeTime = HLTTotalChangeTime;
    }

    public String getHLTDepositoryCompany() {
        return HLTDepositoryCompany;
    }

    public void setHLTDepositoryCompany(String HLTDepositoryCompany) {
        this.HLTDepositoryCompany = HLTDepositoryCompany;
    }

    public String getHLTEffectiveDate() {
        return HLTEffectiveDate;
    }

    public void setHLTEffectiveDate(String HLTEffectiveDate) {
        this.HLTEffectiveDate = HLTEffectiveDate;
    }

    public String getHLTBasicConvert() {
        return HLTBasicConvert;
    }

    public void setHLTBasicConvert(String HLTBasicConvert) {
        this.HLTBasicConvert = HLTBasicConvert;
    }

    public String getHLTNewPrice() {
        return HLTNewPrice;
    }

    public void setHLTNewPrice(String HLTNewPrice) {
        this.HLTNewPrice = HLTNewPrice;
    }

    public String getHLTCdrConvert() {
        return HLTCdrConvert;
    }

    public void setHLTCdrConvert(String HLTCdrConvert) {
        this.HLTCdrConvert = HLTCdrConvert;
    }

    /**
     * Reads HLTBasicConver, a field separate from HLTBasicConvert despite the near-identical name;
     * calling the wrong accessor reads or overwrites the other value.
     */
    public String getHLTBasicConver() {
        return HLTBasicConver;
    }

    public void setHLTBasicConver(String HLTBasicConver) {
        this.HLTBasicConver = HLTBasicConver;
    }

    public String getBasicSecurityId() {
        return BasicSecurityId;
    }

    /**
     * The parameter differs from the field BasicSecurityId only in the case of its first letter,
     * so the bare assignment reaches the field; renaming the parameter to match exactly would make
     * it assign to itself and leave the field unchanged.
     */
    public void setBasicSecurityId(String basicSecurityId) {
        BasicSecurityId = basicSecurityId;
    }

    public String getHLTBasic() {
        return HLTBasic;
    }

    public void setHLTBasic(String HLTBasic) {
        this.HLTBasic = HLTBasic;
    }

    public String getHLTDepositoryCode() {
        return HLTDepositoryCode;
    }

    public void setHLTDepositoryCode(String HLTDepositoryCode) {
        this.HLTDepositoryCode = HLTDepositoryCode;
    }

    public String getHLTLiQuidityBenginDate() {
        return HLTLiQuidityBenginDate;
    }

    public void setHLTLiQuidityBenginDate(String HLTLiQuidityBenginDate) {
        this.HLTLiQuidityBenginDate = HLTLiQuidityBenginDate;
    }

    public String getHLTLiQuidityEndDate() {
        return HLTLiQuidityEndDate;
    }

    public void setHLTLiQuidityEndDate(String HLTLiQuidityEndDate) {
        this.HLTLiQuidityEndDate = HLTLiQuidityEndDate;
    }

    public String getHLTListingDate() {
        return HLTListingDate;
    }

    public void setHLTListingDate(String HLTListingDate) {
        this.HLTListingDate = HLTListingDate;
    }

    public String getHLTTotalCirculation() {
        return HLTTotalCirculation;
    }

    public void setHLTTotalCirculation(String HLTTotalCirculation) {
        this.HLTTotalCirculation = HLTTotalCirculation;
    }

    public String getHLTChangeCount() {
        return HLTChangeCount;
    }

    public void setHLTChangeCount(String HLTChangeCount) {
        this.HLTChangeCount = HLTChangeCount;
    }

    public String getHLTPremiumRate() {
        return HLTPremiumRate;
    }

    public void setHLTPremiumRate(String HLTPremiumRate) {
        this.HLTPremiumRate = HLTPremiumRate;
    }

    public String getHLTavailabilityDate() {
        return HLTavailabilityDate;
    }

    public void setHLTavailabilityDate(String HLTavailabilityDate) {
        this.HLTavailabilityDate = HLTavailabilityDate;
    }

    public String getHLTCdrSecurityId() {
        return HLTCdrSecurityId;
    }

    public void setHLTCdrSecurityId(String HLTCdrSecurityId) {
        this.HLTCdrSecurityId = HLTCdrSecurityId;
    }

    public String getHLTCdrSymbol() {
        return HLTCdrSymbol;
    }

    public void setHLTCdrSymbol(String HLTCdrSymbol) {
        this.HLTCdrSymbol = HLTCdrSymbol;
    }

    public String getHLTIssuerName() {
        return HLTIssuerName;
    }

    public void setHLTIssuerName(String HLTIssuerName) {
        this.HLTIssuerName = HLTIssuerName;
    }

    public String getHLTCurrencyCode() {
        return HLTCurrencyCode;
    }

    public void setHLTCurrencyCode(String HLTCurrencyCode) {
        this.HLTCurrencyCode = HLTCurrencyCode;
    }

    public String getHLTOpeningPrice() {
        return HLTOpeningPrice;
    }

    public void setHLTOpeningPrice(String HLTOpeningPrice) {
        this.HLTOpeningPrice = HLTOpeningPrice;
    }

    public String getHLTClosingBidPrice() {
        return HLTClosingBidPrice;
    }

    public void setHLTClosingBidPrice(String HLTClosingBidPrice) {
        this.HLTClosingBidPrice = HLTClosingBidPrice;
    }

    public String getHLTClosingPrice() {
        return HLTClosingPrice;
    }

    public void setHLTClosingPrice(String HLTClosingPrice) {
        this.HLTClosingPrice = HLTClosingPrice;
    }

    public String getHLTClosingOfferPrice() {
        return HLTClosingOfferPrice;
    }

    public void setHLTClosingOfferPrice(String HLTClosingOfferPrice) {
        this.HLTClosingOfferPrice = HLTClosingOfferPrice;
    }

    public String getHLTTradeVolume() {
        return HLTTradeVolume;
    }

    public void setHLTTradeVolume(String HLTTradeVolume) {
        this.HLTTradeVolume = HLTTradeVolume;
    }

    public String getHLTTradeValue() {
        return HLTTradeValue;
    }

    public void setHLTTradeValue(String HLTTradeValue) {
        this.HLTTradeValue = HLTTradeValue;
    }

    public String getHLTTradeNumber() {
        return HLTTradeNumber;
    }

    public void setHLTTradeNumber(String HLTTradeNumber) {
        this.HLTTradeNumber = HLTTradeNumber;
    }

    public String getHLTHighPriceDayAuto() {
        return HLTHighPriceDayAuto;
    }

    public void setHLTHighPriceDayAuto(String HLTHighPriceDayAuto) {
        this.HLTHighPriceDayAuto = HLTHighPriceDayAuto;
    }

    public String getHLTLowPriceDayAuto() {
        return HLTLowPriceDayAuto;
    }

    public void setHLTLowPriceDayAuto(String HLTLowPriceDayAuto) {
        this.HLTLowPriceDayAuto = HLTLowPriceDayAuto;
    }

    /**
     * Spelled as declared; the getter and setter names follow the field exactly, so a rename must
     * change all three together to keep the pair matched.
     */
    public String getHLTHighPriceDAayNoAuto() {
        return HLTHighPriceDAayNoAuto;
    }

    public void setHLTHighPriceDAayNoAuto(String HLTHighPriceDAayNoAuto) {
        this.HLTHighPriceDAayNoAuto = HLTHighPriceDAayNoAuto;
    }

    public String getHLTLowPriceDayNonAuto() {
        return HLTLowPriceDayNonAuto;
    }

    public void setHLTLowPriceDayNonAuto(String HLTLowPriceDayNonAuto) {
        this.HLTLowPriceDayNonAuto = HLTLowPriceDayNonAuto;
    }

    public String getHLTHighPriceYearAuto() {
        return HLTHighPriceYearAuto;
    }

    public void setHLTHighPriceYearAuto(String HLTHighPriceYearAuto) {
        this.HLTHighPriceYearAuto = HLTHighPriceYearAuto;
    }

    public String getHLTHighPriceYearAutoDate() {
        return HLTHighPriceYearAutoDate;
    }

    public void setHLTHighPriceYearAutoDate(String HLTHighPriceYearAutoDate) {
        this.HLTHighPriceYearAutoDate = HLTHighPriceYearAutoDate;
    }

    public String getHLTLowPriceYearAuto() {
        return HLTLowPriceYearAuto;
    }

    public void setHLTLowPriceYearAuto(String HLTLowPriceYearAuto) {
        this.HLTLowPriceYearAuto = HLTLowPriceYearAuto;
    }

    public String getHLTLowPriceYearAutoDate() {
        return HLTLowPriceYearAutoDate;
    }

    public void setHLTLowPriceYearAutoDate(String HLTLowPriceYearAutoDate) {
        this.HLTLowPriceYearAutoDate = HLTLowPriceYearAutoDate;
    }

    public String getHLTHighPriceYearNonAuto() {
        return HLTHighPriceYearNonAuto;
    }

    public void setHLTHighPriceYearNonAuto(String HLTHighPriceYearNonAuto) {
        this.HLTHighPriceYearNonAuto = HLTHighPriceYearNonAuto;
    }

    public String getHLTHighPriceYearNonAutoDate() {
        return HLTHighPriceYearNonAutoDate;
    }

    public void setHLTHighPriceYearNonAutoDate(String HLTHighPriceYearNonAutoDate) {
        this.HLTHighPriceYearNonAutoDate = HLTHighPriceYearNonAutoDate;
    }

    public String getHLTLowPriceYearNonAuto() {
        return HLTLowPriceYearNonAuto;
    }

    public void setHLTLowPriceYearNonAuto(String HLTLowPriceYearNonAuto) {
        this.HLTLowPriceYearNonAuto = HLTLowPriceYearNonAuto;
    }

    public String getHLTLowPriceYearNonAutoDate() {
        return HLTLowPriceYearNonAutoDate;
    }

    public void setHLTLowPriceYearNonAutoDate(String HLTLowPriceYearNonAutoDate) {
        this.HLTLowPriceYearNonAutoDate = HLTLowPriceYearNonAutoDate;
    }

    public String getHLTAvgPrice() {
        return HLTAvgPrice;
    }

    public void setHLTAvgPrice(String HLTAvgPrice) {
        this.HLTAvgPrice = HLTAvgPrice;
    }
}
