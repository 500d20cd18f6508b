/*
 * Stand-in for the maker's com.ur.lang library, which no registry serves: only the members this bundle calls.
 */
package com.ur.lang;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtil {
    private IOUtil() {
    }

    /**
     * @brief Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // quiet by design
        }
    }
}
