/*
 * Turns the JSON bodies of ConnectViewer replies into objects. Success bodies are bound to
 * ConnectViewerResponse by the injected Gson. Error bodies are read with org.json, and their
 * "__type" is matched against three service exception names. Any parse failure is rethrown as
 * NativeException.
 */
package com.amazon.smarthomefawkessignalservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.smarthomefawkessignalservice.BadRequestException;
import com.amazon.smarthomefawkessignalservice.ConnectViewerResponse;
import com.amazon.smarthomefawkessignalservice.InternalServerException;
import com.amazon.smarthomefawkessignalservice.InternalServerRetryableException;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectViewerActivityUnmarshaller
        implements Unmarshaller {

  private final Gson gson;

  @SuppressWarnings("unused")
  private ConnectViewerActivityUnmarshaller() {
    // Leaves gson null; only the public constructor gives an instance that can bind success
    // bodies.
    this.gson = null;
  }

  public ConnectViewerActivityUnmarshaller(Gson gson) {
    this.gson = gson;
  }

  @Override
  public ClientOutput UnmarshalOutput(String jsonContent) throws NativeException {
    try {

      return this.gson.fromJson(jsonContent, ConnectViewerResponse.class);

    } catch (Exception e) {
      throw new NativeException(e);
    }
  }

  @Override
  public CoralException UnmarshalException(String jsonContent) throws NativeException {
    try {

      JSONObject json = new JSONObject(jsonContent);
      // A missing "__type" throws JSONException, which becomes NativeException below.
      String type = json.getString("__type");
      String message = "";

      // The message defaults to an empty string when the body lacks it.
      if (json.has("message")) {
        message = json.getString("message");
      }

      if (type.endsWith("BadRequestException")) {

        return new BadRequestException(message);
      }
      // "InternalServerRetryableException" does not end with "InternalServerException", so a
      // retryable error matches only this branch and never the next one.
      if (type.endsWith("InternalServerRetryableException")) {

        return new InternalServerRetryableException(message);
      }
      if (type.endsWith("InternalServerException")) {

        return new InternalServerException(message);
      }

      // Unknown types keep the raw type and the full body.
      return new CoralUnknownException(type, jsonContent);
    } catch (JSONException e) {
      throw new NativeException(e);
    }
  }
}
