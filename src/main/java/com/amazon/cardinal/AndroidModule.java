package com.amazon.cardinal;

import com.amazon.cardinal.dagger.HandlerModule;
import com.amazon.cardinal.dagger.PowerManagerModule;
import com.amazon.cardinal.dagger.UtilModule;

import dagger.Module;

/**
 * Groups the modules that come from the Android host: system services and utilities, the main and
 * background threads, and the power manager. It provides nothing itself; the generated
 * DaggerCardinalApplicationComponent creates the included modules.
 */
@Module(includes = {
        UtilModule.class,
        HandlerModule.class,
        PowerManagerModule.class
})
public abstract class AndroidModule {
}
