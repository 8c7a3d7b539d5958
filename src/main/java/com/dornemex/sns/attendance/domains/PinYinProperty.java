/*
 * Derives and stores pinyin forms of a text value: initials of its first character, full pinyin
 * combinations and initial combinations. It also records whether the first initial is an uppercase
 * letter.
 */
package com.dornemex.sns.attendance.domains;

import com.google.code.morphia.annotations.Embedded;
import com.dornemex.cbos.common.utils.PinyinUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

@Embedded
public class PinYinProperty implements Serializable {

    private static final long serialVersionUID = 3464379882762869874L;

    private List<String> head;

    private List<String> pinYin;

    private List<String> simple;

    private boolean alphabetic;


    public void setValue(String value) {
        // Blank input returns early and leaves all four fields unchanged, so an earlier value is
        // not cleared.
        if (StringUtils.isBlank(value)) {
            return;
        }
        String separator = ",";
        // Only the first character feeds head. The helper's first list entry is then split on
        // commas to form the head list.
        List<String> head = PinyinUtils.getHeadByString(value.substring(0, 1), true, separator, true);

        String[] hs = head.get(0).split(separator);

        setHead(Arrays.asList(hs));
        if (hs.length > 0) {
            // This is true only when the first character of the first part lies between A and Z.
            // For example, a part "Z" gives true and a part "#" gives false.
            alphabetic =  !(hs[0].charAt(0) <'A' || hs[0].charAt(0) > 'Z');
        }

        pinYin = PinyinUtils.stringToPinyinCombination(value);

        simple = PinyinUtils.getHeadByStringCombination(value);


    }

    public List<String> getHead() {
        return head;
    }

    public void setHead(List<String> head) {
        this.head = head;
    }

    public List<String> getPinYin() {
        return pinYin;
    }

    public void setPinYin(List<String> pinYin) {
        this.pinYin = pinYin;
    }

    public List<String> getSimple() {
        return simple;
    }

    public void setSimple(List<String> simple) {
        this.simple = simple;
    }

    public boolean isAlphabetic() {
        return alphabetic;
    }

    public void setAlphabetic(boolean alphabetic) {
        this.alphabetic = alphabetic;
    }
}
