/*
 * Declares the feedback template endpoints: create, update, list by type and employee, fetch by
 * id, remove, activate and status update. Each returns a Mono of a ResponseEntity with a
 * ServiceResponse. Only the fetch by id carries a mapping in this interface.
 */
package com.fs.ps.adapter.service.port;

import com.fs.ps.app.application.services.request.feedback.FeedbackTemplateRequest;
import com.fs.ps.app.application.services.response.user.ServiceResponse;

import javax.validation.constraints.NotNull;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

import reactor.core.publisher.Mono;

public interface IFeedbackTemplateController {
    Mono<ResponseEntity<ServiceResponse>> create(final FeedbackTemplateRequest feedbackTemplateRequest);
    Mono<ResponseEntity<ServiceResponse>> update(final FeedbackTemplateRequest feedbackTemplateRequest);
    Mono<ResponseEntity<ServiceResponse>> list(final String feedbackType, final Long employeeId);
    /**
     * GET /{feedbackTemplateId}; the segment must convert to Long, or the request fails before the
     * method runs.
     */
    @GetMapping("/{feedbackTemplateId}")
    Mono<ResponseEntity<ServiceResponse>> getFeedbackTemplateId(@NotNull @PathVariable("feedbackTemplateId") final Long feedbackTemplateId);
    Mono<ResponseEntity<ServiceResponse>> remove(final Long feedbackTemplateId);
    /**
     * isActive is a Boolean object, so it may be null.
     */
    Mono<ResponseEntity<ServiceResponse>> activate(final Long feedbackTemplateId, final Boolean isActive);
    /**
     * status is a free String; which values are allowed is decided by the implementation.
     */
    Mono<ResponseEntity<ServiceResponse>> updateStatus(final Long feedbackTemplateId, final String status);
}
