/*
 * Groups option quote items by expiry key into call and put lists, each kept in ascending
 * exercise-price order. addItem creates both maps on first use and both lists for a new expiry,
 * files the item by its C or P flag, then re-sorts both lists. getKeys lists the expiries in the
 * TreeMap's ascending string order, and getCallItems and getPutItems return the list for one
 * expiry.
 */
package com.wellebex.winner.trade.model;

import com.wellebex.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class ReportGroups {
    /**
     * Keyed by the expiry string; the TreeMap's natural String order is the order getKeys returns.
     * Both maps stay null until the first addItem.
     */
    private TreeMap<String, List<TReportItem>> callReports;
    private TreeMap<String, List<TReportItem>> putReports;

    public void addItem(String expireTime, String exePrice, String flag, String name, String code, int codeType) {
        if (callReports == null) {
            callReports = new TreeMap<String, List<TReportItem>>();
        }
        if (putReports == null) {
            putReports = new TreeMap<String, List<TReportItem>>();
        }

        // Both lists are created for every expiry whatever the flag, so a put-only expiry still
        // has an empty call list and still appears in getKeys.
        List<TReportItem> callItems = callReports.get(expireTime);
        List<TReportItem> putItems = putReports.get(expireTime);
        if (callItems == null) {
            callItems = new ArrayList<TReportItem>();
            callReports.put(expireTime, callItems);
        }
        if (putItems == null) {
            putItems = new ArrayList<TReportItem>();
            putReports.put(expireTime, putItems);
        }


        // An item whose flag is neither "C" nor "P" is not stored, though its expiry key has
        // already been added to both maps.
        if ("C".equals(flag)){
            TReportItem TReportItem = new TReportItem();
            TReportItem.setName(name);
            TReportItem.setExePrice(exePrice);
            TReportItem.setCode(code);
            TReportItem.setCodeType(codeType);
            callItems.add(TReportItem);
            // A non-blank name containing "A" gets "A" appended to the exercise-price label, e.g.
            // exePrice "2.5" becomes "2.5A"; otherwise the label is the plain price.
            if(!CommonUtils.isBlank(name) && name.contains("A")){
                TReportItem.setExePriceFlag(exePrice + "A");
            }else{
                TReportItem.setExePriceFlag(exePrice);
            }
        }else if("P".equals(flag)){
            TReportItem TReportItem = new TReportItem();
            TReportItem.setName(name);
            TReportItem.setExePrice(exePrice);
            TReportItem.setCode(code);
            TReportItem.setCodeType(codeType);
            putItems.add(TReportItem);
            if(!CommonUtils.isBlank(name) && name.contains("A")){
                TReportItem.setExePriceFlag(exePrice + "A");
            }else{
                TReportItem.setExePriceFlag(exePrice);
            }
        }

        //排序，默认从小到大
        for(int i = callItems.size(); i > 0; i--){
            // Bubble sort on CommonUtils.parseScaledFloat of exePrice; only strictly greater
            // neighbours swap, so equal prices keep their insertion order. Both whole lists are
            // sorted again on every addItem.
            for(int j = 0; j < i - 1; j++){
                TReportItem r1 = callItems.get(j);
                TReportItem r2 = callItems.get(j + 1);
                if(CommonUtils.parseScaledFloat(r1.getExePrice()) > CommonUtils.parseScaledFloat(r2.getExePrice())){
                    Collections.swap(callItems, j, j + 1);
                }
            }
        }
        //排序，默认从小到大
        for(int i = putItems.size(); i > 0; i--){
            for(int j = 0; j < i - 1; j++){
                TReportItem r1 = putItems.get(j);
                TReportItem r2 = putItems.get(j + 1);
                if(CommonUtils.parseScaledFloat(r1.getExePrice()) > CommonUtils.parseScaledFloat(r2.getExePrice())){
                    Collections.swap(putItems, j, j + 1);
                }
            }
        }

    }

    /**
     * Returns null, not an empty array, before any addItem.
     */
    public String[] getKeys(){
        if(callReports == null){
            return null;
        }
        return callReports.keySet().toArray(new String[0]);
    }

    /**
     * Before any addItem the map is still null and this throws NullPointerException; an unknown
     * expiry returns null.
     */
    public List<TReportItem> getCallItems(String expireDate){
        return callReports.get(expireDate);
    }

    public List<TReportItem> getPutItems(String expireDate){
        return putReports.get(expireDate);
    }
}
