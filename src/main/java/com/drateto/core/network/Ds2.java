package com.drateto.core.network;

import android.text.TextUtils;
import android.util.Log;

import com.drateto.core.AppInfo;
import com.drateto.core.QuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.request.QuoteDetailRequest;
import com.drateto.core.request.QuoteRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.StockCatagoryUtil;
import com.drateto.util.Compress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Ds2 {
    protected CopyOnWriteArrayList<String> wantedCodes = new CopyOnWriteArrayList<>(); // 需要订阅的代码
    protected CopyOnWriteArrayList<String> subscribedCodes = new CopyOnWriteArrayList<>(); // 已经订阅的代码

    public String market;
    private String token = null;
    public final static char SPLIT_KEY1 = 3;
    public final static char SPLIT_KEY2 = 2;     //组内每个单元会用到的字符
    private StatusListener statusListener;
    protected String tcpAddress = null;
    private com.sseinfo.core.a.c tcpClient;
    com.sseinfo.core.a.b tcpListener;// 状态改变 ， MESSAGE 取得监听器
    int listenerId;
    volatile boolean pending;

    private static final String TAG = "Ds2";
    public final static int MAX_COL = 39;

    public static final int SUCCESS = 0;
    public static final int ERROR = -1;

    public interface StatusListener {
        /**
         * 状态失败 -TCP
         */
        void onFailure(String message);

        void onData(String code, HashMap<String, String> dataRow);// 把数据送出

        void onQuote(boolean fromCache, QuoteResponse response);// 把首次请求的行情送出

        void onDisconnect();// TCP 断开通知

        void onConnect(String serverTime);// TCP 连接通知

        void onDataTi(String ti, HashMap<String, String> tiResult);

        void onDataT(String t, HashMap<String, String> tResult);
    }

    public Ds2(String tcpAddress, String token) {
        this.tcpAddress = tcpAddress;
        this.token = token;
        initTcp();
    }

    public Ds2(String marketType, String tcpAddress, String token) {
        this.market = marketType;
        this.tcpAddress = tcpAddress;
        this.token = token;
        if (TextUtils.isEmpty(this.tcpAddress)) return;
        initTcp();
    }

    /**
     * init tcp connection
     */
    private void initTcp() {
        try {
            tcpClient = new com.sseinfo.core.a.c(this.tcpAddress, this.token);
            L.i(TAG, "Ds2:initTcpConnect: [tcptpppp]=type= " + this.market + this.tcpAddress);
            clearSubscribed();
            tcpListener = new com.sseinfo.core.a.b(AppInfo.getCurrentPermissionLevel()) {

                @Override
                public void a(String key, byte[] realtime) {
                    try {
                        if (null != realtime) {
                            FlowUtil.getInstance().addFlow("" + realtime.length);
                        }
                        if (key == null || key.length() == 0) return;
                        if (listenerId != this.hashCode()) return; // 判断是否为最新的连接，上次连接的继续接收数据会导致重复性接收数据
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                    boolean chckPer = StockCatagoryUtil.isShSz(key.contains("_")?key.substring(0,key.indexOf("_")):key);
                    if(chckPer&&!AppInfo.getCurrentPermissionLevel().equals(this.a()))return;
                    try {
                        if (!wantedCodes.contains(key)) {
                            subscribedCodes.remove(key);
                            return;
                        }
                        String rawData = "";
                        if (null != realtime) {
                            byte[] byteArrayGZIP = Compress.getDecompressByByteArray(realtime);
                            if(null != byteArrayGZIP){
                                rawData =  new String(byteArrayGZIP);
                            }
                        }
                        L.e("Ds2Log", "Ds2 aaaatcp= :" + tcpAddress + " " + key);
                        HashMap<String, String> dataMap = new HashMap<>();
                        parseResponse(rawData, dataMap);

                        try {
                            if (key.endsWith("_ti")) {
                                if (statusListener == null)  return;
                                statusListener.onDataTi(key, dataMap);
                            } else if (key.endsWith("_t")) {
                                if (statusListener == null)  return;
                                statusListener.onDataT(key, dataMap);
                            } else {
                                if (statusListener == null)  return;
                                statusListener.onData(key, dataMap);
                            }
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                }

                @Override
                public void a(Throwable cause, String message) {// 断线
                    L.i(TAG, "Ds2:connectionLost: [cause]= " + market + " " +
                            tcpAddress);
                    clearSubscribed();
                    if (statusListener != null) {
                        statusListener.onFailure(message);
                    }
                }
            };
            listenerId = tcpListener.hashCode(); // 加上listener判断，只执行当次连接回调的数据
            if (tcpClient != null) tcpClient.a(tcpListener); // 注册数据与断线回调
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    private void clearSubscribed() {
        subscribedCodes.clear();
    }

    private boolean isPending() {
        return pending;
    }

    private void clearPending() {
        pending = false;
    }

    private void setPending() {
        pending = true;
    }

    public static String[] split(char splitKey, String strSource) {
        try {
            String[] result = strSource.split("" + splitKey);
            if (result == null) return result;
            if (result.length == 0) {
                return null;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public void Log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 关闭连接
     */
    protected void close() {
        if (tcpClient != null) {
            tcpClient.a((com.sseinfo.core.a.b)null);
            tcpClient = null;
        }
        setOnStatusListener(null);
        this.tcpAddress = null;
        this.token = null;
        this.market = null;
    }


    void disconnectTcp(boolean isReconnecting) {
        if (tcpClient == null) return;
        tcpClient.a((com.sseinfo.core.a.b)null);
        if (!isConnected()) return;

        setPending();
        clearSubscribed();
        tcpClient.b(new com.sseinfo.core.a.a_2() {
            @Override
            public void a(String serverTime) {
                Log("Ds2 disconnect onSuccess! " + market + " " + tcpAddress);
                if (statusListener != null) {
                    if (!isReconnecting) {
                        statusListener.onDisconnect();
                    }
                }
                clearPending();
            }

            @Override
            public void a(Throwable arg0, String arg1) {
                try {
                    Log("Ds2 disconnect onFailure! " + arg0.toString() + " " + market + " " + tcpAddress);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
                clearPending();
            }

        });

        while (isPending()) {
            try {
                L.e(TAG, "Ds2:subscribe: [connect1dddddtcp]断线队列等待=");
                Thread.sleep(100);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
    }

    protected void reconnect() {
        L.i(TAG, "Ds2:reConnect: [tcp]=");
        if (tcpClient != null) {
            tcpClient.a((com.sseinfo.core.a.b)null);
            tcpClient = null;
        }
        if(TextUtils.isEmpty(tcpAddress))return;
        initTcp();
    }

    /**
     * Desc 建立连接
     */
    public int connect() {
        if (token == null || token.length() == 0 || tcpAddress == null || tcpAddress.length() == 0) {
            return -1;
        }
        if (isConnected()) return SUCCESS;

        final boolean[] failed = {false};
        setPending();
        try {
            tcpClient.a(new com.sseinfo.core.a.a_2() {
                @Override
                public void a(String serverTime) {
                    if (statusListener != null) {
                        try {
                            statusListener.onConnect(serverTime);
                        } catch (Exception e) {
                            L.printStackTrace(e);
                        }
                    }
                    clearPending();
                }

                @Override
                public void a(Throwable arg0, String arg1) {
                    if (statusListener != null) {
                        statusListener.onFailure(arg1);
                    }
                    failed[0] = true;
                    clearPending();
                }

            });
        } catch (Exception e) {
            L.printStackTrace(e);
            failed[0] = true;
            clearPending();
        }
        while (isPending()) {
            try {
                L.e(TAG, "Ds2:subscribe: [connect1dddddtcp]链接队列等待=");
                Thread.sleep(100);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }

        L.e(TAG, "Ds2:subscribe: [connect1dddddtcp0000mTCPManager]链接队列等待结束= ");
        return failed[0] ? ERROR : SUCCESS;
    }

    public void disConnect() {
        disconnectTcp(false);
    }

    public String getTcpAddres() {
        return this.tcpAddress;
    }

    public String getToken() {
        return token;
    }

    /**
     * Desc 判斷連線
     */
    public boolean isConnected() {
        try {
            if (tcpClient == null) return false;
            else {
                if(TextUtils.isEmpty(tcpAddress))return false;
                return tcpClient.b() && tcpAddress.equals(tcpClient.a());
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            return false;
        }
    }


    public void setOnStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * Desc 订阅代码
     */
    public int subscribe(String[] addCodes) {
        try {
            CopyOnWriteArrayList<String> wantedCodesTmp = (CopyOnWriteArrayList<String>) (wantedCodes.clone());
            if (wantedCodesTmp.isEmpty() || subscribedCodes.containsAll(wantedCodesTmp))
                return SUCCESS;

            setPending();
            wantedCodesTmp.removeAll(subscribedCodes);
            List<String> wantedRequestCodes = new ArrayList<>();
            for (String code : wantedCodesTmp) {
                if (code.endsWith("_ti") || code.endsWith("_t")) continue;
                if (TCPManager.getInstance().hasQuote(code)) continue;
                wantedRequestCodes.add(code);
            }

            String[] allTcpCodes = wantedCodesTmp.toArray(new String[0]);
            String[] tcpCodes = wantedRequestCodes.toArray(new String[0]);
            if (wantedRequestCodes.isEmpty()) {
                subscribeTcp(allTcpCodes, 0);
            } else {
                requestQuotes(tcpCodes, allTcpCodes);
            }

        } catch (Exception e) {
            L.printStackTrace(e);
            clearPending();
        }

        while (isPending()) {
            try {
                L.e(TAG, "Ds2:subscribe: [codes1dddddtcp]订阅队列等待= " + market + " " + isPending());
                Thread.sleep(100);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }
        return SUCCESS;

    }

    private void subscribeTcp(String[] codes, int num) {
        L.i(TAG, "Ds2:subCodes: [codes, times]tcp=ssssssssss ");
        try {
            if (tcpClient == null || !isConnected() || codes == null || codes.length <= 0) {
                clearPending();
                return; }
            tcpClient.a(codes, new com.sseinfo.core.a.a_2() {// 订阅 代码清单
                @Override
                public void a(String serverTime) {
                    try {
                        List<String> codesList = Arrays.asList(codes);
                        subscribedCodes.addAllAbsent(codesList);
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                    try {
                        L.i(TAG, "Ds2:onSuccesssubscribetcp: [66666]=" + market + " " + Arrays.asList(codes) + " " + serverTime + " " + wantedCodes + " sss " + subscribedCodes);
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                    clearPending();
                }

                @Override
                public void a(Throwable arg0, String arg1) {
                    try {
                        TCPManager.getInstance().onSubscribeFailed();
                    } catch (Exception e) {
                        L.printStackTrace(e);
                    }
                    clearPending();
                }

            });
            tcpClient.a(tcpListener);
        } catch (Exception e) {
            L.printStackTrace(e);
            clearPending();
        }
    }

    /**
     * 第一次行情回来
     */
    private void handleQuoteResponse(Response response, String[] codes) {
        try {
            QuoteResponse qResponse = (QuoteResponse) response;
            if (qResponse.quoteItems != null) {
                for (QuoteItem item : qResponse.quoteItems) {
                    if (TextUtils.isEmpty(item.id)) continue;
                    TCPManager.getInstance().putQuote(item);
                }
            }
            if (statusListener != null) {
                statusListener.onQuote(true, qResponse);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        //行情查询回来后继续订阅tcp
        subscribeTcp(codes, 0);
    }

    /**
     * 行情获取失败
     */
    private void handleException(String msg) {
        L.i(TAG, "Ds2:exception: [exceptionexception]=" + msg);
        try {
            TCPManager.getInstance().onSubscribeFailed();
        } catch (Exception ex) {
            L.printStackTrace(ex);
        }
        clearPending();
    }

    private void requestQuotes(String[] requestCodes, final String[] allCodes) {
        if (requestCodes.length == 1) {// 单笔订阅
            new QuoteDetailRequest().send(requestCodes[0], new int[]{-1}, new int[]{-2},
                    new IResponseCallback() {
                        @Override
                        public void callback(Response response) {
                            handleQuoteResponse(response, allCodes);
                        }

                        @Override
                        public void exception(int i, String s) {
                            handleException(s);
                        }
                    }
            );
        } else {// 多笔订阅
            new QuoteRequest().send(requestCodes, new int[]{-1}, new int[]{-2}, new IResponseCallback() {
                        @Override
                        public void callback(Response response) {
                            handleQuoteResponse(response, allCodes);
                        }

                        @Override
                        public void exception(int i, String s) {
                            handleException(s);
                        }
                    }
            );
        }
    }

    private static void parseResponse(String responseContent, HashMap<String, String> dataMap) {
        String[] tagValues = responseContent.split("\u0002");
        for (int i = 0; i < tagValues.length; i++) {
            String tagValue = tagValues[i];
            if (tagValue.indexOf("=") <= 0) continue;
            String[] keyValue = tagValue.split("=", 2);
            if (keyValue != null && keyValue[0] != null && keyValue.length >= 2) {
                if (keyValue[1] != null) dataMap.put(keyValue[0], keyValue[1]);
            }
        }
    }

    /**
     * Desc 反订阅
     */
    public void unSubCodes(String[] unCodes) {
        if (unCodes == null || unCodes.length == 0 || tcpClient == null)
            return;
        List<String> unsubCodes = Arrays.asList(unCodes);
        subscribedCodes.removeAll(unsubCodes);
        try {
            L.i(TAG, "Ds2:unsubscribe: [unsubscribesubscribeArray11111]====== " +
                    " " + market + " " + tcpAddress + " " + Arrays.asList(unCodes));
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        try {
            setPending();
            tcpClient.b(unCodes, new com.sseinfo.core.a.a_2() {
                @Override
                public void a(String serverTime) {
                    clearPending();
                }

                @Override
                public void a(Throwable arg0, String arg1) {
                    clearPending();
                }

            });
        } catch (Exception e) {
            L.printStackTrace(e);
            clearPending();
        }

        while (isPending()) {
            try {
                L.e(TAG, "Ds2:subscribe: [codes1dddddtcp]解订阅队列等待=");
                Thread.sleep(100);
            } catch (Exception e) {
                L.printStackTrace(e);
            }
        }

    }

}
