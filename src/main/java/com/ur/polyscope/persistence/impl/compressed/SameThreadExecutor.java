package com.ur.polyscope.persistence.impl.compressed;

import com.google.common.util.concurrent.ForwardingExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutorService;

/**
 * @brief An executor that runs each task at once on the caller's thread.
 */
class SameThreadExecutor extends ForwardingExecutorService
{
    private final ExecutorService delegate = MoreExecutors.newDirectExecutorService();

    @Override
    protected ExecutorService delegate()
    {
        return delegate;
    }
}
