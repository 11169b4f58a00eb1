/*
 * Plain holder for a query result: a long total, a message, an int status that starts at 0, and a
 * list of Short codes, with setters that store each value as given.
 */
package com.wellebex.armo.sdk.common.busi.macs.model;

import java.util.List;

/**
 * 返回数据实体。
 */
public class ResultHolder {
    
    /**
     * 结果总数
     */
    private long total;
    
    /**
     * 信息
     */
    private String message;
    
    /**
     * 结果类型
     */
    private int status = 0;
    
    /**
     * 返回数据集合
     */
    private List<Short> codes;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getCodes.
     */
    public void setCodes(List<Short> codes) {
        this.codes = codes;
    }
    public List<Short> getCodes() {
        return codes;
    }
}
