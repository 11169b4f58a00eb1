/*
 * Abstract callback pair: one method takes a finished exchange, the other an ErrorInfo.
 */
package com.drateto.core.network;

import com.drateto.core.bean.log.ErrorInfo;

public abstract class IRequestInfoCallback {
    public abstract void callback(HttpData httpData);

    public abstract void exception(ErrorInfo errorInfo);
}
