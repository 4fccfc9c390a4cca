package com.amazon.webrtcsignalinginterface.smarthome;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.webrtcdevicemodel.networking.PieHttpURLConnectionFactory;
import com.amazon.webrtcdevicemodel.utils.LogUtils;
import com.amazon.webrtcsignalinginterface.SignalRequestContextCreator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Opens one connection ahead of time in the constructor. That connection is handed to a create
 * call whose URL matches within five minutes; otherwise a fresh connection is opened.
 */
public class SmartHomeFawkesHttpURLConnectionFactory implements HttpURLConnectionFactory {

    private final PieHttpURLConnectionFactory workerFactory;
    private final String endpoint;
    private final Long startTime;
    /**
     * 300000 ms is five minutes, measured from construction rather than from when the prefetched
     * connection finished opening.
     */
    private final int MAP_TOKEN_EXPIRATION_TIME_IN_MILLISECONDS = 300000;
    /**
     * Single worker thread. It is shut down after the first successful wait, so the prefetch
     * happens once per factory.
     */
    private final ExecutorService connectionExecutor = Executors.newFixedThreadPool(1);
    private final int TIMEOUT_IN_MILLISECONDS = 5000;
    private Future<HttpURLConnection> connectionFuture;
    private final AtomicBoolean cachedConnectionHandedOut = new AtomicBoolean(false);

    /**
     * Constructor to initialize worker factory
     */
    public SmartHomeFawkesHttpURLConnectionFactory (PieHttpURLConnectionFactory workerFactory)
            throws IOException, NativeException {

        this.endpoint =  SignalRequestContextCreator.getInstance().getSignalEndPoint();
        this.startTime = getSystemTimeInMilliseconds();
        this.workerFactory = workerFactory;
        createCachedHttpURLConnection(getConnectCallerURL());
    }

    /**
     * Rebuilds the endpoint from protocol, host, port and path only, dropping any query or
     * fragment. An endpoint with no path gets "/" appended. A missing port stays -1, which means
     * the protocol default.
     */
    private URL getConnectCallerURL() throws NativeException, MalformedURLException {
        URL endpointURL = new URL(endpoint);
        String protocol = endpointURL.getProtocol();
        if (protocol == null || endpointURL.getHost() == null) {
            throw new NativeException(String.format("invalid endpoint %s, need protocol and host", endpoint));
        }
        if (!protocol.equals("http") && !protocol.equals("https")) {
            throw new NativeException(String.format("invalid endpoint %s, only HTTP and HTTPS are acceptable", endpoint));
        }
        String path = endpointURL.getPath() == null || endpointURL.getPath().length() == 0 ? "/" : endpointURL.getPath();
        return new URL(protocol, endpointURL.getHost(), endpointURL.getPort(), path);
    }

    /**
     * submits the callable for callee to create a connection future. Connection future is cached
     * so that it can be used later by a caller when MAP token has not expired and if the URL
     * created by callee matches the URL for which connection future was created
     */
    private void createCachedHttpURLConnection(URL url) {
        connectionFuture = connectionExecutor.submit(new Callable<HttpURLConnection>() {
            @Override
            public HttpURLConnection call() throws Exception {
               return workerFactory.createHttpURLConnection(url);
            }
        });
    }

    /**
     * returns the system time in milliseconds
     */
    private Long getSystemTimeInMilliseconds() {
        return System.currentTimeMillis();
    }

    /**
     * Returns the cached connection if the MAP Token has not expired and the URL matches,
     * otherwise opens a new authenticated connection
     */
    @Override
    public HttpURLConnection create(URL url, Proxy proxy) throws NativeException {
        try {
            // Waits at most 5000 ms for the prefetch. A timeout, an interruption or a failed
            // prefetch falls through to a direct open.
            HttpURLConnection connection = connectionFuture.get(TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
            // No further tasks can be submitted after this.
            connectionExecutor.shutdown();
            if (canUseConnectionCache(url, connection) && cachedConnectionHandedOut.compareAndSet(false, true)) {
                LogUtils.info("Connection Cache is correct. Fetching MAP Token from Connection Cache");
                return connection;
            } else {
                LogUtils.warning("Connection Future has incorrect URL or MAP Token Expired");
                return workerFactory.createHttpURLConnection(url);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // If the direct open also fails, the wrapped cause is the prefetch exception e, not
            // e1.
            try {
                LogUtils.warning("Runtime Exception in creating Connection Future. Creating Authenticated Open Connection Again");
                return workerFactory.createHttpURLConnection(url);
            } catch (Exception e1) {
                throw new IllegalStateException("failed to open authenticated https connection", e);
            }
        } catch (Exception e) {
            throw new IllegalStateException("failed to open authenticated https connection", e);
        }
    }

    /**
     * checks if MAP Token has expired from last created connection and if the connectionFuture was created for similar URL
     */
    private boolean canUseConnectionCache(URL url, HttpURLConnection connection) {
        // URLs are compared as strings, so the request URL must match the rebuilt endpoint
        // exactly, including a trailing "/".
        return ((getSystemTimeInMilliseconds() - startTime) < MAP_TOKEN_EXPIRATION_TIME_IN_MILLISECONDS)
                && connection.getURL().toString().equals(url.toString());
    }
}
