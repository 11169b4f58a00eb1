package com.drateto.core.request;

import com.drateto.core.response.IResponseCallback;

/** A search callback that also receives the raw body, so it can be kept. */
public abstract class IndexIResponseCallback implements IResponseCallback {
    public abstract void httpData(String body);
}
