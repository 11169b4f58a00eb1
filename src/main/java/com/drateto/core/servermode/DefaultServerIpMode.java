/*
 * Picks server IPs by pinging candidate sites on the client, first from locally configured markets
 * and then from the server's list. shouldRequestIps, onServerIpSuccess and the shared ipCallback
 * coordinate through the requested and running flags. The first call starts a local ping round,
 * and a server response during that round sets running. When a round finishes, the callback either
 * starts a second round from XmlModel's server-IP data or resets requested so the next cycle can
 * begin. changeServerIp and changeTcpServerIp prune a failed IP from Network's server map under
 * the Network.class lock, falling back to a "httpfail" type change when no alternative remains.
 */
package com.drateto.core.servermode;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.bean.SiteFilterBean;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.controller.SitePingController;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.EntryListBean;
import com.drateto.core.mitakebus.RecordList;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.RegisterResponse;
import com.drateto.core.util.DratetoPingSet;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在客户端ping站点的处理模式
 */
public class DefaultServerIpMode implements ServerIpMode {

    /**
     * True from the first shouldRequestIps or onServerIpSuccess until a ping round finishes with
     * running unset; onServerIpSuccess and ipCallback touch it under this object's monitor,
     * shouldRequestIps without it.
     */
    private boolean requested;
    /**
     * Set when a server response arrives while requested is already true; ipCallback consumes it
     * to start one follow-up ping round.
     */
    private boolean running;

    private String logTag = DefaultServerIpMode.class.getSimpleName();

    @Override
    public String getVersion() {
        return "v2";
    }

    @Override
    public String getAlternateVersion() {
        return "v1";
    }

    @Override
    public boolean shouldRequestIps() {
        // Keeps the old value so that only the call that flips requested from false to true
        // returns true; later calls return false until ipCallback resets it.
        boolean r = requested;
        // The flag is set before the local pings start because requestLocalIps may finish at once:
        // with no changed markets it calls ipCallback directly, which (running being false) sets
        // requested back to false while this call still returns true.
        if (!requested) {
            // 如果处于未请求状态,则置为请求状态
            markRequested();

            // 本地临时补一份站点
            requestLocalIps();
        }

        return !r;
    }

    private void markRequested() {
        requested = true;
    }

    /**
     * 用本地配置的站点补一份待测站点
     */
    private void requestLocalIps() {
        // Only markets listed in changgServerType are pinged here; with an empty map the round is
        // reported finished immediately, so the requested/running cycle still advances.
        ConcurrentHashMap<String, String> changeMap = Network.getInstance().changgServerType;
        if (changeMap.isEmpty()) {
            ipCallback.onPingFinished();
            return;
        }

        String all = XmlModel.getInstance().getAllServerIp();
        DratetoPingSet set = new DratetoPingSet();
        addMarketIps(all, set, changeMap);

        if (set.isEmpty()) {
            ipCallback.onPingFinished();
        } else {
            SitePingController controller = new SitePingController();
            controller.setCallback(ipCallback);
            // prepare receives the set size before any ping starts; the false flag differs from
            // the true passed for server-supplied sites in dispatchIps.
            controller.prepare(set.size(), false);
            for (SiteFilterBean bean : set) {
                controller.pingSite(bean);
            }
        }
    }

    /**
     * Skips entries whose value is null or empty and removes every "tcp" from a key before lookup,
     * so "tcpabc" and "abc" both look up and are stored as "abc".
     */
    private void addMarketIps(String all, DratetoPingSet set, ConcurrentHashMap<String, String> changeMap) {
        if (changeMap == null || changeMap.isEmpty()) return;
        for (Map.Entry<String, String> entry : changeMap.entrySet()) {

            if (entry.getValue() == null || entry.getValue().equals("")) continue;
            String market = entry.getKey();
            if (market.contains("tcp")) {
                market = market.replace("tcp", "");
            }

            String[] ips = Network.getInstance().getIPByMarket(market, all);

            // A market with no IPs in the string is left out of the set rather than added empty.
            if (ips != null && ips.length > 0) {
                set.add(market, ips);
            }

            // Wrapped so that an exception while building the log line does not end the loop over
            // markets.
            try {
                L.i(logTag, "GetServerIpController:initLevel: [ips, map, size, infoLevelStatusMap]=" + changeMap.size() + " "
                        + entry.getValue() + "  " + entry.getKey() + "  " + AppInfo.getInfoLevel());
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
    }

    /**
     * Completion handler shared by the rounds started in requestLocalIps and dispatchIps;
     * requestServerIps and parseQuoteIps ping markets without it.
     */
    private SitePingController.PingCallback ipCallback = new SitePingController.PingCallback() {
        @Override
        public void onPingFinished() {
            boolean pending;
            // The check and update happen under the same monitor onServerIpSuccess locks, so a
            // response cannot set running between the read and the clear.
            synchronized (DefaultServerIpMode.this) {
                pending = isRunning();
                if (pending) {
                    clearRunning();
                } else {
                    // No response arrived during the round: resetting lets the next
                    // shouldRequestIps or onServerIpSuccess start a new cycle.
                    requested = false;
                }
            }
            if (pending) {
                // The follow-up round reads server IPs from XmlModel, not from the response that
                // set running; when it finishes, this callback runs again with running now false
                // and resets requested.
                String all = XmlModel.getInstance().getAllServerIp();
                dispatchIps(all);
            }
        }
    };

    /**
     * Drops queued work in ThreadPoolManager only; requested and running are left as they are.
     */
    @Override
    public void clearRequests() {
        // 停掉全部请求
        ThreadPoolManager.clearQueue();
    }

    private synchronized boolean isRunning() {
        return running;
    }

    private synchronized boolean setRunning() {
        // Returns the assigned value, so this always returns true and clearRunning always false;
        // the callers ignore it.
        return running = true;
    }

    private synchronized boolean clearRunning() {
        return running = false;
    }

    @Override
    public void removeRequest(Runnable r) {
        ThreadPoolManager.removeQueue(r);
    }

    @Override
    public void executeRequest(Runnable r) {
        ThreadPoolManager.execute(r);
    }

    @Override
    public void onSessionReset() {
        // 不改变
    }

    /**
     * Restores the server IPs from a register response and pings them per market; an empty result
     * reaches RegisterRequest subscribers as a failed RegisterResponse with error code -1006.
     */
    @Override
    public void requestServerIps(String response) {
        DratetoPingSet set = Network.getInstance().restoreAllServerIPWithReturn(response, true);
        if (set.isEmpty()) {
            // 有返回但是没有ip,通知注册失败
            RegisterResponse response1 = new RegisterResponse();
            response1.sucess = false;
            ErrorInfo info = new ErrorInfo();
            info.setErr_code(-1006)
                    .setMessage("未获取到站点信息");
            EntryListBean bean = new EntryListBean(5, false, response1);
            bean.errorInfo = info;
            RecordList.getInstance().post(bean, RegisterRequest.class);
        } else {
            SitePingController controller = new SitePingController();
            // These market pings get no ipCallback, so they leave the requested/running flags
            // untouched.
            controller.prepareWithMarkets(set.size(), true, set.getMarketMap());
            for (SiteFilterBean bean: set) {
                controller.pingMarketSite(bean);
            }
        }
    }

    @Override
    public void onServerIpSuccess(String responesRawData, String lockString) {
        L.i("DefaultMode", "sendServerIpSuccess= " + responesRawData + " " + lockString + " " + requested);
        boolean first;
        // The first response since the last reset pings its own data right away; one arriving
        // while requested is set only marks running and leaves the next round to ipCallback.
        synchronized (this) {
            first = !requested;
            if (requested) {
                // 已请求过,只标记运行中
                setRunning();
            } else {
                // 第一次记录等待标志,并且启动测IP
                markRequested();
            }
        }
        if (first) {
            dispatchIps(responesRawData);
        }
    }

    // 对服务器返回的站点测速
    private void dispatchIps(String responesRawData) {
        DratetoPingSet set = Network.getInstance().restoreAllServerIPWithReturn(responesRawData, true);

        // An empty set reports completion immediately, so the flags are reset or a pending round
        // is started just as after real pings.
        if (set.isEmpty()) {
            // 没有站点,直接回调
            ipCallback.onPingFinished();
        } else {
            SitePingController controller = new SitePingController();
            controller.setCallback(ipCallback);
            controller.prepare(set.size(), true);
            for (SiteFilterBean bean : set) {
                controller.pingSite(bean);
            }
        }
    }

    /**
     * A failure leaves requested and running unchanged and does not notify lockString.
     */
    @Override
    public void onServerIpFailure(String reason, String lockString) {
        // no action
    }

    @Override
    public String getRequestApi() {
        return "/service/getAppServerIP";
    }

    @Override
    public void changeTcpServerIp(String type, String ipdata) {
        // The Network.class monitor serializes this with changeServerIp while the server map is
        // read and rewritten.
        synchronized (Network.class) {
            try {
                L.e(logTag, "Network:changeTCPServerIP: [type, changedIp]= " + type + " " + ipdata);
                // Normalizes the type: "INDEX" is removed and any "l2" dropped and re-appended, so
                // "abcINDEX" and "abcINDEXl2" both become "abcl2"; "OPTION" is simply removed.
                if (type.contains("INDEX")) {
                    type = type.replace("INDEX", "");
                    type = type.replace("l2", "");
                    type += "l2";
                } else if (type.contains("OPTION")) {
                    type = type.replace("OPTION", "");
                }
                String[] ips = Network.getInstance().server.get(type);

                // A level-2 type with stored IPs: a single IP must equal ipdata exactly or the
                // method returns unchanged; with several IPs, ipdata is removed through
                // removeFailIp.
                if (type.contains("l2") && ips != null && ips.length > 0) {

                    L.i(logTag, "Network: changeTCPServerIP: [quotetcpIps111]= " + type + " " + ipdata);

                    if (ips.length == 1) {
                        if (ips[0].equals(ipdata)) {
                            // The last level-2 IP failed, so both the type's entry and its name
                            // without "tcp" are emptied before the type switches to "httpfail".
                            Network.getInstance().server.put(type, new String[]{});
                            String plainType = type.replace("tcp", "");
                            Network.getInstance().server.put(plainType, new String[]{});
                            Network.getInstance().changeServerTypeOrLevel(type, "httpfail");
                        } else return;

                    } else {
                        String[] nd = Network.getInstance().removeFailIp(ipdata, ips);
                        Network.getInstance().server.put(type, nd);
                    }
                } else {
                    // Other cases fall back to the level-1 name and its own list; unlike the
                    // level-2 branch, a single IP matches when ipdata merely contains it.
                    if (type.contains("l2")) {
                        type = type.replace("l2", "");
                    }
                    ips = Network.getInstance().server.get(type);
                    // No level-1 IPs are left to remove, so the type goes straight to "httpfail".
                    if (ips == null || ips.length == 0) {
                        Network.getInstance().changeServerTypeOrLevel(type, "httpfail");
                    }else {
                        if (ips.length == 1) {
                            if (ipdata.contains(ips[0])) {
                                Network.getInstance().changeServerTypeOrLevel(type, "httpfail");
                            } else {
                                L.i(logTag, "Network:changeTCPServerIP: [ttttttt]=" + type + " " + ipdata + " 00= " + ips[0]);
                            }
                        } else {
                            String[] nd = Network.getInstance().removeFailIp(ipdata, ips);
                            Network.getInstance().server.put(type, nd);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a NullPointerException from a null type, is only logged.
                L.printStackTrace(e);
            }
        }
    }

    @Override
    public void changeServerIp(String type, String ipdata) {
        synchronized (Network.class) {
            try {
                // Unlike changeTcpServerIp, an INDEX type keeps any existing "l2" before another
                // is appended, so "abcINDEXl2" becomes "abcl2l2".
                if (type.contains("INDEX")) {
                    type = type.replace("INDEX", "");
                    type += "l2";
                } else if (type.contains("OPTION")) {
                    type = type.replace("OPTION", "");
                }
                String[] ips = Network.getInstance().server.get(type);

                // Arrays.asList throws on a null array, so the log is guarded to let a missing
                // entry reach the checks below.
                try {
                    L.i(logTag, "Network:changeServerIP: [ttttt]=" + Arrays.asList(ips));
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
                if (type.contains("l2") && ips != null && ips.length > 0) {

                    if (ips.length == 1) {
                        if (ipdata.contains(ips[0])) {
                            // Empties the type and its "tcp"-prefixed twin, e.g. "abcl2" and
                            // "tcpabcl2", before switching to "httpfail".
                            Network.getInstance().server.put(type, new String[]{});
                            Network.getInstance().server.put("tcp" + type, new String[]{});
                            Network.getInstance().changeServerTypeOrLevel(type, "httpfail");
                        } else {
                            // 两者不一致,不进行换IP操作(不是同一次连接)
                            try {
                                L.i(logTag, "Network:changeServerIP: [type, ipdata, httpData]=" + type + " " + ipdata + " 00= " + ips[0]);
                            } catch (Exception e) {
                                L.printStackTrace(e);
                            }
                            return;
                        }
                    } else {
                        String[] nd = Network.getInstance().removeFailIp(ipdata, ips);
                        Network.getInstance().server.put(type, nd);
                    }
                } else {
                    // Only an "l2" type is looked up again under its level-1 name; a plain type
                    // reuses the list fetched above.
                    if (type.contains("l2")) {
                        type = type.replace("l2", "");
                        ips = Network.getInstance().server.get(type);
                    }
                    if (ips != null && ips.length > 0) {

                        if (ips.length == 1) {
                            if (ipdata.contains(ips[0])) {
                                L.i(logTag, "Network:changeServerIP: [defaultttt6666]=" + type);
                                Network.getInstance().changeServerTypeOrLevel(type, "httpfail");
                            } else {
                                L.i(logTag, "Network:changeServerIP: [type, ipdata, httpData]=" + type + " " + ipdata + " 00= " + ips[0]);
                                return;
                            }
                        } else {
                            String[] nd = Network.getInstance().removeFailIp(ipdata, ips);
                            Network.getInstance().server.put(type, nd);
                        }

                    } else {
                        Network.getInstance().changeServerTypeOrLevel(type, "httpfail");
                    }
                }

                // Reached after any pruning or type change; the mismatch cases return earlier and
                // skip this log.
                L.i(logTag, "Network:changeServerIP: [type, ipdata, httpData]=" + type + " " + ipdata);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
    }

    /**
     * Reads "quote" (or, in development builds, the built-in Network.quoteJson) as market names
     * mapped to arrays of objects holding an "ip" field, stores the IPs with Network and pings
     * every market except "auth".
     */
    @Override
    public void parseQuoteIps(JSONObject jsonObject) throws JSONException {
        JSONObject q;
        if (AppInfo.isDevVerison) {
            // 开发者模式下使用内置的站点配置
            q = new JSONObject(Network.quoteJson);
        } else {
            q = jsonObject.getJSONObject("quote");
        }

        DratetoPingSet pingSet = new DratetoPingSet();
        Iterator<String> keys = q.keys();
        while (keys.hasNext()) {
            String type = keys.next();
            if (TextUtils.isEmpty(type)) continue;
            JSONArray ipArr = q.getJSONArray(type);
            String[] ips = new String[ipArr.length()];
            for (int i = 0; i < ipArr.length(); i++) {
                JSONObject temp = ipArr.getJSONObject(i);
                // A missing "ip" field becomes an empty string, so the array keeps the JSON
                // array's length.
                String e = temp.optString("ip", "");
                ips[i] = e;
            }
            // Auth IPs are stored separately and never added to the ping set.
            if (type.equals("auth")) {
                Network.getInstance().addAuthServerIP(ips);
            } else {
                Network.getInstance().addServerIP(type, ips);
                pingSet.add(type, ips);
            }
        }
        // An empty ping set, e.g. when "auth" is the only key, is posted to RegisterRequest as a
        // failure with a message.
        if (pingSet.isEmpty()) {
            // 没有解析出站点
            EntryListBean entryListBean = new EntryListBean(5, false, "auth返回站点为空");
            RecordList.getInstance().post(entryListBean, RegisterRequest.class);
        } else {
            SitePingController controller = new SitePingController();
            // These market pings pass false where requestServerIps passes true, and run without
            // ipCallback.
            controller.prepareWithMarkets(pingSet.size(), false, pingSet.getMarketMap());
            for (SiteFilterBean bean: pingSet) {
                controller.pingMarketSite(bean);
            }
        }
    }
}
