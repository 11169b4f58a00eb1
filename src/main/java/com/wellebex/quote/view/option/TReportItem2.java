/*
 * Holds one strike's row as plain fields with no checks or conversion: every price and size is
 * kept as the text it was given, and any field stays null until its setter is called. The call and
 * put sides have matching fields, so code that fills one side usually fills the other the same
 * way. The last three getters return the strike and the two names under the names the adapters
 * use, so setting a field changes both readings.
 */
package com.wellebex.quote.view.option;

import com.wellebex.common.model.CodeInfo;

/**
 * One strike row of the option T report: the strike and, for the call and the put of it, the
 * contract, name and the texts of last price, previous close (base), best bid / ask and their sizes.
 */
public class TReportItem2 {
    /**
     * Strike as text; getExercisePrice returns this same field.
     */
    private String strikePrice;
    /**
     * Contract identity of the call, kept apart from its display texts.
     */
    private CodeInfo callCodeInfo;
    private String callStockName;
    private String callPrice;
    /**
     * Base (previous close) of the call as text, stored as given.
     */
    private String callBasePrice;
    private String callBuyPrice;
    private String callSellPrice;
    /**
     * Sizes at the best bid and ask of the call, as text.
     */
    private String callBuyAmount;
    private String callSellAmount;
    /**
     * The put fields mirror the call fields one for one.
     */
    private CodeInfo putCodeInfo;
    private String putStockName;
    private String putPrice;
    private String putBasePrice;
    private String putBuyPrice;
    private String putSellPrice;
    private String putBuyAmount;
    /**
     * Size at the best ask of the put; like every field here it may be null.
     */
    private String putSellAmount;

    public String getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public CodeInfo getCallCodeInfo() {
        return callCodeInfo;
    }

    public void setCallCodeInfo(CodeInfo callCodeInfo) {
        this.callCodeInfo = callCodeInfo;
    }

    public String getCallStockName() {
        return callStockName;
    }

    public void setCallStockName(String callStockName) {
        this.callStockName = callStockName;
    }

    public String getCallPrice() {
        return callPrice;
    }

    public void setCallPrice(String callPrice) {
        this.callPrice = callPrice;
    }

    public String getCallBasePrice() {
        return callBasePrice;
    }

    public void setCallBasePrice(String callBasePrice) {
        this.callBasePrice = callBasePrice;
    }

    public String getCallBuyPrice() {
        return callBuyPrice;
    }

    public void setCallBuyPrice(String callBuyPrice) {
        this.callBuyPrice = callBuyPrice;
    }

    public String getCallSellPrice() {
        return callSellPrice;
    }

    public void setCallSellPrice(String callSellPrice) {
        this.callSellPrice = callSellPrice;
    }

    public String getCallBuyAmount() {
        return callBuyAmount;
    }

    public void setCallBuyAmount(String callBuyAmount) {
        this.callBuyAmount = callBuyAmount;
    }

    public String getCallSellAmount() {
        return callSellAmount;
    }

    public void setCallSellAmount(String callSellAmount) {
        this.callSellAmount = callSellAmount;
    }

    public CodeInfo getPutCodeInfo() {
        return putCodeInfo;
    }

    public void setPutCodeInfo(CodeInfo putCodeInfo) {
        this.putCodeInfo = putCodeInfo;
    }

    public String getPutStockName() {
        return putStockName;
    }

    public void setPutStockName(String putStockName) {
        this.putStockName = putStockName;
    }

    public String getPutPrice() {
        return putPrice;
    }

    public void setPutPrice(String putPrice) {
        this.putPrice = putPrice;
    }

    public String getPutBasePrice() {
        return putBasePrice;
    }

    public void setPutBasePrice(String putBasePrice) {
        this.putBasePrice = putBasePrice;
    }

    public String getPutBuyPrice() {
        return putBuyPrice;
    }

    public void setPutBuyPrice(String putBuyPrice) {
        this.putBuyPrice = putBuyPrice;
    }

    public String getPutSellPrice() {
        return putSellPrice;
    }

    public void setPutSellPrice(String putSellPrice) {
        this.putSellPrice = putSellPrice;
    }

    public String getPutBuyAmount() {
        return putBuyAmount;
    }

    public void setPutBuyAmount(String putBuyAmount) {
        this.putBuyAmount = putBuyAmount;
    }

    public String getPutSellAmount() {
        return putSellAmount;
    }

    public void setPutSellAmount(String putSellAmount) {
        this.putSellAmount = putSellAmount;
    }

    // Names of the same texts used by the T report adapters.

    public String getExercisePrice() {
        // Same field as getStrikePrice, so setStrikePrice feeds both.
        return strikePrice;
    }

    public String getCallName() {
        // Same field as getCallStockName, so setCallStockName feeds both.
        return callStockName;
    }

    public String getPutName() {
        // Same field as getPutStockName, so setPutStockName feeds both.
        return putStockName;
    }
}
