/*
 * Supplies the concrete objects behind the graph: the Application as Context, account and
 * attribute services, the default EventBus, a metrics factory, a configured Gson, a named
 * persistent store and the current metric name. Each method builds or looks up its value on every
 * call; caching is left to the component.
 */
package com.amazon.webrtcdevicemodel.dagger;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.webrtcdevicemodel.metrics.MetricName;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;
import com.amazon.webrtcdevicemodel.utils.GsonISO8601DateAdapter;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class WebRtcDeviceModelDaggerModule {
    private static final String TAG = LogUtils.getTag(WebRtcDeviceModelDaggerModule.class);

    private final Application application;

    public WebRtcDeviceModelDaggerModule(final Application application) {
        this.application = application;
    }

    /**
     * Returns the Application itself, so all dependents get an application-wide Context.
     */
    public Context providesContext() {
        return application;
    }

    public MAPAccountManager provideMAPAccountManager(final Context context) {
        return new MAPAccountManager(context);
    }

    public CustomerAttributeStore provideCustomerAttributeStore(final Context context) {
        return CustomerAttributeStore.getInstance(context);
    }

    public EventBus providesEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Any exception from AndroidMetricsFactoryImpl is logged and swallowed, leaving null as the
     * result. The component's factory then turns that null into a NullPointerException.
     */
    public MetricsFactory providesMetricsFactory(final Context context) {
        Log.d(TAG, "Instantiating an impl instance of DCM MetricsFacotry.");

        MetricsFactory metricsFactory = null;
        try {
            metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        } catch (Exception e) {
            Log.wtf(TAG, "Failed to get MetricsFactory instance", e);
        }
        return metricsFactory;
    }

    public Gson provideGson() {
        return new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .registerTypeAdapter(Date.class, new GsonISO8601DateAdapter())
                .create();
    }

    public PersistentStorageManager provideCustomerPersistentStorageManager() {
        return PersistentStorageManager.get("customer_data");
    }

    public MetricName providesMetricName() {
        // Reads the metric name from the request context that CameraStreamingModel's instance
        // holds at the moment of the call.
        return CameraStreamingModel
                .getInstance()
                .getRequestContext()
                .getMetricName();
    }
}
