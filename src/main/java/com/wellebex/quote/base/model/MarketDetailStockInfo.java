/*
 * Holds the quote data shown on one instrument's detail page. Setters fill in the snapshot fields:
 * prices, volumes, share capital, open interest, the first order-book level, sector statistics,
 * option terms, and the NEEQ and KCB strings. Getters derive display values from these fields on
 * each read. The CodeInfo constructor sets the code, the code type and priceUnit before any other
 * use. Derived getters combine the inherited new price with getPrePrice, which chooses between the
 * settlement price and the previous close, so change, change percent and amplitude all use the
 * same reference price. Several getters return a stored value only when it differs from its
 * default (earningsRadio at -1, changeHand at zero, volumeRatio only when fiveDayVolume is zero)
 * and compute the value otherwise, so derived results follow whichever fields were set before the
 * read.
 */
package com.wellebex.quote.base.model;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.HsStock;
import com.wellebex.common.model.StockLite;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteData;
import com.wellebex.quote.base.QuoteManager;

import java.math.BigDecimal;

/**
 * Description:行情详情契约页需要的股票信息[目前包括直接从报文字段中取出和通过算法计算得出的]<br>
 */
public class MarketDetailStockInfo extends HsStock {
    /**
     * 市盈率 （动）
     */
    private float earningsRadio = -1;

    // [最小变化值]=1/最小单位，(放大1000倍后的价格，舍去整数以后），下面表示的是用户精度为3的使用方式，其他精度使用方式变化，暂未考虑

    private int priceUnit = 1000;
    // 昨收，成交时成交价
    private float prevSettlementPrice = 0.0f;
    // 流通股本
    private float capitalization = 0.0f;
    // 总股本
    private float capitalizationTotal;
    // 5日成交量
    private long fiveDayVolume = 0;
    // 开盘价
    private float openPrice = 0.0f;
    // 每手股数
    private int hand = 1;

    private float bargainValue;
    // 最高价
    private float maxPrice;
    // 最低价
    private float minPrice;
    // 每股收益
    private float financePerIncome;
    // 财报期限，1代表一季度，2代表中报，3代表三季度，4代表年报
    private float currentQuarter;
    // 每股净资产
    private float financePerAssets;

    /**
     * Stored unscaled; getPremiumRateAH divides by 100000 on each read, so a value passed to the
     * setter does not come back unchanged from the getter.
     */
    private float premiumRateAH;
    // 持仓量
    private int chiCang;
    // 昨持仓
    private int preChiCang;
    // 实时持仓
    private float realTimeChiCang;
    // 结算价
    private float settlementPrice;
    // 委比
    private String entrustRatio;
    // 时间
    private int time;
    // 涨速
    private float riseSpeed;

    private float changetRateA;
    private float changetRateH;

    // 买一价、卖一价、买一量、卖一量、买一卖五各档的量
    private float buyPrice1;
    private float sellPrice1;
    private int buyCount1;
    private int sellCount1;
    private int buyCount1_5;
    private int sellCount1_5;

    // 大单卖出比
    private String DDX1;
    private String DDX3;
    private String DDX10;
    private String DDXFundMain;

    // 所在板块名称
    private String blockName;
    //板块代码
    private String blockCode;
    // 板块涨幅
    private float blockRiseRange;
    // 板块上涨家数
    private int blockRiseCount;
    // 板块下跌家数
    private int blockFallCount;
    // 板块中领涨的股
    private StockLite blockRiseStock;
    // 板块中领涨的股涨幅
    private float blockRiseCodeRiseRange;
    // 板块中领跌的股code
    private String blockFallCode;
    // 板块中领跌的股code名称
    private String blockFallCodeName;
    // 板块中领跌的股涨幅不带%
    private float blockFallCodeFallRange;
    // 领跌股市场类别
    private int blockFallCodeMarketType;

    /**
     * 期权信息 ，针对期权
     */
    private OptionInfo optionInfo;

    /**
     * 溢价率 ，针对期权
     */
    private float optionPremiumRate;

    /**
     * 杠杆率 ，针对期权
     */
    private float optionLeverage;

    /**
     * 内在价值 ，针对期权
     */
    private float optionIntrinsicValue;

    /**
     * 时间价值 ，针对期权
     */
    private float optionTimeValue;
    /**
     * Zero means unset: getChangeHand then computes the rate from volume and capitalization
     * instead of returning this field.
     */
    private float changeHand;

    // 量比
    private float volumeRatio;

    // "与柜台市场相关的信息 (新三板)"
    private String neeqTransferStatus;
    private String neeqMarketCount;
    private String neeqValueDate;
    private String neeqCapitalizatio;
    private String neeqNoRestrictedCapital;
    private String neeqDividendCouponRation;
    private String neeqResakeConversionFlag;

    public float getChangetRateA() {
        return changetRateA;
    }

    public void setChangetRateA(float changetRateA) {
        this.changetRateA = changetRateA;
    }

    public float getChangetRateH() {
        return changetRateH;
    }

    public void setChangetRateH(float changetRateH) {
        this.changetRateH = changetRateH;
    }

    /**
     * Any value other than -1 overrides the computation in getEarningsRadio; storing -1 again
     * switches the computation back on.
     */
    public void setEarningsRadio(float earningsRadio) {
        this.earningsRadio = earningsRadio;
    }

    public void setChangeHand(float changeHand) {
        this.changeHand = changeHand;
    }

    /**
     * getVolumeRatio returns this value only when fiveDayVolume is near zero and this value is
     * not; in every other case the ratio is recomputed and this value is ignored.
     */
    public void setVolumeRatio(float volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    /**
     * 成交量
     */
    private long volume;

    public long getVolume() {
        return volume;
    }

    /**
     * Raw volume, not lots; getBargainVolume and getVolumeRatio divide it by hand, while
     * getChangeHand passes it undivided.
     */
    public void setVolume(long volume) {
        this.volume = volume;
    }

    public float getPrevSettlementPrice() {
        return prevSettlementPrice;
    }

    /**
     * getPrePrice uses this as the reference price only for futures, special code types and
     * special boards; other instruments use the inherited previous close.
     */
    public void setPrevSettlementPrice(float prevSettlementPrice) {
        this.prevSettlementPrice = prevSettlementPrice;
    }

    /**
     * @return 流通股本
     */
    public float getCapitalization() {
        return capitalization;
    }

    /**
     * Feeds both getCirculationValue and getChangeHand, so leaving it at 0 makes the circulation
     * value 0.
     */
    public void setCapitalization(float capitalization) {
        this.capitalization = capitalization;
    }

    /**
     * @return 总股本
     */
    public float getCapitalizationTotal() {
        return capitalizationTotal;
    }

    /**
     * Multiplied by the new price in getTotalValue; it has no initializer, so it stays 0 until
     * set.
     */
    public void setCapitalizationTotal(float capitalizationTotal) {
        this.capitalizationTotal = capitalizationTotal;
    }

    public long getFiveDayVolume() {
        return fiveDayVolume;
    }

    /**
     * A zero five-day volume is the only case in which getVolumeRatio may return the stored
     * volumeRatio.
     */
    public void setFiveDayVolume(long fiveDayVolume) {
        this.fiveDayVolume = fiveDayVolume;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public int getHand() {
        return hand;
    }

    /**
     * Divisor for lot conversion in getBargainVolume and getVolumeRatio; the default 1 keeps raw
     * volume, and 0 makes those long divisions throw ArithmeticException.
     */
    public void setHand(int hand) {
        this.hand = hand;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    /**
     * The CodeInfo constructor replaces the default 1000 with the unit from QuoteData; this setter
     * overrides either value.
     */
    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public float getBargainValue() {
        return bargainValue;
    }

    public void setBargainValue(float bargainValue) {
        this.bargainValue = bargainValue;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    /**
     * The high and low prices are passed with getPrePrice to the amplitude calculation.
     */
    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getFinancePerIncome() {
        return financePerIncome;
    }

    /**
     * When earningsRadio is not overridden, an income of exactly 0 makes getEarningsRadio return
     * null.
     */
    public void setFinancePerIncome(float financePerIncome) {
        this.financePerIncome = financePerIncome;
    }

    public float getCurrentQuarter() {
        return currentQuarter;
    }

    /**
     * For stocks getEarningsRadio multiplies by currentQuarter / 4, and a currentQuarter of 0
     * yields -1 there.
     */
    public void setCurrentQuarter(float currentQuarter) {
        this.currentQuarter = currentQuarter;
    }

    public float getFinancePerAssets() {
        return financePerAssets;
    }

    /**
     * Divisor of getBookValue; a near-zero value makes that getter return null.
     */
    public void setFinancePerAssets(float financePerAssets) {
        this.financePerAssets = financePerAssets;
    }

    public int getChiCang() {
        return chiCang;
    }

    /**
     * Together with preChiCang this gives getDayIncreasing.
     */
    public void setChiCang(int chiCang) {
        this.chiCang = chiCang;
    }

    public int getPreChiCang() {
        return preChiCang;
    }

    public void setPreChiCang(int preChiCang) {
        this.preChiCang = preChiCang;
    }

    public float getRealTimeChiCang() {
        return realTimeChiCang;
    }

    public void setRealTimeChiCang(float realTimeChiCang) {
        this.realTimeChiCang = realTimeChiCang;
    }

    public float getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(float settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }

    public void setEntrustRatio(String entrustRatio) {
        this.entrustRatio = entrustRatio;
    }

    public int getTime() {
        return time;
    }

    /**
     * Passed with the lot volume to the volume-ratio calculation.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public float getRiseSpeed() {
        return riseSpeed;
    }

    public void setRiseSpeed(float riseSpeed) {
        this.riseSpeed = riseSpeed;
    }

    public float getBuyPrice1() {
        return buyPrice1;
    }

    public void setBuyPrice1(float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public float getSellPrice1() {
        return sellPrice1;
    }

    public void setSellPrice1(float sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }

    public int getBuyCount1() {
        return buyCount1;
    }

    public void setBuyCount1(int buyCount1) {
        this.buyCount1 = buyCount1;
    }

    public int getSellCount1() {
        return sellCount1;
    }

    public void setSellCount1(int sellCount1) {
        this.sellCount1 = sellCount1;
    }

    public int getBuyCount1_5() {
        return buyCount1_5;
    }

    public void setBuyCount1_5(int buyCount1_5) {
        this.buyCount1_5 = buyCount1_5;
    }

    public int getSellCount1_5() {
        return sellCount1_5;
    }

    public void setSellCount1_5(int sellCount1_5) {
        this.sellCount1_5 = sellCount1_5;
    }

    public String getDDX1() {
        return DDX1;
    }

    public void setDDX1(String DDX1) {
        this.DDX1 = DDX1;
    }

    public String getDDX3() {
        return DDX3;
    }

    public void setDDX3(String DDX3) {
        this.DDX3 = DDX3;
    }

    public String getDDX10() {
        return DDX10;
    }

    public void setDDX10(String DDX10) {
        this.DDX10 = DDX10;
    }

    public String getDDXFundMain() {
        return DDXFundMain;
    }

    public void setDDXFundMain(String DDXFundMain) {
        this.DDXFundMain = DDXFundMain;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }
    public float getBlockRiseRange() {
        return blockRiseRange;
    }

    public void setBlockRiseRange(float blockRiseRange) {
        this.blockRiseRange = blockRiseRange;
    }

    public int getBlockRiseCount() {
        return blockRiseCount;
    }

    public void setBlockRiseCount(int blockRiseCount) {
        this.blockRiseCount = blockRiseCount;
    }

    public int getBlockFallCount() {
        return blockFallCount;
    }

    public void setBlockFallCount(int blockFallCount) {
        this.blockFallCount = blockFallCount;
    }

    public StockLite getBlockRiseStock() {
        return blockRiseStock;
    }

    public void setBlockRiseStock(StockLite blockRiseStock) {
        this.blockRiseStock = blockRiseStock;
    }

    public float getBlockRiseCodeRiseRange() {
        return blockRiseCodeRiseRange;
    }

    public void setBlockRiseCodeRiseRange(float blockRiseCodeRiseRange) {
        this.blockRiseCodeRiseRange = blockRiseCodeRiseRange;
    }

    public String getBlockFallCode() {
        return blockFallCode;
    }

    public void setBlockFallCode(String blockFallCode) {
        this.blockFallCode = blockFallCode;
    }

    public String getBlockFallCodeName() {
        return blockFallCodeName;
    }

    public void setBlockFallCodeName(String blockFallCodeName) {
        this.blockFallCodeName = blockFallCodeName;
    }

    public float getBlockFallCodeFallRange() {
        return blockFallCodeFallRange;
    }

    public void setBlockFallCodeFallRange(float blockFallCodeFallRange) {
        this.blockFallCodeFallRange = blockFallCodeFallRange;
    }

    public OptionInfo getOptionInfo() {
        return optionInfo;
    }

    /**
     * Passing null makes the three option getters below return null.
     */
    public void setOptionInfo(OptionInfo optionInfo) {
        this.optionInfo = optionInfo;
    }

    public Float getOptionExecisePrice() {
        // The primitive from OptionInfo is boxed; the result is null only when no OptionInfo is
        // set, and unboxing it then throws NullPointerException.
        if (optionInfo != null) {
            return optionInfo.getOptionExercisePrice();
        }
        return null;
    }

    public Integer getOptionExerciseDate() {
        // Same null guard as the exercise price getter; the int date is boxed into an Integer.
        if (optionInfo != null) {
            return optionInfo.getOptionExerciseDate();
        }
        return null;
    }

    public Integer getOptionExpiredDate() {
        // Reads OptionInfo's expiry date; null when no OptionInfo is present.
        if (optionInfo != null) {
            return optionInfo.getOptionExpireDate();
        }
        return null;
    }

    public float getOptionPremiumRate() {
        return optionPremiumRate;
    }

    public void setOptionPremiumRate(float optionPremiumRate) {
        this.optionPremiumRate = optionPremiumRate;
    }

    public float getOptionLeverage() {
        return optionLeverage;
    }

    public void setOptionLeverage(float optionLeverage) {
        this.optionLeverage = optionLeverage;
    }

    public float getOptionIntrinsicValue() {
        return optionIntrinsicValue;
    }

    public void setOptionIntrinsicValue(float optionIntrinsicValue) {
        this.optionIntrinsicValue = optionIntrinsicValue;
    }

    public float getOptionTimeValue() {
        return optionTimeValue;
    }

    public void setOptionTimeValue(float optionTimeValue) {
        this.optionTimeValue = optionTimeValue;
    }

    /**
     * Sentinel that matches the initial earningsRadio; getEarningsRadio compares against it with
     * exact float equality, which holds because -1 is exactly representable.
     */
    private static final float DEFAULT_VALUE = -1;

    /**
     * Leaves code and code type unset and priceUnit at 1000, because only the CodeInfo constructor
     * runs setCodeInfo.
     */
    public MarketDetailStockInfo() {
    }

    /**
     * 构造函数，默认初始化字段值
     *
     * @param codeInfo 代码信息
     */
    public MarketDetailStockInfo(CodeInfo codeInfo) {
        // setCodeInfo reads fields of codeInfo directly, so a null argument fails with
        // NullPointerException.
        setCodeInfo(codeInfo);
    }

    @Override
    public String toString() {
        // The last value is getPrePrice, so this text shows whether the settlement price or the
        // close price was chosen as the reference.
        return "newprice:" + getNewPrice() + "--pre:" + prevSettlementPrice + "--close:" + getPrevClosePrice() + "--"
                + getPrePrice();
    }

    /**
     * 停牌判断，当前判断最新价是否为0
     *
     * @return true 停牌、false未停牌
     */
    public boolean isSuspended() {
        // The same near-zero test makes getUpDown and getUpDownPercent return 0, so a suspended
        // instrument shows no change.
        return CommonUtils.isNearZero(getNewPrice());
    }

    private static boolean isHKStockIndex(CodeInfo codeInfo) {
        // True only when the toolkit reports the code as both Hong Kong and an index; getBookValue
        // repeats this test inline on the instance itself.
        return QuoteManager.getTool().isHK(codeInfo) && QuoteManager.getTool().isIndex(codeInfo);
    }

    /**
     * 存储代码和代码类型，并按代码信息初始化价格单位
     *
     * @param codeInfo 代码信息
     */
    private void setCodeInfo(CodeInfo codeInfo) {
        this.setCode(codeInfo.getCode());
        this.setCodeType(codeInfo.getCodeType());
        // The cast drops any fractional part of the unit that QuoteData returns, and the result
        // replaces the 1000 default.
        priceUnit = (int) QuoteData.get().getPriceUnit(codeInfo);
    }

    /**
     * @return 昨日收盘
     */
    public float getPrePrice() {
        // Example: a future with settlement 3500 and previous close 3490 uses 3500, while an
        // ordinary stock with those values uses 3490.
        if (CommonUtils.isFutureType(getCodeType()) || CommonUtils.isSpecialCodeType(getCodeType())
                || CommonUtils.isSpecialBoard(this)) {
            return prevSettlementPrice;
        } else {
            return getPrevClosePrice();
        }
    }

    /**
     * @return 涨跌额
     */
    public float getUpDown() {
        final Float defValue = 0F;
        // If either price is near zero the result is 0, which covers suspended instruments;
        // otherwise a new price of 10.50 against a previous price of 10.00 gives 0.50.
        return CommonUtils.isNearZero(getNewPrice()) || CommonUtils.isNearZero(getPrePrice()) ? defValue : getNewPrice()
                - getPrePrice();
    }

    /**
     * @return 涨幅
     */
    public float getUpDownPercent() {
        final Float defValue = 0F;
        // The same guard keeps getPrePrice away from zero before it is used as a divisor; 0.50 *
        // 100 / 10.00 = 5.0, a percent value without the % sign.
        return CommonUtils.isNearZero(getNewPrice()) || CommonUtils.isNearZero(getPrePrice()) ? defValue : (getUpDown()
                * 100 / getPrePrice());
    }

    /**
     * @return 市盈率(动)
     */
    public Float getEarningsRadio() {
        // An explicitly set ratio wins over the computation.
        if (DEFAULT_VALUE != earningsRadio) {
            return earningsRadio;
        }
        // Stays null when per-share income is exactly 0, so the caller gets no ratio instead of a
        // division by zero.
        Float defValue = null;

        if (financePerIncome != 0) {
            // Price over per-share income, e.g. 20 / 0.5 = 40.
            defValue = getNewPrice() / financePerIncome;
            if (QuoteManager.getTool().isStock(this)) {
                // Stocks are scaled by the report period: with currentQuarter 2 the 40 becomes 40
                // * (2 / 4) = 20, and non-stocks keep the plain ratio.
                defValue = defValue * (currentQuarter / 4);
                // Financial income is nonzero here, so the product is zero only when
                // currentQuarter is 0; that case and bonds give -1 instead of a ratio.
                if (QuoteManager.getTool().isBond(this) || 0.0f == financePerIncome * currentQuarter) {
                    defValue = DEFAULT_VALUE;
                }
            }
        }
        return defValue;
    }

    /**
     * @return 市净率
     */
    public Float getBookValue() {
        IQuoteToolkit quoteTool = QuoteManager.getTool();
        // Stock indexes, future indexes, Hong Kong indexes and a near-zero net asset value per
        // share yield null instead of a ratio.
        if ((quoteTool.isStock(this) && quoteTool.isIndex(this)) || quoteTool.isFutureIndex(this)
                || (quoteTool.isHK(this) && quoteTool.isIndex(this)) || CommonUtils.isNearZero(financePerAssets)) {
            return null;
        }
        // E.g. a price of 12 with net assets of 4 per share gives 3.
        return getNewPrice() / financePerAssets;
    }

    /**
     * @return 流通市值
     */
    public float getCirculationValue() {
        // 1,000,000 float shares at 8.5 give 8,500,000; the result is computed in float, so large
        // values lose precision.
        return (capitalization * getNewPrice());
    }

    /**
     * @return 总市值
     */
    public float getTotalValue() {
        return (capitalizationTotal * getNewPrice());
    }

    /**
     * 每日增仓
     */
    public int getDayIncreasing() {
        // 1200 now against 1000 yesterday gives 200; the result is negative when positions shrink.
        return (chiCang - preChiCang);
    }

    /**
     * @return 成交量,单位:手
     */
    public BigDecimal getBargainVolume() {
        // Long division truncates odd lots before BigDecimal wraps the result: a volume of 1250
        // with hand 100 gives 12.
        return new BigDecimal(volume / hand);
    }

    /**
     * @return 振幅
     */
    public String getAmplitude() {
        // The reference price comes from getPrePrice, so futures measure the range against the
        // settlement price.
        return QuoteAlgorithm.calculateZhenFu(getPrePrice(), maxPrice, minPrice);
    }

    /**
     * @return 量比
     */
    public Float getVolumeRatio() {
        // A stored ratio is used only when there is no five-day volume to compute from; otherwise
        // the ratio is recomputed even if one was set.
        if (CommonUtils.isNearZero((float) fiveDayVolume) && !CommonUtils.isNearZero(volumeRatio)) {
            return volumeRatio;
        }
        // Volume goes in as truncated lots, as in getBargainVolume; the result's name field is
        // parsed as a float, with 0 passed as the fallback argument.
        return ParseUtils.parseFloat(
                QuoteAlgorithm.calculateLiangBi(fiveDayVolume, volume / hand, time, this).name, 0);
    }

    /**
     * @return 换手率
     */
    public float getChangeHand() {
        // A stored nonzero rate wins; otherwise the rate is computed from raw volume and float
        // capitalization.
        if (!CommonUtils.isNearZero(changeHand)) {
            return changeHand;
        } else {
            return QuoteAlgorithm.calculateChangeHandValue(volume, capitalization);
        }
    }

    /**
     * AH股H股信息
     */
    private MarketDetailStockInfo otherStockInfo;

    /**
     * @return AH股H股信息
     */
    public MarketDetailStockInfo getOtherStockInfo() {
        // A separate instance of this class for the paired listing; none of the derived getters
        // here read it.
        return otherStockInfo;
    }

    /**
     * @param otherStockInfo AH股H股信息
     */
    public void setOtherStockInfo(MarketDetailStockInfo otherStockInfo) {
        this.otherStockInfo = otherStockInfo;

    }

    /**
     * @return hA股比价
     */
    public float getPremiumRateAH() {
        // Example: a stored 150000 reads back as 1.5.
        return premiumRateAH / 100000;
    }

    /**
     * @param premiumRateAH hA股比价
     */
    public void setPremiumRateAH(float premiumRateAH) {
        this.premiumRateAH = premiumRateAH;
    }

    // 为科创板(KCB)新增字段(开始)

    /**
     * 境外机构当前可申报总量
     */
    private String kcbAptAmount;
    /**
     * 境外机构当前可申报市值
     */
    private String kcbAptMoeny;

    /**
     * @return 境外机构当前可申报总量
     */
    public String getKcbAptAmount() {
        return kcbAptAmount;
    }

    /**
     * @param kcbAptAmount 境外机构当前可申报总量
     */
    public void setKcbAptAmount(String kcbAptAmount) {
        this.kcbAptAmount = kcbAptAmount;
    }

    /**
     * @return 境外机构当前可申报市值
     */
    public String getKcbAptMoeny() {
        return kcbAptMoeny;
    }

    /**
     * @param kcbAptMoeny 境外机构当前可申报市值
     */
    public void setKcbAptMoeny(String kcbAptMoeny) {
        this.kcbAptMoeny = kcbAptMoeny;
    }

    // 为科创板(KCB)新增字段(结束)

    // 为新三板特殊字段(开始)
    /**
     * "与柜台市场相关的信息 (新三板)<br>
     * " 停牌标志 0-正常 1-停牌 neeq_transfer_status
     */
    public String getNeeqTransferStatus() {
        // The NEEQ values are kept as the strings they were set with, without any parsing or
        // checks.
        return neeqTransferStatus;
    }

    public void setNeeqTransferStatus(String neeqTransferStatus) {
        this.neeqTransferStatus = neeqTransferStatus;
    }

    /**
     * 做市商数量"与柜台市场相关的信息 (新三板) neeq_market_count
     */
    public String getNeeqMarketCount() {
        return neeqMarketCount;
    }

    public void setNeeqMarketCount(String neeqMarketCount) {
        this.neeqMarketCount = neeqMarketCount;
    }

    /**
     * 个人投资者入场门槛"与柜台市场相关的信息 (新三板) neeq_value_date
     */
    public String getNeeqValueDate() {
        return neeqValueDate;
    }

    public void setNeeqValueDate(String neeqValueDate) {
        this.neeqValueDate = neeqValueDate;
    }

    /**
     * 资本化水平"与柜台市场相关的信息 (新三板) neeq_capitalizatio
     */
    public String getNeeqCapitalizatio() {
        return neeqCapitalizatio;
    }

    public void setNeeqCapitalizatio(String neeqCapitalizatio) {
        this.neeqCapitalizatio = neeqCapitalizatio;
    }

    /**
     * 非限售流通股数 "与柜台市场相关的信息 (新三板)<br>
     * " neeq_no_restricted_capital
     */
    public String getNeeqNoRestrictedCapital() {
        return neeqNoRestrictedCapital;
    }

    public void setNeeqNoRestrictedCapital(String neeqNoRestrictedCapital) {
        this.neeqNoRestrictedCapital = neeqNoRestrictedCapital;
    }

    /**
     * 分红配股比例 "与柜台市场相关的信息 (新三板) neeq_dividend_coupon_ration
     */
    public String getNeeqDividendCouponRation() {
        return neeqDividendCouponRation;
    }

    public void setNeeqDividendCouponRation(String neeqDividendCouponRation) {
        this.neeqDividendCouponRation = neeqDividendCouponRation;
    }

    /**
     * 协议买卖顺手率 "与柜台市场相关的信息 (新三板) neeq_resake_conversion_flag
     */
    public String getNeeqResakeConversionFlag() {
        return neeqResakeConversionFlag;
    }

    public void setNeeqResakeConversionFlag(String neeqResakeConversionFlag) {
        this.neeqResakeConversionFlag = neeqResakeConversionFlag;
    }

    /**
     * 领跌股代码的市场类别
     */
    public int getBlockFallCodeMarketType() {
        // Only stored and returned; it is kept beside blockFallCode, which holds the code it
        // refers to.
        return blockFallCodeMarketType;
    }

    public void setBlockFallCodeMarketType(int blockFallCodeMarketType) {
        this.blockFallCodeMarketType = blockFallCodeMarketType;
    }

    // 为新三板特殊字段(结束)

    /**
     * 重点关注
     */
    private String watchingFocus;


    public String getWatchingFocus() {
        return watchingFocus;
    }

    public void setWatchingFocus(String watchingFocus) {
        this.watchingFocus = watchingFocus;
    }
}
