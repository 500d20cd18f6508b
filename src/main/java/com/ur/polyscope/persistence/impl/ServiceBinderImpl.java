/*
 * Supplies this bundle's bindings to the injection framework. bind maps CompressionFactory to
 * CompressionFactoryImpl, and load adds nothing further.
 */
package com.ur.polyscope.persistence.impl;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.persistence.compressed.CompressionFactory;
import com.ur.polyscope.persistence.impl.compressed.CompressionFactoryImpl;

/**
 * @brief Binds internal implementation classes to their respective interfaces.
 */
public class ServiceBinderImpl implements ServicesBinder {
    @Override
    public void bind(Binder binder) {
        binder.bindClass(CompressionFactory.class, CompressionFactoryImpl.class);
    }

    @Override
    public void load(Builder builder) {
    }
}
