/*
 * Tests report schedules, which belong to a schedule type and a team, and item schedules, which
 * belong to an item. Each run makes a fresh type or item id so that lists hold only its own rows.
 * An update replaces the fields, the active flag changes through a path segment, and using a
 * removed schedule answers 404.
 */
package com.fs.ps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ScheduleControllerTest extends ApiTest {

    @Test
    void reportSchedulesByTypeAndTeam() {
        // A unique schedule type keeps schedules from earlier runs out of the type lists.
        String type = "weekly" + System.nanoTime();
        // The frequency is a cron expression; the recipients field is optional, since the second
        // schedule is made without it.
        long teamOne = id(payload(POST, "/api/v1/schedule/report", Map.of("scheduleType", type, "userTeamId", 1,
                "frequency", "0 0 8 * * MON", "reportType", "leave", "recipients", "alice@ps.local")));
        long teamTwo = id(payload(POST, "/api/v1/schedule/report", Map.of("scheduleType", type, "userTeamId", 2,
                "frequency", "0 0 8 * * MON", "reportType", "leave")));
        // The update changes both the time and the report type of team 2's schedule.
        payload(PUT, "/api/v1/schedule/report", Map.of("id", teamTwo, "scheduleType", type, "userTeamId", 2,
                "frequency", "0 0 9 * * FRI", "reportType", "feedback"));
        // The userTeamIds filter leaves only team 2's schedule, which is still active after the
        // update.
        List<Map<String, Object>> teamTwoList = payload(GET, "/api/v1/schedule/" + type + "?userTeamIds=2", null);
        assertThat(teamTwoList).singleElement().satisfies(schedule -> assertThat(schedule)
                .containsEntry("reportType", "feedback").containsEntry("frequency", "0 0 9 * * FRI").containsEntry("active", true));
        List<Map<String, Object>> all = payload(GET, "/api/v1/schedule/all", null);
        assertThat(all).extracting(this::id).contains(teamOne, teamTwo);
        // Without a team filter the type list holds both schedules.
        assertThat(this.<List<Map<String, Object>>>payload(GET, "/api/v1/schedule/" + type, null)).hasSize(2);
    }

    @Test
    void itemSchedulesActivateAndRemove() {
        long itemId = System.nanoTime();
        // A fresh itemId keeps the reminder list for this item empty before the test.
        long id = id(payload(POST, "/api/v1/schedule/item", Map.of("scheduleType", "reminder", "itemId", itemId, "frequency", "daily")));
        payload(PUT, "/api/v1/schedule/item", Map.of("id", id, "scheduleType", "reminder", "itemId", itemId, "frequency", "hourly"));
        // The trailing segment sets the active flag to false.
        payload(PUT, "/api/v1/schedule/" + id + "/false", null);
        List<Map<String, Object>> list = payload(GET, "/api/v1/schedule/reminder/" + itemId, null);
        assertThat(list).singleElement().satisfies(schedule -> assertThat(schedule)
                .containsEntry("frequency", "hourly").containsEntry("active", false));
        payload(DELETE, "/api/v1/schedule/" + id, null);
        // After the delete the item has no schedules, and a second delete answers 404.
        assertThat(this.<List<?>>payload(GET, "/api/v1/schedule/reminder/" + itemId, null)).isEmpty();
        call(DELETE, "/api/v1/schedule/" + id, null).expectStatus().isNotFound();
        call(PUT, "/api/v1/schedule/item", Map.of("id", id, "scheduleType", "reminder", "itemId", itemId, "frequency", "daily"))
                .expectStatus().isNotFound();
    }
}
