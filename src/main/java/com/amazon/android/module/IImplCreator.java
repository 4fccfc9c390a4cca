package com.amazon.android.module;

/**
 * Creates the implementation of a module's interface. ModularApplication instantiates creators
 * by class name from the manifest meta-data, so an implementation needs a public no-argument
 * constructor.
 *
 * @param <T> the interface the created object implements.
 */
public interface IImplCreator<T> {

    /**
     * Creates a new implementation object.
     *
     * @return the newly created object.
     */
    T createImpl();
}
