/*
 * Decodes a 136-byte depth-quote record through ExtByteParser. The record holds thirteen 4-byte
 * numbers, four trade-flag bytes, four more 4-byte numbers, one buy and one sell OrderUnit of 8
 * bytes each, and twelve 4-byte extension values. Each read advances the local offset by the width
 * just consumed, so the order of the constructor's reads is the record layout. The getters expose
 * the parsed values, several of them under the base-class names, and getSize reports the fixed
 * length a caller steps by.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.orderunit.OrderUnit;
import com.wellebex.armo.t2sdk.common.util.bytes.ExtByteParser;

/**
 * 深度行情结构
 *
 */
public class StockDetailQuote extends RealtimeQuote{

    /**
     * 结构可扩充的记录数据大小，单位字节
     */
    protected final int recordSize = 12;

    /**
     * 获得跌停板价
     * @return 跌停板价
     */
    public long getLowLimit() {

        return lowLimit;
    }

    /**
     * 获得平均价格
     * @return 平均价格
     */
    public float getAvgPrice() {

        return avgPrice;
    }

    /**
     * 获得总买量
     * @return 总买量
     */
    public long getBidTotal() {

        return bidTotal;
    }

    /**
     * 获得总卖量
     * @return 总卖量
     */
    public long getAskTotal() {

        return askTotal;
    }

    /**
     * 买方商品价格
     */
    protected OrderUnit[] buyOrders = new OrderUnit[5];

    /**
     * 卖方商品价格
     */
    protected OrderUnit[] sellOrders = new OrderUnit[5];

    /**
     * 交易状态<br>
     * 第一字节：存放交易阶段信息<br>
     * 第二字节：存放盘中交易状态信息<br>
     * 第三字节：存放标的证券停牌原因<br>
     * 第四字节：保留<br>
     */
    protected char tradeFlags[] = new char[4];

    /**
     * 持仓量（浮点值）
     */
    protected float limitValue = 0.0f;

    /**
     * 结构可扩充的记录数据
     */
    private int[] extraCounts = new int[recordSize];

    /**
     * 总买量
     */
    private long bidTotal;

    /**
     * 总卖量
     */
    private long askTotal;

    /**
     * 跌停板价
     */
    protected int lowLimit;

    /**
     * 涨停板价
     */
    protected int highLimit;

    /**
     * 成交笔数
     */
    protected int tradeNum;

    /**
     * 加权平均委买价格
     */
    protected float weightedPrice;

    /**
     * 平均价格（一般是金融商品如基金，期权，权证等）
     */
    protected float avgPrice;

    /**
     * 当前交易状态（竟价交易阶段，配合交易状态）
     */
    protected int statusCode;

    /**
     * 剩余委托量
     */
    private long openInterest;

    /**
     * 总成交金额
     */
    private long totalAmount;

    /**
     * 提前一日的结算价
     */
    private long settlement;

    /**
     * 获得持仓量
     */
    @Override
    public long getHoldings() {

        // holdings is the truncated copy of limitValue made in the constructor.
        return holdings;
    }

    /**
     * 获取结算价
     */
    public long getSettlement() {

        return settlement;
    }

    /**
     * 获得序号
     */
    @Override
    public int getSeqNo() {
        return seqNo;
    }

    /**
     * 获取前收盘价
     */
    @Override
    public int getPreClose() {

        return preClose;
    }

    /**
     * 获取开盘价
     */
    @Override
    public int getOpen() {

        return open;
    }

    /**
     * 获取最高价
     */
    @Override
    public int getHigh() {

        return high;
    }

    @Override
    public int getLow() {

        return low;
    }

    /**
     * 获取最新价
     */
    @Override
    public int getHeader() {

        return last;
    }

    /**
     * 获取现量
     *
     * @return 现量
     */
    @Override
    public long getVolume() {

        return volume;
    }

    /**
     * 获取总成交额
     *
     * @return 总成交额
     */
    @Override
    public long getAmount() {

        return amount;
    }

    /**
     * 获取当前交易状态
     *
     * @return 当前交易状态
     */
    @Override
    public int getTradeCount() {

        // Returns statusCode, the 4-byte value read right after the trade flags, in place of the
        // inherited tradeCount.
        return statusCode;
    }

    @Override
    public float getRatio() {

        return ratio;
    }

    /**
     * 标识
     */
    @Override
    public int getFlags() {

        // Returns a constant 0 and does not look at the inherited flags field.
        return 0;
    }

    /**
     * 用指定的字节数组，初始化深度行情数据
     *
     * @param data
     *            字节数组
     * @param offset
     *            开始位置
     * @throws Exception
     *             用指定的字节数组，初始化深度行情数据失败
     */
    public StockDetailQuote(byte[] data, int offset) throws Exception {

        // 序号
        seqNo = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 昨日收盘价
        preClose = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 今日开盘价
        open = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 最高价格
        high = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 总买量
        bidTotal = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 总卖量
        askTotal = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 跌停板价
        lowLimit = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 涨停板价
        highLimit = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 持仓量
        limitValue = ExtByteParser.toFloat(data, offset);
        // The float is truncated toward zero into holdings: 1234.9f becomes 1234 and -0.5f becomes
        // 0, while limitValue keeps the fraction.
        holdings = (long) limitValue;
        offset += 4;
        // 涨跌比
        ratio = ExtByteParser.toFloat(data, offset);
        offset += 4;
        // 成交笔数
        tradeNum = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 加权平均委买价格（在有些价格可能不存在加权平均委买价格）
        weightedPrice = ExtByteParser.toFloat(data, offset);
        offset += 4;
        // 平均价格（一般是金融商品如基金，期权，权证等）
        avgPrice = ExtByteParser.toFloat(data, offset);
        offset += 4;
        // 交易状态（第一字节:交易阶段信息；
        // 第二字节:盘中交易状态信息；
        // 第三字节:标的证券停牌信息原因；
        // 第四字节:备用）
        for (int i = 0; i < 4; i++) {
            // Each byte is cast straight to char, so 0x41 becomes 'A' while a negative byte such
            // as 0x80 sign-extends to U+FF80.
            tradeFlags[i] = (char) (data[offset++]);
        }
        // 当前交易状态
        statusCode = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 剩余委托量
        openInterest = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 总成交金额
        totalAmount = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 提前一日的结算价
        settlement = ExtByteParser.toInt(data, offset);
        offset += 4;
        // 委买委卖，只解析第一档
        for (int i = 0; i < (buyOrders.length - 4); i++) {
            // buyOrders.length − 4 is 1, so only index 0 is filled, from 8 bytes; indices 1 to 4
            // stay null. The sellOrders loop below follows the same rule.
            buyOrders[i] = new OrderUnit(data, offset);
            offset += 8;
        }

        for (int i = 0; i < (sellOrders.length - 4); i++) {
            sellOrders[i] = new OrderUnit(data, offset);
            offset += 8;
        }

        // 结构可扩充的记录

        for (int i = 0; i < recordSize; i++) {
            // recordSize bounds both this loop and the extraCounts array, giving 12 × 4 = 48
            // bytes, the last part of the record.
            extraCounts[i] = ExtByteParser.toInt(data, offset);
            offset += 4;
        }
    }

    /**
     * 获得查询后的行情数据包长度
     *
     * @return 数据包长度
     */
    @Override
    public int getSize() {

        // The sum of what the constructor reads: 13 × 4 = 52, plus 4 flag bytes, plus 4 × 4 = 16,
        // plus 2 × 8 for the order units, plus 12 × 4 = 48, so 52 + 4 + 16 + 16 + 48 = 136.
        return 136;
    }

    public int getLowerLimitPrice() {
        return lowLimit;
    }

    public int getUpperLimitPrice() {
        return highLimit;
    }

    public long getOpenInterest() {
        return openInterest;
    }

    /** The settlement reference of the previous day. */
    public long getPreSettlementPrice() {
        // Returns the same settlement field as getSettlement.
        return settlement;
    }

    /** The reference (previous close) price. */
    public int getReferencePrice() {
        // Goes through getPreClose rather than the field, so an override of getPreClose carries
        // through.
        return getPreClose();
    }
}
