package com.wellebex.quote.integration.quotation.model;

import com.wellebex.common.model.QuotePushDataModel;
import com.wellebex.common.model.Stock;
import com.wellebex.common.model.StockHeaderKlineModel;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.Realtime;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Data model for quote display in quote detail tabs
 * 表示报价页签显示的数据模型
 * <P>
 *  Seperation of labels, data and views, no knowledge of ui views here.
 *  数据，标签和视图分离。无需了解UI的视图。
 *
 */
public abstract class QuoteDisplayModel {

    protected int hand = 1;

    protected String maxPriceText = "--";

    protected String minPriceText = "--";

    protected final HashMap<String, String> values = new HashMap<>();

    protected float earningsPerShare;
    protected float currentQuarter;
    protected float netAssetsPerShare;
    protected float capitalization; // 流通股本
    protected float capitalizationTotal; // 总股本

    /**
     * Get float share
     *
     * @return Float share
     */
    public float getCapitalization() {
        return capitalization;
    }

    /**
     * Returns an HashMap containing key value pairs for display in the detail fragment view
     * 返回包含键值对的HashMap，用于显示详细信息片段视图
     *
     * @return A HashMap containing the key value pairs
     */
    public HashMap<String, String> getValues() {
        return values;
    }

    /**
     * Returns an array of the known labels for the first page
     * 返回第一页已知标签的数组
     *
     * @return First labels
     */
    public abstract String[] getFirstLabels();

    /**
     * Returns an array of the known labels for the second page
     * 返回第二页已知标签数组
     *
     * @return Second labels
     */
    public abstract String[] getSecondLabels();

    /**
     * Returns an array of the known labels for the third page
     * 返回第三页已知标签的数组
     *
     * @return Third labels
     */
    public String[] getThirdLabels() {
        return null;
    }

    /**
     * Returns an integer array of the spans of the second page, one value per row.
     * e.g. 14 labels shown 2 per row give an array of 7 values of 2.
     * 返回第二页跨度的整数数组。
     * @return Spans for the second page
     */
    public int[] getSecondSpans() {
        return createSpans(getSecondLabels());
    }

    /**
     * Returns an integer array of the spans of the third page, one value per row.
     * 返回第三页跨度的整数数组。
     * @return Spans for the third page
     */
    public int[] getThirdSpans() {
        return createSpans(getThirdLabels());
    }

    /**
     * Creates a span of 2 cells for each row for a set of labels
     * 为一组标签的每一行创建2个单元格的跨度
     *
     * @param labels Labels that will be displayed
     * @return Number of cells per row for the labels, or null if there are no labels
     */
    public int[] createSpans(String[] labels) {
        if (labels == null || labels.length < 1) {
            return null;
        }
        int[] spans = new int[(int) ((double) labels.length / 2 + 0.5)];
        for (int i = 0; i < spans.length; i++) {
            spans[i] = 2;
        }
        return spans;
    }

    /**
     * Fill new values into the values map with push data
     * 将推送数据填充到值映射中
     *
     * @param stock        Stock instance
     * @param pushDataModel Push data model instance
     */
    public abstract void fillPushData(Stock stock, QuotePushDataModel pushDataModel);

    /**
     * Fill in the values for common push data fields
     * 填充常见推送数据字段的值
     *
     * @param stock        Stock instance
     * @param pushDataModel Push data model instance
     */
    protected void fillCommonValues(Stock stock, QuotePushDataModel pushDataModel) {
        DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);

        //PreparedClose
        float realtimePreparedClose = stock.getPrevClosePrice();

        if (hand == -1) {
            hand = pushDataModel.getHand();
        }

        values.put("", df.format(realtimePreparedClose));

        values.put("", df.format(realtimePreparedClose));

        //Push data
        float todayOpen = pushDataModel.getOpenPrice();
        values.put("", (todayOpen == 0 ? "--" : df.format(todayOpen)) + ";" + compareChangeFlag(realtimePreparedClose, todayOpen));

        float currentPrice = pushDataModel.getNewPrice();
        values.put("", stock.getAnyPersent() + ";" + compareChangeFlag(realtimePreparedClose, currentPrice));


        float todayHigh = pushDataModel.getMaxPrice();
        maxPriceText = (todayHigh == 0 ? "--" : df.format(todayHigh)) + ";" + compareChangeFlag(realtimePreparedClose, todayHigh);
        float todayLow = pushDataModel.getMinPrice();
        minPriceText = (todayLow == 0 ? "--" : df.format(todayLow)) + ";" + compareChangeFlag(realtimePreparedClose, todayLow);

        values.put("", maxPriceText);
        values.put("", minPriceText);

        String changeHand = QuoteAlgorithm.calculateChangeHand(pushDataModel.getTurnoverRate()).name;
        values.put("", changeHand);

        String volume = (float) pushDataModel.getVolume() / hand + "";
        values.put("", CommonUtils.formatNumber(volume, 2));//数量保留小数点后两位

        values.put("", CommonUtils.formatNumber(pushDataModel.getMoney() + "", 2));

        String absolutePriceRange = QuoteAlgorithm.calculateZhenFu(realtimePreparedClose, pushDataModel.getMaxPrice(), pushDataModel.getMinPrice());
        values.put("", absolutePriceRange);

        String weiBi = pushDataModel.getWeiBi();
        if (!CommonUtils.isBlank(weiBi)) {
            long tmpWeiBi = (long) (ParseUtils.parseFloat(weiBi.substring(0, weiBi.length() - 1), 0f) * 1000);
            values.put("", weiBi + "%;" + signOf(tmpWeiBi));
            values.put("", pushDataModel.getWeiCha() + ";" + signOf(tmpWeiBi));
        }

        String currentVolume = df.format(pushDataModel.getCurrentVolume() / hand);
        values.put("", CommonUtils.formatNumber(currentVolume, 2));

        String volumeRatio = pushDataModel.getVolumeRatio();
        values.put("", StockFormatter.formatStringDecimals(volumeRatio, 2));

        values.put("", CommonUtils.formatNumber(pushDataModel.getInside() + "", 2) + ";-1");

        values.put("", CommonUtils.formatNumber(pushDataModel.getOutside() + "", 2) + ";1");
    }

    /**
     * Fill in the common values plus the valuation values
     * 填充常见值及估值相关的值
     *
     * @param stock        Stock instance
     * @param pushDataModel Push data model instance
     */
    protected void fillExtendedValues(Stock stock, QuotePushDataModel pushDataModel) {
        fillCommonValues(stock, pushDataModel);

        float currentPrice = pushDataModel.getNewPrice();

        if (pushDataModel.getPe() != 0) {
            float pe = pushDataModel.getPe();
            values.put("", StockFormatter.formatFloat(pe, 2));
        } else if (!CommonUtils.isNearZero(earningsPerShare) && currentPrice != 0) {
            float pe = currentPrice / earningsPerShare;
            if (QuoteManager.getTool().isStock(stock)) {
                pe = pe * (currentQuarter / 4);
                if (QuoteManager.getTool().isBond(stock) || 0 == currentQuarter * earningsPerShare) {
                    pe = -1;
                }
            }
            values.put("", StockFormatter.formatFloat(pe, 2));
        } else {
            values.put("", "--");
        }
        if (netAssetsPerShare != 0) {
            values.put("", StockFormatter.formatFloat(currentPrice / netAssetsPerShare, 2));
        } else {
            values.put("", "--");
        }

        if (CommonUtils.isNearZero(capitalizationTotal * currentPrice)) {
            values.put("", "--");
        } else {
            values.put("", CommonUtils.formatNumber(capitalizationTotal * currentPrice + "", 2));
        }

        if (CommonUtils.isNearZero(capitalization * currentPrice)) {
            values.put("", "--");
        } else {
            values.put("", CommonUtils.formatNumber(capitalization * currentPrice + "", 2));
        }

        if (CommonUtils.isNearZero(capitalizationTotal)) {
            values.put("", "--");
        } else {
            values.put("", CommonUtils.formatNumber(StockFormatter.formatFloat(capitalizationTotal, 0), 2));
        }

        if (CommonUtils.isNearZero(capitalization)) {
            values.put("", "--");
        } else {
            values.put("", CommonUtils.formatNumber(StockFormatter.formatFloat(capitalization, 0), 2));
        }

        if (CommonUtils.isNearZero(netAssetsPerShare)) {
            values.put("", "--");
        } else {
            values.put("", StockFormatter.formatFloat(netAssetsPerShare, 2));
        }

        if (CommonUtils.isNearZero(earningsPerShare)) {//每股收益
            values.put("", "--");
        } else {
            values.put("", StockFormatter.formatFloat(earningsPerShare, 2));
        }
    }

    /**
     * Fill in values for a realtime model
     * 填充实时模型的值
     *
     * @param stock    Stock instance
     * @param realtime Realtime instance
     */
    public void fillRealtime(Stock stock, Realtime realtime) {

        values.clear();

        hand = realtime.getHand();

        earningsPerShare = realtime.getFinancePerIncome();//每股收益
        currentQuarter = realtime.getCurrentQuarter();//当前季度
        netAssetsPerShare = realtime.getFinancePerAssets();//每股净资产
        capitalization = realtime.getCapitalization();//流通股本
        capitalizationTotal = realtime .getCapitalizationTotal();//总股本

        DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);

        if (CommonUtils.isNearZero(realtime.getUpperLimit())) {
            values.put("", "--");
        } else {
            values.put("", df.format(realtime.getUpperLimit()) + ";1");
        }

        if (CommonUtils.isNearZero(realtime.getLowerLimit())) {
            values.put("", "--");
        } else {
            values.put("", df.format(realtime.getLowerLimit()) + ";-1");
        }

        if (CommonUtils.isCode4358Info(stock) && CommonUtils.isKcbLongNameEnabled()) {
            values.put("", realtime.getCodeNameLong());
        }

    }

    /**
     * Fill in values for a KLine model
     * 填充k线模型的值
     * @param stock         Stock instance
     * @param klineModel    KLine model instance
     */
    public void fillKline(Stock stock, StockHeaderKlineModel klineModel) {
        if (stock == null || klineModel == null) {
            return;
        }

        DecimalFormat df = QuoteManager.getTool().getDecimalFormat(stock);

        float curOpen = klineModel.getOpenPrice();

        float prevClose = stock.getPrevClosePrice();

        String openChangeFlag = compareChangeFlag(prevClose, curOpen);

        values.put("", df.format(prevClose));

        values.put("", df.format(prevClose));

        if (klineModel.getDataType() != 2) {
            values.put("", df.format(curOpen) + ";" + openChangeFlag);
        }

        if (klineModel.getDataType() != 0) {
            values.put("", df.format(klineModel.getMaxDealPrice()) + ";" + compareChangeFlag(prevClose, klineModel.getMaxDealPrice()));
            values.put("", df.format(klineModel.getMinDealPrice()) + ";" + compareChangeFlag(prevClose, klineModel.getMinDealPrice()));
        }

        long totalDealAmount = klineModel.getTotalDealAmount();
        float changeHand = 0f;

        if (klineModel.getDataType() == 1) {
            values.put("", CommonUtils.formatNumber(totalDealAmount + "", 2));
            changeHand = QuoteAlgorithm.calculateChangeHandValue(totalDealAmount * hand, capitalization);
        } else {
            values.put("", CommonUtils.formatNumber((totalDealAmount / hand) + "", 2));
            changeHand = QuoteAlgorithm.calculateChangeHandValue(totalDealAmount, capitalization);
        }

        values.put("", changeHand == 0 ? "--" : CommonUtils.getTwoDecimalFormat().format(changeHand) + "%");
        values.put("", CommonUtils.formatNumber(klineModel.getTotalAmountOfMoneyStr(), 2));
    }

    /**
     * Determine a +- sign of the input value
     *
     * @param value Number to check
     * @return "-1" if num is negative; "0" if num is 0; else "1"
     */
    public String signOf(long value) {
        return 0 > value ? "-1" : (0 < value ? "1" : "0");
    }

    /**
     * Compares the origin and new price to indicate if the stock is rising or falling.
     *
     * @param oriPrice Original price
     * @param curPrice The current price of the stock
     * @return "1" if the current price is higher than the original price, "-1" if the current price is lower than
     * the original price, else "0".
     */
    public String compareChangeFlag(float oriPrice, float curPrice) {
        if (curPrice <= 0 || oriPrice <= 0) {
            return "0";
        }
        if (curPrice > oriPrice) {
            return 1 + "";
        }
        if (curPrice < oriPrice) {
            return -1 + "";
        }
        return 0 + "";
    }
}
