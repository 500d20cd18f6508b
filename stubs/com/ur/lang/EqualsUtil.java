/*
 * Stand-in for the maker's com.ur.lang library, which no registry serves: only the members this bundle calls.
 */
package com.ur.lang;

public final class EqualsUtil {
    private EqualsUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
