/*
 * Checks, inside a running Felix framework, that the bundle's Activator registers a binder service
 * mapping CompressionFactory to CompressionFactoryImpl and sets the serialization factory, so a
 * list of names survives a marshal and unmarshal round trip.
 */
package com.ur.polyscope.persistence.example;

import com.ur.polyscope.persistence.SerializationFacade;
import com.ur.polyscope.persistence.compressed.CompressionFactory;
import com.ur.polyscope.persistence.impl.compressed.CompressionFactoryImpl;

import org.junit.Test;
import org.osgi.framework.launch.Framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ActivatorTest {
    @Test
    public void felixStartsTheBundleWhichBindsCompressionAndSetsTheSerialization() throws Exception {
        // Clearing the shared static factory first means the calls below only succeed if the
        // Activator set it again; otherwise createMarshaller throws a NullPointerException.
        SerializationFacade.setSerializationFactory(null);
        Framework felix = PersistenceExample.startFelix();
        try {
            assertEquals(CompressionFactoryImpl.class,
                    PersistenceExample.bindServices(felix.getBundleContext()).bindings.get(CompressionFactory.class));

            List<String> names = new ArrayList<String>(Arrays.asList("a.urp", "b.installation"));
            String xml = SerializationFacade.createMarshaller().toXML(names);
            assertEquals(names, SerializationFacade.createUnmarshaller().fromXML(xml));
        } finally {
            // Stops the framework even when an assertion fails, waiting at most ten seconds for it
            // to end.
            felix.stop();
            felix.waitForStop(10000);
        }
    }
}
