/*
 * Decodes the service's reply to a VC_DisconnectFromSession call. A success body becomes a
 * VC_DisconnectFromSessionOutput through Gson. An error body becomes one of thirteen exception
 * types, or a CoralUnknownException when its type is not recognised. PieFrontServiceClientImp
 * passes it to invokeAsync together with the caller's ResultHandler. Unlike the connect decoder,
 * its error set includes session-not-found, session-connection-failed and the base PieFsException,
 * and it has no privacy-mode or client-limit cases.
 */
package com.amazon.piefrontservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.piefrontservice.PieFsConcurrentModificationException;
import com.amazon.piefrontservice.PieFsCustomerNotAuthorizedException;
import com.amazon.piefrontservice.PieFsDatabaseAccessException;
import com.amazon.piefrontservice.PieFsDependencyException;
import com.amazon.piefrontservice.PieFsDeviceDeregisteredException;
import com.amazon.piefrontservice.PieFsDeviceMessagingException;
import com.amazon.piefrontservice.PieFsDeviceOfflineException;
import com.amazon.piefrontservice.PieFsException;
import com.amazon.piefrontservice.PieFsInternalErrorException;
import com.amazon.piefrontservice.PieFsInternalServiceException;
import com.amazon.piefrontservice.PieFsInvalidInputException;
import com.amazon.piefrontservice.PieFsSessionConnectionFailedException;
import com.amazon.piefrontservice.PieFsSessionNotFoundException;
import com.amazon.piefrontservice.VC_DisconnectFromSessionOutput;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class VC_DisconnectFromSessionActivityUnmarshaller implements Unmarshaller {

    /**
     * Shared with the input marshaller through the client. If it is null, UnmarshalOutput fails
     * with a NullPointerException that is rethrown as NativeException.
     */
    private final Gson gson;

    /**
     * Private, so instances from outside the class always come through the constructor that takes
     * a Gson.
     */
    private VC_DisconnectFromSessionActivityUnmarshaller() {
        gson = null;
    }

    public VC_DisconnectFromSessionActivityUnmarshaller(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientOutput UnmarshalOutput(final String body) throws NativeException {
        try {
            return gson.fromJson(body, VC_DisconnectFromSessionOutput.class);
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
            // A body without __type makes getString throw JSONException, so it surfaces as a
            // NativeException and never as a CoralUnknownException.
            String type = jsonBody.getString("__type");
            // When the body has no message field, the exception gets an empty message.
            String message = "";
            if (jsonBody.has("message")) {
                message = jsonBody.getString("message");
            }
            // Matching is by suffix. The branch for the base PieFsException only catches a type
            // whose last part is exactly that, such as "ns#PieFsException", because each specific
            // name ends in something like "InputException" or "FoundException". So moving that
            // branch does not steal the specific cases. Unmatched types become a
            // CoralUnknownException holding the type and the full body.
            if (type.endsWith("PieFsCustomerNotAuthorizedException"))
                exception = new PieFsCustomerNotAuthorizedException(message);
            else if (type.endsWith("PieFsDeviceMessagingException"))
                exception = new PieFsDeviceMessagingException(message);
            else if (type.endsWith("PieFsSessionConnectionFailedException"))
                exception = new PieFsSessionConnectionFailedException(message);
            else if (type.endsWith("PieFsDatabaseAccessException"))
                exception = new PieFsDatabaseAccessException(message);
            else if (type.endsWith("PieFsDependencyException"))
                exception = new PieFsDependencyException(message);
            else if (type.endsWith("PieFsDeviceDeregisteredException"))
                exception = new PieFsDeviceDeregisteredException(message);
            else if (type.endsWith("PieFsInvalidInputException"))
                exception = new PieFsInvalidInputException(message);
            else if (type.endsWith("PieFsConcurrentModificationException"))
                exception = new PieFsConcurrentModificationException(message);
            else if (type.endsWith("PieFsSessionNotFoundException"))
                exception = new PieFsSessionNotFoundException(message);
            else if (type.endsWith("PieFsDeviceOfflineException"))
                exception = new PieFsDeviceOfflineException(message);
            else if (type.endsWith("PieFsInternalErrorException"))
                exception = new PieFsInternalErrorException(message);
            else if (type.endsWith("PieFsException"))
                exception = new PieFsException(message);
            else if (type.endsWith("PieFsInternalServiceException"))
                exception = new PieFsInternalServiceException(message);            else
                exception = new CoralUnknownException(type, body);
        } catch (JSONException e) {
            throw new NativeException(e);
        }
        // Returned rather than thrown; throwing here is kept for bodies that cannot be parsed.
        return exception;
    }


}
