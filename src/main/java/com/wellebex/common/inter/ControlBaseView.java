package com.wellebex.common.inter;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * A home-page widget: the home page creates it with its activity and the handler that receives the
 * network answers, adds its view with getView(parent), forwards the page's lifecycle to it and hands
 * every answer to ReceiveData.
 */
public abstract class ControlBaseView {
    protected Activity activity;
    protected Handler mHandler;

    public ControlBaseView(Activity activity, Handler handler) {
        this.activity = activity;
        this.mHandler = handler;
    }

    public void OnCreate() {
    }

    public void OnResume() {
    }

    public void OnPause() {
    }

    /** Builds the widget's view and adds it to root. */
    public abstract void getView(ViewGroup root);

    /** An answer that arrived on the page's handler; each widget picks the ones it asked for. */
    public void ReceiveData(INetworkEvent event) {
    }

    /** The quote server's current time (ms), for widgets that show time-dependent data. */
    public void onTimeResponse(long time) {
    }

    /** The skin changed; the page re-skins the view tree itself afterwards. */
    public void skinChanged() {
    }
}
