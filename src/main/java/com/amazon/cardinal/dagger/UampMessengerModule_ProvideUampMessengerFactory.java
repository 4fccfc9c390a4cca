/*
 * Builds a UampMessenger on demand from one Provider for each dependency of
 * UampMessengerModule.provideUampMessenger. The constructor, or the static create shortcut, only
 * stores the module and the nineteen providers, so nothing is resolved while the factory is being
 * built. get() takes one value from every provider and passes them, with the module, to the static
 * provideUampMessenger. That static method calls the module and rejects a null result, and it can
 * also be called directly with values made by hand, skipping the providers.
 */
package com.amazon.cardinal.dagger;

import android.content.Context;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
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

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Dagger's Factory, so consumers receive UampMessenger through the javax.inject
 * Provider contract. The class keeps no UampMessenger itself, only the module and the providers
 * needed to build one.
 */
public final class UampMessengerModule_ProvideUampMessengerFactory implements Factory<UampMessenger> {
  /**
   * Receiver for the static provideUampMessenger helper; the module's own method does the actual
   * construction.
   */
  private final UampMessengerModule module;

  /**
   * Each provider field below supplies exactly one argument of the module method. They are stored
   * unresolved so that a dependency is looked up or created only when get() runs.
   */
  private final Provider<UAMPManager> uampManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MetricHelper> metricHelperProvider;

  private final Provider<ActivityMonitor> activityMonitorProvider;

  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  private final Provider<WakewordContentObserver> wakewordContentObserverProvider;

  private final Provider<BaseNotificationUtils> notificationUtilsProvider;

  private final Provider<MediaControllerViewFactory> mediaControllerViewFactoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<LedController> ledControllerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<ZoomLevelPersister> zoomLevelPersisterProvider;

  private final Provider<MediaChecker> mediaCheckerProvider;

  private final Provider<HomeStateChecker> homeStateCheckerProvider;

  private final Provider<PlayDirectiveUtils> playDirectiveUtilsProvider;

  private final Provider<EventRequestHandler> eventRequestHandlerProvider;

  private final Provider<EventManager> eventManagerProvider;

  /**
   * Despite the name, this yields a CardinalBackgroundThreadHandlerWrapper, which is passed as the
   * handler parameter of provideUampMessenger.
   */
  private final Provider<CardinalBackgroundThreadHandlerWrapper> handlerProvider;

  private final Provider<SmartHomeDashboardLauncher> smartHomeDashboardLauncherProvider;

  public UampMessengerModule_ProvideUampMessengerFactory(UampMessengerModule module,
      Provider<UAMPManager> uampManagerProvider, Provider<Context> contextProvider,
      Provider<MetricHelper> metricHelperProvider,
      Provider<ActivityMonitor> activityMonitorProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<WakewordContentObserver> wakewordContentObserverProvider,
      Provider<BaseNotificationUtils> notificationUtilsProvider,
      Provider<MediaControllerViewFactory> mediaControllerViewFactoryProvider,
      Provider<EventBus> eventBusProvider, Provider<LedController> ledControllerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ZoomLevelPersister> zoomLevelPersisterProvider,
      Provider<MediaChecker> mediaCheckerProvider,
      Provider<HomeStateChecker> homeStateCheckerProvider,
      Provider<PlayDirectiveUtils> playDirectiveUtilsProvider,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerProvider,
      Provider<SmartHomeDashboardLauncher> smartHomeDashboardLauncherProvider) {
    // Only assigns fields and calls no provider, so a missing or throwing dependency cannot make
    // construction fail; such a problem surfaces only in get().
    this.module = module;
    this.uampManagerProvider = uampManagerProvider;
    this.contextProvider = contextProvider;
    this.metricHelperProvider = metricHelperProvider;
    this.activityMonitorProvider = activityMonitorProvider;
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
    this.wakewordContentObserverProvider = wakewordContentObserverProvider;
    this.notificationUtilsProvider = notificationUtilsProvider;
    this.mediaControllerViewFactoryProvider = mediaControllerViewFactoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.ledControllerProvider = ledControllerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.zoomLevelPersisterProvider = zoomLevelPersisterProvider;
    this.mediaCheckerProvider = mediaCheckerProvider;
    this.homeStateCheckerProvider = homeStateCheckerProvider;
    this.playDirectiveUtilsProvider = playDirectiveUtilsProvider;
    this.eventRequestHandlerProvider = eventRequestHandlerProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.handlerProvider = handlerProvider;
    this.smartHomeDashboardLauncherProvider = smartHomeDashboardLauncherProvider;
  }

  @Override
  public UampMessenger get() {
    // Java evaluates arguments left to right, so the providers are queried in the listed order,
    // and one that throws stops the later ones from being queried. Every call queries all nineteen
    // again and this class caches nothing, so any reuse of a UampMessenger or its inputs has to
    // come from the providers or the module.
    return provideUampMessenger(module, uampManagerProvider.get(), contextProvider.get(), metricHelperProvider.get(), activityMonitorProvider.get(), cardinalDeviceUtilsProvider.get(), wakewordContentObserverProvider.get(), notificationUtilsProvider.get(), mediaControllerViewFactoryProvider.get(), eventBusProvider.get(), ledControllerProvider.get(), navigationManagerProvider.get(), zoomLevelPersisterProvider.get(), mediaCheckerProvider.get(), homeStateCheckerProvider.get(), playDirectiveUtilsProvider.get(), eventRequestHandlerProvider.get(), eventManagerProvider.get(), handlerProvider.get(), smartHomeDashboardLauncherProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same argument order; it adds no checks and no
   * caching.
   */
  public static UampMessengerModule_ProvideUampMessengerFactory create(UampMessengerModule module,
      Provider<UAMPManager> uampManagerProvider, Provider<Context> contextProvider,
      Provider<MetricHelper> metricHelperProvider,
      Provider<ActivityMonitor> activityMonitorProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<WakewordContentObserver> wakewordContentObserverProvider,
      Provider<BaseNotificationUtils> notificationUtilsProvider,
      Provider<MediaControllerViewFactory> mediaControllerViewFactoryProvider,
      Provider<EventBus> eventBusProvider, Provider<LedController> ledControllerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ZoomLevelPersister> zoomLevelPersisterProvider,
      Provider<MediaChecker> mediaCheckerProvider,
      Provider<HomeStateChecker> homeStateCheckerProvider,
      Provider<PlayDirectiveUtils> playDirectiveUtilsProvider,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerProvider,
      Provider<SmartHomeDashboardLauncher> smartHomeDashboardLauncherProvider) {
    return new UampMessengerModule_ProvideUampMessengerFactory(module, uampManagerProvider, contextProvider, metricHelperProvider, activityMonitorProvider, cardinalDeviceUtilsProvider, wakewordContentObserverProvider, notificationUtilsProvider, mediaControllerViewFactoryProvider, eventBusProvider, ledControllerProvider, navigationManagerProvider, zoomLevelPersisterProvider, mediaCheckerProvider, homeStateCheckerProvider, playDirectiveUtilsProvider, eventRequestHandlerProvider, eventManagerProvider, handlerProvider, smartHomeDashboardLauncherProvider);
  }

  /**
   * Needs no providers, so a caller can pass values it built itself, for example in a test; that
   * caller then decides the order in which those values were created.
   */
  public static UampMessenger provideUampMessenger(UampMessengerModule instance,
      UAMPManager uampManager, Context context, MetricHelper metricHelper,
      ActivityMonitor activityMonitor, CardinalDeviceUtils cardinalDeviceUtils,
      WakewordContentObserver wakewordContentObserver, BaseNotificationUtils notificationUtils,
      MediaControllerViewFactory mediaControllerViewFactory, EventBus eventBus,
      LedController ledController, NavigationManager navigationManager,
      ZoomLevelPersister zoomLevelPersister, MediaChecker mediaChecker,
      HomeStateChecker homeStateChecker, PlayDirectiveUtils playDirectiveUtils,
      EventRequestHandler eventRequestHandler, EventManager eventManager,
      CardinalBackgroundThreadHandlerWrapper handler,
      SmartHomeDashboardLauncher smartHomeDashboardLauncher) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers never receive null through this path. Arguments are positional, but each of the
    // nineteen has a distinct type, so swapping two of them fails to compile instead of passing
    // the wrong objects.
    return Preconditions.checkNotNullFromProvides(instance.provideUampMessenger(uampManager, context, metricHelper, activityMonitor, cardinalDeviceUtils, wakewordContentObserver, notificationUtils, mediaControllerViewFactory, eventBus, ledController, navigationManager, zoomLevelPersister, mediaChecker, homeStateChecker, playDirectiveUtils, eventRequestHandler, eventManager, handler, smartHomeDashboardLauncher));
  }
}
