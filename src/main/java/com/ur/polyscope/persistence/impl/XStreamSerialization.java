package com.ur.polyscope.persistence.impl;

import com.thoughtworks.xstream.XStream;
import com.ur.polyscope.persistence.ConversionStrategy;
import com.ur.polyscope.persistence.Serialization;

import java.io.Reader;
import java.io.Writer;
import java.util.Map;

public class XStreamSerialization implements Serialization {
    private final XStream xstream;
    private final boolean forMarshalling;

    public XStreamSerialization(boolean forMarshalling) {
        this.forMarshalling = forMarshalling;
        this.xstream = new XStream();
        XStream.setupDefaultSecurity(this.xstream);
    }

    /**
     * @param clazz
     * @brief Makes sure that we are not relying on the classloader of the containing interfaces library
     */
    public void fromClass(Class<?> clazz) {
        xstream.setClassLoader(clazz.getClassLoader());
    }

    /**
     * @param <T>
     * @param strategy The strategy that will convert the declared types.
     * @brief Registers a strategy for conversion of all values of its supported type.
     * <p>The strategy is wrapped in a ConverterWrapper and registered as a converter.</p>
     * <p>In addition to that it will register the class aliases and the type aliases declared by the strategy.</p>
     */
    public <T> void registerConversionStrategy(ConversionStrategy<T> strategy) {
        xstream.registerConverter(new ConverterWrapper<T>(strategy, xstream.getMapper()));
        xstream.allowTypeHierarchy(strategy.getSupportedType());
        for (Map.Entry<String, Class<? extends T>> each : strategy.getClassAliases(this.forMarshalling).entrySet()) {
            this.xstream.alias(each.getKey(), each.getValue());
        }

        for (Map.Entry<String, Class<? extends T>> each : strategy.getTypeAliases(this.forMarshalling).entrySet()) {
            this.xstream.aliasType(each.getKey(), each.getValue());
        }
    }

    /**
     * @brief Excludes the given field from serialization.
     */
    @Deprecated
    public void omitField(Class<?> definedIn, String fieldName) {
        this.xstream.omitField(definedIn, fieldName);
    }

    @Deprecated
    public void alias(String name, Class<?> type) {
        this.xstream.alias(name, type);
        this.xstream.allowTypes(new Class[]{type});
    }


    /**
     * Delegating methods.
     *
     * @param toMarshal
     * @param writer
     */
    @Override
    public void toXML(Object toMarshal, Writer writer) {
        this.xstream.toXML(toMarshal, writer);
    }

    @Override
    public String toXML(Object toMarshal) {
        return this.xstream.toXML(toMarshal);
    }

    @Override
    public Object fromXML(Reader reader) {
        return this.xstream.fromXML(reader);
    }

    @Override
    public Object fromXML(String xml) {
        return this.xstream.fromXML(xml);
    }
}
