/*
 * Describes a failed request. Setters return this so calls chain, and market and query are visible
 * only through toString.
 */
package com.drateto.core.bean.log;

/** Error of a request: code, message, and the market/query it came from. */
public class ErrorInfo {
    private int err_code;
    private String message;
    private String market;
    private String query;

    /**
     * Leaves err_code at 0 and the three strings null until they are set.
     */
    public ErrorInfo() {
    }

    /**
     * Sets code and message only; market and query stay null unless chained setters add them.
     */
    public ErrorInfo(int errCode, String message) {
        this.err_code = errCode;
        this.message = message;
    }

    public int getErr_code() {
        return err_code;
    }

    public ErrorInfo setErr_code(int errCode) {
        this.err_code = errCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ErrorInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorInfo setMarket(String market) {
        this.market = market;
        return this;
    }

    public ErrorInfo setQuery(String query) {
        this.query = query;
        return this;
    }

    @Override
    public String toString() {
        // Null fields print as null, which shows in the output which parts were never set.
        return "ErrorInfo{err_code=" + err_code + ", message=" + message + ", market=" + market + ", query=" + query + "}";
    }
}
