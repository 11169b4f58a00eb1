/*
 * Holds only a KTitleBean and a list of KlineBean, the same two members that ResistanceBean and
 * SrLineBean also carry, with plain accessors.
 */
package com.syteria.bean;

import java.util.List;

/**
 * 压力剑告警
 */

public class SrAlertBean {

    private KTitleBean k_title;

    private List<KlineBean> k_line;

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
}
