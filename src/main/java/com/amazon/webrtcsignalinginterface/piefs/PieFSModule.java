/*
 * Dagger module that provides the PieFrontService client and two HttpURLConnectionFactory
 * variants. providePieFrontService reads its endpoint and timeout from
 * SignalRequestContextCreator.getInstance(). A SignalRequestContextCreator must therefore be
 * constructed before the client is provided, and the client takes the values of whichever one was
 * created last. Both connection factories open their connections through an injected
 * PieHttpURLConnectionFactory. Construction failures are rethrown as IllegalStateException, so a
 * bad setup stops injection instead of yielding a half-configured object.
 */
package com.amazon.webrtcsignalinginterface.piefs;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.piefrontservice.api.PieFrontServiceClientImp;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.networking.PieHttpURLConnectionFactory;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.amazon.webrtcsignalinginterface.SignalRequestContextCreator;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeFawkesHttpURLConnectionFactory;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * the class is used to define PieFrontService components
 */
@Module
public class PieFSModule {
    /**
     * return a PieFrontServiceClientImp
     *
     *
     * @param httpURLConnectionFactory HttpURLConnectionFactory pie_android library to create a HttpURLConnection with the given URL.
     * @return pieFrontServiceClient interface in Webrtc project.
     */
    @Provides
    public PieFrontServiceClientImp providePieFrontService(HttpURLConnectionFactory
                                                                   httpURLConnectionFactory) {
        // Uses the app component's shared Gson, so the client parses JSON with the same settings
        // as the rest of the model.
        Gson gson = CameraStreamingModel.getInstance().getAppComponent().getGson();
        PieFrontServiceClientImp client = new RetryingPieFrontServiceClientImpl(gson);

        try {
            // Endpoint and timeout come from the latest request context; a different context
            // created afterwards does not change an already-built client.
            client.setEndpoint(SignalRequestContextCreator.getInstance().getSignalEndPoint());
            client.addTransmissionFilter(new RequestIdTransmissionFilter());
            client.setRequestTimeout(SignalRequestContextCreator.getInstance().getDefaultTimeout());
            client.setHttpURLConnectionFactory(httpURLConnectionFactory);
            // Each request gets zero retries through this setting.
            client.setMaxRetry(0);
        } catch (NativeException e) {
            LogUtils.error("PieFrontService", "failed to set endpoint", e);
            // NativeException is checked, so it is wrapped in an unchecked exception that the
            // provider method can throw.
            throw new IllegalStateException("unable to work without PieFrontService", e);
        }

        return client;
    }

    /**
     * return a SmartHomeFawkesHttpURLConnectionFactory instance
     * @param pieHttpURLConnectionFactory pie connection factory
     * @return HttpURLConnectionFactory
     */
    @Provides
    public HttpURLConnectionFactory provideHttpURLConnectionFactory(PieHttpURLConnectionFactory
                                                                            pieHttpURLConnectionFactory) {
        try {
            // Both checked exceptions thrown while building the wrapper surface as one
            // IllegalStateException that keeps the original cause.
            return new SmartHomeFawkesHttpURLConnectionFactory(pieHttpURLConnectionFactory);
        } catch (IOException | NativeException e) {
            throw new IllegalStateException("Unable to create SmartHomeFawkesHttpURLConnectionFactory", e);
        }
    }

    /**
     * method to return multiview http conn factory
     * @param connectionFactory the pie connection factory
     * @return HttpURLConnectionFactory
     */
    @Provides
    public HttpURLConnectionFactory provideMultiViewHttpURLConnectionFactory(
                                                                       final PieHttpURLConnectionFactory
                                                                       connectionFactory) {

        // Each create call opens a new connection from the URL alone; the proxy argument is not
        // passed to the pie factory.
        return new HttpURLConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws NativeException {
                try {
                    return connectionFactory.createHttpURLConnection(url);
                } catch (IOException e) {
                    // create may declare only NativeException, so an IOException from opening the
                    // connection is wrapped in one.
                    throw new NativeException("failed to open authenticated https connection", e);
                }
            }
        };
    }
}
