// Stand-in for the push socket client (com.sseinfo.core.a.c), not served on Maven Central.
// Line protocol over TCP: client sends "<seq> AUTH <token>", "<seq> SUB k1,k2", "<seq> UNSUB k1,k2", "<seq> BYE";
// server answers "ACK <seq> <serverTime>" or "ERR <seq> <message>" and pushes "PUSH <key> <base64 of gzip body>".
package com.sseinfo.core.a;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class c {
    private final String address;
    private final String token;
    private volatile b listener;
    private volatile Socket socket;
    private volatile PrintWriter out;
    private final AtomicInteger seq = new AtomicInteger();
    private final Map<Integer, a_2> pending = new ConcurrentHashMap<>();
    /** Acks run on their own threads, so a callback may wait for the next ack; pushes keep their order on one thread. */
    private static final ExecutorService ACKS = Executors.newCachedThreadPool(c::daemon);
    private final ExecutorService pushes = Executors.newSingleThreadExecutor(c::daemon);

    public c(String address, String token) {
        this.address = address;
        this.token = token;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    /** Current address. */
    public String a() {
        return address;
    }

    /** Connected. */
    public boolean b() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Connect; the ack carries the server time. */
    public void a(a_2 ack) {
        try {
            String hp = address.substring(address.indexOf("://") + 3);
            int colon = hp.lastIndexOf(':');
            Socket s = new Socket();
            s.connect(new InetSocketAddress(hp.substring(0, colon), Integer.parseInt(hp.substring(colon + 1).replace("/", ""))), 5000);
            socket = s;
            out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            daemon(() -> read(s)).start();
            send("AUTH " + token, ack);
        } catch (Exception e) {
            close();
            if (ack != null) ack.a(e, address);
        }
    }

    /** Subscribe code keys. */
    public void a(String[] keys, a_2 ack) {
        send("SUB " + String.join(",", keys), ack);
    }

    /** Unsubscribe code keys. */
    public void b(String[] keys, a_2 ack) {
        send("UNSUB " + String.join(",", keys), ack);
    }

    /** Disconnect. */
    public void b(a_2 ack) {
        send("BYE", ack);
        close();
    }

    private void send(String line, a_2 ack) {
        PrintWriter w = out;
        if (w == null || !b()) {
            if (ack != null) ack.a(new IllegalStateException("not connected"), address);
            return;
        }
        int id = seq.incrementAndGet();
        if (ack != null) pending.put(id, ack);
        w.print(id + " " + line + "\n");
        w.flush();
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] p = line.split(" ", 3);
                if (p[0].equals("PUSH") && p.length == 3) {
                    b l = listener;
                    final byte[] body = Base64.getDecoder().decode(p[2]);
                    if (l != null) pushes.execute(() -> l.a(p[1], body));
                } else if (p.length >= 2) {
                    final a_2 ack = pending.remove(Integer.parseInt(p[1]));
                    if (ack == null) continue;
                    final String text = p.length > 2 ? p[2] : "";
                    if (p[0].equals("ACK")) ACKS.execute(() -> ack.a(text));
                    else ACKS.execute(() -> ack.a(new Exception(text), text));
                }
            }
        } catch (Exception ignored) {
        }
        boolean wasOpen = socket == s;
        close();
        for (a_2 ack : pending.values()) ACKS.execute(() -> ack.a(new java.io.EOFException(), address));
        pending.clear();
        b l = listener;
        if (wasOpen && l != null) pushes.execute(() -> l.a(new java.io.EOFException(), address));
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "push-client");
        t.setDaemon(true);
        return t;
    }

    private void close() {
        Socket s = socket;
        socket = null;
        out = null;
        try {
            if (s != null) s.close();
        } catch (Exception ignored) {
        }
    }
}
