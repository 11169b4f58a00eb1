// Stand-in for the home-page content paths of the user-centre HTTP server (home icon columns, ad activities (the
// product row's of the recommended products), recommended products and their pages, today's IPO list), answered from stubs/server/data/home-content.json.
// Mounted by UserCenterServer.answer: answer(path, params) gives a JSON-able answer, or null for a path it does not serve.
package com.wellebex.standin;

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
        if (path.endsWith("/query/new_share/purchase_today")) {
            List<Object> list = (List<Object>) d.get("purchase_today");
            int count = Math.min(list.size(), num(p.get("page_count"), list.size()));
            return map("data", Arrays.asList(map("purchase_today", list.subList(0, count))));
        }
        return null;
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
