/*
 * Holds one operation's request as ClientBase sends it: the operation name and JSON body are fixed
 * at construction, while headers are added afterwards and kept in the order added.
 */
package com.amazon.CoralAndroidClient.ClientBase;

import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: the fully qualified operation name, the JSON body and the HTTP headers sent with
 * it.
 */
public class ClientRequest {
    private final String mOperationName;
    private final String mBody;
    /**
     * A LinkedHashMap keeps insertion order, so headers reach the connection in the order added;
     * adding a name again replaces its value.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public ClientRequest(String operationName, String body) {
        mOperationName = operationName;
        mBody = body;
    }

    public String getOperationName() {
        return mOperationName;
    }

    public String getBody() {
        return mBody;
    }

    /**
     * A null name or value throws NativeException, which ClientBase.send passes on to its caller.
     */
    public void addHeader(String name, String value) throws NativeException {
        if (name == null || value == null) {
            throw new NativeException("header name and value must not be null");
        }
        mHeaders.put(name, value);
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach this request.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
