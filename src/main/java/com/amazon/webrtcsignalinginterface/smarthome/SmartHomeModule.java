/*
 * Builds the signal service client that both the single-view and multi-view provider methods
 * return; the two public methods differ only in their log line. Each call creates a new client
 * pointed at the endpoint and default timeout from the SignalRequestContextCreator singleton. The
 * client is wired to the given connection factory and allowed three retries.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.amazon.webrtcsignalinginterface.SignalRequestContextCreator;

public class SmartHomeModule {

    public SmartHomeFawkesSignalServiceClientImp provideSmartHomeFawkesClient(HttpURLConnectionFactory httpURLConnectionFactory) {
        SmartHomeFawkesSignalServiceClientImp client = buildSmartHomeFawkesClient( httpURLConnectionFactory );
        // buildSmartHomeFawkesClient either returns a new client or throws, so whenever this line
        // is reached it logs true.
        LogUtils.info("SmartHomeFawkesSignalService client created: " + (client != null));
        return client;
    }

    public SmartHomeFawkesSignalServiceClientImp provideMultiViewSmartHomeFawkesClient(HttpURLConnectionFactory httpURLConnectionFactory) {
        SmartHomeFawkesSignalServiceClientImp client = buildSmartHomeFawkesClient( httpURLConnectionFactory );
        LogUtils.info("Multi-view SmartHomeFawkesSignalService client created: " + (client != null));
        return client;
    }

    private SmartHomeFawkesSignalServiceClientImp buildSmartHomeFawkesClient(HttpURLConnectionFactory httpURLConnectionFactory) {
        try {
            String endpoint = SignalRequestContextCreator.getInstance().getSignalEndPoint();

            SmartHomeFawkesSignalServiceClientImp client =
                    new SmartHomeFawkesSignalServiceClientImp();
            LogUtils.debug("SmartHomeModule", " Endpoint " + endpoint);
            client.setEndpoint( endpoint );
            client.setRequestTimeout( SignalRequestContextCreator.getInstance().getDefaultTimeout() );
            client.setHttpURLConnectionFactory( httpURLConnectionFactory );
            client.setMaxRetry(3);

            return client;
        } catch (NativeException e) {
            // A setter failure becomes an unchecked exception, so neither provider method needs a
            // throws clause.
            throw new IllegalStateException("Error creating client for SmartHome Fawkes", e);
        }
    }
}
