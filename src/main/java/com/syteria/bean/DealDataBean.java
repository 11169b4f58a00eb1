/*
 * Serializable holder for one record's values, all held as strings, plus a list of GainLineBean
 * and a list of KlineBean. Each field has a plain getter and setter; nothing is computed or
 * checked.
 */
package com.syteria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if the list implementations and every element in them are
 * serializable; GainLineBean is, KlineBean depends on its own class. With no serialVersionUID
 * declared, the runtime derives one from the class shape, so adding or removing a field makes
 * older serialized forms fail to read.
 */
public class DealDataBean implements Serializable{

    private String code;
    private String gain;
    private String t_count;
    private String line_type;
    /**
     * price, grow and gain are text; numeric use needs parsing with null checks.
     */
    private String price;
    private String grow;
    private String name;
    private String stock;
    private String duo;
    private String kong;
    private String jihui;
    private String fengxian;
    private String radio;
    private List<GainLineBean> gain_line;
    private List<KlineBean> lines;

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    /**
     * Returns the stored list itself, so changes by the caller are seen by this bean.
     */
    public List<GainLineBean> getGain_line() {
        return gain_line;
    }

    public void setGain_line(List<GainLineBean> gain_line) {
        this.gain_line = gain_line;
    }

    public List<KlineBean> getLines() {
        return lines;
    }

    public void setLines(List<KlineBean> lines) {
        this.lines = lines;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getT_count() {
        return t_count;
    }

    public void setT_count(String t_count) {
        this.t_count = t_count;
    }

    public String getLine_type() {
        return line_type;
    }

    public void setLine_type(String line_type) {
        this.line_type = line_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGrow() {
        return grow;
    }

    public void setGrow(String grow) {
        this.grow = grow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getDuo() {
        return duo;
    }

    public void setDuo(String duo) {
        this.duo = duo;
    }

    public String getKong() {
        return kong;
    }

    public void setKong(String kong) {
        this.kong = kong;
    }

    public String getJihui() {
        return jihui;
    }

    public void setJihui(String jihui) {
        this.jihui = jihui;
    }

    public String getFengxian() {
        return fengxian;
    }

    public void setFengxian(String fengxian) {
        this.fengxian = fengxian;
    }


}
