/*
 * Carries either a context, an action and an intent, or a ClientSession payload, depending on
 * which constructor builds it.
 */
package com.wellebex.common.model;

import android.content.Context;
import android.content.Intent;

/**
 * Intent请求数据类
 */
public class IntentRequest {



    private Context context;

    private String action;

    private Intent intent;


    private ClientSession payload;

    public IntentRequest(Context context, String action, Intent intent) {
        this.context = context;
        this.action = action;
        this.intent = intent;
    }

    /**
     * The other three fields stay null here, and this class declares no getter for the payload.
     */
    public IntentRequest(ClientSession payload){
        this.payload = payload;
    }

    public Context getContext() {
        return context;
    }

    public String getAction() {
        return action;
    }

    public Intent getIntent() {
        return intent;
    }
}
