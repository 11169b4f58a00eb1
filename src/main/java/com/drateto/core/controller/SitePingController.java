/*
 * Works as a countdown over sites. prepare or prepareWithMarkets sets pending to the number of
 * sites about to be pinged, and each ping call probes every http address of one site. A site
 * counts down exactly once, after all its probes have answered or failed. The finish step runs on
 * whichever thread brings pending to zero or below.
 */
package com.drateto.core.controller;

import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.mitakebus.EntryListBean;
import com.drateto.core.mitakebus.RecordList;
import com.drateto.core.network.Network;
import com.drateto.core.request.PingRequest;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.PingResponse;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tests the http addresses of each market (/v1/service/ping), keeps the answering ones fastest
 * first (tcp addresses stay after them) and, when every site is done, calls the callback; after a
 * server list (prepareWithMarkets) it posts the outcome of the registration (EntryListBean 5).
 */
public class SitePingController {
    public interface PingCallback {
        void onPingFinished();
    }

    private PingCallback callback;
    /**
     * Sites still outstanding, lowered once per site in siteDone.
     */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * Set once any site had an answering http address. prepareWithMarkets clears it; prepare does
     * not.
     */
    private final AtomicBoolean anyAlive = new AtomicBoolean();
    private boolean postRegistration;

    public void setCallback(PingCallback callback) {
        this.callback = callback;
    }

    public void prepare(int count, boolean fromServer) {
        pending.set(count);
        postRegistration = false;
    }

    public void prepareWithMarkets(int count, boolean fromServer, Map<String, String[]> markets) {
        anyAlive.set(false);
        pending.set(count);
        postRegistration = true;
    }

    public void pingSite(SiteFilterBean bean) {
        ping(bean);
    }

    public void pingMarketSite(SiteFilterBean bean) {
        ping(bean);
    }

    private void ping(final SiteFilterBean bean) {
        final List<String> http = new ArrayList<>();
        final List<String> tcp = new ArrayList<>();
        // Null and empty entries are dropped. Addresses starting with tcp are never probed and are
        // only appended after the probed ones.
        for (String ip : bean.ips) {
            if (ip != null && !ip.isEmpty()) (ip.startsWith("tcp") ? tcp : http).add(ip);
        }
        // A site with no http address counts down at once, without touching Network.
        if (http.isEmpty()) {
            siteDone();
            return;
        }
        // Probe answers can arrive on different threads, so results go into a synchronized list;
        // each entry pairs the measured time with the address index.
        final List<long[]> times = Collections.synchronizedList(new ArrayList<long[]>());
        final AtomicInteger left = new AtomicInteger(http.size());
        for (int i = 0; i < http.size(); i++) {
            final int index = i;
            new PingRequest().send(http.get(i), new IResponseInfoCallback() {
                @Override
                public void callback(Response response) {
                    times.add(new long[]{((PingResponse) response).time, index});
                    done();
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    done();
                }

                private void done() {
                    // Every probe but the last returns here. Failed probes count down but add no
                    // time.
                    if (left.decrementAndGet() > 0) return;
                    List<long[]> sorted = new ArrayList<>(times);
                    // Fastest first. Example: times a 80, b failed and c 30 give [c, a], then the
                    // tcp addresses.
                    Collections.sort(sorted, (a, b) -> Long.compare(a[0], b[0]));
                    List<String> ips = new ArrayList<>();
                    for (long[] t : sorted) ips.add(http.get((int) t[1]));
                    if (!ips.isEmpty()) {
                        anyAlive.set(true);
                        ips.addAll(tcp);
                        Network.getInstance().addServerIP(bean.market, ips.toArray(new String[0]));
                    }
                    siteDone();
                }
            });
        }
    }

    private void siteDone() {
        if (pending.decrementAndGet() > 0) return;
        // In this mode success mirrors anyAlive. On failure an ErrorInfo with code -1006 is
        // attached before the result is posted under RegisterRequest.
        if (postRegistration) {
            RegisterResponse r = new RegisterResponse();
            r.sucess = anyAlive.get();
            EntryListBean bean = new EntryListBean(5, r.sucess, r);
            if (!r.sucess) bean.errorInfo = new ErrorInfo(-1006, "未获取到站点信息");
            RecordList.getInstance().post(bean, RegisterRequest.class);
        }
        if (callback != null) callback.onPingFinished();
    }
}
