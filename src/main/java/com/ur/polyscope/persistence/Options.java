package com.ur.polyscope.persistence;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

/**
 * @brief Text options that a strategy stores as the value of a node.
 */
public class Options extends Properties {
    public void save(Writer writer) {
        try {
            store(writer, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized void load(Reader reader) {
        try {
            super.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
