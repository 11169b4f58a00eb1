/*
 * Holds thirteen string fields with upper-case names, each with a getter and setter that only read
 * or assign it and repeat the name exactly, as in getC1DT. ID, CODE and SR_TYPE match fields of
 * KTipBean, and K_TYPE matches k_type in CombindtstockResult in spelling only, since these types
 * share no base class.
 */
package com.syteria.bean;

public class RTipBean {

    private String ID;
    private String CODE;
    private String UPDATE_DT;
    private String K_TYPE;
    private String SR_TYPE;
    /**
     * PRICE is text like every other field, so arithmetic needs parsing and a null check.
     */
    private String PRICE;
    /**
     * The C_ fields come in numbered pairs, C_F1 with C_F2 and C_N1 with C_N2, as do C1DT and
     * C2DT; nothing here ties a pair together or checks that both are set.
     */
    private String C_F1;
    private String C_F2;
    private String C_N1;
    private String C_N2;
    private String C1DT;
    private String C2DT;
    private String DESP;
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

    public String getUPDATE_DT() {
        return UPDATE_DT;
    }

    public void setUPDATE_DT(String value) {
        this.UPDATE_DT = value;
    }

    public String getK_TYPE() {
        return K_TYPE;
    }

    public void setK_TYPE(String value) {
        this.K_TYPE = value;
    }

    public String getSR_TYPE() {
        return SR_TYPE;
    }

    public void setSR_TYPE(String value) {
        this.SR_TYPE = value;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String value) {
        this.PRICE = value;
    }

    public String getC_F1() {
        return C_F1;
    }

    public void setC_F1(String value) {
        this.C_F1 = value;
    }

    public String getC_F2() {
        return C_F2;
    }

    public void setC_F2(String value) {
        this.C_F2 = value;
    }

    public String getC_N1() {
        return C_N1;
    }

    public void setC_N1(String value) {
        this.C_N1 = value;
    }

    public String getC_N2() {
        return C_N2;
    }

    public void setC_N2(String value) {
        this.C_N2 = value;
    }

    public String getC1DT() {
        return C1DT;
    }

    public void setC1DT(String value) {
        this.C1DT = value;
    }

    public String getC2DT() {
        return C2DT;
    }

    public void setC2DT(String value) {
        this.C2DT = value;
    }

    public String getDESP() {
        return DESP;
    }

    public void setDESP(String value) {
        this.DESP = value;
    }
}
