package com.amazon.android.module;

import java.util.HashMap;

/**
 * A Module is used by the application to create an instance of a class that implements a
 * specific interface.
 */
public class Module<I> {
    private HashMap<String, IImplCreator> mImplCreators = new HashMap<String, IImplCreator>();

    /**
     * Sets the implementor creator for the given key.
     *
     * @param name the key.
     * @param implCreator the implementor creator.
     */
    public void setImplCreator(String name, IImplCreator implCreator) {
        // A repeated name replaces the earlier creator.
        mImplCreators.put(name, implCreator);
    }

    /**
     * Create the implementation object for a module.
     *
     * @param name The name of module to be created.
     * @return The newly created object of type <I>.
     */
    public I createImpl(String name) {
        // An unknown name throws NullPointerException. The cast is unchecked, so a wrong type
        // fails only where the result is used.
        return (I) mImplCreators.get(name).createImpl();
    }
}
