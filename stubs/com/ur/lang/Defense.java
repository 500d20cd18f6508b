/*
 * Stand-in for the maker's com.ur.lang library, which no registry serves: only the members this bundle calls.
 */
package com.ur.lang;

public final class Defense {
    private Defense() {
    }

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
