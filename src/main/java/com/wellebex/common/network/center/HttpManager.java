/*
 * Process-wide entry point that hands requests to one lazily created HttpWorker. getInstance and
 * ensureWorker both use double-checked locking on the same lock object. send returns the id from
 * the request's RequestSequence, which a caller can match against HttpResponse2.getId.
 */
package com.wellebex.common.network.center;

public class HttpManager {
    private static HttpManager instance;

    private static Object lock = new Object();

    private HttpWorker worker;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }

        return instance;
    }

    public void ensureWorker() {
        if (worker == null) {
            synchronized (lock) {
                if (worker == null) {
                    worker = new HttpWorker();
                }
            }
        }
    }

    public int send(HttpRequest interfaceTask, HttpNetworkListener listener) {
        ensureWorker();

        if (worker != null) {
            worker.enqueue(interfaceTask.getRequest(), listener);
            // The id was assigned when the request object was created, not when it was queued.
            return interfaceTask.getRequest().getCounter().getId();
        }

        // -1 is returned only if the worker could not be created.
        return -1;
    }
}
