package com.amazon.CoralAndroidClient.ClientBase;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Connector.TransmissionFilter;
import com.amazon.CoralAndroidClient.Exception.ClientException;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the generated service clients. An operation is one JSON POST to the endpoint, named by
 * its X-Amz-Target header. A 200 answer is read as the operation's output; any other answer is read
 * as the service error it carries, or, when it carries none, reported as an invalid response code.
 */
public class ClientBase {
    private static final ExecutorService sAsyncExecutor = Executors.newCachedThreadPool();

    private URL mEndpoint;
    private int mRequestTimeout;
    private int mMaxRetry;
    private HttpURLConnectionFactory mHttpURLConnectionFactory;
    private final List<TransmissionFilter> mTransmissionFilters = new ArrayList<>();

    public ClientBase() {
    }

    /**
     * Only the protocol, host, port and path of the endpoint are kept; an empty path becomes "/".
     */
    public void setEndpoint(String endpoint) throws NativeException {
        URL endpointURL;
        try {
            endpointURL = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new NativeException(String.format("invalid endpoint %s", endpoint), e);
        }
        String protocol = endpointURL.getProtocol();
        if (protocol == null || endpointURL.getHost() == null || endpointURL.getHost().isEmpty()) {
            throw new NativeException(String.format("invalid endpoint %s, need protocol and host", endpoint));
        }
        if (!protocol.equals("http") && !protocol.equals("https")) {
            throw new NativeException(String.format("invalid endpoint %s, only HTTP and HTTPS are acceptable", endpoint));
        }
        String path = endpointURL.getPath() == null || endpointURL.getPath().length() == 0 ? "/" : endpointURL.getPath();
        try {
            mEndpoint = new URL(protocol, endpointURL.getHost(), endpointURL.getPort(), path);
        } catch (MalformedURLException e) {
            throw new NativeException(String.format("invalid endpoint %s", endpoint), e);
        }
    }

    /**
     * @param requestTimeout connect and read timeout of each request, in milliseconds; 0 waits
     *                       without limit
     */
    public void setRequestTimeout(int requestTimeout) {
        mRequestTimeout = requestTimeout;
    }

    /**
     * @param maxRetry how many times a request is sent again after a connection failure or an
     *                 HTTP 5xx answer
     */
    public void setMaxRetry(int maxRetry) {
        mMaxRetry = maxRetry;
    }

    public void setHttpURLConnectionFactory(HttpURLConnectionFactory httpURLConnectionFactory) {
        mHttpURLConnectionFactory = httpURLConnectionFactory;
    }

    public void addTransmissionFilter(TransmissionFilter filter) {
        mTransmissionFilters.add(filter);
    }

    /**
     * Calls the operation on the calling thread. Without a handler the output is returned and a
     * failure thrown; with one, the outcome goes to the handler and the output (or null) is
     * returned.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected ClientOutput invoke(ClientInput input, Marshaller marshaller, Unmarshaller unmarshaller,
                                  ResultHandler handler) throws NativeException, CoralException {
        ClientOutput output;
        try {
            ClientRequest request = marshaller.marshal(input);
            output = unmarshal(send(request), unmarshaller);
        } catch (NativeException | CoralException e) {
            if (handler == null) {
                throw e;
            }
            handler.onException(e);
            return null;
        }
        if (handler != null) {
            handler.onSuccess(output);
        }
        return output;
    }

    /**
     * Calls the operation on a worker thread; the outcome goes to the handler.
     */
    protected void invokeAsync(final ClientInput input, final Marshaller marshaller,
                               final Unmarshaller unmarshaller, final ResultHandler handler) {
        sAsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    invoke(input, marshaller, unmarshaller, handler);
                } catch (ClientException e) {
                    // invoke hands every failure to the handler when it has one
                }
            }
        });
    }

    private ClientOutput unmarshal(ClientResponse response, Unmarshaller unmarshaller)
            throws NativeException, CoralException {
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            return unmarshaller.UnmarshalOutput(response.getBody());
        }
        String invalidCode = "receive invalid HTTP response code " + response.getStatusCode();
        if (response.getBody() == null || response.getBody().isEmpty()) {
            throw new NativeException(invalidCode);
        }
        CoralException serviceError;
        try {
            serviceError = unmarshaller.UnmarshalException(response.getBody());
        } catch (NativeException e) {
            // a body that is no service error (e.g. a gateway's answer)
            throw new NativeException(invalidCode, e);
        }
        throw serviceError;
    }

    /**
     * Sends the request, again after a connection failure or a 5xx answer while retries are left.
     */
    private ClientResponse send(ClientRequest request) throws NativeException {
        if (mEndpoint == null) {
            throw new NativeException("no endpoint set");
        }
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        request.addHeader("Content-Encoding", "amz-1.0");
        request.addHeader("X-Amz-Target", request.getOperationName());
        for (int attempt = 0; ; attempt++) {
            ClientResponse response;
            try {
                response = sendOnce(request);
            } catch (NativeException e) {
                if (attempt < mMaxRetry) {
                    continue;
                }
                throw e;
            }
            if (response.getStatusCode() >= HttpURLConnection.HTTP_INTERNAL_ERROR && attempt < mMaxRetry) {
                continue;
            }
            return response;
        }
    }

    private ClientResponse sendOnce(ClientRequest request) throws NativeException {
        for (TransmissionFilter filter : mTransmissionFilters) {
            filter.beforeSend(request);
        }
        HttpURLConnection connection = openConnection();
        ClientResponse response;
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(mRequestTimeout);
            connection.setReadTimeout(mRequestTimeout);
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = (request.getBody() != null ? request.getBody() : "").getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int statusCode = connection.getResponseCode();
            InputStream in = statusCode < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            response = new ClientResponse(statusCode, read(in));
        } catch (IOException e) {
            throw new NativeException(request.getOperationName() + " failed: " + e.getMessage(), e);
        } finally {
            connection.disconnect();
        }
        for (TransmissionFilter filter : mTransmissionFilters) {
            filter.afterSend(request, response);
        }
        return response;
    }

    private HttpURLConnection openConnection() throws NativeException {
        if (mHttpURLConnectionFactory != null) {
            return mHttpURLConnectionFactory.create(mEndpoint, Proxy.NO_PROXY);
        }
        try {
            return (HttpURLConnection) mEndpoint.openConnection(Proxy.NO_PROXY);
        } catch (IOException e) {
            throw new NativeException("failed to open connection to " + mEndpoint, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            return body.toString(StandardCharsets.UTF_8.name());
        }
    }
}
