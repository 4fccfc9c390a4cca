/*
 * Builds the streaming service's dependency graph and uses it to fill fields of objects created
 * elsewhere. Builder.build checks for the required module, defaults the other two, and hands
 * itself to the private constructor, which runs initialize once. initialize chains Providers,
 * giving each one the Providers of its inputs, so nothing is built until some get call reaches it.
 * Providers wrapped in DoubleCheck keep their first value for the life of this component, while
 * bare ones call their module method again on every get. Each inject method passes its target to a
 * MembersInjector assembled in initialize from those Providers.
 */
package com.amazon.piestreamingservice.dagger;

import android.content.Context;
import android.media.AudioManager;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.piefrontservice.api.PieFrontServiceClientImp;
import com.amazon.piestreamingservice.service.PieStreamingService;
import com.amazon.piestreamingservice.service.PieStreamingService_MembersInjector;
import com.amazon.piestreamingservice.utils.DeviceUtils;
import com.amazon.piestreamingservice.webrtc.DebugPreferences_Factory;
import com.amazon.piestreamingservice.webrtc.WebRTCClient;
import com.amazon.piestreamingservice.webrtc.WebRTCClient_MembersInjector;
import com.amazon.piestreamingservice.webrtc.audio.WebRTCAudioManager;
import com.amazon.piestreamingservice.webrtc.audio.WebRTCAudioManager_Factory;
import com.amazon.piestreamingservice.webrtc.audio.speakercontroller.SpeakerController;
import com.amazon.piestreamingservice.webrtc.datachannel.DataChannelCommunicator;
import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;
import com.amazon.webrtcdevicemodel.authentication.AccountInfoStorage;
import com.amazon.webrtcdevicemodel.authentication.AccountInfoStorage_Factory;
import com.amazon.webrtcdevicemodel.authentication.AccountManager;
import com.amazon.webrtcdevicemodel.authentication.AccountManager_Factory;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.metrics.MetricName;
import com.amazon.webrtcdevicemodel.metrics.MetricsHelper;
import com.amazon.webrtcdevicemodel.metrics.MetricsHelper_Factory;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.networking.PieHttpURLConnectionFactory;
import com.amazon.webrtcdevicemodel.networking.PieHttpURLConnectionFactory_Factory;
import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;
import com.amazon.webrtcdevicemodel.streaminginterface.DataChannelContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;
import com.amazon.webrtcsignalinginterface.piefs.PieFSModule;
import com.amazon.webrtcsignalinginterface.piefs.PieFSModule_ProvideHttpURLConnectionFactoryFactory;
import com.amazon.webrtcsignalinginterface.piefs.PieFSModule_ProvideMultiViewHttpURLConnectionFactoryFactory;
import com.amazon.webrtcsignalinginterface.piefs.PieFSModule_ProvidePieFrontServiceFactory;
import com.amazon.webrtcsignalinginterface.piefs.PieFSSignalChannel;
import com.amazon.webrtcsignalinginterface.piefs.PieFSSignalChannel_MembersInjector;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeModule;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeModule_ProvideMultiViewSmartHomeFawkesClientFactory;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeModule_ProvideSmartHomeFawkesClientFactory;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeMultiViewSignalChannel;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeMultiViewSignalChannel_MembersInjector;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeSingleViewSignalChannel;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeSingleViewSignalChannel_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerAppComponent implements AppComponent {
    /**
     * All of these fields are null until initialize runs from the constructor. Because the
     * constructor is private and only Builder.build calls it, every inject method sees them filled
     * in.
     */
    private Provider<CameraStreamingModel> provideCameraModelProvider;
    private Provider<AudioManager> provideAudioManagerProvider;
    private Provider<LiveStreamMetrics> provideLiveStreamMetricsProvider;
    private Provider<SpeakerController> provideSpeakerControllerProvider;
    private Provider<DeviceContextProvider> provideDeviceContextProvider;
    private Provider<LooperExecutor> provideLooperExecutorProvider;
    private Provider<Context> providesContextProvider;
    private Provider<DeviceUtils> provideDeviceUtilsProvider;
    private MembersInjector<PieStreamingService> pieStreamingServiceMembersInjector;
    private Provider<DataChannelCommunicator> provideDataChannelCommunicatorProvider;
    private Provider<Boolean> provideIsHandsFreeMicProvider;
    private Provider<Boolean> provideShouldDisableLocalAudioStreamProvider;
    private Provider<DataChannelContextProvider> provideDataChannelContextProvider;
    private MembersInjector<WebRTCClient> webRTCClientMembersInjector;
    private Provider<CustomerAttributeStore> provideCustomerAttributeStoreProvider;
    private Provider<MAPAccountManager> provideMAPAccountManagerProvider;
    private Provider<EventBus> providesEventBusProvider;
    private Provider<PersistentStorageManager> provideCustomerPersistentStorageManagerProvider;
    private Provider<AccountInfoStorage> accountInfoStorageProvider;
    private Provider<AccountManager> accountManagerProvider;
    private Provider<PieHttpURLConnectionFactory> pieHttpURLConnectionFactoryProvider;
    private Provider<HttpURLConnectionFactory> provideHttpURLConnectionFactoryProvider;
    private Provider<PieFrontServiceClientImp> providePieFrontServiceProvider;
    private MembersInjector<PieFSSignalChannel> pieFSSignalChannelMembersInjector;
    private Provider<SmartHomeFawkesSignalServiceClientImp> provideSmartHomeFawkesClientProvider;
    private MembersInjector<SmartHomeSingleViewSignalChannel> smartHomeSingleViewSignalChannelMembersInjector;
    private Provider<HttpURLConnectionFactory> provideMultiViewHttpURLConnectionFactoryProvider;
    private Provider<SmartHomeFawkesSignalServiceClientImp> provideMultiViewSmartHomeFawkesClientProvider;
    private MembersInjector<SmartHomeMultiViewSignalChannel> smartHomeMultiViewSignalChannelMembersInjector;
    private Provider<WebRTCAudioManager> webRTCAudioManagerProvider;
    private Provider<MetricsFactory> providesMetricsFactoryProvider;
    private Provider<MetricName> providesMetricNameProvider;
    private Provider<MetricsHelper> metricsHelperProvider;
    private Provider<Integer> providesAudioStreamProvider;
    
    /**
     * Only Builder.build calls this, after it has made sure all three modules are present.
     */
    private DaggerAppComponent(final Builder builder) {
        this.initialize(builder);
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    @Override
    public void inject(final PieStreamingService pieStreamingService) {
        // The service object already exists, so this only sets its injected members from the eight
        // Providers passed at the injector's creation. Cached Providers hand the same instance to
        // every call, and uncached ones, such as the WebRTCAudioManager, give a new value each
        // time.
        this.pieStreamingServiceMembersInjector.injectMembers(pieStreamingService);
    }
    
    @Override
    public void inject(final WebRTCClient webRTCClient) {
        // Fills WebRTCClient members. DeviceUtils, LiveStreamMetrics and LooperExecutor are the
        // same cached instances PieStreamingService receives.
        this.webRTCClientMembersInjector.injectMembers(webRTCClient);
    }
    
    @Override
    public void inject(final PieFSSignalChannel pieFSSignalChannel) {
        // Receives the cached PieFrontService client and the shared LiveStreamMetrics.
        this.pieFSSignalChannelMembersInjector.injectMembers(pieFSSignalChannel);
    }
    
    @Override
    public void inject(final SmartHomeSingleViewSignalChannel smartHomeSingleViewSignalChannel) {
        // Receives the single-view SmartHome client, which is built on the same HTTP connection
        // factory chain as the PieFrontService client.
        this.smartHomeSingleViewSignalChannelMembersInjector.injectMembers(smartHomeSingleViewSignalChannel);
    }
    
    @Override
    public void inject(final SmartHomeMultiViewSignalChannel smartHomeMultiViewSignalChannel) {
        // Receives both the single-view and the multi-view SmartHome clients, plus the shared
        // metrics.
        this.smartHomeMultiViewSignalChannelMembersInjector.injectMembers(smartHomeMultiViewSignalChannel);
    }
    
    /**
     * The order of assignments matters: each line reads Provider fields set on earlier lines, and
     * a Provider read before its assignment would be captured as null.
     */
    private void initialize(final Builder builder) {
        // Wrapped in DoubleCheck so the component holds one LooperExecutor, whatever the module
        // method returns on later calls.
        this.provideLooperExecutorProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvideLooperExecutorFactory.create(builder.pieStreamingServiceDaggerModule));
        this.provideCameraModelProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvideCameraModelFactory.create(builder.pieStreamingServiceDaggerModule));
        // Left uncached because the module returns its stored Application field on every call
        // anyway.
        this.providesContextProvider = PieStreamingServiceDaggerModule_ProvidesContextFactory.create(builder.pieStreamingServiceDaggerModule);
        // A single DeviceUtils is shared by the service, WebRTCAudioManager, SpeakerController and
        // WebRTCClient.
        this.provideDeviceUtilsProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvideDeviceUtilsFactory.create(builder.pieStreamingServiceDaggerModule, this.providesContextProvider));
        // Not cached, so each get calls PieStreamingService.getInstance() again and returns the
        // stream type current at that moment. The service instance must already exist when this is
        // pulled.
        this.providesAudioStreamProvider = PieStreamingServiceDaggerModule_ProvidesAudioStreamFactory.create(builder.pieStreamingServiceDaggerModule);
        this.provideAudioManagerProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvideAudioManagerFactory.create(builder.pieStreamingServiceDaggerModule, this.providesContextProvider));
        // Not wrapped in DoubleCheck, so the component keeps no single WebRTCAudioManager. Its
        // inputs include the uncached stream type.
        this.webRTCAudioManagerProvider = WebRTCAudioManager_Factory.create(this.providesContextProvider, this.providesAudioStreamProvider, this.provideAudioManagerProvider, this.provideDeviceUtilsProvider);
        this.provideLiveStreamMetricsProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvideLiveStreamMetricsFactory.create(builder.pieStreamingServiceDaggerModule));
        // Cached, so the stream type the SpeakerController gets is the one read on its first get
        // and is never refreshed.
        this.provideSpeakerControllerProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvideSpeakerControllerFactory.create(builder.pieStreamingServiceDaggerModule, this.provideAudioManagerProvider, this.provideDeviceUtilsProvider, this.providesAudioStreamProvider));
        this.provideDeviceContextProvider = PieStreamingServiceDaggerModule_ProvideDeviceContextFactory.create(builder.pieStreamingServiceDaggerModule);
        // Must come after all eight Providers it captures have been assigned above.
        this.pieStreamingServiceMembersInjector = PieStreamingService_MembersInjector.create(this.provideLooperExecutorProvider, this.provideCameraModelProvider, this.provideDeviceUtilsProvider, this.providesAudioStreamProvider, this.webRTCAudioManagerProvider, this.provideLiveStreamMetricsProvider, this.provideSpeakerControllerProvider, this.provideDeviceContextProvider);
        this.provideDataChannelCommunicatorProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvideDataChannelCommunicatorFactory.create(builder.pieStreamingServiceDaggerModule));
        // The two boolean Providers are uncached and read the request context on every get.
        this.provideIsHandsFreeMicProvider = PieStreamingServiceDaggerModule_ProvideIsHandsFreeMicFactory.create(builder.pieStreamingServiceDaggerModule);
        this.provideShouldDisableLocalAudioStreamProvider = PieStreamingServiceDaggerModule_ProvideShouldDisableLocalAudioStreamFactory.create(builder.pieStreamingServiceDaggerModule);
        this.provideDataChannelContextProvider = PieStreamingServiceDaggerModule_ProvideDataChannelContextFactory.create(builder.pieStreamingServiceDaggerModule);
        // DebugPreferences has no field of its own. Its factory is created inline and captured
        // only by this injector.
        this.webRTCClientMembersInjector = WebRTCClient_MembersInjector.create(this.provideLooperExecutorProvider, this.provideDataChannelCommunicatorProvider, this.provideLiveStreamMetricsProvider, this.provideDeviceContextProvider, this.provideDeviceUtilsProvider, this.provideIsHandsFreeMicProvider, this.provideShouldDisableLocalAudioStreamProvider, this.provideDataChannelContextProvider, DebugPreferences_Factory.create());
        // Uncached, but AccountManager below is cached. Pulling it through AccountManager
        // therefore reaches this Provider and the MAPAccountManager one only once.
        this.provideCustomerAttributeStoreProvider = PieStreamingServiceDaggerModule_ProvideCustomerAttributeStoreFactory.create(builder.pieStreamingServiceDaggerModule, this.providesContextProvider);
        this.provideMAPAccountManagerProvider = PieStreamingServiceDaggerModule_ProvideMAPAccountManagerFactory.create(builder.pieStreamingServiceDaggerModule, this.providesContextProvider);
        this.providesEventBusProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvidesEventBusFactory.create(builder.pieStreamingServiceDaggerModule));
        this.provideCustomerPersistentStorageManagerProvider = PieStreamingServiceDaggerModule_ProvideCustomerPersistentStorageManagerFactory.create(builder.pieStreamingServiceDaggerModule);
        // The no-op MembersInjector means AccountInfoStorage gets no field injection beyond what
        // its constructor receives.
        this.accountInfoStorageProvider = DoubleCheck.provider(AccountInfoStorage_Factory.create(MembersInjectors.noOp(), this.provideCustomerPersistentStorageManagerProvider));
        // Cached, and shared by the HTTP connection factory chain and MetricsHelper.
        this.accountManagerProvider = DoubleCheck.provider(AccountManager_Factory.create(this.provideCustomerAttributeStoreProvider, this.provideMAPAccountManagerProvider, this.providesEventBusProvider, this.accountInfoStorageProvider));
        // This Provider feeds both the single-view and the multi-view connection factories below.
        // Neither it nor they are DoubleCheck-wrapped.
        this.pieHttpURLConnectionFactoryProvider = PieHttpURLConnectionFactory_Factory.create(this.accountManagerProvider, this.providesContextProvider);
        // The single-view HTTP factory, used by both the PieFrontService client and the
        // single-view SmartHome client.
        this.provideHttpURLConnectionFactoryProvider = PieFSModule_ProvideHttpURLConnectionFactoryFactory.create(builder.pieFSModule, this.pieHttpURLConnectionFactoryProvider);
        // Cached, so every PieFSSignalChannel injected by this component shares one client.
        this.providePieFrontServiceProvider = DoubleCheck.provider(PieFSModule_ProvidePieFrontServiceFactory.create(builder.pieFSModule, this.provideHttpURLConnectionFactoryProvider));
        this.pieFSSignalChannelMembersInjector = PieFSSignalChannel_MembersInjector.create(this.providePieFrontServiceProvider, this.provideLiveStreamMetricsProvider);
        this.provideSmartHomeFawkesClientProvider = DoubleCheck.provider(SmartHomeModule_ProvideSmartHomeFawkesClientFactory.create(builder.smartHomeModule, this.provideHttpURLConnectionFactoryProvider));
        this.smartHomeSingleViewSignalChannelMembersInjector = SmartHomeSingleViewSignalChannel_MembersInjector.create(this.provideSmartHomeFawkesClientProvider, this.provideLiveStreamMetricsProvider);
        // This chain runs parallel to the single-view one. It uses a separate pieFSModule method
        // on the same underlying PieHttpURLConnectionFactory Provider.
        this.provideMultiViewHttpURLConnectionFactoryProvider = PieFSModule_ProvideMultiViewHttpURLConnectionFactoryFactory.create(builder.pieFSModule, this.pieHttpURLConnectionFactoryProvider);
        // Cached apart from the single-view client, so the two SmartHome clients stay distinct
        // objects.
        this.provideMultiViewSmartHomeFawkesClientProvider = DoubleCheck.provider(SmartHomeModule_ProvideMultiViewSmartHomeFawkesClientFactory.create(builder.smartHomeModule, this.provideMultiViewHttpURLConnectionFactoryProvider));
        this.smartHomeMultiViewSignalChannelMembersInjector = SmartHomeMultiViewSignalChannel_MembersInjector.create(this.provideSmartHomeFawkesClientProvider, this.provideLiveStreamMetricsProvider, this.provideMultiViewSmartHomeFawkesClientProvider);
        // The module may return null here when the metrics library rejects the context.
        this.providesMetricsFactoryProvider = DoubleCheck.provider(PieStreamingServiceDaggerModule_ProvidesMetricsFactoryFactory.create(builder.pieStreamingServiceDaggerModule, this.providesContextProvider));
        // Uncached, and read from the PieStreamingService singleton's request context on every
        // get.
        this.providesMetricNameProvider = PieStreamingServiceDaggerModule_ProvidesMetricNameFactory.create(builder.pieStreamingServiceDaggerModule);
        // Depends on the same cached AccountManager as the connection factories.
        this.metricsHelperProvider = DoubleCheck.provider(MetricsHelper_Factory.create(this.providesContextProvider, this.providesMetricsFactoryProvider, this.accountManagerProvider, this.providesMetricNameProvider));
    }
    
    /**
     * Collects the module instances that initialize reads from.
     */
    public static final class Builder
    {
        private PieStreamingServiceDaggerModule pieStreamingServiceDaggerModule;
        private PieFSModule pieFSModule;
        private SmartHomeModule smartHomeModule;
        
        private Builder() {
        }
        
        public Builder pieStreamingServiceDaggerModule(final PieStreamingServiceDaggerModule pieStreamingServiceDaggerModule) {
            // Rejects null at once, so build can treat a null field as simply not set.
            this.pieStreamingServiceDaggerModule = Preconditions.checkNotNull(pieStreamingServiceDaggerModule);
            return this;
        }
        
        /**
         * Only pieStreamingServiceDaggerModule is required. This Builder has no setters for the
         * other two modules, so build always creates them with their no-argument constructors.
         */
        public AppComponent build() {
            if (this.pieStreamingServiceDaggerModule == null) {
                throw new IllegalStateException(PieStreamingServiceDaggerModule.class.getCanonicalName() + " must be set");
            }
            if (this.pieFSModule == null) {
                this.pieFSModule = new PieFSModule();
            }
            if (this.smartHomeModule == null) {
                this.smartHomeModule = new SmartHomeModule();
            }
            return new DaggerAppComponent(this);
        }
    }
}
