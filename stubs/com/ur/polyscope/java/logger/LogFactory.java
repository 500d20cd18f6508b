/*
 * Stand-in for the maker's logger library, which no registry serves: hands on to java.util.logging.
 */
package com.ur.polyscope.java.logger;

public final class LogFactory {
    private LogFactory() {
    }

    public static Logger createLogger(Class<?> owner) {
        return new Logger(owner);
    }
}
