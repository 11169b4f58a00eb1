// Stand-in for the trade server's other trade services: new-stock (IPO) subscription (107 list, 28525 account
// quotas, 300/301 enable amount of a new-stock code, 1731 batch subscription, 402 with query_mode 2 the allotment numbers, 355 the lots won: the data's, no drawing of the
// subscriptions; 28032 the won lots whose payment was given up: none); STAR-market orders after the close
// (7714 with market_flag 1, at the closing price); HK Connect orders (7761 price steps,
// 7763 enable amount, 7762 the sell pages' one, 7764 the order, on the customer's holder account of the connect: G Shanghai, S Shenzhen; the
// Shenzhen connect's codes in the code search; its holdings, funds, orders and cancel are the trade server's); the order-side suitability of a stock
// (300 of other codes: the client's risk level and target kinds against the stock's; 28040 a batch number for its record, 28033 the
// client's confirmation kept under it); block-trade declarations (7714), the ones
// still waiting (7724) and their cancel (7715);
// the STAR-market order rules (302 on 688 codes, then the trade server's own order; the account needs the STAR
// right "O"); the bond reverse repo (302 on repo codes: lending at the entered annual rate, dealt at once); margin trading on
// credit (702 enable amount, 704 margin buy / sale to repay, 705 credit funds, 710 cash repayment, 720 / 706 the margin
// buys' / short sales' contracts, 777 / 788 their history, 28501 both by compact_type and dates, 731 the credit agreement,
// 28325 the credit line's use, 28502 the interest rates) and short
// selling (703 lendable amount, 704 with entrust_type 7: sale of borrowed shares / purchase to return them, 722 the
// shares owed); stock options
// (9100 contract table, 395 contract prices, 9110 enable amount, 9111 option order - 9110 with entrust_amount too); net
// voting at shareholder meetings (7804 / 7806 the meetings of an exchange, 7805 a meeting's motions, 28558 the vote:
// a holder of the company's shares on that exchange votes each motion once); quoted repo (28516 the products, 28524
// the client's agreement status, 28523 signs or cancels one, 28517 the order: needs agreement 702 signed, takes the money). New stocks,
// quotas, STAR stocks, repo codes, option contracts and credit lines come from stubs/server/data/trade-more.txt, other names and
// prices from the trade server's list. Subscriptions, declarations, repo and margin orders are kept as the
// customer's orders, so today's orders (401) show them.
package com.wellebex.armo.server;

import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

class TradeMoreFunctions {
    private final Map<String, String[]> ipos = new LinkedHashMap<>();    // exchange|code -> {exchange, code, name, stock_type, sub_stock_type, price, high_amount, store_unit}
    private final Map<String, long[]> quotas = new LinkedHashMap<>();    // fund_account|exchange -> {quota, STAR quota}
    private final Map<String, Long> lucky = new LinkedHashMap<>();       // fund_account|exchange|code -> shares won
    private final Map<String, String[]> repos = new LinkedHashMap<>();   // exchange|code -> {name, days, minimum 张}
    private final Map<String, double[]> credit = new LinkedHashMap<>();  // fund_account -> {credit line, debt, held by waiting margin buys}
    private final Map<String, String[]> rates = new LinkedHashMap<>();   // compact_type -> {name, year rate %}
    private final Map<String, long[]> lendable = new LinkedHashMap<>();  // exchange|code -> {shares the broker can lend}
    private final Map<String, long[]> shorts = new LinkedHashMap<>();    // fund_account|exchange|code -> {borrowed shares owed}
    private final Map<String, String[]> options = new LinkedHashMap<>(); // option_code -> {exchange, code, name, stock_code, exercise_price, exercise_date, limit high, limit low, market high, market low, price}
    private final Map<String, long[]> optionHolds = new LinkedHashMap<>(); // fund_account|option_code -> {long, short}
    private final String day = new SimpleDateFormat("yyyyMMdd").format(TradeServer.now());
    private final Map<String, String[]> stocks;                          // exchange|code -> {name, last price}
    private final Map<String, Long> hkLots = new LinkedHashMap<>();       // HK Connect code -> lot (shares a hand)
    private static final double[][] HK_STEPS = {{0.01, 0.25, 0.001}, {0.25, 0.5, 0.005}, {0.5, 10, 0.01}, {10, 20, 0.02},
            {20, 100, 0.05}, {100, 200, 0.1}, {200, 500, 0.2}, {500, 1000, 0.5}, {1000, 2000, 1}, {2000, 5000, 2}, {5000, 9995, 5}};
    private final Map<String, String> risks = new LinkedHashMap<>();     // exchange|code -> the stock's risk level (1-5)
    private final Map<String, String[]> meetings = new LinkedHashMap<>(); // meeting_seq -> {exchange, seq, company code, company name, stock code, stock name, begin, end, meeting name}
    private final Map<String, String[]> motions = new LinkedHashMap<>();  // meeting_seq|motion -> {motion, vote_type, info}
    private final Map<String, String> votes = new LinkedHashMap<>();      // fund_account|meeting_seq|motion -> the option voted (1 agree, 2 against, 3 abstain)
    private final Map<String, String[]> quoted = new LinkedHashMap<>();   // component_code -> {exchange, stock_code, code, name, buy_unit, low_balance, bond_term, expire rate, preend rate}
    private final Map<String, String> agreements = new LinkedHashMap<>(); // fund_account|agreement_type -> account_status
    private int serial = 8000;
    private final Map<String, String> records = new LinkedHashMap<>();   // fund_account|instr_batch_no -> the suitability record confirmed (oper_info), "" until then
    private final java.util.Set<Map<String, String>> declarations =   // the customers' block-trade declarations
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    TradeMoreFunctions(Map<String, String[]> stocks) throws IOException {
        this.stocks = stocks;
        InputStream in = TradeMoreFunctions.class.getResourceAsStream("/data/trade-more.txt");
        BufferedReader r = new BufferedReader(new InputStreamReader(
                in != null ? in : new FileInputStream("stubs/server/data/trade-more.txt"), "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("ipo")) ipos.put(f[1] + "|" + f[2], java.util.Arrays.copyOfRange(f, 1, 9));
            else if (f[0].equals("lucky")) lucky.put(f[1] + "|" + f[2] + "|" + f[3], Long.parseLong(f[4]));
            else if (f[0].equals("quota")) quotas.put(f[1] + "|" + f[2], new long[] {Long.parseLong(f[3]), Long.parseLong(f[4])});
            else if (f[0].equals("repo")) repos.put(f[1] + "|" + f[2], new String[] {f[3], f[4], f[5]});
            else if (f[0].equals("option")) options.put(f[2], java.util.Arrays.copyOfRange(f, 1, 12));
            else if (f[0].equals("ohold")) optionHolds.put(f[1] + "|" + f[2], new long[] {Long.parseLong(f[3]), Long.parseLong(f[4])});
            if (f[0].equals("option") && f[6].equals("M")) options.get(f[2])[5] = expiry();
            else if (f[0].equals("credit")) credit.put(f[1], new double[] {Double.parseDouble(f[2]), 0, 0});
            else if (f[0].equals("lend")) lendable.put(f[1] + "|" + f[2], new long[] {Long.parseLong(f[3])});
            else if (f[0].equals("stock")) stocks.put(f[1] + "|" + f[2], new String[] {f[3], f[4]});
            else if (f[0].equals("hk")) hkLots.put(f[2], Long.parseLong(f[3]));
            else if (f[0].equals("srisk")) risks.put(f[1] + "|" + f[2], f[3]);
            else if (f[0].equals("meeting")) meetings.put(f[2], new String[] {f[1], f[2], f[3], f[4], f[5], f[6], day(f[7]), day(f[8]), f[9]});
            else if (f[0].equals("bjhg")) quoted.put(f[3], java.util.Arrays.copyOfRange(f, 1, 10));
            else if (f[0].equals("agree")) agreements.put(f[1] + "|" + f[2], f[3]);
            else if (f[0].equals("motion")) motions.put(f[1] + "|" + f[2], new String[] {f[2], f[3], f[4]});
            else if (f[0].equals("rate")) rates.put(f[1], new String[] {f[2], f[3]});
        }
    }

    boolean captions;   // the request in hand is a query screen's: list answers begin with the caption rows (TradeServer.head)
    String view;        // and the screen's view of the answer (its custom sub-function number)
    /* The credit information pages' captions of the credit funds (705): the assets page, the debts page (view 01). */
    static final String ASSETS = "assure_asset:担保资产:L,market_value:证券市值:L,enable_balance:可用资金:L,fin_enable_quota:融资可用额度:L,"
            + "fin_enable_quota_all:融资额度:L,fin_debit:融资负债:L,per_assurescale_value:维持担保比例:L";
    static final String DEBTS = "fin_debit:融资负债:L,fin_enable_quota_all:融资额度:L,fin_enable_quota:融资可用额度:L,per_assurescale_value:维持担保比例:L";

    /** Answers fn for customer c; false when fn (for 300/301/302: the code) is left to the trade server. */
    boolean answer(int fn, TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        switch (fn) {
            case 107:
                issues(req.getString("sub_stock_type"), out);
                return true;
            case 355: {   // the lots won, at the issue price; ipo_short_balance: what the available funds lack to pay them all
                double due = 0;
                for (Map.Entry<String, Long> l : lucky.entrySet())
                    if (l.getKey().startsWith(c.fundAccount + "|")) due += l.getValue() * Double.parseDouble(ipos.get(l.getKey().substring(c.fundAccount.length() + 1))[5]);
                for (Map.Entry<String, Long> l : lucky.entrySet()) {
                    String[] k = l.getKey().split("\\|"), ipo = ipos.get(k[1] + "|" + k[2]);
                    if (!k[0].equals(c.fundAccount)) continue;
                    out.appendRow();
                    for (String[] col : new String[][] {{"exchange_type", k[1]}, {"stock_account", c.accounts.get(k[1])}, {"stock_code", k[2]},
                            {"stock_name", ipo[2]}, {"stock_type", ipo[3]}, {"issue_price", ipo[5]}, {"ipo_lucky_amount", String.valueOf(l.getValue())},
                            {"lucky_balance", String.format("%.2f", l.getValue() * Double.parseDouble(ipo[5]))},
                            {"ipo_short_balance", String.format("%.2f", Math.max(0, due - (c.balance - c.frozen)))}}) out.insertString(col[0], col[1]);
                }
                return true;
            }
            case 28032: return true;   // the lots won whose payment was given up (ipo_info_status 0): the stand-in records none
            case 28525:
                for (Map.Entry<String, String> a : c.accounts.entrySet()) {
                    long[] q = quota(c, a.getKey());
                    out.appendRow();
                    out.insertString("stock_account", a.getValue());
                    out.insertString("exchange_type", a.getKey());
                    out.insertString("enable_amount", String.valueOf(q[0]));
                    out.insertString("stib_enable_quota", String.valueOf(q[1]));
                }
                return true;
            case 300: case 301:
                String[] ipo = ipos.get(req.getString("exchange_type") + "|" + req.getString("stock_code"));
                if (ipo == null && fn == 300) suitability(c, req, out);
                if (ipo == null) return false;
                out.insertString("enable_amount", String.valueOf(limit(c, ipo)));
                return true;
            case 28040:   // a batch number for the suitability record of an order
                records.put(c.fundAccount + "|" + ++serial, "");
                out.insertString("instr_batch_no", String.valueOf(serial));
                return true;
            case 28033:   // the client's confirmation, kept under a batch number given to that client
                if (!records.containsKey(c.fundAccount + "|" + req.getString("instr_batch_no")))
                    throw new TradeServer.Refused("-1", "no such suitability batch number");
                records.put(c.fundAccount + "|" + req.getString("instr_batch_no"), req.getString("oper_info"));
                out.insertString("error_no", "0");
                return true;
            case 402:   // query_mode 2: the allotment numbers of the subscriptions, one a 1000 shares (Shanghai) or 500
                if (!"2".equals(req.getString("query_mode"))) return false;
                TradeServer.head(out, "stock_name:证券名称:L,stock_code:证券代码:L,allot_no:起始配号:L,business_amount:配号数量:L,"
                        + "entrust_amount:申购数量:L,entrust_date:申购日期:L,stock_account:股东账号");
                for (Map<String, String> o : c.orders) {
                    if (!ipos.containsKey(o.get("exchange_type") + "|" + o.get("stock_code")) || "6".equals(o.get("entrust_status"))) continue;
                    out.appendRow();
                    for (String col : new String[] {"stock_name", "stock_code", "entrust_amount", "entrust_date", "stock_account"}) out.insertString(col, o.get(col));
                    long unit = "1".equals(o.get("exchange_type")) && !o.get("stock_code").startsWith("787") ? 1000 : 500;
                    out.insertString("allot_no", String.valueOf(100000000L + Long.parseLong(o.get("entrust_no")) * 1000));
                    out.insertString("business_amount", String.valueOf(Long.parseLong(o.get("entrust_amount")) / unit));
                }
                return true;
            case 1731:
                for (String entry : req.getString("batch_entrust_info").split(";")) subscribe(c, entry.split(","), out);
                return true;
            case 7714:   // market_flag 1: a STAR-market order after the close (at the closing price); else a block-trade declaration
                if ("1".equals(req.getString("market_flag"))) afterClose(c, req, out);
                else declare(c, req, out);
                return true;
            case 7724:   // the block-trade declarations that can still be cancelled
                TradeServer.head(out, TradeServer.ORDERS);
                for (Map<String, String> o : c.orders) {
                    if (!declarations.contains(o) || !"2".equals(o.get("entrust_status"))) continue;
                    TradeServer.row(o, out);
                }
                return true;
            case 7715:   // cancels a block-trade declaration still waiting
                for (Map<String, String> o : c.orders) {
                    if (!declarations.contains(o) || !o.get("entrust_no").equals(req.getString("entrust_no"))) continue;
                    if (!"2".equals(o.get("entrust_status"))) throw new TradeServer.Refused("-56", "该委托不能撤单");
                    o.put("entrust_status", "6");
                    out.insertString("error_no", "0");
                    out.insertString("entrust_no", o.get("entrust_no"));
                    return true;
                }
                throw new TradeServer.Refused("-57", "委托不存在");
            case 7804: case 7806:   // the meetings of the exchange
                for (String[] m : meetings.values()) {
                    if (!m[0].equals(req.getString("exchange_type"))) continue;
                    out.appendRow();
                    String[] cols = {"exchange_type", "meeting_seq", "company_code", "company_name", "stock_code", "stock_name", "begin_date", "end_date", "meeting_name"};
                    for (int i = 0; i < cols.length; i++) out.insertString(cols[i], m[i]);
                    out.insertString("deal_status", "0");
                }
                return true;
            case 7805:   // the motions of a meeting
                String[] meeting = meetings.get(req.getString("meeting_seq"));
                if (meeting == null) throw new TradeServer.Refused("-95", "股东大会不存在");
                for (Map.Entry<String, String[]> e : motions.entrySet()) {
                    if (!e.getKey().startsWith(meeting[1] + "|")) continue;
                    out.appendRow();
                    String[][] cols = {{"meeting_seq", meeting[1]}, {"meeting_name", meeting[8]}, {"vote_motion", e.getValue()[0]},
                            {"vote_type", e.getValue()[1]}, {"vote_info", e.getValue()[2]}, {"vote_numcontrol", "0"},
                            {"en_refcode", e.getValue()[0]}, {"vote_relation", ""}};
                    for (String[] col : cols) out.insertString(col[0], col[1]);
                }
                return true;
            case 28516:   // the quoted-repo products (the list page's query begins with the captions)
                if (captions) TradeServer.head(out, QUOTED);
                String[] qc = {"exchange_type", "stock_code", "component_code", "component_name", "buy_unit", "low_balance", "bond_term", "expire_year_rate", "preend_year_rate"};
                for (String[] q : quoted.values()) {
                    out.appendRow();
                    for (int i = 0; i < qc.length; i++) out.insertString(qc[i], q[i]);
                }
                return true;
            case 28524:   // the client's status of an agreement; none kept: not signed
                String status = agreements.get(c.fundAccount + "|" + req.getString("agreement_type"));
                out.insertString("account_status", status == null ? "1" : status);
                return true;
            case 28523:   // signs (action_in 1) or cancels (2) an agreement of the client's holder account of the exchange
                if (!req.getString("stock_account").equals(c.accounts.get(req.getString("exchange_type"))))
                    throw new TradeServer.Refused("-74", "股东账号不存在");
                agreements.put(c.fundAccount + "|" + req.getString("agreement_type"), "1".equals(req.getString("action_in")) ? "0" : "1");
                out.insertString("error_no", "0");
                return true;
            case 28517:
                quotedOrder(c, req, out);
                return true;
            case 28558:
                vote(c, req, out);
                return true;
            case 302:
                String[] repo = repos.get(req.getString("exchange_type") + "|" + req.getString("stock_code"));
                if (repo != null) {
                    lend(c, req, repo, out);
                    return true;
                }
                if (!req.getString("stock_code").startsWith("688")) return false;
                star(c, req);
                return false;
            case 702:
                out.insertString("enable_amount", String.valueOf("7".equals(req.getString("entrust_type"))
                        ? debitAmount(c, req, "7", "1") : debitAmount(c, req)));
                return true;
            case 703:   // short selling: the shares the client may borrow and sell
                out.insertString("enable_amount", String.valueOf(debitAmount(c, req, "7", "2")));
                return true;
            case 722:   // the shares owed: of a code (query_type 0, what may be returned), or the list of them
                credit(c);
                if ("0".equals(req.getString("query_type"))) {
                    long[] owed = shorts.get(c.fundAccount + "|" + req.getString("exchange_type") + "|" + req.getString("stock_code"));
                    out.insertString("payback_return_amount", String.valueOf(owed == null ? 0 : owed[0]));
                    return true;
                }
                TradeServer.head(out, "stock_name:证券名称:L,stock_code:证券代码:L,real_compact_amount:未还数量:L,exchange_type:交易类别");
                for (Map.Entry<String, long[]> e : shorts.entrySet()) {
                    String[] k = e.getKey().split("\\|");
                    if (!k[0].equals(c.fundAccount) || e.getValue()[0] <= 0) continue;
                    out.appendRow();
                    out.insertString("stock_name", stocks.get(k[1] + "|" + k[2])[0]);
                    out.insertString("stock_code", k[2]);
                    out.insertString("real_compact_amount", String.valueOf(e.getValue()[0]));
                    out.insertString("exchange_type", k[1]);
                }
                return true;
            case 704:
                if ("7".equals(req.getString("entrust_type"))) shortOrder(c, req, out);
                else debit(c, req, out);
                out.insertString("error_info", "委托成功");   // the answer's message, which the order pages show before the number
                return true;
            case 705:   // a query screen's (the credit information pages, setIndex(1)): the captions, then the record of all
                double[] cr = credit(c);   // money types together and the one of the type asked (the stand-in keeps yuan alone: the same)
                if (captions) TradeServer.head(out, "01".equals(view) ? DEBTS : ASSETS);
                double market = 0;
                for (Map.Entry<String, long[]> e : c.holdings.entrySet()) market += e.getValue()[0] * Double.parseDouble(stocks.get(e.getKey())[1]);
                for (int r = captions ? 2 : 1; r > 0; r--) {
                    if (captions) out.appendRow();
                    out.insertString("market_value", String.format("%.2f", market));
                    out.insertString("assure_asset", String.format("%.2f", c.balance + market));
                    out.insertString("fin_enable_quota_all", String.format("%.2f", cr[0]));
                    out.insertString("per_assurescale_value", cr[1] > 0 ? String.format("%.2f", (c.balance + market) / cr[1] * 100) + "%" : "--");
                    out.insertString("fin_debit", String.format("%.2f", cr[1]));
                    out.insertString("fin_enable_quota", String.format("%.2f", cr[0] - cr[1] - cr[2]));
                    out.insertString("enable_balance", String.format("%.2f", c.balance - c.frozen));
                }
                return true;
            case 720: case 706: case 777: case 788:   // the contracts: 融资 (720, history 777), 融券 (706, history 788)
                if (captions || fn > 706) TradeServer.head(out, CONTRACTS);
                contracts(c, fn == 720 || fn == 777, fn > 706, req, out);
                return true;
            case 730: case 28501:   // the contracts of compact_type 0 (融资), 1 (融券) or else both (730: all), opened in [begin_date, end_date];
                credit(c);   // the stand-in closes none, so query_type 1 (the finished ones) finds none
                if (captions) TradeServer.head(out, CONTRACTS);
                if ("1".equals(req.getString("query_type"))) return true;
                String type = req.getString("compact_type");
                if (!"1".equals(type)) contracts(c, true, true, req, out);
                if (!"0".equals(type)) contracts(c, false, true, req, out);
                return true;
            case 731:   // the credit agreement: the client and the line granted
                double[] line = credit(c);
                if (captions) TradeServer.head(out, "fund_account:资产账户:L,client_name:客户姓名:L,fin_max_quota:授信额度:L,client_id:客户编号");
                out.appendRow();
                out.insertString("fund_account", c.fundAccount);
                out.insertString("client_name", c.name);
                out.insertString("fin_max_quota", String.format("%.2f", line[0]));
                out.insertString("client_id", c.clientId);
                return true;
            case 28325:   // the credit line's use (money_type_key: the stand-in keeps yuan alone): margin debt, shares owed at last prices
                double[] use = credit(c);
                double owed = shortValue(c);
                if (captions) TradeServer.head(out, "fin_max_quota:授信额度:L,fin_used_quota:融资已用额度:L,slo_used_quota:融券已用额度:L,enable_quota:可用额度:L");
                if (captions) out.appendRow();
                out.insertString("fin_max_quota", String.format("%.2f", use[0]));
                out.insertString("fin_used_quota", String.format("%.2f", use[1]));
                out.insertString("slo_used_quota", String.format("%.2f", owed));
                out.insertString("enable_quota", String.format("%.2f", use[0] - use[1] - use[2] - owed));
                return true;
            case 28502:   // the interest rates of the credit account's contracts
                credit(c);
                if (captions) TradeServer.head(out, "rate_name:利率名称:L,year_rate:年利率(%):L,compact_type:合约类型");
                for (Map.Entry<String, String[]> e : rates.entrySet()) {
                    out.appendRow();
                    out.insertString("rate_name", e.getValue()[0]);
                    out.insertString("year_rate", e.getValue()[1]);
                    out.insertString("compact_type", e.getKey());
                }
                return true;
            case 710:
                double[] d = credit(c);
                double pay = Math.min(Double.parseDouble(req.getString("occur_balance")), d[1]);
                if (pay <= 0) throw new TradeServer.Refused("-72", "还款金额错误或无负债");
                if (pay > c.balance - c.frozen) throw new TradeServer.Refused("-73", "可用资金不足");
                c.balance -= pay;
                d[1] -= pay;
                out.insertString("serial_no", String.valueOf(++serial));
                out.insertString("occur_balance", String.format("%.2f", pay));
                return true;
            case 9100:
                String under = req.getString("stock_code"), code = req.getString("option_code");
                for (String[] o : options.values()) {
                    if (!blank(under) && !under.equals(o[3]) || !blank(code) && !code.equals(o[1])) continue;
                    out.appendRow();
                    String[] cols = {"exchange_type", "option_code", "option_name", "stock_code", "exercise_price", "exercise_date",
                            "limit_high_amount", "limit_low_amount", "market_high_amount", "market_low_amount"};
                    for (int i = 0; i < cols.length; i++) out.insertString(cols[i], o[i]);
                }
                return true;
            case 395:
                String[] q = option(req);
                for (String col : new String[] {"new_price", "open_price", "pre_settlement_price"}) out.insertString(col, q[10]);
                return true;
            case 9123:   // exercise info: the contracts held, long ("0") and short ("1")
                for (Map.Entry<String, long[]> e : optionHolds.entrySet()) {
                    if (!e.getKey().startsWith(c.fundAccount + "|")) continue;
                    String[] o = options.get(e.getKey().substring(c.fundAccount.length() + 1));
                    for (int side = 0; side < 2; side++) {
                        if (e.getValue()[side] <= 0) continue;
                        out.appendRow();
                        String[] cols = {"exchange_type", "option_code", "option_name", "stock_code", "exercise_price", "exercise_date"};
                        for (int i = 0; i < cols.length; i++) out.insertString(cols[i], o[i]);
                        out.insertString("opthold_type", String.valueOf(side));
                        out.insertString("current_amount", String.valueOf(e.getValue()[side]));
                        out.insertString("amount_per_hand", "10000");
                    }
                }
                return true;
            case 7761:   // the HK price steps (type 2: the price ranges of the HK Connect order; the Shenzhen page reads spread_type and step_price)
                for (double[] t : HK_STEPS) {
                    out.appendRow();
                    out.insertString("business_type", "2");
                    out.insertString("spread_type", "2");
                    out.insertString("begin_price", String.valueOf(t[0]));
                    out.insertString("end_price", String.valueOf(t[1]));
                    out.insertString("price_step", String.valueOf(t[2]));
                    out.insertString("step_price", String.valueOf(t[2]));
                    out.insertString("error_no", "");     // the pages take the steps only from an answer without error
                    out.insertString("error_info", "");
                }
                return true;
            case 7762:   // the HK Connect sell pages' enable amount: as 7763's for a sale
            case 7763:   // HK Connect enable amount: whole lots the free cash buys, or the shares held less those open sales froze
                long lot = hkLot(c, req);
                long[] held = c.holdings.get(req.getString("exchange_type") + "|" + req.getString("stock_code"));
                long most = fn == 7762 || "2".equals(req.getString("entrust_bs")) ? (held == null ? 0 : held[0] - held[1])
                        : (long) ((c.balance - c.frozen) / TradeServer.price(req, TradeServer.stock(stocks, req))) / lot * lot;
                out.insertString("enable_amount", String.valueOf(most));
                out.insertString("amount_per_hand", String.valueOf(lot));
                return true;
            case 7764:
                hkOrder(c, req, out);
                return true;
            case 9110: case 9111:   // 9111: the option order; 9110 carries one too when entrust_amount is given
                if ("OTE".equals(req.getString("entrust_prop"))) exercise(c, req, out, fn == 9110 && blank(req.getString("entrust_amount")));
                else if (fn == 9110 && blank(req.getString("entrust_amount"))) out.insertString("enable_amount", String.valueOf(optionEnable(c, req)));
                else optionOrder(c, req, out);
                return true;
            default:
                return false;
        }
    }

    /** The new issues of the day (107), of one sub_stock_type when given (G1: bonds). */
    void issues(String sub, Dataset out) {
        for (String[] p : ipos.values()) {
            if (sub != null && sub.length() > 0 && !sub.equals(p[4])) continue;
            out.appendRow();
            String[] cols = {"exchange_type", "stock_code", "stock_name", "stock_type", "sub_stock_type", "last_price", "high_amount", "store_unit"};
            for (int i = 0; i < cols.length; i++) out.insertString(cols[i], p[i]);
        }
    }

    /** A date of the data: yyyyMMdd, or +n / -n days from today. */
    private static String day(String d) {
        if (!d.startsWith("+") && !d.startsWith("-")) return d;
        java.util.Calendar cal = TradeServer.clock();
        cal.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(d.replace("+", "")));
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    /**
     * A net vote (28558): batch_info "motion,option;..." on a meeting open today, from the holder account of its
     * exchange and a holder of the company's shares; each motion once. The answer: error_code 0, or error_result.
     */
    private void vote(TradeServer.Customer c, Dataset req, Dataset out) {
        String[] m = meetings.get(req.getString("meeting_seq"));
        String error = null;
        String[] ballots = blank(req.getString("batch_info")) ? new String[0] : req.getString("batch_info").split(";");
        long[] held = m == null ? null : c.holdings.get(m[0] + "|" + m[4]);
        if (m == null) error = "股东大会不存在";
        else if (day.compareTo(m[6]) < 0 || day.compareTo(m[7]) > 0) error = "不在投票期内";
        else if (!req.getString("stock_account").equals(c.accounts.get(m[0]))) error = "股东账号不存在";
        else if (held == null || held[0] <= 0) error = "您未持有该公司股份, 不能投票";
        else if (ballots.length == 0) error = "投票内容为空";
        for (int i = 0; error == null && i < ballots.length; i++) {
            String[] b = ballots[i].split(",");
            if (!motions.containsKey(m[1] + "|" + b[0])) error = "议案" + b[0] + "不存在";
            else if (votes.containsKey(c.fundAccount + "|" + m[1] + "|" + b[0])) error = "议案" + b[0] + "已投票";
            else if (b.length < 2 || !b[1].matches("[123]")) error = "议案" + b[0] + "的表决意见错误";
        }
        if (error != null) {
            out.insertString("error_code", "-1");
            out.insertString("error_result", error);
            return;
        }
        for (String ballot : ballots) votes.put(c.fundAccount + "|" + m[1] + "|" + ballot.split(",")[0], ballot.split(",")[1]);
        out.insertString("error_code", "0");
        out.insertString("error_result", "");
    }

    /**
     * The code search (200 / 217) also finds the HK stocks the Shenzhen connect lists ("stock S" lines): a row of
     * their own, in the Shenzhen connect's code market (0x27xx) on exchange S, as the code table lists them.
     */
    void connectCodes(Dataset req, Dataset out) {
        String key = req.getString("code") == null ? "" : req.getString("code").toUpperCase();
        for (Map.Entry<String, String[]> e : stocks.entrySet()) {
            String code = e.getKey().substring(2);
            if (!e.getKey().startsWith("S|") || key.isEmpty() || !code.startsWith(key)) continue;
            out.appendRow();
            out.insertString("stock_code", code);
            out.insertString("stock_name", e.getValue()[0]);
            out.insertString("stock_type", String.valueOf(0x2701));
            out.insertString("exchange_type", "S");
        }
    }

    /** The STAR-market rules of an order: the account's STAR right "O", 200 shares at least, 100000 at most. */
    private static void star(TradeServer.Customer c, Dataset req) throws TradeServer.Refused {
        String rights = c.rights.get(req.getString("exchange_type"));
        if (rights == null || !rights.contains("O")) throw new TradeServer.Refused("-60", "未开通科创板交易权限");
        long n = req.getLong("entrust_amount");
        if (n < 200) throw new TradeServer.Refused("-58", "科创板单笔申报数量不得低于200股");
        if (n > 100000) throw new TradeServer.Refused("-59", "科创板单笔申报数量不得超过10万股");
    }

    /** A STAR-market order after the close (7714, market_flag 1): dealt later at the day's closing price, so it waits as reported. */
    private void afterClose(TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        String[] s = TradeServer.stock(stocks, req);
        if (!req.getString("stock_code").startsWith("688")) throw new TradeServer.Refused("-57", "非科创板股票不能进行盘后固定价格交易");
        star(c, req);
        long amount = req.getLong("entrust_amount");
        double close = Double.parseDouble(s[1]);
        long[] h = c.holdings.get(req.getString("exchange_type") + "|" + req.getString("stock_code"));
        boolean buy = "1".equals(req.getString("entrust_bs"));
        if (buy && amount * close > c.balance - c.frozen) throw new TradeServer.Refused("-51", "可用资金不足");
        if (!buy && (h == null || h[0] - h[1] < amount)) throw new TradeServer.Refused("-52", "可卖数量不足");
        if (buy) c.frozen += amount * close;
        waiting(c, req, req.getString("exchange_type"), s[0], close, amount, out);
        out.insertString("error_info", "委托成功");
    }

    /** The lot of an HK Connect code (data "hk"); the account must have a holder account of the connect (G or S). */
    private long hkLot(TradeServer.Customer c, Dataset req) throws TradeServer.Refused {
        if (!c.accounts.containsKey(req.getString("exchange_type"))) throw new TradeServer.Refused("-91", "未开通港股通交易权限");
        Long lot = hkLots.get(req.getString("stock_code"));
        if (lot == null) throw new TradeServer.Refused("-55", "证券代码不存在");
        return lot;
    }

    /** An HK Connect order (7764): buys in whole lots within the free cash, sells within the shares held. */
    private void hkOrder(TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        long lot = hkLot(c, req), amount = req.getLong("entrust_amount");
        String code = req.getString("stock_code"), bs = req.getString("entrust_bs");
        double price = TradeServer.price(req, TradeServer.stock(stocks, req));
        long[] h = c.holdings.get(req.getString("exchange_type") + "|" + code);
        if (amount <= 0 || "1".equals(bs) && amount % lot != 0) throw new TradeServer.Refused("-92", "港股通买入数量须为" + lot + "股的整数倍");
        if ("1".equals(bs) && amount * price > c.balance - c.frozen) throw new TradeServer.Refused("-51", "可用资金不足");
        if ("2".equals(bs) && (h == null || h[0] - h[1] < amount)) throw new TradeServer.Refused("-52", "可卖数量不足");
        if ("1".equals(bs)) c.frozen += amount * price;
        else h[1] += amount;   // the shares a sale offers are frozen until it deals or is cancelled (TradeServer.cancel)
        waiting(c, req, req.getString("exchange_type"), TradeServer.stock(stocks, req)[0], price, amount, out);
    }

    /** Records the order of req as reported and waiting (nothing dealt yet); its entrust_no answers. */
    private void waiting(TradeServer.Customer c, Dataset req, String exchange, String name, double price, long amount, Dataset out) {
        TradeServer.keepOrder(c, out, ++serial, day, exchange, req.getString("stock_account"), req.getString("stock_code"), name, req.getString("entrust_bs"),
                price, amount, "2", "entrust_prop", req.getString("entrust_prop"), "business_amount", "0");
    }

    /**
     * The order-side suitability of a stock (300, with the trade server's enable amount): the client's risk level
     * against the stock's (stubs data "srisk"; level 1 when not listed). A client of the lowest level may not buy
     * above it (enable_flag "0"); a higher client whose level is below the stock's gets elig_risk_flag "0". An exchange
     * share is of kind 2 (权益类 in en_invest_kind): elig_investkind_flag "0" when the client's target kinds leave it out.
     */
    private void suitability(TradeServer.Customer c, Dataset req, Dataset out) {
        String prod = risks.getOrDefault(req.getString("exchange_type") + "|" + req.getString("stock_code"), "1");
        String[] stock = stocks.get(req.getString("exchange_type") + "|" + req.getString("stock_code"));
        int corp = Integer.parseInt(c.risk), level = Integer.parseInt(prod);
        String[][] cols = {{"corp_risk_level", c.risk}, {"corp_risk_level_name", WealthFunctions.RISK[corp]}, {"prodrisk_level", prod},
                {"stock_name", stock == null ? "" : stock[0]}, {"fund_name", ""}, {"prod_name", ""}, {"need_registe_flag", "0"},
                {"busi_risk_level_name", WealthFunctions.RISK[level]}, {"elig_risk_flag", corp >= level ? "1" : "0"},
                {"elig_investkind_flag", WealthFunctions.targets(c, "2") ? "1" : "0"}, {"en_invest_kind", c.investKind}, {"en_invest_term", c.investTerm},
                {"elig_term_flag", "1"}, {"elig_deficitrate_flag", "1"}, {"enable_flag", corp == 1 && level > 1 ? "0" : "1"},
                {"need_video_flag", "0"}, {"sub_risk_flag", "0"}, {"instr_batch_no", String.valueOf(++serial)}};
        for (String[] col : cols) out.insertString(col[0], col[1]);
    }

    /** A contract of the current month ("M" in the data) expires on the month's fourth Wednesday. */
    private static String expiry() {
        java.util.Calendar d = TradeServer.clock();
        d.set(java.util.Calendar.DAY_OF_MONTH, 1);
        while (d.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.WEDNESDAY) d.add(java.util.Calendar.DAY_OF_MONTH, 1);
        d.add(java.util.Calendar.DAY_OF_MONTH, 21);
        return new SimpleDateFormat("yyyyMMdd").format(d.getTime());
    }

    /**
     * Exercise (entrust_prop OTE) of long contracts: the amount held, or the exercise itself - a call buys
     * 10000 underlying shares a contract at the exercise price (the cash must cover it), a put sells them.
     */
    private void exercise(TradeServer.Customer c, Dataset req, Dataset out, boolean query) throws TradeServer.Refused {
        String[] o = option(req);
        long[] h = optionHolds.get(c.fundAccount + "|" + o[1]);
        long held = h == null ? 0 : h[0];
        if (query) {
            out.insertString("enable_amount", String.valueOf(held));
            return;
        }
        long amount = req.getLong("entrust_amount");
        if (amount <= 0 || amount > held) throw new TradeServer.Refused("-52", "可行权数量不足");
        boolean call = o[2].contains("购");
        double money = amount * 10000 * Double.parseDouble(o[4]);
        String key = o[0] + "|" + o[3];
        long[] s = c.holdings.get(key);
        if (call && money > c.balance - c.frozen) throw new TradeServer.Refused("-52", "行权资金不足");
        if (!call && (s == null || s[0] - s[1] < amount * 10000)) throw new TradeServer.Refused("-52", "标的证券不足");
        if (s == null) c.holdings.put(key, s = new long[] {0, 0});
        h[0] -= amount;
        s[0] += (call ? 1 : -1) * amount * 10000;
        c.balance += (call ? -1 : 1) * money;
        TradeServer.keepOrder(c, out, ++serial, day, o[0], req.getString("option_account"), o[1], o[2], req.getString("entrust_bs"), o[4], amount, "8",
                "entrust_prop", "OTE", "business_amount", String.valueOf(amount));
    }

    private String[] option(Dataset req) throws TradeServer.Refused {
        String[] o = options.get(req.getString("option_code"));
        if (o == null) throw new TradeServer.Refused("-55", "期权合约不存在");
        return o;
    }

    /** Premium of one contract (10000 units); selling to open also holds a margin of 12% of the exercise value. */
    private static double[] premiumAndMargin(String[] o, double price) {
        return new double[] {price * 10000, (price + Double.parseDouble(o[4]) * 0.12) * 10000};
    }

    /** Buy to open: what the free cash pays for; sell to close / buy to close: the long / short contracts held; sell to open: the margin it covers. */
    private long optionEnable(TradeServer.Customer c, Dataset req) throws TradeServer.Refused {
        String[] o = option(req);
        double[] pm = premiumAndMargin(o, optionPrice(req, o));
        long[] h = optionHolds.get(c.fundAccount + "|" + o[1]);
        String bs = req.getString("entrust_bs"), oc = req.getString("entrust_oc");
        if ("C".equals(oc)) return h == null ? 0 : h["2".equals(bs) ? 0 : 1];
        return (long) ((c.balance - c.frozen) / ("1".equals(bs) ? pm[0] : pm[1] - pm[0]));
    }

    private static double optionPrice(Dataset req, String[] o) {
        String p = req.getString("entrust_price");
        try {
            return Double.parseDouble(p) > 0 ? Double.parseDouble(p) : Double.parseDouble(o[10]);
        } catch (NumberFormatException | NullPointerException e) {
            return Double.parseDouble(o[10]);   // market price types carry a name, not a price
        }
    }

    /**
     * An option order within the contract's limits and the enable amount, dealt at once: opening adds long (buy)
     * or short (sell) contracts, closing takes them off; the premium moves the cash, a short holds its margin.
     */
    private void optionOrder(TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        String[] o = option(req);
        long amount = req.getLong("entrust_amount");
        if (amount < Long.parseLong(o[7]) || amount > Long.parseLong(o[6])) throw new TradeServer.Refused("-51", "委托数量超出合约单笔限额");
        if (amount > optionEnable(c, req)) throw new TradeServer.Refused("-52", "可委托数量不足");
        String bs = req.getString("entrust_bs"), oc = req.getString("entrust_oc");
        double price = optionPrice(req, o);
        double[] pm = premiumAndMargin(o, price);
        String key = c.fundAccount + "|" + o[1];
        long[] h = optionHolds.get(key);
        if (h == null) optionHolds.put(key, h = new long[] {0, 0});
        int side = "1".equals(bs) == "O".equals(oc) ? 0 : 1;   // buy to open / sell to close: the long side
        h[side] += "O".equals(oc) ? amount : -amount;
        c.balance += ("1".equals(bs) ? -1 : 1) * amount * pm[0];
        if (side == 1) c.frozen += ("O".equals(oc) ? 1 : -1) * amount * (pm[1] - pm[0]);
        TradeServer.keepOrder(c, out, ++serial, day, o[0], req.getString("option_account"), o[1], o[2], bs, price, amount, "8",
                "entrust_oc", oc, "business_amount", String.valueOf(amount));
    }

    /**
     * A block-trade declaration (entrust_prop a/b/c intention, agreed, closing-price; AFC after-hours fixed price):
     * at least 300000 shares or 2,000,000 yuan; intentions carry a contact; a sale needs the shares.
     */
    private void declare(TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        String ex = req.getString("exchange_type"), code = req.getString("stock_code"), bs = req.getString("entrust_bs");
        String[] s = TradeServer.stock(stocks, req);
        double price = TradeServer.price(req, s);
        long amount = req.getLong("entrust_amount");
        if (amount < 300000 && amount * price < 2000000) throw new TradeServer.Refused("-81", "大宗交易申报数量不足30万股且金额不足200万元");
        if ("a".equals(req.getString("entrust_prop")) && (blank(req.getString("relation_name")) || blank(req.getString("relation_tel"))))
            throw new TradeServer.Refused("-82", "意向申报须填写联系人及联系方式");
        long[] h = c.holdings.get(ex + "|" + code);
        if ("2".equals(bs) && (h == null || h[0] - h[1] < amount)) throw new TradeServer.Refused("-52", "可卖数量不足");
        waiting(c, req, ex, s[0], price, amount, out);
        declarations.add(c.orders.get(c.orders.size() - 1));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Reverse repo: lends 100 yuan a 张 (entrust_amount, in 张, a multiple of the code's minimum) at the entered
     * annual rate; the money leaves the fund account, and the order is dealt at once with the interest due.
     */
    private void lend(TradeServer.Customer c, Dataset req, String[] repo, Dataset out) throws TradeServer.Refused {
        long amount = req.getLong("entrust_amount"), min = Long.parseLong(repo[2]);
        double rate = Double.parseDouble(req.getString("entrust_price"));
        if (amount < min || amount % min != 0) throw new TradeServer.Refused("-61", "申报数量须为" + min + "张的整数倍");
        if (rate <= 0) throw new TradeServer.Refused("-62", "年收益率错误");
        double money = amount * 100.0;
        if (money > c.balance - c.frozen) throw new TradeServer.Refused("-52", "可用资金不足");
        c.balance -= money;
        Map<String, String> o = TradeServer.keepOrder(c, out, ++serial, day, req.getString("exchange_type"), c.accounts.get(req.getString("exchange_type")),
                req.getString("stock_code"), repo[0], "2", req.getString("entrust_price"), amount, "8",
                "business_amount", String.valueOf(amount), "business_balance", String.format("%.2f", money));
        Map<String, String> d = new LinkedHashMap<>(o);
        d.put("serial_no", o.get("entrust_no"));
        d.put("business_price", req.getString("entrust_price"));   // dealt at the entered rate, as TradeServer.deal keeps a deal
        d.put("business_time", o.get("entrust_time"));
        d.put("date", day);
        d.put("interest", String.format("%.2f", money * rate / 100 * Integer.parseInt(repo[1]) / 365));
        c.deals.add(d);
    }

    /** A quoted-repo order: money in whole buy units, at least the product's low balance, taken from the funds. */
    private void quotedOrder(TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        String[] q = quoted.get(req.getString("component_code"));
        if (q == null) throw new TradeServer.Refused("-71", "产品不存在");
        String status = agreements.get(c.fundAccount + "|702");
        if (!"0".equals(status) && !"2".equals(status)) throw new TradeServer.Refused("-72", "未签署报价回购协议");
        double money;
        try { money = Double.parseDouble(req.getString("entrust_balance")); } catch (NumberFormatException e) { money = 0; }
        if (money < Double.parseDouble(q[5]) || money % Double.parseDouble(q[4]) != 0)
            throw new TradeServer.Refused("-73", "金额须不低于" + q[5] + "且为" + q[4] + "的整数倍");
        if (money > c.balance - c.frozen) throw new TradeServer.Refused("-52", "可用资金不足");
        c.balance -= money;
        TradeServer.keepOrder(c, out, ++serial, day, q[0], c.accounts.get(q[0]), q[1], q[3], "1", q[7], String.format("%.0f", money), "2",
                "business_balance", String.format("%.2f", money));
        java.util.Calendar end = TradeServer.clock();
        end.add(java.util.Calendar.DATE, Integer.parseInt(q[6]));
        out.insertString("end_date", new SimpleDateFormat("yyyyMMdd").format(end.getTime()));
    }

    /** Whether the fund account is a credit account (a credit line in the data). */
    boolean credit(String fundAccount) {
        return credit.containsKey(fundAccount);
    }

    private double[] credit(TradeServer.Customer c) throws TradeServer.Refused {
        double[] cr = credit.get(c.fundAccount);
        if (cr == null) throw new TradeServer.Refused("-91", "非信用账户");
        return cr;
    }

    /** Margin buy (entrust_bs 1): what the unused credit line pays for, in lots of 100; sell to repay (2): the free shares. */
    private long debitAmount(TradeServer.Customer c, Dataset req) throws TradeServer.Refused {
        double[] cr = credit(c);
        String[] s = TradeServer.stock(stocks, req);
        if ("2".equals(req.getString("entrust_bs"))) {
            long[] h = c.holdings.get(req.getString("exchange_type") + "|" + req.getString("stock_code"));
            return h == null ? 0 : h[0] - h[1];
        }
        return (long) ((cr[0] - cr[1] - cr[2]) / TradeServer.price(req, s)) / 100 * 100;
    }

    /**
     * A margin order, dealt at once at the last price when its price reaches it (else a buy waits, its value held on
     * the credit line, and a sale is refused as not marketable): a margin buy adds the shares and the cost to the debt;
     * a sale to repay pays the debt first and leaves the rest in the fund account.
     */
    private void debit(TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        double[] cr = credit(c);
        String[] s = TradeServer.stock(stocks, req);
        String ex = req.getString("exchange_type"), code = req.getString("stock_code"), bs = req.getString("entrust_bs");
        long amount = req.getLong("entrust_amount");
        double price = TradeServer.price(req, s), last = Double.parseDouble(s[1]);
        if (amount <= 0) throw new TradeServer.Refused("-51", "委托数量错误");
        if (amount > debitAmount(c, req)) throw new TradeServer.Refused("-52", "1".equals(bs) ? "融资额度不足" : "可卖数量不足");
        if ("1".equals(bs) && price < last) {   // waits as ordinary orders do
            cr[2] += amount * price;
            TradeServer.keepOrder(c, out, ++serial, day, ex, c.accounts.get(ex), code, s[0], bs, price, amount, "2",
                    "entrust_type", "6", "business_amount", "0");
            return;
        }
        if ("2".equals(bs) && price > last) throw new TradeServer.Refused("-53", "委托价格未能成交");
        String key = ex + "|" + code;
        long[] h = c.holdings.get(key);
        if (h == null) c.holdings.put(key, h = new long[] {0, 0});
        double value = amount * last;
        if ("1".equals(bs)) {
            double cost = c.costs.containsKey(key) ? c.costs.get(key) : 0;
            c.costs.put(key, (cost * h[0] + value) / (h[0] + amount));
            h[0] += amount;
            cr[1] += value;
        } else {
            h[0] -= amount;
            double repay = Math.min(value, cr[1]);
            cr[1] -= repay;
            c.balance += value - repay;
        }
        TradeServer.keepOrder(c, out, ++serial, day, ex, c.accounts.get(ex), code, s[0], bs, price, amount, "8",
                "entrust_type", "6", "business_amount", String.valueOf(amount), "business_price", s[1]);
    }

    /* The quoted-repo products' captions (the 报价回购 list). */
    private static final String QUOTED = "component_name:产品名称:L,component_code:产品代码:L,bond_term:期限(天):L,expire_year_rate:到期年利率(%):L,"
            + "preend_year_rate:提前终止年利率(%):L,low_balance:最低金额:L,buy_unit:购买单位,stock_code:证券代码,exchange_type:交易类别";
    /* The contracts' captions (融资合约 / 融券合约 and their histories). */
    static final String CONTRACTS = "stock_name:证券名称:L,stock_code:证券代码:L,business_amount:合约数量:L,business_price:成交价格:L,"
            + "business_balance:合约金额:L,init_date:开仓日期:L,serial_no:合约编号,exchange_type:交易类别,stock_account:股东账号,"
            + "debit_type:负债类型,compact_postpone_status:展期状态,date:日期";

    /**
     * The client's contracts: what each margin buy (fin) or short sale dealt, from the orders kept; the history those
     * opened in [start_date (or begin_date), end_date].
     */
    private void contracts(TradeServer.Customer c, boolean fin, boolean history, Dataset req, Dataset out) {
        String from = blank(req.getString("start_date")) ? req.getString("begin_date") : req.getString("start_date"), to = req.getString("end_date");
        for (Map<String, String> o : c.orders) {
            String d = o.get("entrust_date");
            if (!(fin ? "6" : "7").equals(o.get("entrust_type")) || !(fin ? "1" : "2").equals(o.get("entrust_bs")) || !"8".equals(o.get("entrust_status"))
                    || history && (!blank(from) && d.compareTo(from) < 0 || !blank(to) && d.compareTo(to) > 0)) continue;
            out.appendRow();
            for (String col : new String[] {"stock_name", "stock_code", "business_amount", "business_price", "exchange_type", "stock_account"})
                out.insertString(col, o.get(col));
            out.insertString("business_balance", String.format("%.2f", Long.parseLong(o.get("business_amount")) * Double.parseDouble(o.get("business_price"))));
            for (String col : new String[] {"init_date", "date"}) out.insertString(col, d);   // the history pages group by date
            out.insertString("serial_no", o.get("entrust_no"));
            out.insertString("debit_type", fin ? "1" : "2");
            out.insertString("compact_type", fin ? "0" : "1");
            out.insertString("compact_postpone_status", "0");
        }
    }

    /**
     * Short selling (entrust_type 7): a sale (2) may borrow the shares the broker lends on the code, as far as the
     * unused credit line covers their value; a purchase (1) returns at most the shares owed, as far as the free cash pays.
     */
    private long debitAmount(TradeServer.Customer c, Dataset req, String type, String bs) throws TradeServer.Refused {
        double[] cr = credit(c);
        String key = req.getString("exchange_type") + "|" + req.getString("stock_code");
        double price = TradeServer.price(req, TradeServer.stock(stocks, req));
        long[] owed = shorts.get(c.fundAccount + "|" + key);
        if ("1".equals(bs)) return Math.min(owed == null ? 0 : owed[0], (long) ((c.balance - c.frozen) / price) / 100 * 100);
        long[] pool = lendable.get(key);
        return Math.min(pool == null ? 0 : pool[0], (long) ((cr[0] - cr[1] - cr[2] - shortValue(c)) / price) / 100 * 100);
    }

    /** The value at the last prices of the shares the client owes. */
    private double shortValue(TradeServer.Customer c) throws TradeServer.Refused {
        double v = 0;
        for (Map.Entry<String, long[]> e : shorts.entrySet()) {
            if (!e.getKey().startsWith(c.fundAccount + "|")) continue;
            String[] k = e.getKey().split("\\|");
            v += e.getValue()[0] * Double.parseDouble(stocks.get(k[1] + "|" + k[2])[1]);
        }
        return v;
    }

    /** A waiting short sale cancelled gives the broker's shares it held back to the pool; a margin buy, its value to the credit line. */
    void cancelled(TradeServer.Customer c, Map<String, String> o) {
        if ("6".equals(o.get("entrust_type"))) credit.get(c.fundAccount)[2] -= Long.parseLong(o.get("entrust_amount")) * Double.parseDouble(o.get("entrust_price"));
        else lendable.get(o.get("exchange_type") + "|" + o.get("stock_code"))[0] += Long.parseLong(o.get("entrust_amount"));
    }

    /**
     * A short-selling order, dealt at once at the last price when its price reaches it (else left waiting): a sale of borrowed
     * shares owes them to the broker (the proceeds stay with the broker as its security); a purchase returns
     * them, paid from the fund account.
     */
    private void shortOrder(TradeServer.Customer c, Dataset req, Dataset out) throws TradeServer.Refused {
        String[] s = TradeServer.stock(stocks, req);
        String ex = req.getString("exchange_type"), code = req.getString("stock_code"), bs = req.getString("entrust_bs");
        long amount = req.getLong("entrust_amount");
        double price = TradeServer.price(req, s), last = Double.parseDouble(s[1]);
        if (amount <= 0) throw new TradeServer.Refused("-51", "委托数量错误");
        if (amount > debitAmount(c, req, "7", bs)) throw new TradeServer.Refused("-52", "1".equals(bs) ? "可还券数量不足" : "可融券数量不足");
        String key = ex + "|" + code;
        if ("1".equals(bs) ? price < last : price > last) {   // not marketable: waits as ordinary orders do, its cash or borrowed shares held
            if ("1".equals(bs)) c.frozen += amount * price;
            else lendable.get(key)[0] -= amount;
            TradeServer.keepOrder(c, out, ++serial, day, ex, c.accounts.get(ex), code, s[0], bs, price, amount, "2",
                    "entrust_type", "7", "business_amount", "0");
            return;
        }
        long[] owed = shorts.get(c.fundAccount + "|" + key);
        if (owed == null) shorts.put(c.fundAccount + "|" + key, owed = new long[] {0});
        int sign = "2".equals(bs) ? 1 : -1;
        owed[0] += sign * amount;
        lendable.get(key)[0] -= sign * amount;
        if ("1".equals(bs)) c.balance -= amount * last;
        TradeServer.keepOrder(c, out, ++serial, day, ex, c.accounts.get(ex), code, s[0], bs, price, amount, "8",
                "entrust_type", "7", "business_amount", String.valueOf(amount), "business_price", s[1]);
    }

    private long[] quota(TradeServer.Customer c, String exchange) {
        long[] q = quotas.get(c.fundAccount + "|" + exchange);
        return q == null ? new long[] {0, 0} : q;
    }

    /** The most one may subscribe: the issue's upper limit, within the account's quota (STAR codes: the STAR quota). */
    private long limit(TradeServer.Customer c, String[] ipo) {
        long[] q = quota(c, ipo[0]);
        boolean star = "e".equals(ipo[3]) || "g".equals(ipo[3]);
        return Math.min(Long.parseLong(ipo[6]), star ? q[1] : q[0]);
    }

    /** One "exchange,account,code,bs,price,amount,prop" entry: a row with its entrust_no, or -1 and error_result. */
    private void subscribe(TradeServer.Customer c, String[] e, Dataset out) {
        out.appendRow();
        out.insertString("stock_code", e[2]);
        String[] ipo = ipos.get(e[0] + "|" + e[2]);
        long amount = e.length > 5 ? Long.parseLong(e[5]) : 0;
        String error = null;
        if (ipo == null) error = "不是可申购的新股";
        else if (!e[1].equals(c.accounts.get(e[0]))) error = "股东账号不存在";
        else if (amount <= 0) error = "申购数量错误";
        else if (amount > limit(c, ipo)) error = "超过申购上限或可申购额度";
        else {
            for (Map<String, String> o : c.orders)
                if (e[2].equals(o.get("stock_code")) && e[0].equals(o.get("exchange_type"))) error = "该新股已申购";
        }
        if (error != null) {
            out.insertString("entrust_no", "-1");
            out.insertString("error_result", error);
            return;
        }
        TradeServer.keepOrder(c, out, ++serial, day, e[0], e[1], e[2], ipo[2], "1", ipo[5], amount, "2", "business_amount", "0");
    }
}
