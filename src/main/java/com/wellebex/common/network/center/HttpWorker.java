/*
 * Runs queued HTTP requests one at a time on a single background thread that the constructor
 * starts. enqueue pushes a task under lock and wakes the thread. The loop pops the newest task,
 * executes it and passes the resulting HttpResponse2 to the task's listener. execute turns any
 * failure into a response with a null body, and a non-200 status is tried up to three times in all
 * before also yielding null. HTTPS connections use a client-certificate socket factory when the
 * keystore could be loaded.
 */
package com.wellebex.common.network.center;

import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.log.LogUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Map;
import java.util.Stack;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpWorker {
    private boolean running;

    private Object lock;

    /**
     * Waits while the queue is empty, then handles at most one task per pass and pauses 200 ms, so
     * it runs at most about five requests a second.
     */
    private Thread worker = new Thread(new Runnable() {

        @Override
        public void run() {
            while (running) {
                if (queue.size() == 0) {//同步一下
                    synchronized (lock) {
                        if (queue.size() == 0) {
                            try {
                                // Woken by enqueue's notify; an interrupt is only logged and the
                                // loop carries on.
                                lock.wait();
                            } catch (InterruptedException e) {
                                LogUtils2.error("HSEXCEPTION", e.getMessage());
                            }
                        }
                    }
                }

                if (queue.size() > 0) {
                    // A Stack pops the most recently added task first, so under load newer
                    // requests run before older ones.
                    RequestTask task = queue.pop();
                    HttpResponse2 response = execute(task.request);
                    if (task.listener != null) {
                        try {
                            task.listener.onHttpResponse(response);
                        } catch (Exception e) {
                            // An exception thrown by onHttpResponse is passed to onError on this
                            // same thread instead of ending the loop.
                            task.listener.onError(e);
                        }
                    }
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LogUtils2.error("HSEXCEPTION", e.getMessage());
                }
            }
        }

    });

    /**
     * Shared between the threads calling enqueue and the worker thread; pushes happen under lock.
     */
    private Stack<RequestTask> queue;

    private SSLSocketFactory sslSocketFactory;

    public HttpWorker() {
        running = true;
        lock = new Object();

        // Runs before worker.start(), so the thread sees the factory that was set.
        initSsl();

        queue = new Stack<RequestTask>();

        worker.start();
    }

    private void initSsl() {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // The keystore is read as a BKS store from CommonUtils.readAssetBytes, and the same
            // password unlocks both the store and its key.
            InputStream input = new ByteArrayInputStream(CommonUtils.readAssetBytes());
            char[] password = "111111".toCharArray();
            keyStore.load(input, password);
            input.close();
            kmf.init(keyStore, password);
            KeyManager[] keyManagers = kmf.getKeyManagers();

            // client certificate from the keystore; the server is checked against the system trust store
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, null, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // On any failure the factory stays null, and HTTPS falls back to the default socket
            // factory with no client certificate.
            sslSocketFactory = null;
        }
    }

    public void enqueue(HsHttpRequest request, HttpNetworkListener listener) {
        // A null request is dropped without calling the listener.
        if (request == null) {
            return;
        }

        synchronized (lock) {
            queue.add(new RequestTask(request, listener));
            // notify happens under the same lock the worker waits on, so a push cannot be missed
            // between the worker's inner empty check and its wait.
            lock.notify();
        }
    }

    private HttpResponse2 execute(HsHttpRequest request) {
        HttpResponse2 response;

        try {
            byte[] body = fetchBody(request);
            // Carries the request's counter so the listener can tell which request this body
            // belongs to.
            response = new HttpResponse2(request.getCounter(), body);
        } catch (Exception e) {
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            response = new HttpResponse2(request.getCounter(), null);
        }

        return response;
    }

    private byte[] fetchBody(HsHttpRequest request) throws IOException {
        // 3 is the total number of attempts, the first try included.
        return fetchBody(request, 3);
    }

    private byte[] fetchBody(HsHttpRequest request, int attempts) throws IOException {
        HttpURLConnection connection = openConnection(request);
        connection.connect();

        if (request.getMethod() == HsHttpRequest.RequestMethod.POST) {
            String body = request.getBody();

            //写入body
            if (body != null) {
                // '+' is escaped so the server does not read it as a space; bodies built with
                // encode already contain no '+'.
                byte[] reqBytes = body.replace("+", "%2B").getBytes("UTF-8");

                int blockSize = 10 * 1024;//每次写入10k
                // Writes in slices of at most 10K: a 25K body goes out as 10K, 10K and 5K.
                for (int i = 0; i < reqBytes.length; ) {
                    int bytesToWrite = Math.min(reqBytes.length - i, blockSize);
                    connection.getOutputStream().write(reqBytes, i, bytesToWrite);
                    i += bytesToWrite;
                }
            }
        }

        // 读取响应结果
        if (connection.getResponseCode() != 200) {// 3次重连
            // Each retry opens a fresh connection. With attempts=3, non-200 replies lead to tries
            // at 3, 2 and 1, then null. Exceptions are not retried.
            return attempts > 1 ? fetchBody(request, attempts - 1) : null;//3次都失败
        }
        InputStream responseStream = connection.getInputStream();

        byte[] buffer = new byte[10 * 1024];//每次读取10k
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (int len; (len = responseStream.read(buffer)) != -1; ) {
            baos.write(buffer, 0, len);
        }
        responseStream.close();

        return baos.toByteArray();
    }

    private HttpURLConnection openConnection(HsHttpRequest request) throws IOException {
        // GET uses toString, which for UrlRequest appends the query; POST uses buildUrl and sends
        // the parameters in the body.
        String strUrl = request.getMethod() == HsHttpRequest.RequestMethod.GET ? request.toString() : request.buildUrl();
        // Spaces left in the URL, for example in a path, become %20; query values were already
        // encoded with '+' for spaces.
        strUrl = strUrl.replace(" ", "%20");

        URL url = new URL(strUrl);
        HttpURLConnection connection;

        // The custom factory applies only to https URLs, and only when initSsl succeeded.
        if (url.getProtocol().equals("https") && sslSocketFactory != null) {
            connection = (HttpsURLConnection) url.openConnection();
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        // 10 s to connect and 5 s for each read wait.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(5 * 1000);

        // Output is enabled only for POST, matching the body write in fetchBody.
        connection.setDoOutput(request.getMethod() == HsHttpRequest.RequestMethod.POST);

        Map<String, String> headers = request.getHeaders();
        // addRequestProperty appends, so a header already present with the same name is kept
        // alongside.
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                connection.addRequestProperty(key, headers.get(key));
            }
        }

        return connection;
    }
}
