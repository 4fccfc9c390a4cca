/*
 * Decodes the service's reply to a VC_GetRequestStatus call. A success body becomes a
 * VC_GetRequestStatusOutput through Gson. An error body becomes one of six PieFs exceptions, or a
 * CoralUnknownException for an unrecognised type. PieFrontServiceClientImp pairs it with the
 * matching input marshaller in a synchronous invoke.
 */
package com.amazon.piefrontservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.piefrontservice.PieFsCustomerNotAuthorizedException;
import com.amazon.piefrontservice.PieFsDependencyException;
import com.amazon.piefrontservice.PieFsDeviceDeregisteredException;
import com.amazon.piefrontservice.PieFsInternalErrorException;
import com.amazon.piefrontservice.PieFsInternalServiceException;
import com.amazon.piefrontservice.PieFsInvalidInputException;
import com.amazon.piefrontservice.VC_GetRequestStatusOutput;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class VC_GetRequestStatusActivityUnmarshaller implements Unmarshaller {

    private final Gson gson;

    /**
     * Private, so code outside the class must supply a Gson through the public constructor.
     */
    private VC_GetRequestStatusActivityUnmarshaller() {
        gson = null;
    }

    public VC_GetRequestStatusActivityUnmarshaller(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientOutput UnmarshalOutput(final String body) throws NativeException {
        try {
            return gson.fromJson(body, VC_GetRequestStatusOutput.class);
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
            // __type must be present; otherwise JSONException ends up as a NativeException.
            String type = jsonBody.getString("__type");
            // Stays empty when the body carries no message.
            String message = "";
            if (jsonBody.has("message")) {
                message = jsonBody.getString("message");
            }
            // Suffix matching lets a prefixed type such as "ns#PieFsDependencyException" map to
            // PieFsDependencyException. Errors that only the other operations decode, such as
            // PieFsDeviceOfflineException, fall through to CoralUnknownException with the type and
            // the raw body.
            if (type.endsWith("PieFsInternalErrorException"))
                exception = new PieFsInternalErrorException(message);
            else if (type.endsWith("PieFsDeviceDeregisteredException"))
                exception = new PieFsDeviceDeregisteredException(message);
            else if (type.endsWith("PieFsInvalidInputException"))
                exception = new PieFsInvalidInputException(message);
            else if (type.endsWith("PieFsCustomerNotAuthorizedException"))
                exception = new PieFsCustomerNotAuthorizedException(message);
            else if (type.endsWith("PieFsDependencyException"))
                exception = new PieFsDependencyException(message);
            else if (type.endsWith("PieFsInternalServiceException"))
                exception = new PieFsInternalServiceException(message);            else
                exception = new CoralUnknownException(type, body);
        } catch (JSONException e) {
            throw new NativeException(e);
        }
        // Returned to the caller instead of thrown.
        return exception;
    }


}
