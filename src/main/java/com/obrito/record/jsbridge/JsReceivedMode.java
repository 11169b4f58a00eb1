package com.obrito.record.jsbridge;

/**
 * Base of the data pages send with a handler call: a code and a message.
 */
public class JsReceivedMode {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
