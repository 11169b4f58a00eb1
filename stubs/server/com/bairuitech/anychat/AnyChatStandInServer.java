// Stand-in for an AnyChat video server, speaking the line protocol of the AnyChatCoreSDK stand-in on 127.0.0.1:
// logs users in (user names that are numbers keep that id), lets them into rooms where a staff user is waiting,
// and ends a call by taking the staff user out of the room. Keeps every line it was sent.
package com.bairuitech.anychat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnyChatStandInServer {
    private final ServerSocket server;
    private final int staffUserId;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile Socket client;

    public AnyChatStandInServer(int staffUserId) throws IOException {
        this.staffUserId = staffUserId;
        server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "anychat-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public List<String> received() {
        return received;
    }

    private void serve() {
        try {
            while (!server.isClosed()) {
                Socket s = server.accept();
                client = s;
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    received.add(line);
                    String[] f = line.split("\t", -1);
                    if ("LOGIN".equals(f[0])) {
                        int id = f[1].matches("\\d+") ? Integer.parseInt(f[1]) : 1000;
                        send("LOGIN\t" + id + "\t0");
                    } else if ("ENTER".equals(f[0])) {
                        send("ENTER\t" + f[1] + "\t0");
                        send("USER\t" + staffUserId + "\t1");
                        send("CAMERA\t" + staffUserId + "\t2");
                    }
                }
            }
        } catch (IOException ignored) {
            // closed
        }
    }

    private synchronized void send(String line) throws IOException {
        OutputStream out = client.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** A video call event from the staff side: 1 request (param = room), 4 result (param 2 passed, 1 refused). */
    public void call(int type, int param, String text) throws IOException {
        send("CALL\t" + type + "\t" + staffUserId + "\t0\t0\t" + param + "\t" + text);
    }

    /** The staff member hangs up: leaves the room. */
    public void endCall() throws IOException {
        send("USER\t" + staffUserId + "\t0");
    }

    public void stop() throws IOException {
        server.close();
        if (client != null) client.close();
    }
}
