package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

public class TradeDayQuery extends DdxQueryBase {
    public TradeDayQuery() {
        super(5011);

        // protocol 64 uses its own function id for this request
        if (DtkConfig.getInstance().getProtocol() == 64) {
            setFunctionId(9107);
            setRequestCount(9107);
        }
    }

    public TradeDayQuery(byte[] buffer) {
        // A reply decodes under 5011 whether it arrived as 5011 or 9107.
        super(buffer, 5011);
    }
}
