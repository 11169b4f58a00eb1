package com.jalvirex.mobile.account.base;

import android.content.Context;

/**
 * Every registered listener is asked. The timeout counts as handled if any returns true.
 */
public interface TKOpenLoginStateListener {
    /**
     * Login session is timeout
     *
     * @param context
     * @param jsonParams
     * @return return true if has already disposed this error, otherwise return false;
     */
    public boolean onLoginTimeout(Context context, String jsonParams);
}
