/*
 * Serializable holder for one statistic over a period: start and end dates, start and end prices,
 * and the rise or fall as an amount and as a percentage, all kept as strings with plain getters
 * and setters.
 */
package com.wellebex.quote.model;

import java.io.Serializable;

/**
 * Every field is a String and nothing is parsed or checked here, so the number and date formats
 * are whatever the caller stored. Fields that were never set are null, and each setter replaces
 * the value without checking it.
 */
public class StatisticsModel implements Serializable {

    private String statisticsStartDate; // 开始日期
    private String statisticsEndDate; //结束日期
    private String statisticsRiskValue; //涨跌度
    private String statisticsRiskPer; // 涨跌幅
    private String statisticsStartPrice; // 起始价格
    private String statisticsEndPrice; //结束价格

    public String getStatisticsStartDate() {
        return statisticsStartDate;
    }

    public void setStatisticsStartDate(String statisticsStartDate) {
        this.statisticsStartDate = statisticsStartDate;
    }

    public String getStatisticsEndDate() {
        return statisticsEndDate;
    }

    public void setStatisticsEndDate(String statisticsEndDate) {
        this.statisticsEndDate = statisticsEndDate;
    }

    public String getStatisticsRiskValue() {
        return statisticsRiskValue;
    }

    public void setStatisticsRiskValue(String statisticsRiskValue) {
        this.statisticsRiskValue = statisticsRiskValue;
    }

    public String getStatisticsRiskPer() {
        return statisticsRiskPer;
    }

    public void setStatisticsRiskPer(String statisticsRiskPer) {
        this.statisticsRiskPer = statisticsRiskPer;
    }

    public String getStatisticsStartPrice() {
        return statisticsStartPrice;
    }

    public void setStatisticsStartPrice(String statisticsStartPrice) {
        this.statisticsStartPrice = statisticsStartPrice;
    }

    public String getStatisticsEndPrice() {
        return statisticsEndPrice;
    }

    public void setStatisticsEndPrice(String statisticsEndPrice) {
        this.statisticsEndPrice = statisticsEndPrice;
    }
}
