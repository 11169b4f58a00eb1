package com.wellebex.quote.base;

/**
 * Result of one quote request: the request's event id, the error number (0 = success), its text
 * and the parsed data.
 */
public class QuoteResult<T> {
    private int eventId;
    private int errorNo;
    private String errorInfo;
    private T data;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
