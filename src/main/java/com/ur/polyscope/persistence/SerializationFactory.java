/*
 * Creates the marshalling and unmarshalling Serialization instances that SerializationFacade hands
 * out.
 */
package com.ur.polyscope.persistence;

public interface SerializationFactory {
    Serialization createMarshaller();

    Serialization createUnmarshaller();
}
