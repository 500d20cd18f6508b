/*
 * Checks the facade's serializations: a map of lists round-trips through both the String form and
 * the Writer and Reader form, a class never allowed is refused on reading, and the deprecated
 * alias and omitField calls rename a class and leave a field out of the XML.
 */
package com.ur.polyscope.persistence.impl;

import com.thoughtworks.xstream.security.ForbiddenClassException;
import com.ur.polyscope.persistence.Serialization;
import com.ur.polyscope.persistence.SerializationFacade;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class XStreamSerializationTest {
    static class Point {
        int x;
        int y;
    }

    @BeforeClass
    public static void setFactoryAsTheActivatorDoes() {
        SerializationFacade.setSerializationFactory(new XStreamSerializationFactory());
    }

    @Test
    public void objectGraphRoundTripsInBothForms() {
        Map<String, List<Integer>> graph = new HashMap<String, List<Integer>>();
        graph.put("joints", new ArrayList<Integer>(Arrays.asList(1, 2, 3)));
        // An empty list is included so that an empty collection round-trips as well.
        graph.put("empty", new ArrayList<Integer>());

        String xml = SerializationFacade.createMarshaller().toXML(graph);
        assertEquals(graph, SerializationFacade.createUnmarshaller().fromXML(xml));

        StringWriter writer = new StringWriter();
        SerializationFacade.createMarshaller().toXML(graph, writer);
        assertEquals(graph, SerializationFacade.createUnmarshaller().fromXML(new StringReader(writer.toString())));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void onlyAllowedTypesAreReadAndOmittedFieldsAreLeftOut() {
        Point point = new Point();
        point.x = 3;
        point.y = 4;
        try {
            // Point was never aliased, so reading it back throws the library's
            // ForbiddenClassException.
            SerializationFacade.createUnmarshaller().fromXML(SerializationFacade.createMarshaller().toXML(point));
            fail("a type that was never allowed must be refused");
        } catch (ForbiddenClassException expected) {
        }

        Serialization marshaller = SerializationFacade.createMarshaller();
        Serialization unmarshaller = SerializationFacade.createUnmarshaller();
        // Marshaller and unmarshaller are separate objects, so both get the alias and the omitted
        // field; after this the test expects the unmarshaller to accept Point.
        for (Serialization each : Arrays.asList(marshaller, unmarshaller)) {
            each.alias("point", Point.class);
            each.omitField(Point.class, "y");
        }
        String xml = marshaller.toXML(point);
        assertTrue(xml, xml.startsWith("<point>"));
        assertFalse(xml, xml.contains("<y>"));

        Point read = (Point) unmarshaller.fromXML(xml);
        assertEquals(3, read.x);
        // y was never written, so it keeps the int default of 0.
        assertEquals(0, read.y);
    }
}
