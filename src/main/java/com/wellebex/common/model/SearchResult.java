/*
 * Holds one search hit with its label, sub-label, count and level. Its display text can be
 * replaced by an alias or an override.
 */
package com.wellebex.common.model;

public class SearchResult {
    private String label;
    private String subLabel;
    private int count;
    private int level;
    private String alias;
    private String override;

    public SearchResult(String label, String subLabel, int count, int level) {
        this.label = label;
        this.subLabel = subLabel;
        this.count = count;
        this.level = level;
    }

    public String getLabel() { return label; }
    public int getCount() { return count; }
    public int getLevel() { return level; }

    /**
     * Precedence is override, then alias, then subLabel. For example, alias "A" with no override
     * gives "A", and setting an override of "B" then gives "B".
     */
    public String getDisplayText() {
        if (override != null) return override;
        if (alias != null) return alias;
        return subLabel;
    }

    public void setAlias(String alias) { this.alias = alias; }
    public void setOverride(String override) { this.override = override; }
    public String getOverride() { return override; }

    /**
     * Returns the display text rather than the label, so anything that prints this object shows
     * the same text as getDisplayText.
     */
    @Override
    public String toString() {
        return getDisplayText();
    }
}
