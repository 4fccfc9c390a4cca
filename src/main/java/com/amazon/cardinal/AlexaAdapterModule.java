package com.amazon.cardinal;

import com.amazon.cardinal.dagger.CsmDirectiveModule;
import com.amazon.cardinal.dagger.DirectiveHandlerModule;
import com.amazon.media.directive.orchestrator.dagger.CsmClientsModule;

import dagger.Module;

/**
 * Groups the modules that adapt the device's voice service: its clients (events, context, TTS,
 * capabilities), the directive client and executor, and the directive handlers. It provides nothing
 * itself; the generated DaggerCardinalApplicationComponent creates the included modules.
 */
@Module(includes = {
        CsmClientsModule.class,
        CsmDirectiveModule.class,
        DirectiveHandlerModule.class
})
public abstract class AlexaAdapterModule {
}
