/*
 * Holds one convertible bond record. Gson fills it by field name from the server JSON, and the
 * list views and the detail activity read it. It implements Serializable so a whole record can
 * travel as an Intent extra from a list row to the detail screen. Every member is a plain field
 * with its getter and setter.
 */
package com.wellebex.trade.general.ipo_v2.calendar.bond;

import java.io.Serializable;

/**
 * 一条可转债详细信息
 */
public class BondInfo implements Serializable{
    // 分页参数
    private String pageNo;
    /**
     * pageNo and pageSize are part of the record, but none of the displaying code reads them. The
     * listed view sends its paging values as query parameters instead.
     */
    private String pageSize;

    private long id;
    private String name;
    private String code;
    private String applyName;
    private String applyCode;
    private int applyMax;
    private int applyMin;
    /**
     * Counted in units. The detail screen switches to units of ten thousand from 10000 upward.
     */
    private long totalIssued;
    /**
     * Shown to four decimals when positive, otherwise as "--".
     */
    private double successRate;
    /**
     * Epoch milliseconds. The applying view compares it with the server day, and both lists and
     * the detail screen format it as yyyy-MM-dd.
     */
    private long applyDate;
    /**
     * Epoch milliseconds, formatted as yyyy-MM-dd on the detail screen. The same applies to
     * beginDate and endDate.
     */
    private long listDate;
    /**
     * Unlike the other dates, this is kept as text and shown exactly as received.
     */
    private String lockDate;
    private long beginDate;
    private long endDate;
    private String desc;
    /**
     * 1 is treated as Shanghai and 2 as Shenzhen. Other values get no market tag and a blank
     * market label.
     */
    private int marketType;
    /**
     * Shown to two decimals in the lists and to three on the detail screen.
     */
    private float issuePrice;
    private String createTime;
    private String updateTime;
    private String likeNameCode;
    private String status;

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyMax(int applyMax) {
        this.applyMax = applyMax;
    }

    public int getApplyMax() {
        return applyMax;
    }

    public void setApplyMin(int applyMin) {
        this.applyMin = applyMin;
    }

    public int getApplyMin() {
        return applyMin;
    }

    public void setTotalIssued(long totalIssued) {
        this.totalIssued = totalIssued;
    }

    public long getTotalIssued() {
        return totalIssued;
    }

    public void setSuccessRate(double successRate) {
        this.successRate = successRate;
    }

    public double getSuccessRate() {
        return successRate;
    }

    public void setApplyDate(long applyDate) {
        this.applyDate = applyDate;
    }

    public long getApplyDate() {
        return applyDate;
    }

    public void setListDate(long listDate) {
        this.listDate = listDate;
    }

    public long getListDate() {
        return listDate;
    }

    public void setLockDate(String lockDate) {
        this.lockDate = lockDate;
    }

    public String getLockDate() {
        return lockDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public int getMarketType() {
        return marketType;
    }

    public void setIssuePrice(float issuePrice) {
        this.issuePrice = issuePrice;
    }

    public float getIssuePrice() {
        return issuePrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setLikeNameCode(String likeNameCode) {
        this.likeNameCode = likeNameCode;
    }

    public String getLikeNameCode() {
        return likeNameCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
