/*
 * Gson envelope for a server reply: an error number, error text and a typed data payload. @Keep
 * stops shrinking tools from renaming these members, so field names keep matching the JSON keys. A
 * reply without errorNo leaves it at 0, which HttpResponseCallback reads as no error number given.
 */
package com.wellebex.common.network;

import android.support.annotation.Keep;

@SuppressWarnings("unused")
@Keep
public class NetworkResult<T> {

    @Keep
    private int errorNo;

    @Keep
    private String errorInfo;

    @Keep
    private T data;

    @Keep
    public int getErrorNo() {
        return errorNo;
    }

    @Keep
    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    @Keep
    public String getErrorInfo() {
        return errorInfo;
    }

    @Keep
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Keep
    public T getData() {
        return data;
    }

    @Keep
    public void setData(T data) {
        this.data = data;
    }
}
