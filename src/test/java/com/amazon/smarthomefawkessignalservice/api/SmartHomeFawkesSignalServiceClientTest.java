package com.amazon.smarthomefawkessignalservice.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.smarthomefawkessignalservice.BadRequestException;
import com.amazon.smarthomefawkessignalservice.ConnectCallerRequest;
import com.amazon.smarthomefawkessignalservice.ConnectCallerResponse;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * ConnectCaller through the Coral client runtime against a local HTTP server that plays the
 * signaling service: the request as marshalled and sent, the answer as unmarshalled, a service
 * error as its typed exception, and a bare error code in the form NetworkUtils reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeFawkesSignalServiceClientTest {
    private HttpServer server;
    private int status;
    private String answerBody;
    private String receivedTarget;
    private String receivedBody;
    private SmartHomeFawkesSignalServiceClientImp client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedTarget = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            receivedBody = read(exchange.getRequestBody());
            byte[] answer = answerBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        client = new SmartHomeFawkesSignalServiceClientImp();
        client.setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        client.setRequestTimeout(5000);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void connectCaller_sendsOfferAndReadsAnswer_errorsAreTyped() throws Exception {
        ConnectCallerRequest request = new ConnectCallerRequest();
        request.setOffer("v=0 offer");
        request.setCorrelationToken("token-1");
        status = 200;
        answerBody = "{\"answer\":\"v=0 answer\"}";

        ConnectCallerResponse response = client.connectCaller(request);

        assertEquals("v=0 answer", response.getAnswer());
        assertEquals("com.amazon.smarthomefawkessignalservice.SmartHomeFawkesSignalService.ConnectCaller", receivedTarget);
        JSONObject sent = new JSONObject(receivedBody);
        assertEquals("v=0 offer", sent.getString("offer"));
        assertEquals("token-1", sent.getString("correlationToken"));

        status = 400;
        answerBody = "{\"__type\":\"com.amazon.smarthomefawkessignalservice#BadRequestException\",\"message\":\"bad offer\"}";
        try {
            client.connectCaller(request);
            fail("a service error is thrown");
        } catch (BadRequestException e) {
            assertEquals("bad offer", e.getMessage());
        }

        status = 503;
        answerBody = "Service Unavailable";
        try {
            client.connectCaller(request);
            fail("a bare error code is thrown");
        } catch (NativeException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("receive invalid HTTP response code 503"));
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        return body.toString(StandardCharsets.UTF_8.name());
    }
}
