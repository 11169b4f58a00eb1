/*
 * Receives the results of JPush tag, alias and mobile-number operations through one shared
 * instance and writes each as a single info log line; nothing else is done with them.
 */
package com.wellebex.winner.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/** Records the results of the push tag, alias and mobile number operations (by sequence). */
public class EntryListBean {

    private static final String TAG = "JPushOperator";
    private static final EntryListBean INSTANCE = new EntryListBean();

    public static EntryListBean getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tags", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    /**
     * Only the sequence and error code are logged, as in "alias sequence 3 error 0"; the operation
     * word tells the callbacks apart.
     */
    private void log(String operation, JPushMessage message) {
        Log.i(TAG, operation + " sequence " + message.getSequence() + " error " + message.getErrorCode());
    }
}
