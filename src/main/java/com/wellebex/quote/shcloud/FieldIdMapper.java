/*
 * Maps numeric field ids onto a second set of ids. Several inputs often share one target, such as
 * a large negative id, a small id and a five-digit id. mapIds applies mapId to each element, and
 * nameOf and extraNameOf are separate string lookups.
 */
package com.wellebex.quote.shcloud;

public class FieldIdMapper {

    /**
     * Unlisted ids map to 0, and no listed id yields 0, so a 0 result always means an unknown id.
     * -1 maps to itself. For example, 0x4D (77) and -32801 both give 68, 10057 gives 12, and
     * -32800 gives -5, the only negative result besides -1.
     */
    public static int mapId(int fieldId) {
        int mapped;
        switch (fieldId) {
            case -32801:
            case 0x4D:
                mapped = 68;
                break;
            case -32800:
                mapped = -5;
                break;
            case -32799:
                mapped = 3;
                break;
            case -32798:
                mapped = 36;
                break;
            case -32797:
                mapped = 35;
                break;
            case -32796:
                mapped = 34;
                break;
            case -32795:
                mapped = 33;
                break;
            case -32793:
            case 0x28:
                mapped = 55;
                break;
            case -32792:
                mapped = 14;
                break;
            case -32790:
            case 0x29:
                mapped = 28;
                break;
            case -32789:
                mapped = 32;
                break;
            case -32788:
            case 0x8:
                mapped = 31;
                break;
            case -32783:
                mapped = 54;
                break;
            case -32782:
                mapped = 53;
                break;
            case -32781:
            case 10122:
                mapped = 15;
                break;
            case -32780:
                mapped = 25;
                break;
            case -32779:
                mapped = 24;
                break;
            case -32778:
            case 10060:
                mapped = 21;
                break;
            case -32774:
                mapped = 10;
                break;
            case -32773:
            case 0x30:
            case 10054:
                mapped = 9;
                break;
            case -32772:
            case 0x2F:
            case 10053:
                mapped = 8;
                break;
            case -32770:
            case 0x33:
            case 10067:
                mapped = 20;
                break;
            case -32769:
            case 0x32:
            case 10051:
                mapped = 13;
                break;
            case -9:
                mapped = 29;
                break;
            case -1:
                mapped = -1;
                break;
            case 1:
                mapped = 2;
                break;
            case 2:
            case 10059:
                mapped = 11;
                break;
            case 4:
                mapped = 16;
                break;
            case 5:
                mapped = 17;
                break;
            case 49:
            case 10049:
                mapped = 7;
                break;
            case 10050:
                mapped = 19;
                break;
            case 10057:
                mapped = 12;
                break;
            case 10070:
                mapped = 37;
                break;
            default:
                mapped = 0;
                break;
        }
        return mapped;
    }

    /**
     * Null gives null. Otherwise the result is a new array of the same length, e.g. {8, 999}
     * becomes {31, 0}.
     */
    public static int[] mapIds(int[] fields) {
        if (fields == null) {
            return null;
        }

        int size = fields.length;
        int[] mapped = new int[size];
        for (int i = 0; i < size; i++) {
            mapped[i] = mapId(fields[i]);
        }
        return mapped;
    }

    /**
     * Only 10058 yields "code". 10057 and every other id yield "chg_rate", so the 10057 case gives
     * the same result as the default.
     */
    public static String nameOf(int fieldId){
        String name;
        switch (fieldId){
            case 10058:
                name = "code";
                break;
            case 10057:
                name = "chg_rate";
                break;
            default:
                name = "chg_rate";
                break;
        }
        return name;
    }

    /**
     * Returns "qzf" for 10057 and null for any other id, so callers must check for null.
     */
    public static String extraNameOf(int fieldId){
        switch (fieldId){
            case 10057:
                return "qzf";
        }
        return null;
    }
}
