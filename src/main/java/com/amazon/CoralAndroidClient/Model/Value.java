package com.amazon.CoralAndroidClient.Model;

import org.json.JSONException;

/**
 * A value of a Coral model that renders itself as JSON (a JSONObject, JSONArray or plain value).
 */
public interface Value {

    Object toJsonInternal() throws JSONException;
}
