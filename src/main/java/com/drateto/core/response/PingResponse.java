/*
 * Ping answer that adds one long time value to the status and message.
 */
package com.drateto.core.response;

public class PingResponse extends com.drateto.core.response.Response {
    public long time;
}
