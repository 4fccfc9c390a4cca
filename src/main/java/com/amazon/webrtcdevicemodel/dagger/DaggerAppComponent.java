/*
 * Builds the object graph from one WebRtcDeviceModelDaggerModule. initialize wires the provider
 * objects once, in dependency order, and the inject and getter methods then draw from them.
 * Providers wrapped in DoubleCheck create their value on the first get() and return that same
 * instance afterwards, so the EventBus, MetricsFactory, AccountInfoStorage, AccountManager and
 * MetricsHelper each exist once per component. The other providers call the module again on every
 * get(). A component can only come from builder(), which refuses to build without the module. Only
 * LiveStreamMetrics receives injected members; the other two inject methods leave their objects as
 * they are.
 */
package com.amazon.webrtcdevicemodel.dagger;

import android.content.Context;

import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.webrtcdevicemodel.authentication.AccountInfoStorage;
import com.amazon.webrtcdevicemodel.authentication.AccountInfoStorage_Factory;
import com.amazon.webrtcdevicemodel.authentication.AccountManager;
import com.amazon.webrtcdevicemodel.authentication.AccountManager_Factory;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics_MembersInjector;
import com.amazon.webrtcdevicemodel.metrics.MetricName;
import com.amazon.webrtcdevicemodel.metrics.MetricsHelper;
import com.amazon.webrtcdevicemodel.metrics.MetricsHelper_Factory;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Not cached, but the module always hands back the same Application object.
     */
    private Provider<Context> providesContextProvider;

    private Provider<MetricsFactory> providesMetricsFactoryProvider;

    private Provider<CustomerAttributeStore> provideCustomerAttributeStoreProvider;

    /**
     * Unscoped, so each get() constructs a new MAPAccountManager.
     */
    private Provider<MAPAccountManager> provideMAPAccountManagerProvider;

    private Provider<EventBus> providesEventBusProvider;

    private Provider<PersistentStorageManager> provideCustomerPersistentStorageManagerProvider;

    private Provider<AccountInfoStorage> accountInfoStorageProvider;

    private Provider<AccountManager> accountManagerProvider;

    /**
     * Unscoped: each get() reads the metric name again from CameraStreamingModel's current request
     * context.
     */
    private Provider<MetricName> providesMetricNameProvider;

    private Provider<MetricsHelper> metricsHelperProvider;

    /**
     * Sets the MetricsHelper dependencies of a LiveStreamMetrics, drawing them from the cached
     * metricsHelperProvider.
     */
    private MembersInjector<LiveStreamMetrics> liveStreamMetricsMembersInjector;

    private Provider<Gson> provideGsonProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each factory captures the Provider fields passed to it at this moment,
     * so a provider must be assigned before any line that uses it. For example, moving
     * accountManagerProvider below metricsHelperProvider would hand MetricsHelper_Factory a null
     * provider.
     */
    private void initialize(final Builder builder) {
        this.providesContextProvider =
                WebRtcDeviceModelDaggerModule_ProvidesContextFactory.create(builder.webRtcDeviceModelDaggerModule);
        // DoubleCheck caches the first MetricsFactory. If the module returns null, that get()
        // throws NullPointerException and nothing is cached, so a later get() tries again.
        this.providesMetricsFactoryProvider =
                DoubleCheck.provider(
                        WebRtcDeviceModelDaggerModule_ProvidesMetricsFactoryFactory.create(
                                builder.webRtcDeviceModelDaggerModule, providesContextProvider));
        this.provideCustomerAttributeStoreProvider =
                WebRtcDeviceModelDaggerModule_ProvideCustomerAttributeStoreFactory.create(
                        builder.webRtcDeviceModelDaggerModule, providesContextProvider);
        this.provideMAPAccountManagerProvider =
                WebRtcDeviceModelDaggerModule_ProvideMAPAccountManagerFactory.create(
                        builder.webRtcDeviceModelDaggerModule, providesContextProvider);
        this.providesEventBusProvider =
                DoubleCheck.provider(
                        WebRtcDeviceModelDaggerModule_ProvidesEventBusFactory.create(
                                builder.webRtcDeviceModelDaggerModule));
        this.provideCustomerPersistentStorageManagerProvider =
                WebRtcDeviceModelDaggerModule_ProvideCustomerPersistentStorageManagerFactory
                        .create(builder.webRtcDeviceModelDaggerModule);
        // No members are injected into AccountInfoStorage; only its constructor dependency, a
        // PersistentStorageManager, is supplied.
        this.accountInfoStorageProvider =
                DoubleCheck.provider(
                        AccountInfoStorage_Factory.create(
                                MembersInjectors.<AccountInfoStorage>noOp(),
                                provideCustomerPersistentStorageManagerProvider));
        // There is one AccountManager per component, built from the attribute store, a new
        // MAPAccountManager, the shared EventBus and the single AccountInfoStorage.
        this.accountManagerProvider =
                DoubleCheck.provider(
                        AccountManager_Factory.create(
                                provideCustomerAttributeStoreProvider,
                                provideMAPAccountManagerProvider,
                                providesEventBusProvider,
                                accountInfoStorageProvider));
        this.providesMetricNameProvider =
                WebRtcDeviceModelDaggerModule_ProvidesMetricNameFactory.create(
                        builder.webRtcDeviceModelDaggerModule);
        this.metricsHelperProvider =
                DoubleCheck.provider(
                        MetricsHelper_Factory.create(
                                providesContextProvider,
                                providesMetricsFactoryProvider,
                                accountManagerProvider,
                                providesMetricNameProvider));
        this.liveStreamMetricsMembersInjector =
                LiveStreamMetrics_MembersInjector.create(metricsHelperProvider);
        // Unscoped: each getGson() call builds a new Gson with the module's settings.
        this.provideGsonProvider =
                WebRtcDeviceModelDaggerModule_ProvideGsonFactory.create(
                        builder.webRtcDeviceModelDaggerModule);
    }

    @Override
    public void inject(CameraStreamingModel cameraStreamingModel) {
        // The injector is a no-op, so nothing in this graph is set on the model.
        MembersInjectors.<CameraStreamingModel>noOp().injectMembers(cameraStreamingModel);
    }

    @Override
    public void inject(LiveStreamMetrics liveStreamMetrics) {
        liveStreamMetricsMembersInjector.injectMembers(liveStreamMetrics);
    }

    @Override
    public void inject(LogUtils logUtils) {
        MembersInjectors.<LogUtils>noOp().injectMembers(logUtils);
    }

    @Override
    public EventBus getEventBus() {
        // Cached by DoubleCheck, so repeated calls return the same bus that AccountManager was
        // given.
        return providesEventBusProvider.get();
    }

    @Override
    public Gson getGson() {
        return provideGsonProvider.get();
    }

    /**
     * Holds the module until build(); the module's Application is the root of every Context in the
     * graph.
     */
    public static final class Builder {
        private WebRtcDeviceModelDaggerModule webRtcDeviceModelDaggerModule;

        private Builder() {
        }

        public AppComponent build() {
            // Fails fast, because without the module no provider could be created.
            if (webRtcDeviceModelDaggerModule == null) {
                throw new IllegalStateException(
                        WebRtcDeviceModelDaggerModule.class.getCanonicalName()
                                + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder webRtcDeviceModelDaggerModule(
                WebRtcDeviceModelDaggerModule webRtcDeviceModelDaggerModule) {
            // Null is rejected here with a NullPointerException, so build() only ever reports a
            // module that was never set.
            this.webRtcDeviceModelDaggerModule = Preconditions.checkNotNull(webRtcDeviceModelDaggerModule);
            return this;
        }
    }
}
