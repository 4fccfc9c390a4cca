/*
 * Builds the playback manager that the app sees as a PlaybackStateCallback. It gathers thirteen
 * collaborators in one place, among them event, TTS, timeout, power and activity services, the
 * shared UampMessenger and the background-thread handler wrapper. It forwards them to a
 * PlaybackManagerKnightImpl. Several of these, such as EventRequestHandler, EventManager and the
 * handler wrapper, are also passed to the UampMessenger built elsewhere in this package.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.directive.DirectiveClient;

import android.app.ActivityManager;
import android.os.PowerManager;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackManagerKnightImpl;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.timeout.TimeoutManagerController;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;

import java.util.concurrent.ScheduledExecutorService;

public class PlaybackManagerModule {

    /**
     * Declared to return the PlaybackStateCallback interface, so consumers injected with that type
     * get a PlaybackManagerKnightImpl without depending on the class itself.
     */
    public PlaybackStateCallback providePlaybackManager(EventRequestHandler eventRequestHandler,
                                                        EventManager eventManager,
                                                        UampMessenger uampMessenger,
                                                        ScheduledExecutorService executorService,
                                                        TtsManager ttsManager,
                                                        MetricHelper metricHelper,
                                                        ActivityMonitor activityMonitor,
                                                        TimeoutManagerController timeoutManagerController,
                                                        CardinalDeviceUtils cardinalDeviceUtils,
                                                        ActivityManager activityManager,
                                                        PowerManager powerManager,
                                                        CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
                                                        DirectiveClient directiveClient) {
        // A new instance is built on every call. Any reuse comes from how the binding is scoped,
        // not from this method. Arguments go to the constructor in the order they are declared
        // above.
        return new PlaybackManagerKnightImpl(eventRequestHandler,
                eventManager,
                uampMessenger,
                executorService,
                ttsManager,
                metricHelper,
                activityMonitor,
                timeoutManagerController,
                cardinalDeviceUtils,
                activityManager,
                powerManager,
                backgroundThreadHandlerWrapper,
                directiveClient);
    }
}
