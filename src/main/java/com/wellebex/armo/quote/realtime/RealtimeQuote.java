/*
 * Abstract base for decoded real-time quotes: it holds the common price, volume and count fields
 * plus ten-level buy and sell arrays, and exposes them through getters and alias getters. Subclass
 * constructors fill the protected fields straight from the byte array. getSize reports how many
 * bytes a record took, so callers can step to the next one. The static create methods parse
 * nothing themselves. They only pick a subclass from the market value, the kind, the high byte of
 * the code type and the isSZ, isFuturesExt and marketInfo flags.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.CodeInfo;

/**
 * 股票实时行情（标准行情）
 * 指数比较特殊，没有bid ask部分
 */
public abstract class RealtimeQuote {
    /**
     * 序号
     */
    protected int seqNo;

    /**
     * 获得序号
     * @return 序号
     */
    public int getSeqNo() {
        return seqNo;
    }

    /**
     * 前收盘价
     */
    protected int preClose;

    /**
     * 获得前收盘价
     * @return 前收盘价
     */
    public int getPreClose() {
        return preClose;
    }

    /**
     * 开盘价
     */
    protected int open;

    /**
     * 获得开盘价
     * @return 开盘价
     */
    public int getOpen() {

        return open;
    }

    /**
     * 最高价格
     */
    protected int high;

    /**
     * 获得最高价格
     * @return 最高价格
     */
    public int getHigh() {

        return high;
    }

    /**
     * 最低价格
     */
    protected int low;

    /**
     * 获得最低价格
     * @return 最低价格
     */
    public int getLow() {

        return low;
    }

    /**
     * 最新价格
     */
    protected int last;

    /**
     * 获得最新价格
     * @return 最新价格
     */
    public int getHeader() {

        // Returns the last field; getNewPrice delegates here.
        return last;
    }

    /**
     * 现量
     */
    protected long volume;

    /**
     * 获得现量
     * @return 现量
     */
    public long getVolume() {

        return volume;
    }

    /**
     * 总额
     */
    protected long amount;

    /**
     * 获得总额
     * @return 总额
     */
    public long getAmount() {

        return amount;
    }

    /**
     * 股票的成交笔数<br>
     * 期货的持仓量<br>
     * 指数的买卖股票数
     */
    protected int tradeCount;

    /**
     * 如果是股票显示成交笔数<br>
     * 如果是期货显示持仓量<br>
     * 如果是指数显示买卖股票数
     * @return 持仓量
     */
    public int getTradeCount() {

        return tradeCount;
    }

    /**
    * 持仓量
     * 对应期货的持仓量
     */
    protected long holdings;

    /**
     * 获得持仓量
     * @return 持仓量
     */
    public long getHoldings() {

        return holdings;
    }

    /**
     * Defaults to 0 and stays 0 unless a subclass assigns it.
     */
    protected int flags = 0;

    public int getFlags() {
        return flags;
    }
    /**
     * 涨跌比
     */
    protected float ratio;

    /**
     * 获得涨跌比
     * @return 涨跌比
     */
    public float getRatio() {

        return ratio;
    }

    /** Order book, best first: price and volume of up to 10 bid and ask levels; 0 where absent. */
    protected final int[] buyPrices = new int[10];
    /**
     * Parallel to buyPrices: index i of each array describes the same level. All four arrays are
     * final with length 10, so subclasses fill elements rather than replacing the arrays.
     */
    protected final long[] buyVolumes = new long[10];
    protected final int[] sellPrices = new int[10];
    protected final long[] sellVolumes = new long[10];
    /** Shares per board lot; 100 unless the record carries its own. */
    protected int handUnit = 100;
    /** Time of the last update (HHmmss), 0 when the record has none. */
    protected int updateTime;

    public int getHandUnit() {
        return handUnit;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    /**
     * Level n reads index n−1 (level 1 is index 0, level 10 is index 9). This class never writes
     * the arrays, so any level a subclass leaves unfilled reads 0.
     */
    public int getBuyPrice1() {
        return buyPrices[0];
    }

    public long getBuyVolume1() {
        return buyVolumes[0];
    }

    public int getBuyPrice2() {
        return buyPrices[1];
    }

    public long getBuyVolume2() {
        return buyVolumes[1];
    }

    public int getBuyPrice3() {
        return buyPrices[2];
    }

    public long getBuyVolume3() {
        return buyVolumes[2];
    }

    public int getBuyPrice4() {
        return buyPrices[3];
    }

    public long getBuyVolume4() {
        return buyVolumes[3];
    }

    public int getBuyPrice5() {
        return buyPrices[4];
    }

    public long getBuyVolume5() {
        return buyVolumes[4];
    }

    public int getBuyPrice6() {
        return buyPrices[5];
    }

    public long getBuyVolume6() {
        return buyVolumes[5];
    }

    public int getBuyPrice7() {
        return buyPrices[6];
    }

    public long getBuyVolume7() {
        return buyVolumes[6];
    }

    public int getBuyPrice8() {
        return buyPrices[7];
    }

    public long getBuyVolume8() {
        return buyVolumes[7];
    }

    public int getBuyPrice9() {
        return buyPrices[8];
    }

    public long getBuyVolume9() {
        return buyVolumes[8];
    }

    public int getBuyPrice10() {
        return buyPrices[9];
    }

    public long getBuyVolume10() {
        return buyVolumes[9];
    }

    public int getSellPrice1() {
        return sellPrices[0];
    }

    public long getSellVolume1() {
        return sellVolumes[0];
    }

    public int getSellPrice2() {
        return sellPrices[1];
    }

    public long getSellVolume2() {
        return sellVolumes[1];
    }

    public int getSellPrice3() {
        return sellPrices[2];
    }

    public long getSellVolume3() {
        return sellVolumes[2];
    }

    public int getSellPrice4() {
        return sellPrices[3];
    }

    public long getSellVolume4() {
        return sellVolumes[3];
    }

    public int getSellPrice5() {
        return sellPrices[4];
    }

    public long getSellVolume5() {
        return sellVolumes[4];
    }

    public int getSellPrice6() {
        return sellPrices[5];
    }

    public long getSellVolume6() {
        return sellVolumes[5];
    }

    public int getSellPrice7() {
        return sellPrices[6];
    }

    public long getSellVolume7() {
        return sellVolumes[6];
    }

    public int getSellPrice8() {
        return sellPrices[7];
    }

    public long getSellVolume8() {
        return sellVolumes[7];
    }

    public int getSellPrice9() {
        return sellPrices[8];
    }

    public long getSellVolume9() {
        return sellVolumes[8];
    }

    public int getSellPrice10() {
        return sellPrices[9];
    }

    public long getSellVolume10() {
        return sellVolumes[9];
    }

    // Names of the same figures used by the quote packets.

    /** The last price field as stored (what getHeader returns for most records). */
    public int getLast() {
        // Reads the field directly, while getNewPrice goes through getHeader. A subclass that
        // overrides getHeader therefore changes getNewPrice but not getLast.
        return last;
    }

    /** The last price (getHeader). */
    public int getNewPrice() {
        return getHeader();
    }

    /**
     * This and the aliases below call the overridable getters rather than the fields, so subclass
     * overrides carry through.
     */
    public int getOpenPrice() {
        return getOpen();
    }

    public int getMaxPrice() {
        return getHigh();
    }

    public int getMinPrice() {
        return getLow();
    }

    public long getTotalVolume() {
        return getVolume();
    }

    public long getTotalAmount() {
        return getAmount();
    }

    /**
     * 获得查询后的行情数据包长度
     * @return 数据包长度
     */
    public abstract int getSize();

    /**
     * 创建RealtimeQuote的实例
     * 自动从字节数组中条件相应的行情类型：不带5档盘口数据的股票行情；指数数据；期货数据
     * @param code 请求时的代码结构
     * @param data 字节数组
     * @param offset 开始位置
     * @return 查询后的行情数据对象
     * @throws Exception 创建RealtimeQuote的实例失败
     */
    public static RealtimeQuote create(CodeInfo code, byte[] data, int offset)
        throws Exception {

        // Passes false for both isSZ and isFuturesExt. Market 8192 then yields ShortQuote, and
        // market 28672 yields FuturesBaseQuote unless the code type is a warrant type.
        return create(code, data, offset, false, false);
    }

    /**
     * 创建RealtimeQuote的实例
     * 自动从字节数组中条件相应的行情类型：不带5档盘口数据的股票行情；指数数据；期货数据
     * @param code 请求时的代码结构
     * @param data 字节数组
     * @param offset 开始位置
     * @param isSZ true:使用扩展行情结构，false:使用基本行情结构
     * @return 查询后的行情数据对象
     * @throws Exception 创建RealtimeQuote的实例失败
     */
    public static RealtimeQuote create(CodeInfo code, byte[] data, int offset, boolean isSZ)
    throws Exception {

        // Passes false for isFuturesExt, so a futures code here never gets FuturesQuote.
        return create(code, data, offset, isSZ, false);
    }

    /**
     * 创建RealtimeQuote的实例
     * 自动从字节数组中条件相应的行情类型：不带5档盘口数据的股票行情；指数数据；期货数据
     * @param code 请求时的代码结构
     * @param data 字节数组
     * @param offset 开始位置
     * @param isSZ true:使用扩展行情结构，false:使用基本行情结构
     * @param isFuturesExt true 期货扩展行情，false期货标准行情
     * @return 查询后的行情数据对象
     * @throws Exception 创建RealtimeQuote的实例失败
     */
    public static RealtimeQuote create(CodeInfo code, byte[] data, int offset, boolean isSZ, boolean isFuturesExt)
    throws Exception {
        // Stays null unless a branch assigns it. Only market 20480 with a masked code type other
        // than 20736, 21248 or 21504 misses every branch, and then null is returned.
        RealtimeQuote quote = null;
        // The market value is tested before anything else. isWarrantType is consulted only when
        // the market matches none of the listed values, so a warrant-typed code in market 4096
        // still takes the 4096 branch.
        if (code.getMarket() == 4096) {
            // Market 4096 treats kind 0 and kind 14 alike, while market 12288 below takes only
            // kind 0 down this path. Every other kind gets ExtraQuote or StockRealTimeData,
            // depending on isSZ.
            if (code.getKind() == 0 || code.getKind() == 14) {
                if (isSZ) {
                    quote = new CombinedRealTimeData(data, offset);
                } else {
                    quote = new StandardQuote(data, offset);
                }
            } else {
                if (isSZ) {
                    quote = new ExtraQuote(data, offset);
                }else{
                    quote = new StockRealTimeData(data, offset);
                }

            }
        } else if (code.getMarket() == 12288) {
            if (code.getKind() == 0) {
                if (isSZ) {
                    quote = new CombinedRealTimeData(data, offset);
                } else {
                    quote = new StandardQuote(data, offset);
                }
            } else {
                if (isSZ) {
                    quote = new ExtraQuote(data, offset);
                }else{
                    quote = new StockRealTimeData(data, offset);
                }
            }
        } else if (code.getMarket() == 16384) {
            quote = new HsqRealTimeData(data, offset);
        } else if (code.getMarket() == 8192) {
            if (isSZ) {
                quote = new HshkStockRealtimeExt(data, offset);
            } else {
                quote = new ShortQuote(data, offset);
            }
        } else if (code.getMarket() == 20480) {
            // Only the high byte of the code type counts. 0x5112 & 0xff00 = 0x5100 = 20736 gives
            // StandardQuote, while 0x5300 (21248) and 0x5400 (21504) give HsqRealTimeData.
            if ((code.getCodeType() & 0xff00) == 20736) {
                quote = new StandardQuote(data, offset);
            } else if ((code.getCodeType() & 0xff00) == 21248 ||(code.getCodeType() & 0xff00) == 21504) {
                quote = new HsqRealTimeData(data, offset);
            }
        } else if (code.getMarket() == 24576) {
            // A masked code type of 24832 (0x6100) gives ExtendedRealTimeData; any other code type
            // in this market gives LevelQuote.
            if ((code.getCodeType() & 0xff00) == 24832) {
                quote = new ExtendedRealTimeData(data, offset);
            } else {
                quote = new LevelQuote(data, offset);
            }
        } else if (code.getMarket() == 32768) {
            quote = new IndexQuote(data, offset);
        } else if (code.getMarket() == 40960) {
            if (isSZ) {
                quote = new StockExtQuote(data, offset);
            } else {
                quote = new StandardQuote(data, offset);
            }
        } else if (isWarrantType(code.getCodeType())) {
            // Reached only for markets outside the list above. For market 28672, a warrant-typed
            // code is therefore decoded as StockDetailQuote before the futures test is reached.
            quote = new StockDetailQuote(data, offset);
        } else {
            // Market 28672 splits on isFuturesExt; any market not named anywhere above ends with
            // StockRealTimeData.
            if (code.getMarket() == 28672) {
                if (isFuturesExt)
                    quote = new FuturesQuote(data, offset);
                else
                    quote = new FuturesBaseQuote(data, offset);
            } else {

                quote = new StockRealTimeData(data, offset);
            }
        }
        return quote;
    }

    /**
     * 创建RealtimeQuote的实例
     * 自动从字节数组中条件相应的行情类型：不带5档盘口数据的股票行情；指数数据；期货数据
     * @param code 请求时的代码结构
     * @param data 字节数组
     * @param offset 开始位置
     * @param isSZ true:使用扩展行情结构，false:使用基本行情结构
     * @param isFuturesExt true 期货扩展行情，false期货标准行情
     * @param marketInfo 市场标识
     * @return 查询后的行情数据对象
     * @throws Exception 创建RealtimeQuote的实例失败
     */
    public static RealtimeQuote create(CodeInfo code, byte[] data, int offset, boolean isSZ, boolean isFuturesExt, int marketInfo)
    throws Exception {
        // Repeats the five-argument decision tree branch for branch, so a new market or type must
        // be added to both to keep the overloads consistent. The only difference is the marketInfo
        // test for extended futures.
        RealtimeQuote quote = null;
        if (code.getMarket() == 4096) {
            if (code.getKind() == 0 || code.getKind() == 14) {
                if (isSZ) {
                    quote = new CombinedRealTimeData(data, offset);
                } else {
                    quote = new StandardQuote(data, offset);
                }
            } else {
                if (isSZ) {
                    quote = new ExtraQuote(data, offset);
                }else{
                    quote = new StockRealTimeData(data, offset);
                }

            }
        } else if (code.getMarket() == 12288) {
            if (code.getKind() == 0) {
                if (isSZ) {
                    quote = new CombinedRealTimeData(data, offset);
                } else {
                    quote = new StandardQuote(data, offset);
                }
            } else {
                if (isSZ) {
                    quote = new ExtraQuote(data, offset);
                }else{
                    quote = new StockRealTimeData(data, offset);
                }
            }
        } else if (code.getMarket() == 16384) {
            quote = new HsqRealTimeData(data, offset);
        } else if (code.getMarket() == 8192) {
            if (isSZ) {
                quote = new HshkStockRealtimeExt(data, offset);
            } else {
                quote = new ShortQuote(data, offset);
            }
        } else if (code.getMarket() == 20480) {
            if ((code.getCodeType() & 0xff00) == (20736)) {
                quote = new StandardQuote(data, offset);
            } else if ((code.getCodeType() & 0xff00) == (21248) || (code.getCodeType() & 0xff00) == (21504)) {
                quote = new HsqRealTimeData(data, offset);
            }
        } else if (code.getMarket() == 24576) {
            if ((code.getCodeType() & 0xff00) == (24832)) {
                quote = new ExtendedRealTimeData(data, offset);
            } else {
                quote = new LevelQuote(data, offset);
            }
        } else if (code.getMarket() == 32768) {
            quote = new IndexQuote(data, offset);
        } else if (code.getMarket() == 40960) {
            if (isSZ) {
                quote = new StockExtQuote(data, offset);
            } else {
                quote = new StandardQuote(data, offset);
            }
        } else if (isWarrantType(code.getCodeType())) {
            quote = new StockDetailQuote(data, offset);
        } else {
            if (code.getMarket() == 28672) {
                // Without braces each else binds to the nearest if. marketInfo 204 picks
                // FuturesExtQuote and any other value picks FuturesQuote. The final else belongs
                // to isFuturesExt and picks FuturesBaseQuote whatever marketInfo is.
                if (isFuturesExt)
                    if(marketInfo==204)
                        quote = new FuturesExtQuote(data, offset);
                    else
                        quote = new FuturesQuote(data, offset);
                else
                    quote = new FuturesBaseQuote(data, offset);
            } else {

                quote = new StockRealTimeData(data, offset);
            }
        }
        return quote;
    }

    /**
     * 代码类型高字节为 0x73、0x74、0x75、0x76 时返回 true
     */
    public static boolean isWarrantType(int codeType){
    	boolean flag = false;
    	// Only the high byte is compared, so 0x7412 masks to 0x7400 and returns true, while 0x7200
    	// or 0x7700 return false.
    	switch (codeType & 0xff00) {
		case 0x7300:
		case 0x7400:
		case 0x7500:
		case 0x7600:
			flag = true;
			break;
		}
    	return flag;
    }

}
