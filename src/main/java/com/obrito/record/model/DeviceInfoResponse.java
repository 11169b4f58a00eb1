/*
 * Gson serializes all six fields, not only those with getters, so everything set here reaches the
 * page; a field left unset is null and is left out of the JSON by Gson's default.
 */
package com.obrito.record.model;

/**
 * The account and product the page records for, sent in answer to getDeviceInfo.
 */
public class DeviceInfoResponse {
    private String username;
    private String password;
    private String prodNo;
    private String prodCode;
    private String token;
    private String deviceId;

    public void setUsername(String username) { this.username = username; }

    public void setPassword(String password) { this.password = password; }

    public void setProdNo(String prodNo) { this.prodNo = prodNo; }

    public void setProdCode(String prodCode) { this.prodCode = prodCode; }

    public void setToken(String token) { this.token = token; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getUsername() { return username; }

    public String getProdNo() { return prodNo; }
}
