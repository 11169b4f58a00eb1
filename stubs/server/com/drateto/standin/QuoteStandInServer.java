// Stand-in for the quote cloud (server list, snapshots, K-lines, code list, blocks, push), on loopback only.
// Start: new QuoteStandInServer().start(port) (HTTP on port, push on port + 1), or
// java -cp <test classes> com.drateto.standin.QuoteStandInServer 18600
package com.drateto.standin;

import com.drateto.util.Base93;
import com.drateto.util.Compress;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves made-up quote data from the three TSV tables under the standin.data folder, over HTTP and
 * a line-based push socket, both on loopback. Prices, volumes, order books, K-lines and ticks are
 * all computed from a per-code request counter rather than taken from real trading. Codes are only
 * ever served from the loaded tables.
 */
public class QuoteStandInServer {
    static final char H = 1, F = 2, R = 3, I = 4;
    /** code -> [name, pinyin, market, subtype, preClose, lot, share-transfer layer] */
    final Map<String, String[]> table = new LinkedHashMap<>();
    /** block code -> [name, type, members (comma-separated codes)] */
    final Map<String, String[]> blocks = new LinkedHashMap<>();
    /** share-transfer offers and issues: [code, name, st, underlying, lower, upper, least, most, shares, start, end, listing, QTYW] */
    final List<String[]> transfers = new ArrayList<>();
    final Map<String, AtomicInteger> ticks = new ConcurrentHashMap<>();
    private HttpServer http;
    private final IseeHandlers isee = new IseeHandlers(this);
    private ServerSocket push;
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);
    int port;

    public static void main(String[] args) throws Exception {
        new QuoteStandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18600);
    }

    public QuoteStandInServer start(int port) throws Exception {
        this.port = port;
        String dir = System.getProperty("standin.data", "stubs/server/data");
        for (String line : Files.readAllLines(Paths.get(dir, "instruments.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] c = line.split("\t");
            table.put(c[0], new String[]{c[1], c[2], c[3], c[4], c[5], c[6], c.length > 7 ? c[7] : ""});
        }
        for (String line : Files.readAllLines(Paths.get(dir, "blocks.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] c = line.split("\t");
            blocks.put(c[0], new String[]{c[1], c[2], c[3]});
        }
        for (String line : Files.readAllLines(Paths.get(dir, "transfer-issues.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            transfers.add(java.util.Arrays.copyOf(line.split("\t"), 13));
        }
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        push = new ServerSocket(port + 1, 50, lo);
        Thread t = new Thread(this::acceptPush, "standin-push");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        try {
            push.close();
        } catch (Exception ignored) {
        }
        timer.shutdownNow();
    }

    /** The price rule: the last price swings around the previous close by up to 3% (a phase of its own per code), one step per request. */
    long last(String code) {
        return priceAt(code, ticks.computeIfAbsent(code, k -> new AtomicInteger()).incrementAndGet());
    }

    long priceAt(String code, int n) {
        long pre = Long.parseLong(table.get(code)[4]);
        // Prices are computed, not traded: a sine of the request counter around the previous
        // close, with a phase taken from the code's hash, rounded to a multiple of 10. For
        // example, a preClose of 10000 gives a last price between 9700 and 10300.
        return Math.round(pre * (1 + 0.03 * Math.sin(n / 5.0 + (code.hashCode() & 0xFF) / 40.0)) / 10) * 10;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/v\\d+(?=/)", "");
            String token = ex.getRequestHeaders().getFirst("Token");
            if (path.startsWith("/isee/")) {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                String answer = isee.answer(path.substring("/isee".length()), p);
                ex.getResponseHeaders().set("Content-Type", (answer != null && answer.startsWith("<html") ? "text/html" : "application/json") + ";charset=utf-8");
                reply(ex, answer == null ? 404 : 200, answer == null ? "" : answer);
            } else if (path.equals("/service/register")) {
                reply(ex, 403, "appkey registration refused");
            } else if (path.equals("/service/ping")) {
                reply(ex, 200, "ok");
            } else if (path.equals("/service/marketinfo")) {
                String s = "{\"power\":3,\"float\":2,\"unit\":100,\"timezone\":[{\"open\":\"0930\",\"close\":\"1130\"},{\"open\":\"1300\",\"close\":\"1500\"}]}";
                reply(ex, 200, "{\"sh\":" + s + ",\"sz\":" + s + ",\"oc\":" + s + ",\"hk\":" + s.replace("1500", "1600") + "}");
            } else if (token == null || token.isEmpty()) {
                reply(ex, 401, "no token");
            } else if (path.equals("/service/getAppServerIP")) {
                // Every market in the list points back to this one process, with HTTP on port and
                // push on port + 1, so all quote traffic comes back to these same handlers.
                String h = "[{\"ip\":\"http://127.0.0.1:" + port + "\"},{\"ip\":\"tcp://127.0.0.1:" + (port + 1) + "\"}]";
                StringBuilder q = new StringBuilder();
                for (String m : new String[]{"sh", "sz", "oc", "SHSZ", "hk", "pb", "bk", "shl2", "szl2", "hkl2", "hk1", "hk5", "hk10", "hka1", "hkd1", "cff"}) {
                    q.append(q.length() == 0 ? "" : ",").append('"').append(m).append("\":").append(h);
                }
                reply(ex, 200, "{\"ver\":\"" + System.currentTimeMillis() + "\",\"quote\":{" + q + "}}");
            } else if (path.startsWith("/quotentrd")) {
                quote(ex, path.endsWith("10") ? 10 : 5);
            } else if (path.matches("/(sh1|sho|sz1|hk|bj)/(dayk|mink)/\\w+")) {
                String[] p = path.split("/");
                kline(ex, p[1], p[2], p[3]);
            } else if (path.matches("/(day|week|month|year)[fb]?k|/m\\d+")) {
                // the incremental history: Symbol the code, Param the last bar the client holds (bars from it on)
                String code = ex.getRequestHeaders().getFirst("Symbol"), since = ex.getRequestHeaders().getFirst("Param");
                if (!table.containsKey(code)) {
                    reply(ex, 404, "");
                    return;
                }
                boolean minutes = path.startsWith("/m");
                long day = 24L * 3600 * 1000, step = minutes ? 60L * 1000 * Integer.parseInt(path.substring(2))
                        : day * (path.startsWith("/week") ? 7 : path.startsWith("/month") ? 30 : path.startsWith("/year") ? 365 : 1);
                reply(ex, 200, bars(code, step, minutes ? "yyyyMMddHHmm" : "yyyyMMdd", since));
            } else if (path.equals("/catesorting")) {
                catesorting(ex);
            } else if (path.equals("/bankuaisorting")) {
                bankuaisorting(ex, ex.getRequestURI().getPath().startsWith("/v2/"));
            } else if (path.equals("/updowns")) {
                updowns(ex);
            } else if (path.equals("/fq")) {
                reply(ex, 200, "");
            } else if (path.equals("/line")) {
                line(ex);
            } else if (path.equals("/tick")) {
                tick(ex);
            } else if (path.equals("/pv")) {
                priceVolumes(ex);
            } else if (path.equals("/stocklist")) {
                // Symbol "word[,limit]" (URL-encoded word); Param a market list
                String symbol = ex.getRequestHeaders().getFirst("Symbol"), markets = ex.getRequestHeaders().getFirst("Param");
                String word = symbol == null ? null : java.net.URLDecoder.decode(symbol.replaceAll(",\\d+$", ""), "UTF-8");
                int limit = symbol != null && symbol.matches(".*,\\d+") ? Integer.parseInt(symbol.replaceAll("^.*,", "")) : Integer.MAX_VALUE;
                if ("0".equals(word)) word = null;
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String[]> e : table.entrySet()) {
                    if (word != null && !word.isEmpty() && !e.getKey().startsWith(word)
                            && !e.getValue()[1].startsWith(word.toUpperCase()) && !e.getValue()[0].contains(word)) continue;
                    if (markets != null && !("," + markets + ",").contains("," + e.getValue()[2] + ",")) continue;
                    if (limit-- <= 0) break;
                    if (sb.length() > 0) sb.append(R);
                    sb.append(e.getKey()).append(F).append(e.getValue()[0]).append(F).append(e.getValue()[1]).append(F).append(e.getValue()[3]);
                }
                ex.getResponseHeaders().add("t", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                reply(ex, 200, sb.toString());
            } else {
                reply(ex, 404, "");
            }
        } catch (Exception e) {
            try {
                reply(ex, 500, String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
    }

    /** Market permission: hk needs an hk permission, level-2 books a level-2 one. */
    private boolean permitted(String code, String permis, int depth) {
        String m = table.get(code)[2];
        if (permis == null) return false;
        String p = permis.toLowerCase();
        if (m.equals("hk")) return p.startsWith("hk") && (depth == 5 || p.endsWith("10"));
        return !p.startsWith("hk") && (depth == 5 || p.endsWith("l2") || p.equals("shszv"));
    }

    private void quote(HttpExchange ex, int depth) throws Exception {
        String symbol = ex.getRequestHeaders().getFirst("Symbol");
        String permis = ex.getRequestHeaders().getFirst("permis");
        String param = ex.getRequestHeaders().getFirst("Param");
        StringBuilder sb = new StringBuilder();
        for (String code : symbol.split(",")) {
            if (!table.containsKey(code)) continue;
            if (!permitted(code, permis, depth)) {
                reply(ex, 403, "no permission");
                return;
            }
            if (sb.length() > 0) sb.append(R);
            sb.append(record(code, depth, param));
        }
        reply(ex, 200, sb.toString());
    }

    /**
     * Ranking of a category: Symbol the category (market letters first, e.g. SH..., SZ..., HK...), Param
     * "begin,count,sortId,order,0[,fields]" (order 0 descending; sort id 12 the change rate, any other the
     * last price). Records as /quotentrd5 writes them; headers totalcount and pages.
     */
    private void catesorting(HttpExchange ex) throws Exception {
        String cate = ex.getRequestHeaders().getFirst("Symbol"), param = ex.getRequestHeaders().getFirst("Param");
        String[] p = param == null ? new String[0] : param.split(",");
        if (cate == null || p.length < 4) {
            reply(ex, 400, "");
            return;
        }
        if (cate.startsWith("BJ")) {
            transfers(ex, cate, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
            return;
        }
        String[] block = blocks.get(cate);   // a block code: its members
        List<String> codes = new ArrayList<>();
        Map<String, String> records = new java.util.HashMap<>();
        Map<String, Double> key = new java.util.HashMap<>();
        for (Map.Entry<String, String[]> e : table.entrySet()) {
            if (block != null ? !("," + block[2] + ",").contains("," + e.getKey() + ",")
                    : !stockOf(cate, e.getValue())) continue;
            records.put(e.getKey(), record(e.getKey(), 5, null));
            long pre = Long.parseLong(e.getValue()[4]), last = priceAt(e.getKey(), ticks.get(e.getKey()).get());
            key.put(e.getKey(), p[2].equals("12") ? (last - pre) / (double) pre : last);
            codes.add(e.getKey());
        }
        codes.sort((a, b) -> Double.compare(key.get(a), key.get(b)));
        if (p[3].equals("0")) java.util.Collections.reverse(codes);
        int begin = Integer.parseInt(p[0]), count = Integer.parseInt(p[1]);
        StringBuilder sb = new StringBuilder();
        for (int i = begin; i < Math.min(codes.size(), begin + count); i++) {
            if (sb.length() > 0) sb.append(R);
            sb.append(records.get(codes.get(i)));
        }
        ex.getResponseHeaders().add("totalcount", String.valueOf(codes.size()));
        ex.getResponseHeaders().add("pages", String.valueOf((codes.size() + count - 1) / Math.max(1, count)));
        reply(ex, 200, sb.toString());
    }

    /**
     * Share-transfer offers (BJ1013) and issues (BJ101401 enquiries, BJ101402 issues): the rows of transfer-issues.tsv
     * whose "BJ" + st begins with the category, in the file's order, from begin on. A BJ category is asked with no field
     * list, so the fields go by position: 1 code, 2 name, 5 / 6 the underlying's market and subtype, 16 / 17 the upper and
     * lower price, 29 the terms (st, JCZQ the underlying, ZXSBSL / MBXL the least and most shares a declaration takes,
     * ZQQXR / DQR its first and last day, GPRQ the listing date, QTYW), 31 the shares offered or issued.
     */
    private void transfers(HttpExchange ex, String cate, int begin, int count) throws Exception {
        List<String> rows = new ArrayList<>();
        for (String[] t : transfers) {
            if (!("BJ" + t[2]).startsWith(cate)) continue;
            String[] f = new String[32], u = table.get(t[3]);
            java.util.Arrays.fill(f, "");
            f[0] = "0";
            f[1] = t[0];
            f[2] = t[1];
            f[5] = u[2];
            f[6] = u[3];
            f[16] = Base93.getEncodeNumber(Long.parseLong(t[5]));
            f[17] = Base93.getEncodeNumber(Long.parseLong(t[4]));
            f[29] = String.format("{\"st\":\"%s\",\"JCZQ\":\"%s\",\"ZXSBSL\":\"%s\",\"MBXL\":\"%s\",\"ZQQXR\":\"%s\",\"DQR\":\"%s\",\"GPRQ\":\"%s\",\"QTYW\":\"%s\"}",
                    t[2], t[3].replaceAll("\\..*$", ""), t[6], t[7], t[9], t[10], t[11], t[12] == null ? "" : t[12]);
            f[31] = Base93.getEncodeNumber(Long.parseLong(t[8]));
            rows.add(String.join(String.valueOf(F), f));
        }
        StringBuilder sb = new StringBuilder();
        for (int i = begin; i < Math.min(rows.size(), begin + count); i++) {
            if (sb.length() > 0) sb.append(R);
            sb.append(rows.get(i));
        }
        ex.getResponseHeaders().add("totalcount", String.valueOf(rows.size()));
        ex.getResponseHeaders().add("pages", String.valueOf((rows.size() + count - 1) / Math.max(1, count)));
        reply(ex, 200, sb.toString());
    }

    /**
     * A stock of the market of the subtype its digits name (none: 1, no index, no fund; e.g. SH6 科创板, SZ13 创业板);
     * market "shsz" takes both. A share-transfer layer's market
     * (oc and the layer, e.g. OCCX, the translater's markers) takes its layer's stocks, of the subtype its digits name
     * (1 continuous auction 0x1c01, 8 call auction, 6 market making; none: all).
     */
    private static boolean stockOf(String cate, String[] instrument) {
        String market = cate.replaceAll("[^A-Za-z].*$", "").toLowerCase(), sub = cate.replaceAll("^[A-Za-z]*", "");
        if (market.startsWith("oc") && market.length() > 2) {
            return market.equals("oc" + instrument[6]) && (sub.isEmpty() || sub.equals(instrument[3]));
        }
        return market.contains(instrument[2]) && instrument[3].equals(sub.isEmpty() ? "1" : sub);
    }

    /** Rising, unchanged and falling stocks of a market (Symbol: market letters, SHSZ both, or a code's symbol: its market), at their last prices. */
    private void updowns(HttpExchange ex) throws Exception {
        String symbol = String.valueOf(ex.getRequestHeaders().getFirst("Symbol")), market = symbol.substring(symbol.lastIndexOf('.') + 1);
        int[] n = new int[3];
        for (Map.Entry<String, String[]> e : table.entrySet()) {
            if (!stockOf(market, e.getValue())) continue;
            long pre = Long.parseLong(e.getValue()[4]), last = priceAt(e.getKey(), ticks.computeIfAbsent(e.getKey(), k -> new AtomicInteger()).get());
            n[last > pre ? 0 : last == pre ? 1 : 2]++;
        }
        reply(ex, 200, n[0] + String.valueOf(F) + n[1] + F + n[2]);
    }

    /**
     * Blocks of a type: Symbol the type, Param "page,size,sortField,order" (v2: "begin,count,sortField,order"; order 1
     * descending; blocks sort by their change, qzf). Each block's change is its members' mean change rate (percent),
     * zdjs its rising/falling members, lzg the leading (best) member. JSON rows; headers totalcount and pages.
     */
    private void bankuaisorting(HttpExchange ex, boolean v2) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Symbol"), param = ex.getRequestHeaders().getFirst("Param");
        String[] p = param == null ? new String[0] : param.split(",");
        if (type == null || p.length < 4) {
            reply(ex, 400, "");
            return;
        }
        List<Object[]> rows = new ArrayList<>();   // [code, change %, json]
        for (Map.Entry<String, String[]> b : blocks.entrySet()) {
            if (!b.getValue()[1].equals(type)) continue;
            double sum = 0, best = -1e9;
            int rise = 0, fall = 0;
            String lead = null;
            String[] members = b.getValue()[2].split(",");
            for (String code : members) {
                long pre = Long.parseLong(table.get(code)[4]);
                double rate = (priceAt(code, ticks.computeIfAbsent(code, k -> new AtomicInteger()).get()) - pre) * 100.0 / pre;
                sum += rate;
                if (rate > 0) rise++;
                if (rate < 0) fall++;
                if (rate > best) {
                    best = rate;
                    lead = code;
                }
            }
            double change = sum / members.length;
            String json = String.format(java.util.Locale.ROOT,
                    "{\"ns\":\"%s\",\"s\":\"%s\",\"n\":\"%s\",\"ssbk\":\"%s\",\"qzf\":\"%.2f\",\"zdf\":\"%.4f\",\"zdjs\":\"%d/%d\","
                            + "\"lzg\":\"%s\",\"lzgn\":\"%s\",\"ggzfb\":\"%.2f\",\"ggzf\":%.4f}",
                    b.getKey(), b.getKey(), b.getValue()[0], type, change, change / 100, rise, fall,
                    lead, table.get(lead)[0], best, best / 100);
            rows.add(new Object[]{b.getKey(), change, json});
        }
        rows.sort((a, c) -> Double.compare((Double) a[1], (Double) c[1]));
        if (p[3].equals("1")) java.util.Collections.reverse(rows);
        int count = Integer.parseInt(p[1]), begin = v2 ? Integer.parseInt(p[0]) : Integer.parseInt(p[0]) * count;
        StringBuilder sb = new StringBuilder("[");
        for (int i = begin; i < Math.min(rows.size(), begin + count); i++) {
            sb.append(sb.length() > 1 ? "," : "").append(rows.get(i)[2]);
        }
        ex.getResponseHeaders().add("totalcount", String.valueOf(rows.size()));
        ex.getResponseHeaders().add("pages", String.valueOf((rows.size() + count - 1) / Math.max(1, count)));
        reply(ex, 200, sb.append("]").toString());
    }

    /** Quote fields 0-38 by position, or the ids Param asks for, in its order. */
    private String record(String code, int depth, String param) {
        String[] t = table.get(code);
        long pre = Long.parseLong(t[4]), last = last(code), tick = 10;
        int n = ticks.get(code).get();
        String[] f = new String[39];
        java.util.Arrays.fill(f, "");
        f[0] = "0";
        f[1] = code;
        f[2] = t[0];
        f[3] = Base93.getEncodeNumber(Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
        f[4] = t[1];
        f[5] = t[2];
        f[6] = t[3];
        f[7] = Base93.getEncodeNumber(last);
        f[8] = Base93.getEncodeNumber(Math.max(last, pre * 103 / 100));
        f[9] = Base93.getEncodeNumber(Math.min(last, pre * 97 / 100));
        f[10] = Base93.getEncodeNumber(pre);
        f[11] = Base93.getEncodeNumber(pre);
        // Volume is 1000 times the code's request count times its lot, so it only grows with the
        // number of requests made.
        f[13] = Base93.getEncodeNumber(1000L * n * Long.parseLong(t[5]));
        f[16] = Base93.getEncodeNumber(pre * 110 / 100);
        f[17] = Base93.getEncodeNumber(pre * 90 / 100);
        f[22] = Base93.getEncodeNumber(last - tick);
        f[23] = Base93.getEncodeNumber(last + tick);
        List<String> bp = new ArrayList<>(), bv = new ArrayList<>(), sp = new ArrayList<>(), sv = new ArrayList<>();
        // The order book is generated as prices one tick (10) apart around the last price, with
        // volumes taken from the counter modulo 7 and 5. It does not reflect any real orders.
        long match = "oc".equals(t[2]) ? 1 : 0;   // a share-transfer call auction: level 1 of both sides is its virtual match at the last price
        for (int i = depth; i >= 1; i--) {
            bp.add(Base93.getEncodeNumber(last - (i - match) * tick));
            bv.add(Base93.getEncodeNumber(100L * (i + n % 7)) + "|" + Base93.getEncodeNumber(100));
        }
        for (int i = 1; i <= depth; i++) {
            sp.add(Base93.getEncodeNumber(last + (i - match) * tick));
            sv.add(Base93.getEncodeNumber(100L * (i + n % 5)) + "|" + Base93.getEncodeNumber(100));
        }
        f[33] = String.join(",", bp);
        f[34] = String.join(",", bv);
        f[35] = String.join(",", sp);
        f[36] = String.join(",", sv);
        String[] ids = param == null || param.startsWith("-1") || param.startsWith("|") ? null : param.split("\\|")[0].split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < (ids == null ? f.length : ids.length); i++) {
            int id = ids == null ? i : Integer.parseInt(ids[i].trim());
            if (i > 0) sb.append(F);
            sb.append(id >= 0 && id < f.length ? f[id] : "");
        }
        return sb.toString();
    }

    /**
     * K-line: /{sh1|sz1|hk|bj}/{dayk|mink}/{symbol}?period=..; records datetime, open, high, low,
     * close, volume, amount, previous close (Base93), oldest first, the last bar now.
     */
    private void kline(HttpExchange ex, String market, String line, String symbol) throws Exception {
        String code = symbol + "." + market.replaceAll("\\d|o$", "");
        if (!table.containsKey(code)) {
            reply(ex, 404, "");
            return;
        }
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        String period = query.replaceAll("^.*period=([^&]*).*$|^.*$", "$1");
        long step = line.equals("dayk") ? 24L * 3600 * 1000 * (period.equals("week") ? 7 : period.equals("month") ? 30 : 1)
                : 60L * 1000 * (period.isEmpty() ? 1 : Integer.parseInt(period));
        reply(ex, 200, bars(code, step, line.equals("dayk") ? "yyyyMMdd" : "yyyyMMddHHmm", null));
    }

    /** 30 bars back from now, one a step, the last one now; with since, only the bars from that datetime on. */
    private String bars(String code, long step, String fmt, String since) {
        long[][] bars = bars(code, last(code));
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        for (int i = 29; i >= 0; i--) {
            long o = bars[29 - i][0], c = bars[29 - i][3];
            // Bar times are now minus whole steps, so weekends, holidays and hours outside trading
            // are not skipped. The bar shapes come from a sine curve that ends at the current last
            // price.
            long dt = Long.parseLong(new SimpleDateFormat(fmt).format(new Date(now - i * step)));
            if (since != null && String.valueOf(dt).compareTo(since) < 0) continue;
            if (sb.length() > 0) sb.append(R);
            sb.append(Base93.getEncodeNumber(dt)).append(F)
                    .append(Base93.getEncodeNumber(o)).append(F).append(Base93.getEncodeNumber(bars[29 - i][1])).append(F)
                    .append(Base93.getEncodeNumber(bars[29 - i][2])).append(F).append(Base93.getEncodeNumber(c)).append(F)
                    .append(Base93.getEncodeNumber(100000 + 1000 * i)).append(F).append(Base93.getEncodeNumber(c * (100 + i)))
                    .append(F).append(Base93.getEncodeNumber(o));
        }
        return sb.toString();
    }

    /** The 30 bars [open, high, low, close] ending at close, oldest first: a swing of the code's own phase (as priceAt's). */
    long[][] bars(String code, long close) {
        long[][] bars = new long[30][];
        double phase = (code.hashCode() & 0xFF) / 40.0;
        long pre = close;
        for (int i = 29; i >= 0; i--) {
            long c = Math.round(close * (1 + 0.02 * (Math.sin(i / 3.0 + phase) - Math.sin(phase))) / 10) * 10, o = pre;
            bars[29 - i] = new long[]{o, Math.max(o, c) + 30, Math.min(o, c) - 30, c};
            pre = c;
        }
        return bars;
    }

    /** Intraday: records [close, volume, datetime, average, refPrice] in Base93, one per minute since 09:30. */
    private void line(HttpExchange ex) throws Exception {
        String code = ex.getRequestHeaders().getFirst("Symbol");
        if (!table.containsKey(code)) {
            reply(ex, 404, "");
            return;
        }
        long pre = Long.parseLong(table.get(code)[4]), last = last(code);
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        StringBuilder sb = new StringBuilder();
        // The intraday line is always 60 one-minute points from 09:30, drawn as a straight line
        // from the previous close to the current last price, whatever the time of day.
        for (int m = 0; m < 60; m++) {
            long p = pre + (last - pre) * m / 59;
            if (m > 0) sb.append(R);
            sb.append(Base93.getEncodeNumber(p)).append(F).append(Base93.getEncodeNumber(1000 + m)).append(F)
                    .append(Base93.getEncodeNumber(Long.parseLong(date + String.format("%02d%02d", 9 + (30 + m) / 60, (30 + m) % 60))))
                    .append(F).append(Base93.getEncodeNumber((pre + p) / 2)).append(F).append(Base93.getEncodeNumber(pre));
        }
        ex.getResponseHeaders().add("it", Base93.getEncodeNumber(Long.parseLong(date + "0930")));
        reply(ex, 200, sb.toString());
    }

    /**
     * Ticks (/tick): Symbol the code, Param "limit,count,-1" (the last limit ticks); JSON {"code", "begin", "end", "trd1": [[time HHmmss00,
     * price, volume in lots, type, sign B/S], ..]}, oldest first, one every 3 s up to now, the prices the code has had.
     */
    private void tick(HttpExchange ex) throws Exception {
        String code = ex.getRequestHeaders().getFirst("Symbol"), param = ex.getRequestHeaders().getFirst("Param");
        if (code == null || !table.containsKey(code)) {
            reply(ex, 404, "");
            return;
        }
        String[] p = param == null ? new String[0] : param.split(",");
        int count = p.length > 0 && p[0].matches("\\d+") ? Math.min(Integer.parseInt(p[0]), 50) : 20;   // the last limit ticks
        int n = ticks.computeIfAbsent(code, k -> new AtomicInteger()).get();
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        for (int i = count - 1; i >= 0; i--) {
            long price = priceAt(code, n - i), before = priceAt(code, n - i - 1);
            if (sb.length() > 0) sb.append(',');
            // Tick times are spaced 3 s back from the current clock, with no regard to trading
            // hours.
            sb.append("[\"").append(new SimpleDateFormat("HHmmss").format(new Date(now - 3000L * i))).append("00\",\"")
                    .append(String.format("%.2f", price / 1000.0)).append("\",\"").append(1 + (n - i) % 9).append("\",\"0\",\"")
                    .append(price >= before ? 'B' : 'S').append("\"]");
        }
        reply(ex, 200, "{\"code\":\"" + code + "\",\"begin\":\"0\",\"end\":\"" + count + "\",\"trd1\":[" + sb + "]}");
    }

    /** Volume at each price today (/pv): records of the price (plain) and the volume traded at it (Base93), highest first. */
    private void priceVolumes(HttpExchange ex) throws Exception {
        String code = ex.getRequestHeaders().getFirst("Symbol");
        if (code == null || !table.containsKey(code)) {
            reply(ex, 404, "");
            return;
        }
        Map<Long, Long> volumes = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        int n = ticks.computeIfAbsent(code, k -> new AtomicInteger()).get();
        for (int i = 0; i <= n; i++) {
            volumes.merge(priceAt(code, i), 100L * (1 + i % 9), Long::sum);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Long, Long> e : volumes.entrySet()) {
            if (sb.length() > 0) sb.append(R);
            sb.append(String.format("%.2f", e.getKey() / 1000.0)).append(F).append(Base93.getEncodeNumber(e.getValue()));
        }
        reply(ex, 200, sb.toString());
    }

    /** A query or form body's fields, decoded. */
    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(java.net.URLDecoder.decode(kv.substring(0, eq), "UTF-8"), java.net.URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private void reply(HttpExchange ex, int code, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
        ex.close();
    }

    private void acceptPush() {
        while (!push.isClosed()) {
            try {
                Socket s = push.accept();
                Thread t = new Thread(() -> session(s), "standin-push-session");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    /** Push session of the line protocol the push client speaks (see com.sseinfo.core.a.c). */
    private void session(Socket s) {
        Set<String> keys = ConcurrentHashMap.newKeySet();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)) {
            boolean authed = false;
            // Each session pushes every subscribed key every 500 ms, starting 300 ms after
            // connecting, whether or not the price has changed. Each push also advances that
            // code's counter through last.
            java.util.concurrent.ScheduledFuture<?> job = timer.scheduleAtFixedRate(() -> {
                for (String key : keys) {
                    String code = key.replaceAll("_t[i]?$", "");
                    if (!table.containsKey(code)) continue;
                    String body = key.endsWith("_ti") || key.endsWith("_t")
                            ? "f=1" + F + "t=" + Base93.getEncodeNumber(Long.parseLong(new SimpleDateFormat("HHmmss").format(new Date()))) + F + "p=" + Base93.getEncodeNumber(last(code)) + F + "q=" + Base93.getEncodeNumber(100)
                            : String.format("7=%s" + F + "11=%s" + F + "33=%s" + F + "34=%s" + F + "35=%s" + F + "36=%s", (Object[]) record(code, 5, "7,11,33,34,35,36").split(String.valueOf(F), -1));   // the five levels around the same last price
                    synchronized (out) {
                        out.print("PUSH " + key + " " + Base64.getEncoder().encodeToString(Compress.getCompressByByteArray(body.getBytes(StandardCharsets.UTF_8))) + "\n");
                        out.flush();
                    }
                }
            }, 300, 500, TimeUnit.MILLISECONDS);
            String line;
            while ((line = in.readLine()) != null) {
                String[] p = line.split(" ", 3);
                String seq = p[0], cmd = p.length > 1 ? p[1] : "", arg = p.length > 2 ? p[2] : "";
                String ack = "ACK " + seq + " " + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                if (cmd.equals("AUTH")) {
                    // Any non-empty AUTH argument authenticates the session, and the token itself
                    // is never checked.
                    authed = !arg.isEmpty();
                    ack = authed ? ack : "ERR " + seq + " no token";
                } else if (!authed) {
                    ack = "ERR " + seq + " not authenticated";
                } else if (cmd.equals("SUB")) {
                    for (String k : arg.split(",")) keys.add(k);
                } else if (cmd.equals("UNSUB")) {
                    for (String k : arg.split(",")) keys.remove(k);
                } else if (cmd.equals("BYE")) {
                    break;
                }
                synchronized (out) {
                    out.print(ack + "\n");
                    out.flush();
                }
            }
            job.cancel(true);
        } catch (Exception ignored) {
        }
    }
}
