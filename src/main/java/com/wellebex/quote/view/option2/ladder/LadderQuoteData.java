/*
 * Holds one ladder snapshot: the ladder rows, the call and put quotes keyed by each row's
 * toString() text, and the underlying's latest price. The package-private constructor starts with
 * empty collections and a zero price. The setters replace whole collections by reference, so the
 * caller and this object share the same lists and maps.
 */
package com.wellebex.quote.view.option2.ladder;

import com.wellebex.quote.view.option2.LadderItem;
import com.wellebex.quote.view.option2.OptionQuote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LadderQuoteData {

    private List<LadderItem> items;

    /**
     * Uses the same toString() key as putMap. The presenter looks up both maps for every row, so
     * each row is expected in both.
     */
    private Map<String, OptionQuote> callMap;

    private Map<String , OptionQuote> putMap;

    private float latestPrice;

    LadderQuoteData() {
        items = new ArrayList<>();
        callMap = new HashMap<>();
        putMap = new HashMap<>();
    }

    public List<LadderItem> getItems() {
        return items;
    }

    public void setItems(List<LadderItem> items) {
        this.items = items;
    }

    public Map<String, OptionQuote> getCallMap() {
        return callMap;
    }

    public void setCallMap(Map<String, OptionQuote> callMap) {
        this.callMap = callMap;
    }

    public Map<String, OptionQuote> getPutMap() {
        return putMap;
    }

    public void setPutMap(Map<String, OptionQuote> putMap) {
        this.putMap = putMap;
    }

    public float getLatestPrice() {
        return latestPrice;
    }

    public void setLatestPrice(float latestPrice) {
        this.latestPrice = latestPrice;
    }

}
