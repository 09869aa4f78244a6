/*
 * Converts a string to pinyin using pinyin4j's first reading of each Chinese character, tone digit
 * included, and keeps any other character unchanged; 张三 gives zhang1san1.
 */
package com.brinenor.main.contactview.view;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {

    public static String getPinyin(String inputString) {
        StringBuilder output = new StringBuilder();
        for (char c : inputString.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            output.append(pinyin != null ? pinyin[0] : String.valueOf(c));
        }
        return output.toString();
    }
}
