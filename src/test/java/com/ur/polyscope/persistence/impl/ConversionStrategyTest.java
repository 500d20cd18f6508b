/*
 * Drives a ConversionStrategy for Part through the marshaller and unmarshaller that
 * SerializationFacade hands out from XStreamSerializationFactory. It covers every attribute,
 * array, enum, UUID, nested-value and Options form that the writer and reader offer. sample fills
 * a Part or Tool with known values, the strategy writes them, read registers the same strategy and
 * parses the XML, and assertSample checks what came back, including the defaults the reader gives
 * for missing or unparsable attributes. The factory must be set before any test, which the
 * BeforeClass method does. A second test feeds hand-written XML with a dangling reference and an
 * unconvertible value and checks which exception causes come out.
 */
package com.ur.polyscope.persistence.impl;

import com.ur.polyscope.persistence.ConversionStrategy;
import com.ur.polyscope.persistence.InvalidReference;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.persistence.Serialization;
import com.ur.polyscope.persistence.SerializationFacade;
import com.ur.polyscope.persistence.UnableToConvertValue;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ConversionStrategyTest {
    enum Level { LOW, HIGH }

    private static final UUID ID = UUID.randomUUID();
    private static final UUID FALLBACK = UUID.randomUUID();

    /**
     * Holds one field per writer and reader form; defaults is never written and is only filled on
     * reading, to capture what the reader returns for missing or mistyped attributes.
     */
    static class Part {
        boolean enabled;
        double weight;
        int count;
        char mark;
        String name;
        String note;
        double[] position;
        boolean[] flags;
        int[] ids;
        String[] tags;
        Level level;
        UUID id;
        double[] nodeDoubles;
        boolean[] nodeFlags;
        int[] nodeInts;
        Level[] levels;
        String label;
        Integer amount;
        Part child;
        Options options;
        Object[] defaults;
    }

    /**
     * A subclass used to check that a nested value keeps its runtime type through the type alias
     * tool.
     */
    static class Tool extends Part {
    }

    static class PartStrategy implements ConversionStrategy<Part> {
        public Class<Part> getSupportedType() {
            return Part.class;
        }

        /**
         * unmarshal reads the child nodes by name in a loop, so the order of the nodes written
         * here does not matter to it.
         */
        public void marshal(Part part, PersistWriter writer) {
            writer.addAttribute("enabled", part.enabled);
            writer.addAttribute("weight", part.weight);
            writer.addAttribute("count", part.count);
            writer.addAttribute("mark", part.mark);
            writer.addAttribute("name", part.name);
            // The sample sets note to an empty string; the test expects no note attribute in the
            // XML and null on reading.
            writer.addAttribute("note", part.note);
            writer.addAttribute("position", part.position);
            writer.addAttribute("flags", part.flags);
            writer.addAttribute("ids", part.ids);
            writer.addAttribute("tags", part.tags);
            writer.addAttribute("level", part.level);
            writer.addAttribute("id", part.id);
            writer.createNodeWithValueAttribute("doubles", part.nodeDoubles);
            writer.createNodeWithValueAttribute("booleans", part.nodeFlags);
            writer.createNodeWithValueAttribute("ints", part.nodeInts);
            // Levels go out as their names; at least two levels are needed, since indexes 0 and 1
            // are read without a check, and any further levels are dropped.
            writer.createNodeWithValueAttribute("levels", new String[]{part.levels[0].name(), part.levels[1].name()});
            // No node name is given, so the node takes the name that unmarshal looks for as
            // string.
            writer.writeNodeWithValue(part.label);
            writer.writeNodeWithValue("amount", part.amount);
            // Written with its type, so a Tool child carries class="tool" and is read back as a
            // Tool.
            writer.writeNodeWithTypeAndValue("child", part.child);
            // The Options become the value of an options node that this method opens and closes
            // itself.
            writer.startNode("options");
            writer.addValue(part.options);
            writer.endNode();
        }

        public Part unmarshal(PersistReader reader) {
            // For a child written as class="tool" the required type is Tool; in every other case a
            // plain Part is made.
            Part part = reader.getRequiredType() == Tool.class ? new Tool() : new Part();
            part.enabled = reader.getBooleanAttribute("enabled");
            part.weight = reader.getDoubleAttribute("weight");
            part.count = reader.getIntegerAttribute("count");
            part.mark = reader.getCharAttribute("mark");
            part.name = reader.getStringAttribute("name");
            part.note = reader.getStringAttribute("note");
            part.position = reader.getDoubleArrayAttribute("position");
            part.flags = reader.getBooleanArrayAttribute("flags");
            part.ids = reader.getIntegerArrayAttribute("ids");
            part.tags = reader.getStringArray("tags");
            part.level = reader.getEnumAttribute("level", Level.class);
            part.id = reader.getUUIDAttribute("id", FALLBACK);
            // Each entry probes a default: the absent attribute missing gives 1.5 and true; name
            // holds gripper, which is no boolean, integer, float, Level or UUID, so those calls
            // give true, 0, 2.0, null, LOW and FALLBACK; hasOneOfAttributes is true because weight
            // is present.
            part.defaults = new Object[]{reader.getDoubleAttribute("missing", 1.5),
                    reader.getBooleanAttribute("missing", true), reader.getBooleanAttribute("name", true),
                    reader.getIntegerAttribute("name"), reader.getFloatAttribute("name", 2f),
                    reader.getEnumAttribute("name", Level.class), reader.getEnumAttribute("name", Level.class, Level.LOW),
                    reader.getUUIDAttribute("name", FALLBACK), reader.hasOneOfAttributes("missing", "weight")};
            // Each moveToChildNode is paired with moveToParentNode so the loop returns to the part
            // element; nodes with other names are passed over.
            while (reader.hasMoreNodes()) {
                reader.moveToChildNode();
                if (reader.isNode("doubles")) {
                    part.nodeDoubles = reader.getDoubleArrayValueAttribute();
                } else if (reader.isNode("booleans")) {
                    part.nodeFlags = reader.getBooleanArrayValueAttribute();
                } else if (reader.isNode("ints")) {
                    part.nodeInts = reader.getIntegerArrayValueAttribute();
                } else if (reader.isNode("levels")) {
                    // The enum array comes from the node's value attribute, matching the names
                    // written by createNodeWithValueAttribute.
                    part.levels = reader.getEnumArrayAttribute(Level.class);
                } else if (reader.isNode("string")) {
                    part.label = reader.convertContainedValue(String.class);
                } else if (reader.isNode("amount")) {
                    part.amount = reader.convertContainedValue(Integer.class);
                } else if (reader.isNode("child")) {
                    part.child = reader.convertContainedValue(Part.class);
                } else if (reader.isNode("options")) {
                    part.options = reader.getOptionsValue();
                }
                reader.moveToParentNode();
            }
            return part;
        }

        /**
         * The class alias makes the root element part, which the test checks with startsWith.
         */
        public Map<String, Class<? extends Part>> getClassAliases(boolean forMarshalling) {
            return Collections.<String, Class<? extends Part>>singletonMap("part", Part.class);
        }

        public Map<String, Class<? extends Part>> getTypeAliases(boolean forMarshalling) {
            return Collections.<String, Class<? extends Part>>singletonMap("tool", Tool.class);
        }
    }

    @BeforeClass
    public static void setFactoryAsTheActivatorDoes() {
        // SerializationFacade dereferences its static factory, so it must be set before any
        // marshaller or unmarshaller is made.
        SerializationFacade.setSerializationFactory(new XStreamSerializationFactory());
    }

    private static Object read(String xml) {
        Serialization unmarshaller = SerializationFacade.createUnmarshaller();
        // The strategy is registered before fromXML so the part element and its children go
        // through unmarshal.
        unmarshaller.registerConversionStrategy(new PartStrategy());
        return unmarshaller.fromXML(xml);
    }

    private static Part sample(Part part) {
        part.enabled = true;
        part.weight = 2.25;
        part.count = -7;
        part.mark = 'q';
        part.name = "gripper";
        // An empty note checks that an empty string is left out on writing and comes back as null.
        part.note = "";
        part.position = new double[]{1.0, -0.5};
        part.flags = new boolean[]{true, false};
        part.ids = new int[]{4, 2};
        part.tags = new String[]{"a", "b c"};
        part.level = Level.HIGH;
        part.id = ID;
        part.nodeDoubles = new double[]{0.125};
        part.nodeFlags = new boolean[]{false};
        part.nodeInts = new int[]{9, 8, 7};
        part.levels = new Level[]{Level.LOW, Level.HIGH};
        part.label = "label";
        part.amount = 42;
        part.options = new Options();
        part.options.setProperty("speed", "0.5");
        return part;
    }

    private static void assertSample(Part part) {
        assertTrue(part.enabled);
        assertEquals(2.25, part.weight, 0.0);
        assertEquals(-7, part.count);
        assertEquals('q', part.mark);
        assertEquals("gripper", part.name);
        assertNull(part.note);
        assertArrayEquals(new double[]{1.0, -0.5}, part.position, 0.0);
        assertTrue(part.flags[0] && !part.flags[1] && part.flags.length == 2);
        assertArrayEquals(new int[]{4, 2}, part.ids);
        assertArrayEquals(new String[]{"a", "b c"}, part.tags);
        assertSame(Level.HIGH, part.level);
        assertEquals(ID, part.id);
        assertArrayEquals(new double[]{0.125}, part.nodeDoubles, 0.0);
        assertFalse(part.nodeFlags[0]);
        assertArrayEquals(new int[]{9, 8, 7}, part.nodeInts);
        assertArrayEquals(new Level[]{Level.LOW, Level.HIGH}, part.levels);
        assertEquals("label", part.label);
        assertEquals(Integer.valueOf(42), part.amount);
        // Compared with a freshly built sample's options, which hold the single property
        // speed=0.5.
        assertEquals(sample(new Part()).options, part.options);
        // The order matches the array built in unmarshal.
        assertArrayEquals(new Object[]{1.5, true, true, 0, 2f, null, Level.LOW, FALLBACK, true}, part.defaults);
    }

    @Test
    public void strategyWritesAndReadsEveryKind() {
        Part part = sample(new Part());
        // The child is a Tool whose own child stays null, so nesting is checked one level deep.
        part.child = sample(new Tool());

        Serialization marshaller = SerializationFacade.createMarshaller();
        marshaller.registerConversionStrategy(new PartStrategy());
        String xml = marshaller.toXML(part);
        // The root element uses the class alias and the child the type alias.
        assertTrue(xml, xml.startsWith("<part ") && xml.contains("<child class=\"tool\""));
        assertFalse(xml, xml.contains("note="));

        Part read = (Part) read(xml);
        assertSample(read);
        assertTrue(read.child instanceof Tool);
        assertSample(read.child);
        assertNull(read.child.child);
    }

    @Test
    public void badChildValuesAreReported() {
        try {
            // The reference points at a node that does not exist; the test expects the thrown
            // exception's direct cause to be InvalidReference.
            read("<part mark=\"m\"><child reference=\"../nothing\"/></part>");
            fail("a reference to a missing node must be refused");
        } catch (RuntimeException e) {
            assertTrue(e.toString(), e.getCause() instanceof InvalidReference);
        }
        try {
            // The text many cannot become an Integer, so reading the amount node must fail with
            // UnableToConvertValue as the cause.
            read("<part mark=\"m\"><amount>many</amount></part>");
            fail("a value that cannot convert must be refused");
        } catch (RuntimeException e) {
            assertTrue(e.toString(), e.getCause() instanceof UnableToConvertValue);
        }
    }
}
