/*
 * Singleton-scoped component that builds the application graph from three modules and injects
 * members into each listed type. Its builder needs a Context bound as an instance before build;
 * CardinalApplication.onCreate passes itself.
 */
package com.amazon.cardinal;

import android.content.Context;

import com.amazon.cardinal.adapters.messenger.DefaultUampMessenger;
import com.amazon.cardinal.arcus.ArcusConfigRetriever;
import com.amazon.cardinal.discovery.AlexaConnectionBroadcastReceiver;
import com.amazon.cardinal.discovery.DiscoveryService;
import com.amazon.cardinal.event.EventRequestHandlingService;
import com.amazon.cardinal.loadingscreen.MultiViewLoadingScreenHandler;
import com.amazon.cardinal.playback.CardinalPrefetchService;
import com.amazon.cardinal.turbomodules.DynamicConfigurationProviderModule;
import com.amazon.cardinal.turbomodules.EntitlementsProviderModule;
import com.amazon.cardinal.turbomodules.ScreenContextModule;
import com.amazon.cardinal.turbomodules.directives.AlexaDirectivesModule;
import com.amazon.cardinal.turbomodules.rtcplayer.EventsHandler;
import com.amazon.cardinal.turbomodules.rtcplayer.RTCPlayerModule;
import com.amazon.cardinal.uamp.ui.VideoFragment;
import com.amazon.cardinal.uamp.ui.zoomcontrols.ReactScreenContext;
import com.amazon.cardinal.util.MemoryLogger;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton bindings are created once per component instance, so each separate build yields a
 * fresh set of them.
 */
@Singleton
@Component(modules = {
        UserInterfaceModule.class,
        AndroidModule.class,
        AlexaAdapterModule.class
}
)
public interface CardinalApplicationComponent {

    // Each overload fills the @Inject fields of the given object after it has been constructed; a
    // type without an overload here cannot be member-injected by this component.
    void inject(CardinalApplication instance);

    void inject(CardinalBroadcastReceiver instance);

    void inject(CsmPublishCapabilitiesBroadcastReceiver instance);

    void inject(LocalInvocationBroadcastReceiver instance);

    void inject(PrewarmActivity instance);

    void inject(PrewarmHandlingActivity instance);

    void inject(DefaultUampMessenger instance);

    void inject(ArcusConfigRetriever instance);

    void inject(AlexaConnectionBroadcastReceiver instance);

    void inject(DiscoveryService instance);

    void inject(CardinalPrefetchService instance);

    void inject(EventRequestHandlingService instance);

    void inject(MultiViewLoadingScreenHandler multiViewLoadingScreenHandler);

    void inject(DynamicConfigurationProviderModule dynamicConfigurationProviderModule);

    void inject(EntitlementsProviderModule entitlementsProviderModule);

    void inject(ScreenContextModule screenContextModule);

    void inject(AlexaDirectivesModule alexaDirectivesModule);

    void inject(EventsHandler eventsHandler);

    void inject(RTCPlayerModule rtcPlayerModule);

    void inject(VideoFragment videoFragment);

    void inject(ReactScreenContext reactScreenContext);

    void inject(MemoryLogger memoryLogger);

    // context must be called before build; the bound Context then satisfies every request for
    // Context in the graph, such as the Provider<Context> the entitlement factory takes.
    @Component.Builder
    interface Builder {
        CardinalApplicationComponent build();

        @BindsInstance
        Builder context(Context context);
    }
}
