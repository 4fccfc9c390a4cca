package com.amazon.android.module;

import java.util.HashMap;

/**
 * A ModuleManager is a singleton class that manages the list of modules for the application.
 */
public class ModuleManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ModuleManager instance = new ModuleManager();
    private HashMap<String, Module> mModules = new HashMap<String, Module>();

    /**
     * The default constructor.
     */
    private ModuleManager() {
    }

    /**
     * Gets a reference to the module manager singleton.
     *
     * @return the module manager singleton.
     */
    public static ModuleManager getInstance() {
        return instance;
    }

    /**
     * Sets the given module for the given key.
     *
     * @param name the key.
     * @param module the module.
     */
    public void setModule(String name, Module module) {
        // A repeated name replaces the earlier module.
        mModules.put(name, module);
    }

    /**
     * Gets the given module for the given key.
     *
     * @param name the key.
     * @return the module.
     */
    public Module getModule(String name) {
        // Returns null for a name that was never set. ModularApplication dereferences the result
        // directly.
        return mModules.get(name);
    }
}
