/*
 * Supplies the values behind the component's Providers. Most are read from the
 * CameraRequestContextProvider passed in at construction: the Application, the camera DSN, the
 * device and data channel contexts, and the audio flags. providesAudioStream and
 * providesMetricName read the PieStreamingService singleton instead, so that instance must exist
 * when they are called. The rest return library singletons or fresh objects. Whether a value is
 * reused is decided by the component's DoubleCheck wrapping, not by this class.
 */
package com.amazon.piestreamingservice.dagger;

import amazon.media.AmazonAudioManager;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.amazon.client.metrics.common.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.piestreamingservice.service.PieStreamingService;
import com.amazon.piestreamingservice.utils.DeviceUtils;
import com.amazon.piestreamingservice.webrtc.audio.speakercontroller.SpeakerController;
import com.amazon.piestreamingservice.webrtc.audio.speakercontroller.SupportedInternalSpeakerController;
import com.amazon.piestreamingservice.webrtc.audio.speakercontroller.UnsupportedSpeakerController;
import com.amazon.piestreamingservice.webrtc.datachannel.DataChannelCommunicator;
import com.amazon.webrtcdevicemodel.metrics.LiveStreamMetrics;
import com.amazon.webrtcdevicemodel.metrics.MetricName;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.storage.PersistentStorageManager;
import com.amazon.webrtcdevicemodel.streaminginterface.CameraRequestContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.DataChannelContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.amazon.webrtcdevicemodel.utils.LooperExecutor;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class PieStreamingServiceDaggerModule {
    private static final String TAG;
    private final Application application;
    private final CameraRequestContextProvider requestContext;
    private final String cameraDsn;
    private final AtomicInteger notificationIdGenerator;
    
    public PieStreamingServiceDaggerModule(final CameraRequestContextProvider requestContext) {
        // nextInt(1073741823) gives a start between 0 and 1073741822 inclusive.
        this.notificationIdGenerator = new AtomicInteger(new Random().nextInt(1073741823));
        this.requestContext = requestContext;
        // A null requestContext fails here with a NullPointerException. An application context
        // that is not an Application fails the cast with ClassCastException.
        this.application = (Application)this.requestContext.getContentContext().getApplicationContext();
        // The DSN is read once here. Every later LiveStreamMetrics uses this value even if the
        // device context changes.
        this.cameraDsn = this.requestContext.getDevice().getDsn();
    }
    
    public Context providesContext() {
        return this.application;
    }
    
    public int providesAudioStream() {
        // Reads the live service each call, so the value depends on the service's state when the
        // Provider is pulled.
        return PieStreamingService.getInstance().getAudioStreamType();
    }
    
    public MAPAccountManager provideMAPAccountManager(final Context context) {
        // Builds a new MAPAccountManager on every call.
        return new MAPAccountManager(context);
    }
    
    public CustomerAttributeStore provideCustomerAttributeStore(final Context context) {
        return CustomerAttributeStore.getInstance(context);
    }
    
    public EventBus providesEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Returns null instead of throwing when AndroidMetricsFactoryImpl rejects the context with
     * IllegalArgumentException. That case is logged at wtf level.
     */
    public MetricsFactory providesMetricsFactory(final Context context) {
        MetricsFactory metricsFactory = null;

        Log.d(PieStreamingServiceDaggerModule.TAG, "Instantiating an impl instance of DCM MetricsFactory.");
        try {
            metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        } catch (final IllegalArgumentException e) {
            Log.wtf(PieStreamingServiceDaggerModule.TAG, "Failed to get MetricsFactory instance", e);
        }
        return metricsFactory;
    }
    
    public PersistentStorageManager provideCustomerPersistentStorageManager() {
        // All callers share storage under the "customer_data" name.
        return PersistentStorageManager.get("customer_data");
    }
    
    public MetricName providesMetricName() {
        return PieStreamingService.getInstance().getRequestContext().getMetricName();
    }

    public AudioManager provideAudioManager(final Context context) {
        // "audio" is the value of Context.AUDIO_SERVICE, so this is the platform AudioManager.
        return (AudioManager)context.getSystemService("audio");
    }
    
    public DeviceUtils provideDeviceUtils(final Context context) {
        return new DeviceUtils(context);
    }
    
    /**
     * Both checks must pass to get the real controller. For example, a device where
     * isFireTvWithInternalSpeakerSupported is true but whose AudioManager is not an
     * AmazonAudioManager gets UnsupportedSpeakerController.
     */
    public SpeakerController provideSpeakerController(final AudioManager audioManager, final DeviceUtils deviceUtils, final int audioStreamType) {
        final boolean isFireTVWithInternalSpeakerSupported = deviceUtils.isFireTvWithInternalSpeakerSupported();
        boolean amazonAudioManagerAvailable = false;
        // The Amazon audio manager class only exists on Fire TV builds
        try {
            // Class.forName runs before the instanceof, so the type check is reached only once the
            // class is known to load. Otherwise ClassNotFoundException leaves the flag false.
            if (Class.forName("amazon.media.AmazonAudioManager") != null) {
                amazonAudioManagerAvailable = ((Object) audioManager) instanceof AmazonAudioManager;
            }
        }
        catch (final ClassNotFoundException ex) {
            Log.d(PieStreamingServiceDaggerModule.TAG, "amazon.media.AmazonAudioManager is not available");
        }
        Log.i(PieStreamingServiceDaggerModule.TAG, "FTV Internal Speaker Controller Supported? " + isFireTVWithInternalSpeakerSupported);
        Log.i(PieStreamingServiceDaggerModule.TAG, "AmazonAudioManager Available? " + amazonAudioManagerAvailable);
        if (isFireTVWithInternalSpeakerSupported && amazonAudioManagerAvailable) {
            return new SupportedInternalSpeakerController((AmazonAudioManager) (Object) audioManager, deviceUtils, audioStreamType);
        }
        return new UnsupportedSpeakerController();
    }
    
    public LiveStreamMetrics provideLiveStreamMetrics() {
        // Each call makes a new LiveStreamMetrics tagged with the DSN captured in the constructor.
        return new LiveStreamMetrics(this.cameraDsn);
    }
    
    public CameraStreamingModel provideCameraModel() {
        // Each call makes a new model over the same request context.
        return new CameraStreamingModel(this.requestContext);
    }
    
    public DataChannelCommunicator provideDataChannelCommunicator() {
        return new DataChannelCommunicator();
    }
    
    public LooperExecutor provideLooperExecutor() {
        return LooperExecutor.getInstance();
    }
    
    public DeviceContextProvider provideDeviceContext() {
        // These accessors read the request context on each call, so they reflect its current
        // answers.
        return this.requestContext.getDevice();
    }
    
    public boolean provideIsHandsFreeMic() {
        return this.requestContext.isHandsFreeMic();
    }
    
    public boolean provideShouldDisableLocalAudioStream() {
        return this.requestContext.isLocalAudioStreamDisabled();
    }
    
    public DataChannelContextProvider provideDataChannelContext() {
        return this.requestContext.getDataChannelContext();
    }
    
    static {
        // The tag is shared by every log line in this class.
        TAG = LogUtils.getTag(PieStreamingServiceDaggerModule.class);
    }
}
