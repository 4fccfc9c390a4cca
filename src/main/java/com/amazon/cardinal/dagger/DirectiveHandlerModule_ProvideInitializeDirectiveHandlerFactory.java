/*
 * Builds the InitializeDirectiveHandler for the dependency graph. It pulls ten dependencies from
 * their providers and hands them to DirectiveHandlerModule.provideInitializeDirectiveHandler. The
 * providers are fixed at construction, either directly or through the static create method. Every
 * get call fetches each of them again before invoking the module. A null result from the module is
 * rejected rather than returned, so consumers of this factory never receive null.
 */
package com.amazon.cardinal.dagger;

import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.directives.handlers.InitializeDirectiveHandler;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.progressbar.ProgressBarHandler;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.CardinalWindowManager;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DirectiveHandlerModule_ProvideInitializeDirectiveHandlerFactory implements Factory<InitializeDirectiveHandler> {
  // Module instance whose provide method does the actual construction; this class only gathers the
  // arguments for it.
  private final DirectiveHandlerModule module;

  // Each provider field is read only inside get, once per call, so dependencies are resolved when
  // a handler is requested rather than when the factory is built.
  private final Provider<DirectiveMetaFactory> directiveMetaFactoryProvider;

  private final Provider<UampMessenger> uampMessengerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider;

  private final Provider<MetricHelper> metricHelperProvider;

  private final Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

  private final Provider<ProgressBarHandler> progressBarHandlerProvider;

  private final Provider<HomeStateChecker> homeStateCheckerProvider;

  private final Provider<CardinalWindowManager> cardinalWindowManagerProvider;

  private final Provider<PlaybackStateCallback> playbackStateCallbackProvider;

  // Stores the module and the ten providers without calling any of them. Nothing is checked here,
  // so a null provider only surfaces when get dereferences it.
  public DirectiveHandlerModule_ProvideInitializeDirectiveHandlerFactory(DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider, Provider<EventBus> eventBusProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider,
      Provider<MetricHelper> metricHelperProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<ProgressBarHandler> progressBarHandlerProvider,
      Provider<HomeStateChecker> homeStateCheckerProvider,
      Provider<CardinalWindowManager> cardinalWindowManagerProvider,
      Provider<PlaybackStateCallback> playbackStateCallbackProvider) {
    this.module = module;
    this.directiveMetaFactoryProvider = directiveMetaFactoryProvider;
    this.uampMessengerProvider = uampMessengerProvider;
    this.eventBusProvider = eventBusProvider;
    this.cardinalBackgroundThreadHandlerWrapperProvider = cardinalBackgroundThreadHandlerWrapperProvider;
    this.metricHelperProvider = metricHelperProvider;
    this.cardinalDeviceUtilsProvider = cardinalDeviceUtilsProvider;
    this.progressBarHandlerProvider = progressBarHandlerProvider;
    this.homeStateCheckerProvider = homeStateCheckerProvider;
    this.cardinalWindowManagerProvider = cardinalWindowManagerProvider;
    this.playbackStateCallbackProvider = playbackStateCallbackProvider;
  }

  @Override
  public InitializeDirectiveHandler get() {
    // Arguments follow the module method's parameter order, where the messenger comes before the
    // event bus. The handler's own constructor instead takes the event bus second, so keep the
    // module's order if parameters are added. Preconditions.checkNotNull throws a
    // NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(module.provideInitializeDirectiveHandler(directiveMetaFactoryProvider.get(), uampMessengerProvider.get(), eventBusProvider.get(), cardinalBackgroundThreadHandlerWrapperProvider.get(), metricHelperProvider.get(), cardinalDeviceUtilsProvider.get(), progressBarHandlerProvider.get(), homeStateCheckerProvider.get(), cardinalWindowManagerProvider.get(), playbackStateCallbackProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static entry point equivalent to the constructor; it returns the instance typed as Factory, so
  // callers depend only on that interface.
  public static Factory<InitializeDirectiveHandler> create(DirectiveHandlerModule module,
      Provider<DirectiveMetaFactory> directiveMetaFactoryProvider,
      Provider<UampMessenger> uampMessengerProvider, Provider<EventBus> eventBusProvider,
      Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider,
      Provider<MetricHelper> metricHelperProvider,
      Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider,
      Provider<ProgressBarHandler> progressBarHandlerProvider,
      Provider<HomeStateChecker> homeStateCheckerProvider,
      Provider<CardinalWindowManager> cardinalWindowManagerProvider,
      Provider<PlaybackStateCallback> playbackStateCallbackProvider) {
    return new DirectiveHandlerModule_ProvideInitializeDirectiveHandlerFactory(module, directiveMetaFactoryProvider, uampMessengerProvider, eventBusProvider, cardinalBackgroundThreadHandlerWrapperProvider, metricHelperProvider, cardinalDeviceUtilsProvider, progressBarHandlerProvider, homeStateCheckerProvider, cardinalWindowManagerProvider, playbackStateCallbackProvider);
  }
}
