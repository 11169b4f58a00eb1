/*
 * Stand-in for the stock robot server of the com.syteria module (chat, analysis, holders,
 * commentators). Answers the GET requests of com.syteria.network.ApiClient ({base}{api}?k=v...) with
 * the JSON the module's beans read ({"code":"0","message":..,"result":..}); every answer is computed
 * from the question or parameters sent and from price histories generated from
 * stubs/server/data/syteria-market.tsv. Follows and my stocks are kept in memory.
 */
package com.syteria.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

public class RobotServer {
    static final class Stock {
        final String code, name, pinyin, industry;
        final double base;

        Stock(String[] f) {
            code = f[1];
            name = f[2];
            pinyin = f[3];
            base = Double.parseDouble(f[4]);
            industry = f[5];
        }
    }

    static final class Bar {
        final LocalDateTime time;
        final double open, high, low, close, vol;

        Bar(LocalDateTime time, double open, double high, double low, double close, double vol) {
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.vol = vol;
        }
    }

    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final Map<String, String> holders = new LinkedHashMap<>();
    final Map<String, String[]> famous = new LinkedHashMap<>();
    final Set<String> followed = new LinkedHashSet<>();
    final Set<String> myStocks = new LinkedHashSet<>();
    final List<Map<String, Object>> history = new ArrayList<>();
    final Map<String, List<Bar>> bars = new HashMap<>();
    final Map<String, Function<Map<String, String>, Object>> apis = new HashMap<>();
    private final HttpServer http;
    private final Gson gson = new Gson();

    public RobotServer(int port) throws IOException {
        for (String line : Files.readAllLines(dataFile().toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("stock")) stocks.put(f[1], new Stock(f));
            if (f[0].equals("holder")) holders.put(f[1], f[2]);
            if (f[0].equals("famous")) famous.put(f[1], new String[]{f[1], f[2], f[3]});
        }
        registerApis();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    static File dataFile() {
        File f = new File("stubs/server/data/syteria-market.tsv");
        return f.exists() ? f : new File("/work/main/stubs/server/data/syteria-market.tsv");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Whether the commentator is followed now. */
    public boolean follows(String userId) {
        return followed.contains(userId);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        }
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.equals("uploadVoice")) {
            try (InputStream in = ex.getRequestBody()) {
                q.put("_bytes", String.valueOf(in.readAllBytes().length));
            }
        }
        Function<Map<String, String>, Object> api = apis.get(path);
        String body;
        String type = "application/json; charset=utf-8";
        if (path.equals("page/investmap")) {
            body = investMapPage(q.get("code"));
            type = "text/html; charset=utf-8";
        } else if (api == null) {
            body = gson.toJson(reply("404", "unknown api " + path, null));
        } else {
            Object result = api.apply(q);
            body = gson.toJson(result instanceof Map && ((Map<?, ?>) result).containsKey("code") ? result : reply("0", "ok", result));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, Object> reply(String code, String message, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("result", result);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String f2(double v) {
        return String.format("%.2f", v);
    }

    // ---- price histories -------------------------------------------------------------------

    /** 600 bars of a stock for a period ("day", "week", "month", "min60"), the newest last. */
    List<Bar> bars(Stock s, String period) {
        String p = period == null || period.isEmpty() ? "day" : period;
        return bars.computeIfAbsent(s.code + p, k -> {
            Random r = new Random(s.code.hashCode() * 31L + p.hashCode());
            LocalDateTime t = LocalDateTime.now().withHour(15).withMinute(0).withSecond(0).withNano(0);
            List<LocalDateTime> times = new ArrayList<>();
            while (times.size() < 600) {
                if (!p.equals("day") || (t.getDayOfWeek() != DayOfWeek.SATURDAY && t.getDayOfWeek() != DayOfWeek.SUNDAY)) times.add(t);
                t = p.equals("week") ? t.minusWeeks(1) : p.equals("month") ? t.minusMonths(1) : p.equals("min60") ? t.minusHours(1) : t.minusDays(1);
            }
            Collections.reverse(times);
            double step = p.equals("month") ? 0.06 : p.equals("week") ? 0.035 : p.equals("min60") ? 0.006 : 0.018;
            List<Bar> list = new ArrayList<>();
            double price = s.base;
            for (LocalDateTime time : times) {
                double open = price * (1 + r.nextGaussian() * step / 4);
                double close = open * (1 + r.nextGaussian() * step + (s.base - open) / s.base * 0.01);
                double high = Math.max(open, close) * (1 + Math.abs(r.nextGaussian()) * step / 2);
                double low = Math.min(open, close) * (1 - Math.abs(r.nextGaussian()) * step / 2);
                list.add(new Bar(time, open, high, low, close, 1e6 * (1 + r.nextDouble() * 4)));
                price = close;
            }
            return list;
        });
    }

    static List<Bar> tail(List<Bar> list, int n) {
        return list.subList(Math.max(0, list.size() - n), list.size());
    }

    static double ma(List<Bar> list, int n) {
        double sum = 0;
        List<Bar> t = tail(list, n);
        for (Bar b : t) sum += b.close;
        return sum / t.size();
    }

    static double low(List<Bar> list, int n) {
        double v = Double.MAX_VALUE;
        for (Bar b : tail(list, n)) v = Math.min(v, b.low);
        return v;
    }

    static double high(List<Bar> list, int n) {
        double v = 0;
        for (Bar b : tail(list, n)) v = Math.max(v, b.high);
        return v;
    }

    static String date(Bar b) {
        return b.time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    static String seconds(Bar b) {
        return String.valueOf(b.time.toEpochSecond(ZoneOffset.ofHours(8)));
    }

    /** K-line beans; time as a date, or as epoch seconds for the operation-point pages. */
    static List<Map<String, Object>> klines(List<Bar> list, boolean epoch) {
        List<Map<String, Object>> out = new ArrayList<>();
        Bar prev = null;
        for (Bar b : list) {
            double gain = prev == null ? 0 : (b.close / prev.close - 1) * 100;
            out.add(map("open", f2(b.open), "close", f2(b.close), "high", f2(b.high), "low", f2(b.low),
                    "vol", String.valueOf((long) b.vol), "time", epoch ? seconds(b) : date(b), "gain", f2(gain),
                    "warning", prev != null && b.close > high(Collections.singletonList(prev), 1) ? "1" : prev != null && b.close < prev.low ? "2" : "0"));
            prev = b;
        }
        return out;
    }

    Stock stock(String key) {
        if (key == null) return null;
        String k = key.replaceFirst("^(SZ|SH|sz|sh)", "");
        if (stocks.containsKey(k)) return stocks.get(k);
        for (Stock s : stocks.values()) {
            if (k.contains(s.code) || k.contains(s.name) || (!k.isEmpty() && s.pinyin.equalsIgnoreCase(k))) return s;
        }
        return null;
    }

    /** The stock a text is about: a code or a name in it, else the stock named by the fallback. */
    Stock stockIn(String text, String fallback) {
        Stock s = stock(text);
        return s != null ? s : stock(fallback);
    }

    // ---- analysis computed from the histories ------------------------------------------------

    String figures(Stock s) {
        List<Bar> d = bars(s, "day");
        Bar last = d.get(d.size() - 1), prev = d.get(d.size() - 2);
        return s.name + "(" + s.code + ") 最新价" + f2(last.close) + "，涨跌幅" + f2((last.close / prev.close - 1) * 100)
                + "%，5日均价" + f2(ma(d, 5)) + "，20日均价" + f2(ma(d, 20)) + "；支撑位" + f2(low(d, 20)) + "，压力位" + f2(high(d, 20)) + "。";
    }

    Map<String, Object> title(Stock s) {
        return map("code", s.code, "stock", s.name);
    }

    Map<String, Object> tip(Stock s, String content, String type) {
        return map("ID", s.code + type, "CODE", s.code, "SID", type, "CONTENT", content, "DT", date(last(s)), "SR_TYPE", type);
    }

    Bar last(Stock s) {
        List<Bar> d = bars(s, "day");
        return d.get(d.size() - 1);
    }

    List<Map<String, Object>> lines(Stock s, String period, boolean support) {
        List<Bar> b = bars(s, period);
        List<Map<String, Object>> out = new ArrayList<>();
        int[] spans = {20, 60};
        for (int n : spans) {
            double price = support ? low(b, n) : high(b, n);
            out.add(map("ID", s.code + n, "CODE", s.code, "PRICE", f2(price), "EX", String.valueOf(n),
                    "DESP", (support ? n + "周期支撑 " : n + "周期压力 ") + f2(price), "SR_TYPE", support ? "SUPPORT" : "RESISTANCE",
                    "K_TYPE", period, "UPDATE_DT", date(last(s))));
        }
        return out;
    }

    /** Trades of a moving-average crossing rule (5 over 20) over the last n days. */
    List<Map<String, Object>> trades(Stock s, int n) {
        List<Bar> d = bars(s, "day");
        List<Map<String, Object>> out = new ArrayList<>();
        boolean holding = false;
        for (int i = d.size() - n; i < d.size(); i++) {
            List<Bar> upTo = d.subList(0, i + 1);
            boolean above = ma(upTo, 5) > ma(upTo, 20);
            if (above != holding) {
                holding = above;
                Bar b = d.get(i);
                out.add(map("time", date(b), "seconds", seconds(b), "code", s.code, "name", s.name, "type", above ? "买入" : "卖出",
                        "price", f2(b.close), "reason", above ? "5日均线上穿20日均线" : "5日均线下穿20日均线"));
            }
        }
        return out;
    }

    /** Cumulative gain per month of holding the stock over the last n days. */
    List<Map<String, Object>> gainLine(Stock s, int n) {
        List<Bar> d = tail(bars(s, "day"), n);
        List<Map<String, Object>> out = new ArrayList<>();
        String month = "";
        for (Bar b : d) {
            String m = b.time.format(DateTimeFormatter.ofPattern("yyyy-MM"));
            Map<String, Object> point = map("mon", m, "gain", f2((b.close / d.get(0).close - 1) * 100));
            if (m.equals(month)) out.set(out.size() - 1, point); else out.add(point);
            month = m;
        }
        return out;
    }

    static int days(String timeType) {
        return "halfyear".equals(timeType) ? 120 : "year".equals(timeType) ? 250 : "all".equals(timeType) ? 500 : 60;
    }

    Map<String, Object> traderDetail(Stock s, String timeType) {
        int n = days(timeType);
        List<Map<String, Object>> line = gainLine(s, n);
        double gain = Double.parseDouble(line.get(line.size() - 1).get("gain").toString());
        return map("header", map("principal", "1000000.00", "income", f2(10000 * gain), "apm", f2(gain * 250 / n)),
                "reasion", trades(s, n), "line_HS300", gainLine(stocks.get("000300"), n), "line_stock", line);
    }

    /** Holders of a stock (report index 0 newest): every holder whose hash with the stock fits. */
    List<Map<String, Object>> holdersOf(Stock s, int index) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String h : holders.keySet()) {
            int hash = Math.abs((h + s.code).hashCode());
            if (hash % 3 != 0) {
                double ratio = (hash % 500) / 100.0 + 0.2 - index * 0.05;
                out.add(map("name", h, "code", s.code, "inmyself", myStocks.contains(s.code) ? "1" : "0",
                        "amount", String.valueOf((long) (ratio * 1e7)), "ratio", f2(Math.max(0.01, ratio)), "kind", holders.get(h)));
            }
        }
        return out;
    }

    List<Map<String, Object>> reportDates() {
        List<Map<String, Object>> out = new ArrayList<>();
        LocalDateTime t = LocalDateTime.now();
        for (int i = 0; i < 4; i++) {
            LocalDateTime q = t.minusMonths(3L * (i + 1));
            out.add(map("show", q.getYear() + "年" + ((q.getMonthValue() - 1) / 3 + 1) + "季报", "ori", String.valueOf(i)));
        }
        return out;
    }

    int index(Map<String, String> q) {
        return number(q.getOrDefault("index", q.get("date")), 0);
    }

    // ---- chat --------------------------------------------------------------------------------

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    List<Map<String, Object>> answer(String question, Stock s) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (s == null) {
            out.add(map("who", "robot", "type", "1", "time", now(), "content",
                    "没有找到“" + question + "”说的股票，请告诉我股票代码或名称，例如 " + stocks.values().iterator().next().code + "。"));
            return out;
        }
        String topic = s.name + "的支撑压力位";
        out.add(map("who", "robot", "type", "1", "time", now(), "code", s.name, "topic", topic, "dot", s.code, "content", figures(s)));
        Map<String, Object> periods = map("code", s.code, "title", s.name, "item0", "day", "item1", "week", "item2", "month", "item3", "min60");
        if (question.contains("压力") || question.contains("支撑")) {
            out.add(map("who", "robot", "type", question.contains("线") ? "13" : "11", "time", now(), "code", s.name, "topic", topic, "dot", s.code,
                    "content", s.name + "的支撑与压力：", "ext", periods));
        } else if (question.contains("技术")) {
            out.add(map("who", "robot", "type", "5", "time", now(), "code", s.name, "topic", topic, "dot", s.code, "content", s.name + "技术面演绎",
                    "ext", map("code", s.code, "title", s.name + "技术面演绎", "type", "短线技术面", "cid", s.code)));
        } else {
            out.add(map("who", "robot", "type", "4", "time", now(), "code", s.name, "topic", topic, "dot", s.code, "content", s.name + "基本面解读",
                    "ext", map("code", s.code, "title", s.name + "基本面", "type", "基本面", "cid", s.code)));
            out.add(map("who", "robot", "type", "10", "time", now(), "code", s.name, "topic", topic, "dot", s.code, "content", s.name + "K线", "ext", periods));
        }
        return out;
    }

    List<Map<String, Object>> ask(Map<String, Object> mine, String question, Stock s) {
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(mine);
        out.addAll(answer(question, s));
        history.addAll(out);
        return out;
    }

    /** A few seconds of silent WAV, one per ten characters of the text it stands for. */
    static String voice(String text) {
        int samples = 8000 * Math.max(1, text.length() / 10);
        byte[] wav = new byte[44 + samples];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 44; i < wav.length; i++) wav[i] = (byte) 128;
        return Base64.getEncoder().encodeToString(wav);
    }

    List<Map<String, Object>> posts(String userId, Stock only) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[] user = famous.get(userId);
        if (user == null) return out;
        for (Stock s : stocks.values()) {
            if (s.code.equals("000300") || (only != null && only != s)) continue;
            List<Bar> d = bars(s, "day");
            boolean up = ma(d, 5) > ma(d, 20);
            out.add(map("user_id", userId, "user_name", user[1], "author", user[1], "is_follow", followed.contains(userId) ? "1" : "0",
                    "title", user[1] + "：" + s.name + (up ? "短线走强" : "短线走弱"), "content", figures(s), "time", date(last(s)),
                    "url", baseUrl() + "page/investmap?code=" + s.code));
        }
        return out;
    }

    static <T> List<T> page(List<T> list, Map<String, String> q) {
        int size = number(q.get("size"), 20), page = number(q.get("page"), 1);
        return list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
    }

    static int number(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String investMapPage(String code) {
        Stock s = stock(code);
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>投资图谱</title></head><body>");
        if (s == null) return b.append("<p>未知股票 ").append(code).append("</p></body></html>").toString();
        b.append("<h3>").append(s.name).append("(").append(s.code).append(") 投资图谱</h3><ul>");
        for (Map<String, Object> h : holdersOf(s, 0)) b.append("<li>").append(h.get("name")).append(" 持股 ").append(h.get("ratio")).append("%</li>");
        return b.append("</ul></body></html>").toString();
    }

    // ---- the apis ----------------------------------------------------------------------------

    private void registerApis() {
        apis.put("robotChat", q -> {
            String question = q.getOrDefault("question", "");
            return ask(map("who", "me", "type", "1", "time", now(), "content", question), question, stockIn(question, q.get("stock")));
        });
        apis.put("uploadVoice", q -> {
            String name = "ask" + history.size() + ".amr";
            Stock s = stock(q.get("stock"));
            String heard = "语音(" + q.get("_bytes") + "字节)";
            return ask(map("who", "me", "type", "23", "time", now(), "content", heard, "ext", map("url_amr", baseUrl() + "voice/" + name)), heard, s);
        });
        apis.put("chatHistory", q -> {
            List<Map<String, Object>> all = new ArrayList<>(history);
            Stock s = stock(q.get("stock"));
            all.add(0, map("who", "robot", "type", "1", "time", now(), "content",
                    "你好，我是问股机器人，" + (s == null ? "请问想了解哪只股票？" : "想了解" + s.name + "的什么？")));
            List<Map<String, Object>> newestFirst = new ArrayList<>(all);
            Collections.reverse(newestFirst);
            List<Map<String, Object>> pg = new ArrayList<>(page(newestFirst, q));
            Collections.reverse(pg);
            return pg;
        });
        apis.put("searchStock", q -> {
            String key = q.getOrDefault("key", "").trim();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Stock s : stocks.values()) {
                if (!s.code.equals("000300") && (key.isEmpty() || s.code.startsWith(key) || s.name.contains(key) || s.pinyin.startsWith(key.toUpperCase())))
                    out.add(map("code", s.code, "name", s.name));
            }
            return out;
        });
        apis.put("addStocks", q -> {
            int added = 0;
            for (String c : q.getOrDefault("codes", "").split(",")) if (stock(c) != null && myStocks.add(stock(c).code)) added++;
            return added == 0 ? reply("1", "没有可添加的股票", null) : reply("0", "已添加" + added + "只", null);
        });
        apis.put("fetchStockTable", q -> {
            List<Object> groups = new ArrayList<>();
            List<Object> mine = new ArrayList<>();
            for (String c : myStocks) mine.add(map("code", c, "name", stocks.get(c).name));
            groups.add(map("title", "我的自选", "data", mine));
            Map<String, List<Object>> byIndustry = new LinkedHashMap<>();
            for (Stock s : stocks.values()) if (!s.code.equals("000300")) byIndustry.computeIfAbsent(s.industry, k -> new ArrayList<>()).add(map("code", s.code, "name", s.name));
            byIndustry.forEach((k, v) -> groups.add(map("title", k, "data", v)));
            return groups;
        });
        apis.put("requestFundamentals", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            int h = Math.abs(s.code.hashCode());
            double eps = last(s).close / (8 + h % 40);
            String[][] steps = {
                    {"估值", s.name + "最新价" + f2(last(s).close) + "，市盈率" + f2(last(s).close / eps) + "倍。"},
                    {"盈利", "每股收益" + f2(eps) + "元，净资产收益率" + f2(5 + h % 20) + "%。"},
                    {"行业", s.name + "属于" + s.industry + "行业，近20日涨跌" + f2((last(s).close / bars(s, "day").get(579).close - 1) * 100) + "%。"},
                    {"股东", "前十大股东中有" + holdersOf(s, 0).size() + "家机构。"}};
            List<Object> out = new ArrayList<>();
            for (String[] st : steps) out.add(map("title", st[0], "data", st[1], "map", st[0], "voldata", voice(st[1])));
            return out;
        });
        apis.put("getFundamentals", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            String period = "week".equals(q.get("type")) ? "week" : "day";
            List<Bar> b = bars(s, period);
            List<Object> out = new ArrayList<>();
            String trend = s.name + (ma(b, 5) > ma(b, 20) ? "短期均线在长期均线之上，趋势向上。" : "短期均线在长期均线之下，趋势向下。");
            out.add(map("title", "趋势", "data", trend, "map", "k", "voldata", voice(trend)));
            String r = f2(high(b, 20)) + "-" + f2(high(b, 60)), sp = f2(low(b, 20)) + "-" + f2(low(b, 60));
            out.add(map("title", "压力", "data", "压力位 " + r, "map", "RESISTANCE", "voldata", voice(r),
                    "ext", map("area", tip(s, r, "RESISTANCE"), "line", lines(s, period, false))));
            out.add(map("title", "支撑", "data", "支撑位 " + sp, "map", "SUPPORT", "voldata", voice(sp),
                    "ext", map("area", tip(s, sp, "SUPPORT"), "line", lines(s, period, true))));
            return out;
        });
        apis.put("getKData", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            List<Bar> all = bars(s, "week".equals(q.get("type")) ? "week" : "day");
            double k = 50, d = 50, emaFast = all.get(0).close, emaSlow = emaFast, dea = 0;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                Bar b = all.get(i);
                List<Bar> nine = all.subList(Math.max(0, i - 8), i + 1);
                double lo = low(nine, 9), hi = high(nine, 9), rsv = hi == lo ? 50 : (b.close - lo) / (hi - lo) * 100;
                k = 2 * k / 3 + rsv / 3;
                d = 2 * d / 3 + k / 3;
                emaFast = emaFast * 11 / 13 + b.close * 2 / 13;
                emaSlow = emaSlow * 25 / 27 + b.close * 2 / 27;
                double dif = emaFast - emaSlow;
                dea = dea * 8 / 10 + dif * 2 / 10;
                if (i >= all.size() - 60) {
                    out.add(map("open", f2(b.open), "close", f2(b.close), "high", f2(b.high), "low", f2(b.low), "vol", String.valueOf((long) b.vol),
                            "time", date(b), "k", f2(k), "d", f2(d), "j", f2(3 * k - 2 * d), "dif", f2(dif), "dea", f2(dea), "macd", f2(2 * (dif - dea))));
                }
            }
            return out;
        });
        apis.put("getResistance", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            List<Bar> b = bars(s, q.get("period"));
            String r = f2(high(b, 20)) + "-" + f2(high(b, 60)), sp = f2(low(b, 20)) + "-" + f2(low(b, 60));
            double close = b.get(b.size() - 1).close;
            boolean nearResistance = high(b, 20) - close < close - low(b, 20);
            return map("k_line", klines(tail(b, 60), false), "k_title", title(s),
                    "k_tip", nearResistance ? tip(s, r, "RESISTANCE") : tip(s, sp, "SUPPORT"), "r_tip", tip(s, r, "RESISTANCE"), "s_tip", tip(s, sp, "SUPPORT"));
        });
        apis.put("getSrLine", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            List<Bar> b = bars(s, q.get("period"));
            return map("k_line", klines(tail(b, 60), false), "k_title", title(s), "r_tip", lines(s, q.get("period"), false),
                    "s_tip", lines(s, q.get("period"), true), "k_tip", lines(s, q.get("period"), true));
        });
        apis.put("fetchKline", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            List<Map<String, Object>> all = trades(s, 500);
            Collections.reverse(all);
            List<Object> stacks = new ArrayList<>();
            for (Map<String, Object> t : page(all, q)) {
                stacks.add(map("type", "买入".equals(t.get("type")) ? "0" : "1", "price", t.get("price"), "time", t.get("seconds"),
                        "descript", t.get("reason"), "abstractX", t.get("type") + " " + t.get("price")));
            }
            boolean holding = !all.isEmpty() && "买入".equals(all.get(0).get("type"));
            Map<String, Object> out = reply("0", "ok", stacks);
            out.put("almRate", holding ? "1" : "3");
            out.put("almTitle", s.name + (holding ? "：均线多头，可持有加仓" : "：均线空头，建议平仓"));
            out.put("k_line", klines(tail(bars(s, q.get("period")), 120), true));
            return out;
        });
        apis.put("fetchKlineByCode", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            List<Bar> b = bars(s, q.get("period"));
            long at = number(q.get("time"), 0);
            int i = b.size() - 1;
            while (i > 0 && b.get(i).time.toEpochSecond(ZoneOffset.ofHours(8)) > at) i--;
            return klines(b.subList(Math.max(0, i - 60), Math.min(b.size(), i + 60)), true);
        });
        apis.put("getSimilarKline", q -> similar(stock(q.get("code")), number(q.get("days"), 30)));
        apis.put("getStockHolder", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            return map("url", baseUrl() + "page/investmap?code=" + s.code, "date", reportDates(), "res", holdersOf(s, index(q)));
        });
        apis.put("fetchHolders", q -> {
            String holder = q.get("name");
            if (!holders.containsKey(holder)) return reply("1", "未知股东 " + holder, null);
            List<Object> res = new ArrayList<>();
            for (Stock s : stocks.values()) for (Map<String, Object> h : holdersOf(s, index(q))) if (h.get("name").equals(holder)) res.add(h);
            for (Object o : res) {
                Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
                m.put("name", stocks.get(m.get("code")).name);
                res.set(res.indexOf(o), m);
            }
            return map("url", baseUrl() + "page/investmap?code=", "date", reportDates(), "res", res);
        });
        apis.put("requestInvestDna", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            Map<String, Double> byKind = new LinkedHashMap<>();
            double sum = 0;
            for (Map<String, Object> h : holdersOf(s, index(q))) {
                double r = Double.parseDouble(h.get("ratio").toString());
                byKind.merge(h.get("kind").toString(), r, Double::sum);
                sum += r;
            }
            List<Object> res = new ArrayList<>();
            for (Map.Entry<String, Double> e : byKind.entrySet()) res.add(map("type", e.getKey(), "proportion", f2(e.getValue() / sum * 100)));
            return map("url", baseUrl() + "page/investmap?code=" + s.code, "sum", f2(sum), "date", reportDates(), "res", res);
        });
        apis.put("fetchRelMap", q -> {
            Stock s = stock(q.get("code"));
            if (s == null) return reply("1", "未知股票 " + q.get("code"), null);
            List<Map<String, Object>> mine = holdersOf(s, index(q));
            List<Object> res = new ArrayList<>();
            for (Map<String, Object> h : mine) {
                List<Object> other = new ArrayList<>();
                for (Stock o : stocks.values()) {
                    if (o == s) continue;
                    for (Map<String, Object> oh : holdersOf(o, index(q))) if (oh.get("name").equals(h.get("name"))) other.add(map("name", o.name, "codeX", o.code, "inmyself", myStocks.contains(o.code) ? "1" : "0"));
                }
                List<String> names = new ArrayList<>();
                for (Map<String, Object> x : mine) if (x != h) names.add(x.get("name").toString());
                res.add(map("name", h.get("name"), "code", s.code, "ratio", h.get("ratio"), "holderinfo", names, "stockinfo", other));
            }
            return map("url", baseUrl() + "page/investmap?code=" + s.code, "date", reportDates(), "res", res);
        });
        apis.put("getTraderDetail", q -> {
            Stock s = stock(q.get("code"));
            return s == null ? reply("1", "未知交易员 " + q.get("code"), null) : traderDetail(s, q.get("date"));
        });
        apis.put("fetchReasons", q -> {
            Stock s = stock(q.get("code"));
            return s == null ? reply("1", "未知股票 " + q.get("code"), null) : traderDetail(s, q.get("time_type"));
        });
        apis.put("fetchRobotTrader", q -> {
            List<Object> data = new ArrayList<>();
            int n = 1;
            for (Stock s : stocks.values()) {
                if (s.code.equals("000300")) continue;
                List<Map<String, Object>> line = gainLine(s, 60);
                data.add(map("code", s.code, "name", s.name, "title", (n++) + "号机器人", "desc", "近一季收益" + line.get(line.size() - 1).get("gain") + "%"));
            }
            return map("tip", "截至" + (q.get("time") == null ? now() : q.get("time")) + "，共" + data.size() + "位机器人操盘", "data", page(data, q));
        });
        apis.put("fetchDealData", q -> {
            List<Object> out = new ArrayList<>();
            for (Stock s : stocks.values()) {
                if (s.code.equals("000300") || (stock(q.get("code")) != null && stock(q.get("code")) != s)) continue;
                List<Bar> d = bars(s, "day");
                int up = 0;
                for (int i = d.size() - 20; i < d.size(); i++) if (d.get(i).close > d.get(i).open) up++;
                out.add(map("code", s.code, "name", s.name, "stock", s.name, "price", f2(last(s).close), "gain", f2((last(s).close / d.get(d.size() - 20).close - 1) * 100),
                        "duo", String.valueOf(up * 5), "kong", String.valueOf(100 - up * 5), "lines", klines(tail(d, 20), false)));
            }
            return page(out, q);
        });
        apis.put("requestStockFamous", q -> {
            List<Object> out = new ArrayList<>();
            for (String[] u : famous.values()) out.add(map("user_id", u[0], "name", u[1], "bigVSpelling", u[2], "is_follow", followed.contains(u[0]) ? "1" : "0"));
            return out;
        });
        apis.put("updateFollow", q -> {
            String id = q.get("user_id");
            if (!famous.containsKey(id)) return reply("1", "用户不存在", null);
            boolean changed = "add".equals(q.get("action")) ? followed.add(id) : followed.remove(id);
            return changed ? reply("0", "操作成功", null) : reply("1", "add".equals(q.get("action")) ? "已关注" : "未关注", null);
        });
        apis.put("requestMyFollows", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : followed) out.addAll(posts(id, null));
            return page(out, q);
        });
        apis.put("requestUserPosts", q -> famous.containsKey(q.get("user_id")) ? page(posts(q.get("user_id"), null), q) : reply("1", "用户不存在", null));
        apis.put("requestBlogs", q -> {
            Stock s = stock(q.get("code"));
            List<Map<String, Object>> out = new ArrayList<>();
            if (s != null) for (String id : famous.keySet()) out.addAll(posts(id, s));
            return page(out, q);
        });
    }

    /** The stock's last days against every other stock's and against its own earlier history. */
    Object similar(Stock s, int days) {
        if (s == null) return reply("1", "未知股票", null);
        List<Bar> mine = tail(bars(s, "day"), days);
        Stock best = null;
        double bestScore = -2;
        for (Stock o : stocks.values()) {
            if (o == s || o.code.equals("000300")) continue;
            double c = correlation(mine, tail(bars(o, "day"), days));
            if (c > bestScore) {
                bestScore = c;
                best = o;
            }
        }
        List<Bar> all = bars(s, "day");
        int bestStart = 0;
        double histScore = -2;
        for (int i = 0; i + days * 2 < all.size() - days; i += 5) {
            double c = correlation(mine, all.subList(i, i + days));
            if (c > histScore) {
                histScore = c;
                bestStart = i;
            }
        }
        Map<String, Object> base = block(s, mine, 1, "当前走势");
        Map<String, Object> sim = block(best, tail(bars(best, "day"), days), bestScore, "走势最相似的股票");
        Map<String, Object> his = block(s, all.subList(bestStart, bestStart + days * 2), histScore, "历史上最相似的走势及其后续");
        return map("url", baseUrl() + "page/investmap?code=" + s.code, "base", base, "sim", sim, "his", his);
    }

    Map<String, Object> block(Stock s, List<Bar> bars, double score, String title) {
        List<Object> k = new ArrayList<>();
        for (Bar b : bars) k.add(map("open", f2(b.open), "close", f2(b.close), "high", f2(b.high), "low", f2(b.low), "time", date(b)));
        return map("stcok_code", s.code, "stcok_name", s.name, "inmyself", myStocks.contains(s.code) ? "1" : "0",
                "stcok_period", date(bars.get(0)) + "至" + date(bars.get(bars.size() - 1)), "stcok_similar", f2(score * 100) + "%", "title", title, "k_line", k);
    }

    static double correlation(List<Bar> a, List<Bar> b) {
        int n = Math.min(a.size(), b.size());
        double[] x = new double[n], y = new double[n];
        double mx = 0, my = 0;
        for (int i = 0; i < n; i++) {
            x[i] = a.get(i).close / a.get(0).close;
            y[i] = b.get(i).close / b.get(0).close;
            mx += x[i] / n;
            my += y[i] / n;
        }
        double sxy = 0, sxx = 0, syy = 0;
        for (int i = 0; i < n; i++) {
            sxy += (x[i] - mx) * (y[i] - my);
            sxx += (x[i] - mx) * (x[i] - mx);
            syy += (y[i] - my) * (y[i] - my);
        }
        return sxx == 0 || syy == 0 ? 0 : sxy / Math.sqrt(sxx * syy);
    }

    /** Runs the stand-in on the port given (default 18090) until killed. */
    public static void main(String[] args) throws IOException {
        RobotServer server = new RobotServer(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        System.out.println("robot stand-in at " + server.baseUrl());
    }
}
