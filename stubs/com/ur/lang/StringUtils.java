/*
 * Stand-in for the maker's com.ur.lang library, which no registry serves: only the members this bundle calls.
 */
package com.ur.lang;

import java.lang.reflect.Array;
import java.util.regex.Pattern;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrOnlyWhitespace(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String joinStringsWith(String separator, double[] values) {
        return join(separator, values);
    }

    public static String joinStringsWith(String separator, boolean[] values) {
        return join(separator, values);
    }

    public static String joinStringsWith(String separator, int[] values) {
        return join(separator, values);
    }

    public static String joinStringsWith(String separator, String[] values) {
        return join(separator, values);
    }

    private static String join(String separator, Object array) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < Array.getLength(array); i++) {
            result.append(i == 0 ? "" : separator).append(Array.get(array, i));
        }
        return result.toString();
    }

    /**
     * @brief The inverse of joinStringsWith: null gives null, the empty text no values.
     */
    public static String[] split(String separator, String text) {
        if (text == null) {
            return null;
        }
        if (text.isEmpty()) {
            return new String[0];
        }
        return text.split(Pattern.quote(separator), -1);
    }
}
