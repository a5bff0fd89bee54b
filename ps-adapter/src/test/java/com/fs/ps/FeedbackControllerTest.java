/*
 * Tests feedback and feedback requests through the API, with GreenMail taking the mail the
 * application sends. Each feedback is created by employee 1 for a project item and asks employee 2
 * for feedback, with an expiry seven days ahead. The response never shows a request's access key;
 * the test reads it from the reminder mail and must send it in the "tk" header to read or answer
 * the request. A request whose expiry date has passed answers 410.
 */
package com.fs.ps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

class FeedbackControllerTest extends ApiTest {

    /**
     * Static, so the extension is registered for the whole class; the test expects the reminder
     * mail to arrive at this SMTP server.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    private Map<String, Object> create(long itemId) {
        // One requested employee means the response holds exactly one feedback request.
        return payload(POST, "/api/v1/feedback", Map.of("itemType", "project", "itemId", itemId, "employeeId", 1,
                "content", "first", "requestedEmployeeIds", List.of(2), "expiryDate", LocalDateTime.now().plusDays(7).toString()));
    }

    @Test
    void createUpdateListActivateAndRemove() {
        // A fresh itemId keeps rows from earlier runs out of the list for this item.
        long itemId = System.nanoTime();
        long id = id(create(itemId));
        long other = id(create(itemId));
        payload(PUT, "/api/v1/feedback", Map.of("id", id, "itemType", "project", "itemId", itemId, "employeeId", 1, "content", "second"));
        // The trailing path segment sets the active flag, here to false.
        payload(PUT, "/api/v1/feedback/" + id + "/false", null);
        Map<String, Object> feedback = payload(GET, "/api/v1/feedback/" + id, null);
        assertThat(feedback).containsEntry("content", "second").containsEntry("active", false);
        // The update sent no requestedEmployeeIds, and the one request made at creation is still
        // there.
        assertThat((List<?>) feedback.get("feedbackRequests")).hasSize(1);
        List<Map<String, Object>> list = payload(GET, "/api/v1/feedback/list/project?itemId=" + itemId, null);
        // Both feedbacks share the item, so the list must hold exactly these two.
        assertThat(list).extracting(this::id).containsExactlyInAnyOrder(id, other);
        payload(DELETE, "/api/v1/feedback/" + id, null);
        call(GET, "/api/v1/feedback/" + id, null).expectStatus().isNotFound();
        // Updating a removed feedback answers 404, like reading it.
        call(PUT, "/api/v1/feedback", Map.of("id", id, "itemType", "project", "employeeId", 1)).expectStatus().isNotFound();
    }

    @Test
    @SuppressWarnings("unchecked")
    void requestRemindAnswerStatusAndRemove() throws Exception {
        Map<String, Object> request = ((List<Map<String, Object>>) create(1).get("feedbackRequests")).get(0);
        long requestId = id(request);
        // A new request is PENDING and its key is not exposed.
        assertThat(request).containsEntry("status", "PENDING").doesNotContainKey("requestKey");

        payload(PUT, "/api/v1/feedback/request/remind/" + requestId, null);
        // The reminder is expected to be delivered within five seconds.
        assertThat(greenMail.waitForIncomingEmail(5000, 1)).isTrue();
        assertThat(greenMail.getReceivedMessages()[0].getAllRecipients()[0].toString()).isEqualTo("bob@ps.local");
        // The key is the run of non-space characters between "key " and the next comma in the mail
        // body.
        Matcher key = Pattern.compile("key (\\S+),").matcher(GreenMailUtil.getBody(greenMail.getReceivedMessages()[0]));
        assertThat(key.find()).isTrue();

        // A wrong key is refused with 403, and the right one is accepted.
        client.get().uri("/api/v1/feedback/request/" + requestId).header("tk", "wrong").exchange().expectStatus().isForbidden();
        client.get().uri("/api/v1/feedback/request/" + requestId).header("tk", key.group(1)).exchange().expectStatus().isOk();
        client.put().uri("/api/v1/feedback/request").header("tk", key.group(1)).bodyValue(Map.of("id", requestId, "answer", "fine"))
                .exchange().expectStatus().isOk().expectBody().jsonPath("$.payload.status").isEqualTo("ANSWERED");

        // a request past its expiry date is no longer answered
        String expired = LocalDateTime.now().minusDays(1).toString();
        // Reopening hands the request to employee 3 with an expiry date of yesterday.
        Map<String, Object> updated = payload(PUT, "/api/v1/feedback/request/" + requestId + "/REOPENED?employeeId=3&expiryDate=" + expired, null);
        assertThat(updated).containsEntry("status", "REOPENED").containsEntry("employeeId", 3);
        // The old key is sent again; the past expiry date alone makes the answer fail with 410.
        client.put().uri("/api/v1/feedback/request").header("tk", key.group(1)).bodyValue(Map.of("id", requestId, "answer", "late"))
                .exchange().expectStatus().isEqualTo(410);

        payload(DELETE, "/api/v1/feedback/request/" + requestId, null);
        // Once the request is removed, a reminder for it answers 404.
        call(PUT, "/api/v1/feedback/request/remind/" + requestId, null).expectStatus().isNotFound();
    }
}
