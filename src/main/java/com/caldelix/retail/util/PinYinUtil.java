/*
 * Maps a string to an uppercase index letter from its pinyin, using "#" when conversion fails or
 * the first character is not A-Z.
 */
package com.caldelix.retail.util;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class PinYinUtil {
    public static String getFirstLetter(String str){
        String first = null;
        try {
            first = PinyinHelper.convertToPinyinString(str, " ", PinyinFormat.WITH_TONE_NUMBER);
        } catch (PinyinException e) {
            e.printStackTrace();
        }
        if (first == null || first.length() == 0) {
            return "#";
        }else{
            // Example: "北京" converts to "bei3 jing1", whose first character becomes "B".
            first = first.toUpperCase().substring(0,1);
            if (first.matches("[A-Z]")) {
                return first;
            } else {
                return "#";
            }
        }
    }
}
