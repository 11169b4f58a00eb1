/*
 * Translates instrument codes in both directions using rules read from a JSON object: an
 * exact-match table ("whole") and a prefix table ("part"). The constructor fills parallel from/to
 * lists. mapCode applies from→to and unmapCode applies to→from; each tries an exact match first,
 * then the first matching prefix, and otherwise returns the code unchanged. A list stays null when
 * its JSON array is absent or the object is null, and both methods then skip that table.
 */
package com.wellebex.quote.shcloud.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语法：
 *
 * "code": {
 *      // 整体替换，需要一个数组：
 *      "whole": [ { "from": "xxx", "to": "yyy" }, ... ]
 *      // 用前缀匹配来替换：
 *      "part": [ { "from": "aaa", "to": "bbb" } ]
 * }
 */
public class CodeMapping {

    /**
     * Each from list is index-aligned with its to list. Pairs are added or dropped together, so
     * each pair of lists always has equal length.
     */
    private List<String> wholeFrom;
    private List<String> wholeTo;
    private List<String> partFrom;
    private List<String> partTo;

    public CodeMapping(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONArray wholes = object.optJSONArray("whole");
        if (wholes != null) {
            int length = wholes.length();
            wholeFrom = new ArrayList<>(length);
            wholeTo = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject json = wholes.optJSONObject(i);
                String from = json.optString("from");
                String to = json.optString("to");
                // A pair whose from or to is empty is skipped entirely, which keeps the indexes of
                // the two lists aligned.
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                    wholeFrom.add(from);
                    wholeTo.add(to);
                }
            }
        }

        JSONArray parts = object.optJSONArray("part");
        if (parts != null) {
            int length = parts.length();
            partFrom = new ArrayList<>(length);
            partTo = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject json = parts.optJSONObject(i);
                String from = json.optString("from");
                String to = json.optString("to");
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                    partFrom.add(from);
                    partTo.add(to);
                }
            }
        }
    }

    public String mapCode(String code) {
        if (wholeFrom != null) {
            // indexOf returns the first match, so if the same from appears twice, the earlier pair
            // wins.
            int index = wholeFrom.indexOf(code);
            if (index != -1) {
                return wholeTo.get(index);
            }
        }

        if (partFrom != null) {
            for (int i = 0; i < partFrom.size(); i++) {
                String key = partFrom.get(i);
                // Rules are tried in list order, and the first prefix that matches wins.
                if (code.startsWith(key)) {
                    char[] value = code.toCharArray();
                    char[] newKey = partTo.get(i).toCharArray();
                    // Overwrites the leading characters in place, so the result keeps the code's
                    // length. For example, code "000300" with from "000" and to "399" gives
                    // "399300". A to longer than the code is cut to the code's length. A to
                    // shorter than from replaces only its own length: from "0000" and to "39" turn
                    // "000012" into "390012".
                    System.arraycopy(newKey, 0, value, 0, Math.min(newKey.length, value.length));

                    return new String(value);
                }
            }
        }

        return code;
    }

    public String unmapCode(String code) {
        if (wholeTo != null) {
            // This is the reverse lookup. If several from values share one to, the from of the
            // earliest pair is returned.
            int index = wholeTo.indexOf(code);
            if (index != -1) {
                return wholeFrom.get(index);
            }
        }

        if (partTo != null) {
            for (int i = 0; i < partTo.size(); i++) {
                String key = partTo.get(i);
                // Mirrors mapCode with the two lists swapped; the first matching to prefix is
                // overwritten by its from value.
                if (code.startsWith(key)) {
                    char[] value = code.toCharArray();
                    char[] newKey = partFrom.get(i).toCharArray();
                    System.arraycopy(newKey, 0, value, 0, Math.min(newKey.length, value.length));

                    return new String(value);
                }
            }
        }

        return code;
    }
}
