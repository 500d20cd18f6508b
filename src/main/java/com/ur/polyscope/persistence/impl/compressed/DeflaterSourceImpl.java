/*
 * Describes one input to compress: a Guava ByteSource for the bytes, plus the file name and
 * directory path the input should take in the output. Each setter returns this for chaining.
 */
package com.ur.polyscope.persistence.impl.compressed;

import com.google.common.io.ByteSource;
import com.ur.polyscope.persistence.compressed.DeflaterSource;

public class DeflaterSourceImpl implements DeflaterSource
{
    private ByteSource source;
    private String targetFileName;
    /**
     * Unlike the source and file name, which stay null until set, the directory path starts as an
     * empty string.
     */
    private String targetDirectory = "";

    public DeflaterSource setSource(ByteSource source)
    {
        this.source = source;
        return this;
    }

    public DeflaterSource setTargetFileName(String targetFileName)
    {
        this.targetFileName = targetFileName;
        return this;
    }

    public DeflaterSource setTargetDirectoryPath(String targetDirectory)
    {
        this.targetDirectory = targetDirectory;
        return this;
    }

    public ByteSource getSource()
    {
        return source;
    }

    public String getTargetDirectoryPath()
    {
        return targetDirectory;
    }

    public String getTargetFileName()
    {
        return targetFileName;
    }
}
