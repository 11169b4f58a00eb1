/*
 * Identifies a quote market by a string typeCode, a sub-market subType and a numeric codeType.
 * Equality tries a case-insensitive typeCode match first, then a positive codeType match, then
 * identity; hashCode follows the same order. Gson maps the JSON key market_type to codeType.
 */
package com.wellebex.common.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class QuoteMarket implements Serializable {
    @SerializedName("market_type")
    private int codeType;
    /**
     * 市场标识
     */
    private String typeCode = "";
    /**
     * 子市场标识
     */
    private String subType = "";

    public QuoteMarket() {

    }

    public QuoteMarket(int codeType) {
        // Keeps only the low 16 bits, so 0x12345 becomes 0x2345 and -1 becomes 65535; values set
        // through this constructor or setCodeType are never negative.
        this.codeType = codeType & 0xFFFF;
    }

    public QuoteMarket(String typeCode) {
        this.typeCode = typeCode;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType & 0xFFFF;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof QuoteMarket) {
            QuoteMarket other = (QuoteMarket) o;
            if (!TextUtils.isEmpty(typeCode) && !TextUtils.isEmpty(other.typeCode)) {
                // When both sides have a typeCode, codeType is ignored, so "ab" and "AB" are equal
                // even with different codeTypes.
                return typeCode.equalsIgnoreCase(other.typeCode);
            }
            // Falls back to codeType only when neither side has a typeCode and both codes are
            // positive. Otherwise it falls back to identity.
            if (TextUtils.isEmpty(typeCode) && TextUtils.isEmpty(other.typeCode)
                    && codeType > 0 && other.codeType > 0) {
                return codeType == other.codeType;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(typeCode)) {
            // Lower-casing with Locale.ROOT lets typeCodes that equalsIgnoreCase treats as equal,
            // such as "ab" and "AB", share a hash.
            return typeCode.toLowerCase(Locale.ROOT).hashCode();
        }
        // Without a typeCode the hash comes from codeType's decimal text, e.g. 17 hashes as "17".
        return String.valueOf(codeType).hashCode();
    }
}
