/*
 * Holds the mutable state and percentage of one deflate job, changed in place through its setters.
 */
package com.ur.polyscope.persistence.impl.compressed;

import com.ur.polyscope.persistence.compressed.CompressionProgressState;
import com.ur.polyscope.persistence.compressed.DeflateProgress;

public class DeflateProgressImpl implements DeflateProgress
{
    private CompressionProgressState progressState;
    private int percentage;

    /**
     * Package-private, so only code in this package can start a progress at an arbitrary state and
     * percentage; neither value is range-checked.
     */
    DeflateProgressImpl(CompressionProgressState progressState, int percentage) {
        this.progressState = progressState;
        this.percentage = percentage;
    }

    /**
     * Default start for a job: queued with no work done.
     */
    public DeflateProgressImpl() {
        progressState = CompressionProgressState.QUEUED;
        percentage    = 0;
    }

    public CompressionProgressState getProgressState() {
        return this.progressState;
    }
    public void setProgressStatus(CompressionProgressState progressState) {
        this.progressState = progressState;
    }
    public int getPercentageComplete() {
        return this.percentage;
    }
    public void setPercentageComplete(int percentage) {
        this.percentage = percentage;
    }

}
