/*
 * Archive formats a DeflaterConfiguration can select; ZIP is the only one.
 */
package com.ur.polyscope.persistence.compressed;

public enum CompressionType
{
    ZIP
}
