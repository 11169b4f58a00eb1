/*
 * Turns CodeInfo objects into "code.typeCode" strings, singly, comma-joined or as an array; join
 * and toArray both build each entry with format.
 */
package com.wellebex.quote.shcloud;

import com.wellebex.common.model.CodeInfo;

import java.util.List;

public class CodeInfoStrings {

    /**
     * Null in gives null out and an empty list gives "". The comma goes before every entry but the
     * first, e.g. two items give "A.x,B.y".
     */
    public static String join(List<? extends CodeInfo> codeInfoList){
        if (codeInfoList == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (CodeInfo codeInfo : codeInfoList){
            if (sb.length() > 0)
                sb.append(",");
            sb.append(format(codeInfo));
        }
        return sb.toString();
    }

    public static String format(CodeInfo codeInfo){
        return String.format("%s.%s", codeInfo.getCode(), codeInfo.getTypeCode());
    }

    /**
     * The list must not be null.
     */
    public static String[] toArray(List<? extends CodeInfo> codeInfoList){
        String[] result = new String[codeInfoList.size()];
        for (int i = 0; i < codeInfoList.size(); i++) {
            result[i] = format(codeInfoList.get(i));
        }
        return result;
    }

}
