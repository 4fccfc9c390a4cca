/*
 * Builds a JSON object from a map of string keys to values, turning each value into JSON through
 * its own toJsonInternal so nested values convert recursively; toJsonObject wraps JSON failures in
 * a NativeException.
 */
package com.amazon.CoralAndroidClient.Model;

import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StructureValue implements Value {

  public JSONObject toJsonObject() throws NativeException {
    try {
      return (JSONObject) toJsonInternal();
    } catch (JSONException x) {
      throw new NativeException("invalid JSON object", x);
    }
  }

  @Override
  public Object toJsonInternal() throws JSONException {
    JSONObject json = new JSONObject();
    // Key order in the output follows HashMap iteration order, which is unspecified.
    for (Map.Entry<String, Value> entry : mMap.entrySet()) {
      json.put(entry.getKey(), entry.getValue().toJsonInternal());
    }

    return json;
  }

  private Map<String,Value> mMap = new HashMap<>();
}
