/*
 * Maps one code between its two spellings, "1A0001" and "000001", only for code types whose market
 * mask is 4096 and whose low byte is zero. Every other code and type passes through unchanged, so
 * the two methods undo each other.
 */
package com.wellebex.armo.quote.d;

import com.wellebex.armo.quote.codes.CodeTypeMasks;

/**
 * @ClassName: com.wellebex.armo.quote.d.CodeAliasUtils
 * @description: 代码别名转换工具
 */
public class CodeAliasUtils {
    /**
     * 1A0001 -> 000001（仅当代码类型的市场为 4096 且低字节为 0 时）
     */
    public static String toStandardCode(String code, int codeType) {
        // The literal is on the left of equals, so a null code reaches the final return and comes
        // back as null.
        if (CodeTypeMasks.maskMarket(codeType) == 4096 && CodeTypeMasks.maskLowByte(codeType) == 0
                && "1A0001".equals(code)) {
            return "000001";
        }
        return code;
    }

    /**
     * 000001 -> 1A0001（仅当代码类型的市场为 4096 且低字节为 0 时）
     */
    public static String toLegacyCode(String code, int codeType) {
        if (CodeTypeMasks.maskMarket(codeType) == 4096 && CodeTypeMasks.maskLowByte(codeType) == 0
                && "000001".equals(code)) {
            return "1A0001";
        }
        return code;
    }
}
