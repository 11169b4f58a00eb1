/*
 * Only afterTextChanged does anything; the other two callbacks are empty.
 */
package com.wellebex.user.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.wellebex.statistic.HsStatisticManager;

/**
 * Reports a statistics event the first time the user types into a field (an empty event id
 * reports nothing).
 */
public class InputWatcher implements TextWatcher {

    private final Context context;
    private final String eventId;
    private boolean reported;

    public InputWatcher(Context context, String eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Once reported is set it stays true, so clearing the field and typing again sends
        // nothing. Empty text, such as after deleting everything, does not count. One watcher
        // shared by two fields reports once for both.
        if (!reported && s.length() > 0 && !TextUtils.isEmpty(eventId)) {
            reported = true;
            HsStatisticManager.getInstance().onEvent(context, eventId);
        }
    }
}
