/*
 * Carries one tip record as five String fields (ID, CODE, SID, CONTENT, DT) with getters and
 * setters only, and Stip has the identical field set.
 */
package com.syteria.bean;

/**
 * 压力的推广
 */

public class Rtip {

    //C109
    private String ID ;
    /**
     * Has no comment of its own and is kept separate from ID and SID; like every field here it
     * holds text that no accessor parses or checks.
     */
    private String CODE ;

    //股票代码
    private String SID ;

    //提示文字
    private String CONTENT ;

    //日期
    private String DT ;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }
}
