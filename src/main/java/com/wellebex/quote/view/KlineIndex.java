/*
 * Lists K-line indicator types, each pairing a display name with an integer code, and looks them
 * up by either key with a linear scan of values() that returns the first match or null.
 */
package com.wellebex.quote.view;

/**
 * k线指标类型
 */
public enum KlineIndex {
    /**
     * Codes are all distinct, so declaration order does not change which constant a code lookup
     * returns.
     */
    eVolume("成交量", -1),
    eAMAWAVE("神奇电波", 14),
    eMACD("MACD", 0),
    eRSI("RSI", 1),
    eWR("WR", 2),
    eKDJ("KDJ", 3),
    ePSY("PSY", 4),
    eBIAS("BIAS", 5),
    eBOLL("BOLL", 6),
    eDMA("DMA", 7),
    eASI("ASI", 8),
    eVR("VR", 9),
    eOBV("OBV", 10),
    eDMI("DMI", 11),
    eVOLHS("VOL", 12),
    eCCI("CCI", 13);

    private String name;
    private int value;

    KlineIndex(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Exact, case-sensitive name match; an unknown name yields null, so callers must check.
     */
    public static KlineIndex getKlinIndex(String name) {
        for (KlineIndex index : KlineIndex.values()) {
            if (index.getName().equals(name)) {
                return index;
            }
        }
        return null;
    }

    public static KlineIndex getKlinIndex(int value) {
        for (KlineIndex index : KlineIndex.values()) {
            if (index.getValue() == value) {
                return index;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * setName and setValue change the shared constant, altering every later lookup in the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Same as getKlinIndex(value).getName(), but returns null instead of throwing when no code
     * matches.
     */
    public static String getName(int value) {
        for (KlineIndex index : KlineIndex.values()) {
            if (index.getValue() == value) {
                return index.getName();
            }
        }
        return null;
    }
}
