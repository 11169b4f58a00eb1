/*
 * Base for widgets placed in a list: it inflates the subclass's layout into itself and passes
 * network events posted to its handler to handlePacket. The lifecycle, skin and timer hooks do
 * nothing by default.
 */
package com.wellebex.quote.market.tabpages.tabwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.network.NetworkEventHandler;

/***
 * 在列表里面引入的widget的基类
 */
@Keep
public abstract class WidgetInterface extends LinearLayout {
    protected Handler mHandler = new NetworkEventHandler() {

        @Override
        public void errorResult() {
        }

        @Override
        public void hsHandleMessage(Message msg) {
            // Each message's obj is cast to INetworkEvent, so senders must post that type.
            INetworkEvent data = (INetworkEvent) msg.obj;
            handlePacket(data);
        }
    };
    protected Context mContext;

    public WidgetInterface(Context context) {
        super(context);
        mContext = context;
        // getLayoutId runs from this superclass constructor, before any subclass field
        // initialisers, so it must return a value that needs no subclass state.
        inflate(mContext, getLayoutId(), this);
    }

    public void onStop() {
        // A null token makes Handler drop every pending message and callback, so packets queued
        // before stopping are never handled.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 返回子视图的layout
     */
    protected abstract int getLayoutId();

    /***
     * 用于网络传输数据的回调
     */
    protected void handlePacket(INetworkEvent data) {
    }

    public void onResume() {
    }

    /**
     * 用于更新皮肤
     */
    public void skinChanged() {
    }

    /**
     * 定时器的任务
     */
    public void timerTask() {

    }

}
