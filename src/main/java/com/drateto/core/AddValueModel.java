/*
 * Carries one record of buy, sell and inflow figures as strings, each written by its own setter
 * that assigns the argument unchanged. The fields form parallel groups: buy and sell amounts and
 * volumes for the small, medium, large and ultra-large tiers, each with a net inflow and a differ
 * value; order-number pairs ending in B and S; values with 5, 10 or 20 suffixes beside unsuffixed
 * ones; and arrays of dates and of inflow and outflow figures. No setter parses, validates or
 * derives anything, so null, empty or non-numeric text is kept as given, and keeping related
 * fields consistent is up to whoever fills the object.
 */
package com.drateto.core;

public class AddValueModel {
    /**
     * bBD, bBD5 and bBD10 are three separate fields, and setting one never updates the others. The
     * same holds for the dDX, dDY and dDZ groups below.
     */
    private String bBD;

    public void setBBD(String bBD) {
        this.bBD = bBD;
    }
    private String bBD10;

    public void setBBD10(String bBD10) {
        this.bBD10 = bBD10;
    }
    private String bBD5;

    public void setBBD5(String bBD5) {
        this.bBD5 = bBD5;
    }
    /**
     * Like the mid, small and large pairs, the B and S counts are stored separately, so neither is
     * derived from a total or from the other.
     */
    private String bigOrderNumB;

    public void setBigOrderNumB(String bigOrderNumB) {
        this.bigOrderNumB = bigOrderNumB;
    }
    private String bigOrderNumS;

    public void setBigOrderNumS(String bigOrderNumS) {
        this.bigOrderNumS = bigOrderNumS;
    }
    /**
     * buyCount and sellCount stay as text, so a value such as "12" must be parsed by the reader
     * before any arithmetic, and a null here is kept as null.
     */
    private String buyCount;

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }
    /**
     * code is stored as given, with no format check and no link to date or time.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
    private String dDX;

    public void setDDX(String dDX) {
        this.dDX = dDX;
    }
    private String dDX10;

    public void setDDX10(String dDX10) {
        this.dDX10 = dDX10;
    }
    private String dDX5;

    public void setDDX5(String dDX5) {
        this.dDX5 = dDX5;
    }
    private String dDY;

    public void setDDY(String dDY) {
        this.dDY = dDY;
    }
    private String dDY10;

    public void setDDY10(String dDY10) {
        this.dDY10 = dDY10;
    }
    private String dDY5;

    public void setDDY5(String dDY5) {
        this.dDY5 = dDY5;
    }
    private String dDZ;

    public void setDDZ(String dDZ) {
        this.dDZ = dDZ;
    }
    /**
     * date and time are separate strings with no combined timestamp, and neither is tied to the
     * dates array.
     */
    private String date;

    public void setDate(String date) {
        this.date = date;
    }
    /**
     * The array reference itself is stored, not a copy, so later writes by the caller to that
     * array show through this object.
     */
    private String[] dates;

    public void setDates(String[] dates) {
        this.dates = dates;
    }
    /**
     * dealCountMovingAverage and fiveMinutesChangeRate are plain stored strings. Nothing here
     * computes an average or a rate from the other fields.
     */
    private String dealCountMovingAverage;

    public void setDealCountMovingAverage(String dealCountMovingAverage) {
        this.dealCountMovingAverage = dealCountMovingAverage;
    }
    private String fiveMinutesChangeRate;

    public void setFiveMinutesChangeRate(String fiveMinutesChangeRate) {
        this.fiveMinutesChangeRate = fiveMinutesChangeRate;
    }
    /**
     * fundsInflows, fundsOutflows and the others variants are stored by reference, like dates. No
     * setter checks that their lengths match dates or each other.
     */
    private String[] fundsInflows;

    public void setFundsInflows(String[] fundsInflows) {
        this.fundsInflows = fundsInflows;
    }
    private String[] fundsOutflows;

    public void setFundsOutflows(String[] fundsOutflows) {
        this.fundsOutflows = fundsOutflows;
    }
    /**
     * The large tier is the only one here with deal-count fields. Its buy and sell amounts,
     * volumes, net inflow and differ are all set independently.
     */
    private String largeBuyAmount;

    public void setLargeBuyAmount(String largeBuyAmount) {
        this.largeBuyAmount = largeBuyAmount;
    }
    private String largeBuyDealCount;

    public void setLargeBuyDealCount(String largeBuyDealCount) {
        this.largeBuyDealCount = largeBuyDealCount;
    }
    private String largeBuyVolume;

    public void setLargeBuyVolume(String largeBuyVolume) {
        this.largeBuyVolume = largeBuyVolume;
    }
    private String largeDiffer;

    public void setLargeDiffer(String largeDiffer) {
        this.largeDiffer = largeDiffer;
    }
    /**
     * setLargeNetInflow stores the given text without computing it from largeBuyAmount and
     * largeSellAmount, so updating one side alone can leave them disagreeing. The same applies to
     * each tier's net inflow.
     */
    private String largeNetInflow;

    public void setLargeNetInflow(String largeNetInflow) {
        this.largeNetInflow = largeNetInflow;
    }
    private String largeOrderNumB;

    public void setLargeOrderNumB(String largeOrderNumB) {
        this.largeOrderNumB = largeOrderNumB;
    }
    private String largeOrderNumS;

    public void setLargeOrderNumS(String largeOrderNumS) {
        this.largeOrderNumS = largeOrderNumS;
    }
    private String largeSellAmount;

    public void setLargeSellAmount(String largeSellAmount) {
        this.largeSellAmount = largeSellAmount;
    }
    private String largeSellDealCount;

    public void setLargeSellDealCount(String largeSellDealCount) {
        this.largeSellDealCount = largeSellDealCount;
    }
    private String largeSellVolume;

    public void setLargeSellVolume(String largeSellVolume) {
        this.largeSellVolume = largeSellVolume;
    }
    /**
     * The 5, 10 and 20 values and their ratio counterparts are separate fields, so setting an
     * amount does not update its ratio.
     */
    private String mainforceMoneyNetInflow10;

    public void setMainforceMoneyNetInflow10(String mainforceMoneyNetInflow10) {
        this.mainforceMoneyNetInflow10 = mainforceMoneyNetInflow10;
    }
    private String mainforceMoneyNetInflow20;

    public void setMainforceMoneyNetInflow20(String mainforceMoneyNetInflow20) {
        this.mainforceMoneyNetInflow20 = mainforceMoneyNetInflow20;
    }
    private String mainforceMoneyNetInflow5;

    public void setMainforceMoneyNetInflow5(String mainforceMoneyNetInflow5) {
        this.mainforceMoneyNetInflow5 = mainforceMoneyNetInflow5;
    }
    /**
     * Medium-tier fields follow the same buy, sell, differ and net-inflow pattern as the other
     * tiers, each set on its own.
     */
    private String mediumBuyAmount;

    public void setMediumBuyAmount(String mediumBuyAmount) {
        this.mediumBuyAmount = mediumBuyAmount;
    }
    private String mediumBuyVolume;

    public void setMediumBuyVolume(String mediumBuyVolume) {
        this.mediumBuyVolume = mediumBuyVolume;
    }
    private String mediumDiffer;

    public void setMediumDiffer(String mediumDiffer) {
        this.mediumDiffer = mediumDiffer;
    }
    private String mediumNetInflow;

    public void setMediumNetInflow(String mediumNetInflow) {
        this.mediumNetInflow = mediumNetInflow;
    }
    private String mediumSellAmount;

    public void setMediumSellAmount(String mediumSellAmount) {
        this.mediumSellAmount = mediumSellAmount;
    }
    private String mediumSellVolume;

    public void setMediumSellVolume(String mediumSellVolume) {
        this.mediumSellVolume = mediumSellVolume;
    }
    private String midOrderNumB;

    public void setMidOrderNumB(String midOrderNumB) {
        this.midOrderNumB = midOrderNumB;
    }
    private String midOrderNumS;

    public void setMidOrderNumS(String midOrderNumS) {
        this.midOrderNumS = midOrderNumS;
    }
    private String netCapitalInflow;

    public void setNetCapitalInflow(String netCapitalInflow) {
        this.netCapitalInflow = netCapitalInflow;
    }
    private String[] othersFundsInflows;

    public void setOthersFundsInflows(String[] othersFundsInflows) {
        this.othersFundsInflows = othersFundsInflows;
    }
    private String[] othersFundsOutflows;

    public void setOthersFundsOutflows(String[] othersFundsOutflows) {
        this.othersFundsOutflows = othersFundsOutflows;
    }
    /**
     * ratioBS is stored as given. No division happens here, so zero or missing counts cause no
     * error at this point.
     */
    private String ratioBS;

    public void setRatioBS(String ratioBS) {
        this.ratioBS = ratioBS;
    }
    private String ratioMainforceMoneyNetInflow10;

    public void setRatioMainforceMoneyNetInflow10(String ratioMainforceMoneyNetInflow10) {
        this.ratioMainforceMoneyNetInflow10 = ratioMainforceMoneyNetInflow10;
    }
    private String ratioMainforceMoneyNetInflow20;

    public void setRatioMainforceMoneyNetInflow20(String ratioMainforceMoneyNetInflow20) {
        this.ratioMainforceMoneyNetInflow20 = ratioMainforceMoneyNetInflow20;
    }
    private String ratioMainforceMoneyNetInflow5;

    public void setRatioMainforceMoneyNetInflow5(String ratioMainforceMoneyNetInflow5) {
        this.ratioMainforceMoneyNetInflow5 = ratioMainforceMoneyNetInflow5;
    }
    private String sellCount;

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }
    /**
     * Small-tier values follow the same independent pattern. smallNetInflow is not checked against
     * the small buy and sell amounts.
     */
    private String smallBuyAmount;

    public void setSmallBuyAmount(String smallBuyAmount) {
        this.smallBuyAmount = smallBuyAmount;
    }
    private String smallBuyVolume;

    public void setSmallBuyVolume(String smallBuyVolume) {
        this.smallBuyVolume = smallBuyVolume;
    }
    private String smallDiffer;

    public void setSmallDiffer(String smallDiffer) {
        this.smallDiffer = smallDiffer;
    }
    private String smallNetInflow;

    public void setSmallNetInflow(String smallNetInflow) {
        this.smallNetInflow = smallNetInflow;
    }
    private String smallOrderNumB;

    public void setSmallOrderNumB(String smallOrderNumB) {
        this.smallOrderNumB = smallOrderNumB;
    }
    private String smallOrderNumS;

    public void setSmallOrderNumS(String smallOrderNumS) {
        this.smallOrderNumS = smallOrderNumS;
    }
    private String smallSellAmount;

    public void setSmallSellAmount(String smallSellAmount) {
        this.smallSellAmount = smallSellAmount;
    }
    private String smallSellVolume;

    public void setSmallSellVolume(String smallSellVolume) {
        this.smallSellVolume = smallSellVolume;
    }
    /**
     * time is kept as free text, and nothing here checks it against a clock format.
     */
    private String time;

    public void setTime(String time) {
        this.time = time;
    }
    /**
     * The ultra-large tier has amount, volume, differ and net-inflow fields but no order or deal
     * counts, unlike the large tier.
     */
    private String ultraLargeBuyAmount;

    public void setUltraLargeBuyAmount(String ultraLargeBuyAmount) {
        this.ultraLargeBuyAmount = ultraLargeBuyAmount;
    }
    private String ultraLargeBuyVolume;

    public void setUltraLargeBuyVolume(String ultraLargeBuyVolume) {
        this.ultraLargeBuyVolume = ultraLargeBuyVolume;
    }
    private String ultraLargeDiffer;

    public void setUltraLargeDiffer(String ultraLargeDiffer) {
        this.ultraLargeDiffer = ultraLargeDiffer;
    }
    private String ultraLargeNetInflow;

    public void setUltraLargeNetInflow(String ultraLargeNetInflow) {
        this.ultraLargeNetInflow = ultraLargeNetInflow;
    }
    private String ultraLargeSellAmount;

    public void setUltraLargeSellAmount(String ultraLargeSellAmount) {
        this.ultraLargeSellAmount = ultraLargeSellAmount;
    }
    private String ultraLargeSellVolume;

    public void setUltraLargeSellVolume(String ultraLargeSellVolume) {
        this.ultraLargeSellVolume = ultraLargeSellVolume;
    }
}
