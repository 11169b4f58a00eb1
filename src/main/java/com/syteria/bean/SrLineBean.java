/*
 * Gathers a title, lists of RTipBean and STipBean tips and a K-line list; unlike in
 * ResistanceBean, each tip member here is a list rather than a single object.
 */
package com.syteria.bean;

import java.util.List;

/**
 * 所有压力剑绘图操作+压力剑实盘
 */

public class SrLineBean {

    private KTitleBean k_title;

    private List<RTipBean> r_tip;

    private List<STipBean> s_tip;

    /**
     * Typed as a list of STipBean, the same element type as s_tip, so both lists hold records with
     * the same fields.
     */
    private List<STipBean> k_tip;

    private List<KlineBean> k_line;

    public List<STipBean> getK_tip() {
        return k_tip;
    }

    public void setK_tip(List<STipBean> k_tip) {
        this.k_tip = k_tip;
    }

    public KTitleBean getK_title() {
        return k_title;
    }

    public void setK_title(KTitleBean k_title) {
        this.k_title = k_title;
    }

    public List<KlineBean> getK_line() {
        return k_line;
    }

    public void setK_line(List<KlineBean> k_line) {
        this.k_line = k_line;
    }

    public List<STipBean> getS_tip() {
        return s_tip;
    }

    public void setS_tip(List<STipBean> s_tip) {
        this.s_tip = s_tip;
    }

    public List<RTipBean> getR_tip() {
        return r_tip;
    }

    public void setR_tip(List<RTipBean> r_tip) {
        this.r_tip = r_tip;
    }
}
