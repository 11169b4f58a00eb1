/*
 * Holds one instrument's quote as raw strings filled in through setters, then turns them into the
 * public display fields. updateChange works out the change sign, the signed raw change and the
 * percentage from the raw last and previous-close prices. formatQuoteFields then formats the
 * prices, the change and the depth lists using market and subtype, so both must be set and
 * updateChange should run first. trimDepth cuts the raw depth lists beforehand, and
 * setTradeQuoteItem copies display fields from another item, sharing its list objects.
 */
package com.drateto.core.bean;

import android.text.TextUtils;

import com.drateto.core.parser.FieldParser;
import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.SseSerializable;

import java.util.ArrayList;
import java.util.Collections;

/***
 * 行情基础项：保存原始数据，并格式化为展示用字段<br>*/
public class BaseQuoteItem implements SseSerializable {
    /**
     * Display change, formatted from changeRawData; changeRate is an absolute percentage written
     * only by updateChange, with no sign of its own.
     */
    public String change;
    public String changeRate;

    public String id;
    public String name;
    public String en;
    public String market;
    public String subtype;
    public String lastPrice;
    public String preClosePrice;
    /**
     * Set by updateChange to "+", "-" or "=", or to "!" when the raw last price is invalid.
     */
    public String upDownFlag;
    public String limitUP;
    public String limitDown;

    /**
     * Display depth lists, rebuilt from the raw lists by formatQuoteFields and set to null when
     * the matching raw list is null.
     */
    public ArrayList<String> buyPrices;
    public ArrayList<String> sellPrices;
    public ArrayList<String> buyVolumes;
    public ArrayList<String> sellVolumes;

    public String getAfterHoursWithdrawBuyVolumeRawData() {
        return afterHoursWithdrawBuyVolumeRawData;
    }

    public String getAfterHoursWithdrawSellVolumeRawData() {
        return afterHoursWithdrawSellVolumeRawData;
    }

    public void setAfterHoursWithdrawBuyVolumeRawData(String afterHoursWithdrawBuyVolumeRawData) {
        this.afterHoursWithdrawBuyVolumeRawData = afterHoursWithdrawBuyVolumeRawData;
    }

    public void setAfterHoursWithdrawSellVolumeRawData(String afterHoursWithdrawSellVolumeRawData) {
        this.afterHoursWithdrawSellVolumeRawData = afterHoursWithdrawSellVolumeRawData;
    }

    /**
     * Stored and returned as given; no method here formats them.
     */
    protected String afterHoursWithdrawBuyVolumeRawData;
    protected String afterHoursWithdrawSellVolumeRawData;

    protected String preClosePriceRawData;// 昨收。
    protected String openPriceRawData;// 开盘。
    protected String highPriceRawData;
    protected String lowPriceRawData;// 最低。===================================================
    protected String volumeRawData;// 总量。
    protected String netAssetRawData;// 净资产。
    protected String preIopvRawData;// 昨IOPV。
    protected String lastPriceRawData;// 最近成交价。===================================================
    protected String buyPriceRawData;// 委买价。===================================================
    protected String sellPriceRawData;// 委卖价。===================================================
    protected String buyVolumeRawData;// 委买量。===================================================
    protected String sellVolumeRawData;// 委卖量。===================================================
    protected String buy_cancel_numRawData;
    protected String sell_cancel_numRawData;

    protected String iopvRawData;
    protected String changeRawData;// 涨跌额。===================================================
    protected String nowVolumeRawData;// 现量。
    protected String limitUpRawData;// 涨停。===================================================
    protected String limitDownRawData;// 跌停。===================================================

    protected String entrustDiffRawData;// 委托差。===================================================
    protected String presetPriceRawData;// 预搓合价。===================================================
    protected String averageValueRawData;// 均价。===================================================
    protected String afterHoursVolumeRawData;// 盘后总量。===================================================
    protected String afterHoursBuyVolumeRawData;// 盘后买量。===================================================
    protected String afterHoursSellVolumeRawData;// 盘后卖量。===================================================

    protected String add_option_avg_priceRawData;
    protected String add_option_avg_closeRawData;
    protected String add_option_avg_pbRawData;

    /**
     * Raw depth lists, filled by the String[] setters and cut by trimDepth; buy and sell lists are
     * trimmed from opposite ends.
     */
    protected ArrayList<String> sellPricesRawData;
    protected ArrayList<String> buyPricesRawData;
    protected ArrayList<String> sellVolumesRawData;
    protected ArrayList<String> buyVolumesRawData;
    protected String quantityUnit;// 委托量单位
    protected String pricePosition;// 委托价位置

    /**将原始数据格式化为展示用的价格、量字段。<br>*/
    protected void formatQuoteFields() {
        // Every format call takes market and subtype, so those must be set first; changeRawData is
        // read as left by updateChange or setChangeRawData.
        change = FormatUtility.formatPrice(this.changeRawData, market, subtype);
        lastPrice = FormatUtility.formatPrice(lastPriceRawData, market, subtype);
        preClosePrice = FormatUtility.formatPrice(preClosePriceRawData, market, subtype);
        // An empty raw limit stays an empty display value instead of being formatted; a null raw
        // value still goes through formatPrice.
        limitUP = (limitUpRawData != null && limitUpRawData.equals("")) ? limitUpRawData : (FormatUtility.formatPrice(limitUpRawData, market, subtype));
        limitDown = (limitDownRawData != null && limitDownRawData.equals("")) ? limitDownRawData : FormatUtility.formatPrice(limitDownRawData, market, subtype);

        // Without an id, the scalar fields are formatted but the depth lists keep whatever they
        // held before.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // The existing list is cleared and refilled rather than replaced, so any holder of the
        // same list object sees the new values; add(i, ...) on the cleared list just appends in
        // order.
        if (buyPricesRawData != null) {
            if (buyPrices == null) {
                buyPrices = new ArrayList<>();
            } else {
                buyPrices.clear();
            }
            for (int i = 0; i < buyPricesRawData.size(); i++) {
                buyPrices.add(i, FormatUtility.formatPrice(buyPricesRawData.get(i), market, subtype));
            }
        } else {
            buyPrices = null;
        }
        if (sellPricesRawData != null) {
            if (sellPrices == null) {
                sellPrices = new ArrayList<>();
            } else {
                sellPrices.clear();
            }
            for (int i = 0; i < sellPricesRawData.size(); i++) {
                sellPrices.add(i, FormatUtility.formatPrice(sellPricesRawData.get(i), market, subtype));
            }
        } else {
            sellPrices = null;
        }

        if (buyVolumesRawData != null) {
            if (buyVolumes == null) {
                buyVolumes = new ArrayList<>();
            } else {
                buyVolumes.clear();
            }
            for (int i = 0; i < buyVolumesRawData.size(); i++) {
                // Volumes go through formatVolumeRowData, not formatPrice.
                buyVolumes.add(i, FormatUtility.formatVolumeRowData(buyVolumesRawData.get(i), market, subtype));
            }
        } else {
            buyVolumes = null;
        }
        if (sellVolumesRawData != null) {
            if (sellVolumes == null) {
                sellVolumes = new ArrayList<>();
            } else {
                sellVolumes.clear();
            }
            for (int i = 0; i < sellVolumesRawData.size(); i++) {
                sellVolumes.add(i, FormatUtility.formatVolumeRowData(sellVolumesRawData.get(i), market, subtype));
            }
        } else {
            sellVolumes = null;
        }
    }

    /**
     * Keeps at most depth entries per list: buy lists lose entries from the front, sell lists from
     * position depth onward. With depth 5 and ten entries, the buy side keeps its last five and
     * the sell side its first five. A negative depth makes remove throw.
     */
    protected void trimDepth(int depth) {
        if (null != buyPricesRawData) {
            while (buyPricesRawData.size() > depth) {
                buyPricesRawData.remove(0);
            }
        }

        if (null != sellPricesRawData) {
            while (sellPricesRawData.size() > depth) {
                sellPricesRawData.remove(depth);
            }
        }

        if (null != buyVolumesRawData) {
            while (buyVolumesRawData.size() > depth) {
                buyVolumesRawData.remove(0);
            }
        }
        if (null != sellVolumesRawData) {
            while (sellVolumesRawData.size() > depth) {
                sellVolumesRawData.remove(depth);
            }
        }
    }

    /**
     * Clears change, changeRate and the matching display price when a raw price is invalid, so
     * stale values are not shown.
     */
    protected void updateChange() {
        if (FieldParser.isInvalid(lastPriceRawData)) {
            lastPrice = null;
            // "!" marks a missing last price, while a missing previous close gives "=" below.
            upDownFlag = "!";
            changeRawData = null;
            changeRate = null;
            return;
        }
        if (FieldParser.isInvalid(preClosePriceRawData)) {
            preClosePrice = null;
            upDownFlag = "=";
            changeRawData = null;
            changeRate = null;
            return;
        }
        // Raw prices are parsed as whole numbers, so they must be integer strings; text with a
        // decimal point makes parseLong throw.
        long price = Long.parseLong(lastPriceRawData) - Long.parseLong(preClosePriceRawData);

        if (price == 0) {
            upDownFlag = "=";
            changeRawData = "0";
        } else if (price > 0) {
            upDownFlag = "+";
            changeRawData = Long.toString(price);
            // Only positive changes get an explicit "+"; negative ones already carry "-" from
            // Long.toString.
            changeRawData = "+"+changeRawData;
        } else {
            upDownFlag = "-";
            changeRawData = Long.toString(price);
        }

        // Both operands are raw values, so any common scaling cancels. With last 1050 and previous
        // close 1000, the change is "+50" and the rate is 50 / 1000 * 100 = 5.0.
        double rate = FormatUtility.formatStringToDouble(changeRawData) / FormatUtility.formatStringToDouble(preClosePriceRawData) * 100;
        if (rate < 0) {
            // The sign is dropped because upDownFlag carries the direction.
            rate = rate * (-1);
        }
        changeRate = FormatUtility.formatSuffixLen(Double.toString(rate), 2);
    }

    public void setAdd_option_avg_closeRawData(String add_option_avg_closeRawData) {
        this.add_option_avg_closeRawData = add_option_avg_closeRawData;
    }

    public void setAdd_option_avg_pbRawData(String add_option_avg_pbRawData) {
        this.add_option_avg_pbRawData = add_option_avg_pbRawData;
    }

    public void setAdd_option_avg_priceRawData(String add_option_avg_priceRawData) {
        this.add_option_avg_priceRawData = add_option_avg_priceRawData;
    }

    public void setAfterHoursBuyVolumeRawData(String afterHoursBuyVolumeRawData) {
        this.afterHoursBuyVolumeRawData = afterHoursBuyVolumeRawData;
    }

    public void setAfterHoursSellVolumeRawData(String afterHoursSellVolumeRawData) {
        this.afterHoursSellVolumeRawData = afterHoursSellVolumeRawData;
    }

    public void setAfterHoursVolumeRawData(String afterHoursVolumeRawData) {
        this.afterHoursVolumeRawData = afterHoursVolumeRawData;
    }

    public void setAverageValueRawData(String averageValueRawData) {
        this.averageValueRawData = averageValueRawData;
    }

    public void setBuyPriceRawData(String buyPriceRawData) {
        this.buyPriceRawData = buyPriceRawData;
    }

    /**
     * The list object is reused: it is cleared, then every array element is added in order. A null
     * array makes Collections.addAll throw after the clear.
     */
    public void setBuyPricesRawData(String[] buyPrices) {
        if (this.buyPricesRawData == null) {
            this.buyPricesRawData = new ArrayList<>();
        } else {
            this.buyPricesRawData.clear();// 先清空再put
        }
        Collections.addAll(this.buyPricesRawData, buyPrices);
    }

    public void setBuyVolumeRawData(String buyVolumeRawData) {
        this.buyVolumeRawData = buyVolumeRawData;
    }

    public void setBuyVolumesRawData(String[] buyVolumes) {
        if (this.buyVolumesRawData == null) {
            this.buyVolumesRawData = new ArrayList<>();
        } else {
            this.buyVolumesRawData.clear();
        }
        Collections.addAll(this.buyVolumesRawData, buyVolumes);
    }

    public void setBuy_cancel_numRawData(String buy_cancel_numRawData) {
        this.buy_cancel_numRawData = buy_cancel_numRawData;
    }

    /**
     * updateChange overwrites this value whenever it gets past its validity checks.
     */
    public void setChangeRawData(String changeRawData) {
        this.changeRawData = changeRawData;
    }

    public void setEntrustDiffRawData(String entrustDiffRawData) {
        this.entrustDiffRawData = entrustDiffRawData;
    }

    public void setHighPriceRawData(String highPriceRawData) {
        this.highPriceRawData = highPriceRawData;
    }

    public void setIOPVRawData(String iopvRawData) {
        this.iopvRawData = iopvRawData;
    }

    public void setLastPriceRawData(String lastPriceRawData) {
        this.lastPriceRawData = lastPriceRawData;
    }

    public void setLimitDownRawData(String limitDownRawData) {
        this.limitDownRawData = limitDownRawData;
    }

    public void setLimitUPRawData(String limitUpRawData) {
        this.limitUpRawData = limitUpRawData;
    }

    public void setLowPriceRawData(String lowPriceRawData) {
        this.lowPriceRawData = lowPriceRawData;
    }

    public void setNetAssetRawData(String netAssetRawData) {
        this.netAssetRawData = netAssetRawData;
    }

    public void setNowVolumeRawData(String nowVolumeRawData) {
        this.nowVolumeRawData = nowVolumeRawData;
    }

    public void setOpenPriceRawData(String openPriceRawData) {
        this.openPriceRawData = openPriceRawData;
    }

    public void setPreClosePriceRawData(String preClosePriceRawData) {
        this.preClosePriceRawData = preClosePriceRawData;
    }

    public void setPreIOPVRawData(String preIopvRawData) {
        this.preIopvRawData = preIopvRawData;
    }

    public void setPresetPriceRawData(String presetPriceRawData) {
        this.presetPriceRawData = presetPriceRawData;
    }

    public void setPricePosition(String pricePosition) {
        this.pricePosition = pricePosition;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public void setSellPriceRawData(String sellPriceRawData) {
        this.sellPriceRawData = sellPriceRawData;
    }

    public void setSellPricesRawData(String[] sellPrices) {
        if (this.sellPricesRawData == null) {
            this.sellPricesRawData = new ArrayList<>();
        } else {
            this.sellPricesRawData.clear();
        }
        Collections.addAll(this.sellPricesRawData, sellPrices);
    }

    public void setSellVolumeRawData(String sellVolumeRawData) {
        this.sellVolumeRawData = sellVolumeRawData;
    }

    public void setSellVolumesRawData(String[] sellVolumes) {
        if (this.sellVolumesRawData == null) {
            this.sellVolumesRawData = new ArrayList<>();
        } else {
            this.sellVolumesRawData.clear();
        }
        Collections.addAll(this.sellVolumesRawData, sellVolumes);
    }

    public void setSell_cancel_numRawData(String sell_cancel_numRawData) {
        this.sell_cancel_numRawData = sell_cancel_numRawData;
    }

    /**
     * Copies identity and display fields only; raw fields are not copied. The lists are shared by
     * reference, so a later formatQuoteFields on either item clears and refills the same list
     * objects for both.
     */
    protected void setTCPTradeQuoteItem(BaseQuoteItem quote) {
        this.id = quote.id;
        this.name = quote.name;
        this.market = quote.market;
        this.subtype = quote.subtype;
        this.lastPrice = quote.lastPrice;
        this.preClosePrice = quote.preClosePrice;
        this.limitUP = quote.limitUP;
        this.limitDown = quote.limitDown;
        this.change = quote.change;
        this.buyPrices = quote.buyPrices;
        this.buyVolumes = quote.buyVolumes;
        this.sellPrices = quote.sellPrices;
        this.sellVolumes = quote.sellVolumes;
        this.changeRate = quote.changeRate;
        this.upDownFlag = quote.upDownFlag;
    }

    /**
     * Also copies the quantity unit and price position, which setTCPTradeQuoteItem leaves out.
     */
    protected void setTradeQuoteItem(BaseQuoteItem tradeQuote) {
        setTCPTradeQuoteItem(tradeQuote);
        setQuantityUnit(tradeQuote.quantityUnit);
        setPricePosition(tradeQuote.pricePosition);
    }

    public void setVolumeRawData(String volumeRawData) {
        this.volumeRawData = volumeRawData;
    }
}
