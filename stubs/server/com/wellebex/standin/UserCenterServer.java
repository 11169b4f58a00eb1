// Stand-in for the user-centre HTTP server (setting uc_server_url, 127.0.0.1:18080): users kept in memory
// (register and log in by SMS code, log in by password, the splash's registered-phone check (oldregist),
// the trade server's client certificate steps (210) register by the same codes, forgotten/set/modified password,
// bound phone, bound trade accounts, collections, client info), the ad queries
// answered with "nothing new", the agreements' texts (/agreement/<type>), the home content (HomeContentHandlers) and the F10 fundamentals (F10Handlers). sendCode stands
// in for the SMS gateway: it issues the code the next code check of that phone accepts.
package com.wellebex.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class UserCenterServer {
    public static final int DEFAULT_PORT = 18080;

    static class User {
        String clientId, mobile, password, token, loginTime, pboxType = "";
        final List<Map<String, String>> accounts = new ArrayList<>();
        final List<Map<String, String>> collections = new ArrayList<>();
    }

    private static HttpServer server;
    private static final Map<String, User> byMobile = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(100000);
    private static final Gson GSON = new Gson();

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", UserCenterServer::handle);
        server.start();
    }

    /** The address it answers at (http://127.0.0.1:port). */
    static synchronized String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        byMobile.clear();
        codes.clear();
    }

    /** The SMS gateway: a fresh 6-digit code for this phone, accepted once. */
    public static String sendCode(String mobile) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    /** The code the gateway sent last to this phone, as its SMS shows it (null when none is waiting). */
    public static String smsTo(String mobile) {
        return codes.get(mobile);
    }

    /** The gateway's code checked (accepted once) and the phone registered when new: its client id, null for a wrong code. */
    public static synchronized String registerByCode(String mobile, String code) {
        if (!takeCode(mobile, code)) return null;
        return byMobile.computeIfAbsent(mobile, m -> {
            User n = new User();
            n.mobile = m;
            n.clientId = String.valueOf(ids.incrementAndGet());
            return n;
        }).clientId;
    }

    /** Registers a user with a password (a test's starting data); returns the client id. */
    public static synchronized String addUser(String mobile, String password) {
        User u = new User();
        u.mobile = mobile;
        u.password = password;
        u.clientId = String.valueOf(ids.incrementAndGet());
        byMobile.put(mobile, u);
        return u.clientId;
    }

    /** The user with this phone number (null when none registered). */
    public static String clientIdOf(String mobile) {
        User u = byMobile.get(mobile);
        return u == null ? null : u.clientId;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(readAll(ex.getRequestBody()), "UTF-8")));
        Object answer;
        synchronized (UserCenterServer.class) {
            answer = answer(ex.getRequestURI().getPath(), p, ex.getRequestHeaders().getFirst("access_token"));
        }
        int status = 200;
        if (answer instanceof Integer) {
            status = (Integer) answer;
            answer = error(status == 404 ? "no such service" : status == 401 ? "please log in again" : "wrong phone number, password or verification code");
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer   // bytes: a sound (HomeContentHandlers' audio news)
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes("UTF-8");   // a String: a page
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "audio/wav"
                : answer instanceof String ? "text/html;charset=utf-8" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON-able answer, or an Integer HTTP error status. */
    private static Object answer(String path, Map<String, String> p, String token) {
        String mobile = p.get("mobile_tel");
        Object home = HomeContentHandlers.answer(path, p);
        if (home != null) return home;
        Object f10 = F10Handlers.answer(path, p);
        if (f10 != null) return f10;
        if (path.startsWith("/agreement/")) return agreement(path.substring("/agreement/".length()));
        if (path.equals("/open/index.html")) return opening("开户", "3");         // jalvirex_open: ends with 开户结束
        if (path.equals("/open/palmhall.html")) return opening("掌上营业厅", "5");  // jalvirex_palm_hall: ends with 业务办理结束
        if (path.equals("/ad/activity/query") || path.equals("/ad/column/icon/query"))
            return map("flag", false, "ts", String.valueOf(System.currentTimeMillis()));
        if (path.equals("/client/login")) {
            User u = mobile == null ? null : byMobile.get(mobile);
            return u != null && u.password != null && u.password.equals(p.get("password")) ? login(u) : 400;
        }
        if (path.equals("/client/loginbycode")) {
            return registerByCode(mobile, p.get("auth_check_code")) == null ? 400 : login(byMobile.get(mobile));
        }
        if (path.equals("/usermsg/oldregist")) {   // the splash's check of a phone registered with a certificate
            if (empty(mobile)) return 400;
            return login(byMobile.computeIfAbsent(mobile, m -> {
                User n = new User();
                n.mobile = m;
                n.clientId = String.valueOf(ids.incrementAndGet());
                return n;
            }));
        }
        if (path.equals("/client/pwd/rset")) {
            User u = mobile == null ? null : byMobile.get(mobile);
            if (u == null || !takeCode(mobile, p.get("auth_check_code")) || empty(p.get("new_password"))) return result(false);
            u.password = p.get("new_password");
            return result(true);
        }
        if (path.equals("/client/pbox/get")) {
            User u = mobile != null ? byMobile.get(mobile) : byClient(p.get("client_id"));
            return map("pbox_type", u == null ? "" : u.pboxType);
        }
        User u = byClient(p.get("client_id"));
        if (u == null) return 400;
        if (token != null && !token.equals(u.token)) return 401;
        switch (path) {
            case "/client/pwd/isset":
                return result(u.password != null ? "1" : "0");
            case "/client/pwd/set":
                if (empty(p.get("password"))) return result(false);
                u.password = p.get("password");
                return result(true);
            case "/client/pwd/modify":
                if (u.password == null || !u.password.equals(p.get("old_password")) || empty(p.get("new_password"))
                        || !p.get("new_password").equals(p.get("confirm_password"))) return result(false);
                u.password = p.get("new_password");
                return result(true);
            case "/client/mobile/modify":
                if (empty(mobile) || byMobile.containsKey(mobile) || u.password == null
                        || !u.password.equals(p.get("password")) || !takeCode(mobile, p.get("auth_check_code")))
                    return result(false);
                byMobile.remove(u.mobile);
                u.mobile = mobile;
                byMobile.put(mobile, u);
                return result(true);
            case "/client/info/get":
                return map("client_id", u.clientId, "mobile_tel", u.mobile);
            case "/clienttrans/query": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> a : u.accounts)
                    if (empty(p.get("app_type")) || a.get("app_type").equals(p.get("app_type"))) list.add(a);
                return list;
            }
            case "/clienttrans/save":
            case "/clienttrans/unbind": {
                String acc = p.get("fund_account"), type = p.get("app_type");
                if (empty(acc) || empty(type)) return result(false);
                for (Iterator<Map<String, String>> it = u.accounts.iterator(); it.hasNext(); )
                    if (it.next().get("app_type").equals(type)) it.remove();
                if (path.endsWith("save"))
                    u.accounts.add(strings("fund_account", acc, "app_type", type, "account_type", p.get("account_type")));
                return result(true);
            }
            case "/client/collect/query":
                return map("items", u.collections);
            case "/client/collect/set": {
                if (empty(p.get("collect_url"))) return result(false);
                String now = now();
                u.collections.add(strings("client_id", u.clientId, "collect_id", String.valueOf(ids.incrementAndGet()),
                        "collect_group_id", p.get("collect_group_id"), "title", p.get("title"),
                        "collect_url", p.get("collect_url"), "create_time", now, "last_update_time", now));
                return result(true);
            }
            case "/client/collect/remove": {
                List<String> gone = java.util.Arrays.asList(String.valueOf(p.get("collect_id")).split(","));
                int before = u.collections.size();
                for (Iterator<Map<String, String>> it = u.collections.iterator(); it.hasNext(); )
                    if (gone.contains(it.next().get("collect_id"))) it.remove();
                return result(u.collections.size() < before);
            }
            default:
                return 404;
        }
    }

    private static Map<String, Object> login(User u) {
        u.token = UUID.randomUUID().toString();
        Map<String, Object> m = map("client_id", u.clientId, "access_token", u.token,
                "login_time", u.loginTime == null ? "" : u.loginTime);
        u.loginTime = now();
        return m;
    }

    private static boolean takeCode(String mobile, String code) {
        return mobile != null && code != null && codes.remove(mobile, code);
    }

    private static User byClient(String clientId) {
        for (User u : byMobile.values()) if (u.clientId.equals(clientId)) return u;
        return null;
    }

    private static Map<String, Object> result(boolean ok) {
        return result(ok ? "0" : "-1");
    }

    private static Map<String, Object> result(String r) {
        return map("result", r);
    }

    private static Map<String, Object> error(String info) {
        return map("error_no", "-1", "error_info", info);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The opening plugin's page (module "open"): its button posts the plugin's action message (60099 through the
     * bridge MyWebView gives the page) with the action type the flow ends with.
     */
    private static String opening(String title, String actionType) {
        String done = "{\"funcNo\":60099,\"moduleName\":\"open\",\"params\":{\"moduleName\":\"open\",\"actionType\":\"" + actionType + "\"}}";
        return "<html><head><title>" + title + "</title><script>var done = " + done + ";</script></head><body><h3>" + title
                + "</h3><button onclick=\"tkBridge.postMessage(JSON.stringify(done))\">完成</button></body></html>";
    }

    /** An agreement's text (stubs/server/data/agreements.txt) as a page: what the signing pages' 阅读 shows (setting ttlc_agreement_url). */
    private static Object agreement(String type) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(UserCenterServer.class.getResourceAsStream("/data/agreements.txt"), "UTF-8"))) {
            for (String line; (line = r.readLine()) != null; )
                if (line.startsWith(type + " ")) return "<html><body>" + line.substring(type.length() + 1) + "</body></html>";
        } catch (IOException e) {
            // unread: no such agreement
        }
        return 404;
    }

    private static Map<String, String> parse(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
