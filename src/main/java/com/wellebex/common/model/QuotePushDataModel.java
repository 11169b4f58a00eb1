/*
 * Mutable holder for one pushed market-quote record, built on HsStock with fields for prices,
 * volumes, futures positions, options, funds, and separate VCM, CAS and monitor blocks. Apart from
 * getSHCLayerName, each method is a getter or setter that returns or stores its field unchanged,
 * with no checks, so zero, negative or null values pass straight through. Six fields carry Gson
 * @SerializedName keys, so JSON holding those snake_case keys fills them when parsed.
 * getSHCLayerName is the only derived value; it maps codes in subtypesOfSHC to a display label.
 * Nothing in the class computes the overlay fields declared after the accessors.
 */
package com.wellebex.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * No constructor is declared, so the implicit no-argument one is used and every field starts at
 * its Java default, except hand, which starts at 1.
 */
public class QuotePushDataModel extends HsStock{

    /**
     * Kind codes run from 1 to 6, so none of them equals 0, the starting value of extra.
     */
    public static final int EXTRA_VCM = 1;//VCM数据
    public static final int EXTRA_CAS = 2;//CAS静态数据
    public static final int EXTRA_MONITOR = 3;//异动
    public static final int EXTRA_MULTI_LEVEL = 4;//多层买卖盘
    public static final int EXTRA_EXT = 5;//扩展数据
    public static final int EXTRA_OPTION = 6;//期权数据

    private String typeOfTransfer;

    /**
     * Read by getSHCLayerName, which treats null the same as an empty set and returns "--" for
     * both.
     */
    private Set<String> subtypesOfSHC;


    /**
     * Starts at 0, which matches none of the EXTRA_* codes, so a record whose extra was never set
     * matches no kind.
     */
    private int extra = 0;
    /**
     * Starts at 1 rather than Java's default of 0, so a record that never had setHand called still
     * reports 1.
     */
    private int hand = 1;
    private float priceUint;
    /**
     * openPrice, maxPrice and minPrice are stored as given, and no ordering between them is
     * checked.
     */
    private float openPrice;// 开盘价
    private float maxPrice;// 最高价
    private float minPrice;// 最低价
    /**
     * A 32-bit float keeps about seven significant digits. For example, setMoney(123456789f)
     * stores 123456792, because floats between 2^26 and 2^27 are spaced 8 apart.
     */
    private float money;//金额
    /**
     * volume and currentVolume are separate fields with separate setters, and neither one updates
     * the other.
     */
    private long volume;// 现手
    private int nationalDebtsRatio;//国债利率
    /**
     * Gson reads and writes this field under the JSON key pan_kou_dto rather than queue. Renaming
     * the field keeps that mapping, but changing the annotation changes the key.
     */
    @SerializedName("pan_kou_dto")
    private EntrustQueue queue;// 队列
    private int riseCount;//上涨数量（个）
    private int fallCount;//下跌数量（个）
    private int totalStockCount;//总股本（亿股）
    private int totalStockCount2;//流通股本（亿股）

    private short indexType;//指数分类（文档：上涨指数、下跌指数、平盘指数、其他指数）
    private short lead;//领先（百分比状态,文档：38.33）
    private short riseTrend;//上涨背离（百分比状态，文档：38.33）
    private short fallTrend;//下跌背离（百分比状态，文档：38.33）

    private int adl;

    /**
     * Being an int, the value tops out at 2147483647, so a larger total cannot be held here.
     */
    private int position;//总持仓量（文档：持仓量）
    private int prevPosition;//昨日持仓量
    /**
     * chiCangLiang and position are stored independently, so setting one leaves the other
     * unchanged. The same holds for preChiCangLiang and prevPosition.
     */
    private int chiCangLiang;//持仓量
    private int preChiCangLiang;//昨持仓量
    private float settlementPrice;//结算价
    /**
     * Gson maps the JSON key pre_settlement_price to this field instead of its own name.
     */
    @SerializedName("pre_settlement_price")
    private float prevSettlementPrice;//昨结算价
    private float currentClose;//现收盘价
    private float hisHigh;//最高限价
    private float hisLow;//最低限价
    /**
     * Gson fills this field from the JSON key up_limit. It is separate from highLimit at the end
     * of the class, which has its own setter and is not touched here.
     */
    @SerializedName("up_limit")
    private float upperLimit;//空头限仓
    /**
     * Gson fills this field from the JSON key down_limit. It is separate from lowLimit at the end
     * of the class.
     */
    @SerializedName("down_limit")
    private float lowerLimit;//多头限仓
    private int positionOpen;//前20名开仓量
    private int positionFlat;//前20名平仓量
    private int nomialOpen;//前20名名义开仓量
    private int nomialFlat;//前20名名义平仓量

    private float beforeYesterdayClose;//前日散户多空

    private float buyPrice;//散户多空
    private float buySpread;//大单散户价差

    private float sellPrice;
    private float sellSpread;

    private int minute;//时间(H)
    private int second;//时间(S)

    private long currentVolume;//现量
    private long outside;// 外盘
    private long inside;// 内盘

    /**
     * A single byte, range -128 to 127. tradeStatus near the end is a separate String field with
     * its own accessors, so the two are set independently.
     */
    private byte tradeState;//品种状态

    //ITXING
    private int data1;
    private int data2;
    private float averagePrice; //均价

    /**
     * An int, so it has no fractional part, unlike the float price fields above it.
     */
    private int autionPrice;    //波动参考价
    private long orderAmount;   //委托金额
    private float autionQty;    //试探数量

    /**
     * Gson reads this field from the JSON key res2, so search for that key, not the field name,
     * when tracing where the value comes from.
     */
    @SerializedName("res2")
    private long stockExtRes2; //A1,A2,B使用，表示当前流通市值
    /**
     * Gson reads this field from the JSON key ext1 instead of its own name.
     */
    @SerializedName("ext1")
    private long stockExtExt1; //A2,B使用，表示当前交易的本币金额
    private float levesQty;    //杠杆数量


    //基金
    private float premiumRate;

    //期权
    private float exercisePrice;
    private float leverage;
    private float intrinsicValue;
    private float timeValue;
    private int exepireDate;

    //领航
    private int atpFlag;
    private int atpTotal;
    private float atpMoney;
    private float atpBuyPrice1;
    private long atpBuyCount1;
    private float atpSellPrice1;
    private float atpSellCount1;


    /**
     * VCM block: prices, timestamps and start and end times are integer longs with no scale or
     * unit applied in this class, and each starts at 0.
     */
    private byte vcmReserved;
    private long vcmTimeStamp;
    private long vcmRefPrice;
    private long vcmLowerPrice;
    private long vcmUpperPrice;
    private long vcmStartTime;
    private long vcmEndTime;


    /**
     * CAS block: the reference and bound prices are ints, while casIev, casOrderQuantity and
     * casTimeStamp are longs. The direction and reserved fields are single bytes.
     */
    private int casIep;
    private long casIev;
    private int casRefPrice;
    private int casLowerPrce;
    private int casUpperPrice;
    private long casOrderQuantity;
    private byte casOrderDirection;
    private byte casReserved;
    private long casTimeStamp;

    /**
     * Monitor block: value1 and value2 each exist both as a float and as a String
     * (monitorValue1Str, monitorValue2Str). Each of the four is set separately, so setting one
     * form does not update the other.
     */
    private String monitorStockName;
    private int monitorCurrentTime;
    /**
     * An object reference that stays null until set; the getter returns the same CodeInfo
     * instance, not a copy.
     */
    private CodeInfo monitorCodeInfo;
    private byte monitorDirection;
    private byte monitorValueCount;
    private float monitorValue1;
    private String monitorStypeName;
    private float monitorValue2;
    private String monitorSeperator;
    private String monitorValue1Str;
    private String monitorValue2Str;

    private String tradeStatus;
    public String getTypeOfTransfer() {
        return this.typeOfTransfer;
    }

    public void setTypeOfTransfer(String typeOfTransfer) {
        this.typeOfTransfer = typeOfTransfer;
    }

    public Set<String> getSubtypesOfSHC() {
        // Returns the live set, not a copy, so a caller who adds or removes codes changes what
        // getSHCLayerName reports.
        return this.subtypesOfSHC;
    }

    public void setSubtypesOfSHC(Set<String> subtypesOfSHC) {
        // Stores the caller's Set itself, so later changes made through that reference show up
        // here.
        this.subtypesOfSHC = subtypesOfSHC;
    }

    /**
     * Returns the label for the first code found, in the fixed order "1001", "1005", "1006", or
     * "--" when the set is null, empty or holds none of them. For example, {"1006","1005"} yields
     * the "1005" label because that check runs first, and {"1002"} yields "--".
     */
    public String getSHCLayerName() {
        // The null test must come before size(): calling size() on a null set throws
        // NullPointerException. An empty set would reach "--" anyway, so the size test only skips
        // the lookups.
        if (subtypesOfSHC != null && subtypesOfSHC.size() > 0) {
            // contains matches by String equality, so a padded code such as " 1001" does not
            // match.
            if (subtypesOfSHC.contains("1001")) {
                return "两网及退市";
            }
            if (subtypesOfSHC.contains("1005")) {
                return "创新层";
            }
            if (subtypesOfSHC.contains("1006")) {
                return "基础层";
            }
        }
        // Also reached when the set is non-empty but holds none of the three codes.
        return "--";
    }

    public int getExtra() {
        return this.extra;
    }

    /**
     * Accepts any int and checks nothing against the EXTRA_* codes, so 0 or 7 is stored as given.
     */
    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getHand() {
        return this.hand;
    }

    /**
     * Overwrites the starting value of 1; zero or negative values are stored without a check.
     */
    public void setHand(int hand) {
        this.hand = hand;
    }

    public float getPriceUint() {
        return this.priceUint;
    }

    public void setPriceUint(float priceUint) {
        this.priceUint = priceUint;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }


    /**
     * 获取金额
     *
     * @return money - 金额
     */
    public float getMoney() {
        return money;
    }

    /**
     * 设置金额
     *
     * @param money 金额
     */
    public void setMoney(float money) {
        this.money = money;
    }

    /**
     * 获取现手
     *
     * @return volume - 现手
     */
    public long getVolume() {
        return volume;
    }

    /**
     * 设置现手
     *
     * @param volume 现手
     */
    public void setVolume(long volume) {
        this.volume = volume;
    }

    /**
     * 获取国债利率
     *
     * @return nationalDebtsRatio - 国债利率
     */
    public int getNationalDebtsRatio() {
        return nationalDebtsRatio;
    }

    /**
     * 设置国债利率
     *
     * @param nationalDebtsRatio 国债利率
     */
    public void setNationalDebtsRatio(int nationalDebtsRatio) {
        this.nationalDebtsRatio = nationalDebtsRatio;
    }

    /**
     * 获取队列
     *
     * @return queue - 队列
     */
    public EntrustQueue getQueue() {
        // Returns the stored reference, which is null until setQueue is called with an instance or
        // Gson fills pan_kou_dto.
        return queue;
    }

    /**
     * 设置队列
     *
     * @param queue 队列
     */
    public void setQueue(EntrustQueue queue) {
        this.queue = queue;
    }

    /**
     * 获取上涨数量（个）
     *
     * @return riseCount - 上涨数量（个）
     */
    public int getRiseCount() {
        return riseCount;
    }

    /**
     * 设置上涨数量（个）
     *
     * @param riseCount 上涨数量（个）
     */
    public void setRiseCount(int riseCount) {
        this.riseCount = riseCount;
    }

    /**
     * 获取下跌数量（个）
     *
     * @return fallCount - 下跌数量（个）
     */
    public int getFallCount() {
        return fallCount;
    }

    /**
     * 设置下跌数量（个）
     *
     * @param fallCount 下跌数量（个）
     */
    public void setFallCount(int fallCount) {
        this.fallCount = fallCount;
    }

    /**
     * 获取总股本（亿股）
     *
     * @return totalStockCount - 总股本（亿股）
     */
    public int getTotalStockCount() {
        return totalStockCount;
    }

    /**
     * 设置总股本（亿股）
     *
     * @param totalStockCount 总股本（亿股）
     */
    public void setTotalStockCount(int totalStockCount) {
        this.totalStockCount = totalStockCount;
    }

    public int getTotalStockCount2() {
        return totalStockCount2;
    }

    public void setTotalStockCount2(int totalStockCount2) {
        this.totalStockCount2 = totalStockCount2;
    }

    /**
     * 获取指数分类（文档：上涨指数、下跌指数、平盘指数、其他指数）
     *
     * @return indexType - 指数分类（文档：上涨指数、下跌指数、平盘指数、其他指数）
     */
    public short getIndexType() {
        return indexType;
    }

    /**
     * 设置指数分类（文档：上涨指数、下跌指数、平盘指数、其他指数）
     *
     * @param indexType 指数分类（文档：上涨指数、下跌指数、平盘指数、其他指数）
     */
    public void setIndexType(short indexType) {
        this.indexType = indexType;
    }

    /**
     * 获取领先（百分比状态,文档：38.33）
     *
     * @return lead - 领先（百分比状态,文档：38.33）
     */
    public short getLead() {
        return lead;
    }

    /**
     * 设置领先（百分比状态,文档：38.33）
     *
     * @param lead 领先（百分比状态,文档：38.33）
     */
    public void setLead(short lead) {
        this.lead = lead;
    }

    /**
     * 获取上涨背离（百分比状态，文档：38.33）
     *
     * @return riseTrend - 上涨背离（百分比状态，文档：38.33）
     */
    public short getRiseTrend() {
        return riseTrend;
    }

    /**
     * 设置上涨背离（百分比状态，文档：38.33）
     *
     * @param riseTrend 上涨背离（百分比状态，文档：38.33）
     */
    public void setRiseTrend(short riseTrend) {
        this.riseTrend = riseTrend;
    }

    /**
     * 获取下跌背离（百分比状态，文档：38.33）
     *
     * @return fallTrend - 下跌背离（百分比状态，文档：38.33）
     */
    public short getFallTrend() {
        return fallTrend;
    }

    /**
     * 设置下跌背离（百分比状态，文档：38.33）
     *
     * @param fallTrend 下跌背离（百分比状态，文档：38.33）
     */
    public void setFallTrend(short fallTrend) {
        this.fallTrend = fallTrend;
    }

    public int getAdl() {
        return adl;
    }

    public void setAdl(int adl) {
        this.adl = adl;
    }

    /**
     * 获取总持仓量（文档：持仓量）
     *
     * @return position - 总持仓量（文档：持仓量）
     */
    public int getPosition() {
        return position;
    }

    /**
     * 设置总持仓量（文档：持仓量）
     *
     * @param position 总持仓量（文档：持仓量）
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 获取昨日持仓量
     *
     * @return prevPosition - 昨日持仓量
     */
    public int getPrevPosition() {
        return prevPosition;
    }

    /**
     * 设置昨日持仓量
     *
     * @param prevPosition 昨日持仓量
     */
    public void setPrevPosition(int prevPosition) {
        this.prevPosition = prevPosition;
    }

    /**
     * 获取持仓量
     *
     * @return chiCangLiang - 持仓量
     */
    public int getChiCangLiang() {
        return chiCangLiang;
    }

    /**
     * 设置持仓量
     *
     * @param chiCangLiang 持仓量
     */
    public void setChiCangLiang(int chiCangLiang) {
        this.chiCangLiang = chiCangLiang;
    }

    /**
     * 获取昨持仓量
     *
     * @return preChiCangLiang - 昨持仓量
     */
    public int getPreChiCangLiang() {
        return preChiCangLiang;
    }

    /**
     * 设置昨持仓量
     *
     * @param preChiCangLiang 昨持仓量
     */
    public void setPreChiCangLiang(int preChiCangLiang) {
        this.preChiCangLiang = preChiCangLiang;
    }

    /**
     * 获取结算价
     *
     * @return settlementPrice - 结算价
     */
    public float getSettlementPrice() {
        return settlementPrice;
    }

    /**
     * 设置结算价
     *
     * @param settlementPrice 结算价
     */
    public void setSettlementPrice(float settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    /**
     * 获取昨结算价
     *
     * @return prevSettlementPrice - 昨结算价
     */
    public float getPrevSettlementPrice() {
        return prevSettlementPrice;
    }

    /**
     * 设置昨结算价
     *
     * @param prevSettlementPrice 昨结算价
     */
    public void setPrevSettlementPrice(float prevSettlementPrice) {
        this.prevSettlementPrice = prevSettlementPrice;
    }

    /**
     * 获取现收盘价
     *
     * @return currentClose - 现收盘价
     */
    public float getCurrentClose() {
        return currentClose;
    }

    /**
     * 设置现收盘价
     *
     * @param currentClose 现收盘价
     */
    public void setCurrentClose(float currentClose) {
        this.currentClose = currentClose;
    }

    /**
     * 获取最高限价
     *
     * @return hisHigh - 最高限价
     */
    public float getHisHigh() {
        return hisHigh;
    }

    /**
     * 设置最高限价
     *
     * @param hisHigh 最高限价
     */
    public void setHisHigh(float hisHigh) {
        this.hisHigh = hisHigh;
    }

    /**
     * 获取最低限价
     *
     * @return hisLow - 最低限价
     */
    public float getHisLow() {
        return hisLow;
    }

    /**
     * 设置最低限价
     *
     * @param hisLow 最低限价
     */
    public void setHisLow(float hisLow) {
        this.hisLow = hisLow;
    }

    /**
     * 获取空头限仓
     *
     * @return upperLimit - 空头限仓
     */
    public float getUpperLimit() {
        return upperLimit;
    }

    /**
     * 设置空头限仓
     *
     * @param upperLimit 空头限仓
     */
    public void setUpperLimit(float upperLimit) {
        this.upperLimit = upperLimit;
    }

    /**
     * 获取多头限仓
     *
     * @return lowerLimit - 多头限仓
     */
    public float getLowerLimit() {
        return lowerLimit;
    }

    /**
     * 设置多头限仓
     *
     * @param lowerLimit 多头限仓
     */
    public void setLowerLimit(float lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    /**
     * 获取前20名开仓量
     *
     * @return positionOpen - 前20名开仓量
     */
    public int getPositionOpen() {
        return positionOpen;
    }

    /**
     * 设置前20名开仓量
     *
     * @param positionOpen 前20名开仓量
     */
    public void setPositionOpen(int positionOpen) {
        this.positionOpen = positionOpen;
    }

    /**
     * 获取前20名平仓量
     *
     * @return positionFlat - 前20名平仓量
     */
    public int getPositionFlat() {
        return positionFlat;
    }

    /**
     * 设置前20名平仓量
     *
     * @param positionFlat 前20名平仓量
     */
    public void setPositionFlat(int positionFlat) {
        this.positionFlat = positionFlat;
    }

    /**
     * 获取前20名名义开仓量
     *
     * @return nomialOpen - 前20名名义开仓量
     */
    public int getNomialOpen() {
        return nomialOpen;
    }

    /**
     * 设置前20名名义开仓量
     *
     * @param nomialOpen 前20名名义开仓量
     */
    public void setNomialOpen(int nomialOpen) {
        this.nomialOpen = nomialOpen;
    }

    /**
     * 获取前20名名义平仓量
     *
     * @return nomialFlat - 前20名名义平仓量
     */
    public int getNomialFlat() {
        return nomialFlat;
    }

    /**
     * 设置前20名名义平仓量
     *
     * @param nomialFlat 前20名名义平仓量
     */
    public void setNomialFlat(int nomialFlat) {
        this.nomialFlat = nomialFlat;
    }

    /**
     * 获取前日散户多空
     *
     * @return beforeYesterdayClose - 前日散户多空
     */
    public float getBeforeYesterdayClose() {
        return beforeYesterdayClose;
    }

    /**
     * 设置前日散户多空
     *
     * @param beforeYesterdayClose 前日散户多空
     */
    public void setBeforeYesterdayClose(float beforeYesterdayClose) {
        this.beforeYesterdayClose = beforeYesterdayClose;
    }

    /**
     * 获取散户多空
     *
     * @return buyPrice - 散户多空
     */
    public float getBuyPrice() {
        return buyPrice;
    }

    /**
     * 设置散户多空
     *
     * @param buyPrice 散户多空
     */
    public void setBuyPrice(float buyPrice) {
        this.buyPrice = buyPrice;
    }

    /**
     * 获取大单散户价差
     *
     * @return buySpread - 大单散户价差
     */
    public float getBuySpread() {
        return buySpread;
    }

    /**
     * 设置大单散户价差
     *
     * @param buySpread 大单散户价差
     */
    public void setBuySpread(float buySpread) {
        this.buySpread = buySpread;
    }

    public float getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(float sellPrice) {
        this.sellPrice = sellPrice;
    }

    public float getSellSpread() {
        return sellSpread;
    }

    public void setSellSpread(float sellSpread) {
        this.sellSpread = sellSpread;
    }

    /**
     * 获取时间(H)
     *
     * @return minute - 时间(H)
     */
    public int getMinute() {
        return minute;
    }

    /**
     * 设置时间(H)
     *
     * @param minute 时间(H)
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * 获取时间(S)
     *
     * @return second - 时间(S)
     */
    public int getSecond() {
        return second;
    }

    /**
     * 设置时间(S)
     *
     * @param second 时间(S)
     */
    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * 获取现量
     *
     * @return currentVolume - 现量
     */
    public long getCurrentVolume() {
        return currentVolume;
    }

    /**
     * 设置现量
     *
     * @param currentVolume 现量
     */
    public void setCurrentVolume(long currentVolume) {
        this.currentVolume = currentVolume;
    }

    /**
     * 获取外盘
     *
     * @return outside - 外盘
     */
    public long getOutside() {
        return outside;
    }

    /**
     * 设置外盘
     *
     * @param outside 外盘
     */
    public void setOutside(long outside) {
        this.outside = outside;
    }

    /**
     * 获取内盘
     *
     * @return inside - 内盘
     */
    public long getInside() {
        return inside;
    }

    /**
     * 设置内盘
     *
     * @param inside 内盘
     */
    public void setInside(long inside) {
        this.inside = inside;
    }

    /**
     * 获取品种状态
     *
     * @return tradeState - 品种状态
     */
    public byte getTradeState() {
        return tradeState;
    }

    /**
     * 设置品种状态
     *
     * @param tradeState 品种状态
     */
    public void setTradeState(byte tradeState) {
        this.tradeState = tradeState;
    }

    public int getData1() {
        return data1;
    }

    public void setData1(int data1) {
        this.data1 = data1;
    }

    public int getData2() {
        return data2;
    }

    public void setData2(int data2) {
        this.data2 = data2;
    }

    public float getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(float averagePrice) {
        this.averagePrice = averagePrice;
    }

    public int getAutionPrice() {
        return autionPrice;
    }

    public void setAutionPrice(int autionPrice) {
        this.autionPrice = autionPrice;
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public float getAutionQty() {
        return autionQty;
    }

    public void setAutionQty(float autionQty) {
        this.autionQty = autionQty;
    }

    public long getStockExtRes2() {
        return stockExtRes2;
    }

    public void setStockExtRes2(long stockExtRes2) {
        this.stockExtRes2 = stockExtRes2;
    }

    public long getStockExtExt1() {
        return stockExtExt1;
    }

    public void setStockExtExt1(long stockExtExt1) {
        this.stockExtExt1 = stockExtExt1;
    }

    public float getLevesQty() {
        return levesQty;
    }

    public void setLevesQty(float levesQty) {
        this.levesQty = levesQty;
    }

    public float getPremiumRate() {
        return premiumRate;
    }

    public void setPremiumRate(float premiumRate) {
        this.premiumRate = premiumRate;
    }

    /**
     * 获取行权价
     *
     * @return exercisePrice - 行权价
     */
    public float getExercisePrice() {
        return exercisePrice;
    }

    /**
     * 设置行权价
     *
     * @param exercisePrice 行权价
     */
    public void setExercisePrice(float exercisePrice) {
        this.exercisePrice = exercisePrice;
    }

    /**
     * 获取杠杆
     *
     * @return leverage - 杠杆
     */
    public float getLeverage() {
        return leverage;
    }

    /**
     * 设置杠杆
     *
     * @param leverage 杠杆
     */
    public void setLeverage(float leverage) {
        this.leverage = leverage;
    }

    /**
     * 获取内涵价值
     *
     * @return intrinsicValue - 内涵价值
     */
    public float getIntrinsicValue() {
        return intrinsicValue;
    }

    /**
     * 设置内涵价值
     *
     * @param intrinsicValue 内涵价值
     */
    public void setIntrinsicValue(float intrinsicValue) {
        this.intrinsicValue = intrinsicValue;
    }

    /**
     * 获取时间价值
     *
     * @return timeValue - 时间价值
     */
    public float getTimeValue() {
        return timeValue;
    }

    /**
     * 设置时间价值
     *
     * @param timeValue 时间价值
     */
    public void setTimeValue(float timeValue) {
        this.timeValue = timeValue;
    }

    /**
     * 获取行权日
     *
     * @return exepireDate - 行权日
     */
    public int getExepireDate() {
        return exepireDate;
    }

    /**
     * 设置行权日
     *
     * @param exepireDate 行权日
     */
    public void setExepireDate(int exepireDate) {
        this.exepireDate = exepireDate;
    }

    public int getAtpFlag() {
        return atpFlag;
    }

    public void setAtpFlag(int atpFlag) {
        this.atpFlag = atpFlag;
    }

    public int getAtpTotal() {
        return atpTotal;
    }

    public void setAtpTotal(int atpTotal) {
        this.atpTotal = atpTotal;
    }

    public float getAtpMoney() {
        return atpMoney;
    }

    public void setAtpMoney(float atpMoney) {
        this.atpMoney = atpMoney;
    }

    public float getAtpBuyPrice1() {
        return atpBuyPrice1;
    }

    public void setAtpBuyPrice1(float atpBuyPrice1) {
        this.atpBuyPrice1 = atpBuyPrice1;
    }

    public long getAtpBuyCount1() {
        return atpBuyCount1;
    }

    public void setAtpBuyCount1(long atpBuyCount1) {
        this.atpBuyCount1 = atpBuyCount1;
    }

    public float getAtpSellPrice1() {
        return atpSellPrice1;
    }

    public void setAtpSellPrice1(float atpSellPrice1) {
        this.atpSellPrice1 = atpSellPrice1;
    }

    public float getAtpSellCount1() {
        return atpSellCount1;
    }

    public void setAtpSellCount1(float atpSellCount1) {
        this.atpSellCount1 = atpSellCount1;
    }

    public byte getVcmReserved() {
        return vcmReserved;
    }

    public void setVcmReserved(byte vcmReserved) {
        this.vcmReserved = vcmReserved;
    }

    public long getVcmTimeStamp() {
        return vcmTimeStamp;
    }

    public void setVcmTimeStamp(long vcmTimeStamp) {
        this.vcmTimeStamp = vcmTimeStamp;
    }

    public long getVcmRefPrice() {
        return vcmRefPrice;
    }

    public void setVcmRefPrice(long vcmRefPrice) {
        this.vcmRefPrice = vcmRefPrice;
    }

    public long getVcmLowerPrice() {
        return vcmLowerPrice;
    }

    public void setVcmLowerPrice(long vcmLowerPrice) {
        this.vcmLowerPrice = vcmLowerPrice;
    }

    public long getVcmUpperPrice() {
        return vcmUpperPrice;
    }

    public void setVcmUpperPrice(long vcmUpperPrice) {
        this.vcmUpperPrice = vcmUpperPrice;
    }

    public long getVcmStartTime() {
        return vcmStartTime;
    }

    public void setVcmStartTime(long vcmStartTime) {
        this.vcmStartTime = vcmStartTime;
    }

    public long getVcmEndTime() {
        return vcmEndTime;
    }

    public void setVcmEndTime(long vcmEndTime) {
        this.vcmEndTime = vcmEndTime;
    }


    public int getCasIep() {
        return casIep;
    }

    public void setCasIep(int casIep) {
        this.casIep = casIep;
    }

    public long getCasIev() {
        return casIev;
    }

    public void setCasIev(long casIev) {
        this.casIev = casIev;
    }

    public int getCasRefPrice() {
        return casRefPrice;
    }

    public void setCasRefPrice(int casRefPrice) {
        this.casRefPrice = casRefPrice;
    }

    public int getCasLowerPrce() {
        return casLowerPrce;
    }

    public void setCasLowerPrce(int casLowerPrce) {
        this.casLowerPrce = casLowerPrce;
    }

    public int getCasUpperPrice() {
        return casUpperPrice;
    }

    public void setCasUpperPrice(int casUpperPrice) {
        this.casUpperPrice = casUpperPrice;
    }

    public long getCasOrderQuantity() {
        return casOrderQuantity;
    }

    public void setCasOrderQuantity(long casOrderQuantity) {
        this.casOrderQuantity = casOrderQuantity;
    }

    public byte getCasOrderDirection() {
        return casOrderDirection;
    }

    public void setCasOrderDirection(byte casOrderDirection) {
        this.casOrderDirection = casOrderDirection;
    }

    public byte getCasReserved() {
        return casReserved;
    }

    public void setCasReserved(byte casReserved) {
        this.casReserved = casReserved;
    }

    public long getCasTimeStamp() {
        return casTimeStamp;
    }

    public void setCasTimeStamp(long casTimeStamp) {
        this.casTimeStamp = casTimeStamp;
    }

    public String getMonitorStockName() {
        return monitorStockName;
    }

    public void setMonitorStockName(String monitorStockName) {
        this.monitorStockName = monitorStockName;
    }

    public int getMonitorCurrentTime() {
        return monitorCurrentTime;
    }

    public void setMonitorCurrentTime(int monitorCurrentTime) {
        this.monitorCurrentTime = monitorCurrentTime;
    }

    public CodeInfo getMonitorCodeInfo() {
        return monitorCodeInfo;
    }

    public void setMonitorCodeInfo(CodeInfo monitorCodeInfo) {
        this.monitorCodeInfo = monitorCodeInfo;
    }

    public byte getMonitorDirection() {
        return monitorDirection;
    }

    public void setMonitorDirection(byte monitorDirection) {
        this.monitorDirection = monitorDirection;
    }

    public byte getMonitorValueCount() {
        return monitorValueCount;
    }

    public void setMonitorValueCount(byte monitorValueCount) {
        this.monitorValueCount = monitorValueCount;
    }

    public float getMonitorValue1() {
        return monitorValue1;
    }

    public void setMonitorValue1(float monitorValue1) {
        this.monitorValue1 = monitorValue1;
    }

    public String getMonitorStypeName() {
        return monitorStypeName;
    }

    public void setMonitorStypeName(String monitorStypeName) {
        this.monitorStypeName = monitorStypeName;
    }

    public float getMonitorValue2() {
        return monitorValue2;
    }

    public void setMonitorValue2(float monitorValue2) {
        this.monitorValue2 = monitorValue2;
    }

    public String getMonitorSeperator() {
        return monitorSeperator;
    }

    public void setMonitorSeperator(String monitorSeperator) {
        this.monitorSeperator = monitorSeperator;
    }

    public String getMonitorValue2Str() {
        return monitorValue2Str;
    }

    public void setMonitorValue2Str(String monitorValue2Str) {
        this.monitorValue2Str = monitorValue2Str;
    }

    public String getMonitorValue1Str() {
        return monitorValue1Str;
    }

    public void setMonitorValue1Str(String monitorValue1Str) {
        this.monitorValue1Str = monitorValue1Str;
    }

    /**
     * 获取交易状态
     *
     * @return 交易状态
     */
    public String getTradeStatus() {
        // Stays null until set; independent of the byte tradeState.
        return tradeStatus;
    }



    /**
     * 设置交易状态
     *
     * @param tradeStatus 交易状态
     */
    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }




    //叠加  委比     自己计算
    private String weiBi;
    //叠加  换手率    (现手/流通股本)  自己计算
    private float turnoverRate;
    //叠加  委差      自己计算
    private String weiCha;
    //叠加  量比
    private String volumeRatio;
    //叠加  市盈率
    private float pe;
    //叠加  总时间  自己计算
    private int time;
    //叠加  涨速    自己计算
    private float riseSpeed;
    //叠加  涨停价    自己计算
    private float highLimit;
    //叠加  跌停价    自己计算
    private float lowLimit;


    /**
     * 获取  委比
     *
     * @return weiBi 委比
     */
    public String getWeiBi() {
        // Returns the text exactly as set. Nothing in this class computes it from the queue or any
        // other field, so it stays null until setWeiBi is called.
        return weiBi;
    }

    /**
     * 设置  委比
     *
     * @param weiBi 委比
     */
    public void setWeiBi(String weiBi) {
        this.weiBi = weiBi;
    }

    /**
     * Holds whatever float the caller last set. It is not derived from volume or totalStockCount2,
     * so changing those fields leaves this value stale until it is set again.
     */
    public float getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(float turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    /**
     * Kept as text, so it must be parsed before any arithmetic; null until set.
     */
    public String getWeiCha() {
        return weiCha;
    }

    public void setWeiCha(String weiCha) {
        this.weiCha = weiCha;
    }

    /**
     * A String that is null until set; nothing here derives it from volume fields.
     */
    public String getVolumeRatio() {
        return volumeRatio;
    }

    public void setVolumeRatio(String volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    /**
     * Starts at 0, so a zero reading cannot tell an unset value from a real zero.
     */
    public float getPe() {
        return pe;
    }

    public void setPe(float pe) {
        this.pe = pe;
    }

    /**
     * 获取  时间
     *
     * @return time 时间
     */
    public int getTime() {
        // Not derived from minute and second. It is set on its own and starts at 0.
        return time;
    }

    /**
     * 设置  时间
     *
     * @param time
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * 获取  涨速
     *
     * @return riseSpeed 涨速
     */
    public float getRiseSpeed() {
        // Starts at 0 and is not recomputed here when prices change.
        return riseSpeed;
    }

    /**
     * 设置  涨速
     *
     * @param riseSpeed
     */
    public void setRiseSpeed(float riseSpeed) {
        this.riseSpeed = riseSpeed;
    }

    /**
     * 获取  涨停价
     *
     * @return highLimit 涨停价
     */
    public float getHighLimit() {
        // Independent of upperLimit, which Gson fills from up_limit; setting one does not change
        // the other.
        return highLimit;
    }

    /**
     * 设置  涨停价
     *
     * @param highLimit
     */
    public void setHighLimit(float highLimit) {
        this.highLimit = highLimit;
    }

    /**
     * 获取  跌停价
     *
     * @return lowLimit 跌停价
     */
    public float getLowLimit() {
        // Independent of lowerLimit, which Gson fills from down_limit; setting one does not change
        // the other.
        return lowLimit;
    }

    /**
     * 设置  跌停价
     *
     * @param lowLimit
     */
    public void setLowLimit(float lowLimit) {
        this.lowLimit = lowLimit;
    }
}
