/*
 * Stand-in for the maker's injection library, which no registry serves: the service that the platform's
 * injector takes from a bundle to learn its bindings.
 */
package com.ur.injection;

public interface ServicesBinder {
    void bind(Binder binder);

    void load(Builder builder);
}
