/*
 * Process-wide access point that lazily creates one HttpWorker, hands requests to it, and returns
 * each request's counter id.
 */
package com.wellebex.common.network;

import com.wellebex.common.network.center.HttpNetworkListener;
import com.wellebex.common.network.center.HttpRequest;
import com.wellebex.common.network.center.HttpWorker;

/**
 * 网络请求管理类
 *
 */
public class NetworkManager2 {

    private static NetworkManager2 instance;

    private HttpWorker center;

    private static Object lock = new Object();

    /**
     * Double-checked creation under the shared lock, so concurrent first callers get one instance.
     */
    public static NetworkManager2 getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetworkManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Guarded by the same lock, so the worker is created once even when first requests race.
     * request calls this each time, so no separate setup call is needed.
     */
    public void ensureCenter() {
        if (center == null) {
            synchronized (lock) {
                if (center == null) {
                    center = new HttpWorker();
                }
            }
        }
    }


    public int request(HttpRequest request, HttpNetworkListener listener) {

        ensureCenter();
        if (center != null) {
            center.enqueue(request.getRequest(),listener);

            // The id is read from the request's counter after enqueueing, and -1 is returned only
            // when no worker exists.
            return request.getRequest().getCounter().getId();
        }
        return -1;
    }

}
