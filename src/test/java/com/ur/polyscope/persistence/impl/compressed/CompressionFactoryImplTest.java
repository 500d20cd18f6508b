/*
 * Exercises CompressionFactoryImpl end to end: deflaters built from its configurations zip the
 * same two sources into byte streams, which read unpacks into a map from entry name to a hash of
 * the entry's bytes. The tests cover synchronous progress and refusal after close, an asynchronous
 * deflater that must close its output stream, end its worker threads and produce the same entries,
 * and an unreadable file that fails. The last test shows how compositeDeflateProgress picks a
 * state and averages the percentages.
 */
package com.ur.polyscope.persistence.impl.compressed;

import com.google.common.io.ByteSource;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;
import com.ur.polyscope.persistence.compressed.CompressionFactory;
import com.ur.polyscope.persistence.compressed.CompressionLevel;
import com.ur.polyscope.persistence.compressed.CompressionProgressState;
import com.ur.polyscope.persistence.compressed.DeflateProgress;
import com.ur.polyscope.persistence.compressed.Deflater;
import com.ur.polyscope.persistence.compressed.DeflaterSource;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CompressionFactoryImplTest {
    private final CompressionFactory factory = new CompressionFactoryImpl();

    /**
     * The first source has a directory path, which becomes the prefix docs/ of its entry name; the
     * second has none and sits at the top of the zip.
     */
    private List<DeflaterSource> twoSources() {
        return Arrays.asList(
                factory.getDeflaterSource().setSource(ByteSource.wrap("first".getBytes(StandardCharsets.UTF_8)))
                        .setTargetFileName("a.txt").setTargetDirectoryPath("docs"),
                factory.getDeflaterSource().setSource(ByteSource.wrap(new byte[20000])).setTargetFileName("b.bin"));
    }

    /**
     * Hashing each entry's content keeps the comparison short; the maps are compared with
     * Map.equals, so entry order does not affect the result.
     */
    private static Map<String, Integer> read(byte[] zip) throws IOException {
        Map<String, Integer> entries = new LinkedHashMap<String, Integer>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
            entries.put(entry.getName(), Arrays.hashCode(ByteStreams.toByteArray(in)));
        }
        return entries;
    }

    @Test
    public void synchronousDeflaterZipsSourcesAndRefusesMoreAfterClose() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Deflater deflater = factory.getDeflater(factory.getDeflaterConfiguration()
                .setOutputStream(out).setCompressionLevel(CompressionLevel.HIGH).setIsSynchronous(true));
        // With a synchronous deflater every progress is already COMPLETED at 100 when
        // appendSources returns.
        List<DeflateProgress> progress = deflater.appendSources(twoSources());
        for (DeflateProgress each : progress) {
            assertSame(CompressionProgressState.COMPLETED, each.getProgressState());
            assertEquals(100, each.getPercentageComplete());
        }
        deflater.close();
        try {
            // After close the deflater must refuse any new source with IllegalStateException.
            deflater.appendSource(twoSources().get(0));
            fail("a closed deflater must refuse sources");
        } catch (IllegalStateException expected) {
        }

        Map<String, Integer> expected = new LinkedHashMap<String, Integer>();
        expected.put("docs/a.txt", Arrays.hashCode("first".getBytes(StandardCharsets.UTF_8)));
        expected.put("b.bin", Arrays.hashCode(new byte[20000]));
        assertEquals(expected, read(out.toByteArray()));
    }

    @Test
    public void asynchronousDeflaterWritesTheSameZipOnceClosed() throws Exception {
        ByteArrayOutputStream synchronous = new ByteArrayOutputStream();
        // This deflater uses the configuration's default mode; its output is the reference for the
        // asynchronous one.
        Deflater deflater = factory.getDeflater(factory.getDeflaterConfiguration().setOutputStream(synchronous));
        deflater.appendSources(twoSources());
        deflater.close();

        final CountDownLatch closed = new CountDownLatch(1);
        // close only counts down the latch, so the test can wait until the deflater has closed its
        // stream while the bytes stay readable.
        ByteArrayOutputStream asynchronous = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed.countDown();
            }
        };
        // Threads that exist before the asynchronous deflater is made are remembered, so only
        // threads started after this are checked below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        deflater = factory.getDeflater(factory.getDeflaterConfiguration().setOutputStream(asynchronous).setIsSynchronous(false));
        deflater.appendSources(twoSources());
        deflater.close();
        assertTrue(closed.await(10, TimeUnit.SECONDS));
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            // pool- is the prefix the JDK's default thread factory gives executor threads; each
            // new such thread must end within ten seconds after close.
            if (!before.contains(worker) && worker.getName().startsWith("pool-")) {
                worker.join(10000);
                assertFalse(worker.getName() + " outlives its closed deflater", worker.isAlive());
            }
        }
        // Both modes must give the same entry names with the same content.
        assertEquals(read(synchronous.toByteArray()), read(asynchronous.toByteArray()));
    }

    @Test
    public void unreadableSourceFailsAndTheCompositeTellsIt() {
        Deflater deflater = factory.getDeflater(factory.getDeflaterConfiguration().setOutputStream(new ByteArrayOutputStream()));
        // Reading a file that does not exist fails, so this source's progress is expected to end
        // as FAILED.
        DeflateProgress missing = deflater.appendSource(factory.getDeflaterSource()
                .setSource(Files.asByteSource(new File("does-not-exist"))).setTargetFileName("missing"));
        DeflateProgress present = deflater.appendSource(twoSources().get(0));
        deflater.close();
        assertSame(CompressionProgressState.FAILED, missing.getProgressState());
        // One failed progress makes the composite FAILED even next to a good one.
        assertSame(CompressionProgressState.FAILED, factory.compositeDeflateProgress(Arrays.asList(present, missing)).getProgressState());
    }

    @Test
    public void compositeGivesStateByPriorityAndMeanPercentage() {
        // DeflateProgressImpl is built directly with fixed states and percentages, so the
        // composite rules are checked without compressing anything.
        DeflateProgress completed = new DeflateProgressImpl(CompressionProgressState.COMPLETED, 100);
        DeflateProgress queued = new DeflateProgressImpl(CompressionProgressState.QUEUED, 0);
        DeflateProgress running = new DeflateProgressImpl(CompressionProgressState.IN_PROGRESS, 50);
        DeflateProgress failed = new DeflateProgressImpl(CompressionProgressState.FAILED, 10);

        assertSame(CompressionProgressState.COMPLETED, factory.compositeDeflateProgress(Arrays.asList(completed)).getProgressState());
        // The expected priority runs FAILED, then IN_PROGRESS, then QUEUED, then COMPLETED; so
        // COMPLETED with QUEUED gives QUEUED.
        assertSame(CompressionProgressState.QUEUED, factory.compositeDeflateProgress(Arrays.asList(completed, queued)).getProgressState());
        DeflateProgress three = factory.compositeDeflateProgress(Arrays.asList(queued, running, completed));
        assertSame(CompressionProgressState.IN_PROGRESS, three.getProgressState());
        // The percentage is the mean of the parts: (0 + 50 + 100) / 3 = 50.
        assertEquals(50, three.getPercentageComplete());
        assertSame(CompressionProgressState.FAILED, factory.compositeDeflateProgress(Arrays.asList(running, failed, queued)).getProgressState());
    }
}
