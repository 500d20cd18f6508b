/*
 * Hands out XStreamSerialization instances: one built with true when a marshaller is requested and
 * one built with false for an unmarshaller.
 */
package com.ur.polyscope.persistence.impl;

import com.ur.polyscope.persistence.Serialization;
import com.ur.polyscope.persistence.SerializationFactory;

public class XStreamSerializationFactory implements SerializationFactory {
    public Serialization createMarshaller() {
        return new XStreamSerialization(true);
    }

    public Serialization createUnmarshaller() {
        return new XStreamSerialization(false);
    }
}
