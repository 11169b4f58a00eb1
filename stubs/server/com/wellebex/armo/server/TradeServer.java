// Stand-in for the trade / MACS socket server the armo SDK talks to: a loopback TCP server speaking the
// client's framing (4-byte check-byte + 24-bit length header, the tag=value event, the pack v2 dataset
// body), with customers, accounts, balances, holdings, orders and deals kept in memory from
// stubs/server/data/trade-accounts.txt. The connection login (function 32) is refused, always.
// MACS quote packets (sub-system 109) and the code searches (104/200, 217) are answered by MacsQuotes.
// Wealth functions (OTC products, funds, cash product, fixed investment, suitability 431) are answered by WealthFunctions,
// the other trade services (new stock, bond repo, margin, option, STAR market, block trade) by TradeMoreFunctions,
// the refinancing ones by RefinanceFunctions.
// HK Connect holdings (7766), funds (7767), orders (7768) and cancels (7765) are the trade server's own.
// So are the quick pages' batches: sells (1731) and cancels (1741).
// Service notices (sub-system 100, function 20526) come from the notice lines of the data.
// The phone's client certificate (210) is registered with the user centre's SMS codes (UserCenterServer).
package com.wellebex.armo.server;

import com.wellebex.armo.sdk.common.checksum.ChecksumCodec;
import com.wellebex.armo.sdk.common.event.LoginRequest;
import com.wellebex.armo.t2sdk.common.data.dataset.Dataset;
import com.wellebex.armo.t2sdk.core.share.pack.PackFactory;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TradeServer {
    static class Customer {
        String fundAccount, password, clientId, name, branch, risk, investKind, investTerm;
        double balance, frozen;
        final Map<String, String> accounts = new LinkedHashMap<>();     // exchange_type -> stock_account
        final Map<String, String> rights = new LinkedHashMap<>();       // exchange_type -> holder_rights ("O" = STAR market)
        final Map<String, String[]> banks = new LinkedHashMap<>();      // bank_no -> {bank_name, bank_account, balance in the bank}
        final Map<String, long[]> holdings = new LinkedHashMap<>();     // exchange|code -> {amount, frozen}
        final Map<String, Double> costs = new LinkedHashMap<>();
        final List<Map<String, String>> orders = new ArrayList<>(), deals = new ArrayList<>();
        final List<Map<String, String>> flows = new ArrayList<>();   // fund flows: deals and bank transfers, with the balance after each
        Conn conn;
    }

    static class Refused extends Exception {
        final String no;
        Refused(String no, String info) { super(info); this.no = no; }
    }

    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, String[]> stocks = new LinkedHashMap<>();  // exchange|code -> {name, last price}
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String[]> notices = new ArrayList<>();   // service_no, serial_no, date, title (service notices, 20526)
    private final Map<String, String> certificates = new LinkedHashMap<>();   // client certificate issued (210) -> phone
    private final Map<String, String> myStocks = new LinkedHashMap<>();   // user-centre client id -> my stocks (226/227)
    private final Map<String, Customer> sessions = new LinkedHashMap<>();
    private final String day = new SimpleDateFormat("yyyyMMdd").format(now());
    /** Moves the stand-in's clock (ms) from the machine's: test code puts the server on another day. */
    public static long shift;
    private final MacsQuotes quotes = new MacsQuotes();
    private final WealthFunctions wealth = new WealthFunctions(params);
    private final TradeMoreFunctions more;
    private final RefinanceFunctions refinance = new RefinanceFunctions(stocks);
    private ServerSocket server;
    private int serial;

    /** The stand-in's clock: its answers' dates and times. */
    static Date now() {
        return new Date(System.currentTimeMillis() + shift);
    }

    static java.util.Calendar clock() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(now());
        return c;
    }

    public TradeServer(InputStream data) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(data, "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f[0].startsWith("#") || f.length < 3) continue;
            Customer c = customers.get(f[1]);
            switch (f[0]) {
                case "customer":
                    c = new Customer();
                    c.fundAccount = f[1]; c.password = f[2]; c.clientId = f[3]; c.name = f[4]; c.branch = f[5];
                    c.balance = Double.parseDouble(f[6]); c.risk = f[7];
                    c.investKind = f.length > 8 ? f[8] : ""; c.investTerm = f.length > 9 ? f[9] : "";
                    customers.put(c.fundAccount, c);
                    break;
                case "account": c.accounts.put(f[2], f[3]); c.rights.put(f[2], f.length > 4 ? f[4] : ""); break;
                case "bank": c.banks.put(f[2], new String[] {f[3], f[4], f[5]}); break;
                case "holding":
                    c.holdings.put(f[2] + "|" + f[3], new long[] {Long.parseLong(f[4]), 0});
                    c.costs.put(f[2] + "|" + f[3], Double.parseDouble(f[5]));
                    break;
                case "order": {   // a past order, dealt in full that day
                    Map<String, String> o = new LinkedHashMap<>();
                    o.put("entrust_no", String.valueOf(++serial));
                    o.put("entrust_date", f[2]);
                    o.put("entrust_time", "100000");
                    o.put("exchange_type", f[3]);
                    o.put("stock_account", c.accounts.get(f[3]));
                    o.put("stock_code", f[4]);
                    o.put("stock_name", stocks.get(f[3] + "|" + f[4])[0]);
                    o.put("entrust_bs", f[5]);
                    o.put("entrust_price", f[6]);
                    o.put("entrust_amount", f[7]);
                    o.put("business_amount", f[7]);
                    o.put("business_price", f[6]);
                    o.put("entrust_status", "8");
                    c.orders.add(o);
                    Map<String, String> d = new LinkedHashMap<>(o);
                    d.put("serial_no", String.valueOf(++serial));
                    d.put("business_balance", String.format("%.2f", Long.parseLong(f[7]) * Double.parseDouble(f[6])));
                    d.put("business_time", "100000");
                    d.put("date", f[2]);
                    d.put("business_name", "1".equals(f[5]) ? "证券买入" : "证券卖出");
                    c.deals.add(d);
                    flow(c, f[2], d.get("business_name"), ("1".equals(f[5]) ? -1 : 1) * Long.parseLong(f[7]) * Double.parseDouble(f[6]), d);
                    break;
                }
                case "stock": stocks.put(f[1] + "|" + f[2], new String[] {f[3], f[4]}); break;
                case "param": params.put(f[1], f[2]); break;
                case "notice": notices.add(new String[] {f[1], f[2], f[3], f[4]}); break;
            }
        }
        for (Customer c : customers.values()) {   // the past deals' flows end at the balance the data gives
            double post = c.balance;
            for (int i = c.flows.size() - 1; i >= 0; i--) {
                c.flows.get(i).put("post_balance", String.format("%.2f", post));
                post -= Double.parseDouble(c.flows.get(i).get("occur_balance"));
            }
        }
        more = new TradeMoreFunctions(stocks);
    }

    /** Reads stubs/server/data/trade-accounts.txt (from the class path, else from the working folder). */
    public TradeServer() throws IOException {
        this(open());
    }

    private static InputStream open() throws IOException {
        InputStream in = TradeServer.class.getResourceAsStream("/data/trade-accounts.txt");
        return in != null ? in : new FileInputStream("stubs/server/data/trade-accounts.txt");
    }

    /** Listens on 127.0.0.1 (port 0 = any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    new Thread(c, "trade-stub-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "trade-stub-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    /** Changes a parameter the next parameter updates (300) send, as the server's operator does. */
    public void param(String name, String value) {
        params.put(name, value);
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = new TradeServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 9101);
        System.out.println("trade stand-in on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    class Conn implements Runnable {
        final Socket socket;
        Conn(Socket socket) { this.socket = socket; }

        public void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] head = new byte[4];
                    in.readFully(head);
                    int size = ChecksumCodec.decode(head);
                    if (size < 0) return;
                    byte[] body = new byte[size];
                    in.readFully(body);
                    LoginRequest ev = new LoginRequest();
                    ev.unpack(body, 0);
                    handle(ev, this);
                }
            } catch (Exception e) {
                // the client went away
            }
        }

        synchronized void send(LoginRequest ev) throws Exception {
            byte[] b = ev.pack();
            OutputStream out = socket.getOutputStream();
            out.write(ChecksumCodec.encode(b.length));
            out.write(b);
            out.flush();
        }
    }

    private synchronized void handle(LoginRequest ev, Conn conn) throws Exception {
        int fn = ev.getFunctionId(), sub = ev.getSubSystemNo();
        LoginRequest ans = new LoginRequest();
        ans.setEventType(3);
        ans.setFunctionId(fn);
        ans.setSubSystemNo(sub);
        ans.setIntegerAttributeValue("11", ev.getEventId());
        if (fn == 33) {
            if (ev.getEventType() == 2) conn.send(heartbeatAnswer());
            return;
        }
        if (fn == 32) {   // the connection login carries the licence: this stand-in accepts none
            ans.setReturnCode(-1);
            ans.setErrorCode("-106", "licence refused by the stand-in server");
            conn.send(ans);
            return;
        }
        if (sub == 109) {   // MACS quote packets: binary bodies, answered by MacsQuotes
            byte[] quote = quotes.answer(fn, ev.getMessageBody());
            if (quote == null) {
                ans.setReturnCode(1);
                ans.setErrorCode("-1", "quote function " + fn + " is not served by the stand-in");
            }
            ans.setMsgBody(quote);
            conn.send(ans);
            return;
        }
        Dataset req = new Dataset();
        IPack p = ev.getMessageBody() == null ? null : PackFactory.parsePack(ev.getMessageBody(), "UTF8");
        if (p != null && p.getDatasetCount() > 0) req = (Dataset) p.getDataset(0);
        Dataset out = new Dataset();
        wealth.captions = "1".equals(ev.getStringAttributeValue("19"));   // sent as a query screen's request
        more.captions = wealth.captions;
        more.view = ev.getStringAttributeValue("14");   // and the screen's view of the answer (custom sub-function)
        try {
            if (sub == 104) macs(fn, req, out, conn);
            else if (sub == 100 && fn == 20526) notices(req.getString("l_service_no"), out);
            else trade(fn, req, out, conn);
        } catch (Refused r) {
            ans.setReturnCode(1);
            ans.setErrorCode(r.no, r.getMessage());
            out = new Dataset();
            out.insertString("error_no", r.no);
            out.insertString("error_info", r.getMessage());
        }
        ans.setMsgBody(pack(out));
        conn.send(ans);
    }

    /** The notices of a service (the home marquee asks its service's), newest first as the data lists them. */
    private void notices(String service, Dataset out) {
        for (String[] n : notices) {
            if (!n[0].equals(service)) continue;
            out.appendRow();
            out.insertString("l_service_no", n[0]);
            out.insertString("notice_tag", n[0]);
            out.insertString("l_serial_no", n[1]);
            out.insertString("l_send_date", n[2]);
            out.insertString("date", n[2]);
            out.insertString("vc_title", n[3]);
        }
    }

    private static LoginRequest heartbeatAnswer() {
        LoginRequest hb = new LoginRequest();
        hb.setStringAttributeValue("11", null);
        hb.setFunctionId(33);
        hb.setEventType(3);
        return hb;
    }

    private static byte[] pack(Dataset ds) {
        IPack p = PackFactory.createPack(2, "UTF8");
        p.addDataset(ds);
        return p.Pack();
    }

    private void macs(int fn, Dataset req, Dataset out, Conn conn) throws Refused {
        switch (fn) {
            case 203: out.insertString("remote_address", conn.socket.getInetAddress().getHostAddress()); break;
            case 232: out.insertString("site_name", "stand-in"); break;   // the site (market data) name
            case 300:
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.appendRow();
                    out.insertString("key", e.getKey());   // as ClientInfoPacket reads a parameter
                    out.insertString("value", e.getValue());
                }
                break;
            case 200: case 217: quotes.search(req, out); more.connectCodes(req, out); break;
            case 306: quotes.tradeDay(req, out); break;
            case 308: quotes.repoDates(req, out); break;   // a reverse repo's settlement dates (the repo order page; a row a term for the repo list)
            case 654: quotes.markers(out); break;   // code-table markers: the share-transfer layers
            case 656: quotes.listings(out); break;   // the share-transfer listing counts (the 股转 page's top buttons)
            case 653: wealth.contractProducts(out); break;   // the products asking for an e-contract
            case 107: more.issues(req.getString("sub_stock_type"), out); break;   // the new issues of the day (the new-stock home's count)
            case 108: more.issues("G1", out); break;                              // the new bonds of the day
            case 210: certificate(req, out); break;
            case 233: out.insertString("error_no", "0"); break;
            case 226: myStocks.put(req.getString("vc_customer_no"), req.getString("vc_code")); break;   // a user's my stocks kept
            case 227:   // and given back, one row a stock ("exchange type-code" as the app sends them)
                for (String s : myStocks.getOrDefault(req.getString("vc_customer_no"), "").split(",")) {
                    if (s.indexOf('-') < 0) continue;
                    out.appendRow();
                    out.insertString("vc_exchange_type", s.substring(0, s.indexOf('-')));
                    out.insertString("vc_code", s.substring(s.indexOf('-') + 1));
                }
                break;
            default: throw new Refused("-1", "function " + fn + " is not served by the stand-in");
        }
    }

    /**
     * The phone's client certificate (210) as the user centre answers its steps: action 1 sends a code through its SMS
     * gateway, 2 registers the phone for the right code (vc_pwd) and issues a certificate, 3 accepts one it issued.
     */
    private void certificate(Dataset req, Dataset out) throws Refused {
        String mobile = req.getString("vc_mobile_tel"), action = req.getString("l_action_in");
        if ("1".equals(action)) {
            com.wellebex.standin.UserCenterServer.sendCode(mobile);
        } else if ("2".equals(action)) {
            if (com.wellebex.standin.UserCenterServer.registerByCode(mobile, req.getString("vc_pwd")) == null)
                throw new Refused("-210", "wrong verification code");
            String cert = UUID.randomUUID().toString();
            certificates.put(cert, mobile);
            out.insertString("vc_certificate", cert);
            out.insertString("vc_mobile_tel", mobile);
        } else if (mobile == null || !mobile.equals(certificates.get(req.getString("vc_certificate")))) {
            throw new Refused("-210", "no client certificate is registered for this device");
        }
        out.insertString("error_no", "0");
    }

    private void trade(int fn, Dataset req, Dataset out, Conn conn) throws Refused {
        if (fn == 200) { login(req, out, conn); return; }
        if (fn == 6304 && wealth.answer(fn, null, req, out)) return;   // the ETF code lookup goes out without session fields
        if (fn == 710001) {   // an SMS code for the phone, sent before any login: the user centre's gateway issues it
            com.wellebex.standin.UserCenterServer.sendCode(req.getString("mobile_tel"));
            out.insertString("result", "");   // no text: the pages show their own "sent"
            return;
        }
        if (fn == 710002) {   // is the phone registered at the user centre: "1" yes, "0" no
            out.insertString("result", com.wellebex.standin.UserCenterServer.clientIdOf(req.getString("mobile_tel")) == null ? "0" : "1");
            return;
        }
        Customer c = customers.get(req.getString("fund_account"));
        String session = req.getString("SessionNo");
        if (c == null || !(c.password.equals(req.getString("password")) || c == sessions.get(session)))
            throw new Refused("-20121012", "not logged in or the session has expired");
        c.conn = conn;
        if ((fn == 1731 || fn == 1741) && batch(fn, c, req, out)) return;   // the quick pages' batches (a batch of buys is more's)
        if (more.answer(fn, c, req, out)) return;
        if (refinance.answer(fn, c, req, out)) return;
        switch (fn) {
            case 300: case 301:
                out.insertString("enable_amount", String.valueOf(enableAmount(c, req)));
                out.insertString("alert_info", "");   // no notice to read before the order
                break;
            case 302: order(c, req, out); break;
            case 7709: case 7710: wealth.inKind(fn, c, stocks, req, out); break;   // ETF units created from / redeemed into the basket
            case 304: case 334: case 7765: cancel(c, req, out); break;   // 334: a share-transfer order's cancel, 7765: an HK Connect order's
            case 401:   // action_in 1: only the orders that can still be cancelled (status 2)
                head(out, ORDERS);
                rows("1".equals(req.getString("action_in")) ? cancellable(c.orders) : c.orders, day, day, out);
                break;
            case 402:   // query_mode 2: the allotment numbers of today's new-stock subscriptions (TradeMoreFunctions)
                head(out, DEALS); rows(c.deals, day, day, out); break;
            case 421: head(out, ORDERS); rows(c.orders, req.getString("start_date"), req.getString("end_date"), out); break;
            case 411: head(out, DEALS); rows(c.deals, "date", req.getString("start_date"), req.getString("end_date"), out); break;
            case 412: head(out, FLOWS); rows(c.flows, "business_date", req.getString("start_date"), req.getString("end_date"), out); break;
            case 308: {   // settlement: the deals (deliver_type 1, the statement: every flow, bank transfers too)
                List<Map<String, String>> settled = new ArrayList<>();
                for (Map<String, String> f : c.flows) if ("1".equals(req.getString("deliver_type")) || !f.get("stock_code").isEmpty()) settled.add(f);
                head(out, DELIVERY);
                rows(settled, "init_date", req.getString("start_date"), req.getString("end_date"), out);
                break;
            }
            case 333: {   // share-transfer (NEEQ) orders of today; action_in 1: those that can still be cancelled
                List<Map<String, String>> neeq = new ArrayList<>();
                for (Map<String, String> o : "1".equals(req.getString("action_in")) ? cancellable(c.orders) : c.orders)
                    if ("9".equals(o.get("exchange_type")) || "A".equals(o.get("exchange_type"))) neeq.add(o);
                head(out, ORDERS + ",bs_name:买卖方向");
                for (Map<String, String> o : neeq)   // this counter names the direction by its code too (bs_name)
                    if (day.equals(o.get("entrust_date"))) { row(o, out); out.insertString("bs_name", o.get("entrust_bs")); }
                break;
            }
            case 403: head(out, POSITIONS); positions(c, req, out, null); break;
            case 405: funds(c, out); break;
            case 7766:   // the HK Connect holdings: of the connect asked (G Shanghai, S Shenzhen), else of both
                head(out, POSITIONS);
                positions(c, req, out, blank(req.getString("exchange_type")) ? "GS" : req.getString("exchange_type"));
                break;
            case 7767: connectFunds(c, req.getString("exchange_type"), out); break;
            case 7768: {   // today's HK Connect orders on the connect asked; query_kind 1: those that can still be cancelled
                List<Map<String, String>> hk = new ArrayList<>();
                for (Map<String, String> o : "1".equals(req.getString("query_kind")) ? cancellable(c.orders) : c.orders)
                    if (o.get("exchange_type").equals(req.getString("exchange_type"))) hk.add(o);
                head(out, ORDERS);
                rows(hk, day, day, out);
                break;
            }
            case 415:
                out.insertString("error_no", "0");
                out.insertString("client_id", c.clientId);
                out.insertString("client_name", c.name);
                out.insertString("fund_account", c.fundAccount);
                out.insertString("corp_risk_level", c.risk);
                out.insertString("corp_risk_level_name", WealthFunctions.RISK[Integer.parseInt(c.risk)]);
                out.insertString("risk_info", WealthFunctions.RISK[Integer.parseInt(c.risk)]);
                out.insertString("corp_end_date", wealth.corpEndDate(c.fundAccount));   // the risk assessment's end date
                out.insertString("corp_valid_flag", wealth.corpValidFlag(c.fundAccount));
                out.insertString("client_rights", wealth.clientRights(c.fundAccount));
                out.insertString("organ_flag", "0");
                out.insertString("bank_transfer_type", "1");   // plain bank-securities transfers
                break;
            case 452: case 9601:   // the client's banks (9601: the bank-securities transfer page)
                for (Map.Entry<String, String[]> b : c.banks.entrySet()) {
                    out.appendRow();
                    out.insertString("fund_account", c.fundAccount);
                    out.insertString("bank_no", b.getKey());
                    out.insertString("bank_name", b.getValue()[0]);
                    out.insertString("bank_account", b.getValue()[1]);
                    out.insertString("main_flag", "1");
                    out.insertString("money_type", "0");
                    out.insertString("bank_password_require", "0");
                    out.insertString("showpassword", "0");
                }
                break;
            case 105: {   // stock information of a code (the entrust pages check it before an order)
                String code = req.getString("stock_code"), ex = req.getString("exchange_type");
                for (Map.Entry<String, String[]> e : stocks.entrySet()) {
                    String[] k = e.getKey().split("\\|");
                    if (!k[1].equals(code) || (ex != null && ex.length() > 0 && !k[0].equals(ex))) continue;
                    out.insertString("exchange_type", k[0]);
                    out.insertString("stock_code", k[1]);
                    out.insertString("stock_name", e.getValue()[0]);
                    out.insertString("stock_type", "0");
                    out.insertString("sub_stock_type", "");
                    out.insertString("relative_code", wealth.offerCode(k[1]));   // the tender offer on it (the offer pages)
                    return;
                }
                throw new Refused("-55", "证券代码不存在");
            }
            case 500: transfer(c, req, out); break;
            case 711: case 712: case 718: collateral(fn, c, req, out); break;
            case 502:   // the balance of the client's account at the bank
                String[] bank = c.banks.get(req.getString("bank_no"));
                if (bank == null) throw new Refused("-71", "银行账户不存在");
                out.insertString("error_no", "0");
                out.insertString("occur_balance", bank[2]);
                out.insertString("serial_no", String.valueOf(++serial));
                break;
            case 272:   // the client's suitability data: risk level, investment kinds and terms
                out.insertString("corp_risk_level", c.risk);
                out.insertString("en_invest_kind", c.investKind);
                out.insertString("en_invest_term", c.investTerm);
                wealth.answer(fn, c, req, out);   // and the professional-investor flags the wealth data keeps
                break;
            case 201:   // password change: the old password must match
                if (!c.password.equals(req.getString("old_password"))) throw new Refused("-63", "原密码错误");
                c.password = req.getString("new_password");
                out.insertString("error_no", "0");
                break;
            case 262: case 264:     // agreement the user confirmed on the page (batch_info "exchange_type,stock_account"): signed
                out.insertString("error_code", "0");
                out.insertString("error_result", "");
                break;
            case 407: case 28035:   // 28035: the holders of the client's ordinary account, asked from its credit session
                for (Map.Entry<String, String> a : c.accounts.entrySet()) {
                    out.appendRow();
                    out.insertString("fund_account", c.fundAccount);
                    out.insertString("exchange_type", a.getKey());
                    out.insertString("stock_account", a.getValue());
                    out.insertString("main_flag", "1");
                    out.insertString("holder_kind", "0");
                    out.insertString("holder_status", "0");
                    out.insertString("holder_rights", c.rights.get(a.getKey()));
                    out.insertString("agree_type", a.getKey());   // the market's agreement (HK Connect risk disclosure)
                    out.insertString("content", c.rights.get(a.getKey()));
                    out.insertString("seat_no", "0" + a.getKey() + "001");   // the account's trading seat (sells go out per seat)
                }
                break;
            default:
                if (!wealth.answer(fn, c, req, out)) throw new Refused("-1", "function " + fn + " is not served by the stand-in");
        }
    }

    private void login(Dataset req, Dataset out, Conn conn) throws Refused {
        Customer c = customers.get(req.getString("account_content"));
        for (Customer o : customers.values())   // no account named: the client's ordinary account (the collateral page's login)
            if (c == null && req.getString("account_content") == null && o.clientId.equals(req.getString("client_id")) && !more.credit(o.fundAccount)) c = o;
        if (c == null) throw new Refused("-61", "账号不存在");
        if (!c.password.equals(req.getString("password"))) throw new Refused("-62", "密码错误");
        String session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        sessions.put(session, c);
        c.conn = conn;
        for (Map.Entry<String, String> a : c.accounts.entrySet()) {
            out.appendRow();
            out.insertString("fund_account", c.fundAccount);
            out.insertString("client_id", c.clientId);
            out.insertString("client_name", c.name);
            out.insertString("branch_no", c.branch);
            out.insertString("op_branch_no", c.branch);
            out.insertString("SessionNo", session);
            out.insertString("UserCode", c.clientId);
            out.insertString("UserParam1", c.fundAccount);
            out.insertString("UserParam2", "");
            out.insertString("UserParam3", "");
            out.insertString("corp_risk_level", c.risk);
            out.insertString("corp_valid_flag", wealth.corpValidFlag(c.fundAccount));
            out.insertString("client_rights", wealth.clientRights(c.fundAccount));
            out.insertString("exchange_type", a.getKey());
            out.insertString("stock_account", a.getValue());
            out.insertString("last_login_ip", conn.socket.getInetAddress().getHostAddress());
            out.insertString("init_date", day);
            out.insertString("login_result", "0");
            out.insertString("money_type", "0");
        }
    }

    /** The stock the request names, from the stock table (exchange|code). */
    static String[] stock(Map<String, String[]> stocks, Dataset req) throws Refused {
        String[] s = stocks.get(req.getString("exchange_type") + "|" + req.getString("stock_code"));
        if (s == null) throw new Refused("-55", "证券代码不存在");
        return s;
    }

    static double price(Dataset req, String[] stock) {
        String p = req.getString("entrust_price");
        return p == null || p.length() == 0 || Double.parseDouble(p) <= 0 ? Double.parseDouble(stock[1]) : Double.parseDouble(p);
    }

    private long enableAmount(Customer c, Dataset req) throws Refused {
        String[] s = stock(stocks, req);
        if ("2".equals(req.getString("entrust_bs"))) {
            long[] h = c.holdings.get(req.getString("exchange_type") + "|" + req.getString("stock_code"));
            return h == null ? 0 : h[0] - h[1];
        }
        return (long) ((c.balance - c.frozen) / price(req, s)) / 100 * 100;
    }

    /** A buy at or above the last price (a sell at or below it) is dealt at once; else it waits. */
    private void order(Customer c, Dataset req, Dataset out) throws Refused {
        String[] s = stock(stocks, req);
        String ex = req.getString("exchange_type"), code = req.getString("stock_code"), bs = req.getString("entrust_bs");
        long amount = req.getLong("entrust_amount");
        double price = price(req, s), last = Double.parseDouble(s[1]);
        if (amount <= 0) throw new Refused("-51", "委托数量错误");
        if (amount > enableAmount(c, req)) throw new Refused("-52", "1".equals(bs) ? "可用资金不足" : "可卖数量不足");
        Map<String, String> o = keepOrder(c, out, ++serial, day, ex, c.accounts.get(ex), code, s[0], bs, price, amount, "2", "business_amount", "0");
        if ("1".equals(bs)) c.frozen += amount * price;
        else holding(c, ex + "|" + code)[1] += amount;
        push(c, 112, o);
        if ("1".equals(bs) ? price >= last : price <= last) deal(c, o, last);
        out.insertString("entrust_status", o.get("entrust_status"));
        out.insertString("error_info", "委托成功");   // the answer's message, which the order pages show before the number
    }

    private long[] holding(Customer c, String key) {
        long[] h = c.holdings.get(key);
        if (h == null) c.holdings.put(key, h = new long[] {0, 0});
        return h;
    }

    private void deal(Customer c, Map<String, String> o, double price) {
        long amount = Long.parseLong(o.get("entrust_amount"));
        String key = o.get("exchange_type") + "|" + o.get("stock_code");
        long[] h = holding(c, key);
        if ("1".equals(o.get("entrust_bs"))) {
            c.frozen -= amount * Double.parseDouble(o.get("entrust_price"));
            c.balance -= amount * price;
            double cost = c.costs.containsKey(key) ? c.costs.get(key) : 0;
            c.costs.put(key, (cost * h[0] + amount * price) / (h[0] + amount));
            h[0] += amount;
        } else {
            h[0] -= amount;
            h[1] -= amount;
            c.balance += amount * price;
        }
        o.put("business_amount", String.valueOf(amount));
        o.put("business_price", String.valueOf(price));
        o.put("entrust_status", "8");
        Map<String, String> d = new LinkedHashMap<>(o);
        d.put("serial_no", String.valueOf(++serial));
        d.put("business_balance", String.format("%.2f", amount * price));
        d.put("business_time", o.get("entrust_time"));
        d.put("date", day);
        d.put("business_name", "1".equals(o.get("entrust_bs")) ? "证券买入" : "证券卖出");
        c.deals.add(d);
        flow(c, day, d.get("business_name"), ("1".equals(o.get("entrust_bs")) ? -1 : 1) * amount * price, d);
        push(c, 111, d);
    }

    /** Bank-securities transfer: direction "1" into the fund account, "2" out to the bank (up to the fetchable balance). */
    private void transfer(Customer c, Dataset req, Dataset out) throws Refused {
        String[] bank = c.banks.get(req.getString("bank_no"));
        if (bank == null) throw new Refused("-71", "银行账户不存在");
        String password = req.getString("fund_password");   // the banks ask none (bank_password_require 0)
        if (password != null && password.length() > 0 && !c.password.equals(password)) throw new Refused("-62", "资金密码错误");
        double amount = Double.parseDouble(req.getString("occur_balance"));
        if (amount <= 0) throw new Refused("-72", "转账金额错误");
        boolean in = "1".equals(req.getString("transfer_direction"));
        if (!in && amount > c.balance - c.frozen) throw new Refused("-73", "可取资金不足");
        if (in && amount > Double.parseDouble(bank[2])) throw new Refused("-74", "银行余额不足");
        c.balance += in ? amount : -amount;
        flow(c, day, in ? "银行转存" : "银行转取", in ? amount : -amount, null);
        bank[2] = String.format("%.2f", Double.parseDouble(bank[2]) + (in ? -amount : amount));
        out.insertString("error_no", "0");
        out.insertString("entrust_no", String.valueOf(++serial));
        out.insertString("serial_no", String.valueOf(serial));
    }

    private final Map<String, Object[]> freezes = new LinkedHashMap<>();   // serial_no -> {customer, exchange|code, shares}

    /**
     * The collateral transfer between a client's ordinary and credit accounts: 711 freezes shares on the ordinary account
     * (serial_no answers), 718 frees them again; 712 on the credit account moves shares with its counterpart account of
     * the same client - entrust_type 1 in (the frozen ones when serial_no is given), 2 back out to the ordinary account.
     */
    private void collateral(int fn, Customer c, Dataset req, Dataset out) throws Refused {
        String sn = req.getString("serial_no") == null ? "" : req.getString("serial_no");
        Object[] f = freezes.get(sn);
        if (fn == 718) {
            if (f == null) throw new Refused("-83", "冻结流水不存在");
            holding((Customer) f[0], (String) f[1])[1] -= (Long) freezes.remove(sn)[2];
            out.insertString("serial_no", sn);
            return;
        }
        boolean in = fn == 711 || "1".equals(req.getString("entrust_type"));
        Customer o = fn == 711 ? c : customers.get(req.getString("counterpart_fund_account"));
        if (o == null || o == c && fn == 712 || !o.clientId.equals(c.clientId) || more.credit(o.fundAccount)) throw new Refused("-81", "普通资金账户不存在");
        String ex = req.getString("exchange_type"), key = ex + "|" + req.getString("stock_code");
        Customer from = in ? o : c;
        long amount = Long.parseLong(fn == 711 ? req.getString("amount") : req.getString("entrust_amount"));
        long[] h = holding(from, key);
        long frozen = fn == 712 && f != null && f[0] == from && key.equals(f[1]) ? (Long) f[2] : 0;   // the shares 711 froze for it
        if (stocks.get(key) == null) throw new Refused("-55", "证券代码不存在");
        if (amount <= 0 || amount > h[0] - h[1] + frozen) throw new Refused("-52", "可划转数量不足");
        if (fn == 711) {
            h[1] += amount;
            freezes.put(String.valueOf(++serial), new Object[] {c, key, amount});
            out.insertString("serial_no", String.valueOf(serial));
            return;
        }
        Customer to = in ? c : o;
        if (!req.getString(in ? "counterpart_stock_account" : "stock_account").equals(from.accounts.get(ex))
                || !req.getString(in ? "stock_account" : "counterpart_stock_account").equals(to.accounts.get(ex))) throw new Refused("-82", "股东账号不存在");
        long[] t = holding(to, key);
        double cost = from.costs.getOrDefault(key, 0.0), toCost = to.costs.getOrDefault(key, 0.0);
        to.costs.put(key, (toCost * t[0] + cost * amount) / (t[0] + amount));
        if (!from.costs.containsKey(key)) from.costs.put(key, cost);
        if (frozen > 0) h[1] -= (Long) freezes.remove(sn)[2];
        h[0] -= amount;
        t[0] += amount;
        out.insertString("entrust_no", String.valueOf(++serial));
    }

    private void cancel(Customer c, Dataset req, Dataset out) throws Refused {
        for (Map<String, String> o : c.orders) {
            if (!o.get("entrust_no").equals(req.getString("entrust_no"))) continue;
            if (!"2".equals(o.get("entrust_status"))) throw new Refused("-56", "该委托不能撤单");
            long amount = Long.parseLong(o.get("entrust_amount"));
            if ("6".equals(o.get("entrust_type"))) more.cancelled(c, o);   // a margin buy: held on the credit line
            else if ("1".equals(o.get("entrust_bs"))) c.frozen -= amount * Double.parseDouble(o.get("entrust_price"));
            else if ("7".equals(o.get("entrust_type"))) more.cancelled(c, o);
            else holding(c, o.get("exchange_type") + "|" + o.get("stock_code"))[1] -= amount;
            o.put("entrust_status", "6");
            push(c, 112, o);
            out.insertString("entrust_no", o.get("entrust_no"));
            return;
        }
        throw new Refused("-57", "委托不存在");
    }

    /**
     * The quick pages' batches, an answer row an entry (entrust_no -1 with the reason when refused): 1741 cancels
     * ("exchange_type,stock_account,entrust_no;..."), 1731 sells ("exchange_type,stock_account,stock_code,2,price,
     * amount,entrust_prop;..."). A 1731 of buys is the new-stock subscription (TradeMoreFunctions): false.
     */
    private boolean batch(int fn, Customer c, Dataset req, Dataset out) {
        String[] entries = req.getString("batch_entrust_info").split(";");
        if (fn == 1731 && !entries[0].matches("[^,]*,[^,]*,[^,]*,2,.*")) return false;
        for (String entry : entries) {
            String[] e = entry.split(",", -1);
            Dataset one = new Dataset();
            one.insertString("exchange_type", e[0]);
            for (int i = 0; fn == 1731 && i < 4; i++) one.insertString(new String[] {"stock_code", "entrust_bs", "entrust_price", "entrust_amount"}[i], e[i + 2]);
            if (fn == 1741) one.insertString("entrust_no", e[2]);
            out.appendRow();
            out.insertString("stock_code", fn == 1731 ? e[2] : "");
            try {
                if (fn == 1731) order(c, one, out);
                else cancel(c, one, out);
            } catch (Refused r) {
                out.insertString("entrust_no", "-1");
                out.insertString(fn == 1731 ? "error_result" : "error_info", r.getMessage());
            }
        }
        return true;
    }

    /** The holdings (of the exchanges named in exchanges, when given) as answer rows. */
    private void positions(Customer c, Dataset req, Dataset out, String exchanges) {
        String only = req.getString("stock_code");
        for (Map.Entry<String, long[]> e : c.holdings.entrySet()) {
            String[] k = e.getKey().split("\\|");
            long[] h = e.getValue();
            if (h[0] == 0 || (only != null && only.length() > 0 && !only.equals(k[1])) || exchanges != null && !exchanges.contains(k[0])) continue;
            String[] s = stocks.get(e.getKey());
            double last = Double.parseDouble(s[1]), cost = c.costs.get(e.getKey());
            out.appendRow();
            out.insertString("exchange_type", k[0]);
            out.insertString("stock_account", c.accounts.get(k[0]));
            out.insertString("stock_code", k[1]);
            out.insertString("stock_name", s[0]);
            out.insertString("current_amount", String.valueOf(h[0]));
            out.insertString("enable_amount", String.valueOf(h[0] - h[1]));
            out.insertString("cost_price", String.format("%.3f", cost));
            out.insertString("last_price", s[1]);
            out.insertString("market_value", String.format("%.2f", h[0] * last));
            out.insertString("income_balance", String.format("%.2f", h[0] * (last - cost)));
        }
    }

    private void funds(Customer c, Dataset out) {
        double market = 0;
        for (Map.Entry<String, long[]> e : c.holdings.entrySet())
            market += e.getValue()[0] * Double.parseDouble(stocks.get(e.getKey())[1]);
        out.insertString("money_type", "0");
        out.insertString("current_balance", String.format("%.2f", c.balance));
        out.insertString("fund_balance", String.format("%.2f", c.balance));   // the hold card's 资金余额 (current_balance where the edition's switch says so)
        out.insertString("enable_balance", String.format("%.2f", c.balance - c.frozen));
        out.insertString("fetch_balance", String.format("%.2f", c.balance - c.frozen));
        out.insertString("frozen_balance", String.format("%.2f", c.frozen));
        out.insertString("market_value", String.format("%.2f", market));
        out.insertString("asset_balance", String.format("%.2f", c.balance + market));
    }

    /* The HK Connect funds' captions (资金查询). */
    static final String CONNECT_FUNDS = "asset_balance:总资产:L,current_balance:资金余额:L,enable_balance:可用资金:L,"
            + "hk_enable_balance:港股通可用:L,frozen_balance:冻结资金:L,market_value:港股通市值:L,fetch_balance:可取资金:L,money_type:币种";

    /**
     * The HK Connect funds (7767): the fund account's cash, and the connect's holdings (of exchange, else of both) at
     * their last prices; a query screen's request gets the captions first. The stand-in holds no exchange rate:
     * connect orders are paid at their prices from the same cash (TradeMoreFunctions), so that cash is what they may use.
     */
    private void connectFunds(Customer c, String exchange, Dataset out) {
        double market = 0;
        for (Map.Entry<String, long[]> e : c.holdings.entrySet())
            if ((blank(exchange) ? "GS" : exchange).contains(e.getKey().split("\\|")[0]))
                market += e.getValue()[0] * Double.parseDouble(stocks.get(e.getKey())[1]);
        if (more.captions) head(out, CONNECT_FUNDS);
        out.appendRow();
        out.insertString("money_type", "0");
        out.insertString("asset_balance", String.format("%.2f", c.balance + market));
        out.insertString("current_balance", String.format("%.2f", c.balance));
        for (String col : new String[] {"enable_balance", "hk_enable_balance", "fetch_balance"})
            out.insertString(col, String.format("%.2f", c.balance - c.frozen));
        out.insertString("frozen_balance", String.format("%.2f", c.frozen));
        out.insertString("market_value", String.format("%.2f", market));
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    /*
     * Query screens read these answers as ColumnIndexBusiness: two rows before the data, row 1 the
     * detail caption of each column, row 2 the caption of the columns the list shows ("" = hidden).
     * Spec: column:caption[:L], L = listed too.
     */
    static final String ORDERS = "stock_name:证券名称:L,stock_code:证券代码:L,entrust_bs_name:买卖方向:L,entrust_price:委托价格:L,"
            + "entrust_amount:委托数量:L,business_amount:成交数量:L,entrust_status_name:委托状态:L,entrust_time:委托时间:L,"
            + "entrust_no:委托编号,entrust_date:委托日期,exchange_type:交易类别,stock_account:股东账号,entrust_prop:委托属性,"
            + "entrust_bs:买卖方向,entrust_status:委托状态";
    static final String DEALS = "stock_name:证券名称:L,stock_code:证券代码:L,entrust_bs_name:买卖方向:L,business_price:成交价格:L,"
            + "business_amount:成交数量:L,business_balance:成交金额:L,business_time:成交时间:L,serial_no:成交编号:L,"
            + "entrust_no:委托编号,entrust_date:成交日期,exchange_type:交易类别,stock_account:股东账号,entrust_bs:买卖方向";
    /** The names a counter sends beside the codes of direction and order status (its dictionary); the lists show the names. */
    static final String[] BS_NAMES = {"", "买入", "卖出"};
    static final String[] STATUS_NAMES = {"未报", "待报", "已报", "已报待撤", "部成待撤", "部撤", "已撤", "部成", "已成", "废单"};
    static final String POSITIONS = "stock_name:证券名称:L,stock_code:证券代码:L,current_amount:当前数量:L,enable_amount:可用数量:L,"
            + "cost_price:成本价:L,last_price:最新价:L,market_value:市值:L,income_balance:浮动盈亏:L,"
            + "exchange_type:交易类别,stock_account:股东账号";

    static final String FLOWS = "business_date:发生日期:L,business_name:业务名称:L,occur_balance:发生金额:L,post_balance:资金余额:L,"
            + "stock_name:证券名称:L,occur_amount:发生数量:L,business_price:成交价格:L,serial_no:流水号:L,money_type:币种,"
            + "stock_code:证券代码,entrust_bs:买卖方向,stock_account:股东账号,entrust_time:发生时间";
    static final String DELIVERY = "init_date:交收日期:L,business_name:业务名称:L,stock_name:证券名称:L,occur_balance:发生金额:L,"
            + "business_price:成交价格:L,occur_amount:成交数量:L,post_balance:资金余额:L,fare0:佣金:L,business_amount:成交数量,"
            + "business_balance:成交金额,fare1:印花税,fare2:过户费,stock_code:证券代码,entrust_bs:买卖方向,serial_no:流水号";

    /** Records a change of the fund balance (+ in, - out), with the deal it comes from (null for a bank transfer). */
    private void flow(Customer c, String date, String name, double occur, Map<String, String> deal) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String col : (FLOWS + "," + DELIVERY).split(",")) f.put(col.split(":")[0], "");   // a query row has every column
        f.put("business_date", date);
        f.put("init_date", date);
        f.put("serial_no", String.valueOf(++serial));
        f.put("business_name", name);
        f.put("money_type", "0");
        f.put("occur_balance", String.format("%.2f", occur));
        f.put("post_balance", String.format("%.2f", c.balance));
        f.put("entrust_time", new SimpleDateFormat("HHmmss").format(now()));
        if (deal != null) {
            for (String col : new String[] {"stock_code", "stock_name", "stock_account", "exchange_type", "entrust_bs", "business_price", "business_amount", "business_balance"})
                f.put(col, deal.get(col));
            f.put("occur_amount", ("1".equals(deal.get("entrust_bs")) ? "" : "-") + deal.get("business_amount"));
            f.put("entrust_time", deal.get("business_time"));
            for (String fee : new String[] {"fare0", "fare1", "fare2"}) f.put(fee, "0.00");   // the stand-in charges no fees
        }
        c.flows.add(f);
    }

    static void head(Dataset out, String spec) {
        for (int r = 0; r < 2; r++) {
            out.appendRow();
            for (String col : spec.split(",")) {
                String[] f = col.split(":");
                out.insertString(f[0], r == 0 || f.length > 2 ? f[1] : "");
            }
        }
    }

    private static List<Map<String, String>> cancellable(List<Map<String, String>> orders) {
        List<Map<String, String>> open = new ArrayList<>();
        for (Map<String, String> o : orders) if ("2".equals(o.get("entrust_status"))) open.add(o);
        return open;
    }

    /** The rows whose entrust_date lies in [from, to] (yyyyMMdd; a blank bound is open). */
    private static void rows(List<Map<String, String>> list, String from, String to, Dataset out) {
        rows(list, "entrust_date", from, to, out);
    }

    /** The rows whose date column lies in [from, to]. */
    private static void rows(List<Map<String, String>> list, String column, String from, String to, Dataset out) {
        for (Map<String, String> r : list) {
            String date = r.get(column);
            if (from != null && from.length() > 0 && date.compareTo(from) < 0) continue;
            if (to != null && to.length() > 0 && date.compareTo(to) > 0) continue;
            row(r, out);
        }
    }

    /** A kept record as one answer row, column by column. */
    static void record(Map<String, String> r, Dataset out) {
        out.appendRow();
        for (Map.Entry<String, String> e : r.entrySet()) out.insertString(e.getKey(), e.getValue());
    }

    /**
     * Keeps a new order of c (entrust_no no, entered now on day) and answers its entrust_no; own: the order's other
     * columns, name then value, kept after the amount and before the status.
     */
    static Map<String, String> keepOrder(Customer c, Dataset out, int no, String day, String exchange, String account, String code,
                                         String name, String bs, Object price, Object amount, String status, String... own) {
        Map<String, String> o = new LinkedHashMap<>();
        String[] common = {"entrust_no", String.valueOf(no), "entrust_date", day, "entrust_time", new SimpleDateFormat("HHmmss").format(now()),
                "exchange_type", exchange, "stock_account", account, "stock_code", code, "stock_name", name, "entrust_bs", bs,
                "entrust_price", String.valueOf(price), "entrust_amount", String.valueOf(amount)};
        for (String[] cols : new String[][] {common, own, {"entrust_status", status}})
            for (int i = 0; i < cols.length; i += 2) o.put(cols[i], cols[i + 1]);
        c.orders.add(o);
        out.insertString("entrust_no", o.get("entrust_no"));
        return o;
    }

    /** A row of an order or deal, with the names of its direction and status. */
    static void row(Map<String, String> r, Dataset out) {
        record(r, out);
        out.insertString("entrust_bs_name", name(BS_NAMES, r.get("entrust_bs")));
        out.insertString("entrust_status_name", name(STATUS_NAMES, r.get("entrust_status")));
    }

    /** The dictionary name of a one-digit code, else the code as it is. */
    private static String name(String[] names, String code) {
        return code != null && code.matches("\\d") && Integer.parseInt(code) < names.length ? names[Integer.parseInt(code)] : code == null ? "" : code;
    }

    /** Sends a report (event id 0) to the customer's last connection: 111 deal, 112 entrust. */
    private void push(Customer c, int fn, Map<String, String> row) {
        if (c.conn == null) return;
        Dataset ds = new Dataset();
        for (Map.Entry<String, String> e : row.entrySet()) ds.insertString(e.getKey(), e.getValue());
        ds.insertString("fund_account", c.fundAccount);
        LoginRequest ev = new LoginRequest();
        ev.setEventType(3);
        ev.setIntegerAttributeValue("11", 0);
        ev.setFunctionId(fn);
        ev.setSubSystemNo(103);
        ev.setMsgBody(pack(ds));
        try {
            c.conn.send(ev);
        } catch (Exception e) {
            c.conn = null;
        }
    }
}
