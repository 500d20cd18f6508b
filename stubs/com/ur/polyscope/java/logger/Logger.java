/*
 * Stand-in for the maker's logger library, which no registry serves: hands on to java.util.logging.
 */
package com.ur.polyscope.java.logger;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger delegate;

    Logger(Class<?> owner) {
        this.delegate = java.util.logging.Logger.getLogger(owner.getName());
    }

    public void error(String message) {
        delegate.log(Level.SEVERE, message);
    }

    public void error(String message, Throwable cause) {
        delegate.log(Level.SEVERE, message, cause);
    }
}
