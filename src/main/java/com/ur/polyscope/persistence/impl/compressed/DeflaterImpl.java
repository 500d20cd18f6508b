/*
 * Queues one compression task per appended source on an executor and returns a progress object
 * that the task updates as it runs. Each task is built by the DeflaterRunner from a copy of the
 * source made at append time. The configuration decides whether tasks go to a SameThreadExecutor
 * or to a single-thread executor, which runs them one at a time in submission order. Closing
 * blocks further appends, queues runner.done() behind any pending tasks, and shuts the executor
 * down.
 */
package com.ur.polyscope.persistence.impl.compressed;

import com.ur.polyscope.java.logger.LogFactory;
import com.ur.polyscope.java.logger.Logger;
import com.ur.polyscope.persistence.compressed.DeflateProgress;
import com.ur.polyscope.persistence.compressed.Deflater;
import com.ur.polyscope.persistence.compressed.DeflaterConfiguration;
import com.ur.polyscope.persistence.compressed.DeflaterSource;
import com.ur.polyscope.persistence.impl.compressed.deflaterrunners.DeflaterRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeflaterImpl implements Deflater
{

    private static final Logger LOG = LogFactory.createLogger(DeflaterImpl.class);

    /**
     * The same text is logged and used as the exception message when an append is made after
     * close.
     */
    private final static String SOURCES_DEFLATER_IS_CLOSED = "Cannot append more sources. Deflater is closed!";

    private final DeflaterRunner runner;
    private ExecutorService executor;
    /**
     * Atomic so that a close made on one thread is seen by appends made on another.
     */
    private AtomicBoolean closed = new AtomicBoolean(false);

    @SuppressWarnings("UnusedDeclaration")
    DeflaterImpl(DeflaterConfiguration configuration, DeflaterRunner runner)
    {
        this.runner = runner;

        // With the single-thread executor, entries are processed in the order they are appended,
        // and close's final task runs last.
        if (configuration.isSynchronous()) {
            executor = new SameThreadExecutor();
        } else {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public DeflateProgress appendSource(DeflaterSource source)
    {
        ensureNotClosed();
        return addTask(source);
    }

    public List<DeflateProgress> appendSources(List<DeflaterSource> sources)
    {
        // Checked once for the whole batch; the progress list keeps the order of the input, and an
        // empty input gives an empty list.
        ensureNotClosed();
        List<DeflateProgress> result = new ArrayList<>();
        for (DeflaterSource source : sources)
        {
            result.add(addTask(source));
        }
        return result;
    }

    private DeflateProgressImpl addTask(DeflaterSource source)
    {
        DeflateProgressImpl deflateProgress = new DeflateProgressImpl();
        // The three fields are read into a fresh DeflaterSourceImpl now, so the queued task uses
        // the values as they were at append time.
        DeflaterSource sourceCopy = new DeflaterSourceImpl()
                .setSource(source.getSource())
                .setTargetFileName(source.getTargetFileName())
                .setTargetDirectoryPath(source.getTargetDirectoryPath());
        Runnable runnable = this.runner.appendSource(deflateProgress, sourceCopy);

        // The returned Future is dropped; callers follow the task only through deflateProgress.
        executor.submit(runnable);

        return deflateProgress;
    }

    private void ensureNotClosed()
    {
        if (closed.get()) {
            LOG.error(SOURCES_DEFLATER_IS_CLOSED);
            throw new IllegalStateException(SOURCES_DEFLATER_IS_CLOSED);
        }
    }

    @Override
    public void close()
    {
        // Set before anything is queued, so any append checked after this point is rejected.
        this.closed.set(true);

        // Queued after every pending source task, so the runner finishes only once they have been
        // submitted ahead of it.
        this.executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                runner.done();
            }
        });
        // Accepts no new tasks but lets the queued ones, including done, still run.
        this.executor.shutdown();
    }
}
