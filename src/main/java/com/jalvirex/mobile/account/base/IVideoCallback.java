package com.jalvirex.mobile.account.base;

/**
 * Result of a video witness request started by JalvirexVideoPlugin.
 */
public interface IVideoCallback {
    /** The witness finished; result is the JSON the witness side returned. */
    void onSuccess(String result);

    void onError(String msg);
}
