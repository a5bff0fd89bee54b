/*
 * Feedback on items and the feedback requests that ask employees to answer it.
 */
package com.fs.ps.app.application.services.port;

import com.fs.ps.app.application.services.request.feedback.FeedbackRequest;
import com.fs.ps.app.application.services.request.feedback.FeedbackRequestRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.domain.model.FeedbackModel;
import com.fs.ps.app.domain.model.FeedbackRequestModel;

import java.time.LocalDateTime;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * FeedbackService implements this port.
 */
public interface IFeedbackService {

	Mono<FeedbackModel> create(FeedbackRequest feedbackRequest);

	Mono<FeedbackModel> update(FeedbackRequest feedbackRequest);

	/**
	 * In FeedbackService a null itemId lists all feedback of the item type.
	 */
	Flux<FeedbackModel> list(String itemType, Long itemId);

	Mono<FeedbackModel> getFeedbackById(Long feedbackId);

	Mono<GeneralResponse> activateFeedback(Long feedbackId, Boolean isActive);

	Mono<GeneralResponse> remove(Long feedbackId);

	/**
	 * These two calls require the request key and fail on a wrong one; the calls below take no
	 * key.
	 */
	Mono<FeedbackRequestModel> getFeedbackByRequestId(Long feedbackRequestId, String key);

	Mono<FeedbackRequestModel> updateFeedbackRequest(FeedbackRequestRequest feedbackRequestRequest, String key);

	/**
	 * Sets the status, the employee and, when given, the expiry of a request.
	 */
	Mono<FeedbackRequestModel> updateFeedbackByRequestStatus(Long feedbackRequestId, String status, Long employeeId, LocalDateTime expiryDate);

	/**
	 * Mails the request's key to its employee, the only way the key reaches that employee.
	 */
	Mono<GeneralResponse> remindFeedbackRequest(Long feedbackRequestId);

	Mono<GeneralResponse> removeFeedbackRequest(Long feedbackRequestId);
}
