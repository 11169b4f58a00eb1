package com.drateto.core.network;

import com.drateto.core.util.CounterUtil;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One push line: a Ds2 with the codes wanted on it, the markets that share it and a failure
 * counter (three failures before the address is dropped).
 */
public class TCPDs2 extends Ds2 {
    private CounterUtil mCountUtil = new CounterUtil(3);
    private final ConcurrentHashMap<String, String> marketsOnLine = new ConcurrentHashMap<>();

    public TCPDs2(String tcpAddress, String token) {
        super(tcpAddress, token);
    }

    public void addCodes(String[] codes) {
        if (codes != null) wantedCodes.addAllAbsent(Arrays.asList(codes));
        if (market != null) marketsOnLine.put(market, market);
    }

    public boolean containsCode(String code) {
        return wantedCodes.contains(code);
    }

    public String[] getAllCodes() {
        return wantedCodes.toArray(new String[0]);
    }

    /** Markets served by this line, keyed by market. */
    public ConcurrentHashMap<String, String> getAllMarketOnThisLine() {
        if (market != null) marketsOnLine.putIfAbsent(market, market);
        return marketsOnLine;
    }

    public CounterUtil getmCountUtil() {
        if (mCountUtil == null) mCountUtil = new CounterUtil(3);
        return mCountUtil;
    }

    public void setmCountUtil(CounterUtil counter) {
        mCountUtil = counter;
    }

    /** The client's country changed: the line drops its subscriptions and connects again. */
    public void countryIpChanged() {
        disConnect();
        reconnect();
    }

    /** Takes every wanted code off the line and returns them. */
    public java.util.List<String> removeOtherMarketCodes() {
        java.util.List<String> codes = new java.util.ArrayList<>(wantedCodes);
        wantedCodes.clear();
        return codes;
    }

    public void removeCodes(java.util.List<String> codes) {
        wantedCodes.removeAll(codes);
        subscribedCodes.removeAll(codes);
    }

    public void setTCPAddress(String address) {
        tcpAddress = address;
    }
}
