/*
 * Holds a list of HistogramEntry items, stored and returned by reference, and null until setItems
 * is called.
 */
package com.wellebex.quote.model;

import com.wellebex.widget.histogramview.HistogramEntry;

import java.util.List;

/**
 * 柱状图数据
 */

public class HistogramData {

    private List<HistogramEntry> items;

    public List<HistogramEntry> getItems() {
        return items;
    }

    public void setItems(List<HistogramEntry> items) {
        this.items = items;
    }
}
