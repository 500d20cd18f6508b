/*
 * Progress of one source appended to a Deflater: a state plus a percentage.
 */
package com.ur.polyscope.persistence.compressed;

public interface DeflateProgress
{
    CompressionProgressState getProgressState();

    int getPercentageComplete();
}
