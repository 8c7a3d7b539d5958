/* Stand-in for the company platform's string helpers that the project calls. */
package com.dornemex.cbos.common.utils;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The number left-padded with zeros to the given width. */
    public static String fixNumber(int number, int width) {
        return String.format("%0" + width + "d", number);
    }
}
