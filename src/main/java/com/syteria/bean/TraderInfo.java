/*
 * Describes one trader entry: code, name, description, two pre values, two rate values and a
 * label. All are Strings with plain accessors and no computed fields.
 */
package com.syteria.bean;

public class TraderInfo {

    //游资代码
    private String code ;

    //游资名称
    private String name ;

    //介绍
    private String desc ;

    //预买价
    private String pre_gain ;

    /**
     * Pairs with pre_gain and has no comment of its own; neither field is checked or parsed here.
     */
    private String pre_loss ;

    //赚钱率
    private String rate_gain ;

    //亏钱率
    private String rate_loss ;

    //标签
    private String title ;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPre_gain() {
        return pre_gain;
    }

    public void setPre_gain(String pre_gain) {
        this.pre_gain = pre_gain;
    }

    public String getPre_loss() {
        return pre_loss;
    }

    public void setPre_loss(String pre_loss) {
        this.pre_loss = pre_loss;
    }

    /**
     * Returns the raw text; the gain and loss rates are stored independently, so nothing here
     * makes them add up to any total.
     */
    public String getRate_gain() {
        return rate_gain;
    }

    public void setRate_gain(String rate_gain) {
        this.rate_gain = rate_gain;
    }

    public String getRate_loss() {
        return rate_loss;
    }

    public void setRate_loss(String rate_loss) {
        this.rate_loss = rate_loss;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
