/*
 * Holds one bar of chart data (prices, turnover, volume, indicator value and status flags), with
 * getters that decode the packed date field. A date below 10^8 is a plain YYYYMMDD number. From
 * 10^8 up, the low four digits are HHMM, and the remaining digits plus 19900000 give YYYYMMDD.
 * Each getDateOf... method branches on that threshold. Prices are stored as long but read back as
 * int. The class is Serializable, so instances can be written with Java serialization.
 */
package com.wellebex.quote.base.model;

import java.io.Serializable;

public class StockDataModel implements Serializable {

    private long date;

    private long openPrice;

    private long maxPrice;

    private long minPrice;

    private long closePrice;

    /**
     * A Number rather than a primitive, so it stays null until setMoney runs and getMoney throws
     * NullPointerException before that. The same holds for total and getTotal.
     */
    private Number money;

    private Number total;

    /**
     * 分时指标竞价成交总额   分笔指标竞价成交总额
     */
    private long ATPTotal;

    /**
     * 分时指标竞价成交金额  分笔指标竞价成交金额
     */
    private long ATPMoney;

    private long size;

    //K线指标值
    public String value;

    /**
     * value and color are public as well as having accessors, so other code can change them
     * without the setters.
     */
    public int color;

    /**
     * 市盈率(滚动)静态，*10000输出
     */
    private int PERatio;

    /**
     * 分钟k线 reserved1 小节线标志 使用
     */
    private int reserved1;

    /**
     * 国债利率强势线使用
     */
    private int reserved2;

    /**
     * 其余强势线使用
     */
    private int reserved3;

    //分钟k线  0:普通 1:正在转板 2:转板完成 3:正在停牌 4:停牌完成 5:正在复牌 6:复牌完成 7:当前交易时间 8:未登陆
    private char reserved;

    //是否是大成交量分时，默认是普通的
    private boolean bigTag = false;

    /**
     * 国债逆回购:国债利率 (1~15日)，*10000
     */
    private int nationalDebtRatio;

    public long getDate() {
        return date;
    }

    /**
     * 得到日期 YYYYMMDD
     */
    public int getDate_YYYYMMDD() {
    	 long date = this.date;
         if (date < 10000L * 10000L) {
         } else
             date = 19900000L + date / 10000L;
		return (int)date;
	}
    /**
     * 得到年
     *
     * @return
     */
    public int getDateOfYear() {

        long date = this.date;

        // Dividing YYYYMMDD by 10000 leaves the four-digit year. For a packed value the rebuild
        // step must run first, or the HHMM digits would be counted as well.
        if (date < 10000L * 10000L) {
        } else
            date = 19900000L + date / 10000L;

        // 年
        return (int) (date / 10000L);
    }

    /**
     * 得到月
     *
     * @return
     */
    public int getDateOfMonth() {

        long date = this.date;

        // The two branches read the month from different digits. A plain YYYYMMDD keeps MMDD
        // through % 10000 and then divides by 100. A packed value is first rebuilt as YYYYMMDD and
        // then masked the same way.
        if (date < 10000L * 10000L) {
            date = date % (10000L);
            // 月
            return (int) (date / 100L);

        } else {
            date = 19900000L + date / 10000L;
            // 月
            return (int) (date % 10000L / 100L);
        }
    }

    /**
     * 得到日
     *
     * @return
     */
    public int getDateOfDay() {

        long date = this.date;

        if (date < 10000L * 10000L) {
        } else
            date = 19900000L + date / 10000L;

        date = date % 1000000L;
        // 日
        return (int) (date % 100L);
    }

    /**
     * 得到小时
     *
     * @return
     */
    public int getDateOfHour() {

        long date = this.date;

        if (date < 10000L * 10000L) {
            // 时
            return  0;
        } else {
            // For a packed value D, D % 10000 is HHMM, so a D ending in 0930 gives 930 and hour 9.
            // Plain YYYYMMDD values carry no time and yield 0.
            date = date % (10000L);
            // 时
            return (int) (date / 100L);
        }
    }

    /**
     * 得到分
     *
     * @return
     */
    public int getDateOfminute() {

        long date = this.date;

        if (date < 10000L * 10000L) {
            // 分钟
            return 0;
        } else {
            // 分钟
            return (int) (date % 100L);
        }
    }

    /**
     * The long field is narrowed to int on read, so only values within int range come back
     * unchanged. Open price has both int and long setters, while the other prices have only int.
     */
    public int getOpenPrice() {
        return (int) openPrice;
    }

    public void setOpenPrice(int openPrice) {
        this.openPrice = openPrice;
    }

    public int getMaxPrice() {
        return (int) maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getMinPrice() {
        return (int) minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getClosePrice() {
        return (int) closePrice;
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    public long getMoney() {
        return money.longValue();
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getTotal() {
        return total.longValue();
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Returns 40 when bigTag is set and 32 otherwise. bigTag starts false, so a record reports 32
     * until setBigTag(true) is called.
     */
    public int getLength() {
        return bigTag ? 40 : 32;
    }

    public int getNationalDebtRatio() {
        return nationalDebtRatio;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getSize() {
        return size;
    }

    public long getATPTotal() {
        return ATPTotal;
    }

    public long getATPMoney() {
        return ATPMoney;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setOpenPrice(long openPrice) {
        this.openPrice = openPrice;
    }

    public void setATPTotal(long ATPTotal) {
        this.ATPTotal = ATPTotal;
    }

    public void setATPMoney(long ATPMoney) {
        this.ATPMoney = ATPMoney;
    }

    public int getPERatio() {
        return PERatio;
    }

    public void setPERatio(int PERatio) {
        this.PERatio = PERatio;
    }

    public int getReserved1() {
        return reserved1;
    }

    public void setReserved1(int reserved1) {
        this.reserved1 = reserved1;
    }

    public int getReserved2() {
        return reserved2;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    public int getReserved3() {
        return reserved3;
    }

    public void setReserved3(int reserved3) {
        this.reserved3 = reserved3;
    }

    public char getReserved() {
        return reserved;
    }

    public void setReserved(char reserved) {
        this.reserved = reserved;
    }

    public boolean isBigTag() {
        return bigTag;
    }

    public void setBigTag(boolean bigTag) {
        this.bigTag = bigTag;
    }

    public void setNationalDebtRatio(int nationalDebtRatio) {
        this.nationalDebtRatio = nationalDebtRatio;
    }
}
