// Stand-in for the double recording query server (CRH-PDR0033): on 127.0.0.1, answers whether a product (form
// field "prodta_no") needs a double recording, and keeps the last form it was sent.
package com.obrito.record;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PdrStandInServer implements HttpHandler {
    private final HttpServer server;
    private final Set<String> productsNeedingRecording;
    private volatile Map<String, String> lastForm = new HashMap<>();

    public PdrStandInServer(String... productsNeedingRecording) throws IOException {
        this.productsNeedingRecording = new HashSet<>(Arrays.asList(productsNeedingRecording));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/xpe-products-pdr-web-api/CRH-PDR0033", this);
        server.start();
    }

    /** Base address to give DoubleRecordReq.setApiBase. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Map<String, String> lastForm() {
        return lastForm;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        lastForm = form;
        boolean ok = "POST".equals(exchange.getRequestMethod()) && form.containsKey("fund_account");
        byte[] body = (ok ? "{\"needPdr\":" + productsNeedingRecording.contains(form.get("prodta_no")) + "}" : "{}").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
