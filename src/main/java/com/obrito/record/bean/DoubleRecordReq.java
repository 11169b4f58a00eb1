/*
 * Plain holder of a recording request with setters and getters only; being Serializable, it can be
 * passed between components in an Intent or Bundle. It carries the same six account fields that
 * DeviceInfoResponse sends to the page, plus apiBase, securitiesTrader and demoMode.
 */
package com.obrito.record.bean;

import java.io.Serializable;

/**
 * What a double recording is started with: the account, the product, the query server and the
 * broker skin. In demo mode the need-recording query is skipped.
 */
public class DoubleRecordReq implements Serializable {
    private String apiBase;
    private String username;
    private String password;
    private String prodCode;
    private String prodNo;
    private String token;
    private String deviceId;
    private String securitiesTrader;
    /**
     * Defaults to false, so a request is not in demo mode unless setDemoMode(true) is called.
     */
    private boolean demoMode;

    public String getApiBase() { return apiBase; }

    public void setApiBase(String apiBase) { this.apiBase = apiBase; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getProdCode() { return prodCode; }

    public void setProdCode(String prodCode) { this.prodCode = prodCode; }

    public String getProdNo() { return prodNo; }

    public void setProdNo(String prodNo) { this.prodNo = prodNo; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getSecuritiesTrader() { return securitiesTrader; }

    public void setSecuritiesTrader(String securitiesTrader) { this.securitiesTrader = securitiesTrader; }

    public boolean isDemoMode() { return demoMode; }

    public void setDemoMode(boolean demoMode) { this.demoMode = demoMode; }
}
