/*
 * Stand-in for the maker's injection library, which no registry serves: the injector's side of a binding.
 */
package com.ur.injection;

public interface Binder {
    <T> void bindClass(Class<T> type, Class<? extends T> implementation);
}
