package com.obrito.record.http;

/**
 * Answer of the "does this product need a double recording" query.
 */
public class SdkQueryResult {
    private boolean needPdr;

    public boolean isNeedPdr() {
        return needPdr;
    }

    public void setNeedPdr(boolean needPdr) {
        this.needPdr = needPdr;
    }
}
