/*
 * Adapts XStream's streaming writer to the PersistWriter interface. Node and attribute calls go
 * straight to the HierarchicalStreamWriter, and primitive and array values are turned into
 * attribute text. Nested objects are handed back to the MarshallingContext for conversion, and the
 * mapper supplies serialized class names for element names and the class attribute. Callers must
 * pair each startNode with an endNode, and attributes apply to the most recently started node.
 */
package com.ur.polyscope.persistence.impl;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;
import com.ur.lang.StringUtils;
import com.ur.polyscope.persistence.ConversionStrategy;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PersistWriter;

import java.io.StringWriter;
import java.io.Writer;
import java.util.UUID;

class XStreamWriter implements PersistWriter {
    /**
     * The name of the attribute used to write the data type.
     */
    public static final String TYPE_ATTRIBUTE = "class";
    /**
     * The name of the attribute used to write vectors and arrays.
     */
    public static final String VALUE_ATTRIBUTE = "value";

    /**
     * The current writer.
     */
    private final HierarchicalStreamWriter writer;
    /**
     * Used to marshal nested values, so their converters write into the same stream.
     */
    private final MarshallingContext context;
    /**
     * Maps runtime classes to the names XStream writes for elements and for the class attribute.
     */
    private final Mapper mapper;

    public XStreamWriter(HierarchicalStreamWriter writer,
                         MarshallingContext context,
                         Mapper mapper) {
        this.writer = writer;
        this.context = context;
        this.mapper = mapper;
    }

    public void startNode(String name) {
        this.writer.startNode(name);
    }

    public void endNode() {
        this.writer.endNode();
    }

    @Deprecated
    public void addEmptyAttribute(String attribute) {
        // Writes the attribute with an empty value, unlike addAttribute(String, String), which
        // leaves out empty text.
        this.writer.addAttribute(attribute, "");
    }

    /**
     * The primitive overloads always write the attribute and render the value by string
     * concatenation, for example true gives "true" and 2.5 gives "2.5".
     */
    public void addAttribute(String attribute, boolean value) {
        this.writer.addAttribute(attribute, "" + value);
    }

    public void addAttribute(String attribute, double value) {
        this.writer.addAttribute(attribute, "" + value);
    }

    public void addAttribute(String attribute, int value) {
        this.writer.addAttribute(attribute, "" + value);
    }

    public void addAttribute(String attribute, char value) {
        this.writer.addAttribute(attribute, "" + value);
    }

    public void addAttribute(String attribute, String value) {
        // Null or empty text leaves the attribute out entirely rather than writing an empty one.
        if (!StringUtils.isNullOrEmpty(value)) {
            this.writer.addAttribute(attribute, value);
        }
    }

    public void addAttribute(String attribute, double[] values) {
        // A null array writes no attribute. A non-null array is passed with the ", " separator to
        // StringUtils.joinStringsWith.
        if (values == null) {
            return;
        }

        this.writer.addAttribute(attribute, StringUtils.joinStringsWith(", ", values));
    }

    public void addAttribute(String attribute, boolean[] values) {
        if (values == null) {
            return;
        }

        this.writer.addAttribute(attribute, StringUtils.joinStringsWith(", ", values));
    }

    public void addAttribute(String attribute, int[] values) {
        if (values == null) {
            return;
        }

        this.writer.addAttribute(attribute, StringUtils.joinStringsWith(", ", values));
    }


    public void addAttribute(String attribute, String[] values) {
        if (values == null) {
            return;
        }

        this.writer.addAttribute(attribute, StringUtils.joinStringsWith(", ", values));
    }

    public void addAttribute(String attribute, Enum<?> type) {
        // Unlike the String overload, a null enum still writes the attribute, with empty text.
        // Enums are written by name(), and null UUIDs are handled the same way below.
        if (type == null) {
            this.writer.addAttribute(attribute, "");
        } else {
            this.writer.addAttribute(attribute, type.name());
        }
    }

    public void addAttribute(String attribute, UUID value) {
        this.writer.addAttribute(attribute, value == null ? "" : value.toString());
    }


    /**
     * Puts the array in its own child element under the value attribute. A null array produces no
     * element at all.
     */
    public void createNodeWithValueAttribute(String name, double[] values) {
        if (values == null) {
            return;
        }

        startNode(name);
        addAttribute(VALUE_ATTRIBUTE, values);
        endNode();
    }

    public void createNodeWithValueAttribute(String name, boolean[] values) {
        if (values == null) {
            return;
        }

        startNode(name);
        addAttribute(VALUE_ATTRIBUTE, values);
        endNode();
    }

    public void createNodeWithValueAttribute(String name, int[] values) {
        if (values == null) {
            return;
        }

        startNode(name);
        addAttribute(VALUE_ATTRIBUTE, values);
        endNode();
    }

    public void createNodeWithValueAttribute(String name, String[] values) {
        if (values == null) {
            return;
        }

        startNode(name);
        addAttribute(VALUE_ATTRIBUTE, values);
        endNode();
    }

    public void writeContainedValue(Object toMarshal) {
        // Lets XStream pick the converter for the object's type, and that converter writes its
        // output inside the current node.
        this.context.convertAnother(toMarshal);
    }

    public <T> void writeContainedValue(T toMarshal, ConversionStrategy<T> conversionStrategy) {
        // Passes the caller's ConversionStrategy, together with the mapper, through
        // ConverterWrapper, so this value is converted by that strategy instead of XStream's
        // default lookup.
        this.context.convertAnother(toMarshal, new ConverterWrapper<T>(conversionStrategy, this.mapper));
    }

    public void addValue(String text) {
        this.writer.setValue(text);
    }

    public void addValue(Options options) {
        // The options save themselves into a string buffer, and that text becomes the node's value
        // after a leading newline.
        Writer stringWriter = new StringWriter();
        options.save(stringWriter);
        this.addValue("\n" + stringWriter.toString());
    }

    @Deprecated
    public void createNodeWithValue(String nodeName, String value) {
        this.startNode(nodeName);
        this.writer.setValue(value);
        this.endNode();
    }

    public void writeNodeWithValue(Object value) {
        if (value != null) {
            // The element is named by the mapper's serialized name for the value's runtime class.
            // A null value writes nothing.
            startNode(this.mapper.serializedClass(value.getClass()));
            writeContainedValue(value);
            endNode();
        }
    }

    public void writeNodeWithValue(String elementName, Object value) {
        if (value != null) {
            startNode(elementName);
            writeContainedValue(value);
            endNode();
        }
    }

    public void writeNodeWithTypeAndValue(String elementName, Object value) {
        if (value != null) {
            startNode(elementName);
            // Records the runtime class's serialized name in the class attribute before the
            // contents, so the element carries its concrete type.
            addAttribute(TYPE_ATTRIBUTE, this.mapper.serializedClass(value.getClass()));
            writeContainedValue(value);
            endNode();
        }
    }
}
