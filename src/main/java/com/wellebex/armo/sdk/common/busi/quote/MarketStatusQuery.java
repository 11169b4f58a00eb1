package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

public class MarketStatusQuery extends DdxQueryBase {
    public MarketStatusQuery() {
        super(5018);

        // protocol 64 uses its own function id for this request
        if (DtkConfig.getInstance().getProtocol() == 64) {
            // This is the same id TradeDayQuery switches to, and MessageFactory builds every 9107
            // reply as a TradeDayQuery.
            setFunctionId(9107);
            setRequestCount(9107);
        }
    }
}
