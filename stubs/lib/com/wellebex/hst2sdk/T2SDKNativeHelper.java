// Stand-in for the national-cipher (GM) link's native helper. Without its native library no GM link
// can open: initConnect fails and the status stays 0 (not connected); the TLS and plain socket
// links are the ones used here.
package com.wellebex.hst2sdk;

import android.content.Context;

public class T2SDKNativeHelper {
    private static final T2SDKNativeHelper INSTANCE = new T2SDKNativeHelper();
    private T2SDKConfig config;
    private T2SDKCallback callback;

    public static void init(Context context) {
    }

    public static T2SDKNativeHelper getInstance() {
        return INSTANCE;
    }

    public void setConfig(T2SDKConfig config) {
        this.config = config;
    }

    public void setCallBack(T2SDKCallback callback) {
        this.callback = callback;
    }

    /** Non-zero: the native link is unavailable. */
    public int initConnect(int timeout) {
        return -1;
    }

    public int getConnectionStatus() {
        return 0;
    }

    public int send(byte[] packet) {
        return -1;
    }

    public void close() {
    }

    public void release() {
    }
}
