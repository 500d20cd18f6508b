package com.ur.polyscope.persistence.compressed;

import java.util.List;

/**
 * @brief Compresses the sources appended to it into the configured output stream, which close() finishes.
 */
public interface Deflater
{
    DeflateProgress appendSource(DeflaterSource source);

    List<DeflateProgress> appendSources(List<DeflaterSource> sources);

    void close();
}
