/*
 * Builds the UampMessenger that other bindings in this package consume, such as the playback
 * manager and the live-view directive handlers. It collects nineteen collaborators into a single
 * UampMessengerKnightImpl. These cover the UAMP manager, Android context, metrics, UI helpers,
 * navigation, LED control, the event bus and event handling. The EventRequestHandler, EventManager
 * and background-thread handler wrapper it receives are the same types the playback manager is
 * given.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.messenger.UampMessengerKnightImpl;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.led.LedController;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.playback.PlayDirectiveUtils;
import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;
import com.amazon.cardinal.ui.factory.MediaControllerViewFactory;
import com.amazon.cardinal.ui.hints.WakewordContentObserver;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.ui.util.notification.BaseNotificationUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.MediaChecker;
import com.amazon.cardinal.util.NavigationManager;
import com.amazon.cardinal.util.ZoomLevelPersister;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;

import org.greenrobot.eventbus.EventBus;

public class UampMessengerModule {

    /**
     * Returns the UampMessenger interface, so the directive handlers and the playback manager
     * depend only on that type. The concrete UampMessengerKnightImpl can change without touching
     * them.
     */
    public UampMessenger provideUampMessenger(UAMPManager uampManager,
                                              Context context,
                                              MetricHelper metricHelper,
                                              ActivityMonitor activityMonitor,
                                              CardinalDeviceUtils cardinalDeviceUtils,
                                              WakewordContentObserver wakewordContentObserver,
                                              BaseNotificationUtils baseNotificationUtils,
                                              MediaControllerViewFactory mediaControllerViewFactory,
                                              EventBus eventBus,
                                              LedController ledController,
                                              NavigationManager navigationManager,
                                              ZoomLevelPersister zoomLevelPersister,
                                              MediaChecker mediaChecker,
                                              HomeStateChecker homeStateChecker,
                                              PlayDirectiveUtils playDirectiveUtils,
                                              EventRequestHandler eventRequestHandler,
                                              EventManager eventManager,
                                              CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
                                              SmartHomeDashboardLauncher smartHomeDashboardLauncher) {
       // A new messenger is created on every call. If several consumers must share one messenger,
       // that sharing has to come from the binding's scope. All nineteen parameters are forwarded
       // in their declared order.
       return new UampMessengerKnightImpl(uampManager,
               context,
               metricHelper,
               activityMonitor,
               cardinalDeviceUtils,
               wakewordContentObserver,
               baseNotificationUtils,
               mediaControllerViewFactory,
               eventBus,
               ledController,
               navigationManager,
               zoomLevelPersister,
               mediaChecker,
               homeStateChecker,
               playDirectiveUtils,
               eventRequestHandler,
               eventManager,
               backgroundThreadHandlerWrapper,
               smartHomeDashboardLauncher);
    }
}
