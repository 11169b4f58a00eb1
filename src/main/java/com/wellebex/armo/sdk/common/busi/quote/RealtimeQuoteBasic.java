/*
 * Requests basic real-time snapshots with function 565 and, from bytes, parses a WideRecordList
 * reply into entryList before updating the price unit from the reply header.
 */
package com.wellebex.armo.sdk.common.busi.quote;

/**
 * 实时数据基本快照报文
 */
public class RealtimeQuoteBasic extends QuoteData2 {

    /**
     * @param _data 待解包行情字节流
     */
    public RealtimeQuoteBasic(byte[] _data) {
        super(_data);
        setFunctionId(565);
        unpack(_data);
    }
    public RealtimeQuoteBasic() {
        super(109, 565, 565);
    }

    /**
     * 解报文
     *
     * @param _data 待解包字节数组
     * @return boolean 解包是否成功
     */
    @Override
    public boolean unpack(byte[] _data) {
        // A parse failure is reported through setErrorInfo and false; entryList is only replaced
        // once the list parses.
        try {
            response = new com.wellebex.armo.quote.realtime.WideRecordList(_data);
            entryList = ((com.wellebex.armo.quote.realtime.RecordList) response).getItems();
            updateCodeInfo();
        } catch (Exception e1) {
            setErrorInfo("实时数据报文解包失败！");
            e1.printStackTrace();
            return false;
        }
        return true;
    }


}
