/*
 * Stand-in for the maker's com.ur.lang library, which no registry serves: only the members this bundle calls.
 */
package com.ur.lang;

import java.lang.reflect.Array;

public final class PrimitiveUtils {
    private PrimitiveUtils() {
    }

    public static double parseDouble(String text, double defaultValue) {
        try {
            return text == null ? defaultValue : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text, float defaultValue) {
        try {
            return text == null ? defaultValue : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInteger(String text, int defaultValue) {
        try {
            return text == null ? defaultValue : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean parseBoolean(String text, boolean defaultValue) {
        if (text != null && (text.trim().equalsIgnoreCase("true") || text.trim().equalsIgnoreCase("false"))) {
            return Boolean.parseBoolean(text.trim());
        }
        return defaultValue;
    }

    public static double[] parseDoubleArray(String[] values) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Double.parseDouble(values[i].trim());
        }
        return result;
    }

    public static boolean[] parseBooleanArray(String[] values) {
        boolean[] result = new boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Boolean.parseBoolean(values[i].trim());
        }
        return result;
    }

    public static int[] parseIntegerArray(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.parseInt(values[i].trim());
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T[] parseEnumArray(String[] values, Class<T> type) {
        T[] result = (T[]) Array.newInstance(type, values.length);
        for (int i = 0; i < values.length; i++) {
            result[i] = Enum.valueOf(type, values[i].trim());
        }
        return result;
    }
}
