/*
 * Turns the JSON bodies of ConnectCaller replies into objects. UnmarshalOutput binds a success
 * body to ConnectCallerResponse through the injected Gson. UnmarshalException reads the "__type"
 * and optional "message" fields of an error body and maps the type to one of five service
 * exceptions. Both methods wrap parse failures in NativeException.
 */
package com.amazon.smarthomefawkessignalservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.smarthomefawkessignalservice.BadRequestException;
import com.amazon.smarthomefawkessignalservice.ConcurrentStreamRequestsException;
import com.amazon.smarthomefawkessignalservice.ConnectCallerResponse;
import com.amazon.smarthomefawkessignalservice.DependencyException;
import com.amazon.smarthomefawkessignalservice.MediaServiceNoResponseException;
import com.amazon.smarthomefawkessignalservice.MediaServiceSessionNotStartedException;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectCallerActivityUnmarshaller
        implements Unmarshaller {

  /**
   * Used only by UnmarshalOutput; error bodies are read with org.json instead.
   */
  private final Gson gson;

  @SuppressWarnings("unused")
  private ConnectCallerActivityUnmarshaller() {
    this.gson = null;
  }

  public ConnectCallerActivityUnmarshaller(Gson gson) {
    this.gson = gson;
  }

  @Override
  public ClientOutput UnmarshalOutput(String jsonContent) throws NativeException {
    try {

      return this.gson.fromJson(jsonContent, ConnectCallerResponse.class);

    } catch (Exception e) {
      throw new NativeException(e);
    }
  }

  @Override
  public CoralException UnmarshalException(String jsonContent) throws NativeException {
    try {

      JSONObject json = new JSONObject(jsonContent);
      // getString throws JSONException when "__type" is absent, which ends as NativeException
      // below, not CoralUnknownException.
      String type = json.getString("__type");
      // Stays empty when the body has no "message", so each exception is still built with non-null
      // text.
      String message = "";

      if (json.has("message")) {
        message = json.getString("message");
      }

      // Suffix matching accepts any prefix before the name, so a type such as
      // "abc.BadRequestException" still maps to BadRequestException; none of these five names ends
      // with another, so the order of checks does not change the result.
      if (type
          .endsWith("MediaServiceSessionNotStartedException")) {

        return new MediaServiceSessionNotStartedException(message);
      }
      if (type.endsWith("MediaServiceNoResponseException")) {

        return new MediaServiceNoResponseException(message);
      }
      if (type.endsWith("BadRequestException")) {

        return new BadRequestException(message);
      }
      if (type.endsWith("ConcurrentStreamRequestsException")) {

        return new ConcurrentStreamRequestsException(message);
      }
      if (type.endsWith("DependencyException")) {

        return new DependencyException(message);
      }

      // An unrecognised type keeps both the raw type and the whole body.
      return new CoralUnknownException(type, jsonContent);
    } catch (JSONException e) {
      throw new NativeException(e);
    }
  }
}
