package com.amazon.CoralAndroidClient.ClientBase;

/**
 * The HTTP answer to a {@link ClientRequest}: its response code and body.
 */
public class ClientResponse {
    private final int mStatusCode;
    private final String mBody;

    public ClientResponse(int statusCode, String body) {
        mStatusCode = statusCode;
        mBody = body;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getBody() {
        return mBody;
    }
}
