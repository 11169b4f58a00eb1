/*
 * Keeps a stock's live quote, derived statistics and display strings, and turns them into cells
 * for a quote list. Two synchronized updateData methods take either a full Realtime snapshot or a
 * lighter push update. In this class, only the snapshot sets previous close, capitalization,
 * per-share finance data and five-day volume, so push updates compute turnover rate, amplitude and
 * volume ratio from whatever the last snapshot left behind. getFieldValue maps a Chinese column
 * title to "text;colour", where colour is "1" above the reference price, "0" below it and "-1"
 * neutral.
 */
package com.wellebex.newmystock.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.quote.SessionQuoteCache;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.newmystock.view.ViewDimens;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

import java.text.DecimalFormat;
import java.util.List;

public class MyStockInfo extends Stock {


    /**
     * 市盈率
     */
    private Float priceEarningRatio;
    /**
     * 每股收益
     */
    private float financePerIncome;
    /**
     * 每股净资产，公式：市净率=股价/每股净资产
     */
    private float financePerAssets;
    /**
     * Minute tag from the latest update, passed to the volume-ratio calculation.
     */
    private int time;

    /**
     * 代表涨跌幅的百分比
     */
    private float risePercent;

    /**
     * 代表最大价格的float型变量
     */
    private float maxPrice;

    /**
     * Both updaters set this to volume divided by the lot size (hand), so it counts lots;
     * calculateChangeHand multiplies by hand to get shares back.
     */
    private double totalDealAmount;
    /**
     * Set only by the Realtime update; push updates reuse the stored value for the volume-ratio
     * fallback.
     */
    private long fiveDayVol;

    /**
     * 代表交易的总额
     */
    private double totalAmountOfMoney;
    private String changeHand;
    private float riseSpeed;
    /**
     * Quarter count from the Realtime snapshot; it scales the computed price-earnings ratio for
     * stocks.
     */
    private float currentQuarter;
    private float minPrice;
    /**
     * Set only from Realtime; while it is zero, the turnover rate reads "--".
     */
    private float capitalization;
    /**
     * The same CodeInfo given to the parent. Most string getters return "--" when it is null, and
     * the updaters dereference it for amplitude, so they need it to be non-null.
     */
    private CodeInfo mCodeInfo;
    private String volumeRatio;
    private String amplitude;// 振幅
    /**
     * df trims trailing zeros and formats volume; vdf always prints two decimals and formats
     * money.
     */
    private static DecimalFormat df = new DecimalFormat("###.##");
    private static DecimalFormat vdf = new DecimalFormat("###.00");

    private boolean tipsFirstShow;//股票掘金提示框 首次显示

    //信息地雷数据源
    private List<InfoMimeModel> infoMimeModels;

    /**
     * 按万、亿、万亿单位格式化金额
     *
     * @param format 数字格式
     * @param money  要格式化的金额
     * @return 带有合适单位的金额字串，金额为0时返回"--"
     */
    public static String formatBalance(DecimalFormat format, double money) {
        // A zero amount is treated as no data.
        if (money == 0.0) {
            return "--";
        }
        // Tries the largest unit first and takes the first one whose quotient exceeds 1 in
        // magnitude. For example, 250,000,000 gives 0.00025 for 万亿, then 2.5 for 亿. Because the
        // test is strictly greater than 1, exactly 100,000,000 falls through to 10000万. Math.abs
        // lets negative amounts choose units the same way.
        double value;
        value = money / 1000000000000.0;
        if (Math.abs(value) > 1) {
            return format.format(value) + "万亿";
        }
        value = money / 100000000;
        if (Math.abs(value) > 1) {
            return format.format(value) + "亿";
        }
        value = money / 10000;
        if (Math.abs(value) > 1) {
            return format.format(value) + "万";
        }
        // Below 10,000 in magnitude, the amount is formatted with no unit.
        return format.format(money);
    }

    /**
     * String statistics start as "--" so that cells show a placeholder before the first update.
     */
    public MyStockInfo(CodeInfo codeInfo) {
        super(codeInfo);
        changeHand = "--";
        volumeRatio = "--";
        amplitude = "--";
        mCodeInfo = codeInfo;
    }

    /**
     * Returns "text;colour" for a known column title; a blank title or an unknown one returns
     * null.
     */
    public String getFieldValue(String field) {

        String value = null;
        String horizontalColor = null;

        if (CommonUtils.isBlank(field))
            return horizontalColor;

        switch (field) {
            case "最新价":

                // Price cells are coloured against the reference price chosen by setTxtColor.
                horizontalColor = setTxtColor(getNewPrice());
                value = getNewPriceStr() + ";" + horizontalColor;

                break;
            case "涨跌幅":
                // When columnGap is 2 and the stop flag is 1 or 2, the cell is neutral, and
                // getRisePercentStr applies the same test to print 停牌.
                if (ViewDimens.columnGap == 2 && (getStopFlag() == 1 || getStopFlag() == 2))
                    horizontalColor = "-1";
                else
                    horizontalColor = setTxtColor(getNewPrice());

                value = getRisePercentStr() + ";" + horizontalColor;
                break;

            case "涨跌":
                // The same rule as the rise-percent cell, but for columnGap 3, matching
                // getRiseAmountStr.
                if (ViewDimens.columnGap == 3 && (getStopFlag() == 1 || getStopFlag() == 2))
                    horizontalColor = "-1";
                else
                    horizontalColor = setTxtColor(getNewPrice());

                value = getRiseAmountStr() + ";" + horizontalColor;

                break;
            case "涨速":
                // Rise speed is coloured by its own sign, not by price: positive gives "1",
                // negative "0" and zero "-1".
                if (riseSpeed > 0) {
                    horizontalColor = "1";
                } else if (riseSpeed < 0) {
                    horizontalColor = "0";
                } else {
                    horizontalColor = "-1";
                }

                value = StockFormatter.formatPercent(riseSpeed) + ";" + horizontalColor;
                break;

            case "昨收":
                // Columns with no direction always use the neutral "-1".
                value = getPrevClosePriceStr() + ";-1";

                break;

            case "成交额":
                value = getTotalAmountOfMoneyStr() + ";-1";
                break;

            case "振幅":
                value = getAmplitude() + ";-1";
                break;
            case "量比":
                value = getVolumeRatio() + ";-1";
                break;

            case "最高":

                // High and low are coloured against the reference too, so a high above the
                // previous close shows "1" even on a down day.
                horizontalColor = setTxtColor(maxPrice);
                value = getMaxPriceStr() + ";" + horizontalColor;

                break;
            case "最低":

                horizontalColor = setTxtColor(minPrice);
                value = getMinxPriceStr() + ";" + horizontalColor;
                break;

            case "总市值":
                value = getShizhiStr() + ";-1";
                break;

            case "成交量":
                value = getTotalDealAmountStr() + ";-1";
                break;

            case "市盈率":
                value = (priceEarningRatio == null ? "--" : StockFormatter.formatOptionalPercent(priceEarningRatio, false)) + ";-1";
                break;

            case "换手":
                value = getChangeHand() + ";-1";
                break;
            case "市净率":
                // getBookValue returns null for indexes and for near-zero net assets per share;
                // both cases show "--;-1".
                Float bookValue = getBookValue();
                if (bookValue != null) {
                    value = BigDecimalFormat.formatTwoDecimals(bookValue) + ";-1";
                }else{
                    value = "--;-1";
                }

            default:
                break;
        }

        return value;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public String getMinxPriceStr() {
        // A zero price is taken as no data; otherwise the price uses the per-code decimal format
        // from the quote toolkit.
        if ((mCodeInfo == null) || (minPrice == 0.0f)) {
            return "--";
        }
        return QuoteManager.getTool().getDecimalFormat(mCodeInfo).format(minPrice);
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public String getMaxPriceStr() {
        if ((mCodeInfo == null) || (maxPrice == 0.0f)) {
            return "--";
        }
        return QuoteManager.getTool().getDecimalFormat(mCodeInfo).format(maxPrice);
    }


    public String getPrevClosePriceStr() {
        if ((mCodeInfo == null) || (getPrevClosePrice() == 0.0f)) {
            return "--";
        }
        // Special codes never show a previous close, even when one is stored.
        if (CommonUtils.isSpecialCode(mCodeInfo))
            return "--";

        return QuoteManager.getTool().getDecimalFormat(mCodeInfo).format(getPrevClosePrice());
    }

    /**
     * A nonzero pe from the feed wins. Otherwise the price is divided by per-share earnings,
     * returning null if either is near zero. For stocks the result is scaled by currentQuarter/4:
     * a price of 20 with earnings of 0.5 after two quarters gives 40 × 0.5 = 20. Within the stock
     * branch, a bond, or a zero product of earnings and quarter, gives -1 instead.
     */
    public Float getEarningsRadio(QuotePushDataModel quotePush) {
        Float earningsRadio;
        float newPrice = quotePush.getNewPrice();
        if (quotePush.getPe() != 0) {
            earningsRadio = quotePush.getPe();
        } else {
            if (CommonUtils.isNearZero(financePerIncome) || (newPrice == 0.0f)) {
                return null;
            }
            earningsRadio = newPrice / financePerIncome;
            if (QuoteManager.getTool().isStock(this)) {
                //股票的市盈率通过季报数据计算
                earningsRadio = earningsRadio * (currentQuarter / 4);
                //债券或无法计算时返回负值
                if (QuoteManager.getTool().isBond(this) || 0.0f == financePerIncome * currentQuarter) {
                    earningsRadio = -1.0f;

                }
            }
        }

        return earningsRadio;
    }

    public void setChangeHand(String changeHand) {
        this.changeHand = changeHand;
    }

    public String getChangeHand() {
        return changeHand;
    }

    public String getTotalDealAmountStr() {
        // Volume is in lots here and is formatted with df, so trailing zeros drop.
        if ((mCodeInfo == null) || (totalDealAmount == 0.0)) {
            return "--";
        }

        return formatBalance(df, totalDealAmount);
    }

    public void setTotalDealAmount(float amount) {
        this.totalDealAmount = amount;
    }

    public double getTotalDealAmount() {
        return totalDealAmount;
    }

    public String getTotalAmountOfMoneyStr() {
        // Money uses vdf and always carries two decimals: 150,000,000 gives 1.50亿.
        if (mCodeInfo == null || totalAmountOfMoney == 0.0) {
            return "--";
        }

        return formatBalance(vdf, totalAmountOfMoney);
    }

    public void setTotalAmountOfMoney(double money) {
        totalAmountOfMoney = money;
    }

    public double getTotalAmountOfMoney() {
        return totalAmountOfMoney;
    }

    /**
     * Futures and special code types measure the change from the previous settlement price, all
     * others from the previous close. A gain gets an explicit "+", a loss keeps the format's minus
     * sign, and zero gets no sign.
     */
    public String getRiseAmountStr() {
        if (ViewDimens.columnGap == 3 && (getStopFlag() == 1 || getStopFlag() == 2))
            return "停牌";
        else if ((mCodeInfo == null) || (getNewPrice() == 0.0f)) {
            return "--";
        }
        DecimalFormat format = QuoteManager.getTool().getDecimalFormat(mCodeInfo);
        if (CommonUtils.isFutureType(mCodeInfo.getCodeType()) || CommonUtils.isSpecialCodeType(mCodeInfo.getCodeType())) {
            if (getNewPrice() - getPrevSettlementPrice() > 0.0f) {
                return "+" + format.format(getNewPrice() - getPrevSettlementPrice());
            }
            return format.format(getNewPrice() - getPrevSettlementPrice());
        }
        if (getNewPrice() - getPrevClosePrice() > 0.0f) {
            return "+" + format.format(getNewPrice() - getPrevClosePrice());
        }
        return format.format(getNewPrice() - getPrevClosePrice());
    }

    @Override
    public String getNewPriceStr() {
        if ((mCodeInfo == null) || (getNewPrice() == 0.0f)) {
            return "--";
        }
        return QuoteManager.getTool().getDecimalFormat(mCodeInfo).format(getNewPrice());
    }

    /**
     * Resets to 0 first so that an early exit leaves no stale value. A new price of 10.5 against a
     * previous close of 10 gives 0.5 × 100 / 10 = 5.0. A near-zero reference leaves the value at 0
     * instead of dividing by it.
     */
    public void setRisePercent() {
        risePercent = 0.0f;

        if ((mCodeInfo == null) || getNewPrice() == 0.0f) {
            return;
        } else if (CommonUtils.isFutureType(getCodeType()) || CommonUtils.isSpecialCodeType(getCodeType())) {
            if (!CommonUtils.isNearZero(getPrevSettlementPrice()))
                risePercent = (getNewPrice() - getPrevSettlementPrice()) * 100 / getPrevSettlementPrice();
        } else {
            if (!CommonUtils.isNearZero(getPrevClosePrice())) {
                risePercent = (getNewPrice() - getPrevClosePrice()) * 100 / getPrevClosePrice();
            } else {
                risePercent = 0.0f;
            }
        }
    }

    /**
     * Reads the stored risePercent, so setRisePercent must run after the price changes; both
     * updaters do this.
     */
    public String getRisePercentStr() {

        if (ViewDimens.columnGap == 2 && (getStopFlag() == 1 || getStopFlag() == 2))
            return "停牌";
        else if ((mCodeInfo == null) || (getNewPrice() == 0.0f)) {
            return "--";
        } else {
            return risePercent > 0.0f ? "+" + StockFormatter.formatPercent(risePercent) : StockFormatter
                    .formatPercent(risePercent);
        }
    }


    public void setVolumeRatio(String volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    public String getVolumeRatio() {
        return volumeRatio;
    }

    /**
     * 涨速
     */
    public float getRiseSpeed() {
        return riseSpeed;
    }

    public void setRiseSpeed(float riseSpeed) {
        this.riseSpeed = riseSpeed;
    }

    /**
     * Numeric counterpart of getRiseAmountStr with the same choice of reference price; it returns
     * 0 when code info is missing.
     */
    public float getRiseAmount() {
        float ret = 0.0f;
        if (mCodeInfo != null) {
            if (CommonUtils.isFutureType(mCodeInfo.getCodeType()) || CommonUtils.isSpecialCodeType(mCodeInfo.getCodeType())) {
                ret = getNewPrice() - getPrevSettlementPrice();
            } else {
                ret = getNewPrice() - getPrevClosePrice();
            }

        }
        return ret;
    }

    public float getRisePercent() {
        return risePercent;
    }

    @NonNull
    private String setTxtColor(float price) {
        String horizontalColor;
        if (price == 0.0f) {
            horizontalColor = "-1";
        } else {
            float preClosePrice = getPrevClosePrice();
            if (CommonUtils.isSpecialCodeType(getCodeType())) {
                preClosePrice = getPrevSettlementPrice();
            }
            if (price > preClosePrice) {
                horizontalColor = "1";
            } else if (price < preClosePrice) {
                horizontalColor = "0";
            } else {
                horizontalColor = "-1";
            }
        }
        return horizontalColor;
    }

    /**
     * Synchronized together with the push updater so that the two never interleave their writes.
     * Order matters: prices are stored before setRisePercent, and per-share earnings and
     * currentQuarter are stored before the price-earnings estimate reads them.
     */
    public synchronized void updateData(Realtime info) {
        if (info == null) {
            return;
        }
        setHand(info.getHand());
        setSpecialMarker(info.getSpecialMarker());
        setStopFlag(info.getStopFlag());
        setStockName(info.getStockName());
        setNewPrice(info.getNewPrice());
        setPrevClosePrice(info.getPrevClosePrice());
        setPrevSettlementPrice(info.getPrevSettlementPrice());
        setRisePercent();
        getRiseAmountStr();
        riseSpeed = info.getRiseSpeed();
        financePerAssets = info.getFinancePerAssets();
        financePerIncome = info.getFinancePerIncome();
        currentQuarter = info.getCurrentQuarter();
        setPriceEarningRatio(getEarningsRadio(info));
        maxPrice = info.getMaxPrice();
        minPrice = info.getMinPrice();
        setCapitalizationTotal(info.getCapitalizationTotal());
        setShizhi(info.getNewPrice());
        totalAmountOfMoney = info.getMoney();
        // Divides by the snapshot's lot size, converting volume to lots.
        totalDealAmount = info.getVolume() / info.getHand();
        capitalization = info.getCapitalization();
        changeHand = calculateChangeHand(totalDealAmount, capitalization);

        // Previous settlement is the amplitude base for special codes, special boards and futures,
        // and previous close otherwise; the bitwise | evaluates all three checks.
        amplitude = calculateZhenFu((CommonUtils.isSpecialCode(mCodeInfo) | CommonUtils.isSpecialBoard(mCodeInfo) | CommonUtils.isFutureType(mCodeInfo.getCodeType())) ? getPrevSettlementPrice() : getPrevClosePrice(), maxPrice, minPrice);
        fiveDayVol = info.getFiveDayVol();
        this.time = info.getTime();
        // The feed's ratio is used unless it is empty or exactly "0.0"; otherwise it is computed
        // from five-day volume, lots traded and the minute tag.
        if (!TextUtils.isEmpty(info.getVolumeRatio()) && !TextUtils.equals("0.0", info.getVolumeRatio())) {
            volumeRatio = info.getVolumeRatio();
        } else {
            volumeRatio = calculateLiangBi(fiveDayVol, totalDealAmount, time);
        }
    }

    /**
     * A push update carries price data only; capitalization, previous prices, finance data and
     * five-day volume come from the last Realtime snapshot.
     */
    public synchronized void updateData(QuotePushDataModel data) {
        if (data == null) {
            return;
        }
        // The estimate runs before setNewPrice but reads the price directly from the push data, so
        // this order does not change its value.
        setPriceEarningRatio(getEarningsRadio(data));
        setNewPrice(data.getNewPrice());
        setRisePercent();
        getRiseAmountStr();
        maxPrice = data.getMaxPrice();
        minPrice = data.getMinPrice();
        riseSpeed = data.getRiseSpeed();
        setShizhi(data.getNewPrice());

        totalAmountOfMoney = data.getMoney();

        // A missing lot size is filled in from the quote bourse before the volume is divided by it
        // below.
        if (getHand() == 0) {
            setHand(QuoteManager.getQuoteBourse(data).getHand());
        }
        totalDealAmount = data.getVolume() / getHand();
        changeHand = calculateChangeHand(totalDealAmount, capitalization);
        amplitude = calculateZhenFu((CommonUtils.isSpecialCode(mCodeInfo) | CommonUtils.isSpecialBoard(mCodeInfo) | CommonUtils.isFutureType(mCodeInfo.getCodeType())) ? getPrevSettlementPrice() : getPrevClosePrice(), maxPrice, minPrice);

        this.time = data.getMinute();
        if (!TextUtils.isEmpty(data.getVolumeRatio()) && !TextUtils.equals("0.0", data.getVolumeRatio())) {
            volumeRatio = data.getVolumeRatio();
        } else {
            volumeRatio = calculateLiangBi(fiveDayVol, totalDealAmount, time);
        }
    }

    /**
     * Multiplies lots by hand to get shares and passes them, together with the stored
     * capitalization, to QuoteAlgorithm; a zero capitalization gives "--".
     */
    private String calculateChangeHand(double totalDealAmount, double capitalization) {
        if (capitalization != 0.0) {
            return StockFormatter.formatPercent(QuoteAlgorithm.calculateChangeHandValue((float) (totalDealAmount * getHand()),
                    this.capitalization));
        }
        return "--";
    }

    /**
     * Computes (high − low) × 100 / base with two decimals and a "%": high 11, low 10 and base 10
     * give 10.00%. A zero base, or a low above the high, gives "--".
     */
    private String calculateZhenFu(float accuracyAmount, float maxPrice, float minPrice) {
        if (accuracyAmount != 0.0f) {
            float sub = maxPrice - minPrice;
            if (sub >= 0) {
                String format = SessionQuoteCache.twoDecimalFormat.format((sub) * 100 / accuracyAmount) + "%";
                return format;
            }
        }
        return "--";
    }


    /**
     * Returns only the name of QuoteAlgorithm's result, passing the lot count as a float along
     * with this stock's CodeInfo.
     */
    private String calculateLiangBi(long fiveDayVol, double totalDealAmount, int timeTag) {
        return QuoteAlgorithm.calculateLiangBi(fiveDayVol, (float) totalDealAmount, timeTag, mCodeInfo).name;
    }

    public CodeInfo getCodeInfo() {
        return mCodeInfo;
    }

    public List<InfoMimeModel> getInfoMimeModels() {
        return infoMimeModels;
    }

    public void setInfoMimeModels(List<InfoMimeModel> infoMimeModels) {
        this.infoMimeModels = infoMimeModels;
    }

    public boolean isTipsFirstShow() {
        return tipsFirstShow;
    }

    public void setTipsFirstShow(boolean tipsFirstShow) {
        this.tipsFirstShow = tipsFirstShow;
    }


    /**
     * Price-to-book is the new price over net assets per share, so 12 / 4 gives 3.0. Indexes
     * flagged by isStock, isFutureIndex or isHK return null, as does near-zero net assets per
     * share.
     */
    public Float getBookValue() {
        IQuoteToolkit tool = QuoteManager.getTool();
        boolean isStockIndex = tool.isStock(this) && tool.isIndex(this);
        boolean isHKIndex = tool.isHK(this) && tool.isIndex(this);
        if (isStockIndex || tool.isFutureIndex(this) || isHKIndex) {
            return null;
        }
        if (CommonUtils.isNearZero(financePerAssets))
            return null;
        return getNewPrice() / financePerAssets;
    }

    public Float getPriceEarningRatio() {
        return priceEarningRatio;
    }

    public void setPriceEarningRatio(Float priceEarningRatio) {
        this.priceEarningRatio = priceEarningRatio;
    }
}
