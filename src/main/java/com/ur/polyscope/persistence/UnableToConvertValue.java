package com.ur.polyscope.persistence;

import com.thoughtworks.xstream.converters.ConversionException;

/**
 * @brief Thrown when a contained value cannot be converted to the type asked for.
 */
public class UnableToConvertValue extends RuntimeException {
    public UnableToConvertValue(ConversionException cause, Class<?> type) {
        super("Unable to convert value to " + type.getName() + ": " + cause.getShortMessage(), cause);
    }
}
