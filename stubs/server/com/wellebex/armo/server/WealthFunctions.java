// Stand-in for the wealth functions of the trade server: OTC products (10400-10493, quotation-transfer orders 10492,
// the client's TA accounts 10450 and their opening 10420), funds and the cash product (74xx: orders, redemptions and
// cancels, today's fund applications 7410, the cancellable fund orders 28903, the fund companies 7417, the client's
// account at one 7414 and its opening 7418, the dividend method 7406/7416, the fund risk match 7423, cash sign-ups and
// their reserve 7470/28503/28504, the cash account 10481, the cash holdings and income 10486, quick withdrawal 7488, cash income by day 7452; 7630 / 7607 the
// after-hours cancel page's list and cancel: the stand-in keeps no after-hours book, so its waiting fund applications),
// the OTC deliveries (10941), the products asking for an e-contract (653), the client's signed ones (7439) and their
// signing or ending (7437), fixed-investment plans (7431-7434), the
// trading day (100), ETF code lookup and cash subscription (6304, 9835), ETF creation and redemption in kind (7709,
// 7710), share-transfer quote orders (332), tender offers on share-transfer stocks (the offer 5119, pre-acceptance
// 28974, its cancel 28975, the cancellable ones 303), the suitability query (431, the product's kind, named as the setting en_invest_kind names it, and term matched against the client's target kinds and terms), the professional-investor flag (272), the
// client's signed rights (207, client_rights at login), and the risk assessment: its paper (28339, 28308), the scoring
// of the answers into a new risk level and a new end date one year on (28340), and that date (7424).
// Products, fund companies and the client's accounts there, ETF baskets, each account's risk-assessment end date,
// qualified-investor flag, signed rights and product e-contracts come from stubs/server/data/wealth.txt (the risk level is the customer's,
// from trade-accounts.txt), the assessment paper from risk-paper.txt; orders, shares, plans, sign-ups and assessed
// levels are kept in memory. The server only reports the facts: the app's suitability, agreement and expiry checks decide;
// the counter refuses alone an OTC order (10411/10412) of a product whose e-contract the client has not signed, and a
// fund order or dividend change (7401/7402/7406) without the client's account at the fund company.
package com.wellebex.armo.server;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WealthFunctions {
    static final String[] RISK = {"", "保守型", "谨慎型", "稳健型", "积极型", "激进型"};   // risk level -> its name
    private final Map<String, String[]> products = new LinkedHashMap<>();   // code -> {kind, code, ta, name, risk, nav, min, qualified, fund type, e-contract}
    private final Map<String, String[]> investors = new LinkedHashMap<>();  // fund_account -> {end date, prof_flag}
    private final Map<String, String> rights = new LinkedHashMap<>();       // fund_account -> client rights ("e": e-contract agreement signed)
    private final java.util.Set<String> contracts = new java.util.HashSet<>();   // fund_account|product code: e-contract signed
    private final Map<String, String> taAccounts = new LinkedHashMap<>();   // fund_account|fund company -> TA account
    private final Map<String, String> questions = new LinkedHashMap<>();    // question_no -> text
    private final Map<String, String[]> choices = new LinkedHashMap<>();    // question_no|seat_no -> {score, text}
    private final Map<Integer, Integer> levels = new java.util.TreeMap<>(); // least total score -> risk level
    private final Map<String, List<Map<String, String>>> orders = new LinkedHashMap<>(), plans = new LinkedHashMap<>();
    private final Map<String, Double> shares = new LinkedHashMap<>();       // fund_account|code -> shares
    private final Map<String, String> dividends = new LinkedHashMap<>();    // fund_account|code -> dividend method
    private final Map<String, String[]> baskets = new LinkedHashMap<>();    // ETF code -> {units a creation unit, components}
    private final Map<String, String> companies = new LinkedHashMap<>();    // fund company (TA) no -> name
    private final Map<String, Map<String, String>> cashSignUps = new LinkedHashMap<>();   // fund_account|code -> the cash product sign-up
    private final Map<String, String[]> offers = new LinkedHashMap<>();    // offer code -> {stock code, offer name, price, begin, end}
    private final java.util.Set<String> offerOrders = new java.util.HashSet<>();   // entrust numbers of pre-acceptances
    private final String day = new SimpleDateFormat("yyyyMMdd").format(TradeServer.now());
    private int serial = 5000;
    boolean captions;   // the request in hand is a query screen's (custom trade query): list answers begin with the caption rows
    private final Map<String, String> params;   // the trade server's parameters (300): en_invest_kind names the kind codes

    WealthFunctions(Map<String, String> params) throws IOException {
        this.params = params;
        InputStream in = WealthFunctions.class.getResourceAsStream("/data/wealth.txt");
        BufferedReader r = new BufferedReader(new InputStreamReader(
                in != null ? in : new FileInputStream("stubs/server/data/wealth.txt"), "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("investor")) { investors.put(f[1], new String[] {f[2], f[3]}); rights.put(f[1], f[4].replace("-", "")); }
            else if (f[0].equals("product")) products.put(f[2], java.util.Arrays.copyOfRange(f, 1, 13));   // p[8]: the fund type (-: none), p[9]: asks for an e-contract, p[10] / p[11]: invest kind, term in days
            else if (f[0].equals("contract")) contracts.add(f[1] + "|" + f[2]);
            else if (f[0].equals("taaccount")) taAccounts.put(f[1] + "|" + f[2], f[3]);
            else if (f[0].equals("basket")) baskets.put(f[1], new String[] {f[2], f[3]});
            else if (f[0].equals("company")) companies.put(f[1], f[2]);
            else if (f[0].equals("offer")) offers.put(f[2], new String[] {f[1], f[3], f[4], f[5], f[6]});
        }
        InputStream paper = WealthFunctions.class.getResourceAsStream("/data/risk-paper.txt");
        r = new BufferedReader(new InputStreamReader(paper != null ? paper : new FileInputStream("stubs/server/data/risk-paper.txt"), "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("question")) questions.put(f[1], f[2]);
            else if (f[0].equals("choice")) choices.put(f[1] + "|" + f[2], new String[] {f[3], f[4]});
            else if (f[0].equals("level")) levels.put(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        }
    }

    /** The end date (yyyyMMdd) of the account's risk assessment; "" when it has none on file. */
    String corpEndDate(String account) {
        String[] i = investors.get(account);
        return i == null ? "" : i[0];
    }

    /** client_rights of the login answer: the rights the client has signed for. */
    String clientRights(String account) {
        return rights.getOrDefault(account, "");
    }

    /** corp_valid_flag of the login and client-info answers: "0" while the risk assessment is in force, "1" once it ended. */
    String corpValidFlag(String account) {
        String[] i = investors.get(account);
        return i == null || i[0].compareTo(day) < 0 ? "1" : "0";
    }

    /** The products asking for an e-contract (653, a market-data function): the client's signed ones are left out by the page (7439). */
    void contractProducts(Dataset out) {
        for (String[] p : products.values()) if ("1".equals(p[9])) contractRow(p, out);
    }

    /** A row naming a product of an e-contract (653, 7439). */
    private static void contractRow(String[] p, Dataset out) {
        out.appendRow();
        for (String[] col : new String[][] {{"fund_code", p[1]}, {"fund_name", p[3]}, {"fund_company", p[2]}, {"ofund_type", "-".equals(p[8]) ? "" : p[8]}})
            out.insertString(col[0], col[1]);
    }

    /** The code of the tender offer on a stock (relative_code of the stock query 105); "" when none. */
    String offerCode(String stockCode) {
        for (Map.Entry<String, String[]> o : offers.entrySet()) if (o.getValue()[0].equals(stockCode)) return o.getKey();
        return "";
    }

    /** Answers fn for customer c; false when fn is not a wealth function. */
    boolean answer(int fn, TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        String code = first(req, "prod_code", "fund_code", "stock_code");
        switch (fn) {
            case 431: suitability(c, product(code), out); break;
            case 272:   // professional-investor flag; min_rank_flag "1" = the client is of the lowest risk level
                out.insertString("prof_flag", investors.containsKey(c.fundAccount) ? investors.get(c.fundAccount)[1] : "0");
                out.insertString("min_rank_flag", "1".equals(c.risk) ? "1" : "0");
                break;
            case 10404: out.insertString("prod_video_status", "0"); break;
            case 207:   // a right the client signs for (the e-contract agreement page)
                for (char r : first(req, "client_rights").toCharArray())
                    if (clientRights(c.fundAccount).indexOf(r) < 0) rights.put(c.fundAccount, clientRights(c.fundAccount) + r);
                out.insertString("error_no", "0");
                out.insertString("client_rights", clientRights(c.fundAccount));
                break;
            case 28385:   // the client's signed e-contract of the product: no row = not signed
                if (contracts.contains(c.fundAccount + "|" + code))
                    for (String[] col : new String[][] {{"fund_account", c.fundAccount}, {"prod_code", code}, {"prodta_no", product(code)[2]}})
                        out.insertString(col[0], col[1]);
                break;
            case 28384: contracts.add(c.fundAccount + "|" + product(code)[1]); out.insertString("prod_code", code); break;   // signs it
            case 10406: out.insertString("dividend_way", "1"); break;   // the dividend way of a holding: cash, as a new one starts (no change is kept)
            case 10401:   // the products of a TA (prodta_no blank: all), as 10400 with no code
            case 10400:
                if (code.isEmpty()) TradeServer.head(out, PRODUCTS);
                for (String[] p : products.values())
                    if ("otc".equals(p[0]) && (code.isEmpty() || code.equals(p[1]))) row(out, p, null);
                break;
            case 7413:   // ofund_type "m": the money-market (cash) products only; aip_allow "1": the funds open to plans
                if (captions) TradeServer.head(out, FUNDS);   // a query screen reads the list with its captions
                boolean money = "m".equals(req.getString("ofund_type")), aip = "1".equals(req.getString("aip_allow"));
                for (String[] p : products.values())
                    if ((money ? "cash".equals(p[0]) : "fund".equals(p[0]) || "cash".equals(p[0]) && !aip) && (code.isEmpty() || code.equals(p[1]))) row(out, p, null);
                break;
            case 7414:   // the client's accounts at the fund company named (all when none is): no row = not opened there (the answer's columns, no row)
                for (String col : new String[] {"fund_account", "fund_company", "stock_account", "trans_account", "ofholder_status"}) out.addColumn(col);
                for (Map.Entry<String, String> a : taAccounts.entrySet()) {
                    String[] k = a.getKey().split("\\|");
                    if (!k[0].equals(c.fundAccount) || !first(req, "fund_company").isEmpty() && !k[1].equals(req.getString("fund_company"))) continue;
                    out.appendRow();
                    for (String[] col : new String[][] {{"fund_account", c.fundAccount}, {"fund_company", k[1]}, {"stock_account", a.getValue()},
                            {"trans_account", a.getValue()}, {"ofholder_status", "0"}}) out.insertString(col[0], col[1]);   // 0: in force
                }
                break;
            case 7417:   // the fund companies, to open an account at
                if (captions) TradeServer.head(out, COMPANIES);
                for (Map.Entry<String, String> e : companies.entrySet()) {
                    out.appendRow();
                    for (String[] col : new String[][] {{"fund_company", e.getKey()}, {"company_name", e.getValue()}, {"exchange_name", e.getValue()}})
                        out.insertString(col[0], col[1]);
                }
                break;
            case 7418: {   // action_in 1 opens the client's account at the fund company, 2 closes it
                String company = req.getString("fund_company");
                if (!companies.containsKey(company)) throw new TradeServer.Refused("-87", "基金公司不存在");
                if ("1".equals(req.getString("action_in"))) taAccounts.putIfAbsent(c.fundAccount + "|" + company, company + "0000" + c.fundAccount);
                else taAccounts.remove(c.fundAccount + "|" + company);
                out.insertString("error_no", "0");
                break;
            }
            case 7470:   // the client's cash product sign-ups: the amount kept in the fund account (reserve) and until when
                for (Map.Entry<String, Map<String, String>> e : cashSignUps.entrySet()) {
                    if (!e.getKey().startsWith(c.fundAccount + "|")) continue;
                    out.appendRow();
                    for (Map.Entry<String, String> col : e.getValue().entrySet()) out.insertString(col.getKey(), col.getValue());
                }
                break;
            case 10481:   // the client's cash product account: open (prodcashacct_status 0) once signed up (7475)
                for (Map.Entry<String, Map<String, String>> e : cashSignUps.entrySet())
                    if (e.getKey().startsWith(c.fundAccount + "|")) { out.insertString("prod_code", e.getValue().get("fund_code")); out.insertString("prodcashacct_status", "0"); }
                break;
            case 10486:   // the client's cash product holdings and income (the signed-up client's page asks them with the captions); of one product when named
                if (captions) TradeServer.head(out, CASH_HOLDING);
                for (Map.Entry<String, Double> e : shares.entrySet()) {
                    String[] k = e.getKey().split("\\|"), p = products.get(k[1]);
                    if (!k[0].equals(c.fundAccount) || e.getValue() <= 1e-6 || !"cash".equals(p[0]) || !code.isEmpty() && !code.equals(k[1])) continue;
                    out.appendRow();
                    for (String[] col : new String[][] {{"prod_name", p[3]}, {"prod_code", p[1]}, {"market_value", String.format("%.2f", e.getValue() * Double.parseDouble(p[5]))},
                            {"income_balance", "0.00"}, {"enable_amount", String.format("%.2f", e.getValue())}, {"prodta_no", p[2]},
                            {"trans_account", taAccounts.getOrDefault(c.fundAccount + "|" + p[2], "")}}) out.insertString(col[0], col[1]);   // no income accrues: no day passes
                }
                break;
            case 28503: {   // the reserve changed (of the product named, else of the client's sign-ups): the amount kept and its expiry date (0 = long-term)
                List<Map<String, String>> changed = new ArrayList<>();
                for (Map.Entry<String, Map<String, String>> e : cashSignUps.entrySet())
                    if (e.getKey().equals(c.fundAccount + "|" + code) || code.isEmpty() && e.getKey().startsWith(c.fundAccount + "|")) changed.add(e.getValue());
                if (changed.isEmpty()) throw new TradeServer.Refused("-88", "未签约现金理财产品");
                for (Map<String, String> signUp : changed) {
                    signUp.put("ofcash_balance", first(req, "ofcash_balance"));
                    signUp.put("expiry_date", first(req, "expiry_date").isEmpty() ? "0" : first(req, "expiry_date"));
                    signUp.put("update_date", day);
                    signUp.put("update_time", new SimpleDateFormat("HHmmss").format(TradeServer.now()));
                }
                out.insertString("error_no", "0");
                break;
            }
            case 28504:   // the amount kept out of the cash product (in yuan) and when it was set
                for (Map.Entry<String, Map<String, String>> e : cashSignUps.entrySet())
                    if (e.getKey().startsWith(c.fundAccount + "|")) {
                        out.appendRow();
                        for (String col : new String[] {"ofcash_balance", "update_date", "update_time"}) out.insertString(col, e.getValue().get(col));
                        out.insertString("money_type", "0");
                    }
                break;
            case 7439:   // the client's signed e-contracts (status 0: signed)
                if (captions) TradeServer.head(out, CONTRACTS);
                for (String k : contracts)
                    if (k.startsWith(c.fundAccount + "|")) {
                        contractRow(product(k.substring(c.fundAccount.length() + 1)), out);
                        out.insertString("status", "0");
                    }
                break;
            case 7437:   // signs the product's e-contract; ofcash_status 1 ends it
                if ("1".equals(first(req, "ofcash_status"))) contracts.remove(c.fundAccount + "|" + product(code)[1]);
                else contracts.add(c.fundAccount + "|" + product(code)[1]);
                out.insertString("error_no", "0");
                break;
            case 10941:   // the OTC deliveries between begin_date and end_date: the subscriptions and purchases paid, not cancelled
                TradeServer.head(out, DELIVERIES);
                for (Map<String, String> r : orders.getOrDefault(c.fundAccount, new ArrayList<>())) {
                    String date = r.get("entrust_date");
                    if (!r.get("business_flag").matches("1041[12]") || "6".equals(r.get("entrust_status"))
                            || date.compareTo(first(req, "begin_date")) < 0 || date.compareTo(first(req, "end_date")) > 0) continue;
                    String nav = products.get(r.get("prod_code"))[5];
                    out.appendRow();
                    for (String[] col : new String[][] {{"init_date", date}, {"prod_name", r.get("prod_name")}, {"prod_code", r.get("prod_code")},
                            {"business_name", "10411".equals(r.get("business_flag")) ? "认购" : "申购"}, {"business_balance", r.get("entrust_balance")},
                            {"business_amount", String.format("%.2f", Double.parseDouble(r.get("entrust_balance")) / Double.parseDouble(nav))}})
                        out.insertString(col[0], col[1]);
                }
                break;
            case 10450:   // the client's accounts at the product TAs: no row = none opened there
                for (Map.Entry<String, String> e : taAccounts.entrySet())
                    if (e.getKey().startsWith(c.fundAccount + "|")) {
                        out.appendRow();
                        out.insertString("prodta_no", e.getKey().substring(c.fundAccount.length() + 1));
                        out.insertString("secum_account", e.getValue());
                    }
                break;
            case 10420:   // opens the client's account at a product TA
                taAccounts.putIfAbsent(c.fundAccount + "|" + first(req, "prodta_no"), first(req, "prodta_no") + c.fundAccount);
                out.insertString("secum_account", taAccounts.get(c.fundAccount + "|" + first(req, "prodta_no")));
                break;
            case 7423:   // may the client buy the fund: enable_flag "1" when the client's risk level reaches the fund's
                out.insertString("enable_flag", Integer.parseInt(c.risk) >= Integer.parseInt(product(code)[4]) ? "1" : "0");
                break;
            case 100: TradeServer.head(out, "curr_date:当前日期:L"); out.appendRow(); out.insertString("curr_date", day); break;   // the trading day
            case 10411: case 10412: case 7401: case 7402: case 7475: case 332: entrust(fn, c, product(code), req, out); break;
            case 7406: {   // the dividend method of a held fund: 0 reinvested, 1 in cash; needs the client's account at its fund company
                String[] p = product(code);
                if (!taAccounts.containsKey(c.fundAccount + "|" + p[2])) throw new TradeServer.Refused("-85", "未开立该基金公司账户");
                dividends.put(c.fundAccount + "|" + p[1], first(req, "dividend_method", "dividendmethod"));
                out.insertString("entrust_no", String.valueOf(++serial));
                break;
            }
            case 7416: out.insertString("auto_buy", dividends.getOrDefault(c.fundAccount + "|" + product(code)[1], "1")); break;   // cash unless set
            case 7403: case 7473: case 7488: case 10413:   // 7488: a quick withdrawal from the cash product
                redeem(c, product(code), Double.parseDouble(first(req, "amount", "entrust_amount")), out);
                break;
            case 10492: quoteTransfer(c, product(code), req, out); break;
            case 10493: case 7404: case 7607: cancel(c, req.getString("entrust_no"), out); break;
            case 7630:   // the after-hours cancel page's list: the fund applications still waiting
                if (captions) TradeServer.head(out, FUND_ORDERS);
                for (Map<String, String> o : orders.getOrDefault(c.fundAccount, new ArrayList<>()))
                    if ("2".equals(o.get("entrust_status")) && "fund".equals(products.get(o.get("prod_code"))[0])) TradeServer.record(o, out);
                break;
            case 10453: case 7410: TradeServer.head(out, ORDERS); list(orders, c, out); break;   // 7410: today's fund applications
            case 10942:   // the OTC orders between begin_date and end_date
                TradeServer.head(out, ORDERS);
                for (Map<String, String> r : orders.getOrDefault(c.fundAccount, new ArrayList<>()))
                    if (r.get("entrust_date").compareTo(first(req, "begin_date")) >= 0 && r.get("entrust_date").compareTo(first(req, "end_date")) <= 0) TradeServer.record(r, out);
                break;
            case 10452:   // the product orders in transit (my finance): those still waiting
                TradeServer.head(out, ORDERS);
                for (Map<String, String> r : orders.getOrDefault(c.fundAccount, new ArrayList<>()))
                    if ("2".equals(r.get("entrust_status"))) TradeServer.record(r, out);
                break;
            case 10351: break;   // bank wealth products held: the stand-in's data has no bank products
            case 10352: TradeServer.head(out, ORDERS); break;   // nor their orders
            case 10454: case 10943: TradeServer.head(out, DEALS); break;   // quotation-transfer deals: none, the orders wait for their counterparty
            case 397: {   // the intention quotes waiting in the market, of every client (prod_type 5: quotation transfer)
                TradeServer.head(out, QUOTES);
                for (List<Map<String, String>> l : orders.values())
                    for (Map<String, String> o : l)
                        if ("2".equals(o.get("entrust_status")) && o.getOrDefault("prod_prop", "").startsWith("H")) {
                            out.appendRow();
                            for (String[] col : new String[][] {{"prod_type", "5"}, {"prod_code", o.get("prod_code")}, {"prod_name", o.get("prod_name")},
                                    {"entrust_price", o.get("entrust_price")}, {"entrust_amount", o.get("entrust_amount")}, {"trans_type", o.get("prod_prop")},
                                    {"relation_name", o.get("relation_name")}, {"phonecode", o.get("relation_tel")}, {"lump_flag", o.get("lump_flag")},
                                    {"confer_no", o.get("entrust_no")}, {"record_status", "0"}}) out.insertString(col[0], col[1]);
                        }
                break;
            }
            case 7452: TradeServer.head(out, "date:日期:L,prod_name:产品名称:L,occur_balance:收益:L,business_flag:业务"); break;   // cash income by day: none accrues, no day passes in the stand-in
            case 28903:   // the fund orders that can still be cancelled
                TradeServer.head(out, FUND_ORDERS);
                for (Map<String, String> o : orders.getOrDefault(c.fundAccount, new ArrayList<>()))
                    if ("2".equals(o.get("entrust_status"))) TradeServer.record(o, out);
                break;
            case 10451:   // the holdings; of one product when named (no captions then, as 10400)
                if (code.isEmpty()) TradeServer.head(out, PRODUCTS + HOLDING);
                holdings(c, code, true, out);
                break;
            case 7411: TradeServer.head(out, FUND_HOLDING); holdings(c, code, false, out); break;
            case 7472:
                Double s = shares.get(c.fundAccount + "|" + code);
                out.insertString("enable_amount", String.format("%.2f", s == null ? 0 : s));
                out.insertString("enable_sell", String.format("%.2f", s == null ? 0 : s));
                break;
            case 6304: {   // an ETF's subscription data; prodta_no holds its exchange type
                String[] p = product(code);
                if (!"etf".equals(p[0])) throw new TradeServer.Refused("-80", "不是ETF代码");
                for (String[] col : new String[][] {{"stock_code", p[1]}, {"stock_name", p[3]}, {"exchange_type", p[2]},
                        {"lower_limit", p[6]}, {"upper_limit", "99999900"}}) out.insertString(col[0], col[1]);
                break;
            }
            case 9835: etfSubscribe(c, product(code), req, out); break;
            case 5119: {   // the tender offer of an offer code: no row = none
                String[] o = offers.get(code);
                if (o != null)
                    for (String[] col : new String[][] {{"purchase_id", code}, {"purchase_name", o[1]}, {"purchase_price", o[2]},
                            {"purchase_status", day.compareTo(o[3]) >= 0 && day.compareTo(o[4]) <= 0 ? "1" : "0"}, {"begin_date", o[3]}, {"end_date", o[4]}})
                        out.insertString(col[0], col[1]);
                break;
            }
            case 28974: preAccept(c, req, out); break;
            case 28975: {   // a pre-acceptance withdrawn while it waits: its shares are free again
                Map<String, String> o = null;
                for (Map<String, String> r : c.orders) if (offerOrders.contains(r.get("entrust_no")) && r.get("entrust_no").equals(req.getString("entrust_no"))) o = r;
                if (o == null) throw new TradeServer.Refused("-57", "委托不存在");
                if (!"2".equals(o.get("entrust_status"))) throw new TradeServer.Refused("-56", "该委托不能撤单");
                c.holdings.get(o.get("exchange_type") + "|" + o.get("stock_code"))[1] -= Long.parseLong(o.get("entrust_amount"));
                o.put("entrust_status", "6");
                out.insertString("entrust_no", o.get("entrust_no"));
                break;
            }
            case 303:   // the pre-acceptances that can still be withdrawn
                if (captions) TradeServer.head(out, TradeServer.ORDERS);
                for (Map<String, String> r : c.orders)
                    if (offerOrders.contains(r.get("entrust_no")) && "2".equals(r.get("entrust_status"))) TradeServer.row(r, out);   // with the name columns of ORDERS
                break;
            case 28339: case 28308: paper(out); break;
            case 28340: assess(c, req.getString("batch_entrust_info"), out); break;
            case 7424: out.insertString("valid_date", corpEndDate(c.fundAccount)); break;
            case 7431: TradeServer.head(out, PLANS); list(plans, c, out); break;
            case 7432: case 7433: case 7434: plan(fn, c, req, out); break;
            default: return false;
        }
        return true;
    }

    /**
     * ETF units created from their component stocks (7709, 申购) or redeemed into them (7710, 赎回), whole creation units
     * only; dealt at once in the client's holdings.
     */
    void inKind(int fn, TradeServer.Customer c, Map<String, String[]> stocks, Dataset req, Dataset out) throws TradeServer.Refused {
        String prop = fn == 7709 ? "N" : "O", ex = req.getString("exchange_type"), code = req.getString("stock_code");
        String[] basket = baskets.get(code);
        if (basket == null) throw new TradeServer.Refused("-80", "不是ETF代码");
        long units = req.getLong("entrust_amount"), unit = Long.parseLong(basket[0]);
        if (units <= 0 || units % unit != 0) throw new TradeServer.Refused("-86", "申赎数量须为最小申赎单位" + unit + "的整数倍");
        Map<String, Long> moves = new LinkedHashMap<>();   // exchange|code -> shares in (+) or out (-) of the client's holdings
        for (String part : basket[1].split(",")) {
            String[] p = part.split(":");
            moves.put(ex + "|" + p[0], ("N".equals(prop) ? -1 : 1) * Long.parseLong(p[1]) * (units / unit));
        }
        moves.put(ex + "|" + code, "N".equals(prop) ? units : -units);
        for (Map.Entry<String, Long> m : moves.entrySet()) {
            long[] h = c.holdings.get(m.getKey());
            if (m.getValue() < 0 && (h == null || h[0] - h[1] < -m.getValue()))
                throw new TradeServer.Refused("-52", "N".equals(prop) ? "成份股可用数量不足" : "ETF可用份额不足");
        }
        for (Map.Entry<String, Long> m : moves.entrySet()) {
            c.holdings.computeIfAbsent(m.getKey(), k -> new long[2])[0] += m.getValue();
            c.costs.putIfAbsent(m.getKey(), Double.parseDouble(stocks.get(m.getKey())[1]));
        }
        TradeServer.keepOrder(c, out, ++serial, day, ex, c.accounts.get(ex), code, stocks.get(ex + "|" + code)[0], fn == 7709 ? "1" : "2", "0", units, "8",
                "entrust_prop", prop, "business_amount", String.valueOf(units));
    }

    private String[] product(String code) throws TradeServer.Refused {
        String[] p = products.get(code);
        if (p == null) throw new TradeServer.Refused("-80", "产品代码不存在");
        return p;
    }

    private static String first(Dataset req, String... cols) {
        for (String col : cols) {
            String v = req.getString(col);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    private void suitability(TradeServer.Customer c, String[] p, Dataset out) {
        int corp = Integer.parseInt(c.risk), prod = Integer.parseInt(p[4]);
        out.insertString("corp_risk_level", c.risk);
        out.insertString("corp_risk_level_name", RISK[corp]);
        out.insertString("prodrisk_level", p[4]);
        out.insertString("prodrisk_level_name", RISK[prod]);
        out.insertString("prod_type", "1");
        out.insertString("elig_risk_flag", corp >= prod ? "1" : "0");
        // the product's kind among the client's target kinds; its term (the app's bands of en_invest_term: under 365 days
        // 1, to 1825 days 2, else 3) no longer than the longest of the client's target terms
        int days = Integer.parseInt(p[11]), band = days < 365 ? 1 : days <= 1825 ? 2 : 3, longest = 0;
        for (String t : c.investTerm.split(",")) if (!t.isEmpty()) longest = Math.max(longest, Integer.parseInt(t));
        out.insertString("elig_investkind_flag", targets(c, p[10]) ? "1" : "0");
        out.insertString("elig_term_flag", longest >= band ? "1" : "0");
        // enable_flag: may the client buy at all (0 refuses, the dialogs' 不适当); a lowest-level (保守型) or unrated
        // client is refused a product above the level, any other mismatch is only warned of
        out.insertString("enable_flag", corp >= prod || corp > 1 ? "1" : "0");
        out.insertString("prof_flag", investors.containsKey(c.fundAccount) ? investors.get(c.fundAccount)[1] : "0");
        out.insertString("corp_end_date", corpEndDate(c.fundAccount));
        out.insertString("instr_batch_no", String.valueOf(++serial));
        out.insertString("need_video_flag", "0");
        for (String[] col : new String[][] {{"prod_name", p[3]}, {"fund_name", ""}, {"stock_name", ""}, {"invest_type_name", kindName(p[10])}, {"finance_type_name", kindName(p[10])},
                {"prod_term", p[11]}, {"en_invest_term", c.investTerm}, {"en_invest_kind", c.investKind}, {"elig_deficitrate_flag", "1"},
                {"max_deficit_rate", "0"}, {"en_maxdeficit_rate", "0"}}) out.insertString(col[0], col[1]);
    }

    /** Is kind (a code of the setting en_invest_kind) among the client's target kinds? */
    static boolean targets(TradeServer.Customer c, String kind) {
        return java.util.Arrays.asList(c.investKind.split(",")).contains(kind);
    }

    /** The name the setting en_invest_kind ("1=固定收益类|2=权益类|...") gives a kind code. */
    private String kindName(String code) {
        for (String k : params.getOrDefault("en_invest_kind", "").split("\\|")) if (k.startsWith(code + "=")) return k.substring(code.length() + 1);
        return "";
    }

    /** The assessment paper: a row per choice. */
    private void paper(Dataset out) {
        for (Map.Entry<String, String[]> e : choices.entrySet()) {
            String[] k = e.getKey().split("\\|");
            out.appendRow();
            for (String[] col : new String[][] {{"question_no", k[0]}, {"question_name", questions.get(k[0])}, {"question_kind", "0"},
                    {"seat_no", k[1]}, {"seat_score", e.getValue()[0]}, {"seat_name", e.getValue()[1]}}) out.insertString(col[0], col[1]);
        }
    }

    /** Scores the answers ("question,seat,score;..." with one choice for every question of the paper) by the paper's own
     *  scores; the client gets the level of the total and an assessment in force for one year. */
    private void assess(TradeServer.Customer c, String answers, Dataset out) throws TradeServer.Refused {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String a : answers == null ? new String[0] : answers.split(";")) {
            String[] f = a.split(",");
            if (f.length < 2 || !choices.containsKey(f[0] + "|" + f[1])) throw new TradeServer.Refused("-90", "问卷答案有误");
            picked.put(f[0], f[1]);
        }
        if (!picked.keySet().equals(questions.keySet())) throw new TradeServer.Refused("-91", "问卷未答完");
        int total = 0;
        for (Map.Entry<String, String> e : picked.entrySet()) total += Integer.parseInt(choices.get(e.getKey() + "|" + e.getValue())[0]);
        int level = 1;
        for (Map.Entry<Integer, Integer> l : levels.entrySet()) if (total >= l.getKey()) level = l.getValue();
        c.risk = String.valueOf(level);
        java.util.Calendar end = TradeServer.clock();
        end.add(java.util.Calendar.YEAR, 1);
        String[] before = investors.get(c.fundAccount);
        investors.put(c.fundAccount, new String[] {new SimpleDateFormat("yyyyMMdd").format(end.getTime()), before == null ? "0" : before[1]});
        out.insertString("paper_score", String.valueOf(total));
        out.insertString("total_score", String.valueOf(total));
        out.insertString("corp_risk_level", c.risk);
        out.insertString("corp_risk_level_name", RISK[level]);
        out.insertString("assess_result", "1");
    }

    /** Subscription, purchase, cash sign-up (7475) or share-transfer quote order (332): paid from the fund account at once.
     *  Signing up to the cash product moves the available cash above the amount kept (ofcash_balance) into it. */
    private void entrust(int fn, TradeServer.Customer c, String[] p, Dataset req, Dataset out) throws TradeServer.Refused {
        double nav = Double.parseDouble(p[5]), price = fn == 332 ? Double.parseDouble(first(req, "entrust_price")) : 1;
        double amount = fn == 7475 ? Math.max(0, c.balance - c.frozen - Double.parseDouble(first(req, "ofcash_balance").isEmpty() ? "0" : first(req, "ofcash_balance")))
                : Double.parseDouble(first(req, "entrust_balance", "balance", "entrust_amount"));
        boolean buy = fn != 332 || !"2".equals(req.getString("entrust_bs"));
        String holder = c.accounts.get(req.getString("exchange_type"));   // a quote order names the client's account on its exchange
        if (fn == 332 && (holder == null || !holder.equals(req.getString("stock_account")))) throw new TradeServer.Refused("-64", "股东账号不存在");
        if (fn != 7475 && amount * price < Double.parseDouble(p[6]) * (fn == 332 ? price : 1)) throw new TradeServer.Refused("-81", "低于最低委托金额");
        if (buy && amount * price > c.balance - c.frozen) throw new TradeServer.Refused("-52", "可用资金不足");
        if ((fn == 7401 || fn == 7402) && !taAccounts.containsKey(c.fundAccount + "|" + p[2]))
            throw new TradeServer.Refused("-85", "未开立该基金公司账户");   // a fund order, as a dividend change (7406), needs the client's account there
        if ((fn == 10411 || fn == 10412) && "1".equals(p[9]) && !contracts.contains(c.fundAccount + "|" + p[1]))
            throw new TradeServer.Refused("-86", "未签署产品电子合同");   // the counter's own check of the product's e-contract
        long[] held = fn == 332 && !buy ? c.holdings.get(req.getString("exchange_type") + "|" + p[1]) : null;   // a quote sell freezes shares
        if (fn == 332 && !buy && (held == null || amount > held[0] - held[1])) throw new TradeServer.Refused("-52", "可卖数量不足");
        if (held != null) held[1] += (long) amount;
        Map<String, String> o = new LinkedHashMap<>();
        o.put("entrust_no", String.valueOf(++serial));
        o.put("serial_no", o.get("entrust_no"));
        o.put("allot_no", o.get("entrust_no"));
        o.put("entrust_date", day);
        o.put("entrust_time", new SimpleDateFormat("HHmmss").format(TradeServer.now()));
        o.put("prod_code", p[1]);
        o.put("prod_name", p[3]);
        o.put("prodta_no", p[2]);
        o.put("fund_code", p[1]);
        o.put("fund_name", p[3]);
        o.put("fund_company", p[2]);
        o.put("entrust_balance", String.format("%.2f", amount));
        o.put("balance", o.get("entrust_balance"));
        o.put("business_flag", String.valueOf(fn));
        o.put("entrust_status", "2");
        if (fn == 332) {   // a quote order waits for its counterparty in the stock order book
            o.put("stock_code", p[1]); o.put("stock_name", p[3]); o.put("exchange_type", req.getString("exchange_type")); o.put("stock_account", holder);
            o.put("entrust_bs", buy ? "1" : "2"); o.put("entrust_price", String.valueOf(price)); o.put("entrust_prop", first(req, "entrust_prop"));
            o.put("entrust_amount", String.valueOf((long) amount)); o.put("business_amount", "0");
            if (buy) c.frozen += amount * price;
            c.orders.add(o);
        } else {
            c.balance -= amount;
            shares.merge(c.fundAccount + "|" + p[1], amount / nav, Double::sum);
            if (fn == 7475) {   // the sign-up kept for the reserve pages (7470)
                Map<String, String> signUp = new LinkedHashMap<>();
                for (String[] col : new String[][] {{"fund_code", p[1]}, {"fund_name", p[3]}, {"fund_company", p[2]}, {"entrust_no", o.get("entrust_no")},
                        {"ofcash_balance", first(req, "ofcash_balance").isEmpty() ? "0" : first(req, "ofcash_balance")}, {"expiry_date", "0"}, {"ofcashacct_status", "0"},
                        {"update_date", day}, {"update_time", o.get("entrust_time")}})
                    signUp.put(col[0], col[1]);
                cashSignUps.put(c.fundAccount + "|" + p[1], signUp);
            }
            o.put("withdraw_flag", "1");   // an OTC order may be cancelled while it waits
            orders.computeIfAbsent(c.fundAccount, k -> new ArrayList<>()).add(o);
        }
        for (String col : new String[] {"entrust_no", "serial_no", "allot_no"}) out.insertString(col, o.get(col));
    }

    /** A pre-acceptance of a tender offer (28974): the shares held on the account named are tendered at the offer's
     *  price within its window; they stay frozen until the offer closes or the pre-acceptance is withdrawn. */
    private void preAccept(TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        String ex = req.getString("exchange_type"), code = req.getString("stock_code"), no = offerCode(code);
        if (no.isEmpty()) throw new TradeServer.Refused("-92", "该证券无要约收购");
        String[] offer = offers.get(no);
        if (day.compareTo(offer[3]) < 0 || day.compareTo(offer[4]) > 0) throw new TradeServer.Refused("-93", "不在要约申报期内");
        if (c.accounts.get(ex) == null || !c.accounts.get(ex).equals(req.getString("stock_account"))) throw new TradeServer.Refused("-64", "股东账号不存在");
        long amount = req.getLong("entrust_amount");
        long[] held = c.holdings.get(ex + "|" + code);
        if (amount <= 0) throw new TradeServer.Refused("-51", "委托数量错误");
        if (held == null || amount > held[0] - held[1]) throw new TradeServer.Refused("-52", "可用数量不足");
        held[1] += amount;
        Map<String, String> o = TradeServer.keepOrder(c, out, ++serial, day, ex, c.accounts.get(ex), code,
                products.containsKey(code) ? products.get(code)[3] : code, "2", offer[2], amount, "2", "business_amount", "0");
        for (String col : new String[] {"entrust_prop", "stb_stock_property"}) o.put(col, first(req, col));   // kept after the status
        offerOrders.add(o.get("entrust_no"));
    }

    /** A quotation-transfer order (10492): prod_prop names the kind and side (HB0/HS0 intention, OB0/OS0 fixed price,
     *  1B0/1S0 confirm; B buy, S sell). A buy freezes price x amount of the funds, a sell needs the shares; it waits
     *  in the OTC orders for its counterparty. */
    private void quoteTransfer(TradeServer.Customer c, String[] p, Dataset req, Dataset out) throws TradeServer.Refused {
        String prop = first(req, "prod_prop");
        double price = Double.parseDouble(first(req, "entrust_price").isEmpty() ? "0" : first(req, "entrust_price"));
        double amount = Double.parseDouble(first(req, "entrust_amount").isEmpty() ? "0" : first(req, "entrust_amount"));
        if (prop.length() < 2 || price <= 0 || amount <= 0) throw new TradeServer.Refused("-51", "委托参数错误");
        boolean buy = prop.charAt(1) == 'B';
        if (buy && price * amount > c.balance - c.frozen) throw new TradeServer.Refused("-52", "可用资金不足");
        if (!buy && amount > shares.getOrDefault(c.fundAccount + "|" + p[1], 0.0) + 1e-6) throw new TradeServer.Refused("-53", "可转让数量不足");
        if (buy) c.frozen += price * amount;
        Map<String, String> o = new LinkedHashMap<>();
        o.put("entrust_no", String.valueOf(++serial));
        o.put("entrust_date", day);
        o.put("entrust_time", new SimpleDateFormat("HHmmss").format(TradeServer.now()));
        o.put("prod_code", p[1]);
        o.put("prod_name", p[3]);
        o.put("prodta_no", p[2]);
        o.put("entrust_balance", String.format("%.2f", price * amount));
        o.put("business_flag", "10492");
        o.put("entrust_status", "2");
        o.put("prod_prop", prop);
        o.put("entrust_price", String.valueOf(price));
        o.put("entrust_amount", String.valueOf((long) amount));
        for (String col : new String[] {"relation_name", "relation_tel", "lump_flag"}) o.put(col, first(req, col));   // an intention's contact
        o.put("withdraw_flag", "1");
        orders.computeIfAbsent(c.fundAccount, k -> new ArrayList<>()).add(o);
        out.insertString("entrust_no", o.get("entrust_no"));
    }

    /** ETF cash subscription of entrust_amount units at the fund's NAV, paid from the fund account at once. */
    private void etfSubscribe(TradeServer.Customer c, String[] p, Dataset req, Dataset out) throws TradeServer.Refused {
        long units = Long.parseLong(first(req, "entrust_amount").isEmpty() ? "0" : first(req, "entrust_amount"));
        double cost = units * Double.parseDouble(p[5]);
        if (units < Double.parseDouble(p[6])) throw new TradeServer.Refused("-81", "低于最低认购份额");
        if (cost > c.balance - c.frozen) throw new TradeServer.Refused("-52", "可用资金不足");
        c.balance -= cost;
        shares.merge(c.fundAccount + "|" + p[1], (double) units, Double::sum);
        out.insertString("entrust_no", String.valueOf(++serial));
    }

    private void redeem(TradeServer.Customer c, String[] p, double amount, Dataset out) throws TradeServer.Refused {
        String key = c.fundAccount + "|" + p[1];
        if (amount <= 0 || amount > shares.getOrDefault(key, 0.0) + 1e-6) throw new TradeServer.Refused("-82", "可赎回份额不足");
        shares.put(key, shares.get(key) - amount);
        c.balance += amount * Double.parseDouble(p[5]);
        out.insertString("error_no", "0");
        out.insertString("entrust_no", String.valueOf(++serial));
        out.insertString("serial_no", String.valueOf(serial));
    }

    private void cancel(TradeServer.Customer c, String entrustNo, Dataset out) throws TradeServer.Refused {
        for (Map<String, String> o : orders.getOrDefault(c.fundAccount, new ArrayList<>())) {
            if (!o.get("entrust_no").equals(entrustNo)) continue;
            if (!"2".equals(o.get("entrust_status"))) throw new TradeServer.Refused("-56", "该委托不能撤单");
            double amount = Double.parseDouble(o.get("entrust_balance"));
            if ("10492".equals(o.get("business_flag"))) {   // a waiting quotation-transfer order: a buy frees its funds
                if (o.get("prod_prop").charAt(1) == 'B') c.frozen -= amount;
            } else {
                c.balance += amount;
                shares.merge(c.fundAccount + "|" + o.get("prod_code"), -amount / Double.parseDouble(products.get(o.get("prod_code"))[5]), Double::sum);
            }
            o.put("entrust_status", "6");
            o.put("withdraw_flag", "0");
            out.insertString("entrust_no", entrustNo);
            return;
        }
        throw new TradeServer.Refused("-57", "委托不存在");
    }

    /** The customer's holdings of OTC products (otc) or of the others (funds), of one product when code is given. */
    private void holdings(TradeServer.Customer c, String code, boolean otc, Dataset out) {
        for (Map.Entry<String, Double> e : shares.entrySet()) {
            String[] k = e.getKey().split("\\|");
            if (k[0].equals(c.fundAccount) && e.getValue() > 1e-6 && (code.isEmpty() || code.equals(k[1])) && otc == "otc".equals(products.get(k[1])[0]))
                row(out, products.get(k[1]), e.getValue());
        }
    }

    /** 7432 sets up a plan, 7433 changes the plan named by allotno, 7434 stops it. */
    private void plan(int fn, TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        List<Map<String, String>> list = plans.computeIfAbsent(c.fundAccount, k -> new ArrayList<>());
        Map<String, String> plan = null;
        for (Map<String, String> p : list) if (p.get("allotno").equals(req.getString("allotno"))) plan = p;
        if (fn != 7432 && plan == null) throw new TradeServer.Refused("-84", "定投计划不存在");
        if (fn == 7434) { list.remove(plan); out.insertString("allotno", plan.get("allotno")); return; }
        String[] p = product(req.getString("fund_code"));
        if (plan == null) list.add(plan = new LinkedHashMap<>());
        if (!plan.containsKey("allotno")) plan.put("allotno", String.valueOf(++serial));
        plan.put("fund_code", p[1]);
        plan.put("fund_name", p[3]);
        for (String col : new String[] {"balance", "ration_type", "start_date", "en_fund_date", "end_date", "max_ration_balance", "max_ration_times"})
            plan.put(col, first(req, col));
        plan.put("remark", plan.get("ration_type"));
        out.insertString("allotno", plan.get("allotno"));
    }

    /** One product row under both its OTC and fund column names (allot_limitshare2: the purchase step, the least
     *  amount); shares given = a holding row. */
    private static void row(Dataset out, String[] p, Double share) {
        out.appendRow();
        String[][] cols = {{"prod_code", p[1]}, {"prod_name", p[3]}, {"prodta_no", p[2]}, {"prodrisk_level", p[4]},
                {"nav", p[5]}, {"open_share", p[6]}, {"minsize", p[6]}, {"allot_limitshare", "100000000"}, {"allot_limitshare2", p[6]},
                {"prod_end_date", "20991231"}, {"prodpre_ratio", "0.035"}, {"prod_type", "1"}, {"prodcode_kind", "1"},
                {"prodcode_type", "1".equals(p[7]) ? "x" : "0"}, {"prod_status", "0"}, {"fund_code", p[1]}, {"fund_name", p[3]},
                {"fund_company", p[2]}, {"fund_risklevel", p[4]}, {"fund_risklevel_name", RISK[Integer.parseInt(p[4])]},
                {"status", "0"}, {"charge_type", "A"}, {"aip_allow", "fund".equals(p[0]) ? "1" : "0"}, {"min_timer_balance", p[6]},
                {"ofund_risklevel_name", RISK[Integer.parseInt(p[4])]}, {"en_other_flag", ""}, {"ofund_type", p[8] == null || p[8].equals("-") ? "" : p[8]},
                {"status_name", "正常"}, {"econtract_flag", p[9] == null ? "0" : p[9]}};   // "1": the product asks for an electronic contract
        for (String[] col : cols) out.insertString(col[0], col[1]);
        if ("cash".equals(p[0])) out.insertString("income_balance", String.format("%.4f", 10000 * 0.035 / 365));   // the income of 10000 units a day at the 7-day yield
        if (share == null) return;
        out.insertString("current_share", String.format("%.2f", share));
        out.insertString("enable_shares", String.format("%.2f", share));
        out.insertString("current_amount", String.format("%.2f", share));   // the OTC holding's names of the same shares
        out.insertString("enable_amount", String.format("%.2f", share));
        out.insertString("market_value", String.format("%.2f", share * Double.parseDouble(p[5])));
    }

    private static void list(Map<String, List<Map<String, String>>> all, TradeServer.Customer c, Dataset out) {
        for (Map<String, String> r : all.getOrDefault(c.fundAccount, new ArrayList<>())) TradeServer.record(r, out);
    }

    /* Column captions of the query screens (see TradeServer.head): column:caption[:L], L = listed too. */
    static final String PRODUCTS = "prod_name:产品名称:L,prod_code:产品代码:L,prodrisk_level:风险等级:L,nav:净值:L,"
            + "open_share:起购金额:L,prodta_no:产品TA,prod_end_date:到期日期";
    static final String HOLDING = ",current_share:持有份额:L,enable_shares:可用份额,market_value:市值:L";
    static final String CASH_HOLDING = "prod_name:产品名称:L,prod_code:产品代码:L,market_value:持有金额:L,income_balance:累计收益:L,"
            + "enable_amount:可取金额,prodta_no:产品TA,trans_account:交易账号";
    static final String FUND_HOLDING = "fund_name:基金名称:L,fund_code:基金代码:L,current_share:持有份额:L,enable_shares:可用份额:L,"
            + "market_value:市值:L,fund_company:基金公司";
    static final String ORDERS = "prod_name:产品名称:L,prod_code:产品代码:L,entrust_balance:委托金额:L,entrust_status:委托状态:L,"
            + "entrust_time:委托时间:L,entrust_no:委托编号,entrust_date:委托日期,prodta_no:产品TA,business_flag:业务,"
            + "prod_prop:转让类型,entrust_price:委托价格,entrust_amount:委托数量";
    static final String FUNDS = "fund_name:基金名称:L,fund_code:基金代码:L,nav:净值:L,fund_risklevel_name:风险等级:L,"
            + "min_timer_balance:起投金额,fund_company:基金公司";
    static final String COMPANIES = "company_name:基金公司:L,fund_company:公司代码:L";
    static final String CONTRACTS = "fund_name:产品名称:L,fund_code:产品代码:L,fund_company:产品TA:L";
    static final String DELIVERIES = "prod_name:产品名称:L,prod_code:产品代码:L,business_name:业务:L,business_balance:发生金额:L,"
            + "business_amount:份额:L,init_date:交收日期:L";
    static final String FUND_ORDERS = "fund_name:基金名称:L,fund_code:基金代码:L,entrust_balance:委托金额:L,entrust_time:委托时间:L,"
            + "entrust_no:委托编号,fund_company:基金公司";
    static final String DEALS = "prod_name:产品名称:L,prod_code:产品代码:L,business_price:成交价格:L,business_amount:成交数量:L,"
            + "business_balance:成交金额:L,date:成交日期:L";
    static final String QUOTES = "prod_name:产品名称:L,prod_code:产品代码:L,entrust_price:委托价格:L,entrust_amount:委托数量:L,"
            + "trans_type:转让类型:L,relation_name:联系人:L,phonecode:联系电话,confer_no:约定号";
    static final String PLANS = "fund_name:基金名称:L,fund_code:基金代码:L,balance:每期金额:L,en_fund_date:扣款日:L,"
            + "start_date:开始日期:L,allotno:协议号,ration_type:定投方式,end_date:结束日期";
}
