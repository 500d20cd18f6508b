package com.ur.polyscope.persistence;

import java.util.Map;

/**
 * @brief Converts all values of its supported type through a {@link PersistWriter} and a {@link PersistReader}.
 */
public interface ConversionStrategy<T> {
    Class<T> getSupportedType();

    void marshal(T toMarshal, PersistWriter writer);

    T unmarshal(PersistReader reader);

    /**
     * @brief Element names for the classes of the supported type.
     */
    Map<String, Class<? extends T>> getClassAliases(boolean forMarshalling);

    /**
     * @brief Names for the types of the supported type, wherever they are written.
     */
    Map<String, Class<? extends T>> getTypeAliases(boolean forMarshalling);
}
