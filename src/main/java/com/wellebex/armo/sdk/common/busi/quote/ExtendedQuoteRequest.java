/*
 * Request for extended quotes, built on DdxQueryBase with function id 5012.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * 扩展行情请求
 *
 */
public class ExtendedQuoteRequest extends DdxQueryBase {
        
    public ExtendedQuoteRequest() {
        super(5012);
        // When the configured protocol is 64, the function id and the request count are both
        // switched to 9108.
        if (DtkConfig.getInstance().getProtocol() == 64) {
            this.setFunctionId(9108);
            setRequestCount(9108);
        }
    }

    public ExtendedQuoteRequest(byte[] sesseionKey) {
        super(sesseionKey, 5012);
    }
}
