/*
 * Copies code and code type between the quote-library CodeInfo and the common-model CodeInfo in
 * both directions. It also formats common codes through MarketPrefixes, either one at a time or
 * comma-joined. MacsPushSubscribeRunnable sends that joined string as the params of each push
 * channel subscription.
 */
package com.wellebex.quote.macs;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.codes.MarketPrefixes;

import java.util.ArrayList;
import java.util.List;

public class CodeInfoConvertor {

    public static CodeInfo convert(com.wellebex.common.model.CodeInfo codeInfo) {
        // A null input maps to null. Otherwise a new object is built from the code and code type.
        return codeInfo == null ? null : new CodeInfo(codeInfo.getCode(), codeInfo.getCodeType());
    }

    public static com.wellebex.common.model.CodeInfo convert(CodeInfo codeInfo) {
        return codeInfo == null ? null : new com.wellebex.common.model.CodeInfo(codeInfo.getCode(), codeInfo.getCodeType());
    }

    /**
     * 将通用 CodeInfo 集合转换成行情 CodeInfo 列表，传入 null 时返回空列表
     *
     * @param codes 单个品种集合
     * @return 转换后的列表
     */
    public static ArrayList<CodeInfo> convert(List<? extends com.wellebex.common.model.CodeInfo> codes) {
        ArrayList<CodeInfo> selectedCodes = new ArrayList<CodeInfo>();
        if (codes != null) {
            for (com.wellebex.common.model.CodeInfo temp : codes) {
                // Each element goes through the single-object convert, so a null element becomes a
                // null entry in the result.
                selectedCodes.add(convert(temp));
            }
        }
        return selectedCodes;
    }

    public static String toString(com.wellebex.common.model.CodeInfo codeInfo) {
        // There is no null check here, so a null codeInfo throws NullPointerException when its
        // code is read.
        return MarketPrefixes.formatCode(new CodeInfo(codeInfo.getCode(), codeInfo.getCodeType()));
    }

    public static String toString(List<com.wellebex.common.model.CodeInfo> cis) {
        StringBuffer buffer = new StringBuffer();
        for (com.wellebex.common.model.CodeInfo ci : cis) {
            // A comma goes only between entries, so an empty list yields an empty string and two
            // codes yield the two formatted codes joined by one comma.
            if (buffer.length() > 0) {
                buffer.append(",");
            }
            buffer.append(toString(ci));
        }
        return buffer.toString();
    }
}
