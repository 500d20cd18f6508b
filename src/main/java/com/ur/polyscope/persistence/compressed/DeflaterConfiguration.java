/*
 * Settings a CompressionFactory turns into a Deflater: compression level, archive type, output
 * stream and whether the work runs synchronously. Each setter returns a DeflaterConfiguration, so
 * the calls can be chained.
 */
package com.ur.polyscope.persistence.compressed;

import java.io.OutputStream;

public interface DeflaterConfiguration
{
    DeflaterConfiguration setCompressionLevel(CompressionLevel compressionLevel);

    DeflaterConfiguration setCompressionType(CompressionType compressionType);

    DeflaterConfiguration setOutputStream(OutputStream outputStream);

    DeflaterConfiguration setIsSynchronous(boolean synchronous);

    CompressionLevel getCompressionLevel();

    CompressionType getCompressionType();

    OutputStream getOutputStream();

    boolean isSynchronous();
}
