package com.drateto.core.response;

import com.drateto.core.bean.log.ErrorInfo;

/** A callback that takes the error as an ErrorInfo. */
public abstract class IResponseInfoCallback implements IResponseCallback {
    public abstract void exception(ErrorInfo errorInfo);

    @Override
    public void exception(int code, String message) {
        exception(new ErrorInfo(code, message));
    }
}
