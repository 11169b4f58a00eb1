// Stand-in for the MACS quote service behind the trade socket (sub-system 109, binary little-endian
// packets: 16-byte header, count, flags, items). Instruments come from stubs/server/data/instruments.tsv,
// the concept blocks (market 0xA503) and their members from blocks.tsv; every price follows a rule of time around the
// previous close, so answers move between requests.
package com.wellebex.armo.server;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MacsQuotes {
    static class Instrument {
        String id, code, name, pinyin, layer;
        int codeType, preClose, lot;
        long high, low;
    }

    private final Map<String, Instrument> byKey = new LinkedHashMap<>();   // codeType|code
    private final Map<String, String[]> concepts = new LinkedHashMap<>();   // block code -> [name, members]

    private static BufferedReader data(String file) throws IOException {
        InputStream in = MacsQuotes.class.getResourceAsStream("/data/" + file);
        return new BufferedReader(new InputStreamReader(
                in != null ? in : new FileInputStream("stubs/server/data/" + file), StandardCharsets.UTF_8));
    }

    public MacsQuotes() throws IOException {
        BufferedReader r = data("instruments.tsv");
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 7 || "cff".equals(f[3]) || "hk".equals(f[3]) && "1400".equals(f[4])) continue;   // index futures, HK indices: the quote cloud's alone
            Instrument i = new Instrument();
            i.id = f[0];
            i.code = f[0].substring(0, f[0].indexOf('.'));
            i.name = f[1];
            i.pinyin = f[2];
            int market = "sh".equals(f[3]) ? 0x1100 : "oc".equals(f[3]) ? 0x1C00 : "hk".equals(f[3]) ? 0x2600 : 0x1200;
            i.codeType = market | ("1".equals(f[4]) || "6".equals(f[4]) ? Integer.parseInt(f[4]) : 0);   // stock 1, STAR 6
            i.preClose = Integer.parseInt(f[5]);
            i.lot = Integer.parseInt(f[6]);
            i.layer = f.length > 7 ? f[7] : "";
            i.high = i.low = open(i);
            byKey.put(i.codeType + "|" + i.code, i);
        }
        r = data("blocks.tsv");
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length > 3 && f[2].equals("concept")) concepts.put(f[0], new String[]{f[1], f[3]});
        }
    }

    /** Price (thousandths) at second t of the day: two waves around the previous close, on a 0.01 tick. */
    static int price(Instrument i, long t) {
        double phase = (i.code.hashCode() & 0xFFFF) / 1000.0;
        double x = i.preClose * (1 + 0.03 * Math.sin(t / 120.0 + phase) + 0.008 * Math.sin(t / 13.0 + 2 * phase));
        return (int) Math.round(x / 10) * 10;
    }

    static int open(Instrument i) {
        return price(i, 9 * 3600 + 1800);
    }

    static long now() {
        Calendar c = TradeServer.clock();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /** The current figures: last, open, high, low (kept across requests), volume, amount, trades. */
    synchronized long[] figures(Instrument i) {
        long t = now(), last = price(i, t);
        i.high = Math.max(i.high, last);
        i.low = Math.min(i.low, last);
        long volume = (long) i.lot * (20 + t / 60), trades = 50 + t / 40;
        return new long[] {last, open(i), i.high, i.low, volume, volume * last / 1000, trades};
    }

    private Instrument find(ByteBuffer b, int at) {
        int type = b.getShort(at) & 0xFFFF;
        String code = new String(b.array(), at + 2, 6, StandardCharsets.US_ASCII).trim().replace("\0", "");
        return byKey.get(type + "|" + code);
    }

    private static ByteBuffer reply(int fn, byte[] request, int size) {
        ByteBuffer out = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        out.put(request, 0, 16).putShort(0, (short) fn);
        return out;
    }

    /** Answers one quote packet; null for a function this stand-in does not serve. */
    public byte[] answer(int fn, byte[] req) {
        if (req == null) return null;   // a packet without a body asks nothing this stand-in serves
        ByteBuffer b = ByteBuffer.wrap(req).order(ByteOrder.LITTLE_ENDIAN);
        switch (fn) {
            case 1039: case 5135: return fields(fn, req, b);
            case 513: return realtime(fn, req, b);
            case 769: return trend(fn, req, b);
            case 1026: case 1041: case 1043: return kline(fn, req, b);
            case 2306: return reply(fn, req, 24).putLong(16, TradeServer.now().getTime() / 1000).array();   // server time, seconds
            case 36862: return combined(req, b);
            case 5009: case 5018:   // a concept block's members (sort, count: the block the one code asked), else 5018's blocks
                String[] block = b.getShort(34) > 0 ? concepts.get(new String(req, 40, 6, StandardCharsets.US_ASCII).trim()) : null;
                if (block != null) return members(fn, req, b, block);
                return fn == 5018 && b.getInt(20) == 0xA503 ? blocks(fn, req, b) : null;
            default: return null;
        }
    }

    /** Combined packet: count at 16, the block lengths, the blocks; answers each block it serves, in the same layout. */
    private byte[] combined(byte[] req, ByteBuffer b) {
        List<byte[]> answers = new ArrayList<>();
        int n = b.getShort(16), at = 18 + 2 * n;
        for (int k = 0; k < n; at += b.getShort(18 + 2 * k), k++) {
            byte[] block = java.util.Arrays.copyOfRange(req, at, at + b.getShort(18 + 2 * k));
            byte[] a = answer(block[0] & 0xFF | (block[1] & 0xFF) << 8, block);
            if (a != null) answers.add(a);
        }
        int size = 18 + 2 * answers.size();
        for (byte[] a : answers) size += a.length;
        ByteBuffer out = reply(36862, req, size);
        out.putShort(16, (short) answers.size()).position(18);
        for (byte[] a : answers) out.putShort((short) a.length);
        for (byte[] a : answers) out.put(a);
        return out.array();
    }

    /** Field query: codes from byte 20, then the field ids; answers the ids it knows, in asked order. */
    private byte[] fields(int fn, byte[] req, ByteBuffer b) {
        int codes = b.getShort(16) & 0xFFFF, nFields = b.getShort(18) & 0xFFFF;
        List<Byte> known = served(req, 20 + codes * 8, nFields);
        ByteBuffer out = reply(fn, req, 24 + nFields + codes * (80 + 4 * nFields));
        int count = 0;
        out.position(20 + known.size());
        for (int c = 0; c < codes; c++) {
            Instrument i = find(b, 20 + c * 8);
            if (i == null) continue;
            long[] f = figures(i);
            out.put(req, 20 + c * 8, 8);
            for (byte id : known) out.put(value(id, i, f));
            count++;
        }
        int end = out.position();
        out.putShort(16, (short) count).putShort(18, (short) known.size());
        for (int k = 0; k < known.size(); k++) out.put(20 + k, known.get(k));
        return java.util.Arrays.copyOf(out.array(), end);
    }

    /** The field ids of the n asked from at that value() serves, each once, in asked order. */
    private static List<Byte> served(byte[] req, int at, int n) {
        List<Byte> known = new ArrayList<>();
        for (int k = 0; k < n; k++) if (value(req[at + k], null, null) != null && !known.contains(req[at + k])) known.add(req[at + k]);
        return known;
    }

    /** A sort's rows asked (first row at 24, row count at 26). */
    private static <T> List<T> asked(List<T> rows, ByteBuffer b) {
        return rows.subList(Math.min(rows.size(), b.getShort(24)), Math.min(rows.size(), b.getShort(24) + b.getShort(26)));
    }

    /** The instrument's change rate now (a fraction of its previous close). */
    private double changeRate(Instrument i) {
        return (figures(i)[0] - i.preClose) / (double) i.preClose;
    }

    /** Bytes of one field (QuoteFieldParser widths); with a null instrument only says whether it is served. */
    private static byte[] value(byte id, Instrument i, long[] f) {
        ByteBuffer v = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        switch (id) {
            case 1:
                if (i == null) return new byte[0];
                byte[] name = i.name.getBytes(StandardCharsets.UTF_8);
                return ByteBuffer.allocate(name.length + 1).put((byte) name.length).put(name).array();
            case 2: return i == null ? v.array() : v.putInt(i.preClose).array();          // previous close
            case 46: return i == null ? v.array() : v.putInt((int) f[1]).array();         // open
            case 47: return i == null ? v.array() : v.putInt((int) f[2]).array();         // high
            case 48: return i == null ? v.array() : v.putInt((int) f[3]).array();         // low
            case 49: return i == null ? v.array() : v.putInt((int) f[0]).array();         // last
            case 50: return i == null ? v.array() : v.putInt((int) f[4]).array();         // volume
            case 51: return i == null ? v.array() : v.putFloat(f[5]).array();             // amount
            case 72: return i == null ? v.array() : v.putInt((int) f[6]).array();         // trades
            case 77: return v.array();                                                     // no settlement
            case 98: return i == null ? v.array() : v.putInt(i.lot).array();              // shares per hand
            default: return null;
        }
    }

    /**
     * Block sort (5018; request from byte 20: market, first row, rows, sort id, order 0 descending): the concept blocks
     * by their change, their members' mean change rate (a fraction), with the best member as leader. Fields 113 name,
     * 112 change, 108 leader code, 116 leader name (MarketPacketParser), then 4 bytes after each row.
     */
    private byte[] blocks(int fn, byte[] req, ByteBuffer b) {
        List<Object[]> rows = new ArrayList<>();   // [code, name, change, leader]
        for (Map.Entry<String, String[]> e : concepts.entrySet()) {
            double sum = 0, best = 0;
            Instrument lead = null;
            String[] members = e.getValue()[1].split(",");
            for (String id : members) {
                Instrument i = byKey.values().stream().filter(x -> x.id.equals(id)).findFirst().get();
                double rate = changeRate(i);
                sum += rate;
                if (lead == null || rate > best) {
                    best = rate;
                    lead = i;
                }
            }
            rows.add(new Object[]{e.getKey(), e.getValue()[0], sum / members.length, lead});
        }
        rows.sort((x, y) -> Double.compare((Double) x[2], (Double) y[2]));
        if (req[32] == 0) java.util.Collections.reverse(rows);
        rows = asked(rows, b);
        ByteBuffer out = reply(fn, req, 24 + rows.size() * 160);
        out.putShort(16, (short) rows.size()).putShort(18, (short) 4).position(20);
        out.put(new byte[]{113, 112, 108, 116});
        for (Object[] row : rows) {
            Instrument lead = (Instrument) row[3];
            byte[] name = ((String) row[1]).getBytes(StandardCharsets.UTF_8);
            out.putShort((short) 0xA503).put(java.util.Arrays.copyOf(((String) row[0]).getBytes(StandardCharsets.US_ASCII), 6));
            out.put((byte) name.length).put(name).putFloat(((Double) row[2]).floatValue());
            out.putShort((short) lead.codeType).put(java.util.Arrays.copyOf(lead.code.getBytes(StandardCharsets.US_ASCII), 6));
            out.put(value((byte) 1, lead, null)).putInt(0);
        }
        return java.util.Arrays.copyOf(out.array(), out.position());
    }

    /**
     * A concept block's members (5009 sort, 5018 count; request as blocks() reads it, code count at 34, field count at
     * 36, the block's code at 38, then the field ids): its members of blocks.tsv by change rate, 0 descending, the rows
     * asked, each with the fields asked that value() serves and 4 bytes after it.
     */
    private byte[] members(int fn, byte[] req, ByteBuffer b, String[] block) {
        List<String> ids = java.util.Arrays.asList(block[1].split(","));
        List<Instrument> rows = new ArrayList<>();
        for (Instrument i : byKey.values()) if (ids.contains(i.id)) rows.add(i);
        Map<Instrument, Double> rate = new java.util.HashMap<>();
        for (Instrument i : rows) rate.put(i, changeRate(i));
        rows.sort((x, y) -> req[32] == 0 ? Double.compare(rate.get(y), rate.get(x)) : Double.compare(rate.get(x), rate.get(y)));
        rows = asked(rows, b);
        List<Byte> known = served(req, 38 + 8 * b.getShort(34), b.getShort(36));
        ByteBuffer out = reply(fn, req, 20 + known.size() + rows.size() * (80 + 4 * known.size()));
        out.putShort(16, (short) rows.size()).putShort(18, (short) known.size()).position(20);
        for (byte id : known) out.put(id);
        for (Instrument i : rows) {
            long[] f = figures(i);
            out.putShort((short) i.codeType).put(java.util.Arrays.copyOf(i.code.getBytes(StandardCharsets.US_ASCII), 6));
            for (byte id : known) out.put(value(id, i, f));
            out.putInt(0);
        }
        return java.util.Arrays.copyOf(out.array(), out.position());
    }

    /** Time (minutes of the day) and zeros: the 24-byte record before each quote body. */
    private static void other(ByteBuffer out) {
        out.putShort((short) (now() / 60)).putShort((short) 0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
    }

    /** The quote body: an index record (68 bytes) for kind 0, else the stock record (112 bytes). */
    private void body(ByteBuffer out, Instrument i, long[] f) {
        int start = out.position();
        if ((i.codeType & 0xFF) == 0) {
            out.putInt((int) f[6]).putInt(i.preClose).putInt((int) f[1]).putInt((int) f[2]).putInt((int) f[3]).putInt((int) f[0]);
            out.putLong(f[4]).putLong(f[5] / 100).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putLong(0);
            return;
        }
        int last = (int) f[0], tick = 10;
        out.putInt((int) f[6]).putInt(i.preClose).putInt((int) f[1]).putInt((int) f[2]).putInt(0).putFloat(0);
        out.putInt((int) f[3]).putInt((int) f[4]).putInt(0).putInt(last).putInt((int) f[1]).putInt((int) f[2]);
        out.putInt((int) f[3]).putInt(i.preClose).putInt(last - tick).putInt(i.lot * 30).putInt(last).putInt((int) f[5]);
        out.putInt(last + tick).putInt(i.lot * 25).putInt((int) f[6]).putInt((int) f[5]).putInt(0);
        out.putInt(last - tick).putInt(i.lot * 30).putInt(i.lot * 25).putInt((int) f[6]).putInt(0);
        out.position(start + 112);
    }

    /** Realtime of the codes asked (8 bytes each from byte 20): code, 24-byte record, quote body. */
    private byte[] realtime(int fn, byte[] req, ByteBuffer b) {
        ByteBuffer out = reply(fn, req, 20 + (req.length - 20) / 8 * 144);
        int count = 0;
        out.position(20);
        for (int at = 20; at + 8 <= req.length; at += 8) {
            Instrument i = find(b, at);
            if (i == null) continue;
            out.put(req, at, 8);
            other(out);
            body(out, i, figures(i));
            count++;
        }
        out.putShort(16, (short) count);
        return java.util.Arrays.copyOf(out.array(), out.position() + 74);   // room for the after-hours block read past the last body
    }

    /** Intraday trend: the quote of the code, then one point (price, volume) per minute since 9:30. */
    private byte[] trend(int fn, byte[] req, ByteBuffer b) {
        Instrument i = find(b, 20);
        if (i == null) return null;
        int points = (int) Math.max(1, Math.min(241, (now() - 9 * 3600 - 1800) / 60 + 1));
        ByteBuffer out = reply(fn, req, 20 + 24 + 112 + points * 8);
        out.putShort(16, (short) points).position(20);
        other(out);
        body(out, i, figures(i));
        out.position(20 + 24 + 112);
        for (int m = 0; m < points; m++) out.putInt(price(i, 9 * 3600 + 1800 + m * 60L)).putInt(i.lot * (20 + m % 7));
        return out.array();
    }

    /** Day bars back from today (the last one is today so far), 52 bytes each, 68 with the 1043 extras. */
    private byte[] kline(int fn, byte[] req, ByteBuffer b) {
        Instrument i = find(b, 20);
        if (i == null) return null;
        int bars = 120, size = fn == 1043 ? 68 : 52;
        long[] today = figures(i);
        ByteBuffer out = reply(fn, req, 20 + bars * size);
        out.putShort(16, (short) bars).position(20);
        Calendar day = TradeServer.clock();
        day.add(Calendar.DATE, -(bars - 1));
        for (int d = bars - 1; d >= 0; d--, day.add(Calendar.DATE, 1)) {
            long close = d == 0 ? today[0] : price(i, -d * 86400L + 15 * 3600), open = d == 0 ? today[1] : price(i, -d * 86400L + 9 * 3600 + 1800);
            long high = d == 0 ? today[2] : Math.max(open, close) + 20, low = d == 0 ? today[3] : Math.min(open, close) - 20, vol = i.lot * (3000L + d * 17 % 900);
            long date = day.get(Calendar.YEAR) * 10000L + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
            out.putLong(date).putInt((int) open).putInt((int) high).putInt((int) low).putInt((int) close);
            out.putLong(vol).putLong(vol * close / 1000).putLong(0).putInt(0);
            if (size == 68) out.putLong(0).putLong(0);
        }
        return out.array();
    }

    /** Day summary (306): whether the day asked (q_day, yyyyMMdd) is a trading day of the market, Monday to Friday. */
    public void tradeDay(Dataset req, Dataset out) {
        out.insertString("market_type", req.getString("market_type"));
        out.insertString("istrade_day", String.valueOf(isTradingDay(dayAsked(req.getString("q_day")))));
    }

    /**
     * A reverse repo's dates (308) for addDayNumber days traded on baseDate (blank: today), trading days being Monday to
     * Friday: the money is lent from the next trading day, the loan is cleared addDayNumber days after the trade (on a
     * trading day) and its money can be taken out the trading day after; the days between the two settlements earn interest.
     * addDayNumber is one term (the order page) or the terms of a market's list split by commas: a row each, in that order.
     */
    public void repoDates(Dataset req, Dataset out) throws TradeServer.Refused {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
        Calendar trade = tradingDay(dayAsked(req.getString("baseDate")), 0), first = tradingDay(trade, 1);
        for (String asked : String.valueOf(req.getString("addDayNumber")).split(",", -1)) {
            int days;
            try {
                days = Integer.parseInt(asked);
            } catch (NumberFormatException e) {
                throw new TradeServer.Refused("-1", "回购天数错误");
            }
            Calendar cleared = tradingDay(trade, days), paid = tradingDay(cleared, 1);
            out.appendRow();
            out.insertString("marketType", req.getString("marketType"));
            out.insertString("addDayNumber", String.valueOf(days));
            out.insertString("baseDate", f.format(trade.getTime()));
            out.insertString("shouciZijinJiaoshouDate", f.format(first.getTime()));
            out.insertString("daoqiQingsuanDate", f.format(cleared.getTime()));
            out.insertString("daoqiZijinJiaoshouDate", f.format(paid.getTime()));
            out.insertString("shijiZhankuanDateNumber", String.valueOf(Math.round((paid.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0)));
        }
    }

    /** The first trading day at least days after from. */
    private static Calendar tradingDay(Calendar from, int days) {
        Calendar d = (Calendar) from.clone();
        d.add(Calendar.DAY_OF_MONTH, days);
        while (!isTradingDay(d)) d.add(Calendar.DAY_OF_MONTH, 1);
        return d;
    }

    /** Whether the market trades on day: Monday to Friday. */
    private static boolean isTradingDay(Calendar day) {
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
    }

    /** The day a request asks (yyyyMMdd); today when it asks none. */
    private static Calendar dayAsked(String yyyyMMdd) {
        Calendar day = TradeServer.clock();
        try {
            day.setTime(new java.text.SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd));
        } catch (java.text.ParseException | NullPointerException e) {
            // no day asked: today
        }
        return day;
    }

    /** The code-table markers (654): the share-transfer layers, the markets of their stocks and how many they hold. */
    public void markers(Dataset out) {
        String[][] layers = {{"jx", "精选层", "4503599627370496"}, {"cx", "创新层", "131072"}, {"jc", "基础层", "65536"}};
        for (String[] l : layers) {
            int n = 0;
            for (Instrument i : byKey.values()) n += l[0].equals(i.layer) ? 1 : 0;
            out.appendRow();
            out.insertString("marker", l[2]);
            out.insertString("marker_name", l[1]);
            out.insertString("code_num", String.valueOf(n));
            out.insertString("markets", "7169,7176,7174");
        }
    }

    /**
     * The listing counts (656) of the share-transfer listing markets 7409 (首日挂牌) and 7410 (增发挂牌): the stocks
     * listed in a layer; the data holds no listing dates, so both markets count them all.
     */
    public void listings(Dataset out) {
        long n = byKey.values().stream().filter(i -> !i.layer.isEmpty()).count();
        for (String market : new String[]{"7409", "7410"}) {
            out.appendRow();
            out.insertString("market", market);
            out.insertString("code_num", String.valueOf(n));
        }
    }

    /** Code search (200) and exchange code query (217): rows of the codes whose code or pinyin starts with the key, or whose name holds it. */
    public void search(Dataset req, Dataset out) {
        String key = req.getString("code") == null ? "" : req.getString("code").toUpperCase();
        for (Instrument i : byKey.values()) {
            if (!(i.code.startsWith(key) || i.pinyin.startsWith(key) || i.name.contains(key))) continue;
            out.appendRow();
            out.insertString("stock_code", i.code);
            out.insertString("stock_name", i.name);
            out.insertString("stock_type", String.valueOf(i.codeType));
            int market = i.codeType & 0xFF00;
            out.insertString("exchange_type", market == 0x1100 ? "1" : market == 0x1C00 ? "9" : market == 0x2600 ? "G" : "2");
        }
    }
}
