package com.ur.polyscope.persistence;

import com.thoughtworks.xstream.converters.ConversionException;

/**
 * @brief Thrown when a value refers to a node that does not exist.
 */
public class InvalidReference extends RuntimeException {
    public InvalidReference(ConversionException cause) {
        super(cause.getShortMessage(), cause);
    }
}
