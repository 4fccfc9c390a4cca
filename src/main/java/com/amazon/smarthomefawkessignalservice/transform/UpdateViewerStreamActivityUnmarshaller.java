/*
 * Turns the JSON bodies of UpdateViewerStream replies into objects. A success body is bound to
 * UpdateViewerStreamResponse through the injected Gson. An error body's "__type" suffix selects
 * one of three service exceptions, and other types become CoralUnknownException. Parse failures
 * surface as NativeException.
 */
package com.amazon.smarthomefawkessignalservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.CoralUnknownException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.smarthomefawkessignalservice.BadRequestException;
import com.amazon.smarthomefawkessignalservice.InternalServerException;
import com.amazon.smarthomefawkessignalservice.InternalServerRetryableException;
import com.amazon.smarthomefawkessignalservice.UpdateViewerStreamResponse;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateViewerStreamActivityUnmarshaller
        implements Unmarshaller {

  private final Gson gson;

  @SuppressWarnings("unused")
  private UpdateViewerStreamActivityUnmarshaller() {
    // Leaves gson null; instances meant to unmarshal success bodies come from the Gson
    // constructor.
    this.gson = null;
  }

  public UpdateViewerStreamActivityUnmarshaller(Gson gson) {
    this.gson = gson;
  }

  @Override
  public ClientOutput UnmarshalOutput(String jsonContent) throws NativeException {
    try {

      return this.gson.fromJson(jsonContent, UpdateViewerStreamResponse.class);

    } catch (Exception e) {
      throw new NativeException(e);
    }
  }

  @Override
  public CoralException UnmarshalException(String jsonContent) throws NativeException {
    try {

      JSONObject json = new JSONObject(jsonContent);
      // Throws JSONException if "__type" is missing, which is rethrown below as NativeException.
      String type = json.getString("__type");
      String message = "";

      if (json.has("message")) {
        message = json.getString("message");
      }

      // Matching by suffix lets a prefixed type like "abc.BadRequestException" resolve; the
      // retryable and plain internal-server names cannot both match one type.
      if (type.endsWith("BadRequestException")) {

        return new BadRequestException(message);
      }
      if (type.endsWith("InternalServerRetryableException")) {

        return new InternalServerRetryableException(message);
      }
      if (type.endsWith("InternalServerException")) {

        return new InternalServerException(message);
      }

      // Keeps the unmatched type and the entire body.
      return new CoralUnknownException(type, jsonContent);
    } catch (JSONException e) {
      throw new NativeException(e);
    }
  }
}
