/*
 * Converts between a market's numeric code type and its textual type code and sub type. It uses
 * three tables from a JSON object: "bourse" entries, "type" entries and "block" entries that name
 * block codes. Both fill methods scan the type table first and fall back to the bourse table. The
 * first matching entry wins, and the QuoteMarket is changed in place and returned. blockNameOf
 * looks up a name by block code, returning null when nothing matches.
 */
package com.wellebex.quote.shcloud.config;

import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ParseUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketTranslator {

    private TypeEntry[] bourses;
    private TypeEntry[] types;
    private BlockEntry[] blocks;

    public MarketTranslator(JSONObject object) {
        if (object == null) {
            return;
        }

        // When object is non-null, all three arrays must be present, because their lengths are
        // read directly.
        JSONArray bourses = object.optJSONArray("bourse");
        this.bourses = new TypeEntry[bourses.length()];
        for (int i = 0; i < this.bourses.length; i++) {
            this.bourses[i] = new TypeEntry(bourses.optJSONArray(i));
        }

        JSONArray types = object.optJSONArray("type");
        this.types = new TypeEntry[types.length()];
        for (int i = 0; i < this.types.length; i++) {
            this.types[i] = new TypeEntry(types.optJSONArray(i));
        }

        JSONArray blocks = object.optJSONArray("block");
        this.blocks = new BlockEntry[blocks.length()];
        for (int i = 0; i < this.blocks.length; i++) {
            this.blocks[i] = new BlockEntry(blocks.optJSONArray(i));
        }
    }


    /**
     * 根据exchange的codeType字段，填入exchange的typeCode和subType字段
     */
    public QuoteMarket fillTypeFromCode(QuoteMarket exchange) {
        if (types != null) {
            for (TypeEntry type : types) {
                // Prefers an exact code type match, which sets both type code and sub type.
                if (type.codeType == exchange.getCodeType()) {
                    exchange.setTypeCode(type.typeCode);
                    exchange.setSubType(type.subType);
                    return exchange;
                }
            }
        }

        if (bourses != null) {
            for (TypeEntry bourse : bourses) {
                // The bourse fallback compares only the high byte. For example, 0x1101 & 0xFF00 =
                // 0x1100, so every code type in that range takes the bourse's type code. The sub
                // type is left unchanged.
                if (bourse.codeType == (exchange.getCodeType() & 0xFF00)) {
                    exchange.setTypeCode(bourse.typeCode);
                    return exchange;
                }
            }
        }

        return exchange;
    }

    /**
     * 根据exchange的subType和typeCode值，填入codeType字段，不改变前两字段的值
     */
    public QuoteMarket fillCodeTypeFromType(QuoteMarket exchange) {
        if (types != null) {
            for (TypeEntry type : types) {
                // Sub types compare case-insensitively. A null entry sub type matches only a null
                // exchange sub type, which is the case for entries without a third element.
                if (type.typeCode.equalsIgnoreCase(exchange.getTypeCode()) && (type.subType == null ? exchange.getSubType() == null : type.subType.equalsIgnoreCase(exchange.getSubType()))) {
                    exchange.setCodeType(type.codeType);
                    return exchange;
                }
            }
        }

        if (bourses != null) {
            for (TypeEntry bourse : bourses) {
                // The fallback matches on type code alone and ignores the sub type.
                if (bourse.typeCode.equalsIgnoreCase(exchange.getTypeCode())) {
                    exchange.setCodeType(bourse.codeType);
                    return exchange;
                }
            }
        }

        return exchange;
    }

    public String blockNameOf(int code) {
        if (blocks == null) {
            return null;
        }

        for (BlockEntry block : blocks) {
            // The first entry with an equal block code wins.
            if (block.blockCode == code) {
                return block.blockName;
            }
        }

        return null;
    }

    class TypeEntry {
        int codeType;
        String typeCode;
        String subType;

        public TypeEntry(JSONArray array) {
            if (array == null) {
                return;
            }

            // Code type text that ParseUtils cannot parse becomes 0x1100.
            codeType = ParseUtils.parseInt(array.optString(0), 0x1100);
            typeCode = array.optString(1);
            // The sub type is set only when a third element exists; otherwise it stays null, which
            // fillCodeTypeFromType relies on.
            if (array.length() > 2) {
                subType = array.optString(2);
            }
        }
    }

    private static class BlockEntry {
        int blockCode;
        String blockName;

        BlockEntry(JSONArray array) {
            if (array == null) {
                return;
            }

            // An unparseable block code becomes 0.
            blockCode = ParseUtils.parseInt(array.optString(0), 0);
            blockName = array.optString(1);
        }
    }
}
