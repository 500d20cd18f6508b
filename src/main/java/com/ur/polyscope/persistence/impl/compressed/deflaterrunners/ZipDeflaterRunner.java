/*
 * Writes each appended source as one entry of a single ZIP archive and reports per-entry progress.
 * init must run first: it wraps the configured output in a 64 KiB buffered ZIP stream and sets the
 * deflate level from the level map. appendSource only wraps the work in a Runnable, and the data
 * is written when that Runnable runs. Every Runnable shares the ZIP stream and the 8 KiB read
 * buffer, so they must run one after another. done passes the ZIP stream to IOUtil.close once
 * every entry has been written.
 */
package com.ur.polyscope.persistence.impl.compressed.deflaterrunners;

import com.google.common.base.Strings;
import com.ur.lang.IOUtil;
import com.ur.polyscope.java.logger.LogFactory;
import com.ur.polyscope.java.logger.Logger;
import com.ur.polyscope.persistence.compressed.CompressionLevel;
import com.ur.polyscope.persistence.compressed.CompressionProgressState;
import com.ur.polyscope.persistence.compressed.DeflaterConfiguration;
import com.ur.polyscope.persistence.compressed.DeflaterSource;
import com.ur.polyscope.persistence.impl.compressed.DeflateProgressImpl;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipDeflaterRunner implements DeflaterRunner
{
    /**
     * Looked up in init; a level with no entry here would give null.
     */
    private static final Map<CompressionLevel, Integer> COMPRESSION_LEVELS = createCompressionLevelMap();

    private static final Logger LOG = LogFactory.createLogger(ZipDeflaterRunner.class);

    private static final int READ_BUFFER_SIZE = 8192;
    private static final int WRITE_BUFFER_SIZE = 65536;

    /**
     * Shared by every runnable of this runner, not one per entry.
     */
    private final byte[] buffer = new byte[READ_BUFFER_SIZE];
    /**
     * Stays null until init is called.
     */
    private ZipOutputStream zos;

    @Override
    public DeflaterRunner init(DeflaterConfiguration configuration)
    {
        zos = new ZipOutputStream(new BufferedOutputStream(configuration.getOutputStream(), WRITE_BUFFER_SIZE));
        zos.setLevel(COMPRESSION_LEVELS.get(configuration.getCompressionLevel()));
        return this;
    }

    @Override
    public void done()
    {
        IOUtil.close(this.zos);
    }

    @Override
    public Runnable appendSource(DeflateProgressImpl deflateProgress, DeflaterSource source)
    {
        return new ZipDeflaterRunnable(deflateProgress, source);
    }

    private class ZipDeflaterRunnable implements Runnable
    {
        private final DeflateProgressImpl deflateProgressImpl;
        private final DeflaterSource source;

        ZipDeflaterRunnable(DeflateProgressImpl deflateProgressImpl, DeflaterSource source)
        {
            this.deflateProgressImpl = deflateProgressImpl;
            this.source = source;
        }

        public void run()
        {
            // Set before any I/O, so a watcher sees IN_PROGRESS even if the entry then fails.
            deflateProgressImpl.setProgressStatus(CompressionProgressState.IN_PROGRESS);

            InputStream inputStream = null;
            int count;

            try {
                String directory = this.source.getTargetDirectoryPath();
                // For example, directory "docs" and file "a.txt" give "docs/a.txt", while a null
                // or empty directory gives "a.txt".
                ZipEntry ze = new ZipEntry((Strings.isNullOrEmpty(directory) ? "" : directory + "/") + this.source.getTargetFileName());
                zos.putNextEntry(ze);
                int accumulated = 0;
                // Read before the stream is opened and used as the denominator for the percentage.
                long streamSize = source.getSource().size();
                inputStream = this.source.getSource().openBufferedStream();
                // read returns -1 at end of stream; the loop also stops on a zero-byte read.
                while ((count = inputStream.read(buffer)) > 0) {
                    zos.write(buffer, 0, count);
                    accumulated += count;

                    updatePercentage(accumulated, streamSize);
                }
                // Forced to 100 after the loop, so a source that yields no bytes still ends at
                // 100.
                deflateProgressImpl.setPercentageComplete(100);
                deflateProgressImpl.setProgressStatus(CompressionProgressState.COMPLETED);
                IOUtil.close(inputStream);
            } catch (IOException e) {
                LOG.error("Deflating failed!", e);
                IOUtil.close(inputStream);
                deflateProgressImpl.setProgressStatus(CompressionProgressState.FAILED);
            }

        }

        private void updatePercentage(long accumulated, long totalSize)
        {
            // Worked in long arithmetic, for example 8192 of 20000 bytes gives 819200 / 20000 =
            // 40.
            int percentage = (int) (accumulated * 100 / totalSize);
            // Caps the value in case more bytes arrive than size reported.
            if (percentage > 100) percentage = 100;
            deflateProgressImpl.setPercentageComplete(percentage);
        }
    }

    private static Map<CompressionLevel, Integer> createCompressionLevelMap()
    {
        // LOW maps to BEST_SPEED (1) and HIGH to BEST_COMPRESSION (9), with NORMAL fixed at 5
        // between them.
        Map<CompressionLevel, Integer> map = new EnumMap<CompressionLevel, Integer>(CompressionLevel.class);

        map.put(CompressionLevel.LOW, Deflater.BEST_SPEED);
        map.put(CompressionLevel.NORMAL, 5);
        map.put(CompressionLevel.HIGH, Deflater.BEST_COMPRESSION);

        return map;
    }
}
