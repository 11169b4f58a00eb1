/*
 * Describes one level record for a code: its type, description and price, two price values, two
 * counts, two dates, the K-line type, two identifiers and an update time. Every field is a String,
 * so prices and day counts must be parsed by the caller, and no setter validates a value or links
 * one field to another.
 */
package com.syteria.bean;

public class STipBean {

    //压力/支撑
    private String SR_TYPE ;

    //压力支撑描述
    private String DESP ;

    //对应压力或者支撑的点数
    private String PRICE ;

    //首次收盘波动 最高价
    private String C_F1 ;

    //首次收盘波动 最低价
    private String C_F2 ;

    //首次收盘波动 日期,单位: 日
    private String C_N1 ;

    //首次收盘波动 天数
    private String C_N2 ;

    //首次收盘波动 日期
    private String C1DT ;

    //首次收盘波动 日期
    private String C2DT ;


    //K线格式,支持5分钟数据,如需使用日k,填写为cycleDay
    private String K_TYPE ;

    //代码
    private String CODE ;

    //ID
    private String ID ;

    //E030
    private String EX ;

    //最后更新时间
    private String UPDATE_DT ;

    public String getEX() {
        return EX;
    }

    public void setEX(String EX) {
        this.EX = EX;
    }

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

    public String getUPDATE_DT() {
        return UPDATE_DT;
    }

    public void setUPDATE_DT(String UPDATE_DT) {
        this.UPDATE_DT = UPDATE_DT;
    }

    public String getK_TYPE() {
        return K_TYPE;
    }

    /**
     * Assigns without this because the parameter k_TYPE differs from the field K_TYPE only in
     * case; naming the parameter K_TYPE would make the line assign the parameter to itself and
     * leave the field unchanged.
     */
    public void setK_TYPE(String k_TYPE) {
        K_TYPE = k_TYPE;
    }

    public String getSR_TYPE() {
        return SR_TYPE;
    }

    public void setSR_TYPE(String SR_TYPE) {
        this.SR_TYPE = SR_TYPE;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getC_F1() {
        return C_F1;
    }

    public void setC_F1(String C_F1) {
        this.C_F1 = C_F1;
    }

    public String getC_F2() {
        return C_F2;
    }

    public void setC_F2(String C_F2) {
        this.C_F2 = C_F2;
    }

    public String getC_N1() {
        return C_N1;
    }

    public void setC_N1(String C_N1) {
        this.C_N1 = C_N1;
    }

    public String getC_N2() {
        return C_N2;
    }

    public void setC_N2(String C_N2) {
        this.C_N2 = C_N2;
    }

    public String getC1DT() {
        return C1DT;
    }

    /**
     * Uses the same pattern as setK_TYPE: c1DT differs from C1DT only in case, which is what lets
     * the bare assignment reach the field.
     */
    public void setC1DT(String c1DT) {
        C1DT = c1DT;
    }

    public String getC2DT() {
        return C2DT;
    }

    /**
     * C2DT carries the same comment as C1DT, so only their order tells the two dates apart.
     */
    public void setC2DT(String c2DT) {
        C2DT = c2DT;
    }

    public String getDESP() {
        return DESP;
    }

    public void setDESP(String DESP) {
        this.DESP = DESP;
    }
}
