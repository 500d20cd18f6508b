package com.ur.polyscope.persistence.compressed;

import java.util.List;

/**
 * @brief Creates deflaters, their configurations and sources.
 */
public interface CompressionFactory
{
    DeflaterConfiguration getDeflaterConfiguration();

    DeflaterSource getDeflaterSource();

    Deflater getDeflater(DeflaterConfiguration configuration);

    /**
     * @brief One progress for several: the state of highest priority and the mean percentage.
     */
    DeflateProgress compositeDeflateProgress(List<DeflateProgress> dpList);
}
