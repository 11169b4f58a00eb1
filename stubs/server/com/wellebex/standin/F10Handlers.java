// Stand-in for the F10 (company fundamentals) paths of the user-centre HTTP server that winner.f10 asks
// (WinnerF10's server address = uc_server_url): /f10/{stockInfo,taking,netProfit,cashFlow,capitalStru,incomeStru,
// industryRanking,announcement}/query?stock_code=..&futu_exch_type=.. for the codes of stubs/server/data/
// instruments.tsv, the stock detail's information page /f10/information?market=a|hk (the market's stocks), the
// 个股诊断 page /stock/diagnose.html?code=<code>[.SS|.SZ] (single_stock_analyse_url: the code's score and industry rank)
// the market tab's global index page /quote/global.html (the indices) and the home's forecast page /f10/forecast.html.
// Figures are derived from the code's previous close, one row per report date (yyyyMMdd), as the model classes'
// @JsonProperty names read them. Mounted by UserCenterServer.answer.
package com.wellebex.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class F10Handlers {
    /** The report dates served, newest first. */
    private static final String[] DATES = {"20251231", "20241231", "20231231", "20221231"};
    private static List<String[]> instruments;

    private static synchronized List<String[]> instruments() {
        if (instruments == null) {
            instruments = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(
                    F10Handlers.class.getResourceAsStream("/data/instruments.tsv"), "UTF-8"))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.startsWith("#") && !line.trim().isEmpty()) instruments.add(line.split("\t"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("stubs/server/data/instruments.tsv not on the class path", e);
            }
        }
        return instruments;
    }

    /** The answer for an /f10/ path, null for another path; 404 (Integer) for a code the data do not hold. */
    public static Object answer(String path, Map<String, String> p) {
        if (path.equals("/f10/information")) {   // the detail's information tabs (composite_information_a_stock / _hk)
            StringBuilder page = new StringBuilder("<html><body>");
            for (String[] o : instruments())
                if ("hk".equals(p.get("market")) == o[3].equals("hk") && !o[3].equals("cff")) page.append("<p>").append(o[1]).append(" ").append(o[0]).append("</p>");
            return page.append("</body></html>").toString();
        }
        if (path.equals("/stock/diagnose.html")) {   // the score and rank industryRanking gives, of the code (and market) asked
            String[] c = String.valueOf(p.get("code")).split("\\."), s = null;
            for (String[] o : instruments())
                if (s == null && o[0].split("\\.")[0].equals(c[0]) && (c.length < 2 || o[3].equals(c[1].equalsIgnoreCase("SZ") ? "sz" : "sh"))) s = o;
            if (s == null) return 404;
            int rank = 1, sum = 0;
            for (String[] o : instruments()) if (o[3].equals(s[3]) && o[4].equals(s[4])) { sum++; if (grade(o) > grade(s)) rank++; }
            return "<html><head><title>个股诊断</title></head><body><h3>" + s[1] + " " + c[0] + "</h3><p>昨收 " + twoDecimals(Long.parseLong(s[5]) / 1000.0)
                    + "</p><p>综合评分 " + grade(s) + "</p><p>行业排名 " + rank + "/" + sum + "</p></body></html>";
        }
        if (path.equals("/quote/global.html")) {   // the market tab's 全球 page (global_index_url): the indices kept, at their close
            StringBuilder page = new StringBuilder("<html><head><title>环球指数</title></head><body><table>");
            for (String[] o : instruments())
                if (o[4].equals("1400")) page.append(String.format("<tr><td>%s</td><td>%s</td><td>%.2f</td></tr>", o[1], o[0], Long.parseLong(o[5]) / 1000.0));
            return page.append("</table></body></html>").toString();
        }
        if (path.equals("/f10/forecast.html")) {   // the home special column's 业绩预告 (ts_yjyg): this year's net profit by the rule
            StringBuilder page = new StringBuilder("<html><head><title>业绩预告</title></head><body><table>");
            for (String[] o : instruments()) {
                if (!o[4].equals("1") || !(o[3].equals("sh") || o[3].equals("sz"))) continue;
                double price = Long.parseLong(o[5]) / 1000.0, last = revenue(price, 0) * 0.18, next = last / 0.92;
                page.append(String.format("<tr><td>%s</td><td>%.0f</td><td>%.0f</td><td>%+.2f%%</td></tr>", o[1], last, next, (next / last - 1) * 100));
            }
            return page.append("</table></body></html>").toString();
        }
        if (!path.startsWith("/f10/") || !path.endsWith("/query")) return null;
        String action = path.substring(5, path.length() - 6);
        String[] s = find(p.get("stock_code"));
        if (s == null) return 404;
        double price = Long.parseLong(s[5]) / 1000.0;
        List<Object> rows = new ArrayList<>();
        switch (action) {
            case "stockInfo":
                return Arrays.asList(map("data_date", DATES[0], "roe", twoDecimals(price % 20 + 5), "roic", twoDecimals(price % 15 + 4),
                        "eps_ttm", twoDecimals(price / 12), "fcf", twoDecimals(price * 1.5e8), "roe_med", "9.80", "roic_med", "7.10",
                        "eps_ttm_med", "0.85", "fcf_med", "1.2E8", "roe_mean", "10.40", "roic_mean", "7.60",
                        "eps_ttm_mean", "0.97", "fcf_mean", "1.6E8", "roetr", "1", "roictr", "1", "eps_ttmtr", "0", "fcftr", "1"));
            case "taking":
                for (int i = 0; i < DATES.length; i++) rows.add(map("data_date", DATES[i], "revenue", twoDecimals(revenue(price, i))));
                return rows;
            case "netProfit":
                for (int i = 0; i < DATES.length; i++)
                    rows.add(map("data_date", DATES[i], "net_profit", twoDecimals(revenue(price, i) * 0.18), "net_profit_rate", "18.00"));
                return rows;
            case "cashFlow":
                for (int i = 0; i < DATES.length; i++)
                    rows.add(map("data_date", DATES[i], "fcf", twoDecimals(revenue(price, i) * 0.12), "end_net_cash", twoDecimals(revenue(price, i) * 0.3)));
                return rows;
            case "capitalStru":
                for (int i = 0; i < DATES.length; i++) {
                    double assets = revenue(price, i) * 4;
                    rows.add(map("data_date", DATES[i], "curr_assert", twoDecimals(assets * 0.4), "non_curr_assert", twoDecimals(assets * 0.6),
                            "curr_liability", twoDecimals(assets * 0.3), "non_curr_liability", twoDecimals(assets * 0.2), "holder_equity", twoDecimals(assets * 0.5)));
                }
                return rows;
            case "incomeStru":
                rows.add(map("data_date", DATES[0], "buss_name", s[1] + "主营业务", "buss_income", twoDecimals(revenue(price, 0) * 0.8),
                        "last_buss_income", twoDecimals(revenue(price, 1) * 0.8)));
                rows.add(map("data_date", DATES[0], "buss_name", "其他业务", "buss_income", twoDecimals(revenue(price, 0) * 0.2),
                        "last_buss_income", twoDecimals(revenue(price, 1) * 0.2)));
                return rows;
            case "industryRanking": {
                // with top_n: the industry's leaders by score; else the asked code's own score and rank
                List<String[]> industry = new ArrayList<>();
                for (String[] o : instruments()) if (o[3].equals(s[3]) && o[4].equals(s[4])) industry.add(o);
                industry.sort((a, b) -> Integer.compare(grade(b), grade(a)));
                int n = p.get("top_n") == null ? 0 : Integer.parseInt(p.get("top_n"));
                for (int i = 0; i < industry.size(); i++) {
                    String[] o = industry.get(i);
                    if (n > 0 ? i < n : o == s)
                        rows.add(map("data_date", DATES[0], "stock_code", o[0].split("\\.")[0], "stock_name", o[1],
                                "industry_name", o[3].toUpperCase() + "-" + o[4], "industry_sum", String.valueOf(industry.size()),
                                "grade_syn", String.valueOf(grade(o)), "industry_rank", String.valueOf(i + 1)));
                }
                return rows;
            }
            case "announcement": {
                int page = p.get("page_no") == null ? 1 : Integer.parseInt(p.get("page_no"));
                int limit = p.get("limit") == null ? 10 : Integer.parseInt(p.get("limit"));
                for (int i = (page - 1) * limit; i < Math.min(12, page * limit); i++) {
                    String date = String.format("2026-%02d-%02d 18:00:00", 12 - i / 4, 28 - i % 4 * 7);
                    rows.add(map("stock_name", s[1], "publ_datetime", date, "title", s[1] + "公告" + (12 - i),
                            "save_file_name", s[0] + "-" + (12 - i) + ".pdf", "file_path", "/f10/file/" + s[0] + "-" + (12 - i) + ".pdf"));
                }
                return map("items", rows);
            }
            default:
                return 404;
        }
    }

    private static String[] find(String code) {
        if (code == null) return null;
        for (String[] s : instruments()) if (s[0].split("\\.")[0].equals(code)) return s;
        return null;
    }

    /** Yearly revenue: 1e8 times the price, 8 % less for each year back. */
    private static double revenue(double price, int yearsBack) {
        return price * 1e8 * Math.pow(0.92, yearsBack);
    }

    /** A score 0-100 from the code's previous close. */
    private static int grade(String[] s) {
        return (int) (Long.parseLong(s[5]) / 1000 % 41 + 55);
    }

    private static String twoDecimals(double v) {
        return String.format("%.2f", v);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
