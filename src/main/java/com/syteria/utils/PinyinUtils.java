package com.syteria.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * Skips whitespace and keeps ASCII characters as they are. Every other character becomes its
     * first pinyin reading, so characters with several readings always take the first one.
     */
    public static String toPinyin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
        format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

        char[] input = inputString.toCharArray();
        String output = "";

        for (char curchar : input) {
            if (Character.isWhitespace(curchar))
                continue;
            // Every character from 128 up is looked up in pinyin4j. A failed format combination is
            // only logged, and that character is left out, as is a character with no reading.
            if (curchar >= 128) {
                try {
                    //这里返回的是一个字符串数组，所以我们直接拿取数组的第一个数据即可
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    if (readings != null && readings.length > 0)
                        output += readings[0];
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                output += curchar;
            }
        }
        return output;
    }
}
