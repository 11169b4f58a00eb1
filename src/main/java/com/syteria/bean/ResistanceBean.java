/*
 * Groups one Rtip, one Stip, a KTipBean, a KTitleBean and a list of KlineBean into a single value
 * object with plain getters and setters and no logic between the fields.
 */
package com.syteria.bean;

import java.util.List;

/**
 * 压力剑
 */

public class ResistanceBean {

    private Rtip r_tip;

    private Stip s_tip;

    private KTipBean k_tip;

    private KTitleBean k_title;

    /**
     * The setter stores the list reference as given, so later changes the caller makes to that
     * list show through getK_line, and the field stays null until it is set.
     */
    private List<KlineBean> k_line;


    public Rtip getR_tip() {
        return r_tip;
    }

    public void setR_tip(Rtip r_tip) {
        this.r_tip = r_tip;
    }

    public Stip getS_tip() {
        return s_tip;
    }

    public void setS_tip(Stip s_tip) {
        this.s_tip = s_tip;
    }

    public KTipBean getK_tip() {
        return k_tip;
    }

    public void setK_tip(KTipBean k_tip) {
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
}
