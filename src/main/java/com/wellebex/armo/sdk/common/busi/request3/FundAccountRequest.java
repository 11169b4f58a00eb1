/*
 * Deprecated request numbered 304 whose only field is fund_account, written with insertString. The
 * buffer constructor restores function id 304 after the buffer super call, and a null dataset
 * skips the write.
 */
package com.wellebex.armo.sdk.common.busi.request3;

import com.wellebex.armo.sdk.common.busi.trade.TradeBusiness;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

/**
 * 
 * 资金帐号查询
 */
@Deprecated
public class FundAccountRequest extends TradeBusiness {
    public FundAccountRequest() {
        super(103,
                304);
    }

    public FundAccountRequest(byte[] srcBuffer) {
        super(srcBuffer);
        setFunctionId(304);
    }

    @Override
    public void setFundAccount(String value) {
        Dataset bs = dataset;
        if (bs != null) {
            bs.insertString("fund_account", value);
        }
    }
}
