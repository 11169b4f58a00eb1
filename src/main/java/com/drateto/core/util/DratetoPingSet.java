/*
 * Collects market/address-array pairs in the order they are added, for iteration, and also indexes
 * them by market. A market added twice appears twice in iteration and in size, while the map keeps
 * only the last array.
 */
package com.drateto.core.util;

import com.drateto.core.bean.SiteFilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** The sites to test, one per market. */
public class DratetoPingSet implements Iterable<SiteFilterBean> {
    private final List<SiteFilterBean> sites = new ArrayList<>();
    private final HashMap<String, String[]> marketMap = new HashMap<>();

    public void add(String market, String[] ips) {
        sites.add(new SiteFilterBean(market, ips));
        marketMap.put(market, ips);
    }

    public int size() {
        return sites.size();
    }

    public boolean isEmpty() {
        return sites.isEmpty();
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String[]> getMarketMap() {
        return marketMap;
    }

    @Override
    public Iterator<SiteFilterBean> iterator() {
        return sites.iterator();
    }
}
