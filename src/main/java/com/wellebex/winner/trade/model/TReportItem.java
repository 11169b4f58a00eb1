/*
 * Option quote row that adds to CodeInfo a name, price, exercise data, first bid and ask levels
 * and a flag, all held as Strings. ReportGroups fills name, exePrice, exePriceFlag, code and
 * codeType and sorts lists of these items by exePrice. Nothing is parsed or checked on set.
 */
package com.wellebex.winner.trade.model;

import com.wellebex.common.model.CodeInfo;

public class TReportItem extends CodeInfo {
    private String name;
    /**
     * Separate from exePrice; the sorting in ReportGroups never reads it.
     */
    private String price;

    private String exeName;
    /**
     * Held as text; ReportGroups orders items by CommonUtils.parseScaledFloat of this value.
     */
    private String exePrice;
    /**
     * Display label built by ReportGroups: the exercise price, with "A" appended when the name
     * contains "A".
     */
    private String exePriceFlag;


    /**
     * First-level bid and ask prices and amounts are stored unparsed, exactly as set.
     */
    private String buyPrice1;
    private String sellPrice1;
    private String buyAmount1;
    private String sellAmount1;
    private String prevClosePrice;
    private String prevSettlementPrice;
    /**
     * ReportGroups takes its C or P flag from the addItem argument and neither reads nor sets this
     * field.
     */
    private String flag;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }

    public String getExeName() {
        return exeName;
    }
    public void setExeName(String exeName) {
        this.exeName = exeName;
    }
    public String getExePrice() {
        return exePrice;
    }
    public void setExePrice(String exePrice) {
        this.exePrice = exePrice;
    }


    public String getExePriceFlag() {
        return exePriceFlag;
    }
    public void setExePriceFlag(String exePriceFlag) {
        this.exePriceFlag = exePriceFlag;
    }

    public String getBuyPrice1() {
        return buyPrice1;
    }

    public void setBuyPrice1(String buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public String getSellPrice1() {
        return sellPrice1;
    }

    public void setSellPrice1(String sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }

    public String getBuyAmount1() {
        return buyAmount1;
    }

    public void setBuyAmount1(String buyAmount1) {
        this.buyAmount1 = buyAmount1;
    }

    public String getSellAmount1() {
        return sellAmount1;
    }

    public void setSellAmount1(String sellAmount1) {
        this.sellAmount1 = sellAmount1;
    }

    public String getPrevClosePrice() {
        return prevClosePrice;
    }

    public void setPrevClosePrice(String prevClosePrice) {
        this.prevClosePrice = prevClosePrice;
    }

    public String getPrevSettlementPrice() {
        return prevSettlementPrice;
    }

    public void setPrevSettlementPrice(String prevSettlementPrice) {
        this.prevSettlementPrice = prevSettlementPrice;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
