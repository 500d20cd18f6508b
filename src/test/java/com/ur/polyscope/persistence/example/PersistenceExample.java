/*
 * Starts an embedded Felix framework with the bundle's Activator, takes the compression factory
 * the bundle binds, and zips each file named on the command line into the file named by the first
 * argument. It prints each file's progress and a combined progress. It then marshals the list of
 * file names to XML through SerializationFacade, prints the XML and prints what unmarshalling
 * gives back. The framework is stopped in a finally block, so it ends even when a step throws.
 */
package com.ur.polyscope.persistence.example;

import com.google.common.io.Files;
import com.ur.injection.Binder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.persistence.SerializationFacade;
import com.ur.polyscope.persistence.compressed.CompressionFactory;
import com.ur.polyscope.persistence.compressed.CompressionLevel;
import com.ur.polyscope.persistence.compressed.CompressionType;
import com.ur.polyscope.persistence.compressed.DeflateProgress;
import com.ur.polyscope.persistence.compressed.Deflater;
import com.ur.polyscope.persistence.impl.Activator;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief Runs the bundle in Apache Felix: zips the files named into a zip file, then marshals their names and reads
 * them back.
 *
 * <p>Usage: {@code PersistenceExample <zip file> <file>...}</p>
 */
public class PersistenceExample {
    public static void main(String[] args) throws Exception {
        // A zip path and at least one file are needed; otherwise the usage goes to standard error
        // and the process exits with status 2.
        if (args.length < 2) {
            System.err.println("usage: PersistenceExample <zip file> <file>...");
            System.exit(2);
        }

        Framework felix = startFelix();
        try {
            CompressionFactory factory = bindServices(felix.getBundleContext()).create(CompressionFactory.class);
            List<String> names = new ArrayList<String>();
            try (OutputStream out = new FileOutputStream(args[0])) {
                // The deflater is synchronous, so each appendSource has done its work before its
                // progress is printed; the format is ZIP and the level NORMAL.
                Deflater deflater = factory.getDeflater(factory.getDeflaterConfiguration().setOutputStream(out)
                        .setCompressionType(CompressionType.ZIP).setCompressionLevel(CompressionLevel.NORMAL)
                        .setIsSynchronous(true));
                List<DeflateProgress> progresses = new ArrayList<DeflateProgress>();
                for (int i = 1; i < args.length; i++) {
                    File file = new File(args[i]);
                    // Only the file's own name becomes the entry name, so every file lands at the
                    // top of the zip, whatever folder it came from.
                    DeflateProgress progress = deflater.appendSource(factory.getDeflaterSource()
                            .setSource(Files.asByteSource(file)).setTargetFileName(file.getName()));
                    System.out.println(file + ": " + progress.getProgressState() + " " + progress.getPercentageComplete() + "%");
                    progresses.add(progress);
                    names.add(file.getName());
                }
                // The composite shows the state of highest priority among all files and the mean
                // of their percentages.
                DeflateProgress all = factory.compositeDeflateProgress(progresses);
                System.out.println("all: " + all.getProgressState() + " " + all.getPercentageComplete() + "%");
                // Closing the deflater here finishes the zip while the file stream is still open;
                // try-with-resources closes that stream afterwards.
                deflater.close();
            }

            String xml = SerializationFacade.createMarshaller().toXML(names);
            System.out.println(xml);
            System.out.println("read back: " + SerializationFacade.createUnmarshaller().fromXML(xml));
        } finally {
            felix.stop();
            felix.waitForStop(10000);
        }
    }

    /**
     * @brief Starts Felix, which calls the bundle's Activator with the system bundle's context.
     */
    static Framework startFelix() throws Exception {
        Map<String, Object> config = new HashMap<String, Object>();
        // Storage goes to a fresh temporary directory, so each start gets its own bundle cache.
        config.put(Constants.FRAMEWORK_STORAGE, java.nio.file.Files.createTempDirectory("felix").toString());
        // Felix calls start on these activators with the system bundle's context, so the Activator
        // runs without being installed as a bundle of its own.
        config.put("felix.systembundle.activators", Collections.singletonList(new Activator()));
        Framework felix = new Felix(config);
        felix.start();
        return felix;
    }

    /**
     * @brief Does the platform injector's part: takes the ServicesBinder service and records its bindings.
     */
    static RecordingBinder bindServices(BundleContext context) {
        RecordingBinder binder = new RecordingBinder();
        // The bundle must have registered a ServicesBinder; its bind call reports each
        // interface-to-class pair to the recording binder.
        context.getService(context.getServiceReference(ServicesBinder.class)).bind(binder);
        return binder;
    }

    /**
     * Keeps the bindings in the order they were made; binding the same type twice keeps the later
     * class.
     */
    static class RecordingBinder implements Binder {
        final Map<Class<?>, Class<?>> bindings = new LinkedHashMap<Class<?>, Class<?>>();

        @Override
        public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
            bindings.put(type, implementation);
        }

        <T> T create(Class<T> type) throws ReflectiveOperationException {
            // Needs an accessible no-argument constructor on the bound class; a type with no
            // binding gives a NullPointerException here.
            return type.cast(bindings.get(type).newInstance());
        }
    }
}
