/*
 * Gathers a header of three summary strings, a list of reasion records and two series of gain and
 * mon pairs.
 */
package com.syteria.bean;

import java.util.List;

public class TeaderResult {
    private Header header;
    private List<Reasion> reasion;
    /**
     * line_HS300 and line_stock share LineStockBean, so both series are read by the same code;
     * nothing here makes them equal in length.
     */
    private List<LineStockBean> line_HS300;
    private List<LineStockBean> line_stock;
    public Header getHeader() { return header; }
    public List<Reasion> getReasion() { return reasion; }
    public List<LineStockBean> getLine_HS300() { return line_HS300; }
    public List<LineStockBean> getLine_stock() { return line_stock; }
    public static class Header {
        private String apm;
        private String income;
        private String principal;
        public String getApm() { return apm; }
        public String getIncome() { return income; }
        public String getPrincipal() { return principal; }
    }
    public static class LineStockBean {
        private String gain;
        private String mon;
        public String getGain() { return gain; }
        public String getMon() { return mon; }
    }
    /**
     * Each reasion record ties a time, code and name to a type, price and reason text.
     */
    public static class Reasion {
        private String time;
        private String code;
        private String name;
        private String type;
        private String price;
        private String reason;
        public String getTime() { return time; }
        public String getCode() { return code; }
        public String getName() { return name; }
        public String getType() { return type; }
        public String getPrice() { return price; }
        public String getReason() { return reason; }
    }
}
