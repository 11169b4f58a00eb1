/*
 * Turns the bridge message's string code into a non-negative integer step, with named constants
 * for the step values 0 to 5.
 */
package com.obrito.record.model;

import com.obrito.record.jsbridge.JsReceivedMode;

public class CloseSDKResponse extends JsReceivedMode {
    public static final int DEFAULT_STEP = 0;
    public static final int BEFORE_DOUBLE_RECORD = 1;
    public static final int ON_LIVE_DETECT = 2;
    public static final int ON_DOUBLE_RECORD = 3;
    public static final int DOUBLE_RECORD_SUCCESS = 4;
    public static final int TOKEN_TIME_OUT = 5;

    /**
     * Both bad cases fall back to DEFAULT_STEP: "-3" is clamped to 0, and "abc" makes the parse
     * throw, leaving code at 0.
     */
    public int getCodeInteger() {
        int code = 0;
        try {
            code = Integer.parseInt(super.getCode());
            if (code < 0) {
                code = 0;
            }
        } catch (Exception ignore) {
        }
        return code;
    }
}
