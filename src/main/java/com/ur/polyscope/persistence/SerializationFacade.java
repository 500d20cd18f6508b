package com.ur.polyscope.persistence;

/**
 * @brief Hands out serializations from the factory that the implementation bundle has set.
 */
public final class SerializationFacade {
    private static volatile SerializationFactory serializationFactory;

    private SerializationFacade() {
    }

    public static void setSerializationFactory(SerializationFactory factory) {
        serializationFactory = factory;
    }

    public static Serialization createMarshaller() {
        return serializationFactory.createMarshaller();
    }

    public static Serialization createUnmarshaller() {
        return serializationFactory.createUnmarshaller();
    }
}
