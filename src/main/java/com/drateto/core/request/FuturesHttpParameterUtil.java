package com.drateto.core.request;

public class FuturesHttpParameterUtil {
    private String api;

    public String getApi() {
        return api;
    }
    private String command;

    public String getCommand() {
        return command;
    }
    private String market;

    public String getMarket() {
        return market;
    }
    private String version;

    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }
    private String begin;

    public void setBegin(String begin) {
        this.begin = begin;
    }
    private String end;

    public void setEnd(String end) {
        this.end = end;
    }
    private String order;

    public void setOrder(String order) {
        this.order = order;
    }
}
