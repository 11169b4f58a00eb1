package com.drateto.core.network;

import android.content.Context;

import com.drateto.core.model.XmlModel;
import com.drateto.core.servermode.DefaultServerIpMode;
import com.drateto.core.servermode.ServerIpMode;
import com.drateto.core.util.DratetoPingSet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server table of the quote client. server[market] holds the http addresses of a market and
 * server["tcp" + market] its push addresses, as the getAppServerIP answer lists them:
 * {"ver":..,"quote":{"sh":[{"ip":"http://h:p"},{"ip":"tcp://h:p"}],...}}. changgServerType keeps
 * the state of each market ("level1", "level2", "httpfail", ...).
 */
public class Network {
    public static Context context;
    /** Built-in server list used in developer mode. */
    public static String quoteJson = "{}";
    private static final Network INSTANCE = new Network();

    public final ConcurrentHashMap<String, String[]> server = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> changgServerType = new ConcurrentHashMap<>();
    private volatile String[] authServer = new String[0];
    private volatile ServerIpMode serverIpMode = new DefaultServerIpMode();

    public static Network getInstance() {
        return INSTANCE;
    }

    public void setServerIpMode(ServerIpMode mode) {
        serverIpMode = mode;
    }

    public ServerIpMode getServerIpMode() {
        return serverIpMode;
    }

    /** First address of the type, "" when there is none. */
    public String getServerIP(String type) {
        String[] ips = type == null ? null : server.get(type);
        return ips == null || ips.length == 0 ? "" : ips[0];
    }

    /** Address of the type with the api version appended ("auth" is the registration host). */
    public String getServerIP(String type, String version) {
        String ip = "auth".equals(type) ? getAuthServerIP() : getServerIP(type);
        return ip.isEmpty() ? ip : ip + "/" + version;
    }

    public String getAuthServerIP() {
        String[] ips = authServer;
        return ips.length == 0 ? "" : ips[0];
    }

    public void addAuthServerIP(String[] ips) {
        authServer = ips == null ? new String[0] : ips;
    }

    /** Stores a market's addresses: tcp:// ones under "tcp" + type, the others under type. */
    public void addServerIP(String type, String[] ips) {
        List<String> tcp = new ArrayList<>();
        List<String> http = new ArrayList<>();
        for (String ip : ips) {
            if (ip == null || ip.isEmpty()) continue;
            (ip.contains("tcp") ? tcp : http).add(ip);
        }
        server.put(type, http.toArray(new String[0]));
        server.put("tcp" + type, tcp.toArray(new String[0]));
        if (!changgServerType.containsKey(type)) {
            changgServerType.put(type, type.endsWith("l2") ? "level2" : "level1");
        }
    }

    /** The raw server list, as saved. */
    public String getAllServerIP() {
        String all = XmlModel.getInstance().getAllServerIp();
        return all == null ? "" : all;
    }

    /** Addresses of one market in a server list answer (or its "quote" object). */
    public String[] getIPByMarket(String market, String all) {
        String[] ips = getAllMarketIP(all).get(market);
        return ips == null ? new String[0] : ips;
    }

    public HashMap<String, String[]> getAllMarketIP(String all) {
        HashMap<String, String[]> map = new HashMap<>();
        try {
            JSONObject o = new JSONObject(all);
            JSONObject q = o.has("quote") ? o.getJSONObject("quote") : o;
            Iterator<String> keys = q.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                JSONArray arr = q.optJSONArray(k);
                if (arr == null) continue;
                String[] ips = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    ips[i] = arr.getJSONObject(i).optString("ip", "");
                }
                map.put(k, ips);
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    /** Auth addresses are not tested. */
    public boolean isAblePing(String type) {
        return type != null && !type.equals("auth");
    }

    /** Saves the answer, stores every market and returns the sites to test. */
    public DratetoPingSet restoreAllServerIPWithReturn(String all, boolean save) {
        DratetoPingSet set = new DratetoPingSet();
        if (all == null || all.isEmpty()) return set;
        HashMap<String, String[]> markets = getAllMarketIP(all);
        if (save && !markets.isEmpty()) XmlModel.getInstance().putAllServerIp(all);
        for (Map.Entry<String, String[]> e : markets.entrySet()) {
            if (e.getKey().equals("auth")) {
                addAuthServerIP(e.getValue());
            } else if (e.getValue().length > 0) {
                addServerIP(e.getKey(), e.getValue());
                set.add(e.getKey(), e.getValue());
            }
        }
        return set;
    }

    public String[] removeFailIp(String failIp, String[] ips) {
        List<String> rest = new ArrayList<>();
        for (String ip : ips) {
            if (!failIp.contains(ip)) rest.add(ip);
        }
        return rest.toArray(new String[0]);
    }

    public void changeServerTypeOrLevel(String type, String level) {
        changgServerType.put(type, level);
    }

    public void changeTCPServerIP(String type, String ip) {
        serverIpMode.changeTcpServerIp(type, ip);
    }

    /** Shuffles the list in place, so clients spread over the servers. */
    public void randomIp(String[] ips) {
        if (ips != null) Collections.shuffle(java.util.Arrays.asList(ips));
    }
}
