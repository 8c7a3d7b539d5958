/* Stand-in for the company platform's pinyin helper, handing on to pinyin4j. */
package com.dornemex.cbos.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PinyinUtils {

    /** The readings of one character: its pinyin (all of them for a polyphone), or the character itself. */
    private static Set<String> readings(char c, boolean upperCase) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(upperCase ? HanyuPinyinCaseType.UPPERCASE : HanyuPinyinCaseType.LOWERCASE);
        Set<String> readings = new LinkedHashSet<String>();
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyins != null) {
                for (String pinyin : pinyins) {
                    readings.add(pinyin.replace("u:", "v").replace("U:", "V"));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        if (readings.isEmpty()) {
            readings.add(upperCase ? String.valueOf(c).toUpperCase() : String.valueOf(c).toLowerCase());
        }
        return readings;
    }

    /** Every combination of the characters' readings (first letters only when heads). */
    private static List<String> combinations(String value, boolean heads, boolean upperCase) {
        List<String> combinations = new ArrayList<String>();
        combinations.add("");
        for (char c : value.toCharArray()) {
            Set<String> parts = new LinkedHashSet<String>();
            for (String reading : readings(c, upperCase)) {
                parts.add(heads ? reading.substring(0, 1) : reading);
            }
            List<String> next = new ArrayList<String>();
            for (String prefix : combinations) {
                for (String part : parts) {
                    next.add(prefix + part);
                }
            }
            combinations = next;
        }
        return combinations;
    }

    public static List<String> stringToPinyinCombination(String value) {
        return combinations(value, false, false);
    }

    public static List<String> getHeadByStringCombination(String value) {
        return combinations(value, true, false);
    }

    /**
     * The first letters of each character, one string a character; with polyphone, all the
     * first letters of its readings, joined by the separator.
     */
    public static List<String> getHeadByString(String value, boolean upperCase, String separator, boolean polyphone) {
        List<String> heads = new ArrayList<String>();
        for (char c : value.toCharArray()) {
            Set<String> letters = new LinkedHashSet<String>();
            for (String reading : readings(c, upperCase)) {
                letters.add(reading.substring(0, 1));
                if (!polyphone) {
                    break;
                }
            }
            heads.add(String.join(separator, letters));
        }
        return heads;
    }
}
