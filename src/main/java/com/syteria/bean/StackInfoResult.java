/*
 * Extends AhQuote with an alarm title, an alarm trend code, a list of Stack entries and a K-line
 * list.
 */
package com.syteria.bean;

import com.syteria.base.AhQuote;

import java.util.List;

public class StackInfoResult extends AhQuote {
    private String almTitle;//告警标题
    /**
     * Kept as a String, so a check against the trend codes must compare "0" to "3" as text, and
     * the setter accepts any other value unchanged.
     */
    private String almRate;//告警趋势 0：开仓 1：加仓 2：减仓 3：平仓

    private List<Stack> result;
    private List<KlineBean> k_line;

    public String getAlmRate() {
        return almRate;
    }

    public void setAlmRate(String almRate) {
        this.almRate = almRate;
    }

    public String getAlmTitle() {
        return almTitle;
    }

    public void setAlmTitle(String almTitle) {
        this.almTitle = almTitle;
    }

    public List<Stack> getResult() {
        return result;
    }

    public void setResult(List<Stack> result) {
        this.result = result;
    }

    public List<KlineBean> getK_line() {
        return k_line;
    }

    public void setK_line(List<KlineBean> k_line) {
        this.k_line = k_line;
    }
}
