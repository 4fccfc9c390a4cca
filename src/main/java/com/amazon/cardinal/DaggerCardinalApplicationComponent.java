/*
 * Builds the app's object graph from eight modules and one Android Context, then fills the fields
 * of objects the platform creates: the application, activities, services, broadcast receivers, a
 * fragment and several turbo modules. The builder requires a Context, and build() hands it, with
 * fresh module instances, to the component. The component's initialize step wires one provider per
 * dependency, each taking only providers assigned before it. Most providers are wrapped in
 * DoubleCheck so one instance is shared per component; the rest call their factory again on every
 * get(). The wiring step calls no get(), so objects are made by the get() calls inside the private
 * inject helpers, and the first inject call builds whatever chains it touches.
 */
package com.amazon.cardinal;

import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.context.ContextClient;
import amazon.speech.simclient.directive.DirectiveClient;
import amazon.speech.simclient.directive.executor.BaseDirectiveHandler;
import amazon.speech.simclient.directive.executor.DirectiveExecutor;
import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.metrics.MetricsClient;
import amazon.speech.simclient.tts.TtsPlayerClient;
import amazon.view.AmazonWindowManager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.cardinal.adapters.messenger.DefaultUampMessenger;
import com.amazon.cardinal.adapters.messenger.DefaultUampMessenger_MembersInjector;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.arcus.ArcusConfigRetriever;
import com.amazon.cardinal.dagger.CsmDirectiveModule;
import com.amazon.cardinal.dagger.CsmDirectiveModule_ProvideDirectiveClientFactory;
import com.amazon.cardinal.dagger.CsmDirectiveModule_ProvideDirectiveExecutorFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideDirectiveHandlersFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideDirectiveMetaFactoryFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideInitializeDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideMediaSessionManagerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvidePlayDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideRequestStartLiveViewFailedDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideShowRecordingResultsDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideStartLiveViewDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideStartRecordingPlaybackDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideStopLiveViewDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideUpdateLiveViewFailedDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.DirectiveHandlerModule_ProvideUpdateLiveViewSucceededDirectiveHandlerFactory;
import com.amazon.cardinal.dagger.HandlerModule;
import com.amazon.cardinal.dagger.HandlerModule_ProvideBackgroundHandlerFactory;
import com.amazon.cardinal.dagger.HandlerModule_ProvideBackgroundHandlerThreadFactory;
import com.amazon.cardinal.dagger.HandlerModule_ProvideMainLooperHandlerFactory;
import com.amazon.cardinal.dagger.PlaybackManagerModule;
import com.amazon.cardinal.dagger.PlaybackManagerModule_ProvidePlaybackManagerFactory;
import com.amazon.cardinal.dagger.PowerManagerModule;
import com.amazon.cardinal.dagger.PowerManagerModule_ProvidePowerManagerFactory;
import com.amazon.cardinal.dagger.UampMessengerModule;
import com.amazon.cardinal.dagger.UampMessengerModule_ProvideUampMessengerFactory;
import com.amazon.cardinal.dagger.UtilModule;
import com.amazon.cardinal.dagger.UtilModule_ProvideActivityManagerFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideAmazonWindowManagerFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideArcusConfigRetrieverFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideDiscoveryManagerFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideEventBusFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideEventRequestHandlerFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideMemoryInfoFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideMetricsClientFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvidePowerManagerFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideReactScreenContextFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideScheduledExecutorServiceFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideSharedPreferencesFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideSmartHomeDashboardLauncherFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideTimeoutManagerControllerFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideTimerFactory;
import com.amazon.cardinal.dagger.UtilModule_ProvideUampManagerFactory;
import com.amazon.cardinal.directives.handlers.InitializeDirectiveHandler;
import com.amazon.cardinal.directives.handlers.PlayDirectiveHandler;
import com.amazon.cardinal.directives.handlers.RequestStartLiveViewFailedDirectiveHandler;
import com.amazon.cardinal.directives.handlers.ShowRecordingResultsDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StartLiveViewDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StartRecordingPlaybackDirectiveHandler;
import com.amazon.cardinal.directives.handlers.StopLiveViewDirectiveHandler;
import com.amazon.cardinal.directives.handlers.UpdateLiveViewFailedDirectiveHandler;
import com.amazon.cardinal.directives.handlers.UpdateLiveViewSucceededDirectiveHandler;
import com.amazon.cardinal.discovery.AlexaConnectionBroadcastReceiver;
import com.amazon.cardinal.discovery.AlexaConnectionBroadcastReceiver_MembersInjector;
import com.amazon.cardinal.discovery.DiscoveryManager;
import com.amazon.cardinal.discovery.DiscoveryService;
import com.amazon.cardinal.discovery.DiscoveryService_MembersInjector;
import com.amazon.cardinal.event.EventRequestHandler;
import com.amazon.cardinal.event.EventRequestHandlingService;
import com.amazon.cardinal.event.EventRequestHandlingService_MembersInjector;
import com.amazon.cardinal.led.LedController;
import com.amazon.cardinal.led.LedController_Factory;
import com.amazon.cardinal.loadingscreen.MultiViewLoadingScreenHandler;
import com.amazon.cardinal.loadingscreen.MultiViewLoadingScreenHandler_MembersInjector;
import com.amazon.cardinal.metrics.DCMMetricHelper;
import com.amazon.cardinal.metrics.DCMMetricHelper_Factory;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.metrics.MetricHelper_Factory;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.observers.settingschange.UserDeregistrationObserver;
import com.amazon.cardinal.observers.settingschange.UserDeregistrationObserver_Factory;
import com.amazon.cardinal.playback.CardinalPrefetchService;
import com.amazon.cardinal.playback.CardinalPrefetchService_MembersInjector;
import com.amazon.cardinal.playback.PlayDirectiveUtils;
import com.amazon.cardinal.playback.PlayDirectiveUtils_Factory;
import com.amazon.cardinal.power.CardinalPowerManager;
import com.amazon.cardinal.progressbar.ProgressBarHandler;
import com.amazon.cardinal.progressbar.ProgressBarHandler_Factory;
import com.amazon.cardinal.timeout.TimeoutManagerController;
import com.amazon.cardinal.turbomodules.DynamicConfigurationProviderModule;
import com.amazon.cardinal.turbomodules.DynamicConfigurationProviderModule_MembersInjector;
import com.amazon.cardinal.turbomodules.EntitlementsProviderModule;
import com.amazon.cardinal.turbomodules.EntitlementsProviderModule_MembersInjector;
import com.amazon.cardinal.turbomodules.ScreenContextModule;
import com.amazon.cardinal.turbomodules.ScreenContextModule_MembersInjector;
import com.amazon.cardinal.turbomodules.directives.AlexaDirectivesModule;
import com.amazon.cardinal.turbomodules.directives.AlexaDirectivesModule_MembersInjector;
import com.amazon.cardinal.turbomodules.rtcplayer.EventsHandler;
import com.amazon.cardinal.turbomodules.rtcplayer.EventsHandler_MembersInjector;
import com.amazon.cardinal.turbomodules.rtcplayer.RTCPlayerModule;
import com.amazon.cardinal.turbomodules.rtcplayer.RTCPlayerModule_MembersInjector;
import com.amazon.cardinal.uamp.ui.VideoFragment;
import com.amazon.cardinal.uamp.ui.VideoFragment_MembersInjector;
import com.amazon.cardinal.uamp.ui.zoomcontrols.ReactScreenContext;
import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;
import com.amazon.cardinal.ui.factory.MediaControllerViewFactory;
import com.amazon.cardinal.ui.factory.MediaControllerViewFactory_Factory;
import com.amazon.cardinal.ui.hints.WakewordContentObserver;
import com.amazon.cardinal.ui.hints.WakewordContentObserver_Factory;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils_Factory;
import com.amazon.cardinal.ui.util.notification.BaseNotificationUtils;
import com.amazon.cardinal.ui.util.notification.BaseNotificationUtils_Factory;
import com.amazon.cardinal.util.ActivityMonitor;
import com.amazon.cardinal.util.ActivityMonitor_Factory;
import com.amazon.cardinal.util.CardinalTerminator;
import com.amazon.cardinal.util.CardinalWindowManager;
import com.amazon.cardinal.util.CardinalWindowManager_Factory;
import com.amazon.cardinal.util.CardinalTerminator_Factory;
import com.amazon.cardinal.util.MediaChecker;
import com.amazon.cardinal.util.MediaChecker_Factory;
import com.amazon.cardinal.util.MemoryLogger;
import com.amazon.cardinal.util.MemoryLogger_Factory;
import com.amazon.cardinal.util.NavigationManager;
import com.amazon.cardinal.util.NavigationManager_Factory;
import com.amazon.cardinal.util.WakeLockWrapper;
import com.amazon.cardinal.util.WakeLockWrapper_Factory;
import com.amazon.cardinal.util.ZoomLevelPersister;
import com.amazon.cardinal.util.ZoomLevelPersister_Factory;
import com.amazon.media.directive.orchestrator.csmclientmanagers.capability.CapabilityManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.capability.CapabilityManager_Factory;
import com.amazon.media.directive.orchestrator.csmclientmanagers.context.DeviceContextManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.context.DeviceContextManager_Factory;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.event.EventManager_Factory;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager;
import com.amazon.media.directive.orchestrator.csmclientmanagers.tts.TtsManager_Factory;
import com.amazon.media.directive.orchestrator.dagger.CsmClientsModule;
import com.amazon.media.directive.orchestrator.dagger.CsmClientsModule_ProvideCapabilityClientFactory;
import com.amazon.media.directive.orchestrator.dagger.CsmClientsModule_ProvideContextClientFactory;
import com.amazon.media.directive.orchestrator.dagger.CsmClientsModule_ProvideEventClientFactory;
import com.amazon.media.directive.orchestrator.dagger.CsmClientsModule_ProvideRequestQueueFactory;
import com.amazon.media.directive.orchestrator.dagger.CsmClientsModule_ProvideTtsPlayerClientFactory;
import com.amazon.media.directive.orchestrator.dagger.CsmClientsModule_ProvideTtsPlayerHandlerFactory;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry point for callers: they reach the graph only through builder(), and the private
 * constructor keeps this holder class from being instantiated.
 */
public final class DaggerCardinalApplicationComponent {
    private DaggerCardinalApplicationComponent() {}

    /**
     * Returns a new Builder on every call, so two callers never share builder state. Each build()
     * on those builders makes an independent component with its own memoized instances.
     */
    public static CardinalApplicationComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Holds every provider as a field so the inject helpers can pull from them after the
     * constructor finishes. Memoized providers give one object per component, so two components
     * built from separate builders never share a DirectiveClient, UampMessenger or any other
     * memoized object.
     */
    private static final class CardinalApplicationComponentImpl implements CardinalApplicationComponent {
        private final CardinalApplicationComponentImpl cardinalApplicationComponentImpl = this;

        /**
         * Kept only so uiThreadHandler() can call the module's static method later. The other
         * modules are needed only while initialize wires the factories.
         */
        private final HandlerModule handlerModule;

        /**
         * The same Context that contextProvider wraps, kept as a plain field for
         * uiThreadHandler().
         */
        private final Context context;

        /**
         * Wraps the builder's Context and returns that same object on every get(). It is the most
         * shared input here, feeding the CSM clients, device utils, notification utils, the UAMP
         * manager and more.
         */
        private Provider<Context> contextProvider;

        private Provider<ContextClient> provideContextClientProvider;

        private Provider<DeviceContextManager> deviceContextManagerProvider;

        private Provider<Handler> provideMainLooperHandlerProvider;

        private Provider<EventClient> provideEventClientProvider;

        private Provider<EventManager> eventManagerProvider;

        /**
         * Memoized, so every background Handler produced by provideBackgroundHandlerProvider is
         * made from the one HandlerThread this returns.
         */
        private Provider<HandlerThread> provideBackgroundHandlerThreadProvider;

        private Provider<Handler> provideBackgroundHandlerProvider;

        private Provider<CardinalBackgroundThreadHandlerWrapper> cardinalBackgroundThreadHandlerWrapperProvider;

        private Provider<TtsPlayerClient> provideTtsPlayerClientProvider;

        /**
         * A single memoized Handler shared by the TTS player client and the TtsManager, so both
         * get the same instance.
         */
        private Provider<Handler> provideTtsPlayerHandlerProvider;

        private Provider<TtsManager> ttsManagerProvider;

        private Provider<CapabilityClient> provideCapabilityClientProvider;

        private Provider<CapabilityManager> capabilityManagerProvider;

        private Provider<DirectiveClient> provideDirectiveClientProvider;

        private Provider<StartLiveViewDirectiveHandler> provideStartLiveViewDirectiveHandlerProvider;

        private Provider<StopLiveViewDirectiveHandler> provideStopLiveViewDirectiveHandlerProvider;

        private Provider<RequestStartLiveViewFailedDirectiveHandler> provideRequestStartLiveViewFailedDirectiveHandlerProvider;

        private Provider<UpdateLiveViewFailedDirectiveHandler> provideUpdateLiveViewFailedDirectiveHandlerProvider;

        private Provider<UpdateLiveViewSucceededDirectiveHandler> provideUpdateLiveViewSucceededDirectiveHandlerProvider;

        private Provider<StartRecordingPlaybackDirectiveHandler> provideStartRecordingPlaybackDirectiveHandlerProvider;

        private Provider<ShowRecordingResultsDirectiveHandler> provideShowRecordingResultsDirectiveHandlerProvider;

        private Provider<ProgressBarHandler> progressBarHandlerProvider;

        private Provider<AmazonWindowManager> provideAmazonWindowManagerProvider;

        private Provider<CardinalWindowManager> cardinalWindowManagerProvider;

        private Provider<InitializeDirectiveHandler> provideInitializeDirectiveHandlerProvider;

        private Provider<PlayDirectiveHandler> providePlayDirectiveHandlerProvider;

        /**
         * The nine directive handlers as one list, consumed only by the CSM DirectiveExecutor
         * provider.
         */
        private Provider<List<BaseDirectiveHandler>> provideDirectiveHandlersProvider;

        private Provider<DirectiveExecutor> provideDirectiveExecutorProvider;

        /**
         * Yields the Android PowerManager. providePowerManagerProvider2 below yields the app's own
         * CardinalPowerManager, and the two must not be swapped.
         */
        private Provider<PowerManager> providePowerManagerProvider;

        private Provider<CardinalDirectiveExecutor> cardinalDirectiveExecutorProvider;

        private Provider<CardinalDreamReceiver> cardinalDreamReceiverProvider;

        private Provider<SharedPreferences> provideSharedPreferencesProvider;

        private Provider<ZoomLevelPersister> zoomLevelPersisterProvider;

        private Provider<MetricsClient> provideMetricsClientProvider;

        private Provider<DCMMetricHelper> dCMMetricHelperProvider;

        private Provider<MetricHelper> metricHelperProvider;

        private Provider<NavigationManager> navigationManagerProvider;

        private Provider<CardinalDeviceUtils> cardinalDeviceUtilsProvider;

        private Provider<ActivityMonitor> activityMonitorProvider;

        private Provider<WakewordContentObserver> wakewordContentObserverProvider;

        private Provider<BaseNotificationUtils> baseNotificationUtilsProvider;

        private Provider<MediaControllerViewFactory> mediaControllerViewFactoryProvider;

        private Provider<EventBus> provideEventBusProvider;

        private Provider<LedController> ledControllerProvider;

        private Provider<MediaChecker> mediaCheckerProvider;

        private Provider<ActivityManager> provideActivityManagerProvider;

        private Provider<HomeStateChecker> homeStateCheckerProvider;

        private Provider<PlayDirectiveUtils> playDirectiveUtilsProvider;

        private Provider<EventRequestHandler> provideEventRequestHandlerProvider;

        /**
         * CardinalPowerManager from PowerManagerModule, built on top of the Android PowerManager
         * from providePowerManagerProvider.
         */
        private Provider<CardinalPowerManager> providePowerManagerProvider2;

        private Provider<SmartHomeDashboardLauncher> provideSmartHomeDashboardLauncherProvider;

        private Provider<RequestQueue> provideRequestQueueProvider;

        private Provider<UampMessenger> provideUampMessengerProvider;

        private Provider<ScheduledExecutorService> provideScheduledExecutorServiceProvider;

        private Provider<TimeoutManagerController> provideTimeoutManagerControllerProvider;

        /**
         * Typed as PlaybackStateCallback although PlaybackManagerModule supplies it. The
         * activities, the broadcast receiver and several directive handlers all receive this one
         * memoized object.
         */
        private Provider<PlaybackStateCallback> providePlaybackManagerProvider;

        private Provider<UAMPManager> provideUampManagerProvider;

        private Provider<MediaSessionManager> provideMediaSessionManagerProvider;

        private Provider<DirectiveMetaFactory> provideDirectiveMetaFactoryProvider;

        private Provider<WakeLockWrapper> wakeLockWrapperProvider;

        private Provider<ActivityManager.MemoryInfo> provideMemoryInfoProvider;

        private Provider<MemoryLogger> memoryLoggerProvider;

        private Provider<UserDeregistrationObserver> userDeregistrationObserverProvider;

        private Provider<CardinalCpuBooster> cardinalCpuBoosterProvider;

        private Provider<CardinalTerminator> cardinalTerminatorProvider;

        private Provider<AlexaEntitlement> alexaEntitlementProvider;

        private Provider<DiscoveryManager> provideDiscoveryManagerProvider;

        private Provider<ArcusConfigRetriever> provideArcusConfigRetrieverProvider;

        private Provider<ReactScreenContext> provideReactScreenContextProvider;

        private Provider<Timer> provideTimerProvider;

        /**
         * All eight modules arrive here, but only handlerModule and the Context are stored. The
         * others are captured inside the factories that initialize creates and are never read
         * again by this class.
         */
        private CardinalApplicationComponentImpl(CsmDirectiveModule csmDirectiveModuleParam, UtilModule utilModuleParam, PlaybackManagerModule playbackManagerModuleParam, UampMessengerModule uampMessengerModuleParam, PowerManagerModule powerManagerModuleParam, HandlerModule handlerModuleParam, DirectiveHandlerModule directiveHandlerModuleParam, CsmClientsModule csmClientsModuleParam, Context contextParam) {

            // Must be set before any call to uiThreadHandler(), which reads this field and
            // context.
            this.handlerModule = handlerModuleParam;

            this.context = contextParam;

            // Runs last in the constructor, so every provider field is assigned before the
            // component is returned to the builder and any inject method can run.
            initialize(csmDirectiveModuleParam, utilModuleParam, playbackManagerModuleParam, uampMessengerModuleParam, powerManagerModuleParam, handlerModuleParam, directiveHandlerModuleParam, csmClientsModuleParam, contextParam);

        }

        /**
         * Calls the HandlerModule static method directly on each call instead of going through
         * provideMainLooperHandlerProvider. So every EventRequestHandlingService injection
         * triggers a fresh call of that module method with the stored module and Context.
         */
        private Handler uiThreadHandler() {
            return HandlerModule_ProvideMainLooperHandlerFactory.provideMainLooperHandler(handlerModule, context);
        }

        // Providers are created in dependency order; each one only refers to providers assigned before it.
        @SuppressWarnings("unchecked")
        private void initialize(final CsmDirectiveModule csmDirectiveModuleParam, final UtilModule utilModuleParam, final PlaybackManagerModule playbackManagerModuleParam, final UampMessengerModule uampMessengerModuleParam, final PowerManagerModule powerManagerModuleParam, final HandlerModule handlerModuleParam, final DirectiveHandlerModule directiveHandlerModuleParam, final CsmClientsModule csmClientsModuleParam, final Context contextParam) {

            // Nothing is built here: each assignment below only stores factories and wrappers. The
            // first get() on a provider, from an inject helper, constructs it and everything it
            // needs.
            this.contextProvider = InstanceFactory.create(contextParam);

            // Memoized DirectiveClient shared by four consumers: the PlaybackManager, the
            // ShowRecordingResults handler, the CSM DirectiveExecutor and
            // CardinalBroadcastReceiver. All of them talk to the same client instance.
            this.provideDirectiveClientProvider = DoubleCheck.provider(CsmDirectiveModule_ProvideDirectiveClientFactory.create(csmDirectiveModuleParam, contextProvider));

            // One DirectiveMetaFactory per component. Every directive handler below takes it as
            // its first dependency.
            this.provideDirectiveMetaFactoryProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideDirectiveMetaFactoryFactory.create(directiveHandlerModuleParam));

            // The UAMP manager is shared by the UAMP messenger and every CardinalPrefetchService
            // injection.
            this.provideUampManagerProvider = DoubleCheck.provider(UtilModule_ProvideUampManagerFactory.create(utilModuleParam, contextProvider));

            // Not memoized, but its only consumer, the memoized MetricHelper, calls it once. In
            // practice that gives one DCMMetricHelper per component.
            this.dCMMetricHelperProvider = DCMMetricHelper_Factory.create(contextProvider);

            // The memoized Android PowerManager. MetricHelper, PlaybackManager,
            // CardinalDirectiveExecutor, WakeLockWrapper and the CardinalPowerManager all receive
            // it.
            this.providePowerManagerProvider = DoubleCheck.provider(UtilModule_ProvidePowerManagerFactory.create(utilModuleParam, contextProvider));

            // One MetricHelper per component. The application, the broadcast receiver,
            // ActivityMonitor, the UAMP messenger, PlaybackManager and the Initialize handler all
            // share it.
            this.metricHelperProvider = DoubleCheck.provider(MetricHelper_Factory.create(dCMMetricHelperProvider, providePowerManagerProvider));

            this.provideContextClientProvider = DoubleCheck.provider(CsmClientsModule_ProvideContextClientFactory.create(csmClientsModuleParam, contextProvider));

            // One RequestQueue shared by the DeviceContextManager, the EventManager and every
            // CapabilityManager.
            this.provideRequestQueueProvider = DoubleCheck.provider(CsmClientsModule_ProvideRequestQueueFactory.create(csmClientsModuleParam));

            // Built from the context client and the shared queue. NavigationManager is its only
            // consumer.
            this.deviceContextManagerProvider = DoubleCheck.provider(DeviceContextManager_Factory.create(provideContextClientProvider, provideRequestQueueProvider));

            this.navigationManagerProvider = DoubleCheck.provider(NavigationManager_Factory.create(deviceContextManagerProvider));

            this.cardinalDeviceUtilsProvider = DoubleCheck.provider(CardinalDeviceUtils_Factory.create(contextProvider));

            // ActivityMonitor depends on navigation, metrics and device utils, so its first get()
            // builds DeviceContextManager and the context client too. The messenger,
            // PlaybackManager, ProgressBarHandler, CardinalTerminator and the application share
            // it.
            this.activityMonitorProvider = DoubleCheck.provider(ActivityMonitor_Factory.create(contextProvider, navigationManagerProvider, metricHelperProvider, cardinalDeviceUtilsProvider));

            this.wakewordContentObserverProvider = DoubleCheck.provider(WakewordContentObserver_Factory.create(contextProvider));

            // BaseNotificationUtils only takes the Context. The UAMP messenger is its only
            // consumer here.
            this.baseNotificationUtilsProvider = DoubleCheck.provider(BaseNotificationUtils_Factory.create(contextProvider));

            this.mediaControllerViewFactoryProvider = DoubleCheck.provider(MediaControllerViewFactory_Factory.create(cardinalDeviceUtilsProvider));

            // Not memoized, so each get() calls the UtilModule method again. The UAMP messenger and
            // the Initialize and Play handlers read it here.
            this.provideEventBusProvider = UtilModule_ProvideEventBusFactory.create(utilModuleParam);

            // Not memoized, yet LedController is memoized and is its only consumer, so one
            // main-looper Handler is fetched through it. EventRequestHandlingService gets its
            // Handler from uiThreadHandler() instead.
            this.provideMainLooperHandlerProvider = HandlerModule_ProvideMainLooperHandlerFactory.create(handlerModuleParam, contextProvider);

            this.ledControllerProvider = DoubleCheck.provider(LedController_Factory.create(cardinalDeviceUtilsProvider, provideMainLooperHandlerProvider));

            // Not memoized; its one consumer, the memoized ZoomLevelPersister, reads it once.
            this.provideSharedPreferencesProvider = UtilModule_ProvideSharedPreferencesFactory.create(utilModuleParam, contextProvider);

            // The ZoomLevelPersister is shared by the UAMP messenger and every ProgressBarHandler,
            // so both see the same persisted zoom state object.
            this.zoomLevelPersisterProvider = DoubleCheck.provider(ZoomLevelPersister_Factory.create(provideSharedPreferencesProvider));

            this.mediaCheckerProvider = DoubleCheck.provider(MediaChecker_Factory.create(cardinalDeviceUtilsProvider, contextProvider));

            this.provideActivityManagerProvider = DoubleCheck.provider(UtilModule_ProvideActivityManagerFactory.create(utilModuleParam, contextProvider));

            // HomeStateChecker reads from the ActivityManager. The messenger, the StartLiveView
            // handler and the Initialize handler share this one instance.
            this.homeStateCheckerProvider = DoubleCheck.provider(HomeStateChecker_Factory.create(provideActivityManagerProvider));

            // Takes no dependencies. It is still memoized, so the messenger sees a single
            // PlayDirectiveUtils.
            this.playDirectiveUtilsProvider = DoubleCheck.provider(PlayDirectiveUtils_Factory.create());

            // The module method takes no inputs. The one EventRequestHandler is shared by the
            // messenger, PlaybackManager, the StartLiveView, StopLiveView and
            // StartRecordingPlayback handlers, and CardinalDirectiveExecutor.
            this.provideEventRequestHandlerProvider = DoubleCheck.provider(UtilModule_ProvideEventRequestHandlerFactory.create(utilModuleParam));

            this.provideEventClientProvider = DoubleCheck.provider(CsmClientsModule_ProvideEventClientFactory.create(csmClientsModuleParam, contextProvider));

            // EventManager shares the RequestQueue with the context and capability managers. The
            // messenger, PlaybackManager, several handlers, MediaSessionManager and
            // CardinalDirectiveExecutor all receive this instance.
            this.eventManagerProvider = DoubleCheck.provider(EventManager_Factory.create(provideEventClientProvider, provideRequestQueueProvider));

            this.provideBackgroundHandlerThreadProvider = DoubleCheck.provider(HandlerModule_ProvideBackgroundHandlerThreadFactory.create(handlerModuleParam));

            // Not memoized: each get() calls the module again with the one shared HandlerThread.
            // Its direct consumers are the memoized wrapper, UserDeregistrationObserver and
            // CardinalTerminator, so each of those three asks for a handler once.
            this.provideBackgroundHandlerProvider = HandlerModule_ProvideBackgroundHandlerFactory.create(handlerModuleParam, provideBackgroundHandlerThreadProvider);

            // One wrapper per component around a background Handler. Everything that needs
            // background work shares it: the messenger, PlaybackManager, the Initialize and Play
            // handlers, CardinalDirectiveExecutor and CardinalPowerManager.
            this.cardinalBackgroundThreadHandlerWrapperProvider = DoubleCheck.provider(CardinalBackgroundThreadHandlerWrapper_Factory.create(provideBackgroundHandlerProvider));

            // Shared by the messenger and MultiViewLoadingScreenHandler.
            this.provideSmartHomeDashboardLauncherProvider = DoubleCheck.provider(UtilModule_ProvideSmartHomeDashboardLauncherFactory.create(utilModuleParam, contextProvider));

            // Nineteen providers feed the messenger. Its first get() therefore builds
            // ActivityMonitor, LedController, MediaChecker, EventManager, the background wrapper
            // and the rest of its list. Later gets return that instance.
            this.provideUampMessengerProvider = DoubleCheck.provider(UampMessengerModule_ProvideUampMessengerFactory.create(uampMessengerModuleParam, provideUampManagerProvider, contextProvider, metricHelperProvider, activityMonitorProvider, cardinalDeviceUtilsProvider, wakewordContentObserverProvider, baseNotificationUtilsProvider, mediaControllerViewFactoryProvider, provideEventBusProvider, ledControllerProvider, navigationManagerProvider, zoomLevelPersisterProvider, mediaCheckerProvider, homeStateCheckerProvider, playDirectiveUtilsProvider, provideEventRequestHandlerProvider, eventManagerProvider, cardinalBackgroundThreadHandlerWrapperProvider, provideSmartHomeDashboardLauncherProvider));

            // Not memoized: PlaybackManager and MemoryLogger each get one executor when first
            // built, and every CardinalPrefetchService injection asks the module again.
            this.provideScheduledExecutorServiceProvider = UtilModule_ProvideScheduledExecutorServiceFactory.create(utilModuleParam);

            this.provideTtsPlayerHandlerProvider = DoubleCheck.provider(CsmClientsModule_ProvideTtsPlayerHandlerFactory.create());

            // The TTS client and TtsManager below are given the same memoized Handler, so both are
            // constructed around that one Handler.
            this.provideTtsPlayerClientProvider = DoubleCheck.provider(CsmClientsModule_ProvideTtsPlayerClientFactory.create(csmClientsModuleParam, contextProvider, provideTtsPlayerHandlerProvider));

            this.ttsManagerProvider = DoubleCheck.provider(TtsManager_Factory.create(provideTtsPlayerClientProvider, contextProvider, provideTtsPlayerHandlerProvider));

            // Takes the memoized messenger but is not memoized itself. Its only consumer is the
            // memoized PlaybackManager, which asks once.
            this.provideTimeoutManagerControllerProvider = UtilModule_ProvideTimeoutManagerControllerFactory.create(utilModuleParam, provideUampMessengerProvider);

            // Thirteen dependencies, including the messenger and the TTS chain. The first get()
            // here also builds the messenger if it does not yet exist, plus the executor and
            // timeout controller taken from unmemoized providers.
            this.providePlaybackManagerProvider = DoubleCheck.provider(PlaybackManagerModule_ProvidePlaybackManagerFactory.create(playbackManagerModuleParam, provideEventRequestHandlerProvider, eventManagerProvider, provideUampMessengerProvider, provideScheduledExecutorServiceProvider, ttsManagerProvider, metricHelperProvider, activityMonitorProvider, provideTimeoutManagerControllerProvider, cardinalDeviceUtilsProvider, provideActivityManagerProvider, providePowerManagerProvider, cardinalBackgroundThreadHandlerWrapperProvider, provideDirectiveClientProvider));

            // StartLiveView is the only handler that needs HomeStateChecker, besides the
            // Initialize handler. Like the StartRecordingPlayback handler, it also takes
            // PlaybackManager.
            this.provideStartLiveViewDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideStartLiveViewDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider, providePlaybackManagerProvider, provideEventRequestHandlerProvider, eventManagerProvider, homeStateCheckerProvider));

            this.provideStopLiveViewDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideStopLiveViewDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider, provideEventRequestHandlerProvider, eventManagerProvider));

            // The three failure and success handlers on this line and the next two need only the
            // meta factory and the messenger, so building them adds nothing new to the graph.
            this.provideRequestStartLiveViewFailedDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideRequestStartLiveViewFailedDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider));

            this.provideUpdateLiveViewFailedDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideUpdateLiveViewFailedDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider));

            this.provideUpdateLiveViewSucceededDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideUpdateLiveViewSucceededDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider));

            // MediaSessionManager needs only the EventManager. Both the StartRecordingPlayback
            // handler and eight inject helpers pull this same instance.
            this.provideMediaSessionManagerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideMediaSessionManagerFactory.create(directiveHandlerModuleParam, eventManagerProvider));

            this.provideStartRecordingPlaybackDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideStartRecordingPlaybackDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider, providePlaybackManagerProvider, provideEventRequestHandlerProvider, eventManagerProvider, provideMediaSessionManagerProvider));

            // ShowRecordingResults shares the DirectiveClient with the executor that will later
            // dispatch to it.
            this.provideShowRecordingResultsDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideShowRecordingResultsDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider, provideDirectiveClientProvider));

            // ProgressBarHandler, AmazonWindowManager and CardinalWindowManager are not memoized.
            // The memoized Initialize handler is the only consumer, so it holds one of each.
            this.progressBarHandlerProvider = ProgressBarHandler_Factory.create(contextProvider, activityMonitorProvider, cardinalDeviceUtilsProvider, zoomLevelPersisterProvider);

            this.provideAmazonWindowManagerProvider = UtilModule_ProvideAmazonWindowManagerFactory.create(utilModuleParam, contextProvider);

            this.cardinalWindowManagerProvider = CardinalWindowManager_Factory.create(contextProvider, provideAmazonWindowManagerProvider);

            // The Initialize handler has the widest dependency set of the nine handlers: eleven
            // providers, including EventBus, the progress bar, the window manager and
            // PlaybackManager.
            this.provideInitializeDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideInitializeDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider, provideEventBusProvider, cardinalBackgroundThreadHandlerWrapperProvider, metricHelperProvider, cardinalDeviceUtilsProvider, progressBarHandlerProvider, homeStateCheckerProvider, cardinalWindowManagerProvider, providePlaybackManagerProvider));

            // The Play handler reads EventBus through the unmemoized provider, so it receives
            // whatever the module returns on that call.
            this.providePlayDirectiveHandlerProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvidePlayDirectiveHandlerFactory.create(directiveHandlerModuleParam, provideDirectiveMetaFactoryProvider, provideUampMessengerProvider, provideEventBusProvider, cardinalBackgroundThreadHandlerWrapperProvider, providePlaybackManagerProvider, cardinalDeviceUtilsProvider));

            // Collects the nine directive handlers into one list. A new handler needs both its
            // own provider above and a slot in this call.
            this.provideDirectiveHandlersProvider = DoubleCheck.provider(DirectiveHandlerModule_ProvideDirectiveHandlersFactory.create(directiveHandlerModuleParam, provideStartLiveViewDirectiveHandlerProvider, provideStopLiveViewDirectiveHandlerProvider, provideRequestStartLiveViewFailedDirectiveHandlerProvider, provideUpdateLiveViewFailedDirectiveHandlerProvider, provideUpdateLiveViewSucceededDirectiveHandlerProvider, provideStartRecordingPlaybackDirectiveHandlerProvider, provideShowRecordingResultsDirectiveHandlerProvider, provideInitializeDirectiveHandlerProvider, providePlayDirectiveHandlerProvider));

            // Pairs the DirectiveClient with the handler list. The first get() here builds all
            // nine handlers, and with them the messenger and PlaybackManager.
            this.provideDirectiveExecutorProvider = DoubleCheck.provider(CsmDirectiveModule_ProvideDirectiveExecutorFactory.create(csmDirectiveModuleParam, provideDirectiveClientProvider, provideDirectiveHandlersProvider));

            // Wraps the CSM executor together with events, TTS, background work and the Android
            // PowerManager. The application and CardinalBroadcastReceiver receive this wrapper,
            // not the bare executor.
            this.cardinalDirectiveExecutorProvider = DoubleCheck.provider(CardinalDirectiveExecutor_Factory.create(provideDirectiveExecutorProvider, provideEventRequestHandlerProvider, eventManagerProvider, ttsManagerProvider, cardinalBackgroundThreadHandlerWrapperProvider, providePowerManagerProvider));

            // One dream receiver, shared by the application and the CardinalPowerManager.
            this.cardinalDreamReceiverProvider = DoubleCheck.provider(CardinalDreamReceiver_Factory.create(contextProvider));

            this.wakeLockWrapperProvider = DoubleCheck.provider(WakeLockWrapper_Factory.create(providePowerManagerProvider));

            // Combines the Android PowerManager, the dream receiver, the background wrapper and
            // the WakeLockWrapper. The application and CardinalBroadcastReceiver share the result.
            this.providePowerManagerProvider2 = DoubleCheck.provider(PowerManagerModule_ProvidePowerManagerFactory.create(powerManagerModuleParam, providePowerManagerProvider, cardinalDreamReceiverProvider, cardinalBackgroundThreadHandlerWrapperProvider, wakeLockWrapperProvider));

            this.cardinalCpuBoosterProvider = DoubleCheck.provider(CardinalCpuBooster_Factory.create(provideActivityManagerProvider));

            this.provideMemoryInfoProvider = UtilModule_ProvideMemoryInfoFactory.create(utilModuleParam);

            this.provideMetricsClientProvider = UtilModule_ProvideMetricsClientFactory.create(utilModuleParam, contextProvider);

            // MemoryInfo and MetricsClient come from unmemoized providers, but this memoized
            // logger requests each once, as it does an executor. The application and
            // CardinalBroadcastReceiver share the logger.
            this.memoryLoggerProvider = DoubleCheck.provider(MemoryLogger_Factory.create(provideActivityManagerProvider, provideMemoryInfoProvider, provideMetricsClientProvider, provideScheduledExecutorServiceProvider));

            // Receives its own background Handler from the unmemoized handler provider, built on
            // the shared HandlerThread.
            this.userDeregistrationObserverProvider = DoubleCheck.provider(UserDeregistrationObserver_Factory.create(provideBackgroundHandlerProvider, contextProvider));

            // Needs the messenger, so building the terminator in the application's inject step
            // also builds the messenger if it is not already built.
            this.cardinalTerminatorProvider = DoubleCheck.provider(CardinalTerminator_Factory.create(provideUampMessengerProvider, provideBackgroundHandlerProvider, activityMonitorProvider));

            // One AlexaEntitlement shared by the application, DefaultUampMessenger and
            // EntitlementsProviderModule.
            this.alexaEntitlementProvider = DoubleCheck.provider(AlexaEntitlement_Factory.create(contextProvider));

            // VideoFragment and ScreenContextModule receive the same ReactScreenContext.
            this.provideReactScreenContextProvider = DoubleCheck.provider(UtilModule_ProvideReactScreenContextFactory.create(utilModuleParam, contextProvider));

            // One capability client, used by each CapabilityManager and by the DiscoveryManager.
            this.provideCapabilityClientProvider = DoubleCheck.provider(CsmClientsModule_ProvideCapabilityClientFactory.create(csmClientsModuleParam, contextProvider));

            // Not memoized, so each injected CsmPublishCapabilitiesBroadcastReceiver gets its own
            // CapabilityManager over the shared client and request queue.
            this.capabilityManagerProvider = CapabilityManager_Factory.create(provideCapabilityClientProvider, provideRequestQueueProvider);

            // DiscoveryService and AlexaConnectionBroadcastReceiver share this DiscoveryManager.
            this.provideDiscoveryManagerProvider = DoubleCheck.provider(UtilModule_ProvideDiscoveryManagerFactory.create(utilModuleParam, contextProvider, provideCapabilityClientProvider, cardinalDeviceUtilsProvider));

            // Taken only by DynamicConfigurationProviderModule.
            this.provideArcusConfigRetrieverProvider = DoubleCheck.provider(UtilModule_ProvideArcusConfigRetrieverFactory.create(utilModuleParam));

            // Not memoized: each injected CardinalPrefetchService gets its own Timer.
            this.provideTimerProvider = UtilModule_ProvideTimerFactory.create(utilModuleParam);

        }

        /**
         * Every public inject method forwards to a private helper that sets fields through the
         * MembersInjector classes. The helper returns the same instance, and the public method
         * discards that value.
         */
        @Override
        public void inject(CardinalBroadcastReceiver receiver) {
            injectCardinalBroadcastReceiver(receiver);
        }

        /**
         * Each receiver injected here gets a CapabilityManager not seen by any other receiver,
         * alongside the shared device utils.
         */
        @Override
        public void inject(CsmPublishCapabilitiesBroadcastReceiver receiver) {
            injectCsmPublishCapabilitiesBroadcastReceiver(receiver);
        }

        @Override
        public void inject(PrewarmHandlingActivity activity) {
            injectPrewarmHandlingActivity(activity);
        }

        @Override
        public void inject(PrewarmActivity activity) {
            injectPrewarmActivity(activity);
        }

        /**
         * Injecting the application pulls twelve memoized objects, so that call tends to construct
         * most of the graph.
         */
        @Override
        public void inject(CardinalApplication application) {
            injectCardinalApplication(application);
        }

        /**
         * Gets its Handler from uiThreadHandler(), not from a memoized provider.
         */
        @Override
        public void inject(EventRequestHandlingService service) {
            injectEventRequestHandlingService(service);
        }

        @Override
        public void inject(MultiViewLoadingScreenHandler handler) {
            injectMultiViewLoadingScreenHandler(handler);
        }

        @Override
        public void inject(EventsHandler handler) {
            injectEventsHandler(handler);
        }

        @Override
        public void inject(RTCPlayerModule module) {
            injectRTCPlayerModule(module);
        }

        @Override
        public void inject(AlexaDirectivesModule module) {
            injectAlexaDirectivesModule(module);
        }

        @Override
        public void inject(VideoFragment fragment) {
            injectVideoFragment(fragment);
        }

        @Override
        public void inject(LocalInvocationBroadcastReceiver receiver) {
            injectLocalInvocationBroadcastReceiver(receiver);
        }

        /**
         * Fills only two fields on the messenger object. Whether that object is the same one
         * UampMessengerModule supplies depends on code not shown here.
         */
        @Override
        public void inject(DefaultUampMessenger messenger) {
            injectDefaultUampMessenger(messenger);
        }

        @Override
        public void inject(DiscoveryService service) {
            injectDiscoveryService(service);
        }

        @Override
        public void inject(CardinalPrefetchService service) {
            injectCardinalPrefetchService(service);
        }

        @Override
        public void inject(AlexaConnectionBroadcastReceiver receiver) {
            injectAlexaConnectionBroadcastReceiver(receiver);
        }

        @Override
        public void inject(ScreenContextModule module) {
            injectScreenContextModule(module);
        }

        @Override
        public void inject(EntitlementsProviderModule module) {
            injectEntitlementsProviderModule(module);
        }

        @Override
        public void inject(DynamicConfigurationProviderModule module) {
            injectDynamicConfigurationProviderModule(module);
        }

        /**
         * Left unchanged by this call. DynamicConfigurationProviderModule still receives the
         * memoized retriever through its own inject helper.
         */
        @Override
        public void inject(ArcusConfigRetriever retriever) {
            // No members to inject.
        }

        /**
         * Left unchanged. VideoFragment and ScreenContextModule receive the memoized instance
         * through their own helpers.
         */
        @Override
        public void inject(ReactScreenContext context) {
            // No members to inject.
        }

        /**
         * Left unchanged. The application and CardinalBroadcastReceiver get the memoized logger
         * that MemoryLogger_Factory builds.
         */
        @Override
        public void inject(MemoryLogger logger) {
            // No members to inject.
        }

        private CardinalBroadcastReceiver injectCardinalBroadcastReceiver(CardinalBroadcastReceiver instance) {
            CardinalBroadcastReceiver_MembersInjector.injectMCardinalDirectiveExecutor(instance, cardinalDirectiveExecutorProvider.get());
            CardinalBroadcastReceiver_MembersInjector.injectMCardinalPowerManager(instance, providePowerManagerProvider2.get());
            CardinalBroadcastReceiver_MembersInjector.injectMCardinalCpuBooster(instance, cardinalCpuBoosterProvider.get());
            CardinalBroadcastReceiver_MembersInjector.injectMMemoryLogger(instance, memoryLoggerProvider.get());
            CardinalBroadcastReceiver_MembersInjector.injectMDirectiveClient(instance, provideDirectiveClientProvider.get());
            CardinalBroadcastReceiver_MembersInjector.injectMMetricHelper(instance, metricHelperProvider.get());
            CardinalBroadcastReceiver_MembersInjector.injectMUampMessenger(instance, provideUampMessengerProvider.get());
            CardinalBroadcastReceiver_MembersInjector.injectMPlaybackStateCallback(instance, providePlaybackManagerProvider.get());
            CardinalBroadcastReceiver_MembersInjector.injectMMediaSessionManager(instance, provideMediaSessionManagerProvider.get());
            return instance;
        }

        private CsmPublishCapabilitiesBroadcastReceiver injectCsmPublishCapabilitiesBroadcastReceiver(CsmPublishCapabilitiesBroadcastReceiver instance) {
            // A fresh CapabilityManager on every call, because its provider is not memoized.
            CsmPublishCapabilitiesBroadcastReceiver_MembersInjector.injectMCapabilityManager(instance, capabilityManagerProvider.get());
            CsmPublishCapabilitiesBroadcastReceiver_MembersInjector.injectMDeviceUtils(instance, cardinalDeviceUtilsProvider.get());
            return instance;
        }

        private PrewarmHandlingActivity injectPrewarmHandlingActivity(PrewarmHandlingActivity instance) {
            PrewarmHandlingActivity_MembersInjector.injectMUampMessenger(instance, provideUampMessengerProvider.get());
            PrewarmHandlingActivity_MembersInjector.injectMPlaybackStateCallback(instance, providePlaybackManagerProvider.get());
            return instance;
        }

        private PrewarmActivity injectPrewarmActivity(PrewarmActivity instance) {
            // Same messenger and PlaybackManager objects as PrewarmHandlingActivity and the
            // application receive, plus the shared MediaSessionManager.
            PrewarmActivity_MembersInjector.injectMUampMessenger(instance, provideUampMessengerProvider.get());
            PrewarmActivity_MembersInjector.injectMPlaybackStateCallback(instance, providePlaybackManagerProvider.get());
            PrewarmActivity_MembersInjector.injectMMediaSessionManager(instance, provideMediaSessionManagerProvider.get());
            return instance;
        }

        private CardinalApplication injectCardinalApplication(CardinalApplication instance) {
            CardinalApplication_MembersInjector.injectMCardinalDreamReceiver(instance, cardinalDreamReceiverProvider.get());
            CardinalApplication_MembersInjector.injectMMemoryLogger(instance, memoryLoggerProvider.get());
            CardinalApplication_MembersInjector.injectMMetricHelper(instance, metricHelperProvider.get());
            CardinalApplication_MembersInjector.injectMCardinalCpuBooster(instance, cardinalCpuBoosterProvider.get());
            CardinalApplication_MembersInjector.injectMCardinalPowerManager(instance, providePowerManagerProvider2.get());
            CardinalApplication_MembersInjector.injectMCardinalDirectiveExecutor(instance, cardinalDirectiveExecutorProvider.get());
            CardinalApplication_MembersInjector.injectMActivityMonitor(instance, activityMonitorProvider.get());
            CardinalApplication_MembersInjector.injectMUampMessenger(instance, provideUampMessengerProvider.get());
            CardinalApplication_MembersInjector.injectMDeviceUtils(instance, cardinalDeviceUtilsProvider.get());
            // The observer and terminator below each build with their own background Handler, as
            // noted where they are wired.
            CardinalApplication_MembersInjector.injectMUserDeregistrationObserver(instance, userDeregistrationObserverProvider.get());
            CardinalApplication_MembersInjector.injectMCardinalTerminator(instance, cardinalTerminatorProvider.get());
            CardinalApplication_MembersInjector.injectMAlexaEntitlement(instance, alexaEntitlementProvider.get());
            return instance;
        }

        private EventRequestHandlingService injectEventRequestHandlingService(EventRequestHandlingService instance) {
            // Each injection of this service calls the HandlerModule method once through
            // uiThreadHandler().
            EventRequestHandlingService_MembersInjector.injectMHandler(instance, uiThreadHandler());
            return instance;
        }

        private MultiViewLoadingScreenHandler injectMultiViewLoadingScreenHandler(MultiViewLoadingScreenHandler instance) {
            // The launcher here is the same instance the UAMP messenger holds.
            MultiViewLoadingScreenHandler_MembersInjector.injectMSmartHomeDashboardLauncher(instance, provideSmartHomeDashboardLauncherProvider.get());
            return instance;
        }

        private EventsHandler injectEventsHandler(EventsHandler instance) {
            // The MediaSessionManager is shared with the RTC player module, the directives module,
            // the video fragment, both receivers, the messenger and the prewarm activity.
            EventsHandler_MembersInjector.injectMMediaSessionManager(instance, provideMediaSessionManagerProvider.get());
            return instance;
        }

        private RTCPlayerModule injectRTCPlayerModule(RTCPlayerModule instance) {
            RTCPlayerModule_MembersInjector.injectMMediaSessionManager(instance, provideMediaSessionManagerProvider.get());
            return instance;
        }

        private AlexaDirectivesModule injectAlexaDirectivesModule(AlexaDirectivesModule instance) {
            AlexaDirectivesModule_MembersInjector.injectMMediaSessionManager(instance, provideMediaSessionManagerProvider.get());
            return instance;
        }

        private VideoFragment injectVideoFragment(VideoFragment instance) {
            VideoFragment_MembersInjector.injectMMediaSessionManager(instance, provideMediaSessionManagerProvider.get());
            // Shares the ReactScreenContext with ScreenContextModule, so both work through the
            // same instance.
            VideoFragment_MembersInjector.injectReactScreenContext(instance, provideReactScreenContextProvider.get());
            return instance;
        }

        private LocalInvocationBroadcastReceiver injectLocalInvocationBroadcastReceiver(LocalInvocationBroadcastReceiver instance) {
            LocalInvocationBroadcastReceiver_MembersInjector.injectMMediaSessionManager(instance, provideMediaSessionManagerProvider.get());
            return instance;
        }

        private DefaultUampMessenger injectDefaultUampMessenger(DefaultUampMessenger instance) {
            DefaultUampMessenger_MembersInjector.injectMMediaSessionManager(instance, provideMediaSessionManagerProvider.get());
            // The same AlexaEntitlement object the application and EntitlementsProviderModule
            // receive.
            DefaultUampMessenger_MembersInjector.injectMAlexaEntitlement(instance, alexaEntitlementProvider.get());
            return instance;
        }

        private DiscoveryService injectDiscoveryService(DiscoveryService instance) {
            // DiscoveryManager's first get() builds the capability client and device utils if
            // nothing else has built them yet.
            DiscoveryService_MembersInjector.injectMDiscoveryManager(instance, provideDiscoveryManagerProvider.get());
            return instance;
        }

        private CardinalPrefetchService injectCardinalPrefetchService(CardinalPrefetchService instance) {
            // The Timer and executor come from unmemoized providers, so each service injection
            // gets newly provided ones. The UAMPManager is the shared instance.
            CardinalPrefetchService_MembersInjector.injectMTimer(instance, provideTimerProvider.get());
            CardinalPrefetchService_MembersInjector.injectMExecutorService(instance, provideScheduledExecutorServiceProvider.get());
            CardinalPrefetchService_MembersInjector.injectMUampManager(instance, provideUampManagerProvider.get());
            return instance;
        }

        private AlexaConnectionBroadcastReceiver injectAlexaConnectionBroadcastReceiver(AlexaConnectionBroadcastReceiver instance) {
            // Same DiscoveryManager as DiscoveryService gets.
            AlexaConnectionBroadcastReceiver_MembersInjector.injectMDiscoveryManager(instance, provideDiscoveryManagerProvider.get());
            return instance;
        }

        private ScreenContextModule injectScreenContextModule(ScreenContextModule instance) {
            ScreenContextModule_MembersInjector.injectReactScreenContext(instance, provideReactScreenContextProvider.get());
            return instance;
        }

        private EntitlementsProviderModule injectEntitlementsProviderModule(EntitlementsProviderModule instance) {
            EntitlementsProviderModule_MembersInjector.injectAlexaEntitlement(instance, alexaEntitlementProvider.get());
            return instance;
        }

        private DynamicConfigurationProviderModule injectDynamicConfigurationProviderModule(DynamicConfigurationProviderModule instance) {
            // The one memoized retriever; ArcusConfigRetriever's own inject method adds nothing to
            // it.
            DynamicConfigurationProviderModule_MembersInjector.injectArcusConfigRetriever(instance, provideArcusConfigRetrieverProvider.get());
            return instance;
        }
    }

    /**
     * Collects the single required input. Modules are not settable here; build() always creates
     * default ones.
     */
    private static final class Builder implements CardinalApplicationComponent.Builder {
        /**
         * Stays null until context() is called. build() checks it before creating anything.
         */
        private Context context;

        @Override
        public Builder context(Context context) {
            // A null Context fails immediately, with a NullPointerException from checkNotNull, and
            // the field is not changed.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public CardinalApplicationComponent build() {
            // If context() was never called, this throws IllegalStateException naming Context, so
            // no component is ever built without a Context.
            Preconditions.checkBuilderRequirement(context, Context.class);
            // Every build() creates eight new module instances and a new component. Calling
            // build() twice yields two graphs that share nothing but the Context.
            return new CardinalApplicationComponentImpl(new CsmDirectiveModule(), new UtilModule(), new PlaybackManagerModule(), new UampMessengerModule(), new PowerManagerModule(), new HandlerModule(), new DirectiveHandlerModule(), new CsmClientsModule(), context);
        }
    }
}
