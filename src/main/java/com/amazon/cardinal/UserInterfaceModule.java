package com.amazon.cardinal;

import com.amazon.cardinal.dagger.PlaybackManagerModule;
import com.amazon.cardinal.dagger.UampMessengerModule;

import dagger.Module;

/**
 * Groups the modules of what the user sees and hears: the UAMP messenger that drives the player
 * screens and the playback manager behind them. It provides nothing itself; the generated
 * DaggerCardinalApplicationComponent creates the included modules.
 */
@Module(includes = {
        UampMessengerModule.class,
        PlaybackManagerModule.class
})
public abstract class UserInterfaceModule {
}
