/*
 * Gives a ConversionStrategy read access to a stored value laid out as a tree of named nodes.
 * Navigation methods move the current position to a child node, back to the parent or on to the
 * next node. Value getters parse the current node's text, and attribute getters parse its named
 * attributes as typed values and arrays. convertContainedValue and readValueFromChildNode hand
 * nested values back to conversion by type, optionally through a given ConversionStrategy.
 */
package com.ur.polyscope.persistence;

import java.util.UUID;

/**
 * @brief What a {@link ConversionStrategy} reads its value with.
 */
public interface PersistReader {
    boolean hasMoreNodes();

    void moveToChildNode();

    void moveToParentNode();

    void nextNode();

    boolean isNode(String named);

    String getNodeName();

    double getDoubleValue();

    double[] getDoubleArrayValue();

    boolean[] getBooleanArrayValue();

    String[] getStringArrayValue();

    int[] getIntegerArrayValue();

    boolean getBooleanValue();

    char getCharValue();

    String getStringValue();

    /**
     * Returns the same Options type that PersistWriter.addValue(Options) takes.
     */
    Options getOptionsValue();

    <T extends Enum<T>> T getEnumValue(Class<T> type);

    int getIntegerValue();

    boolean hasOneOfAttributes(String... names);

    boolean getBooleanAttribute(String attribute);

    boolean getBooleanAttribute(String attribute, boolean defaultValue);

    float getFloatAttribute(String attribute);

    float getFloatAttribute(String attribute, float defaultValue);

    double getDoubleAttribute(String attribute);

    double getDoubleAttribute(String attribute, double defaultValue);

    char getCharAttribute(String attribute);

    String getStringAttribute(String attribute);

    /**
     * Unlike getDoubleArrayAttribute, this takes no attribute name, so the attribute it reads is
     * fixed by the implementation.
     */
    double[] getDoubleArrayValueAttribute();

    boolean[] getBooleanArrayValueAttribute();

    int[] getIntegerArrayValueAttribute();

    String[] getStringValueArray();

    double[] getDoubleArrayAttribute(String attribute);

    double[] getDoubleArrayAttribute(String attribute, double[] defaultValue);

    boolean[] getBooleanArrayAttribute(String attribute);

    int[] getIntegerArrayAttribute(String attribute);

    String[] getStringArray(String attribute);

    <T extends Enum<T>> T getEnumAttribute(String attribute, Class<T> type);

    <T extends Enum<T>> T getEnumAttribute(String attribute, Class<T> type, T defaultValue);

    <T extends Enum<T>> T[] getEnumArrayAttribute(Class<T> type);

    /**
     * The only UUID getter, and it always takes a default value.
     */
    UUID getUUIDAttribute(String attribute, UUID defaultUUID);

    int getIntegerAttribute(String attribute);

    /**
     * Takes no argument, so the type comes from the reader's own state at the current node.
     */
    Class<?> getRequiredType();

    <T> T convertContainedValue(Class<T> type);

    <T> T convertContainedValue(Object current, Class<T> type);

    <T> T convertContainedValue(Object current, Class<T> type, ConversionStrategy<T> converter);

    <T> T readValueFromChildNode(Class<T> type);

    <T> T readValueFromChildNode(Object current, Class<T> type);
}
