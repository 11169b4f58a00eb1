/*
 * Requests a sort of a chosen block with function 515 and parses the QuotePacket reply, taking its
 * getLow list as entryList. setIndex and updateCode both fill the inherited current-record fields,
 * one by position and one by code.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.message.QuoteRequest2;

/**
 * 对用户选定的自定义块进行排序的业务类
 */
public class SortQuote extends QuoteData2 {
    public SortQuote() {
        super(109, 515, 515);
        sorter = new QuoteRequest2();
        setRequest(sorter);
    }

    /**
     * 根据指针获取代码和指标数据
     *
     * @param pos 指针
     */
    @Override
    public void setIndex(int pos) {
        // pos must lie in 0..size-1; this neither clamps nor stores index, and priceUnit is left
        // unchanged.
        currentEntry = entryList.get(pos);
        indexData = currentEntry.getHeader();
        stockData = currentEntry.getBody();
        codeInfo = currentEntry.getCodeInfo();
        if ( codeInfo != null )
            priceFormat = SessionQuoteCache.getPriceFormat(codeInfo);
    }

    /**
     * 指定当前代码
     *
     * @param codeInfo 代码信息
     * @return boolean 指定是否成功
     */
    @Override
    public boolean updateCode(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
        if ( codeInfo != null ) {
            try {
                // If findEntry yields null, getBody throws and the catch returns false, leaving
                // currentEntry null; codeInfo is stored either way.
                currentEntry = ((com.wellebex.armo.quote.message.QuotePacket) response).findEntry(codeInfo);
                stockData = currentEntry.getBody();
                indexData = currentEntry.getHeader();
                priceFormat = SessionQuoteCache.getPriceFormat(codeInfo);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    private QuoteRequest2 sorter;

    /**
     * @param _data 待解包行情字节流
     */
    public SortQuote(byte[] _data) {
        super(_data);
        setFunctionId(515);
        unpack(_data);
    }


    /**
     * 解报文
     *
     * @param _data 待解包字节数组
     * @return boolean 解包是否成功
     */
    @Override
    public boolean unpack(byte[] _data) {
        try {
            // Unlike the other snapshot packets, unpack does not call updateCodeInfo, so priceUnit
            // keeps its value.
            response = new com.wellebex.armo.quote.message.QuotePacket(_data);
            entryList = ((com.wellebex.armo.quote.message.QuotePacket) response).getLow();
        } catch (Exception e1) {
            setErrorInfo("指定排序报文解包失败！");
            e1.printStackTrace();
            return false;
        }

        return true;
    }
}
