/*
 * Checks the health endpoints against the hosts set in ApiTest: the database port must be UP and
 * port 1 DOWN, in that order, for both the live and the recorded status.
 */
package com.fs.ps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.GET;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HealthControllerTest extends ApiTest {

    /**
     * The order of the hosts must follow the order of the health.hosts setting.
     */
    private void assertHosts(String uri) {
        List<Map<String, Object>> hosts = payload(GET, uri, null);
        assertThat(hosts).extracting(host -> host.get("host") + " " + host.get("status"))
                .containsExactly("localhost:5432 UP", "localhost:1 DOWN");
    }

    @Test
    void liveStatus() {
        assertHosts("/api/v1/health/status/live");
    }

    @Test
    void recordedStatus() {
        assertHosts("/api/v1/health/status");
    }

    @Test
    void systemStatus() {
        assertThat(this.<Map<String, Object>>payload(GET, "/api/v1/health/status/system", null))
                .containsEntry("database", "UP").containsKeys("freeMemory", "freeDiskSpace");
    }
}
