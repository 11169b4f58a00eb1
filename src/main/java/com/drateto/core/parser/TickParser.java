/*
 * Decodes a market tick from a field map keyed by decimal position strings ("0" to "38"), running
 * Base93 decoding on positions flagged in ENCODED_FLAGS. The decoded values then fill the name,
 * market, last and previous close prices, change percent, volume and time of the TickData passed
 * in. parseTick delegates to fillTick and returns the same mutated object, so the caller must
 * supply a non-null TickData.
 */
package com.drateto.core.parser;

import com.drateto.core.disklrucache.L;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.HashMap;

public class TickParser {
    /**
     * 编码字段标记表.
     */
    public static boolean[] ENCODED_FLAGS = new boolean[]{
            false, false, false, true,
            false, false, false, true,
            true, true, true, true,
            true, true, true, false,
            true, true, true, true,
            true, false, true, true,
            true, true, true, true,
            false, true, true, true,
            true, true, true, true,
            true, false, false, true,
    };

    /**
     * The private members can be read only from code inside TickParser. fields holds the raw
     * values keyed by position, and only the code member is public.
     */
    public static class TickData {
        public String code;

        private String name;
        private String market;
        private String lastPrice;
        private String preClosePrice;
        private float changePercent;
        private String volume;
        private String time;

        public HashMap<String, String> fields;
    }

    public static TickData parseTick(String code, TickData data) {
        return fillTick(code, data);
    }

    private static TickData fillTick(String code, TickData data) {
        data.code = code;

        // With a null or empty field map only code is set, and every other member keeps its prior
        // value.
        if (data.fields == null || data.fields.size() <= 0) {
            return data;
        }

        try {
            String[] strArray = new String[39];

            // Keys are built from the position, so field 7 is looked up as "7". Missing positions
            // stay null, and only present, flagged values are decoded.
            for (int i = 0; i < strArray.length; i++) {
                strArray[i] = data.fields.get(i + "");

                if (strArray[i] == null || !ENCODED_FLAGS[i]) {
                    continue;
                }

                strArray[i] = Base93.getDecodeNumber(strArray[i]);
            }

            // 名称
            if (strArray[2] != null) {
                data.name = strArray[2];
            }
            // 市场
            if (strArray[3] != null) {
                data.market = strArray[3];
            }
            // 最新
            if (strArray[7] != null) {
                if (strArray[11] != null) {
                    data.lastPrice = strArray[7];
                    data.preClosePrice = strArray[11];

                    final float lastPrice = FormatUtility.formatStringToFloat(data.lastPrice);
                    final float preClosePrice = FormatUtility.formatStringToFloat(data.preClosePrice);

                    // The change percent is computed only when both prices are present and the
                    // previous close parses to nonzero. For example, last 10.5 over previous close
                    // 10 gives (0.5 / 10) × 100 = 5.0. Otherwise changePercent keeps its earlier
                    // value.
                    if (preClosePrice != 0) {
                        final float changePercent = lastPrice - preClosePrice;
                        data.changePercent = changePercent / preClosePrice * 100;
                    }
                }
            }
            // 成交量
            if (strArray[13] != null) {
                data.volume = strArray[13];
            }
            // 时间
            if (strArray[14] != null) {
                data.time = strArray[14];
            }
        } catch (NumberFormatException ex) {
            L.e("TCPLog", "Could not parse " + ex);
        } catch (Exception ex) {
            L.e("TCPLog", "Could not l1TickParser " + ex);
        }

        return data;
    }
}
