/*
 * Adapts an XStream HierarchicalStreamReader and its unmarshalling context to PersistReader, so
 * that a ConversionStrategy called through ConverterWrapper.unmarshal can walk nodes and read
 * values and attributes. The cursor lives in the wrapped reader: each moveToChildNode must be
 * matched by a moveToParentNode, and every value getter reads the node the cursor is on at that
 * moment. Attribute getters split comma-separated lists and fall back to defaults when an
 * attribute is absent. Nested objects go back to XStream through convertContainedValue, which
 * prefers the node's own declared type, resolved through the mapper, over the type the caller
 * asked for.
 */
package com.ur.polyscope.persistence.impl;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.polyscope.persistence.ConversionStrategy;
import com.ur.polyscope.persistence.InvalidReference;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.UnableToConvertValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class XStreamReader implements PersistReader {
    /**
     * The current reader.
     */
    private final HierarchicalStreamReader reader;
    /**
     * Converts nested values through convertAnother and supplies the type XStream expects for the
     * current node.
     */
    private final UnmarshallingContext context;
    /**
     * Resolves element names and class or resolves-to attributes to Java classes, and is passed on
     * to each ConverterWrapper built for a nested strategy.
     */
    private final Mapper mapper;

    public XStreamReader(HierarchicalStreamReader reader,
                         UnmarshallingContext context, Mapper mapper) {
        this.reader = reader;
        this.context = context;
        this.mapper = mapper;
    }

    public boolean hasMoreNodes() {
        return this.reader.hasMoreChildren();
    }

    public void moveToChildNode() {
        this.reader.moveDown();
    }

    public void moveToParentNode() {
        this.reader.moveUp();
    }

    /**
     * Stepping into a child and straight back out consumes that child without reading it, so the
     * next moveToChildNode lands on the sibling after it.
     */
    public void nextNode() {
        this.moveToChildNode();
        this.moveToParentNode();
    }

    /**
     * Compares against the node the cursor is on, so right after moveToChildNode it tests the
     * child just entered.
     */
    public boolean isNode(String named) {
        return EqualsUtil.equals(named, this.reader.getNodeName());
    }

    public String getNodeName() {
        return this.reader.getNodeName();
    }

    public double getDoubleValue() {
        return PrimitiveUtils.parseDouble(this.reader.getValue(), 0.0);
    }

    @Override
    public double[] getDoubleArrayValue() {
        return PrimitiveUtils.parseDoubleArray(getArrayValue("double"));
    }

    @Override
    public boolean[] getBooleanArrayValue() {
        return PrimitiveUtils.parseBooleanArray(getArrayValue("boolean"));
    }

    @Override
    public String[] getStringArrayValue() {
        return getArrayValue("string");
    }

    @Override
    public int[] getIntegerArrayValue() {
        return PrimitiveUtils.parseIntegerArray(getArrayValue("int"));
    }

    /**
     * Expects the cursor on the array node, with one child per element named after the element
     * type; e.g. children <double>1</double><double>2</double> and name "double" give ["1", "2"].
     * After each element it returns to the array node and enters the next child only if one
     * exists. The loop stops at the first child with another name or when the children run out.
     */
    private String[] getArrayValue(String name) {
        List<String> result = new ArrayList<String>();
        this.moveToChildNode();
        while (this.isNode(name)) {
            result.add(this.getStringValue());
            this.moveToParentNode();
            if (this.hasMoreNodes()) {
                this.moveToChildNode();
            }
        }
        return result.toArray(new String[0]);
    }

    public boolean getBooleanValue() {
        return PrimitiveUtils.parseBoolean(this.reader.getValue(), false);
    }

    /**
     * Only text of exactly one character is accepted; "ab" or empty text throws
     * IllegalStateException reporting the length (2 or 0).
     */
    public char getCharValue() {
        String value = this.reader.getValue();
        if (value.length() == 1) {
            return value.charAt(0);
        }
        throw new IllegalStateException("Character value must be of length 1 but was of length " + value.length());
    }

    public String getStringValue() {
        return this.reader.getValue();
    }

    @Override
    public Options getOptionsValue() {
        Options options = new Options();
        options.load(new StringReader(getStringValue()));
        return options;
    }

    /**
     * Blank or whitespace-only text yields null instead of an exception; non-blank text that names
     * no constant of the type makes Enum.valueOf throw IllegalArgumentException.
     */
    public <T extends Enum<T>> T getEnumValue(Class<T> type) {
        String enumValue = getStringValue();

        if (StringUtils.isNullOrOnlyWhitespace(enumValue)) {
            return null;
        }

        return Enum.valueOf(type, enumValue);
    }

    @Override
    public int getIntegerValue() {
        return PrimitiveUtils.parseInteger(getStringValue(), 0);
    }

    /**
     * Returns true as soon as any one of the names is present, even with an empty value, and false
     * when no names are given.
     */
    @Override
    public boolean hasOneOfAttributes(String... names) {
        for (String each : names) {
            if (this.reader.getAttribute(each) != null) {
                return true;
            }
        }

        return false;
    }

    public boolean getBooleanAttribute(String attribute) {
        String value = this.reader.getAttribute(attribute);
        return PrimitiveUtils.parseBoolean(value, false);
    }

    /**
     * An absent attribute returns defaultValue without parsing; a present value is parsed with the
     * same default as its fallback.
     */
    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        String value = this.reader.getAttribute(attribute);
        return value == null ? defaultValue : PrimitiveUtils.parseBoolean(value, defaultValue);
    }

    public float getFloatAttribute(String attribute) {
        String value = this.reader.getAttribute(attribute);
        return PrimitiveUtils.parseFloat(value, 0.0F);
    }

    public float getFloatAttribute(String attribute, float defaultValue) {
        String value = this.reader.getAttribute(attribute);
        return PrimitiveUtils.parseFloat(value, defaultValue);
    }

    public double getDoubleAttribute(String attribute) {
        String value = this.reader.getAttribute(attribute);
        return PrimitiveUtils.parseDouble(value, 0.0);
    }

    public double getDoubleAttribute(String attribute, double defaultValue) {
        String value = this.reader.getAttribute(attribute);
        return PrimitiveUtils.parseDouble(value, defaultValue);
    }

    /**
     * A missing attribute and a value whose length is not 1 both throw, with the message showing
     * "null" for the missing case.
     */
    public char getCharAttribute(String attribute) {
        String value = this.reader.getAttribute(attribute);
        if (value != null && value.length() == 1) {
            return value.charAt(0);
        }
        throw new IllegalStateException("Character value must be of length 1 but was of length " + (value == null ? "null" : value.length()));
    }

    public String getStringAttribute(String attribute) {
        return this.reader.getAttribute(attribute);
    }

    /**
     * This and the next three methods read the fixed attribute "value", so a list like value="1,
     * 2" can be stored on the node itself.
     */
    public double[] getDoubleArrayValueAttribute() {
        return getDoubleArrayAttribute("value");
    }

    public boolean[] getBooleanArrayValueAttribute() {
        return getBooleanArrayAttribute("value");
    }

    public int[] getIntegerArrayValueAttribute() {
        return getIntegerArrayAttribute("value");
    }

    public String[] getStringValueArray() {
        return getStringArray("value");
    }

    /**
     * A missing attribute gives null; otherwise the text is split on ", " before parsing, so
     * value="1.5, 2" gives two elements.
     */
    public double[] getDoubleArrayAttribute(String attribute) {
        String valuesAsString = this.reader.getAttribute(attribute);
        if (valuesAsString == null) {
            return null;
        }

        String[] values = StringUtils.split(", ", valuesAsString);
        return PrimitiveUtils.parseDoubleArray(values);
    }

    /**
     * The default is used only when the attribute is absent; a present value is always split and
     * parsed.
     */
    public double[] getDoubleArrayAttribute(String attribute, double[] defaultValue) {
        String valuesAsString = this.reader.getAttribute(attribute);
        if (valuesAsString != null) {
            String[] values = StringUtils.split(", ", valuesAsString);
            return PrimitiveUtils.parseDoubleArray(values);
        }

        return defaultValue;
    }

    public boolean[] getBooleanArrayAttribute(String attribute) {
        String valuesAsString = this.reader.getAttribute(attribute);
        if (valuesAsString == null) {
            return null;
        }

        String[] values = StringUtils.split(", ", valuesAsString);
        return PrimitiveUtils.parseBooleanArray(values);
    }

    public int[] getIntegerArrayAttribute(String attribute) {
        String valuesAsString = this.reader.getAttribute(attribute);
        if (valuesAsString == null) {
            return null;
        }

        String[] values = StringUtils.split(", ", valuesAsString);
        return PrimitiveUtils.parseIntegerArray(values);
    }

    /**
     * Unlike the typed array getters, there is no null check here: the attribute value goes to
     * split as it is.
     */
    public String[] getStringArray(String attribute) {
        return StringUtils.split(", ", this.reader.getAttribute(attribute));
    }

    /**
     * Any exception from Enum.valueOf gives null: a missing attribute (a null name throws
     * NullPointerException) or a name matching no constant.
     */
    public <T extends Enum<T>> T getEnumAttribute(String attribute, Class<T> type) {
        String enumName = this.reader.getAttribute(attribute);
        try {
            return Enum.valueOf(type, enumName);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Both an absent attribute and an unknown constant name give defaultValue.
     */
    public <T extends Enum<T>> T getEnumAttribute(String attribute, Class<T> type, T defaultValue) {
        String enumName = this.reader.getAttribute(attribute);
        try {
            return enumName != null ? Enum.valueOf(type, enumName) : defaultValue;
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Always reads the attribute "value"; absent means null, otherwise the ", "-separated names
     * are parsed as constants of the given type.
     */
    public <T extends Enum<T>> T[] getEnumArrayAttribute(Class<T> type) {
        String array = this.reader.getAttribute("value");
        if (array == null) {
            return null;
        }

        String[] values = StringUtils.split(", ", array);
        return PrimitiveUtils.parseEnumArray(values, type);
    }

    /**
     * A missing attribute makes UUID.fromString throw, as does malformed text; either case returns
     * defaultUUID.
     */
    public UUID getUUIDAttribute(String attribute, UUID defaultUUID) {
        try {
            String value = this.reader.getAttribute(attribute);
            return UUID.fromString(value);
        } catch (Exception e) {
            return defaultUUID;
        }
    }

    public int getIntegerAttribute(String attribute) {
        String value = this.reader.getAttribute(attribute);
        return PrimitiveUtils.parseInteger(value, 0);
    }

    /**
     * Starts from the type the context expects and narrows it to the node's declared type only
     * when that is a subtype; e.g. an expected Shape with a node resolving to Circle gives Circle,
     * while a node resolving to String keeps Shape.
     */
    public Class<?> getRequiredType() {
        Class<?> result = this.context.getRequiredType();
        Class<?> nodeType = getTypeOfCurrentNode();
        if (nodeType != null && result.isAssignableFrom(nodeType)) {
            result = nodeType;
        }
        return result;
    }


    /**
     * Only this overload translates failures: a ConversionException whose short message contains
     * "Invalid reference" becomes InvalidReference, any other becomes UnableToConvertValue
     * carrying the requested type.
     */
    public <T> T convertContainedValue(Class<T> type) {
        try {
            return convertContainedValue(null, type);
        } catch (ConversionException ce) {
            if (ce.getShortMessage().contains("Invalid reference")) {
                throw new InvalidReference(ce);
            }

            throw new UnableToConvertValue(ce, type);
        }
    }

    /**
     * current is handed to convertAnother as the existing object to fill; the node's declared type
     * replaces the requested type only when it is assignable to it.
     */
    public <T> T convertContainedValue(Object current, Class<T> type) {
        Class<?> nodeType = getTypeOfCurrentNode();
        if (nodeType != null && type.isAssignableFrom(nodeType)) {
            return (T) this.context.convertAnother(current, nodeType);
        }
        return (T) this.context.convertAnother(current, type);
    }

    /**
     * Picks the type the same way, but forces conversion through the given strategy, wrapped with
     * this reader's mapper, instead of the converter XStream would look up.
     */
    public <T> T convertContainedValue(Object current, Class<T> type, ConversionStrategy<T> converter) {
        Class<?> nodeType = getTypeOfCurrentNode();
        if (nodeType != null && type.isAssignableFrom(nodeType)) {
            return (T) this.context.convertAnother(current, nodeType, new ConverterWrapper<T>(converter, mapper));
        }

        return (T) this.context.convertAnother(current, type, new ConverterWrapper<T>(converter, mapper));
    }


    /**
     * Call with the cursor on the parent: it enters the next child, converts it and steps back, so
     * each call consumes one child and leaves the cursor where it started.
     */
    @Override
    public <T> T readValueFromChildNode(Class<T> type) {
        this.moveToChildNode();
        T result = convertContainedValue(type);
        this.moveToParentNode();
        return result;
    }

    @Override
    public <T> T readValueFromChildNode(Object current, Class<T> type) {
        this.moveToChildNode();
        T result = convertContainedValue(current, type);
        this.moveToParentNode();
        return result;
    }

    /**
     * Looks first at resolves-to, then at class, then at the element name; when the mapper cannot
     * resolve the alias it returns null, so callers keep the requested type.
     */
    private Class<?> getTypeOfCurrentNode() {
        String alias = getStringAttribute("resolves-to");
        if (alias == null) {
            alias = getStringAttribute("class");
        }
        if (alias == null) {
            // Let's just see if the current node can be resolved to a java class.
            alias = this.reader.getNodeName();
        }

        try {
            return mapper.realClass(alias);
        } catch (Exception ex) {
            return null;
        }
    }
}
