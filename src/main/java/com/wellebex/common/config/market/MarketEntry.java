/*
 * Holds one market table row as the loader parses it from XML: a name, a hex code string, and a
 * code type that the loader prefixes with the market's MIC.
 */
package com.wellebex.common.config.market;

public class MarketEntry {

    /**
     * 市场名称
     */
    private String name;

    /**
     * 市场hex code
     */
    private String hq4Type;

    /**
     * 证券代码
     */
    private String codeType;

    public void setName(String name) {
        this.name = name;
    }

    public String getHq4Type() {
        return hq4Type;
    }

    public void setHq4Type(String hq4Type) {
        this.hq4Type = hq4Type;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
