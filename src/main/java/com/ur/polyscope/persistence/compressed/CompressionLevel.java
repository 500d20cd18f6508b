/*
 * Three compression levels a DeflaterConfiguration carries, from LOW to HIGH.
 */
package com.ur.polyscope.persistence.compressed;

public enum CompressionLevel
{
    LOW, NORMAL, HIGH
}
