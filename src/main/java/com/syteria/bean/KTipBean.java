/*
 * Holds six strings with upper-case names, ID, CODE, SID, CONTENT, DT and SR_TYPE, each with a
 * getter and setter that repeat the name exactly. It has the same fields as
 * FundamentalsInfo.ExtBean.AreaBean plus SR_TYPE, but the two types are unrelated, so one cannot
 * stand in for the other.
 */
package com.syteria.bean;

public class KTipBean {
    private String ID;
    private String CODE;
    private String SID;
    private String CONTENT;
    private String DT;
    private String SR_TYPE;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String value) {
        this.CODE = value;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String value) {
        this.SID = value;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String value) {
        this.CONTENT = value;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String value) {
        this.DT = value;
    }

    public String getSR_TYPE() {
        return SR_TYPE;
    }

    public void setSR_TYPE(String value) {
        this.SR_TYPE = value;
    }
}
