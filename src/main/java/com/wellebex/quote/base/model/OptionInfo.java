/*
 * Holds the contract terms of one option: exercise, expiry and exercise-window dates as ints,
 * direction and underlying-type flags as chars, the underlying's name and code, exercise price,
 * status, contract unit, previous close and premium unit. Each field is plain get/set state with
 * no checks or derivation. MarketDetailStockInfo exposes the exercise price and two of the dates
 * through its own null-guarded getters.
 */
package com.wellebex.quote.base.model;

/**
 * Unset fields keep Java defaults: 0 for numbers and dates, the null character for the two char
 * flags and null for strings, so a 0 cannot be told apart from a missing value.
 */
public class OptionInfo {
    // 39- 行权日 057 行权日，为整型
    private int optionExerciseDate;
    // 40- 到期日 058 到期日，为整型
    private int OptionExpireDate;
    // 41- 可执行起始日 059 可执行起始日，为整型
    private int optionStartDate;
    // 42- 可执行截至日 060 可执行截至日，为整型
    private int optionEndDate;
    // 43- 期权方向标识 C：认购，P：认沽
    private char optionType;
    // 44- 期权标的类型 061 期权标的类型
    private char optionCallPut;
    // 45- 期权标的名称 057 期权标的名称
    private String optionSecurityName;
    // 46- 期权标的 057 期权标的
    private String optionSecurityCode;
    // 47- 行权价格 063 行权价格
    private float optionExercisePrice;
    // 48- 期权状态标识 064 期权状态标识
    private String optionStatusFlag;
    // 49- 合约单位 065 合约单位
    private int optionUnit;
    // 64- 昨收盘价 025
    private float prevClosePrice;
    // 权利金计价单位
    private int hand;

    /**
     * 47-行权价格精度
     */
    private String optionExercisePriceFlag;

    public int getOptionExerciseDate() {
        return optionExerciseDate;
    }

    public void setOptionExerciseDate(int optionExerciseDate) {
        this.optionExerciseDate = optionExerciseDate;
    }

    public int getOptionExpireDate() {
        // The backing field starts with a capital letter, so the setter assigns it without this,
        // because the parameter name differs only in case.
        return OptionExpireDate;
    }

    public void setOptionExpireDate(int optionExpireDate) {
        OptionExpireDate = optionExpireDate;
    }

    public int getOptionStartDate() {
        return optionStartDate;
    }

    public void setOptionStartDate(int optionStartDate) {
        this.optionStartDate = optionStartDate;
    }

    public int getOptionEndDate() {
        return optionEndDate;
    }

    public void setOptionEndDate(int optionEndDate) {
        this.optionEndDate = optionEndDate;
    }

    public char getOptionType() {
        return optionType;
    }

    public void setOptionType(char optionType) {
        this.optionType = optionType;
    }

    public char getOptionCallPut() {
        return optionCallPut;
    }

    public void setOptionCallPut(char optionCallPut) {
        this.optionCallPut = optionCallPut;
    }

    public String getOptionSecurityName() {
        return optionSecurityName;
    }

    public void setOptionSecurityName(String optionSecurityName) {
        this.optionSecurityName = optionSecurityName;
    }

    public String getOptionSecurityCode() {
        return optionSecurityCode;
    }

    public void setOptionSecurityCode(String optionSecurityCode) {
        this.optionSecurityCode = optionSecurityCode;
    }

    /**
     * Returned as a primitive; MarketDetailStockInfo boxes it into a Float, so an unset price
     * arrives there as 0, not null.
     */
    public float getOptionExercisePrice() {
        return optionExercisePrice;
    }

    public void setOptionExercisePrice(float optionExercisePrice) {
        this.optionExercisePrice = optionExercisePrice;
    }

    public String getOptionStatusFlag() {
        return optionStatusFlag;
    }

    public void setOptionStatusFlag(String optionStatusFlag) {
        this.optionStatusFlag = optionStatusFlag;
    }

    public int getOptionUnit() {
        return optionUnit;
    }

    public void setOptionUnit(int optionUnit) {
        this.optionUnit = optionUnit;
    }

    /**
     * Independent of the previous close that MarketDetailStockInfo inherits; setting one does not
     * change the other.
     */
    public float getPrevClosePrice() {
        return prevClosePrice;
    }

    public void setPrevClosePrice(float prevClosePrice) {
        this.prevClosePrice = prevClosePrice;
    }

    /**
     * Independent of MarketDetailStockInfo.hand; the default here is 0, not 1.
     */
    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public String getOptionExercisePriceFlag() {
        return optionExercisePriceFlag;
    }

    public void setOptionExercisePriceFlag(String optionExercisePriceFlag) {
        this.optionExercisePriceFlag = optionExercisePriceFlag;
    }
}
