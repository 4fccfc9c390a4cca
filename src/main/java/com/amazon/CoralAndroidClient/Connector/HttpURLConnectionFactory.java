package com.amazon.CoralAndroidClient.Connector;

import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Opens the connection a client sends a request over (e.g. one that signs the request).
 */
public interface HttpURLConnectionFactory {

    HttpURLConnection create(URL url, Proxy proxy) throws NativeException;
}
