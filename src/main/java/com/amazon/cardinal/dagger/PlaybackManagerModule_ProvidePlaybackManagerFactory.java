/*
 * Supplies the PlaybackStateCallback by resolving thirteen dependency providers and forwarding the
 * results to PlaybackManagerModule.providePlaybackManager. The constructor and create() only
 * record the module and providers. Nothing is looked up until get() is called. Each get() resolves
 * every provider in parameter order and then delegates to the static provide method, which also
 * checks the result for null. The static method can be called on its own when all thirteen objects
 * are already available.
 */
package com.amazon.cardinal.dagger;

import amazon.speech.simclient.directive.DirectiveClient;

import android.app.ActivityManager;
import android.os.PowerManager;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.timeout.TimeoutManagerController;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class PlaybackManagerModule_ProvidePlaybackManagerFactory implements Factory<PlaybackStateCallback> {
  /**
   * Module whose providePlaybackManager performs the actual construction; kept so get() can
   * delegate to it.
   */
  private final PlaybackManagerModule module;

  /**
   * Feeds the eventRequestHandler parameter, which is the first argument after the module.
   */
  private final Provider<EventRequestHandler> eventRequestHandlerProvider;

  private final Provider<EventManager> eventManagerProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  /**
   * Resolves the ScheduledExecutorService passed through as executorService.
   */
  private final Provider<ScheduledExecutorService> executorServiceProvider;

  private final Provider<TtsManager> ttsManagerProvider;

  private final Provider<MetricHelper> metricHelperProvider;

  private final Provider<ActivityMonitor> activityMonitorProvider;

  private final Provider<TimeoutManagerController> timeoutManagerControllerProvider;

  /**
   * Resolves the CardinalDeviceUtils that the module method receives as cardinalDeviceUtils.
   */
  private final Provider<CardinalDeviceUtils> deviceUtilsProvider;

  private final Provider<ActivityManager> activityManagerProvider;

  private final Provider<PowerManager> powerManagerProvider;

  /**
   * Yields a CardinalBackgroundThreadHandlerWrapper rather than an Android Handler, and feeds the
   * backgroundThreadHandlerWrapper parameter.
   */
  private final Provider<CardinalBackgroundThreadHandlerWrapper> handlerProvider;

  /**
   * Last provider in the argument list; it supplies the DirectiveClient that ends the constructor
   * arguments.
   */
  private final Provider<DirectiveClient> directiveClientProvider;

  /**
   * Only stores references. No provider is queried here, so dependencies stay unresolved until the
   * first get().
   */
  public PlaybackManagerModule_ProvidePlaybackManagerFactory(PlaybackManagerModule module,
      Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider,
      Provider<UampMessenger> uampMessengerProvider,
      Provider<ScheduledExecutorService> executorServiceProvider,
      Provider<TtsManager> ttsManagerProvider, Provider<MetricHelper> metricHelperProvider,
      Provider<ActivityMonitor> activityMonitorProvider,
      Provider<TimeoutManagerController> timeoutManagerControllerProvider,
      Provider<CardinalDeviceUtils> deviceUtilsProvider,
      Provider<ActivityManager> activityManagerProvider,
      Provider<PowerManager> powerManagerProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerProvider,
      Provider<DirectiveClient> directiveClientProvider) {
    this.module = module;
    this.eventRequestHandlerProvider = eventRequestHandlerProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.uampMessengerProvider = uampMessengerProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.ttsManagerProvider = ttsManagerProvider;
    this.metricHelperProvider = metricHelperProvider;
    this.activityMonitorProvider = activityMonitorProvider;
    this.timeoutManagerControllerProvider = timeoutManagerControllerProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.powerManagerProvider = powerManagerProvider;
    this.handlerProvider = handlerProvider;
    this.directiveClientProvider = directiveClientProvider;
  }

  @Override
  public PlaybackStateCallback get() {
    // Every provider is resolved on each call, in declaration order, before the module runs. If
    // any provider throws, no playback manager is built and later providers are not queried.
    return providePlaybackManager(module, eventRequestHandlerProvider.get(), eventManagerProvider.get(), uampMessengerProvider.get(), executorServiceProvider.get(), ttsManagerProvider.get(), metricHelperProvider.get(), activityMonitorProvider.get(), timeoutManagerControllerProvider.get(), deviceUtilsProvider.get(), activityManagerProvider.get(), powerManagerProvider.get(), handlerProvider.get(), directiveClientProvider.get());
  }

  /**
   * Equivalent to the constructor. Its parameters are in the same order, which must match the
   * order get() passes them to providePlaybackManager.
   */
  public static PlaybackManagerModule_ProvidePlaybackManagerFactory create(
      PlaybackManagerModule module, Provider<EventRequestHandler> eventRequestHandlerProvider,
      Provider<EventManager> eventManagerProvider, Provider<UampMessenger> uampMessengerProvider,
      Provider<ScheduledExecutorService> executorServiceProvider,
      Provider<TtsManager> ttsManagerProvider, Provider<MetricHelper> metricHelperProvider,
      Provider<ActivityMonitor> activityMonitorProvider,
      Provider<TimeoutManagerController> timeoutManagerControllerProvider,
      Provider<CardinalDeviceUtils> deviceUtilsProvider,
      Provider<ActivityManager> activityManagerProvider, Provider<PowerManager> powerManagerProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> handlerProvider,
      Provider<DirectiveClient> directiveClientProvider) {
    return new PlaybackManagerModule_ProvidePlaybackManagerFactory(module, eventRequestHandlerProvider, eventManagerProvider, uampMessengerProvider, executorServiceProvider, ttsManagerProvider, metricHelperProvider, activityMonitorProvider, timeoutManagerControllerProvider, deviceUtilsProvider, activityManagerProvider, powerManagerProvider, handlerProvider, directiveClientProvider);
  }

  /**
   * Static path for callers that already hold all thirteen dependencies.
   */
  public static PlaybackStateCallback providePlaybackManager(PlaybackManagerModule instance,
      EventRequestHandler eventRequestHandler, EventManager eventManager,
      UampMessenger uampMessenger, ScheduledExecutorService executorService, TtsManager ttsManager,
      MetricHelper metricHelper, ActivityMonitor activityMonitor,
      TimeoutManagerController timeoutManagerController, CardinalDeviceUtils cardinalDeviceUtils,
      ActivityManager activityManager, PowerManager powerManager,
      CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
      DirectiveClient directiveClient) {
    // A null result from the module method turns into a NullPointerException instead of an
    // injected null.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackManager(eventRequestHandler, eventManager, uampMessenger, executorService, ttsManager, metricHelper, activityMonitor, timeoutManagerController, cardinalDeviceUtils, activityManager, powerManager, backgroundThreadHandlerWrapper, directiveClient));
  }
}
