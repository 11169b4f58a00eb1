package com.wellebex.armo.sdk.common.busi.quote.fields.exrights;

import com.wellebex.armo.sdk.common.busi.quote.fields.xr.XrAshareData;

/**
 * Ex-rights block of one code in the simplified ex-rights reply.
 */
public class ExrightsInfo extends XrAshareData {
    public ExrightsInfo(byte[] bytes, int offset) {
        super(bytes, offset);
    }
}
