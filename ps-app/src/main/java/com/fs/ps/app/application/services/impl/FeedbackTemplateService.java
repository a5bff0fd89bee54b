/*
 * Feedback templates. A new template starts active with the status DRAFT unless the request names
 * one; a list by type without a team gives the templates of every team.
 */
package com.fs.ps.app.application.services.impl;

import com.fs.ps.app.application.services.port.IFeedbackTemplateService;
import com.fs.ps.app.application.services.request.feedback.FeedbackTemplateRequest;
import com.fs.ps.app.application.services.response.GeneralResponse;
import com.fs.ps.app.common.exception.BaseException;
import com.fs.ps.app.common.exception.NotFoundException;
import com.fs.ps.app.domain.model.FeedbackTemplateModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IFeedbackTemplateCrudRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * All lookups except getFeedbackTemplateById go through findTemplate and fail with
 * NotFoundException on an unknown or null id.
 */
@Service
public class FeedbackTemplateService implements IFeedbackTemplateService {

	@Autowired
	private IFeedbackTemplateCrudRepository feedbackTemplateCrudRepository;

	@Override
	public Mono<FeedbackTemplateModel> create(FeedbackTemplateRequest feedbackTemplateRequest) {
		FeedbackTemplateModel template = new FeedbackTemplateModel();
		template.setActive(true);
		// DRAFT is only a default: copy runs next and replaces it when the request carries a
		// non-null status.
		template.setStatus("DRAFT");
		return feedbackTemplateCrudRepository.save(copy(feedbackTemplateRequest, template));
	}

	@Override
	public Mono<FeedbackTemplateModel> update(FeedbackTemplateRequest feedbackTemplateRequest) {
		// Name, type, team and content are overwritten even with nulls, while status changes only
		// when given; active is never changed by update.
		return findTemplate(feedbackTemplateRequest.getId())
				.flatMap(template -> feedbackTemplateCrudRepository.save(copy(feedbackTemplateRequest, template)));
	}

	@Override
	public Flux<FeedbackTemplateModel> list(String feedbackType, Long userTeamId) {
		// A null team id lists the templates of every team for the type.
		return userTeamId == null ? feedbackTemplateCrudRepository.findAllByFeedbackType(feedbackType)
				: feedbackTemplateCrudRepository.findAllByFeedbackTypeAndUserTeamId(feedbackType, userTeamId);
	}

	@Override
	public Mono<FeedbackTemplateModel> getFeedbackTemplateById(Long feedbackTemplateId) {
		// No not-found mapping here: an unknown id gives an empty Mono rather than an error.
		return feedbackTemplateCrudRepository.findById(feedbackTemplateId);
	}

	@Override
	public Mono<GeneralResponse> remove(Long feedbackTemplateId) {
		return findTemplate(feedbackTemplateId)
				.flatMap(feedbackTemplateCrudRepository::delete)
				.thenReturn(GeneralResponse.success("Feedback template removed"));
	}

	@Override
	public Mono<GeneralResponse> activate(Long feedbackTemplateId, Boolean isActive) {
		// The message is chosen from isActive; a save error replaces the success response.
		return findTemplate(feedbackTemplateId)
				.flatMap(template -> {
					template.setActive(isActive);
					return feedbackTemplateCrudRepository.save(template);
				})
				.thenReturn(GeneralResponse.success(isActive ? "Feedback template activated" : "Feedback template deactivated"));
	}

	@Override
	public Mono<FeedbackTemplateModel> updateStatus(Long feedbackTemplateId, String status) {
		// Unlike copy, this sets the status as given, null included.
		return findTemplate(feedbackTemplateId)
				.flatMap(template -> {
					template.setStatus(status);
					return feedbackTemplateCrudRepository.save(template);
				});
	}

	private static FeedbackTemplateModel copy(FeedbackTemplateRequest feedbackTemplateRequest, FeedbackTemplateModel template) {
		template.setName(feedbackTemplateRequest.getName());
		template.setFeedbackType(feedbackTemplateRequest.getFeedbackType());
		template.setUserTeamId(feedbackTemplateRequest.getUserTeamId());
		template.setContent(feedbackTemplateRequest.getContent());
		// The null check is what keeps the DRAFT default on create and the current status on
		// update.
		if (feedbackTemplateRequest.getStatus() != null) template.setStatus(feedbackTemplateRequest.getStatus());
		return template;
	}

	private Mono<FeedbackTemplateModel> findTemplate(Long feedbackTemplateId) {
		// A null id becomes empty and ends in NotFoundException without a repository call.
		return Mono.justOrEmpty(feedbackTemplateId).flatMap(feedbackTemplateCrudRepository::findById)
				.switchIfEmpty(Mono.error(new NotFoundException(BaseException.ErrorCode.NOT_FOUND)));
	}
}
