// Stand-in for the national-cipher (GM) link's native helper callback (native library not available here).
package com.wellebex.hst2sdk;

public interface T2SDKCallback {
    int onWrite(byte[] szSendData);

    void onReceive(byte[] data);
}
