// Stand-in for the trade server's refinancing services, per customer from stubs/server/data/refinance.txt:
// convention declarations (9018 today's, action_in 1 those still waiting; 9017 withdraws one by refpreapply_id;
// 9090 those of a date range), the contracts of the dealt ones (9019 those running, 9091 those begun in a date
// range), securities lent (9051 lends held shares the client has free, 9050 how many, at the reference rate of the
// term, 9003; 9055 today's, action_in 1 those still waiting; 9052 withdraws one by entrust_no and allot_no), the
// special funds (740) and special securities (741) of the client.
package com.wellebex.armo.server;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RefinanceFunctions {
    static final String PREAPPLIES = "refpreapply_id:申请编号:L,ref_term:期限(天):L,entrust_balance:申报金额:L,ref_rate:年利率(%):L,"
            + "entrust_status_name:申报状态:L,entrust_date:申报日期:L,money_type:币种,entrust_status:申报状态";
    static final String CONTRACTS = "cashcompact_id:合约编号:L,compact_amount:合约金额:L,ref_term:期限(天):L,ref_rate:年利率(%):L,"
            + "begin_date:起始日期:L,end_date:到期日期:L,refpreapply_id:申请编号";
    static final String LOANS = "stock_name:证券名称:L,stock_code:证券代码:L,entrust_amount:出借数量:L,ref_term:期限(天):L,"
            + "ref_rate:费率(%):L,entrust_status_name:委托状态:L,entrust_no:委托编号,allot_no:分配编号,entrust_date:委托日期,"
            + "exchange_type:交易类别,stock_account:股东账号,entrust_status:委托状态";
    static final String MONEY = "money_type_name:币种:L,current_balance:资金余额:L,enable_balance:可用资金:L,frozen_balance:冻结资金:L";
    static final String STOCKS = "stock_name:证券名称:L,stock_code:证券代码:L,current_amount:当前数量:L,enable_amount:可用数量:L,"
            + "exchange_type:交易类别,position_str:定位串";

    private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();   // kind|fund_account -> its records
    private final Map<String, String> rates = new LinkedHashMap<>();   // ref_type|ref_term -> ref_rate
    private final Map<String, String[]> stocks;   // exchange|code -> {name, last price}, the trade server's list
    private int serial = 6000;

    RefinanceFunctions(Map<String, String[]> stocks) throws IOException {
        this.stocks = stocks;
        InputStream in = RefinanceFunctions.class.getResourceAsStream("/data/refinance.txt");
        BufferedReader r = new BufferedReader(new InputStreamReader(
                in != null ? in : new FileInputStream("stubs/server/data/refinance.txt"), "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 2 || f[0].startsWith("#")) continue;
            Map<String, String> m = new LinkedHashMap<>();
            if (f[0].equals("preapply")) {
                put(m, PREAPPLIES, "refpreapply_id", String.valueOf(++serial), "entrust_date", day(f[2], 0), "ref_term", f[3],
                        "entrust_balance", f[4], "ref_rate", f[5], "entrust_status", f[6], "money_type", "0");
                m.put("date", m.get("entrust_date"));
                if ("8".equals(f[6])) add("contract", f[1], put(new LinkedHashMap<>(), CONTRACTS, "cashcompact_id", "H" + m.get("refpreapply_id"),
                        "compact_amount", f[4], "ref_term", f[3], "ref_rate", f[5], "begin_date", m.get("entrust_date"),
                        "end_date", day(f[2], Integer.parseInt(f[3])), "refpreapply_id", m.get("refpreapply_id"), "date", m.get("entrust_date")));
            } else if (f[0].equals("loan")) {
                put(m, LOANS, "entrust_no", String.valueOf(++serial), "allot_no", "A" + serial, "entrust_date", day(f[2], 0),
                        "exchange_type", f[3], "stock_code", f[4], "entrust_amount", f[5], "ref_term", f[6], "ref_rate", f[7], "entrust_status", "2");
            } else if (f[0].equals("rate")) {
                rates.put(f[1] + "|" + f[2], f[3]);
                continue;
            } else if (f[0].equals("smoney")) {
                put(m, MONEY, "money_type", f[2], "money_type_name", "0".equals(f[2]) ? "人民币" : f[2], "current_balance", f[3],
                        "enable_balance", f[4], "frozen_balance", String.format("%.2f", Double.parseDouble(f[3]) - Double.parseDouble(f[4])));
            } else if (f[0].equals("sstock")) {
                put(m, STOCKS, "exchange_type", f[2], "stock_code", f[3], "current_amount", f[4], "enable_amount", f[5], "position_str", String.valueOf(++serial));
            } else continue;
            add(f[0], f[1], m);
        }
    }

    /** Answers fn for customer c; false when fn is not a refinancing function. */
    boolean answer(int fn, TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        String today = day("0", 0);
        switch (fn) {
            case 9018: case 9055: {
                boolean loans = fn == 9055;
                TradeServer.head(out, loans ? LOANS : PREAPPLIES);
                for (Map<String, String> m : list(loans ? "loan" : "preapply", c))
                    if (today.equals(m.get("entrust_date")) && (!"1".equals(req.getString("action_in")) || "2".equals(m.get("entrust_status")))) row(c, m, out);
                return true;
            }
            case 9017: case 9052: {
                boolean loan = fn == 9052;
                for (Map<String, String> m : list(loan ? "loan" : "preapply", c)) {
                    boolean named = loan ? m.get("entrust_no").equals(req.getString("entrust_no")) && m.get("allot_no").equals(req.getString("allot_no"))
                            : m.get("refpreapply_id").equals(req.getString("refpreapply_id"));
                    if (!named) continue;
                    if (!"2".equals(m.get("entrust_status"))) throw new TradeServer.Refused("-56", "该委托不能撤单");
                    m.put("entrust_status", "6");
                    out.insertString("error_no", "0");
                    out.insertString(loan ? "entrust_no" : "refpreapply_id", req.getString(loan ? "entrust_no" : "refpreapply_id"));
                    return true;
                }
                throw new TradeServer.Refused("-57", "委托不存在");
            }
            case 9003:
                out.insertString("ref_rate", rates.getOrDefault(req.getString("ref_type") + "|" + req.getString("ref_term"), ""));
                return true;
            case 9050:
                out.insertString("enable_amount", String.valueOf(lendable(c, req.getString("exchange_type"), req.getString("stock_code"))));
                return true;
            case 9051: {
                String ex = req.getString("exchange_type"), code = req.getString("stock_code"), amount = req.getString("entrust_amount");
                if (!amount.matches("\\d+") || Long.parseLong(amount) <= 0) throw new TradeServer.Refused("-51", "出借数量错误");
                if (Long.parseLong(amount) > lendable(c, ex, code)) throw new TradeServer.Refused("-52", "可出借数量不足");
                Map<String, String> m = put(new LinkedHashMap<>(), LOANS, "entrust_no", String.valueOf(++serial), "allot_no", "A" + serial,
                        "entrust_date", today, "exchange_type", ex, "stock_code", code, "entrust_amount", amount,
                        "ref_term", req.getString("ref_term"), "ref_rate", req.getString("ref_rate"), "entrust_status", "2");
                add("loan", c.fundAccount, m);
                out.insertString("error_no", "0");
                out.insertString("entrust_no", m.get("entrust_no"));
                return true;
            }
            case 9019:
                TradeServer.head(out, CONTRACTS);
                for (Map<String, String> m : list("contract", c)) if (m.get("end_date").compareTo(today) >= 0) TradeServer.record(m, out);
                return true;
            case 9090: case 9091:
                TradeServer.head(out, fn == 9090 ? PREAPPLIES : CONTRACTS);
                for (Map<String, String> m : list(fn == 9090 ? "preapply" : "contract", c)) {
                    String d = m.get("date"), from = req.getString("begin_date"), to = req.getString("end_date");
                    if ((from == null || from.isEmpty() || d.compareTo(from) >= 0) && (to == null || to.isEmpty() || d.compareTo(to) <= 0)) row(c, m, out);
                }
                return true;
            case 740:
                TradeServer.head(out, MONEY);
                for (Map<String, String> m : list("smoney", c)) TradeServer.record(m, out);
                return true;
            case 741: {
                String ex = req.getString("exchange_type");
                TradeServer.head(out, STOCKS);
                for (Map<String, String> m : list("sstock", c))
                    if (ex == null || ex.isEmpty() || ex.equals(m.get("exchange_type"))) row(c, m, out);
                return true;
            }
        }
        return false;
    }

    /** The shares of a code the client holds free (not in a waiting sell), less those lent and still waiting. */
    private long lendable(TradeServer.Customer c, String ex, String code) {
        long[] h = c.holdings.get(ex + "|" + code);
        long free = h == null ? 0 : h[0] - h[1];
        for (Map<String, String> m : list("loan", c))
            if ("2".equals(m.get("entrust_status")) && m.get("exchange_type").equals(ex) && m.get("stock_code").equals(code))
                free -= Long.parseLong(m.get("entrust_amount"));
        return free;
    }

    /** A record as an answer row, with the names of its code and status. */
    private void row(TradeServer.Customer c, Map<String, String> m, Dataset out) {
        TradeServer.record(m, out);
        if (m.containsKey("stock_code")) {
            out.insertString("stock_name", stocks.get(m.get("exchange_type") + "|" + m.get("stock_code"))[0]);
            out.insertString("stock_account", c.accounts.get(m.get("exchange_type")));
        }
        if (m.containsKey("entrust_status")) out.insertString("entrust_status_name", TradeServer.STATUS_NAMES[Integer.parseInt(m.get("entrust_status"))]);
    }

    private List<Map<String, String>> list(String kind, TradeServer.Customer c) {
        return records.getOrDefault(kind + "|" + c.fundAccount, new ArrayList<>());
    }

    private void add(String kind, String account, Map<String, String> m) {
        records.computeIfAbsent(kind + "|" + account, k -> new ArrayList<>()).add(m);
    }

    /** Fills m with every column of spec (blank), then the given name / value pairs. */
    private static Map<String, String> put(Map<String, String> m, String spec, String... pairs) {
        for (String col : spec.split(",")) m.put(col.split(":")[0], "");
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    /** yyyyMMdd of today plus days, plus more days. */
    private static String day(String days, int more) {
        Calendar cal = TradeServer.clock();
        cal.add(Calendar.DATE, Integer.parseInt(days) + more);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }
}
