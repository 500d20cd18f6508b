/*
 * Mutable, chainable settings for a deflater: compression level and type, the target output
 * stream, and whether deflation runs synchronously. Each setter returns the same instance so calls
 * can be chained, as the factory does when it copies a configuration.
 */
package com.ur.polyscope.persistence.impl.compressed;

import com.ur.polyscope.persistence.compressed.CompressionLevel;
import com.ur.polyscope.persistence.compressed.CompressionType;
import com.ur.polyscope.persistence.compressed.DeflaterConfiguration;

import java.io.OutputStream;

public class DeflaterConfigurationImpl implements DeflaterConfiguration
{
    private CompressionLevel compressionLevel;
    private CompressionType compressionType;
    private OutputStream outputStream;
    /**
     * Synchronous unless setIsSynchronous(false) is called; the output stream has no default and
     * stays null until it is set.
     */
    private boolean synchronous = true;

    /**
     * Package-private, so code outside this package obtains instances through the factory; the
     * defaults are NORMAL level and ZIP type.
     */
    @SuppressWarnings("UnusedDeclaration")
    DeflaterConfigurationImpl() {
        compressionLevel = CompressionLevel.NORMAL;
        compressionType  = CompressionType.ZIP;
    }

    public DeflaterConfiguration setCompressionLevel(CompressionLevel compressionLevel)
    {
        this.compressionLevel = compressionLevel;
        return this;
    }

    public DeflaterConfiguration setCompressionType(CompressionType compressionType)
    {
        this.compressionType = compressionType;
        return this;
    }

    public DeflaterConfiguration setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
        return this;
    }

    public DeflaterConfiguration setIsSynchronous(boolean synchronous)
    {
        this.synchronous = synchronous;
        return this;
    }

    public CompressionLevel getCompressionLevel()
    {
        return compressionLevel;
    }

    public CompressionType getCompressionType()
    {
        return compressionType;
    }

    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    public boolean isSynchronous()
    {
        return synchronous;
    }
}
