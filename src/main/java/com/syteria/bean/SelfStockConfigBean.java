/*
 * Holds four String settings with plain getters and setters; nothing converts the price-named
 * fields to numbers or checks the limit, so an unset field reads as null.
 */
package com.syteria.bean;

public class SelfStockConfigBean {

    /**
     * All four fields start null and change only through their setters.
     */
    private String person_limit;
    private String cash_price;
    private String t_price ;
    private String buy_category ;

    public String getPerson_limit() {
        return person_limit;
    }

    public void setPerson_limit(String person_limit) {
        this.person_limit = person_limit;
    }

    public String getCash_price() {
        return cash_price;
    }

    public void setCash_price(String cash_price) {
        this.cash_price = cash_price;
    }

    public String getT_price() {
        return t_price;
    }

    public void setT_price(String t_price) {
        this.t_price = t_price;
    }

    public String getBuy_category() {
        return buy_category;
    }

    public void setBuy_category(String buy_category) {
        this.buy_category = buy_category;
    }
}
