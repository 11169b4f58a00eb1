/*
 * Implements the quote push worker by routing subscription requests and incoming push responses
 * through one single-thread executor, so MacsPushSubscribeRunnable and MacsPushHandlerRunnable
 * never run at the same time. subscribe builds a subscribe runnable from the current config and
 * the shared lasts map. That runnable calls back into subscribeQuotePush, which wraps a channel id
 * and code string in a subscription event. autoListener is installed as the network push listener
 * and turns each pushed event into a handler runnable.
 */
package com.wellebex.quote.macs;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkCallback;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.quote.base.push.IQuotePushHandle;
import com.wellebex.quote.base.push.IQuotePushWorker;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MacsPushWorker implements IQuotePushWorker, IPushSubscriber {

    /**
     * One thread keeps tasks in submission order, so a subscription run finishes before any later
     * push is decoded.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    private IQuotePushHandle pushListener;

    private String showBond = "";

    /**
     * Maps each channel id to the code list last sent on it. Entries are replaced by the subscribe
     * runnables, never copied.
     */
    private Map<String, List<CodeInfo>> lasts = new HashMap<>(4);

    private boolean supportHkMultiLevel;

    /**
     * 行情回调监听
     */
    private NetworkCallback autoListener = new NetworkCallback() {

        @Override
        public void onNetResponse(INetworkEvent event) {
            // The handler field is read when each event arrives, so a handle set later applies to
            // later events only.
            executorService.execute(new MacsPushHandlerRunnable(event, pushListener));
        }
    };

    @Override
    public void setConfig(Bundle bundle) {
        // Both values are copied into each runnable when subscribe is called, so setConfig must
        // come first to take effect.
        showBond = bundle.getString("is_show_bond_pledge_repo");
        supportHkMultiLevel = bundle.getBoolean("is_support_hk_multi_level");
    }

    @Override
    public void setPushHandle(IQuotePushHandle pushListener) {
        this.pushListener = pushListener;
    }

    /**
     * Channel "100" is sent with empty params and a null listener, so the push listener is left in
     * place. lasts is not cleared, so a later unforced subscribe with the same codes sends
     * nothing.
     */
    @Override
    public void cancel() {
        // 取消行情订阅
        subscribeQuotePush("100", "", null);
    }

    @Override
    public void subscribe(Collection<CodeInfo> codeList, boolean isSubscribeTrend) {
        // The runnable gets lasts itself and only touches it on the single executor thread.
        executorService.execute(new MacsPushSubscribeRunnable(this,showBond, supportHkMultiLevel, codeList,
                isSubscribeTrend, lasts,autoListener));
    }

    @Override
    public void subscribeQuotePush(final String functionId, final String params, NetworkCallback linstener) {
        // 定义一个空事件
        INetworkEvent event = EventFactory.createEmpty();
        // Every subscription uses the same subsystem and function id. The channel id and code
        // string travel through setQuoteSubscribe.
        event.setSubSystemNo(109);
        event.setFunctionId(2561);
        event.setQuoteSubscribe(functionId, params);
        // A null listener leaves whatever push listener NetworkClient already holds.
        if (linstener != null) {
            NetworkClient.setPushListener(linstener);
        }
        // The reply is only logged with its return code; nothing is retried or reported back to
        // the caller.
        NetworkClient.sendEventWithListener(event, new NetworkCallback() {

            @Override
            public void onNetResponse(INetworkEvent event) {
                LogUtils2.info(String.format("subscribeQuotePush key:%s  params:%s  return code:%d", functionId,
                        params, event.getReturnCode()));

            }
        });
    }

    /**
     * Does nothing, so a spare worker passed in is ignored.
     */
    @Override
    public void setSpare(IQuotePushWorker otherQuotePush) {
    }
}
