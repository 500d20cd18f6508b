/*
 * Gives a ConversionStrategy a way to write a value as a tree of named nodes. startNode opens a
 * node under the current one and endNode closes it. Attributes and text values go on the open
 * node, and writeContainedValue and the writeNode methods pass nested objects on to conversion.
 */
package com.ur.polyscope.persistence;

import java.util.UUID;

/**
 * @brief What a {@link ConversionStrategy} writes its value with.
 */
public interface PersistWriter {
    void startNode(String name);

    void endNode();

    @Deprecated
    void addEmptyAttribute(String attribute);

    void addAttribute(String attribute, boolean value);

    void addAttribute(String attribute, double value);

    void addAttribute(String attribute, int value);

    void addAttribute(String attribute, char value);

    void addAttribute(String attribute, String value);

    void addAttribute(String attribute, double[] values);

    void addAttribute(String attribute, boolean[] values);

    void addAttribute(String attribute, int[] values);

    void addAttribute(String attribute, String[] values);

    void addAttribute(String attribute, Enum<?> type);

    void addAttribute(String attribute, UUID value);

    /**
     * The attribute name is not passed in, as with reader getters such as
     * getDoubleArrayValueAttribute that take none.
     */
    void createNodeWithValueAttribute(String name, double[] values);

    void createNodeWithValueAttribute(String name, boolean[] values);

    void createNodeWithValueAttribute(String name, int[] values);

    void createNodeWithValueAttribute(String name, String[] values);

    void writeContainedValue(Object toMarshal);

    <T> void writeContainedValue(T toMarshal, ConversionStrategy<T> conversionStrategy);

    void addValue(String text);

    /**
     * Takes the same Options type that PersistReader.getOptionsValue returns.
     */
    void addValue(Options options);

    @Deprecated
    void createNodeWithValue(String nodeName, String value);

    void writeNodeWithValue(Object value);

    void writeNodeWithValue(String elementName, Object value);

    void writeNodeWithTypeAndValue(String elementName, Object value);
}
