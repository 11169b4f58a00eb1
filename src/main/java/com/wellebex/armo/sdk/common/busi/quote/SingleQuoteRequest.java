/*
 * Builds a single-code quote request whose SingleStockQuery item receives code and cycle through
 * setCode and setCycle.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

/**
 * 单只代码的行情请求
 */
public class SingleQuoteRequest extends KLineBase {

    private com.wellebex.armo.quote.query.SingleStockQuery request2;

    public SingleQuoteRequest() {
        super(109, 5007, 5007);
        request2 = new com.wellebex.armo.quote.query.SingleStockQuery();
        setRequest(request2);
    }

    @Override
    public void setCode(CodeInfo codeInfo) {
        // request2 is created only by the no-argument constructor, so these setters need an object
        // built that way.
        request2.setCode(codeInfo);
    }

    @Override
    public void setCycle(short period) {
        request2.setCycle(period);
    }

    /**
     * @param _data 待解包行情字节流
     */
    public SingleQuoteRequest(byte[] _data) {
        super(_data);
        setFunctionId(5007);
        unpack(_data);
    }


}
