/*
 * Decodes the service's reply to a VC_ConnectClient call. A success body is read by Gson into a
 * VC_ConnectClientOutput. An error body is read with org.json into one of twelve PieFs exception
 * types, or into a CoralUnknownException when its type is not recognised. PieFrontServiceClientImp
 * builds one per call with its shared Gson and passes it to invoke together with the matching
 * input marshaller. Both methods turn a body that cannot be parsed into a NativeException, which
 * keeps a malformed payload apart from an error the service actually reported.
 */
package com.amazon.piefrontservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.piefrontservice.PieFsConcurrentModificationException;
import com.amazon.piefrontservice.PieFsConnectedClientsLimitExceededException;
import com.amazon.piefrontservice.PieFsCustomerNotAuthorizedException;
import com.amazon.piefrontservice.PieFsDatabaseAccessException;
import com.amazon.piefrontservice.PieFsDependencyException;
import com.amazon.piefrontservice.PieFsDeviceDeregisteredException;
import com.amazon.piefrontservice.PieFsDeviceMessagingException;
import com.amazon.piefrontservice.PieFsDeviceOfflineException;
import com.amazon.piefrontservice.PieFsInternalErrorException;
import com.amazon.piefrontservice.PieFsInternalServiceException;
import com.amazon.piefrontservice.PieFsInvalidInputException;
import com.amazon.piefrontservice.PieFsPrivacyModeException;
import com.amazon.piefrontservice.VC_ConnectClientOutput;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class VC_ConnectClientActivityUnmarshaller implements Unmarshaller {

    /**
     * If this is null, UnmarshalOutput hits a NullPointerException, and the catch below turns it
     * into a NativeException.
     */
    private final Gson gson;

    /**
     * Private, so code outside the class can only create an instance through the constructor that
     * takes a Gson.
     */
    private VC_ConnectClientActivityUnmarshaller() {
        gson = null;
    }

    public VC_ConnectClientActivityUnmarshaller(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientOutput UnmarshalOutput(final String body) throws NativeException {
        try {
            return gson.fromJson(body, VC_ConnectClientOutput.class);
        } catch (Exception e) {
            throw new NativeException(e);
        }
    }

    @Override
    public CoralException UnmarshalException(final String body) throws NativeException{
        CoralException exception;
        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(body);
            // __type is required. getString throws JSONException when it is absent, so such a body
            // becomes a NativeException rather than an unknown-error result.
            String type = jsonBody.getString("__type");
            // message is optional, and every exception built below gets an empty message when the
            // body has none.
            String message = "";
            if (jsonBody.has("message")) {
                message = jsonBody.getString("message");
            }
            // Types are matched by suffix, so a namespaced value such as
            // "ns#PieFsDeviceOfflineException" still maps to PieFsDeviceOfflineException. None of
            // the twelve names is a suffix of another, so the order of the branches does not
            // change the result. Any other type falls through to a CoralUnknownException that
            // carries the type and the whole raw body.
            if (type.endsWith("PieFsInternalErrorException"))
                exception = new PieFsInternalErrorException(message);
            else if (type.endsWith("PieFsPrivacyModeException"))
                exception = new PieFsPrivacyModeException(message);
            else if (type.endsWith("PieFsDeviceDeregisteredException"))
                exception = new PieFsDeviceDeregisteredException(message);
            else if (type.endsWith("PieFsInvalidInputException"))
                exception = new PieFsInvalidInputException(message);
            else if (type.endsWith("PieFsCustomerNotAuthorizedException"))
                exception = new PieFsCustomerNotAuthorizedException(message);
            else if (type.endsWith("PieFsConcurrentModificationException"))
                exception = new PieFsConcurrentModificationException(message);
            else if (type.endsWith("PieFsDeviceMessagingException"))
                exception = new PieFsDeviceMessagingException(message);
            else if (type.endsWith("PieFsDeviceOfflineException"))
                exception = new PieFsDeviceOfflineException(message);
            else if (type.endsWith("PieFsDatabaseAccessException"))
                exception = new PieFsDatabaseAccessException(message);
            else if (type.endsWith("PieFsDependencyException"))
                exception = new PieFsDependencyException(message);
            else if (type.endsWith("PieFsInternalServiceException"))
                exception = new PieFsInternalServiceException(message);
            else if (type.endsWith("PieFsConnectedClientsLimitExceededException"))
                exception = new PieFsConnectedClientsLimitExceededException(message);            else
                exception = new CoralUnknownException(type, body);
        } catch (JSONException e) {
            throw new NativeException(e);
        }
        // The decoded error is returned, not thrown; this method throws only when the error body
        // itself is unreadable.
        return exception;
    }


}
