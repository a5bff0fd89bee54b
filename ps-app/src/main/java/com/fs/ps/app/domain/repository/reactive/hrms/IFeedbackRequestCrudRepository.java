/*
 * The requests of a feedback.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.FeedbackRequestModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface IFeedbackRequestCrudRepository extends ReactiveCrudRepository<FeedbackRequestModel, Long> {
	/**
	 * Lists every request sent for one feedback. This is the kind of list FeedbackModel keeps in
	 * its transient feedbackRequests field.
	 */
	Flux<FeedbackRequestModel> findAllByFeedbackId(Long feedbackId);
}
