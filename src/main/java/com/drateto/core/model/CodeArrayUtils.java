/*
 * Turns a requested list of integer codes into an expanded, duplicate-free set and builds a string
 * key from it and a second "full" list. expandCodes always puts 1, 5 and 6 first and replaces
 * certain codes with fixed pairs. resolveCodes decides when to expand, and toKeyString joins the
 * resolved and distinct full codes as "codes|full". A null array, or a single -1, is treated as
 * "all codes" and rendered as "-1".
 */
package com.drateto.core.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class CodeArrayUtils {

    /**
     * Works with the LinkedHashSet from expandCodes as well, which keeps insertion order.
     */
    public static void addAll(HashSet<Integer> set, int[] array) {
        for (int v : array) set.add(v);
    }

    /**
     * Returns null for null or empty input, and returns a lone -1 unchanged, as the same array.
     * Otherwise the set starts with 1, 5, 6; mapped codes add their pair and any other code adds
     * itself, and duplicates are dropped in first-seen order. For example, {19, 5, 30} gives
     * 1,5,6, then 7,11, then 5 is skipped, then 7 is skipped and 28 is added, producing
     * {1,5,6,7,11,28}.
     */
    public static int[] expandCodes(int[] codes) {
        if (codes == null || codes.length == 0) return null;
        if(codes.length == 1 && "-1".equals(codes[0]+""))
            return codes;
        LinkedHashSet<Integer> codeSet = new LinkedHashSet<Integer>();
        codeSet.add(1);

        codeSet.add(5);
        codeSet.add(6);
        for (int i = 0; i < codes.length; ++i) {
            int[] tmpExpandCodes = null;
            switch (codes[i]) {
                case -5:
                    tmpExpandCodes = new int[]{17, 38};
                    break;
                case -42:
                    tmpExpandCodes = new int[]{7, 42};
                    break;
                case -3:
                case 19:
                    tmpExpandCodes = new int[]{7, 11};
                    break;
                case -1001:
                    tmpExpandCodes = new int[]{7, 11};
                    break;
                case 30:
                    tmpExpandCodes = new int[]{7, 28};
                    break;
                case 26:
                    tmpExpandCodes = new int[]{7, 31};
                    break;
                case 27:
                    tmpExpandCodes = new int[]{7, 32};
                    break;
            }
            if (tmpExpandCodes != null) addAll(codeSet, tmpExpandCodes);
            else codeSet.add(codes[i]);
        }
        int[] expandedCodes = new int[codeSet.size()];
        int idx = 0;
        Iterator<Integer> it = codeSet.iterator();
        while (it.hasNext()){
            expandedCodes[idx++] = it.next();
        }
        return expandedCodes;
    }

    /**
     * With no requested codes, expands {1} to {1,5,6} only when fullCodes is non-empty; otherwise
     * it returns the input, null or the empty array, unchanged.
     */
    public static int[] resolveCodes(int[] originCodes, int[] fullCodes) {
        int[] codes = originCodes;
        if (codes == null || codes.length == 0) {
            if (fullCodes != null && fullCodes.length > 0) codes = expandCodes(new int[]{1});
        } else if (codes != null && codes.length > 0) {
            codes = expandCodes(codes);
        }
        return codes;
    }

    /**
     * For example, null origin codes and full {3,3,4} give "1,5,6|" followed by 3 and 4 in HashSet
     * order. Null is returned only when both parts are empty, such as when both inputs are null.
     */
    public static String toKeyString(int[] originCodes, int[] fullCodes) {
        int[] codes = resolveCodes(originCodes, fullCodes);
        String codeStr = "";
        if (codes != null) {
            codeStr = joinCodes(codes);
        }
        String fullStr = "";
        if (fullCodes != null) {
            fullStr = joinDistinctCodes(fullCodes);
        }
        if (codeStr.equals("") && fullStr.equals("")) return null;
        return codeStr + "|" + fullStr;
    }

    public static boolean isAllCodes(int[] codes) {
        return ( codes == null || (codes.length == 1 && "-1".equals(codes[0]+"")));
    }

    /**
     * A null array gives "-1", because isAllCodes treats null as all codes.
     */
    public static String joinCodes(int[] codes) {
        if (isAllCodes(codes)) return "-1";
        String toStr = "";
        for (int i = 0; i < codes.length; ++i) {
            if (i != 0) toStr += ",";
            toStr += codes[i];
        }
        return toStr;
    }

    /**
     * Uses a HashSet, so the output order follows set iteration order, not input order; null or
     * empty input is returned as is.
     */
    public static int[] distinct(int[] fullCodes){
        if(fullCodes == null || fullCodes.length == 0)
            return fullCodes;
        HashSet<Integer> fullSet = new HashSet<Integer>();
        for (int i = 0; i < fullCodes.length; ++i) {
            fullSet.add(fullCodes[i]);
        }
        int[] newFullCodes = new int[fullSet.size()];
        Iterator<Integer> fullit = fullSet.iterator();
        int idx = 0;
        while (fullit.hasNext()){
            newFullCodes[idx++] = fullit.next();
        }
        return newFullCodes;
    }

    private static String joinDistinctCodes(int[] fullCodes) {
        if (isAllCodes(fullCodes)) return "-1";
        String toStr = "";
        int[] distinctedFullCodes = distinct(fullCodes);
        for (int i = 0; i < distinctedFullCodes.length; ++i) {
            if (i != 0) toStr += ",";
            toStr += distinctedFullCodes[i];
        }
        return toStr;
    }
}
