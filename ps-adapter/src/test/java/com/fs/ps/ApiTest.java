/*
 * Test base: the whole program on a random port against the PostgreSQL database of the settings.
 * Rows stay between runs, so tests make their own rows and look only at those. All test classes
 * share one context; its health hosts add port 1, which is closed on this machine.
 */
package com.fs.ps;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.test.web.reactive.server.WebTestClient;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "health.hosts=localhost:5432,localhost:1")
abstract class ApiTest {

    @Autowired
    WebTestClient client;

    WebTestClient.ResponseSpec call(HttpMethod method, String uri, Object body) {
        WebTestClient.RequestBodySpec request = client.method(method).uri(uri);
        return (body == null ? request : request.bodyValue(body)).exchange();
    }

    /** The payload of a call that must succeed. */
    @SuppressWarnings("unchecked")
    <T> T payload(HttpMethod method, String uri, Object body) {
        return (T) call(method, uri, body).expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody().get("payload");
    }

    long id(Map<String, Object> payload) {
        return ((Number) payload.get("id")).longValue();
    }
}
