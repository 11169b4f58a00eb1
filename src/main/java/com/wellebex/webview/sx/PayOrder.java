/*
 * Holds the order fields given to the constructor along with the page's callback name, and exposes
 * them only through getters. errCode and result start as empty strings, so they read as "" rather
 * than null until an outcome is stored.
 */
package com.wellebex.webview.sx;

/** A payment order a web page asked for, with the page's callback and the pay outcome. */
public class PayOrder {
    /**
     * All eight values are stored exactly as passed, null included. Nothing here validates the
     * amount or the addresses.
     */
    private final String orderId, amount, busId, prodId, desc, account, callbackServerUrl, callback;
    private String errCode = "";
    private String result = "";

    public PayOrder(String orderId, String amount, String busId, String prodId, String desc, String account,
                    String callbackServerUrl, String callback) {
        this.orderId = orderId;
        this.amount = amount;
        this.busId = busId;
        this.prodId = prodId;
        this.desc = desc;
        this.account = account;
        this.callbackServerUrl = callbackServerUrl;
        this.callback = callback;
    }

    public String getOrderId() { return orderId; }

    public String getAmount() { return amount; }

    public String getBusId() { return busId; }

    public String getProdId() { return prodId; }

    public String getDesc() { return desc; }

    public String getAccount() { return account; }

    public String getCallbackServerUrl() { return callbackServerUrl; }

    public String getCallback() { return callback; }

    public String getErrCode() { return errCode; }

    public String getResult() { return result; }
}
