/*
 * Decodes one fixed 152-byte record describing a pair of securities, an A side and an H side,
 * followed by three shared values. Each side has the same layout: an 8-byte CodeInfo, a 24-byte
 * UTF-8 name, then four 8-byte longs read as previous close, current price, change rate and
 * turnover ratio. The constructor walks a single offset through the record in that order. getSize
 * returns the matching constant so ItemList can step to the next record.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.util.bytes.LongByteReader;

import java.io.UnsupportedEncodingException;

/**
 * 排序Item（AHBean）
 * 
 * 
 */
public class SortItem {

    /**
     * 证券内码（市场+代码）
     */
    private CodeInfo codeInfoA;
    /**
     * 证券名称
     */
    private String codeNameA;
    /**
     * 昨收价
     */
    private long preClosePriceA;
    /**
     * 现价
     */
    private long newPriceA;
    /**
     * 涨跌幅
     */
    private long pxChangeRateA;
    /**
     * 换手率
     */
    private long turnoverRatioA;

    /**
     * 证券内码（市场+代码）
     */
    private CodeInfo codeInfoH;
    /**
     * 证券名称
     */
    private String codeNameH;
    /**
     * 昨收价
     */
    private long preClosePriceH;
    /**
     * 现价
     */
    private long newPriceH;
    /**
     * 涨跌幅
     */
    private long pxChangeRateH;
    /**
     * 换手率
     */
    private long turnoverRatioH;
    /**
     * AH股市值比
     */
    private long marketValueAH;
    /**
     * 溢价
     */
    private long premium;
    /**
     * 溢价率
     */
    private long premiumRate;

    /**
     * 构造函数
     * 
     * @param bytes
     * @param i
     */
    public SortItem(byte[] bytes, int i) {
        // Offsets from the starting i: A code at 0, A name at 8, A longs at 32, 40, 48 and 56.
        codeInfoA = new CodeInfo(bytes, i);
        i += 8;
        try {
            // The name keeps all 24 bytes, so any padding after the text stays in the string.
            // Every Java platform supports UTF-8, so the catch below is not reached in practice;
            // if it were, the name would stay null.
            codeNameA = new String(bytes, i, 24, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            System.out.println(ignored);
        }
        i += 24;
        preClosePriceA = LongByteReader.toLong(bytes, i);
        i += 8;
        newPriceA = LongByteReader.toLong(bytes, i);
        i += 8;
        pxChangeRateA = LongByteReader.toLong(bytes, i);
        i += 8;
        turnoverRatioA = LongByteReader.toLong(bytes, i);
        
        // The H side starts at i + 64 and repeats the A layout: code, 24-byte name, then four
        // longs at i + 96 to i + 127.
        i += 8;
        codeInfoH = new CodeInfo(bytes, i);

        i += 8;
        try {
            codeNameH = new String(bytes, i, 24, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            System.out.println(ignored);
        }
        i += 24;
        preClosePriceH = LongByteReader.toLong(bytes, i);
        i += 8;
        newPriceH = LongByteReader.toLong(bytes, i);
        i += 8;
        pxChangeRateH = LongByteReader.toLong(bytes, i);
        i += 8;
        turnoverRatioH = LongByteReader.toLong(bytes, i);
        
        // Shared values start at i + 128: market value ratio, premium and premium rate, 8 bytes
        // each, ending at i + 152.
        i += 8;
        marketValueAH = LongByteReader.toLong(bytes, i);
        i += 8;
        premium = LongByteReader.toLong(bytes, i);
        i += 8;
        premiumRate = LongByteReader.toLong(bytes, i);
        
    }

    
    /**
     * 获取【证券内码(A)】
     * 
     * @return 【证券内码】
     */
    public CodeInfo getCodeInfoA() {
        return codeInfoA;
    }

    /**
     * 获取【证券名称（A）】
     * 
     * @return 【证券名称】
     */
    public String getCodeNameA() {
        return codeNameA;
    }

    /**
     * 获取【昨收价（A）】
     * 
     * @return 【昨收价】
     */
    public long getPreClosePriceA() {
        return preClosePriceA;
    }

    /**
     * 获取【现价（A）】
     * 
     * @return 【现价】
     */
    public long getNewPriceA() {
        return newPriceA;
    }

    /**
     * 获取【证券内码（H）】
     * 
     * @return 【证券内码】
     */
    public CodeInfo getCodeInfoH() {
        return codeInfoH;
    }

    /**
     * 获取【证券名称（H）】
     * 
     * @return 【证券名称】
     */
    public String getCodeNameH() {
        return codeNameH;
    }

    /**
     * 获取【昨收价（H）】
     * 
     * @return 【昨收价】
     */
    public long getPreClosePriceH() {
        return preClosePriceH;
    }

    /**
     * 获取【现价（H）】
     * 
     * @return 【现价】
     */
    public long getNewPriceH() {
        return newPriceH;
    }

    public long getPremiumRate() {
        return premiumRate;
    }





    @Override
    public String toString() {
        // Lists every decoded field: the A side, then the H side, then the shared values.
        return "AHBean [codeInfoA=" + codeInfoA + ", codeNameA=" + codeNameA + ", preClosePriceA="
                + preClosePriceA + ", newPriceA=" + newPriceA + ", pxChangeRateA=" + pxChangeRateA
                + ", turnoverRatioA=" + turnoverRatioA + ", codeInfoH=" + codeInfoH
                + ", codeNameH=" + codeNameH + ", preClosePriceH=" + preClosePriceH
                + ", newPriceH=" + newPriceH + ", pxChangeRateH=" + pxChangeRateH
                + ", turnoverRatioH=" + turnoverRatioH + ", marketValueAH=" + marketValueAH
                + ", premium=" + premium + ", premiumRate=" + premiumRate + "]";
    }


    /**
     * 获得记录的大小
     * 
     * @return 获得记录的大小
     */
    public int getSize() {
        // Must equal the bytes read in the constructor: 2 × (8 + 24 + 4 × 8) + 3 × 8 = 152;
        // ItemList advances by this value.
        return 152;
    }

}
