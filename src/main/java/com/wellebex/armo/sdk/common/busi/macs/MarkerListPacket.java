/*
 * Queries the code-table markers under function 654. Building it from a reply walks every row and
 * publishes a name-keyed map of ResultHolder entries through a static field shared by all
 * instances. The no-argument constructor builds the outgoing request and leaves that map
 * untouched, so getMarkers returns null until a reply has been parsed.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.macs.model.ResultHolder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一点通码表标志信息查询
 *
 * @programName: MarkerListPacket
 * @functionId: 654
 * <p>
 * {@literal
 码表标志	marker	LONG
  码表标志名称	marker_name	STRING
  码表包含代码数量	code_num	INT
  码表包含市场列表，用英文逗号隔开	markets	STRING
}
 *
 **/
public class MarkerListPacket extends MacsPacket {

    private static Map<String, ResultHolder> markers;

    public static Map<String, ResultHolder> getMarkers() {
        return markers;
    }

    /**
     * 码表标志
     *
     * @return
     */
    public long getMarker() {
        if (dataset != null) {
            return dataset.getLong("marker");
        }
        return 0;
    }

    /**
     * 码表标志名称  GB2312
     *
     * @return
     */
    public String getMarkerName() {
        if (dataset != null) {
            return dataset.getString("marker_name");
        }
        return "";
    }

    /**
     * 码表包含代码数量
     *
     * @return
     */
    public int getCodeNum() {
        if (dataset != null) {
            return dataset.getInt("code_num");
        }
        return 0;
    }

    /**
     * 码表包含市场列表，用英文逗号隔开
     *
     * @return
     */
    public List<Short> getMarkets() {
        String marketNumbers = null;
        if (dataset != null) {
            marketNumbers = dataset.getString("markets");
        }
        // A null or empty markets value yields null rather than an empty list. Otherwise "1,2"
        // becomes [1, 2], and any piece that is not a plain short, such as " 2" or "40000", throws
        // NumberFormatException.
        if (marketNumbers != null && marketNumbers.length() > 0) {
            String[] marketNumberArray = marketNumbers.split(",");
            List<Short> marketNumberList = new ArrayList<Short>();
            for (String marketNumber : marketNumberArray) {
                marketNumberList.add(Short.parseShort(marketNumber));
            }
            return marketNumberList;
        }
        return null;
    }

    public MarkerListPacket(byte[] buf) {
        super(buf);
        setFunctionId(654);
        beforeFirst();

        Map<String, ResultHolder> tmpMarkers = new LinkedHashMap<String, ResultHolder>();

        while (moveNext()) {
            // ResultHolder fields are reused here: total holds the marker, message the name,
            // status the code count and codes the market list. A repeated name overwrites the
            // earlier entry but keeps its first position in the LinkedHashMap.
            ResultHolder markerRh = new ResultHolder();
            String marketName = getMarkerName();
            markerRh.setTotal(getMarker());
            markerRh.setMessage(marketName);
            markerRh.setStatus(getCodeNum());
            markerRh.setCodes(getMarkets());
            tmpMarkers.put(marketName, markerRh);
        }

        // The map is swapped in only after the loop completes, so an exception while parsing
        // leaves the previous map in place.
        markers = tmpMarkers;
    }

    public MarkerListPacket() {
        super(654);
    }
}
