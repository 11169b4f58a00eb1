/*
 * Looks up a ResultHolder by title in the marker map held by MarkerListPacket, returning null when
 * the map is absent or has no entry for that title.
 */
package com.wellebex.quote.market.sublist.model;

import com.wellebex.armo.sdk.common.busi.macs.MarkerListPacket;
import com.wellebex.armo.sdk.common.busi.macs.model.ResultHolder;

import java.util.Map;

/**
 * Title:Read config from the marker list packet
 */
public class MarketConfigLookup {

    public static ResultHolder findMarketConfig(String title) {
        Map<String, ResultHolder> markers = MarkerListPacket.getMarkers();
        if (markers != null) {
            return markers.get(title);
        }
        return null;
    }
}
