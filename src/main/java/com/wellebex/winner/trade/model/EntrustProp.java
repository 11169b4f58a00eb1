/*
 * Fixed set of entrust property codes, each pairing a one-letter value with its Chinese label;
 * getValue returns the code and getName the label.
 */
package com.wellebex.winner.trade.model;

/**
 * 委托属性
 */
public enum EntrustProp {
    PROP_Q("Q", "对手方最优申报"),
    PROP_R("R", "最优五档即时成交剩余转限价"),
    PROP_S("S", "本方最优申报"),
    PROP_U("U", "最优五档即时成交剩余撤销");

    private String value;
    private String name;

    EntrustProp(String value, String name){
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
