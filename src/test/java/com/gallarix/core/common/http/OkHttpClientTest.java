package com.gallarix.core.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallarix.core.enums.HttpMethod;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The core HTTP client that carries the backend calls, against a server on this machine: the
 * request line, the "name:value" headers, the query parameters and the JSON body it sends.
 */
public class OkHttpClientTest {

    private HttpServer server;
    private final Map<String, String> seen = new HashMap<>();
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            seen.put("uri", exchange.getRequestURI().toString());
            seen.put("apiKey", exchange.getRequestHeaders().getFirst("X-Api-Key"));
            seen.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.put("accept", exchange.getRequestHeaders().getFirst("Accept"));
            seen.put("userAgent", exchange.getRequestHeaders().getFirst("User-Agent"));
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                seen.put("body", body.toString(StandardCharsets.UTF_8.name()));
            }
            byte[] reply = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private OkHttpClient newClient() {
        return new OkHttpClient(new okhttp3.OkHttpClient.Builder(), "agent", chain -> chain.proceed(chain.request()));
    }

    @Test
    public void sendRequestPostsJsonWithHeadersAndQuery() throws Exception {
        HashMap<String, String> query = new HashMap<>();
        query.put("device", "d1");
        try (Response response = newClient().sendRequest(baseUrl + "/v2/keep-alive",
                new String[]{"X-Api-Key:k1"}, HttpMethod.POST, "{\"a\":1}", query)) {
            assertEquals(201, response.code());
            assertEquals("{\"ok\":true}", response.body().string());
        }
        assertEquals("POST", seen.get("method"));
        assertEquals("/v2/keep-alive?device=d1", seen.get("uri"));
        assertEquals("k1", seen.get("apiKey"));
        assertEquals("application/json; charset=utf-8", seen.get("contentType"));
        assertEquals("{\"a\":1}", seen.get("body"));
    }

    @Test
    public void getSendsTheClientUserAgent() throws Exception {
        newClient().get(baseUrl + "/v2/status", null).close();
        assertEquals("agent", seen.get("userAgent"));
    }

    @Test
    public void headerValueKeepsItsColons() throws Exception {
        newClient().get(baseUrl + "/v2/status", new String[]{"X-Api-Key:k1:k2"}).close();
        assertEquals("k1:k2", seen.get("apiKey"));
    }

    @Test
    public void putWithoutBodySendsEmptyJsonObject() throws Exception {
        newClient().put(baseUrl + "/v2/config", null, null).close();
        assertEquals("PUT", seen.get("method"));
        assertEquals("{}", seen.get("body"));
        assertNull(seen.get("apiKey"));
    }

    @Test
    public void executeSendsBuiltRequestWithJsonHeaders() throws Exception {
        HttpRequest request = new HttpRequest.Builder()
                .url(baseUrl + "/v2/policy")
                .addJsonHeaders()
                .body("{\"p\":2}")
                .build();
        try (Response response = newClient().execute(request)) {
            assertEquals(201, response.code());
        }
        assertEquals("POST", seen.get("method"));
        assertEquals("/v2/policy", seen.get("uri"));
        assertEquals("application/json", seen.get("accept"));
        assertEquals("{\"p\":2}", seen.get("body"));
    }
}
