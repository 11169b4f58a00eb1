/*
 * Turns a binary candlestick reply into a list of PriceItem bars and a set of technical indicators
 * computed over them. parseBody runs the steps in a fixed order: decode the EntryList, refresh
 * code info, take its entries, fill zero open/high/low values, fold groups of bars into longer
 * bars when the chosen cycle needs it, then rebuild every series. setCode, setCycleType, setCycle
 * and initRequest fill the EntryRequestFields before the request goes out. setCycle also sets the
 * static merge factor that the next parse uses. Subclasses can replace parseBody to decode another
 * reply type and still reuse the normalize, merge and compute steps.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.kline.EntryList;
import com.wellebex.armo.quote.kline.PriceItem;
import com.wellebex.armo.quote.kline.EntryRequestFields;
import com.wellebex.armo.sdk.common.busi.quote.indicator.AtrIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.BbiIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.BollIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.BrIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.CciIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.DmaIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.DmiIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.EmaIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.KdjIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.MacdIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.MfiIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.ObvIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.PsyIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.RatioIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.RsiIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.TrixIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.VrIndicator;
import com.wellebex.armo.sdk.common.busi.quote.indicator.WrIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KLineBase extends IndexedQuote {

    /**
     * Always creates and registers a request, so the request setters below can be used right away.
     */
    protected KLineBase(int funcCategory, int funcId, int functionId) {
        super(funcCategory, funcId, functionId);
        request = new EntryRequestFields();
        setRequest(request);
    }

    /**
     * When w is false no request is created, and request stays null unless a subclass assigns one.
     * Until then setCode, setCycleType, setCycle and initRequest throw NullPointerException.
     */
    protected KLineBase(int funcCategory, int funcId, int functionId, boolean w) {
        super(funcCategory, funcId, functionId);
        if (w){
            request = new EntryRequestFields();
            setRequest(request);
        }
    }

    /**
     * Decodes with the flag last given to setWithExtra, which is false by default.
     */
    @Override
    public boolean unpack(byte[] buf) {
        return parseBody(buf, withExtra);
    }

    public KLineBase() {
        this(109, 1026, 1026);
    }

    /**
     * Simple average of volume over the period bars ending at index, taken from the current
     * records. Returns 0 for an empty list or when fewer than period bars end at index. With
     * period 5, indexes 0 to 3 give 0 and index 4 averages bars 0 to 4.
     */
    private float averageOf(int period, int index) {
        if (getDataSize() <= 0)
            return 0;
        else if (index < period - 1)
            return 0;
        else {
            long total = 0;
            for (int i = 0; i < period; i ++) {
                PriceItem priceItem = records.get(index - i);
                total += priceItem.getVolume();
            }
            return ((float)total) / period;
        }
    }

    /**
     * Static, so one value is shared by every instance: a setCycle call on any object changes how
     * the next parse of any object merges bars. The value 1 means no merging.
     */
    private static int mergeCount = 1;
    /**
     * Replaced by each successful decode. After merging it holds the merged bars rather than the
     * server's bars.
     */
    protected List<PriceItem> records = new ArrayList();
    protected DecimalFormat priceFormat = SessionQuoteCache.twoDecimalFormat;
    protected EntryRequestFields request;
    /**
     * Periods for the simple close-price averages in maSeries, in list order.
     */
    private static int[] maPeriods = {5, 10, 30};
    /**
     * Handed to RatioIndicator through its static setPeriods before each ratio computation.
     */
    private static int[] longPeriods = {26};
    /**
     * Periods for the exponential averages in emaByPeriod, which is keyed by period.
     */
    private static int[] emaPeriods = {5, 10, 30};

    /**
     * Holds one list per entry of maPeriods, each as long as records.
     */
    private List<List<Float>> maSeries;
    private HashMap<Integer, ArrayList<Double>> emaByPeriod;
    /**
     * Per-bar 5- and 10-bar volume averages from averageOf, which stay 0 until the window fills.
     */
    protected List<Float> avg5;
    protected List<Float> avg10;
    private MacdIndicator macdIndicator;
    private KdjIndicator kdjIndicator;
    private RsiIndicator rsiIndicator;
    private WrIndicator wrIndicator;
    private ObvIndicator obvIndicator;
    private CciIndicator cciIndicator;
    private AtrIndicator atrIndicator;
    private BrIndicator brIndicator;
    private VrIndicator vrIndicator;
    private PsyIndicator psyIndicator;
    private BbiIndicator bbiIndicator;
    private MfiIndicator mfiIndicator;
    private DmaIndicator dmaIndicator;
    private TrixIndicator trixIndicator;
    private DmiIndicator dmiIndicator;
    private RatioIndicator ratioIndicator;
    private BollIndicator bollIndicator;
    private EmaIndicator emaIndicator;

    public void setCode(CodeInfo info) {
        this.request.setCode(info);
        this.setCodeInfo(info);
    }

    public void setCycleType(short type) {
        this.request.setType(type);
    }

    private boolean loaded = false;


    /**
     * Chooses between the two EntryList layouts when unpack decodes. Only unpack reads it; the
     * byte[] constructors pass their own flag.
     */
    private boolean withExtra = false;
    public void setWithExtra(boolean withExtra){
        this.withExtra = withExtra;
    }
    /**
     * Each step works on the result of the one before it. Zero prices are filled before merging so
     * that a missing low of 0 cannot become a merged bar's minimum, and indicators are computed
     * last, on the merged bars. Any exception is reported through setErrorInfo and the method
     * returns false. Fields set before the failing step keep their new values.
     */
    protected boolean parseBody(byte[] emptyBody, boolean withExtra){
        boolean returnVal;
        try {
            //返回的是两种EntryList, 带扩展信息和不带扩展信息
            this.response = new EntryList(emptyBody, withExtra);
            this.updateCodeInfo();
            this.records = ((EntryList)this.response).getEntries();
            this.normalizeRecords();

            this.mergeRecords();
            this.computeIndicators();
            returnVal = true;
        } catch (Exception e) {
            this.setErrorInfo("K线报文解包失败！");
            e.printStackTrace();
            returnVal = false;
        }
        return returnVal;
    }

    /**
     * Decodes buf at once, without the extra-information layout.
     */
    public KLineBase(byte[] buf) {
        this(buf, 1026, false);
    }

    /**
     * super(buf) runs first and this class's field initializers run next, so records and withExtra
     * hold their defaults when parseBody is called. parseBody is dispatched dynamically, so a
     * subclass override runs here.
     */
    public KLineBase(byte[] buf, int funcId, boolean w) {
        super(buf);

        this.setFunctionId(funcId);
        parseBody(buf, w);
    }

    /**
     * Holds this object's lock so the whole set of series is rebuilt together. Does nothing when
     * records is null or empty, which leaves earlier results in place. Indicator objects are
     * created on the first call; later calls only hand them the new records through setData.
     */
    public void computeIndicators() {
        synchronized (this) {
            if (this.records != null && this.records.size() > 0) {
                int i;
                if(emaIndicator == null)
                    emaIndicator = new EmaIndicator(records);
                else
                    emaIndicator.setData(records);
                if (this.macdIndicator == null)
                    this.macdIndicator = new MacdIndicator(this.records);
                else
                    macdIndicator.setData(this.records);
                // MACD, and BBI further down, are also given the current price unit after their
                // data is set.
                macdIndicator.setPriceUnit(getPriceUnit());
                int emaCount = maPeriods.length;

                // Rebuilt on each call, so the series never mix bars from two replies.
                maSeries = new ArrayList();

                for (i = 0; i < emaCount; i ++) {
                    maSeries.add(new ArrayList());
                }

                avg5 = new ArrayList();
                avg10 = new ArrayList();
                for (i = 0; i < this.getDataSize(); i ++) {
                    for (int j = 0; j < emaCount; j ++) {
                        int period = maPeriods[j];
                        List<Float> emaSeries = maSeries.get(j);
                        float average;
                        // Simple moving average of closes in raw price units, not divided by
                        // priceUnit. It is 0 until period bars are available, then the mean of the
                        // period closes ending at bar i. With period 5 and closes 10, 11, 12, 13,
                        // 14, bar 4 gets 60 / 5 = 12.
                        if (getDataSize() <= 0) {
                            average = 0;
                        } else if (i < period - 1) {
                            average = 0;
                        } else {
                            long total = 0;
                            for (int k = 0; k < period; k ++) {
                                PriceItem priceItem = this.records.get(i - k);
                                total += (long) priceItem.getClosePrice();
                            }
                            average = ((float)total) / period;
                        }
                        emaSeries.add(average);
                    }
                    avg5.add(averageOf(5, i));
                    avg10.add(averageOf(10, i));
                }

                emaCount = emaPeriods.length;
                emaByPeriod = new HashMap();
                for (i = 0; i < emaCount; i ++) {
                    ArrayList<Double> emaSeries = new ArrayList<Double>();
                    int period = emaPeriods[i];
                    // Smoothing factor 2 / (period + 1), for example 1/3 for period 5.
                    double multiplier = 2 / (double)(period + 1);
                    // The series is seeded with the first bar's close scaled by priceUnit; records
                    // is non-empty here, so index 0 exists. With period 5, priceUnit 1 and closes
                    // 100 then 130, the second value is 130 × 1/3 + 100 × 2/3 = 110.
                    double emaValue = this.records.get(0).getClosePrice() / priceUnit;
                    emaSeries.add(emaValue);

                    for (int j = 1; j < this.records.size(); j ++) {
                        double nowPrice = ((float)this.records.get(j).getClosePrice()) / priceUnit;

                        double nowEma = (nowPrice * multiplier) + (emaValue * (1 - multiplier));
                        emaSeries.add(nowEma);
                        emaValue = nowEma;
                    }

                    emaByPeriod.put(emaPeriods[i], emaSeries);
                }

                if(wrIndicator == null)
                    wrIndicator = new WrIndicator(records);
                else
                    wrIndicator.setData(records);

                if (obvIndicator == null) {
                    obvIndicator = new ObvIndicator(records);
                } else {
                    obvIndicator.setData(records);
                }

                if(kdjIndicator == null)
                    kdjIndicator = new KdjIndicator(records);
                else
                    kdjIndicator.setData(records);

                if(cciIndicator == null)
                    cciIndicator = new CciIndicator(records);
                else
                    cciIndicator.setData(records);

                if(vrIndicator == null)
                    vrIndicator = new VrIndicator(records);
                else
                    vrIndicator.setData(records);

                if(bbiIndicator == null)
                    bbiIndicator = new BbiIndicator(records);
                else
                    bbiIndicator.setData(records);
                bbiIndicator.setPriceUnit(getPriceUnit());

                if(atrIndicator == null)
                    atrIndicator = new AtrIndicator(records);
                else
                    atrIndicator.setData(records);

                if(brIndicator == null)
                    brIndicator = new BrIndicator(records);
                else
                    brIndicator.setData(records);

                if(psyIndicator == null)
                    psyIndicator = new PsyIndicator(records);
                else
                    psyIndicator.setData(records);

                if(rsiIndicator == null)
                    rsiIndicator = new RsiIndicator(records);
                else
                    rsiIndicator.setData(records);
                if(mfiIndicator == null)
                    mfiIndicator = new MfiIndicator(records);
                else
                    mfiIndicator.setData(records);
                if(bollIndicator == null)
                    bollIndicator = new BollIndicator(records);
                else
                    bollIndicator.setData(records);
                if(dmaIndicator == null)
                    dmaIndicator = new DmaIndicator(records);
                else
                    dmaIndicator.setData(records);
                if(trixIndicator == null)
                    trixIndicator = new TrixIndicator(records);
                else
                    trixIndicator.setData(records);


                System.out.println("-------trixData------>" + trixIndicator.toString());
                if(dmiIndicator == null)
                    dmiIndicator = new DmiIndicator(records);
                else
                    dmiIndicator.setData(records);


                // The periods are set on the class, not on the instance, before the ratio
                // indicator is built or refreshed.
                RatioIndicator.setPeriods(longPeriods);
                if(ratioIndicator == null)
                    ratioIndicator = new RatioIndicator(records);
                else
                    ratioIndicator.setData(records);
            }
        }
    }

    /** Code of the reply (from its packet header). */
    public CodeInfo getReplyCodeInfo() {
        return response == null || response.getHeader() == null ? null : response.getHeader().getCodeInfo();
    }

    /** The bars of the reply, after normalizing and merging. */
    public List<PriceItem> getPriceItems() {
        return records;
    }

    public void initRequest(int index) {
        this.request.setIndex(index);
    }

    // maps the requested cycle to the server period and how many records are merged into one
    public void setCycle(short cycle) {
        // Cycles not listed here leave both mergeCount and the period unchanged. Some cycles are
        // built locally: 112 asks for period 96 and folds each 2 bars into one, 113 folds 3 and
        // 114 folds 4. 193 folds 3 period-192 bars and 49 folds 2 period-48 bars.
        switch (cycle){
            case 16:{
                mergeCount = 1;
                request.setPeriod((short)16);
            }
            break;
            case 48:{
                mergeCount = 1;
                request.setPeriod((short)48);
            }
            break;
            case 80:{
                mergeCount = 1;
                request.setPeriod((short)80);
            }
            break;
            case 96:{
                mergeCount = 1;
                request.setPeriod((short)96);
            }
            break;
            case 128:{
                mergeCount = 1;
                request.setPeriod((short)128);
            }
            break;
            case 192:{
                mergeCount = 1;
                request.setPeriod((short)192);
            }
            break;
            case 112:{
                mergeCount = 2;
                request.setPeriod((short)96);
            }
            break;
            case 208:{
                mergeCount = 1;
                request.setPeriod((short)208);
            }
            break;
            case 224:{
                mergeCount = 1;
                request.setPeriod((short)224);
            }
            break;
            case 144:{
                mergeCount = 1;
                request.setPeriod((short)144);
            }
            break;
            case 64:{
                mergeCount = 1;
                request.setPeriod((short)64);
            }
            break;
            case 113:{
                mergeCount = 3;
                request.setPeriod((short)96);
            }
            break;
            case 114:{
                mergeCount = 4;
                request.setPeriod((short)96);
            }
            break;
            case 193:{
                mergeCount = 3;
                request.setPeriod((short)192);
            }
            break;
            case 49:{
                mergeCount = 2;
                request.setPeriod((short)48);
            }
            break;
        }
    }

    public List<PriceItem> getRecords() {
        return this.records;
    }

    /**
     * With mergeCount 1 the loop adds nothing and records is left as it is. With mergeCount m
     * above 1, each full window of m bars ending at an index i with i % m == m - 1 becomes one
     * bar, and bars after the last full window are left out. For example, m = 2 with 5 bars gives
     * windows 0-1 and 2-3, and bar 4 is not kept. When fewer than m bars exist, all of them fold
     * into one bar; an empty list stays empty because mergeWindow returns null for index -1.
     */
    protected void mergeRecords(){
        ArrayList<PriceItem> mergedList = new ArrayList<PriceItem>();
        if (this.records.size() < mergeCount) {
            PriceItem last = mergeWindow(this.records.size()- 1, this.records.size());
            if (last != null) {
                mergedList.add(last);
            }
        } else {
            for (int i = 0; i < this.records.size(); i ++) {
                PriceItem pnow = this.records.get(i);
                if ((i != 0) && (mergeCount != 1) && (i % mergeCount == (mergeCount - 1))) {
                    PriceItem newOne = mergeWindow(i, mergeCount);
                    if (newOne != null) {
                        mergedList.add(newOne);
                    }
                }
            }
        }

        if (mergeCount > 1) {
            this.records = mergedList;
        }
    }

    /**
     * Folds the period records ending at index into the first record of the window, changing it in
     * place. Close comes from the last record, high is the maximum, low is the minimum, and volume
     * and turnover are summed. Open is kept from the first record. Returns null when index is not
     * a record.
     */
    private PriceItem mergeWindow(int index, int period) {
        int maxV;
        int minV;
        if (index < 0 || this.records.size() - 1 < index) {
            return null;
        } else {
            // The window must start at 0 or later, and mergeRecords only asks for windows that do.
            // subList is a view and merged is its first element, so the folded values are written
            // into the bar that records already holds.
            List<PriceItem> sublist = this.records.subList(index-period + 1, index + 1);
            PriceItem merged = sublist.get(0);
            PriceItem end = sublist.get(sublist.size() - 1);
            merged.setClosePrice(end.getClosePrice());
            maxV = merged.getHighPrice();
            minV = merged.getLowPrice();
            // volume accumulates turnover and vol accumulates volume, both starting from the first
            // bar's values.
            long volume = merged.getTurnover();
            long vol = merged.getVolume();

            for (int j = 1; j < sublist.size(); j ++) {
                PriceItem item = sublist.get(j);
                if (maxV < item.getHighPrice()) {
                    maxV = item.getHighPrice();
                }

                if (minV > item.getLowPrice()) {
                    minV = item.getLowPrice();
                }

                vol += item.getVolume();
                volume += item.getTurnover();
            }

            merged.setHighPrice(maxV);
            merged.setLowPrice(minV);
            merged.setTurnover(volume);
            merged.setVolume(vol);
            return merged;
        }
    }

    /**
     * Fills missing prices in place, open first so that the high and low fallbacks see the filled
     * open. A bar with open 0, close 1050, high 0 and low 0 ends with all four at 1050. Nonzero
     * values are never changed.
     */
    protected void normalizeRecords(){
        for (int i = 0; i < this.records.size(); i ++) {
            if (this.records.get(i).getOpenPrice() == 0) {
                this.records.get(i).setOpenPrice(this.records.get(i).getClosePrice()); //用收盘价代替开盘价
            }

            if (this.records.get(i).getHighPrice() == 0) {
                this.records.get(i).setHighPrice(this.records.get(i).getOpenPrice()); //用开盘价代替最大值
            }

            if (this.records.get(i).getLowPrice() == 0) {
                this.records.get(i).setLowPrice(this.records.get(i).getOpenPrice()); //用开盘价代替最小值
            }
        }
    }

    /**
     * Counts bars after merging, and gives 0 when records is null.
     */
    @Override
    public int getDataSize() {
        return this.records == null ? 0 : this.records.size();
    }
}
