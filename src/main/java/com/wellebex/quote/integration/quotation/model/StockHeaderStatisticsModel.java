package com.wellebex.quote.integration.quotation.model;

import java.io.Serializable;

/**
 * Serializable holder of summary statistics over a date range. It stores start and end dates as
 * strings, previous and latest price, high, low and average price, total deal amount, and a
 * pre-formatted money total. All values are set once by the constructor and only read through
 * getters.
 */
public class StockHeaderStatisticsModel implements Serializable {

    private String startDate;
    private String endDate;
    private float newPrice;
    private float prevPrice;
    private float maxDealPrice;
    private float minDealPrice;
    private float averagePrice;
    private long totalDealAmount;
    private String totalAmountOfMoneyStr;

    /**
     * The previous price comes before the latest price here, the reverse of the field order, so
     * callers must pass them in this order.
     */
    public StockHeaderStatisticsModel(String startDate, String endDate, float prevPrice, float newPrice,
                                      float maxDealPrice, float minDealPrice, float averagePrice,
                                      long totalDealAmount, String totalAmountOfMoneyStr) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.prevPrice = prevPrice;
        this.newPrice = newPrice;
        this.maxDealPrice = maxDealPrice;
        this.minDealPrice = minDealPrice;
        this.averagePrice = averagePrice;
        this.totalDealAmount = totalDealAmount;
        this.totalAmountOfMoneyStr = totalAmountOfMoneyStr;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public float getPrevPrice() {
        return prevPrice;
    }

    public float getMaxDealPrice() {
        return maxDealPrice;
    }

    public float getMinDealPrice() {
        return minDealPrice;
    }

    public float getAveragePrice() {
        return averagePrice;
    }

    public String getTotalAmountOfMoneyStr() {
        return totalAmountOfMoneyStr;
    }

    public long getTotalDealAmount() {
        return totalDealAmount;
    }
}
