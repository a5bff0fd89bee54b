/*
 * Feedback templates, listed by type and team.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.FeedbackTemplateModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface IFeedbackTemplateCrudRepository extends ReactiveCrudRepository<FeedbackTemplateModel, Long> {
	/**
	 * Lists templates of a type for every team and for all teams, active or not.
	 */
	Flux<FeedbackTemplateModel> findAllByFeedbackType(String feedbackType);

	/**
	 * Matches only templates bound to exactly this team id. Shared templates, whose userTeamId is
	 * null, are not matched by a team id.
	 */
	Flux<FeedbackTemplateModel> findAllByFeedbackTypeAndUserTeamId(String feedbackType, Long userTeamId);
}
