/*
 * Builds, for a given indicator type, two index-aligned lists: the string keys naming each line of
 * that indicator and one value entry per line. The static of method walks an if-else chain on
 * indicatorType and returns a new set from the first branch that matches, or null when none does.
 * In every branch the two lists end up the same length, from zero to three entries. The getters
 * hand out the lists themselves, so a caller that sets entries changes the set. The private
 * constructor makes of the only way to build one.
 */
package com.wellebex.quote.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标线
 * <p>根据指标名获得指标线的名称与取值<p/>
 */

public class IndicatorLineSet {

    /**
     * Keeps the short name passed to of as given; it is separate from the line lists.
     */
    private String indicatorName;

    /**
     * Private, so every instance comes from of; the lists are stored without copying.
     */
    private IndicatorLineSet(String _indicatorName,
                             List<String> _lineNames, List<String> _lineValues) {
        this.indicatorName = _indicatorName;
        this.lineNames = _lineNames;
        this.lineValues = _lineValues;
    }

    /**
     * Line name keys, one per line; index i here pairs with index i in lineValues.
     */
    private List<String> lineNames;
    /**
     * Same length as lineNames in every branch of of.
     */
    private List<String> lineValues;

    /**
     * Returns the stored list itself, so a caller that edits it edits this set.
     */
    public List<String> getLineNames() {
        return lineNames;
    }

    public List<String> getLineValues() {
        return lineValues;
    }

    /**
     * indicatorType must not be null, since equals is called on it, while indicatorShortName is
     * stored as given. Each call builds new lists, so sets returned by separate calls never share
     * state.
     */
    public static IndicatorLineSet of(String indicatorType, String indicatorShortName) {

        // Stays null when no branch matches, and that null is what the caller gets back.
        IndicatorLineSet retObj = null;

        // Tests run from top to bottom and the first equal one wins, so the order of the chain
        // decides which lists a type gets.
        if (indicatorType.equals("")) {
            List<String> indcatorLineNames = new ArrayList<String>(3);
            indcatorLineNames.add("kline_set_ma1");
            indcatorLineNames.add("kline_set_ma2");
            indcatorLineNames.add("kline_set_ma3");

            List<String> indicatorLineValues = new ArrayList<String>(3);
            indicatorLineValues.add("");
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);

        } else if (indicatorType.equals("")) {
            // This branch builds two empty lists, so its set has no lines; the capacity argument
            // adds no entries.
            List<String> indcatorLineNames = new ArrayList<String>(3);

            List<String> indicatorLineValues = new ArrayList<String>(3);

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("MACD")) {
            // For "MACD" the set has three name keys and three value entries, each name at the
            // same index as its value.
            List<String> indcatorLineNames = new ArrayList<String>(3);
            indcatorLineNames.add("kline_index_macd1");
            indcatorLineNames.add("kline_index_macd2");
            indcatorLineNames.add("kline_index_macd3");

            List<String> indicatorLineValues = new ArrayList<String>(3);
            indicatorLineValues.add("");
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {

            List<String> indcatorLineNames = new ArrayList<String>(3);
            indcatorLineNames.add("kline_index_rsi1");
            indcatorLineNames.add("kline_index_rsi2");
            indcatorLineNames.add("kline_index_rsi3");

            List<String> indicatorLineValues = new ArrayList<String>(3);
            indicatorLineValues.add("");
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {

            List<String> indcatorLineNames = new ArrayList<String>(2);
            indcatorLineNames.add("kline_index_wr1");
            indcatorLineNames.add("kline_index_wr2");

            List<String> indicatorLineValues = new ArrayList<String>(2);
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            List<String> indcatorLineNames = new ArrayList<String>(3);
            indcatorLineNames.add("kline_index_kdj1");
            indcatorLineNames.add("kline_index_kdj2");
            indcatorLineNames.add("kline_index_kdj3");

            List<String> indicatorLineValues = new ArrayList<String>(3);
            indicatorLineValues.add("");
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            List<String> indcatorLineNames = new ArrayList<String>(2);
            indcatorLineNames.add("kline_index_psy1");
            indcatorLineNames.add("kline_index_psy2");

            List<String> indicatorLineValues = new ArrayList<String>(2);
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("BIAS")) {
            // Same shape as the MACD branch: three bias keys numbered 1 to 3, each paired with one
            // value entry.
            List<String> indcatorLineNames = new ArrayList<String>(3);
            indcatorLineNames.add("kline_index_bias1");
            indcatorLineNames.add("kline_index_bias2");
            indcatorLineNames.add("kline_index_bias3");

            List<String> indicatorLineValues = new ArrayList<String>(3);
            indicatorLineValues.add("");
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("BOLL")) {
            // Only two lines, so a caller reading index 2 from either list of this set gets an
            // IndexOutOfBoundsException.
            List<String> indcatorLineNames = new ArrayList<String>(2);
            indcatorLineNames.add("kline_index_boll1");
            indcatorLineNames.add("kline_index_boll2");

            List<String> indicatorLineValues = new ArrayList<String>(2);
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            // The capacity given is 2, but three entries are added; ArrayList grows as needed, so
            // both lists end with size 3.
            List<String> indcatorLineNames = new ArrayList<String>(2);
            indcatorLineNames.add("kline_index_dma1");
            indcatorLineNames.add("kline_index_dma2");
            indcatorLineNames.add("kline_index_dma3");

            List<String> indicatorLineValues = new ArrayList<String>(2);
            indicatorLineValues.add("");
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            // Single-line set: both lists have size 1.
            List<String> indcatorLineNames = new ArrayList<String>(1);
            indcatorLineNames.add("kline_index_vr1");

            List<String> indicatorLineValues = new ArrayList<String>(1);
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            // Capacity 3 with two entries added, so this set has two lines; list size, not
            // capacity, decides the count.
            List<String> indcatorLineNames = new ArrayList<String>(3);
            indcatorLineNames.add("kline_index_volhs1");
            indcatorLineNames.add("kline_index_volhs2");

            List<String> indicatorLineValues = new ArrayList<String>(3);
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);

        } else if (indicatorType.equals("")) {
            List<String> indcatorLineNames = new ArrayList<String>(2);
            indcatorLineNames.add("kline_index_dmi1");
            indcatorLineNames.add("kline_index_dmi2");


            List<String> indicatorLineValues = new ArrayList<String>(2);
            indicatorLineValues.add("");
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            List<String> indcatorLineNames = new ArrayList<String>(1);
            indcatorLineNames.add("kline_index_cci1");

            List<String> indicatorLineValues = new ArrayList<String>(1);
            indicatorLineValues.add("");

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            // Empty lists again: size 0 despite the capacity of 3.
            List<String> indcatorLineNames = new ArrayList<String>(3);

            List<String> indicatorLineValues = new ArrayList<String>(3);

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            List<String> indcatorLineNames = new ArrayList<String>(1);

            List<String> indicatorLineValues = new ArrayList<String>(1);

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        } else if (indicatorType.equals("")) {
            List<String> indcatorLineNames = new ArrayList<String>(1);

            List<String> indicatorLineValues = new ArrayList<String>(1);

            retObj = new IndicatorLineSet(indicatorShortName, indcatorLineNames, indicatorLineValues);
        }

        // Returns either a fresh set or null, so callers must check for null before calling the
        // getters.
        return retObj;
    }
}
