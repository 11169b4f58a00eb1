/*
 * Keeps one stock's price bars as StockDataModel objects and derives display values, moving
 * averages and indicator objects from them. Bars come in through init, addDataBefore or
 * addDataAfter, and each of these runs dealWithZero, then dealWithPeriod, then initData.
 * mStockDataListCache holds a serialized copy of the unadjusted bars. Every ex-rights method
 * reloads the working list from that copy when restoreXRJug shows an adjustment is already in
 * place, rescales prices in place, and reruns initData. Most per-bar accessors read the bar at the
 * inherited cursor index, divide by priceUnit, and return 0 when the cursor is out of range.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.model.ViewModel;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.XR.XRDataModel;
import com.wellebex.quote.base.model.XR.XRItem;
import com.wellebex.quote.base.model.XR.XRItemHK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * KLine 业务逻辑
 */
public class KlineViewModel extends ViewModel {

    /**
     * Period codes. getDataRanges turns only PERIOD_TYPE_WEEK and PERIOD_TYPE_MONTH into a date
     * range and returns null for every other code. Each constructor stores PERIOD_TYPE_DAY in
     * mPeriod.
     */
    public static final short PERIOD_TYPE_MINUTE1   = (short) 0xC0;
    public static final short PERIOD_TYPE_MINUTE3   = (short) 0xC1;
    public static final short PERIOD_TYPE_MINUTE5   = (short) 0x30;
    public static final short PERIOD_TYPE_MINUTE10  = (short) 0x31;
    public static final short PERIOD_TYPE_MINUTE15  = (short) 0x40;
    public static final short PERIOD_TYPE_MINUTE30  = (short) 0x50;
    public static final short PERIOD_TYPE_MINUTE60  = (short) 0x60;
    public static final short PERIOD_TYPE_MINUTE120 = (short) 0x70;
    public static final short PERIOD_TYPE_MINUTE180 = (short) 0x71;
    public static final short PERIOD_TYPE_MINUTE240 = (short) 0x72;
    public static final short PERIOD_TYPE_DAY       = 0x10;
    public static final short PERIOD_TYPE_WEEK      = (short) 0x80;
    public static final short PERIOD_TYPE_MONTH     = (short) 0x90;
    public static final short PERIOD_TYPE_JIDU      = (short) 0x91;
    public static final short PERIOD_TYPE_YEAR      = (short) 0x92;

    /**
     * Working bars read by every accessor and indicator. The adjustment methods rewrite their
     * prices in place, so this list can differ from mStockDataListCache. The code treats index 0
     * as the earliest bar: the ex-rights loops compare record dates against get(0) and break once
     * past a range.
     */
    protected List<StockDataModel> mStockDataList = new ArrayList<StockDataModel>();

    /**
     * Static, so it is shared by all instances. initMA builds one average series per entry, in
     * this order. getMA and its helpers look entries up by period value, so a duplicate value is
     * only ever found at its first position.
     */
    private static int[] MA_PARAM = {5, 10, 30};
    /**
     * Copied into Kline_ATR's static settings at the start of every initATR.
     */
    private static int[] ATR_PARAM = {26};
    /**
     * Each value becomes a key of expmaDataList, and getEXPMA looks values up by that key.
     */
    private static int[] EXPMA_PARAM = {5, 10, 30};

    //分析周期的mask
    static private int scaleNum = 1;

    /**
     * Unadjusted bars that the restore steps copy from with deepCopy, so price changes on the
     * working list do not reach it. init fills it before dealWithZero runs, so it can still hold
     * zero prices. addDataBefore swaps in the other model's grown list, and addDataAfter appends
     * copies of new bars to it.
     */
    protected List<StockDataModel> mStockDataListCache;

    /**
     * Shared by every *Str accessor. getChangedHand uses DECIMALFORMAT_2 directly instead.
     */
    protected DecimalFormat df = DECIMALFORMAT_2;

    private short mPeriod;

    /**
     * Set once any ex-rights adjustment has been applied. While it is true, the next adjustment
     * first reloads the working list from the cache, so factors from two modes are never stacked
     * on the same bars. cancelRestoreXR clears it.
     */
    private boolean restoreXRJug = false;

    private boolean bigTag = false;

    /**
     * Delegates with fixed layout values. The delegated constructor only sets mPeriod.
     */
    public KlineViewModel() {
        this(109, 1043, 1043);
    }

    /**
     * Keeps bigTag and starts at the day period.
     */
    public KlineViewModel(boolean bigTag) {
        super();
        this.bigTag = bigTag;
        mPeriod = PERIOD_TYPE_DAY;
    }

    protected KlineViewModel(int rightMargin, int leftSpace, int screenWidth) {
        mPeriod = PERIOD_TYPE_DAY;
    }

    protected KlineViewModel(int rightMargin, int leftSpace,
                             int screenWidth, boolean bigTag) {
        mPeriod = PERIOD_TYPE_DAY;
    }

    public void setBigTag(boolean bigTag) {
        this.bigTag = bigTag;
    }

    /**
     * Prepends older bars from other. Four checks must pass: other is present, both lists exist,
     * both models report equal stocks, and both lists are non-empty with matching getLength on
     * their first bars. mStockDataListCache must already be set by init, because its first bar is
     * read. Returns true once the stock checks pass, even if no bar was merged. The working list
     * is rebuilt from unadjusted bars, while restoreXRJug keeps its value.
     */
    public synchronized boolean addDataBefore(KlineViewModel other) {
        // 数据不匹配
        if (other == null) {
            return false;
        }

        // 数据不完整
        if (getmStockDataList() == null || other.getmStockDataList() == null) {
            return false;
        }

        CodeInfo stock1 = getStock();
        Stock stock2 = other.getStock();
        // 不是同一个股票
        if (stock1 == null || stock2 == null || !stock1.equals(stock2)) {
            return false;
        }

        // Merging only happens when both lists have bars and their first bars agree on getLength.
        // Otherwise the lists are untouched, but the bars are still reprocessed below.
        if (this.getmStockDataList().size() > 0 && other.getmStockDataList().size() > 0
                && this.getmStockDataList().get(0).getLength() == other.getmStockDataList().get(0).getLength()) {
            // Only a strictly older batch is taken. Other's newest getDate must be below the
            // cache's oldest getDate; any overlap or equal date skips the merge.
            if (other.getmStockDataList().get(other.getDataSize()-1).getDate()
                    < mStockDataListCache.get(0).getDate()){
                // Other's own list grows to hold old plus new bars and becomes the cache. Other
                // keeps a reference to that same list object.
                other.getmStockDataList().addAll(mStockDataListCache);
                mStockDataListCache = other.getmStockDataList();
                try {
                    // The working list becomes a fresh copy of the merged, unadjusted bars, so
                    // earlier price adjustments on it are dropped. If serialization fails, the
                    // working list keeps its previous bars while the cache has already grown.
                    mStockDataList = deepCopy(mStockDataListCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs whether or not bars were merged. Zero prices are filled before grouping, and
        // indicators are computed last, from the final list.
        dealWithZero();
        dealWithPeriod();
        initData();

        return true;
    }

    //处理周期
    private void dealWithPeriod(){
        List<StockDataModel> mStockDataListTemp = new ArrayList<>();
        // A list shorter than one group becomes a single bar covering all of it. On an empty list,
        // dealData gets index -1 and returns null.
        if (mStockDataList.size() < scaleNum) {
            StockDataModel stockDataModel = dealData(mStockDataList.size() - 1, mStockDataList.size());
            if (stockDataModel != null) {
                mStockDataListTemp.add(stockDataModel);
            }
        } else {
            for (int i = 0; i < mStockDataList.size(); i++) {
                StockDataModel mStockDataModel = mStockDataList.get(i);
                if (i != 0 && scaleNum != 1) {
                    if (i % scaleNum == scaleNum - 1) {
                        StockDataModel stockDataModel = dealData(i, scaleNum);
                        if (stockDataModel != null) {
                            mStockDataListTemp.add(stockDataModel);
                        }
                    }
                }
            }
        }
        // The working list is replaced only when grouping is active. With scaleNum 1 the temporary
        // list is discarded and the bars stay as they were.
        if (scaleNum > 1) {
            mStockDataList = mStockDataListTemp;
        }
    }


    /**
     * @param length 多少天
     * @param index  哪一天 可以取开高低收 以及总量 总额
     */
    private StockDataModel dealData(int index, int length) {
        // Folds the length bars ending at index into the first bar of that window, changes it in
        // place, and returns it. The first bar keeps its open and takes the last close, the
        // window's highest high and lowest low, and the summed total and money. Example window:
        // highs 10, 12, 11, lows 8, 9, 7, totals 100, 200, 300 give high 12, low 7, total 600.
        if (index < 0 || mStockDataList.size() - 1 < index) {
            return null;
        }
        // subList needs index - length + 1 >= 0. dealWithPeriod only asks for windows that start
        // at 0 or later.
        List<StockDataModel> mStockDataModels = mStockDataList.subList(index - length + 1, index + 1);
        StockDataModel stockDataModel = mStockDataModels.get(0);
        stockDataModel.setClosePrice(mStockDataModels.get(mStockDataModels.size() - 1).getClosePrice());
        int maxPrice = stockDataModel.getMaxPrice();
        int minPrice = stockDataModel.getMinPrice();
        long total = stockDataModel.getTotal();
        long money = stockDataModel.getMoney();

        for (int i = 1; i < mStockDataModels.size(); i++) {
            StockDataModel currentStockModel = mStockDataModels.get(i);
            if (maxPrice < currentStockModel.getMaxPrice()) {
                maxPrice = currentStockModel.getMaxPrice();
            }

            if (minPrice > currentStockModel.getMinPrice()) {
                minPrice = currentStockModel.getMinPrice();
            }

            total += currentStockModel.getTotal();

            money += currentStockModel.getMoney();
        }

        stockDataModel.setMaxPrice(maxPrice);
        stockDataModel.setMinPrice(minPrice);
        stockDataModel.setMoney(money);
        stockDataModel.setTotal(total);

        return stockDataModel;
    }

    /**
     * Appends newer bars from other onto the working list, with the same checks as addDataBefore.
     * A copy of the new bars is also appended to mStockDataListCache, so a later restore from the
     * cache keeps them.
     */
    public boolean addDataAfter(KlineViewModel other) {
        // 数据不匹配
        if (other == null) {
            return false;
        }

        // 数据不完整
        if (getmStockDataList() == null || other.getmStockDataList() == null) {
            return false;
        }

        CodeInfo stock1 = getStock();
        Stock stock2 = other.getStock();
        // 不是同一个股票
        if (stock1 == null || stock2 == null || !stock1.equals(stock2)) {
            return false;
        }

        // Same merge condition as addDataBefore, but without a date-order check. Other's bars are
        // appended in the order given.
        if (this.getmStockDataList().size() > 0 && other.getmStockDataList().size() > 0
                && this.getmStockDataList().get(0).getLength() == other.getmStockDataList().get(0).getLength()) {
            // The cache gets its own serialized copy of the new bars, so later price changes on
            // the working list leave it alone. If init has not run, the cache is null and only the
            // working list grows.
            if (mStockDataListCache != null) {
                try {
                    mStockDataListCache.addAll(deepCopy(other.getmStockDataList()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.getmStockDataList().addAll(other.getmStockDataList());
        }

        // Refills zero prices, regroups and recomputes indicators over the combined list.
        dealWithZero();
        dealWithPeriod();
        initData();
        return true;
    }

    /**
     * Forward adjustment for grouped bars. It fetches this stock's ex-rights records, reloads
     * unadjusted bars if an adjustment is already applied, and calls prepareXR. prepareXR rebuilds
     * the open, high and low of week or month bars from klineViewModel's bars. qianfuquan then
     * rescales every bar dated before each ex-date. Nothing happens when xrModel, the stock or the
     * record list is missing.
     */
    public void fowardRestoreXR(SimpleXRViewModel xrModel, KlineViewModel klineViewModel, short reportType) {
        if (xrModel != null) {
            XRDataModel dataModel = null;
            if (getStock() != null) {
                dataModel = xrModel.getAnsXRData(getStock());
            }

            if (dataModel != null && dataModel.xrItemList != null) {
                // Reloading first keeps a second call from applying the factors on top of already
                // adjusted prices. If the copy fails, the method returns with prices and the flag
                // unchanged.
                if (restoreXRJug) {
                    try {
                        mStockDataList = deepCopy(mStockDataListCache);
                        dealWithZero();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                restoreXRJug = true;
                prepareXR(dataModel, klineViewModel, reportType);
                qianfuquan(dataModel);
            }
        }
    }

    /**
     * For each record in list order, the ex-date comes from its seconds value read in GMT+8. Every
     * bar dated strictly before that ex-date becomes (P - fGive*priceUnit +
     * fPgPrice*priceUnit*delec) / (delec + 1), truncated to int. Example with priceUnit 100, fGive
     * 0.5, delec 0.2 and fPgPrice 0: a close of 1200 becomes (1200 - 50) / 1.2 = 958. A bar older
     * than several ex-dates is rescaled once per record.
     */
    private void qianfuquan(XRDataModel dataModel) {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < dataModel.xrItemList.size(); i++) {
            XRItem xritem = (XRItem) dataModel.xrItemList.get(i);
            int position = getStringDate(calendar, xritem.time, 0);

            // A record dated before the first bar is skipped, because no bar precedes it.
            if (position < mStockDataList.get(0).getDate_YYYYMMDD()) {
                continue;
            }

            for (StockDataModel item : mStockDataList) {
                // Bars on or after the ex-date already carry the post-event price and are left
                // alone.
                if (item.getDate_YYYYMMDD() >= position) {
                    continue;
                }
                float delec = (xritem.fSg + xritem.fPg);
                item.setOpenPrice((int) ((item.getOpenPrice() - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
                item.setClosePrice((int) ((item.getClosePrice() - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
                item.setMaxPrice((int) ((item.getMaxPrice() - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
                item.setMinPrice((int) ((item.getMinPrice() - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
            }
        }
        // Indicators are recomputed from the adjusted prices.
        initData();
    }

    /**
     * Same forward adjustment as qianfuquan, but without the prepareXR pass. It suits bars whose
     * highs and lows do not need rebuilding from finer bars.
     */
    public void fowardRestoreXR(SimpleXRViewModel xrModel) {

        if (xrModel != null) {
            XRDataModel dataModel = null;
            if (getStock() != null) {
                dataModel = xrModel.getAnsXRData(getStock());
            }

            if (dataModel != null && dataModel.xrItemList != null) {
                if (restoreXRJug) {
                    try {
                        mStockDataList = deepCopy(mStockDataListCache);
                        dealWithZero();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                restoreXRJug = true;

                Calendar calendar = Calendar.getInstance();
                for (int i = 0; i < dataModel.xrItemList.size(); i++) {
                    XRItem xritem = (XRItem) dataModel.xrItemList.get(i);
                    int position = getStringDate(calendar, xritem.time, 0);

                    if (position < mStockDataList.get(0).getDate_YYYYMMDD()) {
                        continue;
                    }

                    for (StockDataModel item : mStockDataList) {
                        if (item.getDate_YYYYMMDD() >= position) {
                            continue;
                        }
                        float delec = (xritem.fSg + xritem.fPg);
                        item.setOpenPrice((int) ((item.getOpenPrice() - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
                        item.setClosePrice((int) ((item.getClosePrice() - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
                        item.setMaxPrice((int) ((item.getMaxPrice() - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
                        item.setMinPrice((int) ((item.getMinPrice() - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
                    }
                }
                initData();
            }
        }
    }

    /**
     * For grouped bars that contain an ex-date, recomputes open, high and low from
     * klineViewModel's bars. The bars inside the period that fall before the ex-date are put on
     * the post-event basis. Each record dated on or after the first bar is mapped to its week or
     * month range, and each working bar dated inside that range is rebuilt. Closes are not changed
     * here.
     */
    private void prepareXR(XRDataModel dataModel, KlineViewModel klineViewModel, short reportType) {
        Calendar calendar = Calendar.getInstance();
        for (int j = 0; j < dataModel.xrItemList.size(); j++) {
            XRItem xritem = (XRItem) dataModel.xrItemList.get(j);
            int recordDate = getStringDate(calendar, xritem.time, 0);

            if (recordDate < mStockDataList.get(0).getDate_YYYYMMDD()) {
                continue;
            }

            ReqDataRange range = getDataRanges(recordDate, reportType);
            // getDataRanges gives null for any report type other than week or month, and on a
            // parse failure. This returns instead of continuing, so later records get no rebuild
            // either.
            if (range == null) {
                return;
            }

            for (StockDataModel item : mStockDataList) {
                int recordDate2 = item.getDate_YYYYMMDD();
                // Bars are taken to be in ascending date order. Once a bar is past the range end,
                // no later bar can fall inside it, so the scan stops.
                if (recordDate2 < range.getM_beginPos() || recordDate2 > range.getM_endPos()) {
                    if (recordDate2 > range.getM_endPos()) {
                        break;
                    }
                    continue;
                }
                float delec = (xritem.fSg + xritem.fPg);
                // klineViewModel must be non-null. Its bars are matched to the range one yyyyMMdd
                // value at a time.
                List<StockDataModel> tempStockData = klineViewModel.getmStockDataList();
                int tposition = -1;
                // The open is saved before any change, so both branches below work from the
                // unadjusted value.
                int tempOpenPrice = item.getOpenPrice();
                // Starting at 0 and Integer.MAX_VALUE lets the first matched bar set both
                // extremes.
                int highPrice = 0;
                int lowPrice = Integer.MAX_VALUE;
                boolean have = false;
                // k steps through every integer between the two yyyyMMdd bounds. Only values that
                // equal a bar's date produce a match.
                for (int k = range.getM_beginPos(); k <= range.getM_endPos(); k++) {
                    for (int m = 0; m < tempStockData.size(); m++) {
                        StockDataModel tempStockDataModel = tempStockData.get(m);
                        int tempStockDataRecordDate = tempStockDataModel.getDate_YYYYMMDD();

                        if (tempStockDataRecordDate == k) {
                            have = true;
                            int maxPrice = tempStockDataModel.getMaxPrice();
                            int minPrice = tempStockDataModel.getMinPrice();
                            // When the matched bar sits on the ex-date, the extremes gathered from
                            // earlier days are first rescaled with the forward formula, and then
                            // this day's own high and low are merged in unscaled. Example with
                            // priceUnit 100, fGive 0.5 and delec 0.2: an earlier high of 1200
                            // becomes 958, and an ex-date high of 1000 then replaces it.
                            if (tempStockDataRecordDate == recordDate) {
                                highPrice = (int) ((highPrice - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1));
                                lowPrice = (int) ((lowPrice - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1));
                                tposition = m;
                            }

                            if (highPrice > maxPrice) {
                            } else {
                                highPrice = maxPrice;
                            }

                            if (lowPrice < minPrice) {
                            } else {
                                lowPrice = minPrice;
                            }
                            break;
                        }
                    }
                    // When no bar matched and k is the ex-date, the running extremes are still
                    // rescaled, so the days before the ex-date end up adjusted. tposition then
                    // holds the day offset from the range start.
                    if (!have && k != range.getM_beginPos()) {
                        if (k == recordDate) {
                            tposition = k - range.getM_beginPos();
                            highPrice = (int) ((highPrice - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1));
                            lowPrice = (int) ((lowPrice - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1));
                        }
                    }
                    // Reset, so a match on one k value does not carry over to the next.
                    have = false;
                }

                // The open stays unadjusted only when tempStockData.get(tposition) is dated on the
                // range's first day, meaning the ex-date opened the period. Otherwise the open is
                // rescaled with the same forward formula.
                if (tposition != -1 && tposition < tempStockData.size() && tempStockData.get(tposition).getDate_YYYYMMDD() == range.getM_beginPos()) {
                    item.setOpenPrice(tempOpenPrice);
                } else {
                    item.setOpenPrice((int) ((tempOpenPrice - xritem.fGive * priceUnit + xritem.fPgPrice * priceUnit * delec) / (delec + 1)));
                }

                // High and low are replaced by the rebuilt extremes.
                item.setMaxPrice(highPrice);
                item.setMinPrice(lowPrice);
            }
        }
    }

    /**
     * Backward adjustment for grouped bars. It reloads unadjusted bars if needed, runs the same
     * prepareXR rebuild of open, high and low, then runs houfuquan. Nothing happens when xrModel,
     * the stock or the record list is missing.
     */
    public void backwardRestoreXR(SimpleXRViewModel xrModel, KlineViewModel klineViewModel, short reportType) {
        if (xrModel != null) {
            XRDataModel dataModel = null;
            if (getStock() != null) {
                dataModel = xrModel.getAnsXRData(getStock());
            }

            if (dataModel != null && dataModel.xrItemList != null) {
                if (restoreXRJug) {
                    try {
                        mStockDataList = deepCopy(mStockDataListCache);
                        dealWithZero();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                restoreXRJug = true;

                prepareXR(dataModel, klineViewModel, reportType);

                houfuquan(dataModel);
            }
        }
    }

    /**
     * Backward adjustment without the prepareXR rebuild.
     */
    public void backwardRestoreXR(SimpleXRViewModel xrModel) {

        if (xrModel != null) {
            XRDataModel dataModel = null;
            if (getStock() != null) {
                dataModel = xrModel.getAnsXRData(getStock());
            }
            if (dataModel != null && dataModel.xrItemList != null) {
                if (restoreXRJug) {
                    try {
                        mStockDataList = deepCopy(mStockDataListCache);
                        dealWithZero();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                restoreXRJug = true;

                houfuquan(dataModel);
            }
        }
    }

    /**
     * Walks records from last to first. Every bar dated on or after an ex-date becomes P*(1 +
     * delec) - fPgPrice*priceUnit*delec + fGive*priceUnit, truncated to int, which undoes the
     * forward step. Example with priceUnit 100, delec 0.2 and fGive 0.5: 958 becomes 958*1.2 + 50
     * = 1199.6, stored as 1199. Records before the first bar are not skipped, so every bar is
     * rescaled by them.
     */
    private void houfuquan(XRDataModel dataModel) {
        Calendar calendar = Calendar.getInstance();
        for (int j = dataModel.xrItemList.size() - 1; j >= 0; j--) {
            XRItem xritem = (XRItem) dataModel.xrItemList.get(j);
            int position = getStringDate(calendar, xritem.time, 0);

            for (StockDataModel item : mStockDataList) {
                if (item.getDate_YYYYMMDD() < position) {
                    continue;
                }
                float delec = (xritem.fSg + xritem.fPg);
                item.setOpenPrice((int) ((item.getOpenPrice() * (1 + delec) - xritem.fPgPrice * priceUnit * delec + xritem.fGive * priceUnit)));
                item.setClosePrice((int) ((item.getClosePrice() * (1 + delec) - xritem.fPgPrice * priceUnit * delec + xritem.fGive * priceUnit)));
                item.setMaxPrice((int) ((item.getMaxPrice() * (1 + delec) - xritem.fPgPrice * priceUnit * delec + xritem.fGive * priceUnit)));
                item.setMinPrice((int) ((item.getMinPrice() * (1 + delec) - xritem.fPgPrice * priceUnit * delec + xritem.fGive * priceUnit)));
            }
        }
        initData();
    }

    /**
     * Fixed-point adjustment around days, a yyyyMMdd cut-off compared with bar dates. Bars before
     * the cut-off get forward steps for ex-dates after them. Bars on or after it get backward
     * steps for ex-dates on or before them. Example with ex-dates R1 < cut-off < R2: a bar between
     * R1 and the cut-off gets only R2's forward step, and a bar between the cut-off and R2 gets
     * only R1's backward step.
     */
    public void fixedRestoreXR(SimpleXRViewModel restoreXRViewModel, int days) {
        if (restoreXRViewModel != null) {
            XRDataModel dataModel = null;
            if (getStock() != null) {
                dataModel = restoreXRViewModel.getAnsXRData(getStock());
            }
            if (dataModel != null && dataModel.xrItemList != null) {
                if (restoreXRJug) {
                    try {
                        mStockDataList = deepCopy(mStockDataListCache);
                        dealWithZero();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                restoreXRJug = true;

                // GMT+8 matches the zone getStringDate uses, so record dates line up with bar
                // dates.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                // Forward steps run over the records oldest first; backward steps then run newest
                // first, as in houfuquan.
                int xrCount = dataModel.xrItemList.size();
                // With 3 records, n = 0, 1, 2 picks indices 0, 1, 2 for the forward pass, and n =
                // 3, 4, 5 picks 2, 1, 0 for the backward pass.
                for (int n = 0; n < xrCount * 2; n++) {
                    boolean backward = n >= xrCount;
                    XRItem item = (XRItem) dataModel.xrItemList.get(backward ? xrCount * 2 - 1 - n : n);
                    // XRItem.time is in seconds. As in getStringDate, the date is read in GMT+8.
                    calendar.setTimeInMillis(item.time*1000L);
                    // Calendar.MONTH counts from zero, hence the +1 that builds a yyyyMMdd number.
                    long date = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH)+1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);

                    // A record older than the first bar is skipped in both passes.
                    if (date < mStockDataList.get(0).getDate_YYYYMMDD()) {
                        continue;
                    }
                    for (StockDataModel item2 : mStockDataList) {
                        long recordDate = item2.getDate_YYYYMMDD();
                        float delec = (item.fSg + item.fPg);
                        // Bars before the cut-off only ever take forward steps, and only for
                        // ex-dates later than the bar. They skip the whole backward pass.
                        if (recordDate < days) {
                            if (!backward && recordDate < date) {
                                item2.setOpenPrice((int) ((item2.getOpenPrice() - item.fGive * priceUnit + item.fPgPrice * priceUnit * delec) / (delec + 1)));
                                item2.setClosePrice((int) ((item2.getClosePrice() - item.fGive * priceUnit + item.fPgPrice * priceUnit * delec) / (delec + 1)));
                                item2.setMaxPrice((int) ((item2.getMaxPrice() - item.fGive * priceUnit + item.fPgPrice * priceUnit * delec) / (delec + 1)));
                                item2.setMinPrice((int) ((item2.getMinPrice() - item.fGive * priceUnit + item.fPgPrice * priceUnit * delec) / (delec + 1)));
                            }
                            continue;
                        }

                        // Bars on or after the cut-off change only in the backward pass, and only
                        // for ex-dates on or before the bar.
                        if (!backward || recordDate < date) {
                            continue;
                        }

                        item2.setOpenPrice((int) (item2.getOpenPrice() * (1 + delec) - item.fPgPrice * priceUnit * delec + item.fGive * priceUnit));
                        item2.setClosePrice((int) (item2.getClosePrice() * (1 + delec) - item.fPgPrice * priceUnit * delec + item.fGive * priceUnit));
                        item2.setMaxPrice((int) (item2.getMaxPrice() * (1 + delec) - item.fPgPrice * priceUnit * delec + item.fGive * priceUnit));
                        item2.setMinPrice((int) (item2.getMinPrice() * (1 + delec) - item.fPgPrice * priceUnit * delec + item.fGive * priceUnit));
                    }
                }
                // Indicators follow the adjusted prices.
                initData();
            }
        }
    }

    /**
     * Returns to unadjusted prices when an adjustment is active, and is a no-op otherwise. Unlike
     * the reloads inside the adjustment methods, this also reapplies period grouping before
     * recomputing indicators. The flag is cleared before the copy, so if the copy fails the flag
     * reads false while the prices are still adjusted.
     */
    public void cancelRestoreXR() {
        if (restoreXRJug) {
            restoreXRJug = false;
            try {
                mStockDataList = deepCopy(mStockDataListCache);
                dealWithZero();
                dealWithPeriod();
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the caller's list itself as the working list, then keeps a serialized copy as the
     * cache. The copy is made before dealWithZero, so the cache holds the raw zeros, and every
     * later reload runs dealWithZero again. Returns false if serialization or any processing step
     * throws.
     */
    public boolean init(ArrayList<StockDataModel> stockDatalist) {
        try {
            mStockDataList = stockDatalist;
            mStockDataListCache = deepCopy(mStockDataList);
            dealWithZero();
            dealWithPeriod();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * With no bars, every indicator keeps what it held before. Otherwise each indicator is rebuilt
     * from the current working list in a fixed sequence.
     */
    public synchronized void initData() {
        if (mStockDataList == null || mStockDataList.size() <= 0) {
            return;
        }
        initKdj();
        initMacd();
        initMA();
        initEXPMA();
        initRsi();
        initWR();
        initPsy();
        initBias();
        initBoll();
        initDma();
        initAsi();
        initVr();
        initObv();
        initVolhs();
        initDmi();
        initCci();
        initBbi();
        initTrix();
        initSar();
        initATR();
    }

    private Kline_KDJ kdjData;

    /**
     * Built on the first call and reused afterwards with the current list. A reference returned by
     * getKdjData therefore stays the object this model updates. Most indicator init methods below
     * follow the same pattern.
     */
    private void initKdj() {
        if (kdjData == null) {
            kdjData = new Kline_KDJ(mStockDataList);
        } else {
            kdjData.setKlineData(mStockDataList);
        }
    }
    public Kline_KDJ getKdjData() {
        return kdjData;
    }

    private Kline_MACD macdData;

    /**
     * MACD also takes priceUnit, both at construction and on update.
     */
    private void initMacd() {
        if (macdData == null) {
            macdData = new Kline_MACD(mStockDataList, getPriceUnit());
        } else {
            macdData.setKlineData(mStockDataList, getPriceUnit());
        }
    }

    public Kline_MACD getMacdData() {
        return macdData;
    }

    /**
     * The static setters change settings for every instance. MA_PARAM, EXPMA_PARAM and ATR_PARAM
     * are only read again at the next initData.
     */
    public static void setParam_RSI(int[] param) {
        Kline_RSI.setParam(param);
    }

    // sar参数设置
    public static void setParam_SAR(int[] param) {
        Kline_SAR.setParam(param);
    }

    /**
     * 威廉指标参数
     *
     * @param segement
     */
    public static void setParam_WR(int[] segement) {
        Kline_WR.setParam(segement);
    }

    public static void setParam_PSY(int[] segement) {
        Kline_PSY.setParam(segement);
    }

    /**
     * A null array is ignored. Any other array is stored as given, so the caller's later writes to
     * it change the periods used.
     */
    public static void setParam_EXPMA(int[] segement) {
        if (null != segement) {
            EXPMA_PARAM = segement;
        }
    }

    /**
     * getMA and the other MA lookups search the current MA_PARAM, while maDataList is only rebuilt
     * by initMA. Run initData after changing this, so the two stay aligned.
     */
    public static void setParam_MA(int[] segement) {
        if (null != segement) {
            MA_PARAM = segement;
        }
    }

    /**
     * Stored here and copied into Kline_ATR at the next initATR.
     */
    public static void setParam_ATR(int[] segement) {
        if (null != segement) {
            ATR_PARAM = segement;
        }
    }

    public static void setParam_MACD(int[] param) {
        Kline_MACD.setParam(param);
    }

    public static void setParam_KDJ(int[] param) {
        Kline_KDJ.setParam(param);
    }

    public static void setParam_BIAS(int[] segement) {
        Kline_BIAS.setParam(segement);
    }

    public static void setParam_BOLL(int[] segement) {
        Kline_BOLL.setParam(segement);
    }

    public static void setParam_DMA(int[] segement) {
        Kline_DMA.setParam(segement);
    }


    public static void setParam_VR(int[] param) {
        Kline_VR.setParam(param);
    }

    public static void setParam_VOLHS(int[] param) {
        Kline_VOLHS.setParam(param);
    }

    public static void setParam_DMI(int[] param) {
        Kline_DMI.setParam(param);
    }

    public static void setParam_CCI(int[] segement) {
        Kline_CCI.setParam(segement);
    }

    /**
     * BBI and TRIX take their settings through setParamValue, not setParam.
     */
    public static void setParam_BBI(int[] segement) {
        Kline_BBI.setParamValue(segement);
    }

    public static void setParam_TRIX(int[] segement) {
        Kline_TRIX.setParamValue(segement);
    }


    // /////////MA start////////////
    private List<List<Float>> maDataList;

    /**
     * 5- and 10-bar averages of getTotal for each bar, with fixed periods that do not depend on
     * MA_PARAM.
     */
    protected List<Float> MAVOL5List;
    protected List<Float> MAVOL10List;

    /**
     * Rebuilds every series from scratch. maDataList[j][i] is the mean close over MA_PARAM[j] bars
     * ending at bar i, kept in raw price units. It is 0 while fewer bars exist. Example for period
     * 3 with raw closes 1000, 1100, 1200: bars 0 and 1 get 0, and bar 2 gets 1100.
     */
    private void initMA() {
        int maParamLength = MA_PARAM.length;
        maDataList = new ArrayList<List<Float>>();
        for (int i = 0; i < maParamLength; i++) {
            maDataList.add(new ArrayList<Float>());
        }
        MAVOL5List = new ArrayList<Float>();
        MAVOL10List = new ArrayList<Float>();

        for (int i = 0; i < getDataSize(); i++) {
            for (int j = 0; j < maParamLength; j++) {
                int day = MA_PARAM[j];
                maDataList.get(j).add(getMaPrice(day, i));
            }
            MAVOL5List.add(getMaVolumn(5, i));
            MAVOL10List.add(getMaVolumn(10, i));
        }
    }

    // ////expma///
    private HashMap<Integer, ArrayList<Double>> expmaDataList;

    private HashMap<Integer, ArrayList<Double>> pubuDataList;

    // 一开始就算出各个数据
    private void initEXPMA() {
        // One exponential average per EXPMA_PARAM value, seeded with the first close. Each later
        // value is prev*(1 - k) + close*k with k = 2/(N + 1). Example for N = 5, so k = 1/3, with
        // closes 10 then 13: 10, then 11. The list must be non-empty, which initData checks.
        int alen = EXPMA_PARAM.length;
        expmaDataList = new HashMap<Integer, ArrayList<Double>>();

        for (int i = 0; i < alen; i++) {
            ArrayList<Double> tempArrayList = new ArrayList<Double>();
            double expma = 0;
            double k = 2.0 / (EXPMA_PARAM[i] + 1.0);
            expma = mStockDataList.get(0).getClosePrice() / priceUnit;
            tempArrayList.add(expma);

            for (int j = 1; j < mStockDataList.size(); j++) {
                expma = expma * (1 - k) + (mStockDataList.get(j).getClosePrice() / priceUnit) * k;
                tempArrayList.add(expma);
            }
            expmaDataList.put(EXPMA_PARAM[i], tempArrayList);
        }
    }

    /**
     * Value at the cursor for one configured period. Returns 0.0 when the period was not
     * configured or the cursor is past the end.
     */
    public double getEXPMA(int dayParam) {
        if (expmaDataList == null || expmaDataList.get(dayParam) == null
                || expmaDataList.get(dayParam).size() <= index) {
            return 0.0;
        }
        return expmaDataList.get(dayParam).get(index);
    }

    /**
     * Recomputed on every call and not stored. Averages three exponential averages with periods
     * day, 2*day and 4*day, each seeded with the first close. Example for day 5: periods 5, 10 and
     * 20. The working list must be non-empty.
     */
    public ArrayList<Double> getPUBU(int day) {
        int[] sCycleArray = {day * 1, day * 2, day * 4};
        HashMap<Integer, ArrayList<Double>> pubuDataList = new HashMap<Integer, ArrayList<Double>>();

        for (int i = 0; i < sCycleArray.length; i++) {
            ArrayList<Double> tempArrayList = new ArrayList<Double>();
            double expma = 0;
            double k = 2.0 / (sCycleArray[i] + 1.0);
            expma = mStockDataList.get(0).getClosePrice() / priceUnit;
            tempArrayList.add(expma);

            for (int j = 1; j < mStockDataList.size(); j++) {
                expma = expma * (1 - k) + (mStockDataList.get(j).getClosePrice() / priceUnit) * k;
                tempArrayList.add(expma);
            }
            pubuDataList.put(sCycleArray[i], tempArrayList);
        }

        ArrayList<Double> maPrice1 = pubuDataList.get(sCycleArray[0]);
        ArrayList<Double> maPrice2 = pubuDataList.get(sCycleArray[1]);
        ArrayList<Double> maPrice3 = pubuDataList.get(sCycleArray[2]);

        ArrayList<Double> pubuFinalList = new ArrayList<>();
        for (int i = 0; i < maPrice1.size(); i++) {
            double value = (maPrice1.get(i) + maPrice2.get(i) + maPrice3.get(i)) / 3;
            pubuFinalList.add(value);
        }

        return pubuFinalList;
    }

    // // Rsi start////////////
    private Kline_RSI rsiData;

    private void initRsi() {
        if (rsiData == null) {
            rsiData = new Kline_RSI(mStockDataList);
        } else {
            rsiData.setKlineData(mStockDataList);
        }
    }

    public Kline_RSI getRsiData() {
        return rsiData;
    }

    // /////Rsi end////////////

    // ////WR start//////
    private Kline_WR wrData;

    private void initWR() {
        if (wrData == null) {
            wrData = new Kline_WR(mStockDataList);
        } else {
            wrData.setKlineData(mStockDataList);
        }
    }

    public Kline_WR getWrData() {
        return wrData;
    }

    // ////WR end//////

    // ////Psy start//////
    private Kline_PSY psyData;

    private void initPsy() {
        if (psyData == null) {
            psyData = new Kline_PSY(mStockDataList);
        } else {
            psyData.setKlineData(mStockDataList);
        }
    }

    public Kline_PSY getPsyData() {
        return psyData;
    }

    // ////Psy end//////

    @Override
    public int getDataSize() {
        // A null list counts as zero bars, which the range checks below rely on.
        if (mStockDataList == null) {
            return 0;
        }
        return mStockDataList.size();
    }

    public long getDate() {
        return getDate(index);
    }

    /**
     * Returns the bar's raw getDate value, not the yyyyMMdd form used by the adjustment code.
     */
    public long getDate(int index) {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return mStockDataList.get(index).getDate();
    }

    /**
     * Same pattern as the other price accessors: the bar at the cursor index, divided by
     * priceUnit, or 0 when the cursor is out of range.
     */
    public float getOpenPrice() {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return (float) mStockDataList.get(index).getOpenPrice() / priceUnit;
    }

    public String getOpenPriceStr() {
        return df.format(getOpenPrice());
    }

    public float getMaxPrice() {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return (float) mStockDataList.get(index).getMaxPrice()
                / priceUnit;
    }

    public String getMaxPriceStr() {
        return df.format(getMaxPrice());
    }

    public float getMinPrice() {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return (float) mStockDataList.get(index).getMinPrice()
                / priceUnit;
    }

    public String getMinPriceStr() {
        return df.format(getMinPrice());
    }

    public float getClosePrice() {
        return getClosePrice(index);
    }

    public String getClosePriceStr() {
        return df.format(getClosePrice());
    }

    /**
     * Previous bar's close. At the first bar, index - 1 is -1 and the range check returns 0.
     */
    public float getPreClosePrice() {
        return getClosePrice(index - 1);
    }

    public String getPreClosePriceStr() {
        return df.format(getClosePrice(index - 1));
    }

    /**
     * An out-of-range index returns 0 rather than throwing.
     */
    public float getClosePrice(int index) throws IndexOutOfBoundsException {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return (float) mStockDataList.get(index).getClosePrice()
                / priceUnit;
    }

    public String getClosePriceStr(int index) throws IndexOutOfBoundsException {
        return df.format(getClosePrice(index));
    }

    /**
     * Raw money value, with no priceUnit scaling.
     */
    public long getTotalDealAmountOfMoney() {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return mStockDataList.get(index).getMoney();
    }

    public String getTotalDealAmountOfMoneyStr() {
        return getTotalDealAmountOfMoney() + "";
    }

    public long getTotalDealAmount() {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return mStockDataList.get(index).getTotal();
    }

    public String getTotalDealAmountStr() {
        return getTotalDealAmount() + "";
    }

    /**
     * Raw integer ratio. The overload taking an index divides by priceUnit instead.
     */
    public int getNationalDebtsRatio() {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return mStockDataList.get(index).getNationalDebtRatio();
    }

    public long getAptTotal() {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return mStockDataList.get(index).getATPTotal();
    }

    public long getAptMoney() {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return mStockDataList.get(index).getATPMoney();
    }

    public float getNationalDebtsRatio(int index) throws IndexOutOfBoundsException {
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        return (float) mStockDataList.get(index).getNationalDebtRatio() / priceUnit;
    }

    public String getNationalDebtsRatioStr() {
        return getNationalDebtsRatio() + "";
    }

    // 涨跌
    public float getUpDown() {
        // Close minus the previous close, in price units. Example with priceUnit 100: 1050 after
        // 1000 gives 0.5. The first bar gives 0.
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }
        float upDown = 0;
        if (index > 0) {
            upDown = (float) (mStockDataList.get(index).getClosePrice() - mStockDataList
                    .get(index - 1).getClosePrice()) / priceUnit;
        }
        return upDown;
    }

    /**
     * The first bar has no previous close, so it shows "--".
     */
    public String getUpDownStr() {
        return index == 0 ? "--" : df.format(getUpDown());
    }

    // 涨跌幅
    public double getUpDownPercent() {
        // Percentage change. Example: close 1050 after 1000 gives 1050*10000/1000 - 10000 = 500,
        // returned as 5.0. A previous close of 0 makes the double division infinite.
        if (index < 0 || index >= getDataSize()) {
            return 0;
        }

        double percent = 0;
        if (index > 0) {
            percent = (double) mStockDataList.get(index).getClosePrice()
                    * 10000 / mStockDataList.get(index - 1).getClosePrice()
                    - 10000;
        }
        return percent / 100;
    }

    public String getUpDownPercentStr() {
        return index == 0 ? "--" : df.format(getUpDownPercent());
    }

    /**
     * Mean raw close over dayParam bars ending at i. Returns 0 until i reaches dayParam - 1, so
     * early bars read as 0, not as a partial average.
     */
    private float getMaPrice(int dayParam, int i) {
        if (getDataSize() <= 0) {
            return 0;
        }
        float maPrice = 0;
        if (i < dayParam - 1) {
            return 0;
        }
        long total = 0;
        for (int j = 0; j < dayParam; j++) {
            total += mStockDataList.get(i - j).getClosePrice();
        }
        maPrice = total / (float) dayParam;
        return maPrice;
    }

    @Deprecated
    public float getMAForIndex(int index) {
        if (MA_PARAM == null || maDataList == null) {
            return 0;
        }
        if (index < 0 || index >= MA_PARAM.length) {
            return 0;
        }
        return getMA(MA_PARAM[index], this.index);
    }

    @Deprecated
    public float getMAForIndex(int index, int mIndex) {
        if (MA_PARAM == null || maDataList == null) {
            return 0;
        }
        if (index < 0 || index >= MA_PARAM.length) {
            return 0;
        }
        return getMA(MA_PARAM[index], mIndex);
    }

    /**
     * 获取 ma 数值
     *
     * @param day 参数
     * @return 数值（单位换算过)
     */
    public float getMA(int day) {
        return getMA(day, index);
    }

    /**
     * 获取 ma 数值
     *
     * @param day 参数
     * @param m   位置
     * @return 数值（单位换算过)
     */
    public float getMA(int day, int m) {
        // Finds the period value in MA_PARAM and returns that series at bar m, divided by
        // priceUnit. An unknown period or an out-of-range bar gives 0. m is range-checked against
        // the first series.
        if (MA_PARAM == null || MA_PARAM.length <= 0 || maDataList == null || maDataList.size() <= 0) {
            return 0;
        }
        if (m < 0 || maDataList.get(0) == null || m >= maDataList.get(0).size()) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < MA_PARAM.length; i++) {
            if (day == MA_PARAM[i]) {
                index = i;
                if (maDataList.get(index) == null || m < 0 || m >= maDataList.get(index).size()) {
                    continue;
                }
                return maDataList.get(index).get(m) / priceUnit;
            }
        }
        return 0;
    }

    // 获取当前十字星位置停价的MA的最大值
    public float getMaxMaValue(int mIndex) {
        // Largest average across all periods at one bar, in price units. The maximum starts at 0,
        // so warm-up zeros never win over real values.
        if (MA_PARAM == null || MA_PARAM.length <= 0 || maDataList == null || maDataList.size() <= 0) {
            return 0;
        }
        if (mIndex < 0 || maDataList.get(0) == null || mIndex >= maDataList.get(0).size()) {
            return 0;
        }
        float maxValue = 0;

        for (int i = 0; i < MA_PARAM.length; i++) {
            if (maDataList.get(i) == null || mIndex >= maDataList.get(i).size()) {
                continue;
            }
            float currentMa = maDataList.get(i).get(mIndex) / priceUnit;
            if (currentMa > maxValue) {
                maxValue = currentMa;
            }
        }
        return maxValue;
    }

    // 获取当前十字星位置停价的MA的最大值
    public int getMaxMaValue_int(int mIndex) {
        // Same maximum, left in raw units so it can be compared directly with bar prices in
        // getTopPriceDuringPointedDays.
        if (MA_PARAM == null || MA_PARAM.length <= 0 || maDataList == null || maDataList.size() <= 0) {
            return 0;
        }
        if (mIndex < 0 || maDataList.get(0) == null || mIndex >= maDataList.get(0).size()) {
            return 0;
        }
        float maxValue = 0;

        for (int i = 0; i < MA_PARAM.length; i++) {
            if (maDataList.get(i) == null || mIndex >= maDataList.get(i).size()) {
                continue;
            }
            float currentMa = maDataList.get(i).get(mIndex);
            if (currentMa > maxValue) {
                maxValue = currentMa;
            }
        }
        return (int) maxValue;
    }

    // 获取当前十字星位置停价的MA的最小值
    public float getMinMaValue(int mIndex) {
        // Smallest non-zero average at one bar. Warm-up zeros are skipped, and the result is 0
        // when every series is still 0.
        if (MA_PARAM == null || MA_PARAM.length <= 0 || maDataList == null || maDataList.size() <= 0) {
            return 0;
        }
        if (mIndex < 0 || maDataList.get(0) == null || mIndex >= maDataList.get(0).size()) {
            return 0;
        }

        float minValue = 0;

        for (int i = 0; i < MA_PARAM.length; i++) {
            if (maDataList.get(i) == null || mIndex >= maDataList.get(i).size()) {
                continue;
            }
            float currentMa = maDataList.get(i).get(mIndex) / priceUnit;
            if (currentMa == 0) {
                continue;
            }

            if (currentMa < minValue || minValue == 0) {
                minValue = currentMa;
            }
        }
        return minValue;
    }

    // 获取当前十字星位置停价的MA的最小值
    public int getMinMaValue_int(int mIndex) {
        // Raw-unit version, used by getBottomPriceDuringPointedDays.
        if (MA_PARAM == null || MA_PARAM.length <= 0 || maDataList == null || maDataList.size() <= 0) {
            return 0;
        }
        if (mIndex < 0 || maDataList.get(0) == null || mIndex >= maDataList.get(0).size()) {
            return 0;
        }

        float minValue = 0;

        for (int i = 0; i < MA_PARAM.length; i++) {
            if (maDataList.get(i) == null || mIndex >= maDataList.get(i).size()) {
                continue;
            }

            float currentMa = maDataList.get(i).get(mIndex);
            if (currentMa == 0) {
                continue;
            }

            if (currentMa < minValue || minValue == 0) {
                minValue = currentMa;
            }
        }
        return (int) minValue;
    }

    public String getMAStr(int day) {
        return df.format(getMA(day));
    }

    /**
     * 获取MA5数值
     */
    @Deprecated
    public float getMA5() {
        return getMA(5);
    }

    @Deprecated
    public String getMA5Str() {
        return df.format(getMA5());
    }

    /**
     * 获取MA10数值
     */
    @Deprecated
    public float getMA10() {
        return getMA(10);
    }

    @Deprecated
    public String getMA10Str() {
        return df.format(getMA10());
    }

    /**
     * 获取MA20数值
     */
    @Deprecated
    public float getMA20() {
        return getMA(20);
    }

    @Deprecated
    public String getMA20Str() {
        return df.format(getMA20());
    }

    /**
     * 获取MA30数值
     */
    @Deprecated
    public float getMA30() {
        return getMA(30);
    }

    @Deprecated
    public String getMA30Str() {
        return df.format(getMA30());
    }

    /**
     * 获取MA60数值
     */
    @Deprecated
    public float getMA60() {
        return getMA(60);
    }

    @Deprecated
    public String getMA60Str() {
        return df.format(getMA60());
    }

    /**
     * 获取MA的最值
     */
    public float getMATopValue(int indexParam) {
        // indexParam is a period value, and the whole series is scanned.
        if (getMAList(indexParam) == null) {
            return 0;
        }
        return getMATopValue(indexParam, 0, getMAList(indexParam).size() - 1);
    }

    @Deprecated
    public float getMATopValueForIndex(int index) {
        if (MA_PARAM == null || maDataList == null) {
            return 0;
        }
        if (index < 0 || index >= MA_PARAM.length) {
            return 0;
        }
        // Positional variant. The period at that position only supplies the series length.
        return getMATopValueForIndex(index, 0, getMAList(MA_PARAM[index]).size() - 1);
    }

    /**
     * 获取MA的最值
     */
    public float getMABottomValue(int indexParam) {
        if (getMAList(indexParam) == null) {
            return 0;
        }
        return getMABottomValue(indexParam, 0, getMAList(indexParam).size() - 1);
    }

    @Deprecated
    public float getMATopValueForIndex(int index, int beginPos, int endPos) {
        if (MA_PARAM == null || maDataList == null) {
            return 0;
        }
        if (index < 0 || index >= MA_PARAM.length) {
            return 0;
        }
        return getMATopValue(getMAListForIndex(index), beginPos, endPos);
    }

    /**
     * 获取指定位置MA的最值
     *
     * @param indexParam MA参数
     * @param beginPos   开始指针
     * @param endPos     结束指针
     */
    public float getMATopValue(int indexParam, int beginPos, int endPos) {
        return getMATopValue(getMAList(indexParam), beginPos, endPos);
    }

    /**
     * The maximum starts at 0, so an empty or reversed range gives 0. An endPos past the last
     * entry also gives 0.
     */
    private float getMATopValue(List<Float> MA, int beginPos, int endPos) {
        if (MA == null) {
            return 0;
        }
        if (beginPos < 0 || endPos < 0 || endPos > MA.size() - 1) {
            return 0;
        }
        float max = 0;
        for (int i = beginPos; i <= endPos; i++) {
            if (MA.get(i) > max) {
                max = MA.get(i);
            }
        }
        return max / priceUnit;
    }

    @Deprecated
    public float getMABottomValueForIndex(int index) {
        if (MA_PARAM == null || maDataList == null) {
            return 0;
        }
        if (index < 0 || index >= MA_PARAM.length) {
            return 0;
        }
        return getMABottomValueForIndex(index, 0, getMAList(MA_PARAM[index]).size() - 1);
    }

    @Deprecated
    public float getMABottomValueForIndex(int index, int beginPos, int endPos) {
        if (MA_PARAM == null || maDataList == null) {
            return 0;
        }
        if (index < 0 || index >= MA_PARAM.length) {
            return 0;
        }
        int startPos = beginPos;
        // The start is raised past the warm-up zeros of that period. Example: position for period
        // 10 with beginPos 3 starts at 9.
        if (beginPos < MA_PARAM[index] - 1) {
            startPos = MA_PARAM[index] - 1;
        }
        return getMABottomValue(getMAListForIndex(index), startPos, endPos);
    }

    /**
     * 获取指定位置MA的最值
     */
    public float getMABottomValue(int indexParam, int beginPos, int endPos) {
        // Example: period 10 with beginPos 3 starts at 9, skipping the zeros before that average
        // exists.
        int startPos = beginPos;
        if (beginPos < indexParam - 1) {
            startPos = indexParam - 1;
        }
        return getMABottomValue(getMAList(indexParam), startPos, endPos);
    }

    private float getMABottomValue(List<Float> MA, int beginPos, int endPos) {
        if (MA == null) {
            return 0;
        }
        if (beginPos < 0 || endPos < 0 || endPos > MA.size() - 1) {
            return 0;
        }

        // When the warm-up shift pushes the start past endPos, only the value at endPos is used.
        if (beginPos > endPos) {
            beginPos = endPos;
        }
        float minValue = 0;

        for (int i = beginPos; i <= endPos; i++) {
            if (i == beginPos) {
                minValue = MA.get(i);
            } else {
                if (MA.get(i) < minValue) {
                    minValue = MA.get(i);
                }
            }
        }
        return minValue / priceUnit;
    }

    /**
     * Matches by period value and returns the first matching series, or null for an unknown
     * period.
     */
    private List<Float> getMAList(int index) {
        if (MA_PARAM == null || maDataList == null) {
            return null;
        }
        for (int i = 0; i < MA_PARAM.length; i++) {
            if (index == MA_PARAM[i]) {
                if (i >= maDataList.size()) {
                    return null;
                }
                return maDataList.get(i);
            }
        }
        return null;
    }

    @Deprecated
    private List<Float> getMAListForIndex(int index) {
        if (maDataList == null) {
            return null;
        }
        if (index < 0 || index >= maDataList.size()) {
            return null;
        }
        return maDataList.get(index);
    }

    /**
     * Same as getMaPrice, but averaging getTotal volumes instead of closes.
     */
    private float getMaVolumn(int volDay, int i) {

        if (getDataSize() <= 0) {
            return 0;
        }
        float maPrice = 0;
        if (i < volDay - 1) {
            return 0;
        }
        long total = 0;
        for (int j = 0; j < volDay; j++) {
            total += mStockDataList.get(i - j).getTotal();
        }
        maPrice = total / (float) volDay;
        return maPrice;
    }

    /**
     * Value at the cursor, or 0 when the list is missing or the cursor is out of range.
     */
    public float getMAVOL5() {
        if (MAVOL5List == null || MAVOL5List.size() <= 0) {
            return 0;
        }
        if (index < 0 || index >= MAVOL5List.size()) {
            return 0;
        }
        return MAVOL5List.get(index);
    }

    public String getMAVOL5Str() {
        return df.format(getMAVOL5());
    }

    public float getMAVOL10() {
        if (MAVOL10List == null || MAVOL10List.size() <= 0) {
            return 0;
        }
        if (index < 0 || index >= MAVOL10List.size()) {
            return 0;
        }
        return MAVOL10List.get(index);
    }

    public String getMAVOL10Str() {
        return df.format(getMAVOL10());
    }

    /**
     * 图形显示期间最高价
     */
    public double getTopPriceDuringPointedDays(int beginPos, int endPos) {

        // Out-of-range bounds are reset to the first and last bar. Highest close, high, open or
        // moving average across the range, in price units. An empty list gives 0.
        if (mStockDataList == null || mStockDataList.size() <= 0) {
            return 0;
        }
        if (beginPos < 0 || beginPos >= mStockDataList.size()) {
            beginPos = 0;
        }
        if (endPos < 0 || endPos >= mStockDataList.size()) {
            endPos = mStockDataList.size() - 1;
        }
        double top = 0;
        for (int i = beginPos; i <= endPos; i++) {
            if (i < 0 || i >= getDataSize()) {
                continue;
            }
            StockDataModel item = mStockDataList.get(i);
            if (top < item.getClosePrice()) {
                top = item.getClosePrice();
            }
            if (top < item.getMaxPrice()) {
                top = item.getMaxPrice();
            }

            if (top < item.getOpenPrice()) {
                top = item.getOpenPrice();
            }

            if (top < getMaxMaValue_int(i)) {
                top = (double) getMaxMaValue_int(i);
            }
        }
        return top / priceUnit;
    }

    /**
     * 图形显示期间最低价
     */
    public double getBottomPriceDuringPointedDays(int beginPos, int endPos) {
        // Starts from the low of the first bar. Values of zero or below are ignored, so unfilled
        // prices and warm-up averages do not pull the bottom down. Bounds are reset as in the
        // top-price method.
        if (getDataSize() <= 0) {
            return 0;
        }
        if (mStockDataList == null || mStockDataList.size() <= 0) {
            return 0;
        }
        if (beginPos < 0 || beginPos >= mStockDataList.size()) {
            beginPos = 0;
        }
        if (endPos < 0 || endPos >= mStockDataList.size()) {
            endPos = mStockDataList.size() - 1;
        }
        double buttom = mStockDataList.get(beginPos).getMinPrice();
        for (int i = beginPos; i <= endPos; i++) {
            if (i < 0 || i >= getDataSize()) {
                continue;
            }
            StockDataModel item = mStockDataList.get(i);
            if (buttom > item.getClosePrice() && item.getClosePrice() > 0) {
                buttom = item.getClosePrice();
            }
            if (buttom > item.getMinPrice() && item.getMinPrice() > 0) {
                buttom = item.getMinPrice();
            }
            if (buttom > item.getMaxPrice() && item.getMaxPrice() > 0) {
                buttom = item.getMaxPrice();
            }
            if (buttom > item.getOpenPrice() && item.getOpenPrice() > 0) {
                buttom = item.getOpenPrice();
            }

            if (getMinMaValue_int(i) > 0 && buttom > getMinMaValue_int(i)) {
                buttom = (double) getMinMaValue_int(i);
            }
        }
        return buttom / priceUnit;
    }

    /**
     * 在区间内获取最高价
     */
    public double getTopPriceDuringPointedDays() {
        return getTopPriceDuringPointedDays(0, getDataSize() - 1);
    }

    /**
     * 获取期间最低点的位置
     */
    public int getButtonPriceIndex() {
        return getButtonPriceIndex(0, getDataSize() - 1);
    }

    /**
     * Returns begin when there are no bars. Otherwise begin must be a valid index, because its low
     * is read before the loop. Zero prices are not skipped here, unlike in
     * getBottomPriceDuringPointedDays.
     */
    public int getButtonPriceIndex(int begin, int end) {
        if (getDataSize() <= 0) {
            return begin;
        }
        float daylowpriceItem = 0.0f;
        daylowpriceItem = mStockDataList.get(begin).getMinPrice();
        int buttomPos = begin;
        for (int i = begin; i <= end; i++) {
            if (i < 0 || i >= getDataSize()) {
                continue;
            }
            StockDataModel item = mStockDataList.get(i);
            if (daylowpriceItem > item.getClosePrice()) {
                daylowpriceItem = item.getClosePrice();
                buttomPos = i;
            }

            if (daylowpriceItem > item.getMinPrice()) {
                daylowpriceItem = item.getMinPrice();
                buttomPos = i;
            }

            if (daylowpriceItem > item.getMaxPrice()) {
                daylowpriceItem = item.getMaxPrice();
                buttomPos = i;
            }
            if (daylowpriceItem > item.getOpenPrice()) {
                daylowpriceItem = item.getOpenPrice();
                buttomPos = i;
            }
        }
        return buttomPos;
    }

    public int getTopPriceIndex() {
        return getTopPriceIndex(0, getDataSize() - 1);
    }

    /**
     * Returns -1 when no bar in range has a price above 0.
     */
    public int getTopPriceIndex(int begin, int end) {
        float daytoppriceItem = 0.0f;
        int topPos = -1;
        for (int i = begin; i <= end; i++) {
            if (i < 0 || i >= getDataSize()) {
                continue;
            }
            StockDataModel item = mStockDataList.get(i);
            if (daytoppriceItem < item.getClosePrice()) {
                daytoppriceItem = item.getClosePrice();
                topPos = i;
            }
            if (daytoppriceItem < item.getMaxPrice()) {
                daytoppriceItem = item.getMaxPrice();
                topPos = i;
            }
            if (daytoppriceItem < item.getOpenPrice()) {
                daytoppriceItem = item.getOpenPrice();
                topPos = i;
            }
        }
        return topPos;
    }

    /**
     * 在区间内获取最低价
     */
    public double getBottomPriceDuringPointedDays() {
        return getBottomPriceDuringPointedDays(0, getDataSize() - 1);
    }

    /**
     * 期间最高成交量
     */
    public float getTopDealAmountDuringPointedDays() {
        return getTopDealAmountDuringPointedDays(0, getDataSize() - 1);
    }

    /**
     * 期间最低成交量
     */
    public float getBottomDealAmountDuringPointedDays() {
        return getBottomDealAmountDuringPointedDays(0, getDataSize() - 1);
    }

    /**
     * Largest volume in the range. An empty or out-of-range span gives 0.
     */
    public float getTopDealAmountDuringPointedDays(int dateFrom, int dateTo) {
        float top = 0;

        for (int i = dateFrom; i <= dateTo; i++) {
            if (i < 0 || i >= getDataSize()) {
                continue;
            }
            StockDataModel item = mStockDataList.get(i);
            if (top < item.getTotal()) {
                top = item.getTotal();
            }
        }
        return top;
    }

    /**
     * The start is clamped into the list, and the scan stops at the last bar even when dateTo is
     * larger.
     */
    public float getBottomDealAmountDuringPointedDays(int dateFrom, int dateTo) {
        if (getDataSize() <= 0) {
            return 0;
        }

        if (dateFrom < 0) {
            dateFrom = 0;
        }
        if (dateFrom >= getDataSize()) {
            dateFrom = getDataSize() - 1;
        }

        float buttom = mStockDataList.get(dateFrom).getTotal();

        for (int i = dateFrom; i <= dateTo; i++) {
            if (i >= getDataSize()) {
                break;
            }
            StockDataModel item = mStockDataList.get(i);
            if (buttom > item.getTotal()) {
                buttom = item.getTotal();
            }
        }
        return buttom;
    }


    // ////Kdj start/////////////////////////
    @Deprecated
    public float getKData() {
        // Indicator shortcuts read at the cursor index. KDJ values come back as given, while the
        // MACD values below are divided by priceUnit.
        if (kdjData == null) {
            return 0;
        }
        return kdjData.getKData(index);
    }

    @Deprecated
    public float getDData() {
        if (kdjData == null) {
            return 0;
        }
        return kdjData.getDData(index);
    }

    @Deprecated
    public float getJData() {
        if (kdjData == null) {
            return 0;
        }
        return kdjData.getJData(index);
    }

    @Deprecated
    public float getKDJTopValue(int beginIndex, int endIndex) {
        if (kdjData == null) {
            return 0;
        }
        return kdjData.getKDJTopValue(beginIndex, endIndex);
    }

    @Deprecated
    public float getKDJBottomValue(int beginIndex, int endIndex) {
        if (kdjData == null) {
            return 0;
        }
        return kdjData.getKDJBottomValue(beginIndex, endIndex);
    }

    // ////Kdj end/////////////////////////

    // ////Macd start/////////////////////////
    @Deprecated
    public float getMACD() {
        if (macdData == null) {
            return 0;
        }
        return macdData.getMACD(index) / priceUnit;
    }

    @Deprecated
    public float getDIFF() {
        if (macdData == null) {
            return 0;
        }
        return macdData.getDIFF(index) / priceUnit;
    }

    @Deprecated
    public float getDea() {
        if (macdData == null) {
            return 0;
        }
        return macdData.getDea(index) / priceUnit;
    }

    @Deprecated
    public float getMACDTopValue(int beginIndex, int endIndex) {
        if (macdData == null) {
            return 0;
        }
        return macdData.getMACDTopValue(beginIndex, endIndex) / priceUnit;
    }

    @Deprecated
    public float getMACDBottomValue(int beginIndex, int endIndex) {
        if (macdData == null) {
            return 0;
        }
        return macdData.getMACDBottomValue(beginIndex, endIndex) / priceUnit;
    }

    // ////Macd end/////////////////////////

    // ////Rsi start/////////////////////////
    @Deprecated
    public float getRSI(int segment) {
        if (rsiData == null) {
            return 0;
        }
        return rsiData.getRSI(segment, index);
    }

    @Deprecated
    public float getRSI6() {
        if (rsiData == null) {
            return 0;
        }
        return rsiData.getRSI(6, index);
    }

    @Deprecated
    public float getRSI12() {
        if (rsiData == null) {
            return 0;
        }
        return rsiData.getRSI(12, index);
    }

    @Deprecated
    public float getRSI24() {
        if (rsiData == null) {
            return 0;
        }
        return rsiData.getRSI(24, index);
    }

    /**
     * When RSI data was never built, this returns 100, not 0, so a chart scale still gets an upper
     * bound.
     */
    @Deprecated
    public float getRSITopValue(int beginIndex, int endIndex, int segement) {
        if (rsiData == null) {
            return 100;
        }
        return rsiData.getRSITopValue(beginIndex, endIndex, segement);
    }

    @Deprecated
    public float getRSIBottomValue(int beginIndex, int endIndex, int segement) {
        if (rsiData == null) {
            return 0;
        }
        return rsiData.getRSIBottomValue(beginIndex, endIndex, segement);
    }

    // ////Rsi end/////////////////////////

    // ////W/R start////////////////////////
    @Deprecated
    public float getWR(int segment) {
        if (wrData == null) {
            return 0;
        }
        return wrData.getWR(segment, index);
    }

    @Deprecated
    public float getWRBottomValue(int beginIndex, int endIndex, int segement) {
        if (wrData == null) {
            return 0;
        }
        return wrData.getWrBottomValue(beginIndex, endIndex, segement);
    }

    @Deprecated
    public float getWRTopValue(int beginIndex, int endIndex, int segement) {
        if (wrData == null) {
            return 0;
        }
        return wrData.getWRTopValue(beginIndex, endIndex, segement);
    }

    // ////W/R end////////////////////////

    // ////Psy start/////////////////////////
    @Deprecated
    public float getPSY() {
        if (psyData == null) {
            return 0;
        }
        return psyData.getPSY(index);
    }

    @Deprecated
    public float getPSYMA() {
        if (psyData == null) {
            return 0;
        }
        return psyData.getPSYMA(index);
    }

    @Deprecated
    public float getPSYMABottomValue(int beginIndex, int endIndex) {
        if (psyData == null) {
            return 0;
        }
        return psyData.getPSYAndPSYMABottomValue(beginIndex, endIndex);
    }

    @Deprecated
    public float getPSYMATopValue(int beginIndex, int endIndex) {
        if (psyData == null) {
            return 0;
        }
        return psyData.getPSYAndPSYMATopValue(beginIndex, endIndex);
    }

    /**
     * Returns the same combined PSY and PSYMA maximum as getPSYMATopValue.
     */
    @Deprecated
    public float getPSYTopValue(int beginIndex, int endIndex) {
        if (psyData == null) {
            return 0;
        }
        return psyData.getPSYAndPSYMATopValue(beginIndex, endIndex);
    }

    @Deprecated
    public float getPSYBottomValue(int beginIndex, int endIndex) {
        if (psyData == null) {
            return 0;
        }
        return psyData.getPSYAndPSYMABottomValue(beginIndex, endIndex);
    }

    // ////Psy end/////////////////////////

    /**
     * 获取换手率
     */
    public String getChangedHand(float topFreeNum) {
        // Turnover as a percentage. Example: volume 5000 with topFreeNum 100000 gives 5, formatted
        // with DECIMALFORMAT_2 plus "%". A zero base gives "--".
        String result = "--";
        if (topFreeNum != 0) {
            result = DECIMALFORMAT_2.format(getTotalDealAmount()
                    / topFreeNum * 100) + "%";
        }
        return result;
    }

    // ///// BIAS start////////////
    private Kline_BIAS biasData;

    private void initBias() {
        if (biasData == null) {
            biasData = new Kline_BIAS(mStockDataList);
        } else {
            biasData.setKlineData(mStockDataList);
        }
    }

    public Kline_BIAS getBiasData() {
        return biasData;
    }

    // ///// BIAS end////////////


    // ///// ASI start////////////
    private Kline_ASI asiData;

    private void initAsi() {
        if (asiData == null) {
            asiData = new Kline_ASI(mStockDataList);
        } else {
            asiData.setKlineData(mStockDataList);
        }
    }

    public Kline_ASI getAsiData() {
        return asiData;
    }

    // ///// ASI end////////////

    // ///// VR start////////////
    private Kline_VR vrData;

    private void initVr() {
        if (vrData == null) {
            vrData = new Kline_VR(mStockDataList);
        } else {
            vrData.setKlineData(mStockDataList);
        }
    }

    public Kline_VR getVrData() {
        return vrData;
    }

    // ///// VR end////////////


    // ///// Boll start////////////
    private Kline_BOLL bollData;

    private void initBoll() {
        if (bollData == null) {
            bollData = new Kline_BOLL(mStockDataList);
        } else {
            bollData.setKlineData(mStockDataList);
        }
    }

    public Kline_BOLL getBollData() {
        return bollData;
    }

    // ///// Boll end////////////


    // ////Obv start/////////////////////////
    private Kline_OBV obvData;

    private void initObv() {
        if (obvData == null) {
            obvData = new Kline_OBV(mStockDataList);
        } else {
            obvData.setKlineData(mStockDataList);
        }
    }

    public Kline_OBV getObvData() {
        return obvData;
    }

    // ////Obv end/////////////////////////


    // ////Dma start/////////////////////////
    private Kline_DMA dmaData;

    /**
     * The price unit is pushed on every call, including right after construction.
     */
    private void initDma() {
        if (dmaData == null) {
            dmaData = new Kline_DMA(mStockDataList, getPriceUnit());
        } else {
            dmaData.setKlineData(mStockDataList);
        }
        dmaData.setPriceUint(getPriceUnit());
    }

    public Kline_DMA getDmaData() {
        return dmaData;
    }


    // ////Dma end/////////////////////////

    // ////Dmi start/////////////////////////
    private Kline_DMI dmiData;

    private void initDmi() {
        if (dmiData == null) {
            dmiData = new Kline_DMI(mStockDataList);
        } else {
            dmiData.setKlineData(mStockDataList);
        }
    }

    public Kline_DMI getDmiData() {
        return dmiData;
    }

    // ////Dmi end/////////////////////////

    // ////Volhs start/////////////////////////
    private Kline_VOLHS volhsData;

    private void initVolhs() {
        if (volhsData == null) {
            volhsData = new Kline_VOLHS(mStockDataList);
        } else {
            volhsData.setKlineData(mStockDataList);
        }
    }

    public Kline_VOLHS getVolhsData() {
        return volhsData;
    }

    // ////Volhs end/////////////////////////

    // //////CCI start//////////////
    private Kline_CCI cciData;

    private void initCci() {
        if (cciData == null) {
            cciData = new Kline_CCI(mStockDataList);
        } else {
            cciData.setKlineData(mStockDataList);
        }
    }

    public Kline_CCI getCciData() {
        return cciData;
    }

    // //////CCI end//////////////
    // //////BBI start//////////////
    private Kline_BBI bbiData;

    private void initBbi() {
        if (bbiData == null) {
            bbiData = new Kline_BBI(mStockDataList);
        } else {
            bbiData.setKlineData(mStockDataList);
        }
    }

    public Kline_BBI getBbiData() {
        return bbiData;
    }

    // //////BBI end//////////////

    // //////TRIX start//////////////
    private Kline_TRIX trixData;

    private void initTrix() {
        if (trixData == null) {
            trixData = new Kline_TRIX(mStockDataList);
        } else {
            trixData.setKlineData(mStockDataList);
        }
        // Prints the TRIX object to standard output on each initData.
        System.out.println("-------trixData------>" +trixData.toString());
    }

    public Kline_TRIX getTrixData() {
        return trixData;
    }

    // //////TRIX end//////////////
    // //////Sar start//////////////
    private Kline_SAR sarData;

    private void initSar() {
        if (sarData == null) {
            sarData = new Kline_SAR(mStockDataList);
        } else {
            sarData.setKlineData(mStockDataList);
        }
    }

    /**
     * ATR_PARAM is copied into Kline_ATR's static settings before building or updating, so
     * setParam_ATR takes effect here.
     */
    private void initATR() {
        Kline_ATR.setParam(ATR_PARAM);
        if (atrData == null) {
            atrData = new Kline_ATR(mStockDataList);
        } else {
            atrData.setKlineData(mStockDataList);
        }
    }

    public Kline_ATR getATRData() {
        return atrData;
    }

    private Kline_ATR atrData;

    public Kline_SAR getSarData() {
        return sarData;
    }

    // //////Sar end//////////////


    //支持港股复权
    public void fowardRestoreXRHK(SimpleXRViewModel xrModel) {
        // Forward adjustment for records that carry an exDate in yyyyMMdd form and a cumulative
        // ratioAdjustingFactor. Records are walked newest first, and bars before each exDate are
        // multiplied by fBefore/fAfter. Example with factors 1.2 and 1.5: a price of 1500 before
        // both dates becomes 1500*0.8 = 1200, then 1200/1.2 = 1000. A bar between the two dates
        // only becomes 1200.
        if (xrModel != null) {
            XRDataModel dataModel = null;
            if (getStock() != null) {
                dataModel = xrModel.getAnsXRData(getStock());
            }

            if (dataModel != null && dataModel.xrItemList != null) {
                if (restoreXRJug) {
                    try {
                        mStockDataList = deepCopy(mStockDataListCache);
                        dealWithZero();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                restoreXRJug = true;
                int xrSize = dataModel.xrItemList.size();
                int closePriceSize = mStockDataList.size();
                for (int i = xrSize - 1; i >= 0; i--) {
                    // Every record must be an XRItemHK, or the cast throws.
                    XRItemHK fxritem = (XRItemHK) dataModel.xrItemList.get(i);
                    int exDate = fxritem.exDate;

                    // break, not continue. This relies on the records being in ascending exDate
                    // order, so every older record also lies before the first bar.
                    if (exDate < mStockDataList.get(0).getDate_YYYYMMDD()) {
                        break;
                    }

                    //到了可复权的区间了
                    float fAfter = fxritem.ratioAdjustingFactor;
                    float fBefore = -1f;
                    // The earliest record has no predecessor, so its ratio is measured from 1.
                    if (i - 1 == -1) {//当是第一个除权记录的时候复权因子为1
                        fBefore = 1f;
                    } else {
                        fBefore = ((XRItemHK) dataModel.xrItemList.get(i - 1)).ratioAdjustingFactor;
                    }

                    // Non-positive factors become 1, which keeps the division defined and the
                    // prices positive.
                    if (fAfter <= 0) {
                        fAfter = 1;
                    }

                    if (fBefore <= 0) {
                        fBefore = 1;
                    }

                    for (int j = 0; j < closePriceSize; j++) {
                        StockDataModel item = mStockDataList.get(j);
                        // Bars are assumed to be in ascending date order. The scan stops at the
                        // first bar on or after the ex-date, so a bar dated on the ex-date itself
                        // is not scaled.
                        if (item.getDate_YYYYMMDD() >= exDate) {
                            break;
                        }
                        item.setOpenPrice((int) (((float) item.getOpenPrice()) * fBefore / fAfter));
                        item.setClosePrice((int) (((float) item.getClosePrice()) * fBefore / fAfter));
                        item.setMaxPrice((int) (((float) item.getMaxPrice()) * fBefore / fAfter));
                        item.setMinPrice((int) (((float) item.getMinPrice()) * fBefore / fAfter));
                    }
                }
                initData();
            }
        }
    }

    //支持港股后复权
    public void backwardRestoreXRHK(SimpleXRViewModel xrModel) {
        // Backward adjustment. Each record dated on or after the first bar multiplies every bar on
        // or after its exDate by its factor. Example with factors 1.2 and 1.5: a bar after both
        // dates is scaled by 1.2*1.5 = 1.8. Records before the first bar are skipped with
        // continue. Non-positive factors become 1.
        if (xrModel != null) {
            XRDataModel dataModel = null;
            if (getStock() != null) {
                dataModel = xrModel.getAnsXRData(getStock());
            }

            if (dataModel != null && dataModel.xrItemList != null) {
                if (restoreXRJug) {
                    try {
                        mStockDataList = deepCopy(mStockDataListCache);
                        dealWithZero();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                restoreXRJug = true;
                for (Iterator iterator = dataModel.xrItemList.iterator(); iterator.hasNext(); ) {
                    XRItemHK item = (XRItemHK) iterator.next();

                    int exDate = item.exDate;
                    if (exDate < mStockDataList.get(0).getDate_YYYYMMDD()) {
                        continue;
                    }

                    float fAdjustingFactor = item.ratioAdjustingFactor;

                    if (fAdjustingFactor <= 0) {
                        fAdjustingFactor = 1;
                    }

                    for (StockDataModel closePriceItem : mStockDataList) {
                        if (closePriceItem.getDate_YYYYMMDD() < exDate) {
                            continue;
                        }
                        closePriceItem.setOpenPrice((int) (((float) closePriceItem.getOpenPrice()) * fAdjustingFactor));
                        closePriceItem.setClosePrice((int) (((float) closePriceItem.getClosePrice()) * fAdjustingFactor));
                        closePriceItem.setMaxPrice((int) (((float) closePriceItem.getMaxPrice()) * fAdjustingFactor));
                        closePriceItem.setMinPrice((int) (((float) closePriceItem.getMinPrice()) * fAdjustingFactor));
                    }
                }
                initData();
            }
        }

    }

    //港股固定复权 fromDate 开始复权的时间  格式：20140717
    public void fixedRestoreXRHK(SimpleXRViewModel xrModel, int fromDate) {
        // Fixed-point adjustment around fromDate, compared as a yyyyMMdd number. Bars before
        // fromDate take forward ratios, previous factor over current, for each later exDate. Bars
        // on or after fromDate are multiplied by the factor of each exDate on or before them.
        // Example with factors 1.2 then 1.5: a bar before fromDate and before the second exDate
        // gets 1.2/1.5 = 0.8 from that record. Factors are used as given here, with no check for
        // values of zero or below.
        if (xrModel != null) {
            XRDataModel dataModel = null;
            if (getStock() != null) {
                dataModel = xrModel.getAnsXRData(getStock());
            }
            if (dataModel != null && dataModel.xrItemList != null) {
                if (restoreXRJug) {
                    try {
                        mStockDataList = deepCopy(mStockDataListCache);
                        dealWithZero();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                restoreXRJug = true;

                List xrItemList = dataModel.xrItemList;
                int k = xrItemList.size();
                for (int i = 0; i < k; i++) {
                    XRItemHK fxritem = (XRItemHK) xrItemList.get(i);
                    int exDate = fxritem.exDate;
                    if (exDate < mStockDataList.get(0).getDate_YYYYMMDD()) {
                        continue;
                    }

                    for (StockDataModel item :
                            mStockDataList) {
                        int recordDate = item.getDate_YYYYMMDD();
                        float fAdjustingFactor = fxritem.ratioAdjustingFactor;
                        if (recordDate < fromDate) {
                            if (recordDate < exDate) {
                                float fBefore = 1;
                                // The first record is measured from a factor of 1.
                                if (i > 0) {
                                    fBefore = ((XRItemHK) xrItemList.get(i - 1)).ratioAdjustingFactor;
                                }

                                item.setOpenPrice((int) (item.getOpenPrice() * fBefore / fAdjustingFactor));
                                item.setClosePrice((int) (item.getClosePrice() * fBefore / fAdjustingFactor));
                                item.setMaxPrice((int) (item.getMaxPrice() * fBefore / fAdjustingFactor));
                                item.setMinPrice((int) (item.getMinPrice() * fBefore / fAdjustingFactor));
                            }
                            continue;
                        }

                        if (recordDate < exDate) {
                            continue;
                        }

                        item.setOpenPrice((int) (((float) item.getOpenPrice()) * fAdjustingFactor));
                        item.setClosePrice((int) (((float) item.getClosePrice()) * fAdjustingFactor));
                        item.setMaxPrice((int) (((float) item.getMaxPrice()) * fAdjustingFactor));
                        item.setMinPrice((int) (((float) item.getMinPrice()) * fAdjustingFactor));
                    }
                }

                initData();
            }
        }
    }

    /**
     * Returns the live working list, not a copy. addDataBefore and addDataAfter change another
     * model's bars through it.
     */
    public List<StockDataModel> getmStockDataList() {
        return mStockDataList;
    }

    /**
     * Parses recordDate as yyyyMMdd in the default zone. For weeks, it moves back or forward to
     * the Monday and then adds 4 days to reach the Friday. Example: a Wednesday (DAY_OF_WEEK 4)
     * moves 2 - 4 = -2 days. Because DAY_OF_WEEK is 1 on Sunday, a Sunday moves forward to the
     * next Monday. Months span the first to the last day. Other report types, or a parse failure,
     * return null.
     */
    public static ReqDataRange getDataRanges(int recordDate, short reportType) {

        String dayStr = String.valueOf(recordDate);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        Date currentDate2 = null;
        ReqDataRange range = null;
        try {
            currentDate2 = simpleDateFormat1.parse(dayStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate2);
            if (reportType == PERIOD_TYPE_WEEK) {
                int tempDate = calendar.get(Calendar.DAY_OF_WEEK);
                calendar.add(Calendar.DAY_OF_MONTH, 2 - tempDate);
                int m_beginPos = Integer.valueOf(simpleDateFormat1.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 4);
                int m_endPos = Integer.valueOf(simpleDateFormat1.format(calendar.getTime()));
                range = new ReqDataRange(m_beginPos, m_endPos);
            } else if (reportType == PERIOD_TYPE_MONTH) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int m_beginPos = Integer.valueOf(simpleDateFormat1.format(calendar.getTime()));
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                int m_endPos = Integer.valueOf(simpleDateFormat1.format(calendar.getTime()));
                range = new ReqDataRange(m_beginPos, m_endPos);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return range;
    }

    /**
     * Converts seconds to milliseconds and formats them as yyyyMMdd in GMT+8, returned as an int.
     * A formatting or parsing failure returns 0.
     */
    public static int getStringDate(Calendar calendar, long time, int differ) {
        int geshistring = 0;
        try {
            time = time * 1000;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));//取中国时间
            String infoPublicTime2 = formatter.format(time);
            geshistring = Integer.parseInt(infoPublicTime2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return geshistring;
    }

    /**
     * Order matters. Open is filled from close first, then high and low are filled from the
     * possibly filled open. Example: close 1000 with open, high and low all 0 gives 1000 for all
     * four.
     */
    private void dealWithZero() {
        for (int i = 0; i < mStockDataList.size(); i++) {
            if (mStockDataList.get(i).getOpenPrice() == 0) {
                mStockDataList.get(i).setOpenPrice(mStockDataList.get(i).getClosePrice());
            }

            if (mStockDataList.get(i).getMaxPrice() == 0) {
                mStockDataList.get(i).setMaxPrice(mStockDataList.get(i).getOpenPrice());
            }

            if (mStockDataList.get(i).getMinPrice() == 0) {
                mStockDataList.get(i).setMinPrice(mStockDataList.get(i).getOpenPrice());
            }
        }
    }

    /**
     * Serialization round-trip, so the list and every bar must be Serializable. The result is a
     * new list of new bar objects, so later changes to either list do not affect the other.
     */
    public static List<StockDataModel> deepCopy(List<StockDataModel> src)
            throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<StockDataModel> dest = (List<StockDataModel>) in.readObject();
        return dest;
    }

    /**
     * Replaces the working list only. The cache, the zero filling and the indicators stay as they
     * were until init or initData runs.
     */
    public void setStockDataList(List<StockDataModel> stockDataList) {
        mStockDataList = stockDataList;
    }

    /**
     * index范围内找到最大的Total值
     */
    public long getMaxTotalInRange(int index, int range) {
        // range is the inclusive end index, not a count. Example: index 3 and range 5 scan bars 3,
        // 4 and 5. An index past range, or an empty list, gives 0.
        if (mStockDataList == null || mStockDataList.isEmpty()) {
            return 0L;
        }
        long maxTotal = 0;
        for (int i = index; i <= range && i < mStockDataList.size(); i++) {
            maxTotal = Math.max(maxTotal, mStockDataList.get(i).getTotal());
        }
        return maxTotal;
    }
}
