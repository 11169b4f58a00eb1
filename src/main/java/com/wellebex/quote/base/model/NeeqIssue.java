/*
 * Gson fills this class from JSON through the SerializedName keys issue_detail_data, stock_code
 * and stock_type. When stock_type is missing from the JSON the int stays 0, which lies outside the
 * documented 1–5 codes, and a missing issue_detail_data stays null.
 */
package com.wellebex.quote.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * 单只股票发行信息 <br>
 */
public class NeeqIssue {

    /**
     * 存放具体发行数据
     */
    @SerializedName("issue_detail_data")
    private IssueDetailData issueDetailData;

    /**
     * 股票代码
     */
    @SerializedName("stock_code")
    private String stockCode;

    /**
     * 类型 1：北交所、2：新三板基础层、3：新三板创新层、4；定增股票 5：新三板精选层
     */
    @SerializedName("stock_type")
    private int stockType;

    /**
     * @return 发行信息明细<br>
     */
    public IssueDetailData getIssueDetailData() {
        return issueDetailData;
    }

    /**
     * @param issueDetailData 发行信息明细<br>
     */
    public void setIssueDetailData(IssueDetailData issueDetailData) {
        this.issueDetailData = issueDetailData;
    }

    /**
     * @return 股票代码
     */
    public String getStockCode() {
        return stockCode;
    }

    /**
     * @param stockCode 股票代码
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * @return 类型
     */
    public int getStockType() {
        return stockType;
    }

    /**
     * @param stockType 类型
     */
    public void setStockType(int stockType) {
        this.stockType = stockType;
    }
}
