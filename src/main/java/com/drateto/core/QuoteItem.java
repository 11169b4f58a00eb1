/*
 * Holds one security's quote as public strings. Raw numbers live in inherited fields such as
 * highPriceRawData, and formatColumnValue turns them into the display fields declared here using
 * the inherited market and subtype. calculateColumnValue and applyDepth hand off to inherited
 * steps (updateChange, trimDepth, formatQuoteFields), so a display field is only current once
 * formatting has run after the last change to its raw data. clone gives a copy whose order and bid
 * lists can be changed without touching the original.
 */
package com.drateto.core;

import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;

/**
 * One security's quote: the raw fields set by FieldParser and the push, and the display fields
 * formatted from them with the market's price scale.
 */
public class QuoteItem extends com.drateto.core.bean.BaseQuoteItem implements Cloneable {
    public String CASFlag;
    public String DR;
    public String DRConversionBase;
    public String DRCurrentShare;
    public String DRDepositoryInstitutionCode;
    public String DRDepositoryInstitutionName;
    public String DRFlowEndDate;
    public String DRFlowStartDate;
    public String DRListingDate;
    public String DRPreviousClosingShare;
    public String DRSecuritiesConversionBase;
    public String DRStockCode;
    public String DRStockName;
    public String DRSubjectClosingReferencePrice;
    public String GDR;
    public String IOPV;
    public String VCMFlag;
    public String ac;
    public String addValueStr;
    public String afterHoursAmount;
    public String afterHoursTransactionNumber;
    public String afterHoursVolume;
    public String afterHoursWithdrawBuyCount;
    public String afterHoursWithdrawSellCount;
    public String ah;
    public String amount;
    public String amplitudeRate;
    public String averageBuy;
    public String averageSell;
    public String averageValue;
    /**
     * Bid-side depth levels. clone copies this list container but shares the OrderQuantityItem
     * elements with the original.
     */
    public java.util.ArrayList<OrderQuantityItem> bidItems;
    public String bu;
    public String buyPrice;
    /**
     * clone does not copy this list or sellSingleVolumes, so a clone and its source share the same
     * ArrayList objects.
     */
    public java.util.ArrayList<String> buySingleVolumes;
    public String buyVolume;
    public String buy_cancel_amount;
    public String buy_cancel_count;
    public String capitalization;
    public String cd;
    public String cdd;
    public String change1;
    public String change2;
    public String circulatingShares;
    public String close;
    public String contractID;
    public String currDelta;
    public String currDiff;
    public String datetime;
    public String decimal;
    public String delDate;
    public String deliveryDay;
    public String delta;
    public String downCount;
    public String earningsPerShare;
    public String earningsPerShareReportingPeriod;
    public String endDate;
    public String entrustDiff;
    public String exRighitDividend;
    public String exeDate;
    public String exePrice;
    public String exerciseWay;
    public String expDate;
    public String expiringDate;
    public String flowValue;
    public String fundType;
    public String fx;
    public String gramma;
    public String hg;
    public String hh;
    public String highPrice;
    public String hkTExchangeFlag;
    public String hk_paramStatus;
    public String hk_volum_for_every_hand;
    public String hs;
    public String impliedVolatility;
    public String inValue;
    public String intersectionNum;
    public String isLimit;
    public String issuedCapital;
    public String leverageRatio;
    public String listDate;
    public String listingType;
    public String lowPrice;
    public String marginUnit;
    public String masukura;
    public String mbxl;
    public String nowVolume;
    public String objectID;
    public String openInterest;
    public String openPrice;
    public String optionType;
    /**
     * Order-side depth levels, which clone copies the same way as bidItems: a new list holding the
     * same elements.
     */
    public ArrayList<OrderQuantityItem> orderItems;
    public String orderRatio;
    public String pe2_unit;
    public String pinyin;
    public String posDiff;
    public String position_chg;
    public String preDelta;
    public String preIOPV;
    public String preInterest;
    public String preSettlement;
    public String premiumRate;
    public String presetPrice;
    public String profit;
    public String qc;
    public String qf;
    public String realLeverage;
    public String receipts;
    public String remainDate;
    public String rho;
    public String riskFreeInterestRate;
    public String roe;
    public String roundLot;
    public String rp;
    public String rpd;
    public String sameCount;
    public String securityLevel;
    public String sellPrice;
    public java.util.ArrayList<String> sellSingleVolumes;
    public String sellVolume;
    public String sell_cancel_amount;
    public String sell_cancel_count;
    public String serviceStatus;
    public String setPrice;
    public String settlement;
    public String settlementGroupID;
    public String settlementID;
    public String sg;
    public String srcPreClosePrice;
    public String st;
    public String startDate;
    public String stateOfTransfer;
    public String status;
    public String stockClose;
    public String stockLast;
    public String stockSymble;
    public String stockType;
    public String stockUnit;
    public String su;
    public String subscribeLowerLimit;
    public String subscribeUpperLimit;
    public String suffrageDiff;
    public String sumBuy;
    public String sumSell;
    public String suspendedSymbol;
    public String theoreticalPrice;
    public String theta;
    public String timeValue;
    public String totalAsk;
    public String totalBid;
    public String totalValue;
    public String tradePhase;
    /**
     * clone shares this two-dimensional array with the original rather than copying it.
     */
    public String[][] tradeTick;
    public String tradingDay;
    public String ts;
    public String turnoverRate;
    public String typeOfTransfer;
    public String underlyingLastPx;
    public String underlyingPreClose;
    public String underlyingSecurity;
    public String underlyingSymbol;
    public String underlyingType;
    public String underlyingchg;
    public String upCount;
    public String upDownLimitType;
    public String updateMillisec;
    public String upf;
    public String valueDate;
    public String vega;
    public String version;
    public String volume;
    public String volumeRatio;
    public String volumeUnit;
    public String vote;
    public String zgConvertCodes;
    public String zh;
    public String zxsbsl;
    public String add_option_avg_close;
    public String add_option_avg_price;
    public String netAsset;
    public String pe;

    /** Change, change rate and up/down flag from the raw last and previous close. */
    public void calculateColumnValue() {
        // Delegates entirely to the inherited updateChange; this class adds nothing to that
        // calculation.
        updateChange();
    }

    /** Formats the display prices and volumes from the raw data. */
    public void formatColumnValue() {
        // The inherited formatting runs first. Each line below then rebuilds one display field
        // from its raw counterpart, so market and subtype must already be set, since every price
        // and volume is scaled by them.
        formatQuoteFields();
        highPrice = FormatUtility.formatPrice(highPriceRawData, market, subtype);
        lowPrice = FormatUtility.formatPrice(lowPriceRawData, market, subtype);
        openPrice = FormatUtility.formatPrice(openPriceRawData, market, subtype);
        buyPrice = FormatUtility.formatPrice(buyPriceRawData, market, subtype);
        sellPrice = FormatUtility.formatPrice(sellPriceRawData, market, subtype);
        averageValue = FormatUtility.formatPrice(averageValueRawData, market, subtype);
        presetPrice = FormatUtility.formatPrice(presetPriceRawData, market, subtype);
        IOPV = FormatUtility.formatPrice(iopvRawData, market, subtype);
        preIOPV = FormatUtility.formatPrice(preIopvRawData, market, subtype);
        // Volumes go through formatVolumeRowData rather than formatPrice, so they follow the
        // market's volume rules, not its price scale.
        volume = FormatUtility.formatVolumeRowData(volumeRawData, market, subtype);
        nowVolume = FormatUtility.formatVolumeRowData(nowVolumeRawData, market, subtype);
        buyVolume = FormatUtility.formatVolumeRowData(buyVolumeRawData, market, subtype);
        sellVolume = FormatUtility.formatVolumeRowData(sellVolumeRawData, market, subtype);
        afterHoursVolume = FormatUtility.formatVolumeRowData(afterHoursVolumeRawData, market, subtype);
        // netAsset and entrustDiff are copied from raw data unchanged, with no market scaling.
        netAsset = netAssetRawData;
        entrustDiff = entrustDiffRawData;
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies every field by reference. Strings are immutable, so sharing them
            // is harmless, but the mutable lists need the copies below.
            QuoteItem q = (QuoteItem) super.clone();
            if (orderItems != null) q.orderItems = new ArrayList<>(orderItems);
            // A null list stays null in the clone. A present list becomes a new ArrayList with the
            // same elements, so adding or removing levels on the clone leaves the original's lists
            // intact.
            if (bidItems != null) q.bidItems = new ArrayList<>(bidItems);
            return q;
        } catch (CloneNotSupportedException e) {
            // QuoteItem implements Cloneable, so Object.clone does not throw here; the
            // AssertionError only marks an impossible path.
            throw new AssertionError(e);
        }
    }

    /** Keeps depth levels of the book (the best ones) and formats the lists again. */
    public void applyDepth(int depth) {
        // Trimming comes before formatQuoteFields so the formatted lists are built from the
        // trimmed levels, not the full book.
        trimDepth(depth);
        formatQuoteFields();
    }
}
