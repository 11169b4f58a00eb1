/*
 * Classifies a quote market by masking fields out of its integer code type, and picks how many
 * decimal places its prices show. The static helpers at the end of the class split a code type
 * into fields: market keeps the bits masked by 0xF000, bourse keeps those masked by 0xFF00, and
 * kind keeps the low byte. Each predicate compares one or more of these fields with fixed values.
 * getDecimalPointSize uses the bourse's own decimal count from QuoteManager when it is positive,
 * and otherwise falls back to code-type and code-prefix rules. getDecimalFormat turns that count
 * into a DecimalFormat pattern.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.quote.base.IQuoteToolkit;
import com.wellebex.quote.base.QuoteManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 行情辅助工具
 */
public class MacsToolkit implements IQuoteToolkit {

    /**
     * 是否股票
     * 如：上证A股、深证A股、深证B股都是股票
     */
    @Override
    public boolean isStock(QuoteMarket market) {
        return this.market(market.getCodeType()) == 4096;
    }

    /**
     * 是否指数
     * 如：上证综合指数、深证综合指数、恒生指数都是指数
     */
    @Override
    public boolean isIndex(QuoteMarket market) {
        return this.kind(market.getCodeType()) == 0;
    }

    /**
     * 是否债券
     * 如：沪市回购、深市回购、银行间市场回购都是债券
     */
    @Override
    public boolean isBond(QuoteMarket market) {
        return this.kind(market.getCodeType()) == 3;
    }

    /**
     * 是否香港市场
     * 如：香港证券、港股通(沪)、港股通(深)是香港市场
     */
    @Override
    public boolean isHK(QuoteMarket market) {
        return this.market(market.getCodeType()) == 8192;
    }

    /**
     * 是否港股通(沪)
     */
    @Override
    public boolean isHK2SH(QuoteMarket market) {
        // bourse(9729) is 9729 & 0xFF00 = 9728, so any code type whose second byte matches, such
        // as 9730, also counts.
        return this.bourse(market.getCodeType()) == this.bourse(9729);
    }

    /**
     * 是否港股通(深)
     */
    @Override
    public boolean isHK2SZ(QuoteMarket market) {
        // Same pattern as isHK2SH: bourse(9985) = 9984.
        return this.bourse(market.getCodeType()) == this.bourse(9985);
    }

    /**
     * 是否B股
     */
    @Override
    public boolean isStockB(QuoteMarket market) {
        return this.kind(market.getCodeType()) == 2;
    }

    /**
     * 是否A股
     * 包括：主板、中小板、创业板
     */
    @Override
    public boolean isStockA(QuoteMarket market) {
        int code = market.getCodeType();
        // The code type must pass both the high-byte test and the low-byte test; low byte 1, 6 or
        // 13 with either high-byte value qualifies.
        return (CodeTypeMasks.maskHighByte(code) == 4352 || CodeTypeMasks.maskHighByte(code) == 4608)
                && (CodeTypeMasks.maskLowByte(code) == 1
                || CodeTypeMasks.maskLowByte(code) == 6
                || CodeTypeMasks.maskLowByte(code) == 13);
    }

    /**
     * 是否期权
     * 如：沪期权、深期权
     */
    @Override
    public boolean isOption(QuoteMarket market) {
        return this.market(market.getCodeType()) == 28672;
    }

    /**
     * 是否三板
     */
    @Override
    public boolean isThreeBoad(QuoteMarket market) {
        return this.bourse(market.getCodeType()) == 7168;
    }

    /**
     * 是否期货
     */
    @Override
    public boolean isFuture(QuoteMarket market) {
        return 16384 == market(market.getCodeType());
    }


    /**
     * 是否期货指数
     */
    @Override
    public boolean isFutureIndex(QuoteMarket market) {
        // A futures index needs the futures market field and also kind 1 or 4, so isFuture is true
        // for every code type this returns true for.
        return 16384 == market(market.getCodeType())
                && (1 == kind(market.getCodeType()) ||
                4 == kind(market.getCodeType()));
    }

    /**
     * 获取对象的行情小数位数
     */
    @Override
    public int getDecimalPointSize(CodeInfo codeInfo) {
        // A positive decimal count set on the bourse overrides every rule below; a count of zero
        // or less falls through to them.
        QuoteBourse quoteBourse = QuoteManager.getQuoteBourse(codeInfo);
        if (quoteBourse != null && quoteBourse.getDecimal() > 0)
            return quoteBourse.getDecimal();

        int codeType = codeInfo.getCodeType();
        if (this.isStock(codeInfo)) {
            if (codeType == 4354)
                return 3;

            if (codeType == 4611)
                return 3;

            // Corporate bond codes starting "20" or "42" get 3 places; other codes of this type
            // fall through to the general prefix check below instead of returning.
            if (codeType == 4355) {
                String bondCode = codeInfo.getCode();
                if (bondCode == null || bondCode.length() < 4)
                    return 2;

                // 公司债
                if ((bondCode.charAt(0) == '2' && bondCode.charAt(1) == '0') ||
                        (bondCode.charAt(0) == '4' && bondCode.charAt(1) == '2'))
                    return 3;

            } else {
                // Worked example: code type 4356 has low byte 4 (4356 & 0xFF = 4), so it returns 3
                // here.
                if (CodeTypeMasks.maskLowByte(codeType) == 4)
                    return 3;

                if (CodeTypeMasks.maskLowByte(codeType) == 8)
                    return 3;

                if (codeType == 4610)
                    return 2;

                if (CodeTypeMasks.maskLowByte(codeType) == 9)
                    return 3;
            }

            String code = codeInfo.getCode();
            // Codes shorter than four characters return 2, which also protects the charAt calls
            // below.
            if (code == null || code.length() < 4)
                return 2;

            // 按代码前缀判断三位小数的品种
            if ((code.charAt(0) == '1' && code.charAt(1) == '8') ||
                    (code.charAt(0) == '5' && code.charAt(1) == '0' && code.charAt(2) == '0') ||
                    (code.charAt(0) == '5' && code.charAt(1) == '8') ||
                    (code.charAt(0) == '0' && code.charAt(1) == '3') ||
                    (code.charAt(0) == '1' && code.charAt(1) == '5') ||
                    (code.charAt(0) == '4' && code.charAt(1) == '2'))
                return 3;

            // 是否期货
        } else if (CodeTypeMasks.maskMarket(codeType) == 16384) {
            // Code type 16901 skips this block and gets the default of 2.
            if (codeType != 16901) {
                // t2 is the same field that bourse() returns. Worked example: 17668 & 0xFF00 =
                // 17664, and the exact match on 17668 then returns 3.
                int t2 = 0x0000FF00 & codeType;
                if (t2 == 17664) {
                    if (codeType == 17668)
                        return 3;
                    return 1;
                } else if (t2 == 17920)
                    return 1;
                return 0;
            }
        } else if (CodeTypeMasks.maskMarket(codeType) == 32768)
            return 4;
        else if (CodeTypeMasks.maskMarket(codeType) == 8192) // 港股
            return 3;
        else if (CodeTypeMasks.maskMarket(codeType) == 28672) {
            // Options in these four bourses get 1 place; every other option gets 4.
            if ((codeType & 0xFF00) == 29440
                    || (codeType & 0xFF00) == 29952
                    || (codeType & 0xFF00) == 30208
                    || (codeType & 0xFF00) == 29696)
                return 1;
            return 4;
        }
        // The default for anything unmatched, including stocks whose code matches no prefix.
        return 2;
    }

    /**
     * 股票列表转成字符串
     */
    @Override
    public String codeInfosToStr(List<? extends CodeInfo> codeInfos) {
        // Entries are joined with commas and get no leading or trailing separator, so an empty
        // list gives an empty string.
        StringBuffer temp = new StringBuffer();
        for (CodeInfo stock : codeInfos) {
            if (temp.length() > 0) {
                temp.append(",");
            }
            temp.append(codeInfoToStr(stock));
        }
        return temp.toString();
    }

    @Override
    public DecimalFormat getDecimalFormat(CodeInfo codeInfo) {
        // Worked example: a point size of 3 builds "#0.000", and a size of 0 builds "#0" with no
        // decimal point. Each call creates a new DecimalFormat.
        int pointSize = getDecimalPointSize(codeInfo);
        StringBuffer formatStr = new StringBuffer();
        formatStr.append("#0");
        if (pointSize > 0) {
            formatStr.append(".");
            for (int i = 0; i < pointSize; i++) {
                formatStr.append("0");
            }
        }
        DecimalFormat format = new DecimalFormat(formatStr.toString());
        return format;
    }

    /**
     * 是否科创板
     */
    @Override
    public boolean isKcb(QuoteMarket market) {
        return market.getCodeType() == 4358;
    }

    /**
     * 股票转换成String
     */
    @Override
    public String codeInfoToStr(CodeInfo codeInfo) {
        return CodeInfoConvertor.toString(codeInfo);
    }

    /**
     * 获取交易市场
     */
    @Override
    public String getExchangeType(QuoteMarket codeInfo) {
        // Any bourse other than the two matched here also yields "1".
        String type = "1";

        if (bourse(codeInfo.getCodeType()) == 4352) {
            type = "1";
        } else if (bourse(codeInfo.getCodeType()) == 4608) {
            type = "2";
        }
        return type;
    }

    /**
     * 是否股票期权
     */
    @Override
    public boolean isStockOption(QuoteMarket codeInfo) {
        // This is the same test as isOption.
        return 28672 == CodeTypeMasks.maskMarket(codeInfo.getCodeType());
    }

    @Override
    public QuoteMarket getMarket(int codeType) {
        // Wraps a raw code type so that the QuoteMarket predicates above can be applied to it.
        QuoteMarket quoteMarket = new QuoteMarket();
        quoteMarket.setCodeType(codeType);
        return quoteMarket;
    }

    public static int bourse(int codetype) {
        return codetype & 0x0000FF00;
    }

    public static int kind(int codetype) {
        return codetype & 0x000000FF;
    }

    public static int market(int codetype) {
        return codetype & 0x0000F000;
    }

}
