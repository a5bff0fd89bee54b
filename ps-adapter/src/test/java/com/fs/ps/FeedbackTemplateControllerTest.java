/*
 * Tests feedback templates through the API: a new template is an active DRAFT, and it can be
 * updated, listed by feedback type with or without a team filter, deactivated, moved to another
 * status and removed. A template without a team shows up only in the unfiltered list.
 */
package com.fs.ps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FeedbackTemplateControllerTest extends ApiTest {

    /**
     * A HashMap is used because Map.of does not accept null values, and userTeamId is null for a
     * template that is not tied to a team.
     */
    private long create(String feedbackType, Long userTeamId) {
        Map<String, Object> template = new HashMap<>(Map.of("name", "Review", "feedbackType", feedbackType, "content", "How was it?"));
        template.put("userTeamId", userTeamId);
        Map<String, Object> created = payload(POST, "/api/v1/feedback/template", template);
        assertThat(created).containsEntry("status", "DRAFT").containsEntry("active", true);
        return id(created);
    }

    @Test
    void createUpdateListAndGet() {
        // A feedback type unique to this run keeps templates from earlier runs out of both lists.
        String type = "peer" + System.nanoTime();
        long teamOne = create(type, 1L);
        long allTeams = create(type, null);
        payload(PUT, "/api/v1/feedback/template", Map.of("id", teamOne, "name", "Quarterly", "feedbackType", type, "userTeamId", 1));
        assertThat(this.<Map<String, Object>>payload(GET, "/api/v1/feedback/template/" + teamOne, null)).containsEntry("name", "Quarterly");
        List<Map<String, Object>> team = payload(GET, "/api/v1/feedback/template/list/" + type + "?userTeamId=1", null);
        List<Map<String, Object>> all = payload(GET, "/api/v1/feedback/template/list/" + type, null);
        // With userTeamId=1 only the team-one template is listed; without the filter the template
        // with no team is listed too.
        assertThat(team).extracting(this::id).containsExactly(teamOne);
        assertThat(all).extracting(this::id).containsExactlyInAnyOrder(teamOne, allTeams);
    }

    @Test
    void activateStatusAndRemove() {
        long id = create("self", 2L);
        payload(PUT, "/api/v1/feedback/template/" + id + "/false", null);
        // The status is a path segment, here PUBLISHED.
        payload(PUT, "/api/v1/feedback/template/status/" + id + "/PUBLISHED", null);
        assertThat(this.<Map<String, Object>>payload(GET, "/api/v1/feedback/template/" + id, null))
                .containsEntry("active", false).containsEntry("status", "PUBLISHED");
        payload(DELETE, "/api/v1/feedback/template/" + id, null);
        call(GET, "/api/v1/feedback/template/" + id, null).expectStatus().isNotFound();
        // Changing the status of a removed template answers 404.
        call(PUT, "/api/v1/feedback/template/status/" + id + "/PUBLISHED", null).expectStatus().isNotFound();
    }
}
