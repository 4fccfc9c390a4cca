package com.amazon.cardinal.observers;

/**
 * Interface inherited by classes that want to enable listeners to configuration/settings changes
 */
public interface ChangeObserver {
    /**
     * Allow a runnable to be associated with the observed change. This allows a custom action to be
     * called based off of it in other classes.
     */
    void register(Runnable callback);
}
