package com.ur.polyscope.persistence.impl;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;
import com.ur.lang.Defense;
import com.ur.polyscope.persistence.ConversionStrategy;

/**
 * @brief A converter that is supposed to be used when implementing a {@link ConversionStrategy}.
 *
 * A ConverterWrapper is used within the scope of a {@link ConversionStrategy} and wraps a small part of the whole
 * serialization framework.
 */
class ConverterWrapper<T> implements Converter {
    /**
     * @brief The wrapped strategy.
     *
     * The strategy used to convert from and to the specific java type.
     */
    private final ConversionStrategy<T> conversionStrategy;
    /**
     * @brief A mapper used to map original names to 'abbreviated' names in the xml document.
     *
     * <p>A mapper is used to map java type names to xml element names. It is possible and quite common to use a shorter
     * name in the opened xml document than the java type, from which this is generated, has.</p>
     */
    private final Mapper mapper;

    public ConverterWrapper(ConversionStrategy<T> conversionStrategy, Mapper mapper) {
        Defense.notNull(conversionStrategy, "Must provide a ConversionStrategy");
        this.conversionStrategy = conversionStrategy;
        this.mapper = mapper;
    }

    @Override
    public boolean canConvert(Class type) {
        return conversionStrategy.getSupportedType().isAssignableFrom(type);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        conversionStrategy.marshal(conversionStrategy.getSupportedType().cast(source), new XStreamWriter(writer, context, mapper));
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        return conversionStrategy.unmarshal(new XStreamReader(reader, context, mapper));
    }
}
