/*
 * Feedback templates by feedback type and team.
 */
package com.fs.ps.app.application.services.port;

import com.fs.ps.app.application.services.request.feedback.FeedbackTemplateRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.domain.model.FeedbackTemplateModel;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * FeedbackTemplateService implements this port.
 */
public interface IFeedbackTemplateService {

	Mono<FeedbackTemplateModel> create(FeedbackTemplateRequest feedbackTemplateRequest);

	Mono<FeedbackTemplateModel> update(FeedbackTemplateRequest feedbackTemplateRequest);

	/**
	 * In FeedbackTemplateService a null userTeamId lists the templates of every team.
	 */
	Flux<FeedbackTemplateModel> list(String feedbackType, Long userTeamId);

	/**
	 * In FeedbackTemplateService an unknown id completes empty instead of failing.
	 */
	Mono<FeedbackTemplateModel> getFeedbackTemplateById(Long feedbackTemplateId);

	Mono<GeneralResponse> remove(Long feedbackTemplateId);

	Mono<GeneralResponse> activate(Long feedbackTemplateId, Boolean isActive);

	/**
	 * Sets only the status, leaving other fields as they are.
	 */
	Mono<FeedbackTemplateModel> updateStatus(Long feedbackTemplateId, String status);
}
