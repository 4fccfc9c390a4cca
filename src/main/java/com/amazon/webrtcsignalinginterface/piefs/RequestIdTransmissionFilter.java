/*
 * Client transmission filter that, before each request is sent, tags it with a random UUID in a
 * request-id header and logs the operation name with the scrubbed id. After the response it reads
 * the same header back from the request and logs it, so each send and response pair can be matched
 * in the logs.
 */
package com.amazon.webrtcsignalinginterface.piefs;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.ClientResponse;
import com.amazon.CoralAndroidClient.Connector.TransmissionFilter;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.util.Locale;
import java.util.UUID;

public class RequestIdTransmissionFilter implements TransmissionFilter {
    private static final String TAG = LogUtils.getTag(RequestIdTransmissionFilter.class);

    @Override
    public void beforeSend(ClientRequest request) {
        try {
            String requestId = UUID.randomUUID().toString();
            // A new id is made per send, so a retried request gets a different id.
            request.addHeader("x-amzn-requestid", requestId);
            LogUtils.debug(TAG, String.format(Locale.US,
                                              "Executing request %s (%s)",
                                              request.getOperationName(),
                                              LogUtils.scrub(requestId)));
        } catch (NativeException ex) {
            // addHeader declares NativeException; catching it here lets the request go out without
            // the header instead of failing.
            LogUtils.error(TAG, "This should never happen. Header name or value was null", ex);
        }
    }

    @Override
    public void afterSend(ClientRequest request, ClientResponse response) {
        // Read from the request, not the response; it is null when beforeSend failed to add it,
        // which is logged as "not_set".
        String requestId = request.getHeaders().get("x-amzn-requestid");
        LogUtils.debug(TAG, String.format(Locale.US,
                "%s (%s) got response",
                request.getOperationName(),
                requestId != null ? LogUtils.scrub(requestId) : "not_set"));
    }
}
