/*
 * Runs the same candlestick steps as its base but decodes an EntryListBean, and the override
 * ignores its withExtra argument. Both constructors use their own function id. The byte[]
 * constructor decodes through this override because the base constructor calls parseBody
 * dynamically.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.kline.EntryList;
import com.wellebex.armo.quote.kline.EntryListBean;

public class KLinePacket extends KLineBase {

    public KLinePacket() {
        super(109,1043,1043);
        setWithExtra(true);
    }

    @Override
    public boolean parseBody(byte[] emptyBody, boolean withExtra){
        boolean returnVal;
        try {
            this.response = new EntryListBean(emptyBody);
            this.updateCodeInfo();
            this.records = ((EntryList)this.response).getEntries();
            this.normalizeRecords();

            this.mergeRecords();
            this.computeIndicators();
            returnVal = true;
        } catch (Exception e) {
            this.setErrorInfo("K线报文解包失败！");
            e.printStackTrace();
            returnVal = false;
        }
        return returnVal;
    }

    public KLinePacket(byte[] emptyBody) {
        super(emptyBody,1043,true);
    }
}
