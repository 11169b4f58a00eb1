/*
 * Contract of a server-address strategy. An implementation reports primary and alternate version
 * strings and whether addresses must be requested, and it queues, removes or clears pending
 * Runnable requests. It receives the address-request result or failure together with a lock
 * string, switches HTTP or TCP addresses by a type and address data, and parses quote addresses
 * from JSON.
 */
package com.drateto.core.servermode;

import org.json.JSONException;
import org.json.JSONObject;

/** How the client gets, tests and changes its quote server addresses. */
public interface ServerIpMode {
    String getVersion();

    String getAlternateVersion();

    boolean shouldRequestIps();

    void clearRequests();

    void removeRequest(Runnable r);

    void executeRequest(Runnable r);

    void onSessionReset();

    void requestServerIps(String response);

    void onServerIpSuccess(String responesRawData, String lockString);

    void onServerIpFailure(String reason, String lockString);

    String getRequestApi();

    void changeTcpServerIp(String type, String ipdata);

    void changeServerIp(String type, String ipdata);

    void parseQuoteIps(JSONObject jsonObject) throws JSONException;
}
