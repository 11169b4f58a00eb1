/*
 * Reacts to a tab change in BraceAct's four-tab radio group by restyling the tabs and reloading
 * chart data for the chosen tab. The checked tab's position picks a value from tabValues. The
 * activity's chartType picks which loader receives the stock code and that value: 1 resistance, 2
 * resistance detail, 3 srLine, 4 srLine detail. The four branches are identical apart from the tab
 * and the index.
 */
package com.syteria.activity;

import android.widget.RadioGroup;

import com.syteria.utils.PrefsUtils;

class BraceTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BraceAct object;

    BraceTabCheckedListener(BraceAct braceAct) {
        this.object = braceAct;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked id is compared with the ids of the four tab views; an id that matches none
        // of them changes nothing.
        if (i == object.firstTab.getId()) {
            // The selected tab takes its colour from the stored "colorbar" preference, with "" as
            // the fallback. The other three tabs are reset to the fixed grey #999999 style, so
            // exactly one tab looks selected.
            object.setTabSelected(object.firstTab, "#ffffff", PrefsUtils.getString("colorbar", ""));
            object.setTabNormal(object.secondTab, "#ffffff", "#999999");
            object.setTabNormal(object.thirdTab, "#ffffff", "#999999");
            object.setTabNormal(object.fourthTab, "#ffffff", "#999999");
            // A chartType outside 1 to 4 only restyles the tabs and loads nothing.
            if (object.chartType == 1) {
                // tabValues needs at least four entries, one per tab, or the later branches fail
                // on get. The first tab uses index 0.
                object.loadResistance(object.stockCode, object.tabValues.get(0));
            } else if (object.chartType == 2) {
                object.loadResistanceDetail(object.stockCode, object.tabValues.get(0));
            } else if (object.chartType == 3) {
                object.loadSrLine(object.stockCode, object.tabValues.get(0));
            } else if (object.chartType == 4) {
                object.loadSrLineDetail(object.stockCode, object.tabValues.get(0));
            }
        } else if (i == object.secondTab.getId()) {
            object.setTabSelected(object.secondTab, "#ffffff", PrefsUtils.getString("colorbar", ""));
            object.setTabNormal(object.firstTab, "#ffffff", "#999999");
            object.setTabNormal(object.thirdTab, "#ffffff", "#999999");
            object.setTabNormal(object.fourthTab, "#ffffff", "#999999");
            if (object.chartType == 1) {
                object.loadResistance(object.stockCode, object.tabValues.get(1));
            } else if (object.chartType == 2) {
                object.loadResistanceDetail(object.stockCode, object.tabValues.get(1));
            } else if (object.chartType == 3) {
                object.loadSrLine(object.stockCode, object.tabValues.get(1));
            } else if (object.chartType == 4) {
                object.loadSrLineDetail(object.stockCode, object.tabValues.get(1));
            }
        } else if (i == object.thirdTab.getId()) {
            object.setTabSelected(object.thirdTab, "#ffffff", PrefsUtils.getString("colorbar", ""));
            object.setTabNormal(object.firstTab, "#ffffff", "#999999");
            object.setTabNormal(object.secondTab, "#ffffff", "#999999");
            object.setTabNormal(object.fourthTab, "#ffffff", "#999999");
            if (object.chartType == 1) {
                object.loadResistance(object.stockCode, object.tabValues.get(2));
            } else if (object.chartType == 2) {
                object.loadResistanceDetail(object.stockCode, object.tabValues.get(2));
            } else if (object.chartType == 3) {
                object.loadSrLine(object.stockCode, object.tabValues.get(2));
            } else if (object.chartType == 4) {
                object.loadSrLineDetail(object.stockCode, object.tabValues.get(2));
            }
        } else if (i == object.fourthTab.getId()) {
            object.setTabSelected(object.fourthTab, "#ffffff", PrefsUtils.getString("colorbar", ""));
            object.setTabNormal(object.firstTab, "#ffffff", "#999999");
            object.setTabNormal(object.secondTab, "#ffffff", "#999999");
            object.setTabNormal(object.thirdTab, "#ffffff", "#999999");
            if (object.chartType == 1) {
                object.loadResistance(object.stockCode, object.tabValues.get(3));
            } else if (object.chartType == 2) {
                object.loadResistanceDetail(object.stockCode, object.tabValues.get(3));
            } else if (object.chartType == 3) {
                object.loadSrLine(object.stockCode, object.tabValues.get(3));
            } else if (object.chartType == 4) {
                object.loadSrLineDetail(object.stockCode, object.tabValues.get(3));
            }
        }
    }
}
