// Stand-in for the home-page content paths of the user-centre HTTP server (home icon columns, ad activities (the
// product row's of the recommended products), recommended products and their pages), answered from
// stubs/server/data/home-content.json; today's IPO list (/query/new_share/purchase_today), the home's tip (activity type 16), the integration card's notice (21), 要闻 page (/news/tip.html), 新股日历 page (/ipo/calendar.html) and audio news
// (/news/audio, its items /news/audio/<n>.wav: silence as long as the title read at 4 characters a second) tell the
// day's issues, the trade stand-in's ipo lines.
// Mounted by UserCenterServer.answer: answer(path, params) gives a JSON-able answer, or null for a path it does not serve.
package com.wellebex.standin;

import static com.drateto.standin.IseeHandlers.ipos;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeContentHandlers {
    private static Map<String, Object> data;

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Object> data() {
        if (data == null) {
            try (Reader r = new InputStreamReader(HomeContentHandlers.class.getResourceAsStream("/data/home-content.json"), "UTF-8")) {
                data = new Gson().fromJson(r, Map.class);
            } catch (Exception e) {
                throw new IllegalStateException("stubs/server/data/home-content.json not on the class path", e);
            }
        }
        return data;
    }

    /** The answer for a home path, or null when the path (or the asked activity types) is not the home page's. */
    @SuppressWarnings("unchecked")
    public static Object answer(String path, Map<String, String> p) {
        Map<String, Object> d = data();
        String ts = (String) d.get("ts");
        if (path.equals("/ad/column/icon/query")) {
            Object column = d.get("icons_" + p.get("colu_category"));
            // "flag" false: the client's copy (sent as "ts") is current, or this column has no content
            if (column == null || ts.equals(p.get("ts"))) return map("flag", false, "ts", ts);
            return map("flag", true, "ts", ts, "column", map("items", column));
        }
        if (path.equals("/ad/activity/query")) {
            List<String> asked = Arrays.asList(String.valueOf(p.get("activity_types")).split(","));
            List<Object> found = new ArrayList<>();
            for (Object a : (List<Object>) d.get("activity"))
                if (asked.contains(((Map<String, Object>) a).get("activity_type"))) found.add(a);
            List<String[]> ipos = ipos();
            if (asked.contains("16")) {   // the home's tip: the names of the day's issues, or that there are none, opening 新股申购
                StringBuilder names = new StringBuilder();
                for (String[] f : ipos) names.append(names.length() == 0 ? "" : "、").append(f[3]);
                found.add(map("activity_type", "16", "activity_list", Arrays.asList(map("serial_no", "601", "activity_name",
                        ipos.isEmpty() ? "今日无新股申购" : "今日申购：" + names, "jump_address_android", map("client_jump_url", "native://1-21-52")))));
            }
            if (asked.contains("21") && !ipos.isEmpty()) {   // the integration card's notice: the day's first issue, opening 新股申购
                found.add(map("activity_type", "21", "activity_list", Arrays.asList(map("serial_no", "701", "title", "公告", "image_path", "",
                        "content_form", map("content", ipos.get(0)[3] + "（" + ipos.get(0)[2] + "）今日申购"), "jump_address_android", map("client_jump_url", "native://1-21-52")))));
            }
            if (asked.contains("3")) {   // the product row (type 3): the recommended products, each opening the fund trade
                List<Object> items = new ArrayList<>();
                for (Object o : (List<Object>) d.get("prod_recom")) {
                    Map<String, Object> prod = (Map<String, Object>) o;
                    items.add(map("serial_no", prod.get("prod_code"), "title", prod.get("prod_name"), "image_path", "",
                            "jump_address_android", map("client_jump_url", "native://1-21-4")));
                }
                found.add(map("activity_type", "3", "activity_list", items));
            }
            // the time stamp also under the blank key that winner.center ActivityLoader (and handleControlFlag) read
            return found.isEmpty() ? null : map("flag", true, "ts", ts, "", ts, "activity", found);
        }
        if (path.equals("/prod/recom/query")) {
            List<Object> items = new ArrayList<>();
            for (Object o : (List<Object>) d.get("prod_recom")) {
                Map<String, Object> prod = (Map<String, Object>) o;
                if (matches(prod, p, "prod_kind") && matches(prod, p, "recom_location")) items.add(prod);
            }
            int start = Math.min(items.size(), num(p.get("start"), 0));
            int end = Math.min(items.size(), start + num(p.get("limit"), items.size()));
            return map("total", items.size(), "items", items.subList(start, end));
        }
        if (path.equals("/finance/fund/fund-detail.html")) {   // a recommended product's page (id "1_" + prod_code)
            for (Object o : (List<Object>) d.get("prod_recom")) {
                Map<String, Object> prod = (Map<String, Object>) o;
                if (("1_" + prod.get("prod_code")).equals(p.get("id")))
                    return "<html><head><title>" + prod.get("prod_name") + "</title></head><body><h3>" + prod.get("prod_name")
                            + "</h3><p>" + prod.get("prod_code") + "</p></body></html>";
            }
        }
        if (path.equals("/news/tip.html") || path.equals("/ipo/calendar.html")) {   // 要闻, and the 新股日历 page (1-64)
            StringBuilder page = new StringBuilder("<html><head><title>" + (path.startsWith("/news") ? "要闻" : "新股日历") + "</title></head><body>");
            for (String[] f : ipos()) page.append("<p>").append(issue(f)).append("</p>");
            return page.append("</body></html>").toString();
        }
        if (path.equals("/news/audio")) {
            List<Object> list = new ArrayList<>();
            List<String[]> ipos = ipos();
            for (int i = 0; i < ipos.size(); i++)
                list.add(map("title", issue(ipos.get(i)), "url", UserCenterServer.address() + "/news/audio/" + i + ".wav"));
            return map("list", list);
        }
        if (path.matches("/news/audio/\\d+\\.wav")) {
            int i = Integer.parseInt(path.replaceAll("\\D", ""));
            List<String[]> ipos = ipos();
            return i < ipos.size() ? wav((issue(ipos.get(i)).length() + 3) / 4) : null;
        }
        if (path.endsWith("/query/new_share/purchase_today")) {   // the day's issues; secu_market 83 SH, 90 SZ
            List<Object> list = new ArrayList<>();
            for (String[] f : ipos()) list.add(map("prod_name", f[3], "prod_code", f[2], "issue_price", f[6],
                    "allot_max", f[7], "secu_market", f[1].equals("1") ? "83" : "90"));
            int count = Math.min(list.size(), num(p.get("page_count"), list.size()));
            return map("data", Arrays.asList(map("purchase_today", list.subList(0, count))));
        }
        return null;
    }

    private static String issue(String[] f) {
        return f[3] + "（" + f[2] + "）今日申购，发行价" + f[6] + "元，申购上限" + f[7] + "股";
    }

    /** A WAV file of silence (8000 Hz, 8 bits, mono) of the seconds given. */
    private static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    private static boolean matches(Map<String, Object> item, Map<String, String> p, String key) {
        return p.get(key) == null || p.get(key).isEmpty() || p.get(key).equals(item.get(key));
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
