/*
 * Chooses server IPs without pinging on the client: IP lists from the server are stored as given,
 * and each market's info level is derived from which of its lists are non-empty. Requests for this
 * mode's own API path run on ServerIpThreadPool, all others on ThreadPoolManager. When a market's
 * last IP fails, changeServerIp and changeTcpServerIp post a lock string to GetServerIpController
 * and wait on it while holding the Network.class monitor. onServerIpSuccess and onServerIpFailure
 * wake such waiters through the lockString they receive. requestServerIps and parseQuoteIps pass
 * the IP data through onServerIpSuccess before posting their readiness events on RecordList.
 */
package com.drateto.core.servermode;

import android.text.TextUtils;

import com.drateto.core.controller.GetServerIpController;
import com.drateto.core.controller.ServerIpReadyController;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.EntryListBean;
import com.drateto.core.mitakebus.DratetoEvent;
import com.drateto.core.mitakebus.RecordList;
import com.drateto.core.network.DratetoHttpGet;
import com.drateto.core.network.Network;
import com.drateto.core.network.NetworkManager;
import com.drateto.core.network.ServerIpThreadPool;
import com.drateto.core.network.TCPManager;
import com.drateto.core.network.ThreadPoolManager;
import com.drateto.core.request.RegisterRequest;
import com.drateto.core.response.RegisterResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoPingServerIpMode implements ServerIpMode {

    @Override
    public String getVersion() {
        return "v2";
    }

    @Override
    public String getAlternateVersion() {
        return "v2";
    }

    @Override
    public boolean shouldRequestIps() {
        // Always true, so every caller may issue a server-IP request; no requested flag is kept.
        return true;
    }

    @Override
    public void clearRequests() {
        // Clears both pools, because executeRequest sends server-IP requests to
        // ServerIpThreadPool.
        ServerIpThreadPool.clear();
        ThreadPoolManager.clearQueue();
    }

    @Override
    public void removeRequest(Runnable r) {
        // Must mirror executeRequest: a DratetoHttpGet for "/getAppServerIP", the path
        // getRequestApi returns, was queued on ServerIpThreadPool and is removed there.
        if (r instanceof DratetoHttpGet) {
            DratetoHttpGet request = (DratetoHttpGet) r;
            if ("/getAppServerIP".equals(request.getDratetoHttpParams().api)) {
                ServerIpThreadPool.remove(r);
            } else {
                ThreadPoolManager.removeQueue(r);
            }
        } else {
            ThreadPoolManager.removeQueue(r);
        }
    }

    @Override
    public void executeRequest(Runnable r) {
        if (r instanceof DratetoHttpGet) {
            DratetoHttpGet request = (DratetoHttpGet) r;
            // The api must equal the path exactly, leading slash included, for the request to get
            // the separate pool.
            if ("/getAppServerIP".equals(request.getDratetoHttpParams().api)) {
                ServerIpThreadPool.execute(r);
            } else {
                ThreadPoolManager.execute(r);
            }
        } else {
            ThreadPoolManager.execute(r);
        }
    }

    @Override
    public void onSessionReset() {
        // The controller singleton is obtained before the empty-string post; the returned instance
        // is not used.
        GetServerIpController.getInstance();
        RecordList.getInstance().post("", GetServerIpController.class);
    }

    @Override
    public void requestServerIps(String response) {
        // A null lock skips the notify step in onServerIpSuccess.
        onServerIpSuccess(response, null);

        // Registration is reported as successful whether or not any info level was updated, then
        // GetServerIpController receives a success event.
        RegisterResponse r = new RegisterResponse();
        r.sucess = true;
        RecordList.getInstance().post(new EntryListBean(5, true, r), RegisterRequest.class);

        GetServerIpController.getInstance();
        RecordList.getInstance().post(new DratetoEvent(5, true), GetServerIpController.class);
    }

    @Override
    public String getRequestApi() {
        return "/getAppServerIP";
    }

    @Override
    public void onServerIpSuccess(String responesRawData, String lockString) {
        // Becomes true if any SetInfoLevelStatusMap call returns true; only then is TCPManager
        // notified.
        boolean isGetInfoLevelOk = false;
        HashMap<String, String[]> map = null;
        try {
            map = Network.getInstance().getAllMarketIP(responesRawData);
            for (Map.Entry<String, String[]> entry : map.entrySet()) {
                boolean isInfo = false;
                String type = entry.getKey();
                String[] data = entry.getValue();
                // A type for which isAblePing is false gets no level update.
                if (Network.getInstance().isAblePing(type)) {
                    // Each level is set on the base name from both the base and "l2" lists, so
                    // either key gives the same result: for {"x": [a], "xl2": []} both visits set
                    // "x" to level1, a non-empty "xl2" gives level2, and two empty lists give
                    // none.
                    if (type.contains("l2")) {
                        if (data == null || data.length == 0) {
                            String tempType = type.replace("l2", "");
                            String[] tempL1 = map.get(tempType);
                            if (tempL1 != null && tempL1.length > 0) {
                                isInfo = NetworkManager.getInstance().SetInfoLevelStatusMap(tempType, "level1");
                            } else {
                                isInfo = NetworkManager.getInstance().SetInfoLevelStatusMap(tempType, "none");
                            }
                        } else {
                            isInfo = NetworkManager.getInstance().SetInfoLevelStatusMap(type.replace("l2", ""), "level2");
                        }
                    } else {
                        String[] mL2 = map.get(type + "l2");
                        if (mL2 != null && mL2.length > 0) {
                            isInfo = NetworkManager.getInstance().SetInfoLevelStatusMap(type, "level2");
                        } else if (data != null && data.length != 0) {
                            isInfo = NetworkManager.getInstance().SetInfoLevelStatusMap(type, "level1");
                        } else {
                            isInfo = NetworkManager.getInstance().SetInfoLevelStatusMap(type, "none");
                        }
                    }
                }
                // 采取一个标记位，如果更新都失败了，就不抛消息
                if (isInfo) {
                    isGetInfoLevelOk = true;
                }
            }
        } catch (Exception e) {
            // A failure such as a null map is only logged; levels already set still count toward
            // the flag, and the lock below is still notified.
            L.printStackTrace(e);
        }
        if (isGetInfoLevelOk) {
            RecordList.getInstance().post(new DratetoEvent(6, ""), TCPManager.class);
        }
        // notifyAll wakes only threads waiting on this same String instance, so a lock rebuilt
        // with equal text would wake no one.
        if (!TextUtils.isEmpty(lockString)) {
            synchronized (lockString) {
                lockString.notifyAll();
            }
        }
    }

    @Override
    public void onServerIpFailure(String reason, String lockString) {
        if (!TextUtils.isEmpty(lockString)) {
            // Failure also notifies the lock, so a thread blocked in a change method waiting on
            // this instance resumes whether or not new IPs arrived.
            synchronized (lockString) {
                lockString.notifyAll();
            }
        }
    }

    @Override
    public void changeTcpServerIp(String type, String ipdata) {
        synchronized (Network.class) {
            try {
                // Same normalization as in the ping mode: "abcINDEX" or "abcINDEXl2" becomes
                // "abcl2", and "OPTION" is removed.
                if (type.contains("INDEX")) {
                    type = type.replace("INDEX", "");
                    type = type.replace("l2", "");
                    type += "l2";
                } else if (type.contains("OPTION")) {
                    type = type.replace("OPTION", "");
                }
                String[] ips = Network.getInstance().server.get(type);
                if (type.contains("l2") && ips != null && ips.length > 0) {
                    if (ips.length == 1) {
                        // Only an exact match of the last level-2 IP triggers a refresh; a
                        // different ipdata returns unchanged.
                        if (ips[0].equals(ipdata)) {
                            // The lock is a new String built from type and ipdata; it is posted to
                            // GetServerIpController and then waited on, so the refresh must notify
                            // this very object.
                            String lock = type + ipdata;
                            synchronized (lock) {
                                RecordList.getInstance().post(lock, GetServerIpController.class);
                                // wait releases only lock's monitor; Network.class stays held, so
                                // any code synchronizing on it, including both classes' change
                                // methods, blocks until the wait ends. An InterruptedException
                                // lands in the catch below.
                                lock.wait();
                            }
                        } else return;
                    } else {
                        String[] nd = Network.getInstance().removeFailIp(ipdata, ips);
                        Network.getInstance().server.put(type, nd);
                    }
                } else {
                    if (type.contains("l2")) {
                        type = type.replace("l2", "");
                    }
                    ips = Network.getInstance().server.get(type);

                    // Without level-1 IPs the type switches to "httpfail" directly, without
                    // posting a lock or waiting.
                    if (ips == null || ips.length == 0) {
                        Network.getInstance().changeServerTypeOrLevel(type, "httpfail");
                    } else {
                        if (ips.length == 1) {
                            // Here a single IP matches when ipdata contains it, not only on exact
                            // equality.
                            if (ipdata.contains(ips[0])) {
                                String lock = type + ipdata;
                                synchronized (lock) {
                                    RecordList.getInstance().post(lock, GetServerIpController.class);
                                    lock.wait();
                                }
                            } else {
                                L.i("NoPingMode", "changeTcpIp: [ttttttt]=" + type + " " + ipdata + " 00= " + ips[0]);
                            }
                        } else {
                            String[] nd = Network.getInstance().removeFailIp(ipdata, ips);
                            Network.getInstance().server.put(type, nd);
                        }
                    }
                }
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
    }

    @Override
    public void changeServerIp(String type, String ipdata) {
        synchronized (Network.class) {
            try {
                // Unlike changeTcpServerIp, an INDEX type keeps any existing "l2", so "abcINDEXl2"
                // becomes "abcl2l2".
                if (type.contains("INDEX")) {
                    type = type.replace("INDEX", "");
                    type += "l2";
                } else if (type.contains("OPTION")) {
                    type = type.replace("OPTION", "");
                }
                String[] ips = Network.getInstance().server.get(type);
                // Guarded because Arrays.asList throws on a null array.
                try {
                    L.i("NoPingMode", "changeServerIP: [ttttt]=" + Arrays.asList(ips));
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
                if (type.contains("l2") && ips != null && ips.length > 0) {
                    L.i("NoPingMode", "changeServerIP: [lll222222]=" + type + " " + ipdata);
                    if (ips.length == 1) {
                        // The last level-2 IP failed: instead of marking "httpfail", fresh IPs are
                        // requested and the thread blocks until notified.
                        if (ipdata.contains(ips[0])) {
                            String lock = type + ipdata;
                            L.i("NoPingMode", "changeHttpIp_lock= " + lock);
                            synchronized (lock) {
                                RecordList.getInstance().post(lock, GetServerIpController.class);
                                L.e("NoPingMode", "changeHttpIp000000= ");
                                lock.wait();
                            }
                        } else {
                            try {
                                L.i("NoPingMode", "changeServerIP: [lllrrrrr]=" + type + " " + ipdata + " 00= " + ips[0]);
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
                    // Only an "l2" type is looked up again under its base name; other types keep
                    // the list fetched above.
                    if (type.contains("l2")) {
                        type = type.replace("l2", "");
                        ips = Network.getInstance().server.get(type);
                    }
                    L.i("NoPingMode", "changeServerIP: [lll111111]=" + type + " " + ipdata);
                    if (ips != null && ips.length > 0) {
                        if (ips.length == 1) {
                            if (ipdata.contains(ips[0])) {
                                L.i("NoPingMode", "changeServerIP: [defaultttt6666]=" + type);
                                String lock = type + ipdata;
                                synchronized (lock) {
                                    RecordList.getInstance().post(lock, GetServerIpController.class);
                                    lock.wait();
                                }
                            } else {
                                L.i("NoPingMode", "changeServerIP: [lll111111]=" + type + " " + ipdata + " 00= " + ips[0]);
                                return;
                            }
                        } else {
                            String[] nd = Network.getInstance().removeFailIp(ipdata, ips);
                            Network.getInstance().server.put(type, nd);
                        }
                    } else {
                        // No IPs at all: fall back to "httpfail" without waiting.
                        Network.getInstance().changeServerTypeOrLevel(type, "httpfail");
                    }
                }
                L.i("NoPingMode", "changeServerIP: [type, ipdata, httpData]=" + type + " " + ipdata);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
    }

    @Override
    public void parseQuoteIps(JSONObject responeJson) throws JSONException {
        // Always reads "quote" from the response; there is no development-build fallback here.
        JSONObject q = responeJson.getJSONObject("quote");
        Iterator<String> keys = q.keys();
        while (keys.hasNext()) {
            String type = keys.next();
            if (TextUtils.isEmpty(type)) continue;
            JSONArray ipArr = q.getJSONArray(type);
            String[] ips = new String[ipArr.length()];
            for (int i = 0; i < ipArr.length(); i++) {
                JSONObject temp = ipArr.getJSONObject(i);
                // A missing "ip" field becomes an empty string, keeping indexes aligned with the
                // JSON array.
                String e = temp.optString("ip", "");
                ips[i] = e;
            }
            // randomIp is applied to every list, auth included, before it is stored.
            Network.getInstance().randomIp(ips);
            if (type.equals("auth")) {
                Network.getInstance().addAuthServerIP(ips);
            } else {
                Network.getInstance().addServerIP(type, ips);
            }
        }

        // The stored IPs are read back as one string and passed to onServerIpSuccess with an empty
        // lock, so levels are updated but no waiter is notified.
        String allIP = Network.getInstance().getAllServerIP();
        onServerIpSuccess(allIP, "");
        // Only after that is ServerIpReadyController told the IPs are ready.
        EntryListBean entryListBean = new EntryListBean(0, true);
        RecordList.getInstance().post(entryListBean, ServerIpReadyController.class);
    }
}
