package com.drateto.core.network;

import java.util.Hashtable;

/** One HTTP request: address, api, headers or body, and where the answer goes. */
public class DratetoHttpParams {
    /** Transport outcome of DratetoHttpGet / DratetoHttpPost: both carry the HttpData. */
    public interface Callback {
        void callback(HttpData httpData);

        void exception(HttpData httpData);
    }

    public String ip;
    public String api;
    public String version;
    public String[][] headers;
    public String permission;
    public String codeSuffix;
    public String stockid;
    public String serverType;
    public boolean keepAlive;
    public int C2SDataType;
    public int S2CDataType = 2;
    public Hashtable<String, String> kv;
    public byte[] body;
    public long requestTime;
    public long callbackTime;
    public Callback callback;
    public IRequestInfoCallback requestCallback;
}
