/*
 * Holds a security's identity, three pair-coded flags and a risk flag. These are filled either by
 * parsing a pipe-separated string or by the per-flag setters. Both paths map the same pairs to
 * codes 1 to 4 and keep the current value on unrecognized input, so the defaults 2, 1 and 2
 * survive bad data.
 */
package com.wellebex.common.model;

public class StockFlagConfig {
    private String code;
    private String name;
    private String market;
    private String type;
    private int flagA = 2; // 1=01, 2=10, 3=11, 4=00
    private int flagB = 1;
    private int flagC = 2;
    /**
     * Only parseFlags sets this field, and it never sets it back to false.
     */
    private boolean riskFlag = false;
    private String remark;
    private String rawFlags;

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

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFlagA() {
        return flagA;
    }

    public int getFlagB() {
        return flagB;
    }

    public int getFlagC() {
        return flagC;
    }

    public void parseFlags(String flags) {
        if (flags == null || flags.trim().length() <= 0) {
            return;
        }

        // Null or blank input returns before this point. Otherwise the raw text is kept even when
        // too few parts follow and no flag changes.
        rawFlags = flags;
        // String.split drops trailing empty parts, so "1|0|0|1|1|1|" has six parts and is ignored.
        // By contrast, "1|0|0|1|1|1|1" gives flagA 2, flagB 1 and flagC 3, and sets the risk flag.
        String[] parts = flags.split("\\|");
        if (parts.length < 7) {
            return;
        }

        // A组：两字符组合
        if (parts[0].equals("1") && parts[1].equals("0")) {
            flagA = 2;
        } else if (parts[0].equals("0") && parts[1].equals("1")) {
            flagA = 1;
        } else if (parts[0].equals("1") && parts[1].equals("1")) {
            flagA = 3;
        } else if (parts[0].equals("0") && parts[1].equals("0")) {
            flagA = 4;
        }

        // B组：两字符组合
        if (parts[2].equals("1") && parts[3].equals("0")) {
            flagB = 2;
        } else if (parts[2].equals("0") && parts[3].equals("1")) {
            flagB = 1;
        } else if (parts[2].equals("1") && parts[3].equals("1")) {
            flagB = 3;
        } else if (parts[2].equals("0") && parts[3].equals("0")) {
            flagB = 4;
        }

        // C组：两字符组合
        if (parts[4].equals("1") && parts[5].equals("0")) {
            flagC = 2;
        } else if (parts[4].equals("0") && parts[5].equals("1")) {
            flagC = 1;
        } else if (parts[4].equals("1") && parts[5].equals("1")) {
            flagC = 3;
        } else if (parts[4].equals("0") && parts[5].equals("0")) {
            flagC = 4;
        }

        // 风险标志
        if (parts[6].equals("1")) {
            riskFlag = true;
        }
    }

    /** Sets flag A from its pair code ("01", "10", "11", "00") or the code number itself; anything else keeps it. */
    public void setFlagA(String code) { flagA = pairCode(code, flagA); }

    /**
     * Uses the same pair mapping as setFlagA.
     */
    public void setFlagB(String code) { flagB = pairCode(code, flagB); }

    public void setFlagC(String code) { flagC = pairCode(code, flagC); }

    /**
     * Trims before matching, so " 10 " gives 2. Null or any unlisted text returns the old value.
     */
    private static int pairCode(String code, int old) {
        if (code == null) {
            return old;
        }
        switch (code.trim()) {
        case "01": case "1": return 1;
        case "10": case "2": return 2;
        case "11": case "3": return 3;
        case "00": case "4": return 4;
        default: return old;
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
