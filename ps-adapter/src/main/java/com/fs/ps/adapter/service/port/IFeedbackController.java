/*
 * Declares the endpoints for feedback and for feedback requests: create, update, list, fetch,
 * activate, status changes, removal and reminders. Every method returns a Mono of a ResponseEntity
 * wrapping a ServiceResponse, and no method here carries a mapping or binding annotation.
 */
package com.fs.ps.adapter.service.port;

import com.fs.ps.app.application.services.request.feedback.FeedbackRequest;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequestRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import java.time.LocalDateTime;

import org.springframework.http.ResponseEntity;

import reactor.core.publisher.Mono;

public interface IFeedbackController {
    Mono<ResponseEntity<ServiceResponse>> create(final FeedbackRequest feedbackRequest);
    /**
     * The update overload for a FeedbackRequest body; the one further down takes a
     * FeedbackRequestRequest together with a status.
     */
    Mono<ResponseEntity<ServiceResponse>> update(final FeedbackRequest feedbackRequest);
    Mono<ResponseEntity<ServiceResponse>> list(final String feedbackType, final Long employeeId);
    Mono<ResponseEntity<ServiceResponse>> remove(final Long feedbackId);
    /**
     * Works on a feedback request id, which is separate from the feedback ids used by remove and
     * getFeedback.
     */
    Mono<ResponseEntity<ServiceResponse>> removeFeedbackRequest(final Long feedbackRequestId);
    Mono<ResponseEntity<ServiceResponse>> remindFeedbackRequest(final Long feedbackRequestId);
    Mono<ResponseEntity<ServiceResponse>> getFeedback(final Long feedbackId);
    Mono<ResponseEntity<ServiceResponse>> activate(final Long feedbackId, final Boolean isActive);
    Mono<ResponseEntity<ServiceResponse>> update(final FeedbackRequestRequest feedbackRequestRequest, final String status);
    /**
     * type selects among request kinds for the given feedback id, as a plain String.
     */
    Mono<ResponseEntity<ServiceResponse>> getFeedbackRequest(final Long feedbackId, final String type);
    /**
     * Besides the new status, carries the requestor id and a feedbackDate as a zone-less
     * LocalDateTime.
     */
    Mono<ResponseEntity<ServiceResponse>> updateStatus(final Long feedbackId, final String status, final Long requestorId, final LocalDateTime feedbackDate);
}
