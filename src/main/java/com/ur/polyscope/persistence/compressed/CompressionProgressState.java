/*
 * States a DeflateProgress reports for a source appended to a Deflater.
 */
package com.ur.polyscope.persistence.compressed;

public enum CompressionProgressState
{
    QUEUED, IN_PROGRESS, COMPLETED, FAILED
}
