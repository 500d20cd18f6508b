package com.ur.polyscope.persistence;

import java.io.Reader;
import java.io.Writer;

/**
 * @brief Converts object graphs to XML and back.
 *
 * <p>Instances are handed out by {@link SerializationFacade}.</p>
 */
public interface Serialization {
    void fromClass(Class<?> clazz);

    <T> void registerConversionStrategy(ConversionStrategy<T> strategy);

    @Deprecated
    void omitField(Class<?> definedIn, String fieldName);

    @Deprecated
    void alias(String name, Class<?> type);

    void toXML(Object toMarshal, Writer writer);

    String toXML(Object toMarshal);

    Object fromXML(Reader reader);

    Object fromXML(String xml);
}
