/*
 * One entry for a Deflater: bytes from a ByteSource stored under a target directory path and file
 * name, with setters that chain.
 */
package com.ur.polyscope.persistence.compressed;

import com.google.common.io.ByteSource;

public interface DeflaterSource
{
    DeflaterSource setSource(ByteSource source);

    DeflaterSource setTargetFileName(String targetFileName);

    DeflaterSource setTargetDirectoryPath(String targetDirectory);

    ByteSource getSource();

    String getTargetDirectoryPath();

    String getTargetFileName();
}
