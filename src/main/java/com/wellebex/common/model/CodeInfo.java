/*
 * Names an instrument by its code plus the codeType and typeCode it inherits from QuoteMarket.
 * Equality needs equal non-null codes. It then compares typeCode when both are non-empty, else the
 * 0xFF00 bits of codeType when both are positive; szCode plays no part.
 */
package com.wellebex.common.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 标识市场代码的模型
 *
 */
public class CodeInfo extends QuoteMarket {

    @SerializedName("stock_code")
    private String code;

    private String szCode;

    public CodeInfo() {

    }

    public CodeInfo(String code, int codeType) {
        this.code = code;
        setCodeType(codeType);
    }

    public CodeInfo(String code, String typeCode) {
        this.code = code;
        setTypeCode(typeCode);
    }

    public CodeInfo(String code, QuoteMarket quoteMarket) {
        this.code = code;
        setCodeType(quoteMarket.getCodeType());
        setTypeCode(quoteMarket.getTypeCode());
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


	public String getSzCode() {
		return szCode;
	}

	public void setSzCode(String szCode) {
		this.szCode = szCode;
	}

    @Override
    public boolean equals(Object o) {
        if (o instanceof CodeInfo) {
            CodeInfo other = (CodeInfo) o;
            // Two null codes never match here, so they return false rather than reaching
            // super.equals.
            boolean theSameCode = code != null && other.getCode() != null && code.equals(other.getCode());
            if (!theSameCode)
                return false;
            if (!TextUtils.isEmpty(getTypeCode()) && !TextUtils.isEmpty(other.getTypeCode()))
                return getTypeCode().equals(other.getTypeCode());
            else if (getCodeType() > 0 && other.getCodeType() > 0) {
                // Only the 0xFF00 bits count: 0x1101 and 0x1102 both mask to 0x1100 and are equal.
                boolean theSameCodeType = (getCodeType() & 0xFF00) == (other.getCodeType() & 0xFF00);
                if (theSameCodeType)
                    return true;
                // Differing 0xFF00 bits still match when both top nibbles are 0x2000, e.g. 0x2100
                // and 0x2200.
                return (getCodeType() & 0xF000) == 0x2000 && (other.getCodeType() & 0xF000) == 0x2000;
            }
        }
        // Reached for non-CodeInfo arguments, or for equal codes where neither both typeCodes are
        // set nor both codeTypes are positive.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Keys on the code only, because equals may match objects whose typeCode or codeType
        // differ.
        return code == null ? 0 : code.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "code:" + code + "--typecode:" + getTypeCode();
    }
}
