/*
 * Static helpers that turn raw quote numbers into display text. They cover amplitude, volume
 * ratio, entrust ratio, turnover, price change and change percent, and a difference of counts.
 * Several return a NamedCount whose name is the formatted text and whose count is a fixed int, or
 * in calculateEntrustRatio one of three chosen by the sign of buy minus sell. Zero inputs
 * generally produce "--" or 0 instead of dividing.
 */
package com.wellebex.quote.base;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.TradeTime;
import com.wellebex.common.model.NamedCount;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.CommonUtils;

public class QuoteAlgorithm {
    /**
     * Returns "--" when upDown is 0 or the current price is below the previous one. Otherwise the
     * result is (now - pre) * 100 / upDown; for example now 10.5, pre 10 and upDown 2 give 25
     * before formatting.
     */
    public static String calculateZhenFu(float upDown, float nowprice, float preprice) {
        String zhenDivfu = "--";
        if (upDown != 0) {
            float up = nowprice - preprice;
            if (up >= 0) {
                zhenDivfu = CommonUtils.getTwoDecimalFormat().format(up * 100 / upDown) + "%";
            }
        }
        return zhenDivfu;
    }

    public static NamedCount calculateLiangBi(float oldVolume, float now, int time, CodeInfo info) {
        float liangbi = 0;
        // length sums close minus open over every trade session of the code, in TradeTime's units.
        TradeTime[] tradeTimes = QuoteManager.getTradeTimes(info);
        // 获取交易长度
        int length = 0;
        for (int i = 0; i < tradeTimes.length; i++) {
            length += (tradeTimes[i].getCloseTime() - tradeTimes[i].getOpenTime());
        }
        if (now != 0 && oldVolume != 0) {
            // 量比 = 当前总手 * 交易总长度 (/ time) / 过去总手
            if (time == 0) {
                liangbi = (now * length) / oldVolume;
            } else {
                liangbi = (now * length) / time / oldVolume;
            }
        }

        NamedCount volRatio = new NamedCount();
        volRatio.name = StockFormatter.formatFloat(liangbi, 2);
        volRatio.count = -859136;
        return volRatio;
    }

    public static NamedCount calculateEntrustRatio(long buyNum, long sellNum) {
        String entrA = "--";
        // With no buy or sell volume, the name becomes "--%". Buy 300 and sell 100 give 200 / 400
        // * 100 = 50.
        long entrB = buyNum + sellNum;
        if (entrB != 0) {
            entrA = StockFormatter.formatFloat(((float) (buyNum - sellNum) / entrB) * 100, 2);
        }

        int color = -1;
        long entrC = buyNum - sellNum;
        if (entrC == 0) {
            color = -1;
        } else if (entrC > 0) {
            color = -898729;
        } else {
            color = -16275622;
        }

        NamedCount volBuySell = new NamedCount();
        volBuySell.name = entrA + "%";
        volBuySell.count = color;
        return volBuySell;
    }

    public static NamedCount calculateChangeHand(float value) {
        String formatValue = StockFormatter.formatPercent(value);

        NamedCount pairs = new NamedCount();
        pairs.name = formatValue;
        pairs.count = -859136;
        return pairs;
    }

    /**
     * 格式化涨跌额
     *
     * @param winCount 现价
     * @param preClose 上一交易日收盘价
     * @return 返回格式化的涨跌额
     */
    public static String getZhangdie(CodeInfo info, float winCount, float preClose) {
        return getZhangdie(info, winCount, preClose, false);
    }

    /**
     * 格式化涨跌额
     *
     * @param winCount   现价
     * @param preClose   上一交易日收盘价
     * @param isShowSign 是否显示+号
     * @return 返回格式化的涨跌额
     */
    public static String getZhangdie(CodeInfo info, float winCount, float preClose, boolean
            isShowSign) {
        // The difference is formatted with the per-code decimal format from the QuoteManager
        // toolkit.
        if (winCount == 0 || preClose == 0) return "--";
        String formatResult = QuoteManager.getTool().getDecimalFormat(info).format(winCount -
                preClose);
        if (isShowSign) {
            // The plus sign is added whenever the text does not start with "-", so a zero change
            // also gets "+".
            if (!formatResult.startsWith("-")) {
                formatResult = "+" + formatResult;
            }
        }
        return formatResult;
    }

    /**
     * 格式化涨跌幅
     *
     * @param winCount 现价
     * @param preClose 上一交易日收盘价
     * @return 返回格式化的涨跌幅
     */
    public static String getZhangdiefu(float winCount, float preClose) {
        return getZhangdiefu(winCount, preClose, false);
    }

    /**
     * 格式化涨跌幅
     *
     * @param winCount   现价
     * @param preClose   上一交易日收盘价
     * @param isShowSign 是否显示+号
     * @return 返回格式化的涨跌幅
     */
    public static String getZhangdiefu(float winCount, float preClose, boolean isShowSign) {
        if (winCount == 0 || preClose == 0) return "--";
        // For example, price 11 against close 10 gives "10.00%".
        String result = String.format("%.2f%%", ((winCount - preClose) / preClose) * 100);
        if (isShowSign) {
            if (!result.startsWith("-")) {
                result = "+" + result;
            }
        }
        return result;
    }

    public static String getWeiCha(long winCount, long outCount) {
        return String.valueOf(winCount - outCount);
    }

    /**
     * @param volume 当前成交手
     * @param flow   流通股数
     */
    public static float calculateChangeHandValue(float volume, float flow) {
        // A flow of 0 returns 0; volume 50 over flow 1000 gives 5.
        return flow != 0 ? (volume / flow) * 100 : 0;
    }

}
