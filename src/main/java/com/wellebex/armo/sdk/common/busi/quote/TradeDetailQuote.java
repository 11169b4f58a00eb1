/*
 * Requests tick-by-tick trades for one code and parses TickResponse replies into items. The
 * request constructor uses function 1548, or 5644 when the global protocol is 0x40 at
 * construction, while the byte constructor always records 1548.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.tick.TickRangeRequest;
import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 分笔成交响应
 */
public class TradeDetailQuote extends TradeDetailQuote2 {
    protected TickRangeRequest detailRequest;

    /**
     * 构造一个明细请求对象
     */
    public TradeDetailQuote() {
        super(109, 1548, 1548);
        if ( DtkConfig.getInstance().getProtocol() == 0x40 ){
            setFunctionId( 5644 );
            setRequestCount(5644);
        }
        detailRequest = new TickRangeRequest();
        setRequest(detailRequest);
    }

    /**
     * 根据代码构造
     *
     * @param codeInfo 代码信息
     */
    @Override
    public void requestByCode(CodeInfo codeInfo) {
        // detailRequest exists only on objects built with the no-argument constructor.
        detailRequest.setCode(codeInfo);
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
            response = new com.wellebex.armo.quote.tick.TickResponse(_data);
            // items is replaced only after the response parses; on failure it keeps its old value.
            items = ( (com.wellebex.armo.quote.tick.TickResponse)response ).getItems();
        } catch (Exception e) {
            setErrorInfo("成交明细报文解包失败！");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @param _data 待解包行情字节流
     */
    public TradeDetailQuote(byte[] _data) {
        super(_data);
        setFunctionId(1548);
        unpack(_data);
    }

}
