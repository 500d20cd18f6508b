/*
 * Merges several progress reports into one. The merged state is the most urgent state among the
 * members, and the merged percentage is the integer mean of the member percentages.
 */
package com.ur.polyscope.persistence.impl.compressed;

import com.ur.polyscope.persistence.compressed.CompressionProgressState;
import com.ur.polyscope.persistence.compressed.DeflateProgress;

import java.util.ArrayList;
import java.util.List;

public class DeflateProgressComposite implements DeflateProgress
{
    private final List<DeflateProgress> statusList = new ArrayList<>();

    @SuppressWarnings("UnusedDeclaration")
    void addDeflateProgress(DeflateProgress appendableStatus)
    {
        statusList.add(appendableStatus);
    }

    public CompressionProgressState getProgressState()
    {
        // Starting from COMPLETED, the lowest priority, means an empty composite reports COMPLETED
        // and each member can only raise the result.
        CompressionProgressState currentStatus = CompressionProgressState.COMPLETED;
        for (DeflateProgress status : statusList) {
            currentStatus = getPrioritizedStatus(currentStatus, status.getProgressState());
        }

        return currentStatus;
    }

    public int getPercentageComplete()
    {
        int total = 0;
        for (DeflateProgress status : statusList) {
            total += status.getPercentageComplete();
        }

        // Integer division truncates: members at 50 and 25 give 75 / 2 = 37. With no members the
        // divisor is zero and an ArithmeticException is thrown.
        return total / statusList.size();
    }

    /**
     * Priority runs FAILED, then IN_PROGRESS, then QUEUED, then COMPLETED; for example,
     * IN_PROGRESS against FAILED gives FAILED.
     */
    private CompressionProgressState getPrioritizedStatus(CompressionProgressState left, CompressionProgressState right)
    {
        if (left == CompressionProgressState.FAILED || right == CompressionProgressState.FAILED) {
            return CompressionProgressState.FAILED;
        }

        if (left == CompressionProgressState.IN_PROGRESS || right == CompressionProgressState.IN_PROGRESS) {
            return CompressionProgressState.IN_PROGRESS;
        }

        if (left == CompressionProgressState.QUEUED || right == CompressionProgressState.QUEUED) {
            return CompressionProgressState.QUEUED;
        }

        return CompressionProgressState.COMPLETED;
    }
}
